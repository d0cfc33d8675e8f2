/*
 * Rebuilds the end-date day options for the chosen year and month, then resets the end day box to
 * its first entry.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class EndDateSelectListener implements ItemActionListener {

    final SelectDayActivity host;

    EndDateSelectListener(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        // The box indexes are zero-based, so year index 100 and month index 1 mean year 2000 and
        // month 2.
        host.fillDayOptions(host.endYearBox.getSelectedIndex() + 1900, host.endMonthBox.getSelectedIndex() + 1, 1);
        host.endDayBox.setSelectedIndex(0);
    }
}
