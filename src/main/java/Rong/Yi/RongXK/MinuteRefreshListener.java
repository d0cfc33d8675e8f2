/*
 * Calls host.refresh(true) on each minute selection, without using the view or the selected index.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class MinuteRefreshListener implements ItemActionListener {

    final SelectTime host;

    MinuteRefreshListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(View view, int i) {
        host.refresh(true);
    }
}
