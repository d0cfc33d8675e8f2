package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

final class ZuHeAddClickListener implements View.OnClickListener {
	final YongShenFuHao activity;

	ZuHeAddClickListener(YongShenFuHao activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// One nibble per list index, 0 = not used: yun, shang, xiang, year, month, day, hour, minute
		// from the top down, as AppHelper.formatMarkData reads it back.
		int markData = (activity.yunXingList.getSelectedIndex() & 15) << 28
				| (activity.shangXingList.getSelectedIndex() & 15) << 24
				| (activity.xiangXingList.getSelectedIndex() & 15) << 20
				| (activity.yearXingList.getSelectedIndex() & 15) << 16
				| (activity.monthXingList.getSelectedIndex() & 15) << 12
				| (activity.dayXingList.getSelectedIndex() & 15) << 8
				| (activity.hourXingList.getSelectedIndex() & 15) << 4
				| (activity.minuteXingList.getSelectedIndex() & 15);
		Intent intent = new Intent();
		intent.putExtra("MarkData", markData);
		intent.putExtra("MarkData2", 2);
		intent.setClass(activity, DiyYongShenEdit.class);
		activity.startActivity(intent);
	}
}
