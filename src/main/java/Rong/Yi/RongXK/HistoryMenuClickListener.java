/*
 * Routes taps on the OpenHistory pop-up menu. It dismisses the menu if it is showing, then maps
 * positions 0 to 5 to find, select all, delete selected, clear, import and export.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;

final class HistoryMenuClickListener implements AdapterView.OnItemClickListener {
	final OpenHistory history;
	
    HistoryMenuClickListener(OpenHistory openHistory) {
    	history=openHistory;
    }
    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View view, int position,long id) {  	    
        if (history.menuPopup.isShowing()) history.menuPopup.dismiss();	
        
        // Any other position only closes the menu. The case order must match the order of the menu
        // items.
        switch (position) {
	        case 0: 
	        	    history.openFind();
	        	    break;
	        case 1:
	        	    history.selectAll();
	        	    break;
	        case 2:
        		    history.deleteSelected();
        		    break;
	        case 3:
	        	    history.confirmClear();
	        	    break;
	        case 4: history.confirmImport();
	                break;
	        case 5: history.exportDialog();
	                break;		
	    }
     }
}
