/*
 * Makes the watched box exclude hunheBox in DaGuaFindActivity: checking it clears hunheBox, and
 * unchecking it leaves hunheBox alone.
 */
package Rong.Yi.RongXK;

import android.widget.CompoundButton;

final class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DaGuaFindActivity activity;

    ExclusiveCheckListener(DaGuaFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.hunheBox.setChecked(false);
        }
    }
}
