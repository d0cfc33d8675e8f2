package Rong.Yi.RongXK;

import android.view.View;

/**
 * Passes the clicked position unchanged to showMonthGua.
 */
final class DaGuaSortListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaSortListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.showMonthGua(position);
   }
}
