package Rong.Yi.RongXK;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the text views of one calendar cell, with the owning calendar.
 */
final class CalendarCellHolder {
    final WnlCalendar calendar;
    View rootView;
    TextView yearText;
    TextView monthText;
    TextView dayText;
    TextView hourText;
    TextView weekText;
    TextView lunarText;

    CalendarCellHolder(WnlCalendar calendar) {
        this.calendar = calendar;
    }
}
