/*
 * Keeps the begin-day list in step with the begin year and month pickers, whose indexes map to
 * year 1900 + index and month index + 1.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class BeginSelectListener implements ItemActionListener {
    final DaGuaFindActivity activity;

    BeginSelectListener(DaGuaFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(View view, int position) {
        // 开始年月改变：按新年月重建开始日列表，并回到第一日。
        this.activity.fillDays(this.activity.beginYear.getSelectedIndex() + 1900, this.activity.beginMonth.getSelectedIndex() + 1, 0);
        this.activity.beginDay.setSelectedIndex(0);
    }
}
