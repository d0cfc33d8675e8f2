package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 择日 from Ms's tools list: the form, the search, the hit list with its preview, opening a hit on
 * the main chart, the last hit list, and the way back. The search range 2024-03-01..03 has day
 * stars (center) 七, 八, 九 (甲子 day after 雨水 starts 七赤), so 坎 (center + 5) holds 三, 四, 五
 * and 离 (center + 4) holds 二, 三, 四.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class SelectDayTest {

	static SelectDayActivity openForm(Ms ms) {
		AdapterView<?> tools = ms.toolMenuPopup.listView;
		tools.performItemClick(tools.getAdapter().getView(3, null, tools), 3, 3);
		ShadowLooper.idleMainLooper();
		return Robolectric.buildActivity(SelectDayActivity.class, shadowOf(ms).getNextStartedActivity()).setup().get();
	}

	static SelectDayActivity openForm() throws Exception {
		return openForm((Ms) Screens.launch().get());
	}

	/** Opens the box's list and taps row. */
	static void pick(ListBox box, int row) {
		box.button.performClick();
		ShadowLooper.idleMainLooper();
		box.listView.performItemClick(null, row, row);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the shown button with this label. */
	static void press(Activity a, String label) {
		Button b = find(a.getWindow().getDecorView(), label);
		assertTrue(label, b != null);
		b.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Button find(View v, String label) {
		if (v instanceof Button && label.contentEquals(((Button) v).getText()) && v.isShown()) {
			return (Button) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = find(((ViewGroup) v).getChildAt(i), label);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	static void range(SelectDayActivity sd, int y1, int m1, int d1, int y2, int m2, int d2) {
		pick(sd.beginYearBox, y1 - 1900);
		pick(sd.beginMonthBox, m1 - 1);
		pick(sd.beginDayBox, d1 - 1);
		pick(sd.endYearBox, y2 - 1900);
		pick(sd.endMonthBox, m2 - 1);
		pick(sd.endDayBox, d2 - 1);
	}

	/** Picks the palace row (0 任意宫, 1..9 坎..离), then the star (1 一白 .. 9 九紫) in one box. */
	static void star(SelectDayActivity sd, int gong, ListBox box, int xing) {
		pick(sd.gongSpinner, gong);
		pick(box, xing);
	}

	/** Presses 开始查找, waits for the worker and brings up the hit list it starts. */
	static FindedActivity search(SelectDayActivity sd) throws Exception {
		press(sd, "开始查找");
		return awaitList(sd);
	}

	static FindedActivity awaitList(SelectDayActivity sd) throws Exception {
		for (int i = 0; i < 4000 && shadowOf(sd).peekNextStartedActivity() == null; i++) {
			Thread.sleep(5);
			ShadowLooper.idleMainLooper();
		}
		Intent next = shadowOf(sd).getNextStartedActivity();
		assertEquals(FindedActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FindedActivity.class, next).setup().get();
	}

	/** The hits of the last search, "yyyy-MM-dd HH:mm:ss" each. */
	static List<String> hits() {
		List<String> l = new ArrayList<String>();
		for (HistoryRecord r : Ms.appConfig.foundRecords) {
			l.add(new DateTime(r.time).format());
		}
		return l;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void formDayListsAndSlots() throws Exception {
		SelectDayActivity sd = openForm();
		pick(sd.beginYearBox, 2023 - 1900);
		pick(sd.beginMonthBox, 1);
		pick(sd.endYearBox, 2024 - 1900);
		pick(sd.endMonthBox, 1);
		assertEquals(28, sd.beginDayBox.items.length);
		assertEquals(29, sd.endDayBox.items.length);
		assertEquals("1日 ", sd.endDayBox.getSelectedText());

		star(sd, 0, sd.yearBox, 3);
		star(sd, 1, sd.dayBox, 5);
		assertEquals("无", sd.yearBox.getSelectedText());
		pick(sd.gongSpinner, 0);
		assertEquals("无", sd.yearBox.getSelectedText());
		star(sd, 9, sd.hourBox, 2);
		pick(sd.gongSpinner, 1);
		assertEquals("五黄", sd.dayBox.getSelectedText());
		Screens.shoot(sd.getWindow().getDecorView(), "selectday-form");
		press(sd, "清除本宫");
		assertEquals("无", sd.dayBox.getSelectedText());
		assertFalse(sd.selections[1].active);
		assertTrue(sd.selections[9].active);
		press(sd, "全部清除");
		for (SlotSelection s : sd.selections) {
			assertFalse(s.active);
		}
	}

	@Test
	public void startSearchesAndCancelStopsIt() throws Exception {
		SelectDayActivity sd = openForm();
		press(sd, "开始查找");
		assertEquals("请至少选择一个查找条件", ShadowToast.getTextOfLatestToast());
		star(sd, 1, sd.dayBox, 5);
		pick(sd.gongSpinner, 0);
		ShadowToast.reset();
		press(sd, "开始查找");
		assertEquals("请至少选择一个查找条件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sd).peekNextStartedActivity());

		range(sd, 2024, 3, 1, 2024, 3, 3);
		star(sd, 1, sd.dayBox, 5);
		search(sd);
		assertFalse(sd.progressDialog.isShowing());
		assertEquals("3　个", sd.totalCountView.getText().toString());
		assertEquals("1　个", sd.findedCountView.getText().toString());

		// 1900..2024 in 刻 steps is millions of steps: the cancel button, then Back, stop it early.
		pick(sd.beginYearBox, 0);
		star(sd, 1, sd.keBox, 1);
		press(sd, "开始查找");
		Screens.shoot(sd.progressDialog.getWindow().getDecorView(), "selectday-progress");
		((AlertDialog) sd.progressDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(sd.progressDialog.isShowing());
		awaitList(sd).finish();
		assertTrue(Integer.parseInt(sd.totalCountView.getText().toString().replace("　个", "")) < 100000);
		press(sd, "开始查找");
		sd.progressDialog.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(sd.cancelFlag[0]);
		awaitList(sd);
	}

	@Test
	public void hitListPreviewsAndClears() throws Exception {
		SelectDayActivity sd = openForm();
		range(sd, 2024, 3, 1, 2024, 3, 3);
		star(sd, 1, sd.dayBox, 5);
		star(sd, 9, sd.dayBox, 3);
		FindedActivity fa = search(sd);
		View root = fa.getWindow().getDecorView();
		String shown = Screens.texts(root);
		assertTrue(shown, shown.contains("{坎一宫=[日星=5]}或{离九宫=[日星=3]}\n共找到2局\n1.\n2024年03月02日00时00分\n2.\n2024年03月03日00时00分"));
		Screens.shoot(root, "selectday-list");

		fa.listView.performItemClick(fa.listView.getAdapter().getView(0, null, fa.listView), 0, 0);
		ShadowLooper.idleMainLooper();
		View pop = fa.popup.getContentView();
		assertTrue(fa.popup.isShowing());
		assertEquals("1/2", text(pop, R.id.findNumText));
		assertEquals("2024年03月02日00时00分", text(pop, R.id.xkZB));
		pop.findViewById(R.id.nextFind).performClick();
		assertEquals("2/2", text(pop, R.id.findNumText));
		assertEquals("2024年03月03日00时00分", text(pop, R.id.xkZB));
		ShadowLooper.idleMainLooper();
		Screens.shoot(pop.getRootView(), "selectday-preview");
		pop.findViewById(R.id.nextFind).performClick();
		assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
		pop.findViewById(R.id.prevFind).performClick();
		assertEquals("1/2", text(pop, R.id.findNumText));
		pop.findViewById(R.id.historyFindClose).performClick();
		assertFalse(fa.popup.isShowing());

		press(fa, "清除");
		assertEquals(0, fa.listView.getAdapter().getCount());
		assertEquals("共找到0局", text(root, R.id.tvFindedSum));
		assertEquals("", text(root, R.id.tvFindedConditions));
	}

	@Test
	public void hitOpensOnTheMainChart() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		pick(ms.yunListBox, 3);
		pick((ListBox) ms.findViewById(R.id.listSX), 3);
		((CheckBox) ms.findViewById(R.id.chkJianXiang)).performClick();
		ShadowLooper.idleMainLooper();
		SelectDayActivity sd = openForm(ms);
		range(sd, 2024, 3, 1, 2024, 3, 3);
		star(sd, 1, sd.dayBox, 5);
		FindedActivity fa = search(sd);
		press(fa, "起盘");
		assertEquals("请先选择一局", ShadowToast.getTextOfLatestToast());
		assertFalse(fa.isFinishing());

		fa.listView.performItemClick(fa.listView.getAdapter().getView(0, null, fa.listView), 0, 0);
		fa.popup.getContentView().findViewById(R.id.historyFindClose).performClick();
		press(fa, "起盘");
		assertTrue(fa.isFinishing());
		assertTrue(sd.isFinishing());
		assertEquals("2024年03月03日00时00分", text(ms.getWindow().getDecorView(), R.id.xkZB));
		String yunShan = text(ms.getWindow().getDecorView(), R.id.xkYunSX);
		assertTrue(yunShan, yunShan.startsWith("四运　替卦　丑　"));
		assertEquals("2024-03-03 00:00:00", Ms.qiPanChart.input.zbTime.format());
	}

	@Test
	public void historyReopensTheLastHits() throws Exception {
		Ms.appConfig = new AppConfig(); // as in a fresh process: no search yet
		SelectDayActivity sd = openForm();
		press(sd, "上次结果");
		assertEquals("没有上次查找的结果", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sd).peekNextStartedActivity());

		range(sd, 2024, 3, 1, 2024, 3, 3);
		star(sd, 9, sd.dayBox, 3);
		search(sd).finish();
		press(sd, "上次结果");
		FindedActivity fa = Robolectric.buildActivity(FindedActivity.class, shadowOf(sd).getNextStartedActivity()).setup().get();
		String shown = Screens.texts(fa.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("上次查找：") && shown.contains("共找到1局\n1.\n2024年03月02日00时00分"));
	}

	@Test
	public void returnFromEachScreen() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		SelectDayActivity sd = openForm(ms);
		range(sd, 2024, 3, 1, 2024, 3, 3);
		star(sd, 1, sd.dayBox, 5);
		FindedActivity fa = search(sd);
		fa.listView.performItemClick(fa.listView.getAdapter().getView(0, null, fa.listView), 0, 0);
		fa.popup.getContentView().findViewById(R.id.historyFindClose).performClick();
		assertFalse(fa.popup.isShowing());
		press(fa, "返回");
		assertTrue(fa.isFinishing());
		assertFalse(sd.isFinishing());
		press(sd, "返回");
		assertTrue(sd.isFinishing());
		assertFalse(ms.isFinishing());
	}
}
