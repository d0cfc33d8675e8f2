/*
 * On a year pick, rebuilds the day list only when February is selected, then moves the day back to
 * the first and refreshes the lunar spinners.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class DaGuaYearListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaYearListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      int currentMonth = activity.monthSpinner.getSelectedIndex();
      // The day lists of the other months do not depend on the year, so they are kept.
      if (currentMonth == 1) {
         // February: the number of days depends on the year
         activity.loadDaysInMonth(position + 1900, currentMonth + 1);
      }
      activity.daySpinner.setSelectedIndex(0);
      activity.updateLunarSpinners();
   }
}
