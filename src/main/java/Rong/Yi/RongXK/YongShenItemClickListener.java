package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row tap opens the entry in DiyYongShenEdit; the list re-reads its page when the edit is saved.
 */
final class YongShenItemClickListener implements AdapterView.OnItemClickListener {
	final YongShenListActivity activity;

	YongShenItemClickListener(YongShenListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		YongShenListAdapter adapter = (YongShenListAdapter) parent.getAdapter();
		Intent intent = new Intent();
		intent.putExtra("ID", (int) adapter.getItemId(position));
		intent.putExtra("MarkData", adapter.markData(position));
		intent.putExtra("MarkData2", adapter.markData2(position));
		intent.setClass(activity, DiyYongShenEdit.class);
		activity.startActivityForResult(intent, 1);
	}
}
