package Rong.Yi.RongXK;

import android.view.View;

final class ConfirmListener implements ItemActionListener {

    final SelectTime host;

    ConfirmListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        // Ignores the index; any selection opens the year picker.
        host.showYearPicker();
    }
}
