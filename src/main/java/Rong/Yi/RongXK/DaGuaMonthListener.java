/*
 * On a month pick, reloads the day list for that month of the selected year, moves the day back to
 * the first, then refreshes the lunar spinners.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class DaGuaMonthListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaMonthListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      // Position 1 is February; the year index is offset by 1900.
      activity.loadDaysInMonth(activity.yearSpinner.getSelectedIndex() + 1900, position + 1);
      activity.daySpinner.setSelectedIndex(0);
      activity.updateLunarSpinners();
   }
}
