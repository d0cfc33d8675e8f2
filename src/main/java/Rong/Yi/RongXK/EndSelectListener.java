/*
 * When the end year or month picker in DaGuaFindActivity changes, rebuilds the day list and resets
 * the day to the first entry.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class EndSelectListener implements ItemActionListener {
    final DaGuaFindActivity activity;

    EndSelectListener(DaGuaFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(View view, int position) {
        // Picker indices are offsets: year index 124 and month index 2 give fillDays(2024, 3, 1).
        this.activity.fillDays(this.activity.endYear.getSelectedIndex() + 1900, this.activity.endMonth.getSelectedIndex() + 1, 1);
        this.activity.endDay.setSelectedIndex(0);
    }
}
