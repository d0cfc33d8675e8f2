/*
 * Redraws a saved chart in a popup by rebuilding an AppState from stored inputs and painting the
 * board grid and text panels from it. There are two entry points. showRecords walks an in-memory
 * HistoryRecord array with previous and next buttons, while showFromDatabase loads one table row,
 * unpacks its packed settings and fills the save form. Both paths fill appState.input, run
 * applyInput, computeTimeStars and computeNianMingStars, then build a new DaGuaGridAdapter
 * highlighted at the input's yun. The constructor inflates the layout and creates appState, which
 * every other method relies on.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public final class HistoryPopup extends PopupWindow {
   // contentView
   protected static View layout;
   protected Activity activity;
   protected Resources resources;

   // gridview
   protected GridViewTouch boardGrid;
   /**
    * Shared by all instances and passed to each DaGuaGridAdapter built here.
    */
   public static int[] colorIndex = { 0, 0, 0, 0, 0, 0, 4, 4 };
   DaGuaGridAdapter boardAdapter;

   LinearLayout readmeLayout;
   LinearLayout findPrevNextLayout;

   LinearLayout saveJuLayout;
   LinearLayout keyinLayout;
   TextView saveJuToggle;
   TextView keyinToggle;
   ListBox gongList;
   SubScrollView scrollLayout;

   // jujie
   TextView jujieToggle;
   SubScrollView jujieScroll;
   private TextView jujieText;

   protected EditText juTitleEdit;
   protected EditText juMemEdit;
   protected EditText juNameEdit;
   RadioGroup sexGroup;

   protected SubScrollView juTitleScroll;
   protected SubScrollView juMemScroll;
   protected ScrollView mainScroll;
   private int animDuration = 1700;

   /**
    * The row id last given to showFromDatabase, or -1 before that.
    */
   int savedId = -1;

   Button nextButton;
   Button prevButton;
   Button closeButton;
   /**
    * Assigned only in showRecords, while showCurrentRecord writes to it, so record navigation must
    * start through showRecords.
    */
   TextView findNumText;
   /**
    * The array handed to showRecords, kept as the same reference; showPrevious and showNext clamp
    * currentIndex to 0 through length - 1.
    */
   HistoryRecord[] historyRecords = null;
   int currentIndex = 0;

   protected AppState appState;
   public Handler handler = null;

   /**
    * Inflates the layout, looks up its views and wires buttons, toggles and the palace list to
    * listener objects that each receive this popup. Each nested SubScrollView gets mainScroll as
    * its parentScrollView. The list is filled from a string array, and its first item is selected
    * before appState is created with the reminder minutes from Ms.reminderSettings.
    */
   public HistoryPopup(Activity activity, int width, int height, Resources resources, Handler handler) {
      super(activity);
      this.activity = activity;
      this.resources = resources;
      LayoutInflater inflater = LayoutInflater.from(activity);
      layout = inflater.inflate(R.layout.historyqipan, null);
      setContentView(layout);
      this.handler = handler;
      setWidth(width);
      setHeight(height);
      mainScroll = (ScrollView) layout.findViewById(R.id.mainScroll);
      boardGrid = (GridViewTouch) layout.findViewById(R.id.gridView9Gong);
      readmeLayout = (LinearLayout) layout.findViewById(R.id.readmeLineary);
      findPrevNextLayout = (LinearLayout) layout.findViewById(R.id.findPrevNext);
      saveJuLayout = (LinearLayout) layout.findViewById(R.id.saveJuLineary);
      keyinLayout = (LinearLayout) layout.findViewById(R.id.keyinLayout);
      gongList = (ListBox) layout.findViewById(R.id.listGong);

      scrollLayout = (SubScrollView) layout.findViewById(R.id.scrollLayout);
      scrollLayout.parentScrollView = mainScroll;

      jujieScroll = (SubScrollView) layout.findViewById(R.id.tvJuJieScroll);
      jujieScroll.parentScrollView = mainScroll;

      jujieText = (TextView) layout.findViewById(R.id.tvjujie);

      saveJuToggle = (TextView) layout.findViewById(R.id.isshow_saveju_layout);
      keyinToggle = (TextView) layout.findViewById(R.id.isshow_keyin_layout);
      jujieToggle = (TextView) layout.findViewById(R.id.isshow_jujie_layout);

      juTitleScroll = (SubScrollView) saveJuLayout.findViewById(R.id.ju_title_contentScroll);
      juTitleScroll.parentScrollView = mainScroll;
      juMemScroll = (SubScrollView) saveJuLayout.findViewById(R.id.ju_mem_contentScroll);
      juMemScroll.parentScrollView = mainScroll;
      juTitleEdit = (EditText) saveJuLayout.findViewById(R.id.ju_title_content);
      juMemEdit = (EditText) saveJuLayout.findViewById(R.id.ju_mem_content);
      juNameEdit = (EditText) saveJuLayout.findViewById(R.id.ju_name_title_content);
      sexGroup = (RadioGroup) saveJuLayout.findViewById(R.id.mxbGroup);

      ((Button) layout.findViewById(R.id.saveOk)).setOnClickListener(new SaveOkListener(this));

      ((Button) layout.findViewById(R.id.saveClear)).setOnClickListener(new SaveClearListener(this));

      ((Button) layout.findViewById(R.id.btnReturn)).setOnClickListener(new ReturnListener(this));

      saveJuToggle.setOnClickListener(new SaveJuToggleListener(this));
      keyinToggle.setOnClickListener(new KeyinToggleListener(this));
      jujieToggle.setOnClickListener(new JujieToggleListener(this));
      gongList.setListener(new GongSelectListener(this));
      gongList.setItems(this.resources.getStringArray(R.array.xyGong)); // 把item显示在listbox上

      gongList.setSelectedIndex(0);
      appState = new AppState(activity, this.resources, Ms.reminderSettings.keMinutes);
   }

   /**
    * Copies the current record's yun, mountain and tiGua into appState.input, sets both fly-star
    * values to 0 and gender to 1, and gives the other two times new default DateTime objects. It
    * runs the same computations as showFromDatabase, without flying stars, then redraws. The
    * counter is 1-based, so currentIndex 2 of 5 records shows 3/5.
    */
   private void showCurrentRecord() {
      HistoryRecord r = historyRecords[currentIndex];
      appState.input.yun = r.yun;
      appState.input.shan = r.shan;
      appState.input.tiGua = r.tiGua;
      appState.input.rz1 = 0;
      appState.input.rz2 = 0;
      appState.input.gender = 1;
      appState.input.zbTime = new DateTime(r.time);
      appState.input.qiPanTime = new DateTime();
      appState.input.nmTime = new DateTime();
      appState.applyInput(appState.input);
      appState.computeTimeStars(appState.input.zbTime);
      appState.computeNianMingStars(appState.input.nmTime, appState.input.gender);
      Ms.showGongImages(resources, layout, appState);
      Ms.fillQiPanText(resources, layout, appState);
      boardAdapter = new DaGuaGridAdapter(activity, resources, appState.palaces, colorIndex, false);
      boardAdapter.setHighlightIndex(appState.input.yun);
      boardGrid.setAdapter(boardAdapter);
      findNumText.setText(String.format("%d/%d", currentIndex + 1, historyRecords.length));
   }

   public final void OnClickReturn() {
      HistoryPopup.this.dismiss();
   }

   /**
    * A non-negative pos must index appState.palaces; any negative value hides the panel instead.
    */
   public final void showGong(int pos) {
      if (pos >= 0) {
         keyinLayout.setVisibility(View.VISIBLE);
         KeYing.fillTexts(this.resources, keyinLayout, appState.palaces[pos]);
      } else {
         keyinLayout.setVisibility(View.GONE);
      }
   }

   /**
    * Shows the popup centred on parent and switches to navigation mode by hiding the readme and
    * the return button. It then looks up the navigation controls and draws the record at index. rs
    * must be non-empty and index inside it, or showCurrentRecord throws.
    */
   public final void showRecords(View parent, HistoryRecord[] rs, int index) {
      this.setBackgroundDrawable(new BitmapDrawable());
      this.setFocusable(true);
      this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
      this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      this.showAtLocation(parent, Gravity.CENTER, 0, 0);

      readmeLayout.setVisibility(View.GONE);
      findPrevNextLayout.setVisibility(View.VISIBLE);
      historyRecords = rs;
      currentIndex = index;
      Button btnClose = (Button) layout.findViewById(R.id.btnReturn);
      btnClose.setVisibility(View.GONE);
      prevButton = (Button) layout.findViewById(R.id.prevFind);
      nextButton = (Button) layout.findViewById(R.id.nextFind);
      closeButton = (Button) layout.findViewById(R.id.historyFindClose);
      findNumText = (TextView) layout.findViewById(R.id.findNumText);
      prevButton.setOnClickListener(new PrevFindListener(this));
      nextButton.setOnClickListener(new NextFindListener(this));
      closeButton.setOnClickListener(new FindCloseListener(this));
      showCurrentRecord();
   }

   /**
    * At the first record the index is put back to 0 and a toast is shown; nothing is redrawn.
    */
   public final void showPrevious() {
      currentIndex--;
      if (currentIndex < 0) {
         currentIndex = 0;
         Toast.makeText(activity, "已经是第一个了", Toast.LENGTH_SHORT).show();
      } else {
         showCurrentRecord();
      }
   }

   /**
    * Mirrors showPrevious at the upper end: the index is clamped to the last record and only a
    * toast is shown.
    */
   public final void showNext() {
      currentIndex++;
      if (currentIndex >= historyRecords.length) {
         currentIndex = historyRecords.length - 1;
         Toast.makeText(activity, "已经是最后一个了", Toast.LENGTH_SHORT).show();
      } else {
         showCurrentRecord();
      }
   }

   /**
    * Shows the popup and loads the chart stored under rowId. A rowId of -1 skips the query and
    * redraws from whatever appState.input already holds. Any exception while reading is logged,
    * and the redraw still runs with the fields set so far.
    */
   public final void showFromDatabase(View parent, SQLiteDatabase db, int rowId) {
      this.setBackgroundDrawable(new BitmapDrawable());
      this.setFocusable(true);
      this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
      this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      this.showAtLocation(parent, Gravity.CENTER, 0, 0);
      this.savedId = rowId;

      findPrevNextLayout.setVisibility(View.GONE);
      DateTime t = new DateTime();
      try {
         if (rowId != -1) {
            String args = "select * from " + DbConfig.xkTable + "  where " +
                  "  _id=" + rowId;
            Cursor cursor = db.rawQuery(args, null);
            // Columns are read by position and only the first row is used: 1 holds the packed
            // settings, 2 the time for qiPanTime, 3 the time for zbTime, 4 the first argument of
            // nmTime, and 5, 6 and 7 the name, title and memo.
            if (cursor != null && cursor.getCount() > 0) {
               cursor.moveToFirst();
               t.setMillis(cursor.getLong(2));
               // 各项设置按位打包在一个整数里
               int ju = cursor.getInt(1);
               juTitleEdit.setText(cursor.getString(6)); // 标题
               juMemEdit.setText(cursor.getString(7));
               juNameEdit.setText(cursor.getString(5));
               // Four bits a field (five for the mountain at 16-20, yun at 24). 0x3051201 gives yun 3,
               // mountain 5, tiGua true, year star 2, month star 0 and sex 1. tiGua is true only
               // when its nibble is exactly 1.
               appState.input.yun = ju >> 24 & 0x0f;
               appState.input.shan = ju >> 16 & 0x1f;
               appState.input.tiGua = (ju >> 12 & 0x0f) == 1;
               appState.input.rz1 = ju >> 8 & 0x0f;
               appState.input.rz2 = ju >> 4 & 0x0f;
               appState.input.gender = ju & 0x0f;
               appState.input.zbTime = new DateTime(cursor.getLong(3));
               appState.input.qiPanTime = new DateTime(cursor.getLong(2));
               // Only the first argument comes from the row; the other five are fixed at 6.
               appState.input.nmTime = new DateTime(cursor.getInt(4), 6, 6, 6, 6, 6);
               // Any stored value other than 1 checks the second button.
               if (appState.input.gender == 1) {
                  sexGroup.check(R.id.mradioXBNan); // 男
               } else {
                  sexGroup.check(R.id.mradioXBNv);
               }
            }
            if (cursor != null) cursor.close();
         }
      } catch (Exception e) {
         CalendarUtil.logError();
      }
      appState.applyInput(appState.input);
      appState.computeTimeStars(appState.input.zbTime);
      appState.computeNianMingStars(appState.input.nmTime, appState.input.gender);
      // Both values are stored one-based with 0 meaning none, so a stored 2 passes index 1.
      if (appState.input.rz1 > 0) // fly year star
         appState.flyYearStars(appState.input.rz1 - 1);
      if (appState.input.rz2 > 0) // fly month star
         appState.flyMonthStars(appState.input.rz2 - 1);
      // Runs after all the computations above, and the grid adapter is rebuilt rather than updated
      // for each load.
      Ms.showQiPanDetail(resources, layout, appState);
      boardAdapter = new DaGuaGridAdapter(activity, resources, appState.palaces, colorIndex, false);
      boardAdapter.setHighlightIndex(appState.input.yun);
      boardGrid.setAdapter(boardAdapter);
   }
}
