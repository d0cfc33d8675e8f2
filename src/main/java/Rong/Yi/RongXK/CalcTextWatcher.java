package Rong.Yi.RongXK;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Date calculator: shows the base date plus the typed (signed) number of days in the solar,
 * lunar and ganzhi calendars, as handleCommand(6) shows the base itself.
 */
final class CalcTextWatcher implements TextWatcher {
    final WnlCalendar calendar;
    final DateTime base;
    final TextView glText;
    final TextView nlText;
    final TextView gzlText;

    CalcTextWatcher(WnlCalendar calendar, DateTime base, TextView glText, TextView nlText, TextView gzlText) {
        this.calendar = calendar;
        this.base = base;
        this.glText = glText;
        this.nlText = nlText;
        this.gzlText = gzlText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Resources resources = calendar.resources;
        DateTime r;
        try {
            r = base.plus(new TimeSpan(Integer.parseInt(s.toString().trim()), 0L, 0L));
        } catch (NumberFormatException e) {
            // empty, or only a sign
            r = null;
        }
        // The calendar tables run from 1900 to lastYear().
        if (r == null || r.getYear() < 1900 || r.getYear() > CalendarUtil.lastYear()) {
            glText.setText("");
            nlText.setText("");
            gzlText.setText("");
            return;
        }
        // As for the base: the solar line shows r as is, the lunar and ganzhi lines use the
        // corrected time.
        DateTime c = CalendarUtil.toPillarBase(r);
        glText.setText(resources.getString(R.string.gonglititle) + r.format());
        nlText.setText(resources.getString(R.string.nonglititle) + CalendarUtil.toLunar(c).formatChinese(resources));
        gzlText.setText(resources.getString(R.string.gztitle) + CalendarUtil.ganZhiName(CalendarUtil.yearGanZhi(c)) + " "
                + CalendarUtil.ganZhiName(CalendarUtil.monthGanZhi(c)) + " "
                + CalendarUtil.ganZhiName(CalendarUtil.dayGanZhi(c)) + " "
                + CalendarUtil.ganZhiName(CalendarUtil.hourGanZhi(c)));
    }
}
