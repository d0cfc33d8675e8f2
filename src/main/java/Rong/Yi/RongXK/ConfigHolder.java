/*
 * Holds configuration strings together with the Context. The constructor decrypts a fixed
 * ciphertext using a Crypto keyed by CalendarUtil.F22(0), then builds classSuffix from the app
 * version code. Any exception is only logged, and every field not yet set keeps its empty default.
 */
package Rong.Yi.RongXK;

import android.content.Context;

public final class ConfigHolder {

    String name;
    String prefix = "";
    String suffix = "";
    String decryptedText = "";
    String classSuffix = "";
    Context context;
    /** Set by Ms: server base + "RongYi", the device id and the app data dir. */
    String url = "";
    String hardInfo = "";
    String dataPath = "";

    public ConfigHolder(Context ctx) {
        context = ctx;
        try {
            Crypto crypt = new Crypto(CalendarUtil.F22(0));
            decryptedText = crypt.decrypt("i/KuEJMFOAz7YPMsKpuHZQ==");
            // The version code sits between "v" and "cls", so version code 12 gives "v12cls".
            classSuffix = (new StringBuilder("v")).append(AppHelper.getVersionCode(context)).append("cls").toString();
        } catch (Exception ex) {
            CalendarUtil.logError();
        }
    }
}
