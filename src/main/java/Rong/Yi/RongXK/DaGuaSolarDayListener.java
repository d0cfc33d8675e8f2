/*
 * Each change to the solar day spinner refreshes the lunar spinners through updateLunarSpinners;
 * the position is not used.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class DaGuaSolarDayListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaSolarDayListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.updateLunarSpinners();
   }
}
