/*
 * Handles messages for DaGuaFindActivity on the handler's thread: what 0 and 1 write message.obj's
 * text plus a suffix into the total and found counters, and what 2 closes the progress dialog and
 * finishes with result 1. Other codes are ignored.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    final DaGuaFindActivity activity;

    ResultHandler(DaGuaFindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // message.obj must be non-null for codes 0 and 1, because toString is called on
                // it.
                this.activity.countView.setText(message.obj.toString() + "　个");
                return;
            case 1:
                this.activity.findedCountView.setText(message.obj.toString() + "　个");
                return;
            case 2:
                this.activity.progressDialog.dismiss();
                Intent intent = this.activity.getIntent();
                this.activity.setResult(1, intent);
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
