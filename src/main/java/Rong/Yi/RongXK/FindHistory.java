/*
 * Collects history-search criteria from the user and hands them back to the launching activity as
 * extras on its own launch intent. The two radio groups decide what is sent: findAll gates whether
 * any criterion is attached, and findWhere picks one of five criteria (1 name, 2 year, 3 title, 4
 * text, 5 date range), the same codes that showWhereField uses to decide which input is visible.
 * onCreate fills the year, month and day boxes with today preselected and hides the criteria
 * panel. OnClickOk validates the date range, writes the extras and finishes with
 * RESULT_FIRST_USER. OnClickCancel finishes with RESULT_OK.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

public class FindHistory extends Activity {
    /**
     * Nothing in this class assigns it. OnClickOk attaches findWhere and a criterion only when it
     * equals 1, so any other value sends just "findAll".
     */
    protected int findAll = 0; // 查找全部
    /**
     * Selects the criterion: 1 name, 2 nianMingBox year, 3 title, 4 text, 5 date range. Values
     * outside 1..5 send "findWhere" with no criterion extra.
     */
    protected int findWhere = 0; // 查找条件

    ListBox beginYearBox;
    ListBox beginMonthBox;
    ListBox beginDayBox;
    ListBox endYearBox;
    ListBox endMonthBox;
    ListBox endDayBox;

    protected EditText findNameEdit;
    protected EditText findTitleEdit;
    protected EditText findTextEdit;

    protected RadioGroup findTypeGroup;
    protected RadioGroup findWhereGroup;

    /**
     * Attached only to the begin and end year and month boxes in onCreate. The day boxes get no
     * listener.
     */
    ItemActionListener beginListener, endListener;
    ListBox nianMingBox;

    LinearLayout whereRoot;
    LinearLayout dateLayout;

    Resources resources;

    /**
     * Cancel still returns the unchanged launch intent, but with RESULT_OK, while a confirmed
     * search uses RESULT_FIRST_USER. The caller must tell the two apart by result code, not by the
     * presence of extras.
     */
    public void OnClickCancel(View v) {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    public void OnClickOk(View v) {
        DateTime fromDate = new DateTime();
        DateTime endDate = new DateTime();

        // Each box index is an offset from its first entry: year index 0 is 1900 and 200 is 2100,
        // and month and day index 0 is 1.
        final int fromYear = this.beginYearBox.getSelectedIndex()
                + 1900;
        final int fromMonth = this.beginMonthBox.getSelectedIndex() + 1;
        final int fromDay = this.beginDayBox.getSelectedIndex() + 1;
        final int toYear = this.endYearBox.getSelectedIndex() + 1900;
        final int toMonth = this.endMonthBox.getSelectedIndex() + 1;
        final int toDay = this.endDayBox.getSelectedIndex() + 1;
        // The start is set to 00:00:00 and the end to 23:59:59, so a range whose start and end are
        // the same day passes the check below and covers that whole day.
        fromDate.setDateTime(fromYear, fromMonth, fromDay, 0, 0, 0);
        endDate.setDateTime(toYear, toMonth, toDay, 23, 59, 59);
        // The order check runs whatever findWhere is, so a reversed date range blocks even a name
        // or text search. The activity stays open after the toast.
        if (fromDate.isAfter(endDate)) {
            Toast.makeText(
                    this,
                    resources
                            .getString(R.string.findju_tip_endtime_da_begintime),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Extras go onto the intent that launched this activity, so any extras the caller put
            // there are returned as well.
            Intent intent = this.getIntent();
            intent.putExtra("findAll", this.findAll);
            if (this.findAll == 1) {
                intent.putExtra("findWhere", this.findWhere);
                switch (this.findWhere) {
                case 1:
                    intent.putExtra("findName", this.findNameEdit.getText()
                            .toString().trim());
                    break;
                case 2:
                    // Converts the index back to a year the same way the date boxes do. The
                    // default index 84 set in onCreate becomes 1984.
                    intent.putExtra("findYear", this.nianMingBox
                            .getSelectedIndex() + 1900);
                    break;
                case 3:
                    intent.putExtra("findTitle", this.findTitleEdit.getText()
                            .toString().trim());
                    break;
                case 4:
                    intent.putExtra("findText", this.findTextEdit.getText()
                            .toString().trim());
                    break;
                case 5:
                    intent.putExtra("findFromYear", fromYear);
                    intent.putExtra("findFromMonth", fromMonth);
                    intent.putExtra("findFromDay", fromDay);
                    intent.putExtra("findToYear", toYear);
                    intent.putExtra("findToMonth", toMonth);
                    intent.putExtra("findToDay", toDay);
                    break;
                }
            }
            // RESULT_FIRST_USER marks a confirmed search. A reversed range never reaches this
            // line.
            setResult(RESULT_FIRST_USER, intent);
            finish();
        }

    }

    /**
     * Hides all five criterion inputs first, then shows only the one matching the code, so exactly
     * one is visible for 1..5 and none for any other value.
     */
    public final void showWhereField(int where) {
        this.nianMingBox.setVisibility(View.GONE);
        this.findNameEdit.setVisibility(View.GONE);
        this.findTitleEdit.setVisibility(View.GONE);
        this.findTextEdit.setVisibility(View.GONE);
        this.dateLayout.setVisibility(View.GONE);

        switch (where) {
        case 1:
            this.findNameEdit.setVisibility(View.VISIBLE);
            break;
        case 2:
            this.nianMingBox.setVisibility(View.VISIBLE);
            break;
        case 3:
            this.findTitleEdit.setVisibility(View.VISIBLE);
            break;
        case 4:
            this.findTextEdit.setVisibility(View.VISIBLE);
            break;
        case 5:
            this.dateLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Builds one label per day, such as "1" + cnday + " ", using the count from
     * CalendarUtil.daysInMonth. If that count is 30, the labels run from 1 to 30. Segment 0
     * refills the begin day box, 1 the end box and 2 both. Any other segment builds the list but
     * sets nothing.
     */
    public final void fillDayLists(int year, int month, int segment) {
        int days = CalendarUtil.daysInMonth(year, month);
        String[] list = new String[days];
        String suffix = resources.getString(R.string.cnday) + " ";
        for (int i = 0; i < days; i++) {
            list[i] = (i + 1) + suffix;
        }
        switch (segment) {
        case 0:
            beginDayBox.setItems(list);
            break;
        case 1:
            endDayBox.setItems(list);
            break;
        case 2:
            beginDayBox.setItems(list);
            endDayBox.setItems(list);
            break;
        }
    }

    /**
     * Both ranges start at today. Years cover 1900..2100 in 201 entries, so the selected index is
     * the current year minus 1900, and the month and day indexes are one less than their values.
     */
    private void fillSpinners() {
        String[] list = new String[201];
        DateTime now = new DateTime();
        for (int i = 1900; i <= 2100; i++) {
            list[i - 1900] = "" + i;
        }
        beginYearBox.setItems(list);
        endYearBox.setItems(list);
        beginYearBox.setSelectedIndex(now.getYear() - 1900);
        endYearBox.setSelectedIndex(now.getYear() - 1900);
        list = new String[12];
        String suffix = resources.getString(R.string.cnmonth) + " ";
        for (int i = 0; i < 12; i++) {
            list[i] = (i + 1) + suffix;
        }
        beginMonthBox.setItems(list);
        endMonthBox.setItems(list);
        beginMonthBox.setSelectedIndex(now.getMonth() - 1);
        endMonthBox.setSelectedIndex(now.getMonth() - 1);
        // Day items must exist before a day index is selected, and the current month's length
        // bounds that index.
        fillDayLists(now.getYear(), now.getMonth(), 2);
        beginDayBox.setSelectedIndex(now.getDay() - 1);
        endDayBox.setSelectedIndex(now.getDay() - 1);
    }

    public final void setWhereHidden(boolean hidden) {
        if (hidden) {
            whereRoot.setVisibility(LinearLayout.GONE);
        } else {
            whereRoot.setVisibility(LinearLayout.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.openhistory_find);
        // Resources come from the shared Ms holder rather than from this activity.
        resources = Ms.resources;
        beginListener = new FindHistoryDateListener(this);
        endListener = new EndDateListener(this);
        nianMingBox = (ListBox) this.findViewById(R.id.listNianMing);
        findNameEdit = (EditText) this.findViewById(R.id.openhistory_findname);
        findTitleEdit = (EditText) this
                .findViewById(R.id.openhistory_findtitle);
        findTextEdit = (EditText) this.findViewById(R.id.openhistory_findtext);
        findTypeGroup = (RadioGroup) this.findViewById(R.id.findHistoryGroup);
        findWhereGroup = (RadioGroup) this.findViewById(R.id.findHistoryWhere);
        dateLayout = (LinearLayout) this
                .findViewById(R.id.openhistory_find_date_layout);
        beginYearBox = (ListBox) this.findViewById(R.id.findBeginYear);
        beginMonthBox = (ListBox) this.findViewById(R.id.findBeginMonth);
        beginDayBox = (ListBox) this.findViewById(R.id.findBeginDay);
        endYearBox = (ListBox) this.findViewById(R.id.findEndYear);
        endMonthBox = (ListBox) this.findViewById(R.id.findEndMonth);
        endDayBox = (ListBox) this.findViewById(R.id.findEndDay);
        whereRoot = (LinearLayout) this
                .findViewById(R.id.openhistory_where_root);
        beginYearBox.setListener(beginListener);
        beginMonthBox.setListener(beginListener);
        endYearBox.setListener(endListener);
        endMonthBox.setListener(endListener);
        // Builds the same 1900..2100 labels as fillSpinners for the single-year criterion box.
        String[] list = new String[2100 - 1900 + 1];
        for (int i = 1900; i <= 2100; i++) {
            list[i - 1900] = "" + i;
        }
        nianMingBox.setItems(list);
        nianMingBox.setSelectedIndex(84);
        this.fillSpinners();

        // The criteria panel starts hidden.
        this.setWhereHidden(true);

        // Registered after the boxes are filled and the panel is hidden. Each listener receives
        // this activity.
        this.findTypeGroup
                .setOnCheckedChangeListener(new FindTypeChangeListener(this));
        this.findWhereGroup
                .setOnCheckedChangeListener(new FindWhereChangeListener(this));
    }

}
