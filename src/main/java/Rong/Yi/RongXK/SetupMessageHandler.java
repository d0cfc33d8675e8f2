/*
 * Turns result codes posted to it into long-duration toasts. The text comes from host.resources
 * and the toast uses host.context.
 */
package Rong.Yi.RongXK;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SetupMessageHandler extends Handler {

    final SysSetup host;

    SetupMessageHandler(SysSetup host) {
        this.host = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The base Handler.handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
        // what 1 reports a deleted backup and -1 a timeout; any other code is ignored.
        switch (msg.what) {
            case 1:
                Toast.makeText(host.context, host.resources.getString(R.string.del_autobak_ok), Toast.LENGTH_LONG).show();
                break;

            case -1:
                Toast.makeText(host.context, host.resources.getString(R.string.net_timeout), Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }
    }
}
