/*
 * Bridges a ListBox selection callback to XKDaGuaActivity; both arguments are dropped, so every
 * selection gives the same call.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * Ignores the position and always calls refreshShengXiaoGua.
 */
final class DaGuaShanGuaListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaShanGuaListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.refreshShengXiaoGua();
   }
}
