/*
 * Applies a year chosen from a list dialog. It stores years[which] as yearBase and saves the
 * gzYearBox index as yearGz, the value the cancel listener later restores. It then rebuilds the
 * month, day and hour boxes starting from index 0 and syncs the time fields.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;

final class YearItemClickListener implements DialogInterface.OnClickListener {

    final SelectTime host;
    private final int[] years;
    YearItemClickListener(SelectTime host, int years[])
    {
        this.host = host;
        this.years = years;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.yearBase = years[which];
        host.yearGz = host.gzYearBox.getSelectedIndex();
        host.fillGzMonths(0);
        DateTime date = host.fillGzDays(0);
        // Two-hour shichen, with hour 23 joining hour 0: hour 13 maps to index 7.
        host.fillGzHours((date.getHour() + 1) / 2 % 12);
        host.syncTimeFields();
        // The hour box is set last, after syncTimeFields, to the hour of the DateTime returned by
        // fillGzDays.
        host.hourBox.setSelectedIndex(date.getHour());
    }
}
