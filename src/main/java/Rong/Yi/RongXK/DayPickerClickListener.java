package Rong.Yi.RongXK;

import android.view.View;

final class DayPickerClickListener implements View.OnClickListener {

    final SelectDayActivity host;

    DayPickerClickListener(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Resets the slot at the current gong index, passing true.
        int i = host.gongSpinner.getSelectedIndex();
        host.resetSlot(i, true);
    }
}
