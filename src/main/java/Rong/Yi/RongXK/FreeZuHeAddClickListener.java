package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

final class FreeZuHeAddClickListener implements View.OnClickListener {
	final YongShenFuHao activity;

	FreeZuHeAddClickListener(YongShenFuHao activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Top nibble 0xe marks a free pair; bits 4-7 and 0-3 hold the two list indexes.
		int markData = (0xe << 28) | (activity.freeXingList1.getSelectedIndex() & 15) << 4
				| (activity.freeXingList2.getSelectedIndex() & 15);
		Intent intent = new Intent();
		intent.putExtra("MarkData", markData);
		intent.putExtra("MarkData2", 3);
		intent.setClass(activity, DiyYongShenEdit.class);
		activity.startActivity(intent);
	}
}
