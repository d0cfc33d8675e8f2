/*
 * Opens SaveHistoryActivity for a tapped history row and records the row position in
 * OpenHistory.selectedPosition first. No result is requested, so nothing comes back to this
 * listener.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final OpenHistory history;	
    HistoryItemClickListener(OpenHistory openHistory) {
        history=openHistory;
    }
    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View view, int position,long id) {
       	// The row tag must be an OpenHistoryViewHolder; its itemId is passed to
       	// SaveHistoryActivity as "curID".
       	OpenHistoryViewHolder viewHolder=(OpenHistoryViewHolder)view.getTag();
        // This is the list index, separate from the database id that is passed in the intent.
        history.selectedPosition = position;
        Intent intent = new Intent();
        intent.putExtra("curID", viewHolder.itemId);
        intent.setClass(history,SaveHistoryActivity.class);

        this.history.startActivity(intent);
    }
}
