/*
 * Ties an UpgradeCallback to a SaveHistoryActivity host; the class body declares no methods.
 */
package Rong.Yi.RongXK;

final class SaveHistoryCallback implements UpgradeCallback {

    final SaveHistoryActivity host;

    SaveHistoryCallback(SaveHistoryActivity host) {
        this.host = host;
    }
}
