package Rong.Yi.RongXK;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Serves the calendar's day cells; each cell view is built by WnlCalendar.fillCells, so getView
 * hands back the holder's own view.
 */
final class CalendarAdapter extends BaseAdapter {
    final WnlCalendar calendar;

    CalendarAdapter(WnlCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public int getCount() {
        return calendar.gridCells.size();
    }

    @Override
    public Object getItem(int position) {
        return calendar.gridCells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return ((CalendarCellHolder) calendar.gridCells.get(position)).rootView;
    }
}
