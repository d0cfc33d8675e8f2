/*
 * Each change to the solar hour spinner refreshes the lunar spinners through updateLunarSpinners;
 * the position is not used.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class DaGuaSolarHourListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaSolarHourListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.updateLunarSpinners();
   }
}
