/*
 * Any selection calls host.refreshTimeBoxes(); the selected index and the view go unused here.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class GzShiChenSelectListener implements ItemActionListener {

    final SelectTime host;

    GzShiChenSelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        host.refreshTimeBoxes();
    }
}
