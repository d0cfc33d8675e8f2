package Rong.Yi.RongXK;

import android.content.DialogInterface;

import java.io.File;

/** Deletes the file and refreshes the listing when OK is pressed. */
final class DeleteFileClickListener
    implements DialogInterface.OnClickListener {

    /** Reference to the enclosing SavePath instance */
    final SavePath host;

    private final File file;

    DeleteFileClickListener(SavePath host, File file) {
        this.host = host;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            file.delete();
            // The listing is read again from currentDir after the delete, so it shows what is
            // actually on disk.
            host.currentFiles = host.currentDir.listFiles();
            host.showFiles(host.currentFiles);
        }
    }
}
