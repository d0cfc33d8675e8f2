/*
 * Forwards each chosen position to host.selectSlot(position); the view argument is dropped.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class SlotSelectListener implements ItemActionListener {

    final SelectDayActivity host;

    SlotSelectListener(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int position) {
        host.selectSlot(position);
    }
}
