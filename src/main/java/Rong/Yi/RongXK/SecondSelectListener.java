package Rong.Yi.RongXK;

import android.view.View;

final class SecondSelectListener implements ItemActionListener {

    final SelectTime host;

    SecondSelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        // Passes the selected index unchanged to onLunarDaySelected.
        host.onLunarDaySelected(i);
    }
}
