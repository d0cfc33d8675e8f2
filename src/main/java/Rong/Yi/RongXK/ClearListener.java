package Rong.Yi.RongXK;

import android.view.View;

final class ClearListener implements ItemActionListener {

    final SelectTime host;

    ClearListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        // Ignores the index; any selection refreshes the time boxes.
        host.refreshTimeBoxes();
    }
}
