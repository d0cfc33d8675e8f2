/*
 * Each click only calls host.confirmReset() on the SysSetup host; the clicked view is not used.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class SysDefaultClickListener implements View.OnClickListener {

    final SysSetup host;

    SysDefaultClickListener(SysSetup host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.confirmReset();
    }
}
