/*
 * Moves the listing to the parent of currentDir and redraws it. At the canonical root "/", it
 * finishes the activity instead. Any exception from resolving or listing the path ends the click
 * without changes to the display.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class PathUpClickListener implements View.OnClickListener {

    final SavePath host;

    PathUpClickListener(SavePath host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (!host.currentDir.getCanonicalPath().equals("/")) {
                host.currentDir = host.currentDir.getParentFile();
                host.currentFiles = host.currentDir.listFiles();
                host.showFiles(host.currentFiles);
            } else {
                host.finish();
            }
        } catch (Exception ex) {
            return;
        }
    }
}
