package Rong.Yi.RongXK;

import android.content.DialogInterface;

/** Dismisses the host's dialog and marks it as cancelled. */
final class DialogDismissListener
    implements DialogInterface.OnClickListener {

    /** Reference to the enclosing ExportDialog instance */
    final ExportDialog host;

    DialogDismissListener(ExportDialog host) {
        this.host = host;
    }

    /**
     * Ignores which button was pressed; any click dismisses the dialog and sets cancelled.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.dialog.dismiss();
        host.cancelled = true;
    }
}
