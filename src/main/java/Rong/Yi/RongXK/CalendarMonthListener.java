/*
 * When a month row is picked, redraws the calendar for the year in the year spinner and that
 * month, in the current date mode.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class CalendarMonthListener implements ItemActionListener {
   final WnlCalendar calendar;

   CalendarMonthListener(WnlCalendar calendar) {
      this.calendar = calendar;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      // Year index 0 is 1900 and position 0 is month 1, so index 124 and position 4 show 2024,
      // month 5.
      calendar.showMonth(calendar.yearSpinner.getSelectedIndex() + 1900, position + 1,
            calendar.dateMode);
   }
}
