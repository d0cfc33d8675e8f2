package Rong.Yi.RongXK;

import android.content.DialogInterface;

import java.util.Set;

final class DeleteSelectedListener implements DialogInterface.OnClickListener {
	final OpenHistory history;	
    DeleteSelectedListener(OpenHistory openHistory) {
        history=openHistory;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
        	// Keys of selectedItems must be Integer positions. recordCount drops by one per
        	// selected entry, and onItemsDeleted runs once after the loop.
        	for (int position : (Set<Integer>) history.selected.keySet()) {	
        		  history.deleteRecord(position);
        		  history.totalCount--;
        	}
        	
        	history.selected.clear();
        	history.qiPanButton.setEnabled(false);
        	history.reload();
        }           
    }
}
