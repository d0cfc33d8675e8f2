package Rong.Yi.RongXK;

import android.view.View;

final class CalendarNavClickListener implements View.OnClickListener {
   final WnlCalendar calendar;

   CalendarNavClickListener(WnlCalendar calendar) {
      this.calendar = calendar;
   }

   /**
    * Jumps the spinners and the calendar to the current date in whichever mode is active.
    */
   @Override
   public final void onClick(View view) {
      DateTime current = new DateTime();
      switch (calendar.dateMode) {
         case 0: {
            calendar.yearSpinner.setSelectedIndex(current.getYear() - 1900);
            calendar.monthSpinner.setSelectedIndex(current.getMonth() - 1);
            calendar.showMonth(current.getYear(), current.getMonth(),
                  calendar.dateMode);
         }
            break;
         case 1: {
            // Lunar mode positions the spinners by lunar year and month, which can differ from the
            // solar ones near a year boundary.
            LunarDate lunarCal = CalendarUtil.toLunar(current);
            // The month list of this lunar year; a leap month and the months after it sit one row
            // later.
            calendar.showYearFirstMonth(lunarCal.year, 1, 1);
            int leap = CalendarUtil.leapMonth(lunarCal.year);
            int row = (leap > 0 && (lunarCal.leap || lunarCal.month > leap)) ? lunarCal.month : lunarCal.month - 1;
            calendar.yearSpinner.setSelectedIndex(lunarCal.year - 1900);
            calendar.monthSpinner.setSelectedIndex(row);
            calendar.showMonth(lunarCal.year, row + 1,
                  calendar.dateMode);
         }
            break;
         case 2: {
            // Halving the solar term index gives a month slot. Index 5 gives 5/2-1 = 1, so month
            // 2; index 0 or 1 gives -1, which is treated as month 12 of the previous year.
            int monthIdx = CalendarUtil.solarTermIndex(current) / 2 - 1;
            int year = current.getYear();
            if (monthIdx < 0) {
               year = year - 1;
               monthIdx = 11;
            }
            // Before 小寒 the index is 23 (last year's 冬至): the 子 month of the year before.
            if (monthIdx == 10 && current.getMonth() == 1) {
               year = year - 1;
            }
            calendar.yearSpinner.setSelectedIndex(year - 1900);
            calendar.monthSpinner.setSelectedIndex(monthIdx);
            // showYearFirstMonth also names the ganzhi months of that year.
            calendar.showYearFirstMonth(year, monthIdx + 1, calendar.dateMode);
         }
            break;
      }

      // The hour spinner has one item per two hours, so 13:00 selects item 6.
      calendar.hourSpinner.setSelectedIndex(current.getHour() / 2);
   }
}
