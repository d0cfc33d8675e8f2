/*
 * UpgradeCallback with no behaviour that only holds a DiyYongShenEdit reference.
 */
package Rong.Yi.RongXK;

final class EditUpgradeCallback implements UpgradeCallback {
	final DiyYongShenEdit editor;

	EditUpgradeCallback(DiyYongShenEdit activity) {
		this.editor = activity;
	}
}
