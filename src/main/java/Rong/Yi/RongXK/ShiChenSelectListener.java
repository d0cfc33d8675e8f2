package Rong.Yi.RongXK;

import android.view.View;

final class ShiChenSelectListener implements ItemActionListener {

    final SelectTime host;

    ShiChenSelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        // Each index spans two hours; for example, index 3 selects hour 6, minute 0.
        host.hourBox.setSelectedIndex(i * 2);
        host.minuteBox.setSelectedIndex(0);
        host.gzShiChenBox.setSelectedIndex(i);
        // The lunar and 干支 views follow the new hour (from 23:00 the day changes too).
        host.refresh(true);
    }
}
