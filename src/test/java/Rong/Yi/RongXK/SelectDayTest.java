/*
 * Drives SelectDayActivity through whole user paths, from the search form to the hit list and back
 * to Ms's chart. Each test launches Ms fresh and opens item 3 of its tool list. It fills the form
 * with the Screens helpers and presses buttons by their labels. Each started FindedActivity is
 * taken with Screens.next. Results are read from the screens and from static state such as
 * Ms.qiPanChart and Ms.appConfig, so the order of presses within a test matters.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 择日 from Ms's tools list: the form, the search, the hit list with its preview, opening a hit on
 * the main chart, the last hit list, and the way back. The search range 2024-03-01..03 has day
 * stars (center) 七, 八, 九 (甲子 day after 雨水 starts 七赤), so 坎 (center + 5) holds 三, 四, 五
 * and 离 (center + 4) holds 二, 三, 四.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class SelectDayTest {

	@Test
	public void formDayListsAndSlots() throws Exception {
		// Year boxes count from 1900, so 2023 - 1900 selects 2023; month index 1 is February.
		SelectDayActivity sd = Screens.openTool((Ms) Screens.launch().get(), 3);
		Screens.pick(sd.beginYearBox, 2023 - 1900);
		Screens.pick(sd.beginMonthBox, 1);
		Screens.pick(sd.endYearBox, 2024 - 1900);
		Screens.pick(sd.endMonthBox, 1);
		// The 2023 February list has 28 days and the leap-year 2024 one has 29, so each day box is
		// rebuilt from its own year and month.
		assertEquals(28, sd.beginDayBox.items.length);
		assertEquals(29, sd.endDayBox.items.length);
		// Day texts carry a trailing space, and after the month change the selected end day is the
		// first one.
		assertEquals("1日 ", sd.endDayBox.getSelectedText());

		Screens.star(sd, 0, sd.yearBox, 3);
		Screens.star(sd, 1, sd.dayBox, 5);
		// The year star given to slot 0 is not kept: the year box reads 无 while slot 1 is on show
		// and again once slot 0 is picked in the palace spinner.
		assertEquals("无", sd.yearBox.getSelectedText());
		Screens.pick(sd.gongSpinner, 0);
		assertEquals("无", sd.yearBox.getSelectedText());
		Screens.star(sd, 9, sd.hourBox, 2);
		Screens.pick(sd.gongSpinner, 1);
		// Switching the spinner back to slot 1 reloads its boxes, so the day star item 5 set
		// earlier shows as 五黄.
		assertEquals("五黄", sd.dayBox.getSelectedText());
		// 清除本宫 clears only the slot on show, so slot 9 stays active; 全部清除 then clears every slot.
		Screens.press(sd, "清除本宫");
		assertEquals("无", sd.dayBox.getSelectedText());
		assertFalse(sd.selections[1].active);
		assertTrue(sd.selections[9].active);
		Screens.press(sd, "全部清除");
		for (SlotSelection s : sd.selections) {
			assertFalse(s.active);
		}
	}

	@Test
	public void startSearchesAndCancelStopsIt() throws Exception {
		SelectDayActivity sd = Screens.openTool((Ms) Screens.launch().get(), 3);
		// With no slot set, the search does not start and only a toast appears.
		Screens.press(sd, "开始查找");
		assertEquals("请至少选择一个查找条件", ShadowToast.getTextOfLatestToast());
		Screens.star(sd, 1, sd.dayBox, 5);
		// A starred slot 1 still counts as no condition once slot 0 is picked in the palace
		// spinner, and no activity is started.
		Screens.pick(sd.gongSpinner, 0);
		ShadowToast.reset();
		Screens.press(sd, "开始查找");
		assertEquals("请至少选择一个查找条件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sd).peekNextStartedActivity());

		// Only 03-03 puts 五 in 坎, so the total reads 3 and the found count reads 1.
		Screens.range(sd, 2024, 3, 1, 2024, 3, 3);
		Screens.star(sd, 1, sd.dayBox, 5);
		Screens.press(sd, "开始查找");
		Screens.next(sd);
		// Screens.next takes the started hit list, and by then the progress dialog is gone.
		assertFalse(sd.progressDialog.isShowing());
		assertEquals("3　个", sd.totalCountView.getText().toString());
		assertEquals("1　个", sd.findedCountView.getText().toString());

		// 1900..2024 in 刻 steps is millions of steps: the cancel button, then Back, stop it early.
		Screens.pick(sd.beginYearBox, 0);
		Screens.star(sd, 1, sd.keBox, 1);
		Screens.press(sd, "开始查找");
		((AlertDialog) sd.progressDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(sd.progressDialog.isShowing());
		((FindedActivity) Screens.next(sd)).finish();
		assertTrue(Integer.parseInt(sd.totalCountView.getText().toString().replace("　个", "")) < 100000);
		Screens.press(sd, "开始查找");
		// Back on the progress dialog sets cancelFlag[0] and likewise ends in the hit list.
		sd.progressDialog.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(sd.cancelFlag[0]);
		assertTrue(Screens.next(sd) instanceof FindedActivity);
	}

	@Test
	public void hitListPreviewsAndClears() throws Exception {
		SelectDayActivity sd = Screens.openTool((Ms) Screens.launch().get(), 3);
		Screens.range(sd, 2024, 3, 1, 2024, 3, 3);
		Screens.star(sd, 1, sd.dayBox, 5);
		Screens.star(sd, 9, sd.dayBox, 3);
		Screens.press(sd, "开始查找");
		FindedActivity fa = Screens.next(sd);
		View root = fa.getWindow().getDecorView();
		String shown = Screens.texts(root);
		// Conditions of different slots are joined with 或, and hits are listed in time order:
		// 03-02 for 离 at 三 and 03-03 for 坎 at 五.
		assertTrue(shown, shown.contains("{坎一宫=[日星=5]}或{离九宫=[日星=3]}\n共找到2局\n1.\n2024年03月02日00时00分\n2.\n2024年03月03日00时00分"));

		// A row click opens the preview popup on that hit, numbered as position over total.
		Screens.click(fa.listView, 0);
		View pop = fa.popup.getContentView();
		assertTrue(fa.popup.isShowing());
		assertEquals("1/2", Screens.text(pop, R.id.findNumText));
		assertEquals("2024年03月02日00时00分", Screens.text(pop, R.id.xkZB));
		pop.findViewById(R.id.nextFind).performClick();
		assertEquals("2/2", Screens.text(pop, R.id.findNumText));
		assertEquals("2024年03月03日00时00分", Screens.text(pop, R.id.xkZB));
		// Next on the last hit only shows a toast, and prev then returns to 1/2.
		pop.findViewById(R.id.nextFind).performClick();
		assertEquals("已经是最后一个了", ShadowToast.getTextOfLatestToast());
		pop.findViewById(R.id.prevFind).performClick();
		assertEquals("1/2", Screens.text(pop, R.id.findNumText));
		pop.findViewById(R.id.historyFindClose).performClick();
		assertFalse(fa.popup.isShowing());

		// 清除 empties the list, the count and the condition text together.
		Screens.press(fa, "清除");
		assertEquals(0, fa.listView.getAdapter().getCount());
		assertEquals("共找到0局", Screens.text(root, R.id.tvFindedSum));
		assertEquals("", Screens.text(root, R.id.tvFindedConditions));
		// the hit picked before the clearing is gone with it
		Screens.press(fa, "起盘");
		assertEquals("请先选择一局", ShadowToast.getTextOfLatestToast());
		assertFalse(fa.isFinishing());
	}

	@Test
	public void hitOpensOnTheMainChart() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// These choices are made on Ms before the tool opens, and they still show on the chart
		// after a hit is opened there.
		Screens.pick(ms.yunListBox, 3);
		Screens.pick((ListBox) ms.findViewById(R.id.listSX), 3);
		((CheckBox) ms.findViewById(R.id.chkJianXiang)).performClick();
		ShadowLooper.idleMainLooper();
		SelectDayActivity sd = Screens.openTool(ms, 3);
		Screens.range(sd, 2024, 3, 1, 2024, 3, 3);
		Screens.star(sd, 1, sd.dayBox, 5);
		Screens.press(sd, "开始查找");
		FindedActivity fa = Screens.next(sd);
		// 起盘 with no hit chosen shows a toast and keeps the list open.
		Screens.press(fa, "起盘");
		assertEquals("请先选择一局", ShadowToast.getTextOfLatestToast());
		assertFalse(fa.isFinishing());

		Screens.click(fa.listView, 0);
		// Closing the preview keeps the row chosen, so 起盘 finishes both the list and the search
		// screen and sets the chart to the only hit, 03-03.
		fa.popup.getContentView().findViewById(R.id.historyFindClose).performClick();
		Screens.press(fa, "起盘");
		assertTrue(fa.isFinishing());
		assertTrue(sd.isFinishing());
		assertEquals("2024年03月03日00时00分", Screens.text(ms, R.id.xkZB));
		String yunShan = Screens.text(ms, R.id.xkYunSX);
		assertTrue(yunShan, yunShan.startsWith("四运　替卦　丑　"));
		assertEquals("2024-03-03 00:00:00", Ms.qiPanChart.input.zbTime.format());
	}

	@Test
	public void historyReopensTheLastHits() throws Exception {
		Ms.appConfig = new AppConfig(); // as in a fresh process: no search yet
		SelectDayActivity sd = Screens.openTool((Ms) Screens.launch().get(), 3);
		// With no saved search, 上次结果 only shows a toast and starts nothing.
		Screens.press(sd, "上次结果");
		assertEquals("没有上次查找的结果", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sd).peekNextStartedActivity());

		Screens.range(sd, 2024, 3, 1, 2024, 3, 3);
		Screens.star(sd, 9, sd.dayBox, 3);
		Screens.press(sd, "开始查找");
		// The single hit, 03-02 for 离 at 三, is kept after the list closes, and 上次结果 reopens it
		// under a 上次查找： heading.
		Screens.next(sd).finish();
		Screens.press(sd, "上次结果");
		FindedActivity fa = Screens.next(sd);
		String shown = Screens.texts(fa.getWindow().getDecorView());
		assertTrue(shown, shown.startsWith("上次查找：") && shown.contains("共找到1局\n1.\n2024年03月02日00时00分"));
	}

	@Test
	public void returnFromEachScreen() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		SelectDayActivity sd = Screens.openTool(ms, 3);
		Screens.range(sd, 2024, 3, 1, 2024, 3, 3);
		Screens.star(sd, 1, sd.dayBox, 5);
		Screens.press(sd, "开始查找");
		FindedActivity fa = Screens.next(sd);
		Screens.click(fa.listView, 0);
		fa.popup.getContentView().findViewById(R.id.historyFindClose).performClick();
		assertFalse(fa.popup.isShowing());
		// 返回 leaves only the current screen, one level at a time, and Ms stays open.
		Screens.press(fa, "返回");
		assertTrue(fa.isFinishing());
		assertFalse(sd.isFinishing());
		Screens.press(sd, "返回");
		assertTrue(sd.isFinishing());
		assertFalse(ms.isFinishing());
	}
}
