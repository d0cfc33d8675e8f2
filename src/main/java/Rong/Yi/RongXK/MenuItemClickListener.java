package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the calendar's context menu: the row is the handleCommand mode (0/1 previous/next
 * month, 2/3 previous/next year, 4/5 return the day, 6 date calculator).
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final WnlCalendar calendar;

    MenuItemClickListener(WnlCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        calendar.contextMenu.dismiss();
        calendar.handleCommand(position);
    }
}
