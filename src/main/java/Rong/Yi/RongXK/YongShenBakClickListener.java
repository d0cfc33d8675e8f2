package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

/**
 * Asks SavePath where to copy the xy database; YongShenFuHao.onActivityResult case 2 copies it.
 */
final class YongShenBakClickListener implements View.OnClickListener {
	final YongShenFuHao activity;

	YongShenBakClickListener(YongShenFuHao activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("ExtName", DbConfig.xyDbName);
		intent.setClass(activity, SavePath.class);
		activity.startActivityForResult(intent, 2);
	}
}
