/*
 * Stops a search by setting host.cancelFlag[0]. SearchRunnable hands that array to its SearchTask,
 * whose loop checks the flag once per step. The dialog button also dismisses progressDialog.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;

final class SearchCancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    final SelectDayActivity host;

    SearchCancelListener(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.progressDialog.dismiss();
        host.cancelFlag[0] = true;
    }

    /** Back stops the search too. */
    @Override
    public final void onCancel(DialogInterface dialog) {
        host.cancelFlag[0] = true;
    }
}
