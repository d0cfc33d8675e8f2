package Rong.Yi.RongXK;

/**
 * Only stores its OpenHistory; declares no UpgradeCallback members of its own.
 */
final class HistoryAdapterCallback implements UpgradeCallback {

    final OpenHistory history;	
	
    HistoryAdapterCallback(OpenHistory history) {
	    this.history=history;	
	}

}
