package Rong.Yi.RongXK;

import android.view.View;

final class DaGuaTimeConfirmListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaTimeConfirmListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(View view, int position) {
      // Each position is a two-hour slot on an hourly spinner, so position 3 selects 06:00, with
      // minutes reset.
      activity.hourSpinner.setCurrentItem(position * 2);
      activity.minuteSpinner.setCurrentItem(0);
      // The year spinner starts at 1900, and month and day positions are zero-based.
      DateTime selectedTime = new DateTime(activity.yearSpinner.getCurrentItem() + 1900,
            activity.monthSpinner.getCurrentItem() + 1, activity.daySpinner.getCurrentItem() + 1,
            activity.hourSpinner.getCurrentItem(), activity.minuteSpinner.getCurrentItem(), 0);
      activity.showDate(selectedTime);
   }
}
