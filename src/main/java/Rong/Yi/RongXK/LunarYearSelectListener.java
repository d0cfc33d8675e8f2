/*
 * Adds 1899 to the zero-based year index and refills the lunar months for that year, so index 101
 * gives 2000.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class LunarYearSelectListener implements ItemActionListener {

    final SelectTime host;

    LunarYearSelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        host.fillLunarMonths(i + 1899);
    }
}
