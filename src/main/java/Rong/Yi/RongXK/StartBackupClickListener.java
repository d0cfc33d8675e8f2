/*
 * Sets Ms.userProfile.active to true, then starts a new BackupThread given that same profile, once
 * per click.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class StartBackupClickListener implements View.OnClickListener {

    final SysSetup host;

    StartBackupClickListener(SysSetup host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        Ms.userProfile.active = true;
        new BackupThread(Ms.userProfile).start();
    }
}
