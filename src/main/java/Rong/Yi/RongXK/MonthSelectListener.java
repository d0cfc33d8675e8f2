/*
 * Refills the day box for the chosen month, resets the day to the first entry, then refreshes the
 * host.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class MonthSelectListener implements ItemActionListener {

    final SelectTime host;

    MonthSelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        // Both indexes are zero-based, so month index 1 is month 2 of year index + 1900.
        host.fillDays(host.yearBox.getSelectedIndex() + 1900, i + 1);
        // Resetting to index 0 keeps the selection valid whatever number of days the new month
        // has.
        host.dayBox.setSelectedIndex(0);
        host.refresh(true);
    }
}
