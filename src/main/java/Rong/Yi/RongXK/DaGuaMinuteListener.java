package Rong.Yi.RongXK;

import android.view.View;

/**
 * Passes the clicked position unchanged to showHourGua.
 */
final class DaGuaMinuteListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaMinuteListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.showHourGua(position);
   }
}
