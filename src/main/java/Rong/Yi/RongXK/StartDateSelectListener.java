/*
 * Rebuilds the begin-date day options for the chosen year and month, passing 0 where the end-date
 * listener passes 1, then resets the begin day to its first entry.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class StartDateSelectListener implements ItemActionListener {

    final SelectDayActivity host;

    StartDateSelectListener(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        host.fillDayOptions(host.beginYearBox.getSelectedIndex() + 1900, host.beginMonthBox.getSelectedIndex() + 1, 0);
        host.beginDayBox.setSelectedIndex(0);
    }
}
