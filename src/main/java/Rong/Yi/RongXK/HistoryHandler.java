/*
 * Forwards every message to OpenHistory.handleMessage after the base Handler processing, which
 * does nothing by default.
 */
package Rong.Yi.RongXK;

import android.os.Handler;
import android.os.Message;

final class HistoryHandler extends Handler {
     final OpenHistory history;
     HistoryHandler(OpenHistory openHistory) {
    	 history=openHistory;
     }
     @Override
     public final void handleMessage(Message paramMessage) {
          super.handleMessage(paramMessage);
          history.handleMessage(paramMessage);
     }
}
