/*
 * Forwards a pick in SelectTime's lunar day list to its onLunarDaySelected handler.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class LunarDaySelectListener implements ItemActionListener {

    final SelectTime host;

    LunarDaySelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        // Passes the selected index unchanged to onLunarDaySelected.
        host.onLunarDaySelected(i);
    }
}
