/*
 * Opens DiyYongShenEdit with MarkData packing 0xd in the top four bits and the selected list index
 * in the low four, plus MarkData2 set to 1.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

final class YongShenEditClickListener implements View.OnClickListener {
   final YongShenFuHao activity;

   YongShenEditClickListener(YongShenFuHao activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The & binds before the |, so this is (0xd << 28) | (index & 15); index 3 gives 0xD0000003,
      // a negative int.
      int fuhaoFlag = (0xd << 28) | activity.sp9XingList.getSelectedIndex() & 15;
      Intent intent = new Intent();
      intent.putExtra("MarkData", fuhaoFlag);
      intent.putExtra("MarkData2", 1);
      intent.setClass(activity, DiyYongShenEdit.class);
      activity.startActivity(intent);
   }
}
