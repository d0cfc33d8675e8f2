/*
 * Passes the picked row's position on to the activity's showFindResult.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class DaGuaPickListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaPickListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      activity.showFindResult(position);
   }
}
