/*
 * Refills SelectTime's lunar day list whenever a lunar month is picked, using the picked index.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class LunarMonthSelectListener implements ItemActionListener {

    final SelectTime host;

    LunarMonthSelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        // Passes the selected index unchanged to fillLunarDays.
        host.fillLunarDays(i);
    }
}
