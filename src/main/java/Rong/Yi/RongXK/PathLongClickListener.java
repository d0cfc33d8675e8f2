/*
 * Handles long presses in the file list. It moves the highlight the same way a single click does,
 * and it refuses entries named apprsoft. For a directory it descends by replacing currentDir and
 * currentFiles and redrawing the list.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

final class PathLongClickListener implements AdapterView.OnItemLongClickListener {

    final SavePath host;

    PathLongClickListener(SavePath host) {
        this.host = host;
    }

    /**
     * Called when an item is long-clicked (touched and held).
     * Highlights the item and, if it is a directory, opens it.
     */
    @Override
    public final boolean onItemLongClick(AdapterView parent, View clickedView, int position, long id) {
        if (((ListView) parent).getTag() != null) {
            ((View)((ListView) parent).getTag()).setBackgroundDrawable(null);
        }
        ((ListView) parent).setTag(clickedView);
        clickedView.setBackgroundResource(R.drawable.selectedbk);
        host.adapter.setSelectedPosition(position);
        // The name test ignores case. Returning true consumes the press before selectedIndex is
        // touched, so selectedIndex keeps its earlier value.
        if (host.currentFiles[position].getName().equalsIgnoreCase("apprsoft")) {
            Toast.makeText(host, host.resources.getString(R.string.explorer_path_no_open_permission), Toast.LENGTH_SHORT).show();
            return true;
        }
        host.selectedIndex = position;
        // For a plain file, the index is recorded and false reports the long press as unhandled.
        if (host.currentFiles[position].isFile()) {
            return false;
        }
        // File.listFiles returns null when the directory cannot be read, so null is treated as a
        // permission failure.
        File subFiles[] = host.currentFiles[position].listFiles();
        if (subFiles == null) {
            // Inaccessible directory
            Toast.makeText(host, host.resources.getString(R.string.explorer_path_no_open_permission), Toast.LENGTH_SHORT).show();
        } else {
            // currentDir and currentFiles change only when the listing succeeded, so an unreadable
            // folder leaves the shown list as it was.
            host.currentDir = host.currentFiles[position];
            host.currentFiles = subFiles;
            host.showFiles(host.currentFiles);
        }
        return true;
    }
}
