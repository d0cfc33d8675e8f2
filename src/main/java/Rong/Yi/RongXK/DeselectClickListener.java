/*
 * On each click, reads the slot index currently selected in gongSpinner and passes it to
 * host.resetSlot with true.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class DeselectClickListener implements View.OnClickListener {

    final SelectDayActivity host;

    DeselectClickListener(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        int i = host.gongSpinner.getSelectedIndex();
        host.resetSlot(i, true);
    }
}
