/*
 * Lists the history records from the last search, which are kept in Ms.appConfig.foundRecords,
 * with a header showing the read settings and the search conditions. A row choice is tracked in
 * selectedPosition. OnClickQiPan posts the chosen record to Ms.handler and closes this screen and
 * the static findingActivity. OnClickClear empties both the local array and the shared config,
 * then refreshes the adapter.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class FindedActivity extends Activity {

    ListView listView;
    TextView sumView;
    TextView findedView;
    TextView conditionsView;
    /**
     * -1 means no row is chosen. This class only resets it, in OnClickClear.
     */
    int selectedPosition = -1;

    HistoryRecord[] records;

    Resources resources;
    Activity activity;
    HistoryPopup popup;
    View contentView;

    /**
     * Built at field initialisation, before onCreate has loaded records.
     */
    FindedAdapter adapter = new FindedAdapter(this, this);

    /**
     * Static reference to the screen that started the search. It is finished together with this
     * one when a record is opened.
     */
    public static Activity findingActivity = null;
    public static boolean historyRead = false;

    /**
     * Replaces the shared results with an empty array rather than null, so later screens reading
     * foundRecords still get a valid length of 0.
     */
    public void OnClickClear(View v) {
        records = new HistoryRecord[0];
        selectedPosition = -1;
        Ms.appConfig.foundRecords = records;
        Ms.appConfig.findConditions = "";
        Ms.appConfig.findedInfo = "";
        findedView.setText(Ms.appConfig.findedInfo);
        conditionsView.setText(Ms.appConfig.findConditions);
        sumView.setText(resources.getString(R.string.find_finded) + 0
                + resources.getString(R.string.find_finded_count));
        adapter.notifyDataSetChanged();
    }

    public void OnClickQiPan(View v) {
        if (selectedPosition != -1) {
            Message msg = new Message();
            // Message code 3 carries the selected HistoryRecord to Ms.handler.
            msg.what = 3;
            msg.obj = records[selectedPosition];
            Ms.handler.sendMessage(msg);
            if (findingActivity != null) {
                findingActivity.finish();
            }
            this.finish();
        } else {
            Toast.makeText(this, resources.getString(R.string.find_no_select),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void OnClickReturn(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(this).inflate(R.layout.findedju, null);
        this.setContentView(this.contentView);
        activity = this;
        resources = Ms.resources;
        popup = new HistoryPopup(this, 0, 0, resources, null);
        records = Ms.appConfig.foundRecords;
        listView = (ListView) findViewById(R.id.listFinded);
        sumView = (TextView) findViewById(R.id.tvFindedSum);
        findedView = (TextView) findViewById(R.id.tvFinded);
        conditionsView = (TextView) findViewById(R.id.tvFindedConditions);
        // The two branches differ only in the prefix resource, chosen by the static historyRead
        // flag. The yuanYun and shan24 names are looked up by index in the config and separated by
        // ideographic spaces (U+3000). The jianxiang text is added only when jianXiang is true.
        String findedInfo = historyRead ? resources
                .getString(R.string.find_history_findread)
                + AppState.yuanYunNames[Ms.appConfig.yuanYunIndex]
                + "\u3000"
                + AppState.shan24Names[Ms.appConfig.shan24Index]
                + "\u3000"
                + (Ms.appConfig.jianXiang ? resources
                        .getString(R.string.jianxiang) : "") : resources
                .getString(R.string.find_cur_findread)
                + AppState.yuanYunNames[Ms.appConfig.yuanYunIndex]
                + "\u3000"
                + AppState.shan24Names[Ms.appConfig.shan24Index]
                + "\u3000"
                + (Ms.appConfig.jianXiang ? resources
                        .getString(R.string.jianxiang) : "");

        findedView.setText(findedInfo);
        this.conditionsView.setText(Ms.appConfig.findConditions);
        // The count sits between two resources. Five records give find_finded + "5" +
        // find_finded_count, the same pattern OnClickClear writes with 0.
        this.sumView.setText(resources.getString(R.string.find_finded)
                + records.length + resources.getString(R.string.find_finded_count));
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new FindedItemClickListener(this));
    }

}
