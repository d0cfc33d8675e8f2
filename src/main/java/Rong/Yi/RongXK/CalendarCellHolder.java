/*
 * Holds the root view and six text views of one calendar cell, and the WnlCalendar screen they
 * belong to.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.TextView;

final class CalendarCellHolder {
    final WnlCalendar calendar;
    View rootView;
    TextView monthNumberText;
    TextView monthText;
    TextView dayText;
    TextView lunarText;
    TextView ganZhiText;
    TextView festivalText;

    CalendarCellHolder(WnlCalendar calendar) {
        this.calendar = calendar;
    }
}
