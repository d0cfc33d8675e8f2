/*
 * Bridges a ListBox selection callback to XKDaGuaActivity; the view argument is dropped, so only
 * the selected index reaches the activity.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * Passes the clicked position unchanged to showMonthGua.
 */
final class DaGuaMonthGuaListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaMonthGuaListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.showMonthGua(position);
   }
}
