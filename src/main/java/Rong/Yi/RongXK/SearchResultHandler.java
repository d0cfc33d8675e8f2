/*
 * Turns messages from SearchRunnable into UI updates. what 0 shows the scanned count and what 1
 * the matched count. what 2 ends the search: it moves the results and the search inputs into
 * Ms.appConfig and opens FindedActivity.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SearchResultHandler extends Handler {

    final SelectDayActivity host;

    SearchResultHandler(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // msg.obj already holds the count as a decimal string formatted by the sender; a
                // fixed suffix is appended before display.
                host.totalCountView.setText((new StringBuilder(
                    msg.obj.toString())).append("\u3000\u4e2a"
                    ).toString());
                break;
            case 1:
                host.findedCountView.setText((new StringBuilder(
                    msg.obj.toString())).append("\u3000\u4e2a"
                    ).toString());
                break;
            case 2:
                host.progressDialog.dismiss();
                // The found list is copied into a new array of the same size, and the yun, shan
                // and tiGua inputs are stored next to it in Ms.appConfig.
                int count = host.foundRecords.size();
                Ms.appConfig.foundRecords = new HistoryRecord[count];
                Ms.appConfig.yuanYunIndex = host.appState.input.yun;
                Ms.appConfig.shan24Index = host.appState.input.shan;
                Ms.appConfig.jianXiang = host.appState.input.tiGua;
                for (int j = 0; j < count; j++)
                    Ms.appConfig.foundRecords[j] =
                        host.foundRecords.get(j);

                // The static FindedActivity fields are set before startActivity, so they are in
                // place when the new activity reads them.
                FindedActivity.findingActivity = host.activity;
                FindedActivity.historyRead = false;
                Intent intent = new Intent();
                intent.setClass(host, FindedActivity.class);
                host.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
