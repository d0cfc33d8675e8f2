/*
 * Forwards each selected list position in WaterMouthPopup to selectSource, which either rotates
 * the pointer or refuses the choice.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class SourceSelectListener implements ItemActionListener {
    final WaterMouthPopup popup;

    SourceSelectListener(WaterMouthPopup waterMouthPopup) {
        this.popup = waterMouthPopup;
    }

    @Override
    public final void onItemSelected(View view, int position) {
        this.popup.selectSource(position);
    }
}
