/*
 * Bridges a ListBox selection callback to XKDaGuaActivity; the view argument is dropped, so only
 * the selected index reaches the activity.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * Passes the clicked position unchanged to selectLunarDay.
 */
final class DaGuaLunarDayListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaLunarDayListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.selectLunarDay(position);
   }
}
