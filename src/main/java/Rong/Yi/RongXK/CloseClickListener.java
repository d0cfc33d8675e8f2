/*
 * Close-button handler for LuoPanPopup that hands the popup's current azimuth to its listener, if
 * one is set, and then dismisses the popup.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final LuoPanPopup popup;

    CloseClickListener(LuoPanPopup luoPanPopup) {
        this.popup = luoPanPopup;
    }

    @Override
    public final void onClick(View view) {
        if (this.popup.listener != null) {
            this.popup.listener.onAzimuthChanged(this.popup.azimuth);
        }
        this.popup.dismiss();
    }
}
