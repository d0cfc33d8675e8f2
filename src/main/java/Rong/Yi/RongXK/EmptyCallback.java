/*
 * An UpgradeCallback with no members of its own; AppHelper.saveHistory assigns one to its
 * DatabaseHelper.
 */
package Rong.Yi.RongXK;

final class EmptyCallback implements UpgradeCallback {
}
