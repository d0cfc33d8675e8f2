package Rong.Yi.RongXK;

import android.view.View;

final class DaGuaMonthListener implements ItemActionListener {
   final XKDaGuaActivity activity;

   DaGuaMonthListener(XKDaGuaActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(View view, int position) {
      // The day list is rebuilt for the new month. Resetting to day 1 avoids pointing past a
      // shorter month.
      activity.loadDaysInMonth(activity.yearSpinner.getCurrentItem() + 1900, position + 1);
      activity.daySpinner.setCurrentItem(0);
      activity.updateLunarSpinners();
   }
}
