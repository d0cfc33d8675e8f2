/*
 * Handles the positive button of a clear-history dialog. It deletes every row of DbConfig.xkTable
 * if the database is open, then clears the OpenHistory selection, zeroes its count, reloads the
 * list and disables qiPanButton.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

final class ClearHistoryListener implements DialogInterface.OnClickListener {	
	final OpenHistory history;	
    ClearHistoryListener(OpenHistory openHistory) {
        history=openHistory;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	if (which == DialogInterface.BUTTON_POSITIVE) {
    		try {
				// A null or closed database skips only the delete. The in-memory selection and
				// count are still reset and the list reloads.
				if ((history.database!=null) && (history.database.isOpen()))
				  { 
						history.database.execSQL("delete from " +DbConfig.xkTable);
				  }
				  
				  history.selected.clear();
				  history.totalCount=0;
				  history.reload();

				  history.qiPanButton.setEnabled(false);
    		} catch(SQLiteException exp) {
    			Toast.makeText(history, history.resources.getString(R.string.open_history_clear_error)+exp.toString(), Toast.LENGTH_SHORT).show();
            } 
    	}      
    }

}
