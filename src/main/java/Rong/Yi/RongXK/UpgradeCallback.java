/*
 * Interface with no methods; DatabaseHelper stores one but calls nothing on it.
 */
package Rong.Yi.RongXK;

public interface UpgradeCallback {
}
