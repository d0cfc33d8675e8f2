package Rong.Yi.RongXK;

/**
 * Only holds the list screen, since UpgradeCallback declares nothing to implement.
 */
final class YongShenDbCallback implements UpgradeCallback {
	final YongShenListActivity activity;

	YongShenDbCallback(YongShenListActivity activity) {
		this.activity = activity;
	}
}
