/*
 * On a lunar year pick, loads the month list for year position + 1899, so position 1 gives 1900.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class DaGuaLunarYearListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaLunarYearListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.loadLunarMonths(position + 1899);
   }
}
