package Rong.Yi.RongXK;

import android.view.View;

final class SetupFirstClickListener implements View.OnClickListener {

    final SysSetup host;

    SetupFirstClickListener(SysSetup host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Any click asks the host to confirm a reset.
        host.confirmReset();
    }
}
