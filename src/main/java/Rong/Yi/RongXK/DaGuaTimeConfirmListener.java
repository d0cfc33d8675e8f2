/*
 * Turns a picked two-hour period into a time: the hour becomes position times two with minute 0,
 * and that date and time are shown.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class DaGuaTimeConfirmListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaTimeConfirmListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(View view, int position) {
      // Position 3 gives hour 6, so the time shown is 06:00.
      activity.hourSpinner.setSelectedIndex(position * 2);
      activity.minuteSpinner.setSelectedIndex(0);
      // Read back from the spinners just set; month and day indexes are zero-based, so one is
      // added to each.
      DateTime selectedTime = new DateTime(activity.yearSpinner.getSelectedIndex() + 1900,
            activity.monthSpinner.getSelectedIndex() + 1, activity.daySpinner.getSelectedIndex() + 1,
            activity.hourSpinner.getSelectedIndex(), activity.minuteSpinner.getSelectedIndex(), 0);
      activity.showDate(selectedTime);
   }
}
