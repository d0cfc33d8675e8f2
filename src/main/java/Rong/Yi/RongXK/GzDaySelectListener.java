/*
 * Every selection calls host.resetGzDefaults(); neither the chosen index nor the view is passed
 * on.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class GzDaySelectListener implements ItemActionListener {

    final SelectTime host;

    GzDaySelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        host.resetGzDefaults();
    }
}
