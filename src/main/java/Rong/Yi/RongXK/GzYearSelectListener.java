/*
 * Every selection calls host.showYearPicker(); the chosen index and the view are not passed on.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class GzYearSelectListener implements ItemActionListener {

    final SelectTime host;

    GzYearSelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        host.showYearPicker();
    }
}
