/*
 * Confirm-button handler for FileExplorer: with no selection it shows a toast, otherwise it either
 * exits the app or returns the selected entry's path to the launching activity, depending on
 * selectImport.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class ConfirmClickListener implements View.OnClickListener {
    final FileExplorer explorer;

    ConfirmClickListener(FileExplorer fileExplorer) {
        this.explorer = fileExplorer;
    }

    @Override
    public final void onClick(View view) {
        if (this.explorer.selectedIndex == -1) {
            Toast.makeText(this.explorer, this.explorer.resources.getString(R.string.explorer_tip_no_selectfile), Toast.LENGTH_SHORT).show();
        } else if (this.explorer.selectImport == 0) {
            this.explorer.finish();
            SysApp.getInstance().exitApp();
        } else {
            Intent intent = this.explorer.getIntent();
            // The path goes back in the launching intent under the ImportPath extra, with result
            // code 1.
            intent.putExtra("ImportPath", this.explorer.files[this.explorer.selectedIndex].getAbsolutePath());
            this.explorer.setResult(1, intent);
            this.explorer.finish();
        }
    }
}
