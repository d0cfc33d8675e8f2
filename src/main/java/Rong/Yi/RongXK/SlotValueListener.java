/*
 * Forwards both the source view and the index to host.onValueChanged, so the host receives which
 * box changed as well as the value.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class SlotValueListener implements ItemActionListener {

    final SelectDayActivity host;

    SlotValueListener(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        host.onValueChanged(view, i);
    }
}
