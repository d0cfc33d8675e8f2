/*
 * Opens the SelectTime screen with SelectSrc set to 1 and request code 101, so the activity's
 * onActivityResult can tell this result from others.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

final class DaGuaSelectTimeClickListener implements View.OnClickListener {
   final XKDaGuaActivity activity;

   DaGuaSelectTimeClickListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent();
      intent.putExtra("SelectSrc", 1);
      intent.setClass(activity.context, SelectTime.class);
      activity.startActivityForResult(intent, 101);
   }
}
