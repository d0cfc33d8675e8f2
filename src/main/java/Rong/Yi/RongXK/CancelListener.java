package Rong.Yi.RongXK;

import android.view.View;

final class CancelListener implements ItemActionListener {

    final SelectTime host;

    CancelListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        // Ignores the index; any selection syncs the gz fields from the selection.
        host.syncGzFromSelection();
    }
}
