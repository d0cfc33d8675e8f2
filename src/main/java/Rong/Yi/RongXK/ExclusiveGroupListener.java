/*
 * Makes the watched box in DaGuaFindActivity exclude six other option boxes: checking it clears
 * guayun, wuxin, heshengchen, heshiwu, fumu and xianhoutian. Unchecking it leaves them as they
 * are.
 */
package Rong.Yi.RongXK;

import android.widget.CompoundButton;

final class ExclusiveGroupListener implements CompoundButton.OnCheckedChangeListener {
    final DaGuaFindActivity activity;

    ExclusiveGroupListener(DaGuaFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.guayunBox.setChecked(false);
            this.activity.wuxinBox.setChecked(false);
            this.activity.heshengchenBox.setChecked(false);
            this.activity.heshiwuBox.setChecked(false);
            this.activity.fumuBox.setChecked(false);
            this.activity.xianhoutianBox.setChecked(false);
        }
    }
}
