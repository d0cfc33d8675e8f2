/*
 * Handles taps in FileExplorer's list: it highlights the tapped row, records the selection and
 * moves into a folder that has entries. The ListView's tag holds the last highlighted row, so the
 * previous row's background is cleared first. An entry named apprsoft, in any letter case, gets a
 * toast and is not recorded as selected, though its row is still highlighted.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileExplorer explorer;

    FileItemClickListener(FileExplorer fileExplorer) {
        this.explorer = fileExplorer;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (((ListView) parent).getTag() != null) {
            ((View) ((ListView) parent).getTag()).setBackgroundDrawable(null);
        }
        ((ListView) parent).setTag(view);
        view.setBackgroundResource(R.drawable.selectedbk);
        this.explorer.adapter.setSelectedPosition(position);
        // The adapter's selected position is updated before this check, so a refused apprsoft row
        // is still marked there.
        if (this.explorer.files[position].getName().equalsIgnoreCase("apprsoft")) {
            Toast.makeText(this.explorer, this.explorer.resources.getString(R.string.explorer_path_no_open_permission), Toast.LENGTH_SHORT).show();
        } else {
            // selectedIndex is set for folders too.
            this.explorer.selectedIndex = position;
            // For a plain file nothing more happens; ConfirmClickListener later reads
            // selectedIndex.
            if (!this.explorer.files[position].isFile()) {
                File[] subFiles = this.explorer.files[position].listFiles();
                // An empty folder, or one whose listFiles returns null, stays in the current
                // listing and only shows a toast.
                if (subFiles == null || subFiles.length == 0) {
                    Toast.makeText(this.explorer, this.explorer.resources.getString(R.string.explorer_path_no_files), Toast.LENGTH_SHORT).show();
                    return;
                }
                // currentDir and files are replaced before showFiles, so ParentDirClickListener
                // steps back from the new directory.
                this.explorer.currentDir = this.explorer.files[position];
                this.explorer.files = subFiles;
                this.explorer.showFiles(this.explorer.files);
            }
        }
    }
}
