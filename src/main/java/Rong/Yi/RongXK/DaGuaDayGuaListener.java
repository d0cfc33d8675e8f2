/*
 * Bridges a ListBox selection callback to XKDaGuaActivity; the view argument is dropped and only
 * the index reaches the activity.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * Passes the clicked position unchanged to showDayGua.
 */
final class DaGuaDayGuaListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaDayGuaListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.showDayGua(position);
   }
}
