package Rong.Yi.RongXK;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

/**
 * Long-pressing a day cell remembers the day and opens the calendar's context menu; blank cells
 * are ignored.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WnlCalendar calendar;

    ItemLongClickListener(WnlCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid starts with firstWeekday blank cells, so the day cells are offsets 0 to
        // monthSpan - 1 from the grid's first day, as returnSelectedDate adds them.
        int offset = position - calendar.firstWeekday;
        if (offset < 0 || offset >= calendar.monthSpan) {
            return false;
        }
        calendar.selectedDay = offset;
        calendar.contextMenu.showAtLocation(view, Gravity.CENTER, 0, 0);
        return true;
    }
}
