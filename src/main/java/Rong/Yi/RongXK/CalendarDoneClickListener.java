/*
 * On click, returns the calendar's own launch intent as an OK result, closes the calendar screen
 * and plays the push_right_in and push_left_out animations.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CalendarDoneClickListener implements View.OnClickListener {
   final WnlCalendar calendar;

   CalendarDoneClickListener(WnlCalendar calendar) {
      this.calendar = calendar;
   }

   @Override
   public final void onClick(View view) {
      Intent resultIntent = calendar.getIntent();
      calendar.setResult(Activity.RESULT_OK, resultIntent);
      calendar.finish();
      // Called after finish() so this pair replaces the default exit transition.
      calendar.overridePendingTransition(R.anim.push_right_in,
            R.anim.push_left_out);
   }
}
