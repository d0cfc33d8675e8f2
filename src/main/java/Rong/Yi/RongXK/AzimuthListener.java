/*
 * Callback taking one float azimuth; LuoPanPopup's close button reports its last reading through
 * it.
 */
package Rong.Yi.RongXK;

public interface AzimuthListener {
    void onAzimuthChanged(float azimuth);
}
