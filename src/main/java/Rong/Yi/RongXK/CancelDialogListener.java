/*
 * When the dialog is cancelled, puts the host's gzYearBox back to yearGz, the index stored the
 * last time a year item was chosen.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnCancelListener {

    final SelectTime host;

    CancelDialogListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        host.gzYearBox.setSelectedIndex(host.yearGz);
    }
}
