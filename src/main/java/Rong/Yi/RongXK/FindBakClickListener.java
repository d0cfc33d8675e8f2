/*
 * Forwards each click to host.queryAutoBakList(); the clicked view is not used.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class FindBakClickListener implements View.OnClickListener {

    final SysSetup host;

    FindBakClickListener(SysSetup host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.queryAutoBakList();
    }
}
