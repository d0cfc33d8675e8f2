/*
 * Handles a new solar year. It refills the days only when the month index is 1, which is month 2,
 * the one month whose length depends on leap years. It then resets the day and refreshes.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class SolarYearSelectListener implements ItemActionListener {

    final SelectTime host;

    SolarYearSelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        int j = host.monthBox.getSelectedIndex();
        if (j == 1)
            host.fillDays(i + 1900, j + 1);
        host.dayBox.setSelectedIndex(0);
        host.refresh(true);
    }
}
