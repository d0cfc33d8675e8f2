/*
 * A single click highlights the row and records its position as host.selectedIndex and in the
 * adapter. It does not open folders.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class PathItemClickListener implements AdapterView.OnItemClickListener {

    final SavePath host;

    PathItemClickListener(SavePath host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // The ListView's tag holds the row view highlighted last. Its background is cleared before
        // the new row takes the tag, so the old highlight does not linger.
        if (((ListView) parent).getTag() != null) {
            ((View)((ListView) parent).getTag()).setBackgroundDrawable(null);
        }
        ((ListView) parent).setTag(clickedView);
        clickedView.setBackgroundResource(R.drawable.selectedbk);
        host.adapter.setSelectedPosition(position);
        host.selectedIndex = position;
    }
}
