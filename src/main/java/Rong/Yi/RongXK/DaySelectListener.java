package Rong.Yi.RongXK;

import android.view.View;

final class DaySelectListener implements ItemActionListener {

    final SelectDayActivity host;

    DaySelectListener(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int position) {
        // Passes the picked position to the host unchanged as the slot.
        host.selectSlot(position);
    }
}
