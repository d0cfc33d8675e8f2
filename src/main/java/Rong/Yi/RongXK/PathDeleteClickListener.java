/*
 * Asks the host to confirm deleting the highlighted entry. When selectedIndex is -1, meaning
 * nothing is highlighted, it shows a short toast instead.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.Toast;

final class PathDeleteClickListener implements View.OnClickListener {

    final SavePath host;

    PathDeleteClickListener(SavePath host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        if (host.selectedIndex != -1) {
            host.confirmDelete(host.currentFiles[host.selectedIndex]);
        } else {
            Toast.makeText(host.context, host.resources.getString(R.string.explorer_select_del_item), Toast.LENGTH_SHORT).show();
        }
    }
}
