/*
 * Every selection calls host.syncGzFromSelection(); neither the view nor the index argument is
 * passed on.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class GzMonthSelectListener implements ItemActionListener {

    final SelectTime host;

    GzMonthSelectListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        host.syncGzFromSelection();
    }
}
