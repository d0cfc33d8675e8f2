/*
 * On each click, builds a DateTime with its no-argument constructor and passes it to
 * host.fillAllBoxes.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class NowClickListener implements View.OnClickListener {

    final SelectTime host;

    NowClickListener(SelectTime host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        DateTime now = new DateTime();
        host.fillAllBoxes(now);
    }
}
