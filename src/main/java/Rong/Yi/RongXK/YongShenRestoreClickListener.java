package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

/**
 * Asks FileExplorer for a backup file; YongShenFuHao.onActivityResult case 1 copies it over the
 * xy database.
 */
final class YongShenRestoreClickListener implements View.OnClickListener {
	final YongShenFuHao activity;

	YongShenRestoreClickListener(YongShenFuHao activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("SelectImport", 1);
		intent.setClass(activity, FileExplorer.class);
		activity.startActivityForResult(intent, 1);
	}
}
