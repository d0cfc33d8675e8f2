/*
 * On the positive button of the import prompt, opens FileExplorer with SelectImport set to 1 under
 * request code 3. The chosen file returns through OpenHistory's activity result, and other buttons
 * do nothing.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;
import android.content.Intent;

final class ImportClickListener implements DialogInterface.OnClickListener {
	final OpenHistory history;	
    ImportClickListener(OpenHistory openHistory) {
        history=openHistory;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent();
	        intent.putExtra("SelectImport", 1);
	        intent.setClass(history,FileExplorer.class);
	        history.startActivityForResult(intent,3);
    	}
    
           
    }
}
