/*
 * Returns the path typed into pathEdit to the caller. It adds the path and exportSelect to the
 * activity's own intent, sets the result and finishes.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

final class PathConfirmClickListener implements View.OnClickListener {

    final SavePath host;

    PathConfirmClickListener(SavePath host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        String selected = host.pathEdit.getText().toString();
        Intent intent = host.getIntent();
        intent.putExtra("returnPath", selected);
        intent.putExtra("ExportSelect", host.exportSelect);
        // The result code is 1, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the
        // caller has to test for 1.
        host.setResult(1, intent);
        host.finish();
    }
}
