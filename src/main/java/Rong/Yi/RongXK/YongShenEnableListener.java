/*
 * Enables xing9Button when any entry but the first is selected in sp9XingList and disables it for
 * index 0.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class YongShenEnableListener implements ItemActionListener {
   final YongShenFuHao activity;

   YongShenEnableListener(YongShenFuHao activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      // Reads the list's own selection, not the position argument.
      if (activity.sp9XingList.getSelectedIndex() != 0) {
         activity.xing9Button.setEnabled(true);
         return;
      }
      activity.xing9Button.setEnabled(false);
   }
}
