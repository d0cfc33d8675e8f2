/*
 * Bridges a ListBox selection callback to XKDaGuaActivity; the view argument is dropped and only
 * the index reaches the activity.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * Passes the clicked position unchanged to showHourGua.
 */
final class DaGuaHourGuaListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaHourGuaListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.showHourGua(position);
   }
}
