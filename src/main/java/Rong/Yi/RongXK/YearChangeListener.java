package Rong.Yi.RongXK;

import android.view.View;

/**
 * A year picked in the year spinner (row 0 = 1900) shows the same month slot of that year; in
 * lunar mode showYearFirstMonth rebuilds the month list and shows the first month.
 */
final class YearChangeListener implements ItemActionListener {
    final WnlCalendar calendar;

    YearChangeListener(WnlCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onItemSelected(View view, int position) {
        calendar.showYearFirstMonth(position + 1900, calendar.monthSpinner.getSelectedIndex() + 1,
                calendar.dateMode);
    }
}
