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
        // The popup is closed before dispatching, so it is gone whichever action runs.
        if (history.menuPopup.isShowing()) history.menuPopup.dismiss();	
        
        // Positions 0 to 5 map to the six handlers in order; any other position does nothing.
        switch (position) {
	        case 0: 
	        	    history.onFirstMenuItem();
	        	    break;
	        case 1:
	        	    history.onSecondMenuItem();
	        	    break;
	        case 2:
        		    history.onThirdMenuItem();
        		    break;
	        case 3:
	        	    history.onFourthMenuItem();
	        	    break;
	        case 4: history.onFifthMenuItem();
	                break;
	        case 5: history.onSixthMenuItem();
	                break;		
	    }
     }
}
