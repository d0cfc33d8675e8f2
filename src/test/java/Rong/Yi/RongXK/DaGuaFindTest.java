/*
 * Tests the 大卦 search screen opened from the 大卦 tool. The tests cover its date lists, its
 * exclusive criteria boxes, a run on a background thread, and a cancel through the progress
 * dialog. Hits reach XKDaGuaActivity through the static findResults list. They are then browsed
 * there with the result spinner and the previous and next buttons. Each test keeps the 大卦 activity
 * in a field so Screens.back can hand the search screen's result to it.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The 大卦 search: its date range and criteria, the run with its progress dialog, cancel, the
 * hits browsed back on the 大卦 screen, and the return from both screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class DaGuaFindTest {

	/**
	 * Set by openSearch; tests read its result widgets after the search screen returns.
	 */
	private XKDaGuaActivity dagua;

	/** Ms → 大卦 → 大卦查询. */
	private DaGuaFindActivity openSearch() throws Exception {
		// Tool 2 of Ms is the 大卦 screen. Its 大卦查询 button starts the search activity, which
		// Screens.next returns.
		dagua = Screens.openTool((Ms) Screens.launch().get(), 2);
		Screens.press(dagua, "大卦查询");
		return Screens.next(dagua);
	}

	private static void range(DaGuaFindActivity f, int y1, int m1, int d1, int y2, int m2, int d2) {
		// The begin and end dates are set through their year, month and day lists in that order,
		// so the day list is built for the right month.
		Screens.date(f.beginYear, f.beginMonth, f.beginDay, y1, m1, d1);
		Screens.date(f.endYear, f.endMonth, f.endDay, y2, m2, d2);
	}

	private Thread start(DaGuaFindActivity f) throws Exception {
		Screens.press(f, "开始查询");
		// searchThread is private. Reflection reads it so a test can join the background search
		// before asserting.
		java.lang.reflect.Field t = DaGuaFindActivity.class.getDeclaredField("searchThread");
		t.setAccessible(true);
		return (Thread) t.get(f);
	}

	@Test
	public void rangeAndCriteriaBoxes() throws Exception {
		DaGuaFindActivity f = openSearch();
		// With no criterion ticked the press only toasts, and the activity stays open.
		Screens.press(f, "开始查询");
		assertEquals("请至少选择一个查找条件", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		// the day lists follow their own month: begin February 2024, end March
		range(f, 2024, 2, 28, 2024, 3, 2);
		// 2024 is a leap year, so February lists 29 days, while the end list keeps March's 31.
		assertEquals(29, f.beginDay.items.length);
		assertEquals(31, f.endDay.items.length);
		assertEquals("28日 ", f.beginDay.getSelectedText());
		// 混合 excludes the six others and they exclude it
		f.guayunBox.performClick();
		f.fumuBox.performClick();
		f.hunheBox.performClick();
		assertTrue(f.hunheBox.isChecked());
		assertFalse(f.guayunBox.isChecked() || f.fumuBox.isChecked());
		f.xianhoutianBox.performClick();
		assertFalse(f.hunheBox.isChecked());
	}

	@Test
	public void searchListsItsHitsOnTheDaGuaScreen() throws Exception {
		DaGuaFindActivity f = openSearch();
		range(f, 2024, 2, 28, 2024, 3, 2);
		f.wuxinBox.performClick();
		f.heshiwuBox.performClick();
		// Four days make a short run. Joining with a 60 s cap makes sure every hit is in before
		// the screen is left.
		start(f).join(60000);
		// This hands the search activity's result back to the 大卦 screen, which then fills its
		// result list.
		Screens.back(dagua, f);
		assertEquals("48\u3000个", f.countView.getText().toString()); // 4 days of 12 时辰
		assertEquals("8\u3000个", f.findedCountView.getText().toString());
		// checked by hand: 卦数 3+2 and 4+1; then 卦运 2,4,6,8 paired into two tens
		assertArrayEquals(new String[] { "2024-02-28 02:00:00 卦数合五", "2024-02-29 02:00:00 卦运合十",
				"2024-02-29 10:00:00 卦运合十", "2024-03-01 02:00:00 卦运合十", "2024-03-01 08:00:00 卦运合十",
				"2024-03-02 06:00:00 卦运合十", "2024-03-02 14:00:00 卦运合十", "2024-03-02 22:00:00 卦运合十" },
				dagua.findResultSpinner.items);
		// The first hit is shown at once: its date goes in the title and its four hexagrams in the
		// pillar spinners.
		assertEquals("1/8", dagua.findSumText.getText().toString());
		assertEquals("公历：2024年02月28日02时00分", dagua.ganLiTitle.getText().toString());
		assertEquals("火泽睽|风火家人|泽地萃|地火明夷|97|49|72|29|", Screens.joined(dagua.yearGuaSpinner.button, dagua.monthGuaSpinner.button,
				dagua.dayGuaSpinner.button, dagua.hourGuaSpinner.button, dagua.yearGuaShu, dagua.monthGuaShu, dagua.dayGuaShu, dagua.timeGuaShu));
		// Next moves to hit two, a 卦运合十 hit whose four 卦运 2, 4, 6 and 8 appear in the 卦运 texts.
		dagua.nextFindedButton.performClick();
		assertEquals("2/8", dagua.findSumText.getText().toString());
		assertEquals("二运|四运|六运|八运|", Screens.joined(dagua.yearGuaYun, dagua.monthGuaYun, dagua.dayGuaYun, dagua.timeGuaYun));
		dagua.prevFindedButton.performClick();
		// The first press returns to hit one, and the second, at the start of the list, only
		// toasts.
		dagua.prevFindedButton.performClick();
		assertEquals("已经是第一个了", ShadowToast.getTextOfLatestToast());
		Screens.pick(dagua.findResultSpinner, 7);
		assertEquals("公历：2024年03月02日22时00分", dagua.ganLiTitle.getText().toString());
	}

	@Test
	public void cancelBringsBackTheHitsSoFar() throws Exception {
		DaGuaFindActivity f = openSearch();
		// A 141-year range keeps the search running long enough to cancel it midway.
		range(f, 1950, 1, 1, 2090, 12, 31);
		f.heshengchenBox.performClick();
		Thread search = start(f);
		// waitFor polls until at least three hits are in, so the cancel comes after some results
		// exist.
		assertTrue(Screens.waitFor(() -> XKDaGuaActivity.findResults.size() >= 3));
		((AlertDialog) f.progressDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the dialog's cancel handling run on the main thread before the worker is
		// joined.
		ShadowLooper.idleMainLooper();
		search.join(60000);
		Screens.back(dagua, f);
		int hits = XKDaGuaActivity.findResults.size();
		assertEquals(hits, dagua.findResultSpinner.items.length);
		// The last hit sorts before "2090", so the run stopped before the range's final year, yet
		// every hit found so far is listed.
		assertTrue(dagua.findResultSpinner.items[hits - 1], dagua.findResultSpinner.items[hits - 1].compareTo("2090") < 0);
		assertEquals("1/" + hits, dagua.findSumText.getText().toString());
		assertTrue(dagua.findResultSpinner.items[0], dagua.findResultSpinner.items[0].startsWith("1950-"));
	}

	@Test
	public void returnLeavesEachScreen() throws Exception {
		DaGuaFindActivity f = openSearch();
		Screens.press(f, "返回");
		Screens.back(dagua, f);
		// Leaving without a search shows 0/0 and disables browsing.
		assertEquals("0/0", dagua.findSumText.getText().toString());
		assertFalse(dagua.nextFindedButton.isEnabled());
		Screens.press(dagua, "返回");
		assertTrue(dagua.isFinishing());
	}
}
