/*
 * Stops a running DaGuaFindActivity search from its progress dialog: the dialog button dismisses
 * the dialog and sets the shared cancel flag, and cancelling with Back sets the flag as well.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final DaGuaFindActivity activity;

    DismissDialogListener(DaGuaFindActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.progressDialog.dismiss();
        // cancelFlag[0] is the shared stop signal; this listener only ever sets it to true and
        // never resets it.
        this.activity.cancelFlag[0] = true;
    }

    /** Back stops the search too. */
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.cancelFlag[0] = true;
    }
}
