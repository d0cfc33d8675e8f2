package Rong.Yi.RongXK;

import android.view.View;

/**
 * Passes the clicked position unchanged to showYearGua.
 */
final class DaGuaFilterListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaFilterListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.showYearGua(position);
   }
}
