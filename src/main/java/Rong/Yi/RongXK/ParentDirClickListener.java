/*
 * Up-button handler for FileExplorer: at the filesystem root it finishes the explorer, otherwise
 * it moves currentDir to its parent and lists that folder. Any exception, including one from
 * getCanonicalPath, is swallowed.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class ParentDirClickListener implements View.OnClickListener {
    final FileExplorer explorer;

    ParentDirClickListener(FileExplorer fileExplorer) {
        this.explorer = fileExplorer;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Canonical form is compared, so a path such as /. still counts as the root.
            if (this.explorer.currentDir.getCanonicalPath().equals("/")) {
                this.explorer.finish();
                return;
            }
            this.explorer.currentDir = this.explorer.currentDir.getParentFile();
            this.explorer.files = this.explorer.currentDir.listFiles();
            this.explorer.showFiles(this.explorer.files);
        } catch (Exception e) {
        }
    }
}
