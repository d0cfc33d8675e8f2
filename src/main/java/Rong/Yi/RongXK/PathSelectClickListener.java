/*
 * Picks a base path and passes it to host.showNewFolderDialog. The base is the highlighted entry's
 * absolute path, or the canonical path of currentDir when selectedIndex is -1. Any exception, such
 * as an IOException from getCanonicalPath, ends the click silently.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class PathSelectClickListener implements View.OnClickListener {

    final SavePath host;

    PathSelectClickListener(SavePath host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        try {
            String selectedPath;
            if (host.selectedIndex == -1) {
                selectedPath = host.currentDir.getCanonicalPath().toString();
            } else {
                selectedPath = host.currentFiles[host.selectedIndex].getAbsolutePath();
            }
            host.showNewFolderDialog(host.context, selectedPath);
        } catch (Exception ex) {
            return;
        }
    }
}
