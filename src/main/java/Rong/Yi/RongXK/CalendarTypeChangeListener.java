/*
 * When a radio button is checked, sets the date mode to 0, 1 or 2 for radioWnlGL, radioWnlNL and
 * radioWnlGZL, then has the calendar switch to that mode.
 */
package Rong.Yi.RongXK;

import android.widget.RadioGroup;

final class CalendarTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
   final WnlCalendar calendar;

   CalendarTypeChangeListener(WnlCalendar calendar) {
      this.calendar = calendar;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      // Must run before the switch overwrites dateMode, so previousMode still holds the mode shown
      // until now.
      calendar.previousMode = calendar.dateMode;
      // An unknown id leaves dateMode unchanged, but switchCalendarType still runs.
      switch (checkedId) {
         case R.id.radioWnlGL:
            calendar.dateMode = 0;
            break;
         case R.id.radioWnlNL:
            calendar.dateMode = 1;
            break;
         case R.id.radioWnlGZL:
            calendar.dateMode = 2;
            break;
      }
      calendar.switchCalendarType(calendar.dateMode);
   }
}
