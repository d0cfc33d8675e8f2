package Rong.Yi.RongXK;

import android.view.View;

/**
 * Ignores the position and always calls refreshShengXiaoGua.
 */
final class DaGuaDismissListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaDismissListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.refreshShengXiaoGua();
   }
}
