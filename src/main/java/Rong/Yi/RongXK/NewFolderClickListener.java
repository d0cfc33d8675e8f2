package Rong.Yi.RongXK;

import android.content.DialogInterface;
import android.widget.EditText;

/** Passes the entered folder name under the given path to the host when OK is pressed. */
final class NewFolderClickListener
    implements DialogInterface.OnClickListener {

    /** Reference to the enclosing SavePath instance */
    final SavePath host;

    private final String path;
    private final EditText editText;

    NewFolderClickListener(SavePath host, String path, EditText editText) {
        this.host = host;
        this.path = path;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the OK button acts; any other button drops the typed name.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Path and name are joined with a slash; for example, /sdcard and docs give
            // /sdcard/docs.
            host.enterFolder(new StringBuilder(String.valueOf(path)).append("/").append(editText.getText().toString()).toString());
        }
    }
}
