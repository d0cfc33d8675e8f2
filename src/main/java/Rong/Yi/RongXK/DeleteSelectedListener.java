package Rong.Yi.RongXK;

import android.content.DialogInterface;

final class DeleteSelectedListener implements DialogInterface.OnClickListener {
	final OpenHistory history;	
    DeleteSelectedListener(OpenHistory openHistory) {
        history=openHistory;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
        	// Keys of selected are the rows' database ids. totalCount drops by one per
        	// selected entry, and the list reloads once after the loop.
        	for (int id : history.selected.keySet()) {	
        		  history.deleteRecord(id);
        		  history.totalCount--;
        	}
        	
        	history.selected.clear();
        	history.qiPanButton.setEnabled(false);
        	history.reload();
        }           
    }
}
