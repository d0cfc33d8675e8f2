/*
 * Close-button handler for WaterMouthPopup; it only dismisses, and that popup's dismiss override
 * also unregisters its sensor listener.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class ClosePopupListener implements View.OnClickListener {
    final WaterMouthPopup popup;

    ClosePopupListener(WaterMouthPopup waterMouthPopup) {
        this.popup = waterMouthPopup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.dismiss();
    }
}
