/*
 * Implements UpgradeCallback and only stores the OpenHistory passed to it.
 */
package Rong.Yi.RongXK;

final class OpenHistoryCallback implements UpgradeCallback {

    final OpenHistory history;	
	
    OpenHistoryCallback(OpenHistory history) {
	    this.history=history;	
	}

}
