/*
 * Toggles LuoPanPopup's lock, which makes onSensorChanged ignore readings so the dial and azimuth
 * freeze, and relabels the button to offer the opposite action.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class LockClickListener implements View.OnClickListener {
    final LuoPanPopup popup;

    LockClickListener(LuoPanPopup luoPanPopup) {
        this.popup = luoPanPopup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.locked = !this.popup.locked;
        this.popup.lockButton.setText(this.popup.locked ? this.popup.resources.getString(R.string.lp_unlock) : this.popup.resources.getString(R.string.lp_lock));
    }
}
