/*
 * Toggles WaterMouthPopup's lock; while it is locked onSensorChanged skips readings, freezing the
 * ring, the text and the pointer. The button label switches between the unlock and lock strings.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class LockToggleListener implements View.OnClickListener {
    final WaterMouthPopup popup;

    LockToggleListener(WaterMouthPopup waterMouthPopup) {
        this.popup = waterMouthPopup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.locked = !this.popup.locked;
        this.popup.lockButton.setText(this.popup.locked ? this.popup.resources.getString(R.string.lp_unlock) : this.popup.resources.getString(R.string.lp_lock));
    }
}
