/*
 * Drives the star-reading screen that Ms's option item 3 opens, through Robolectric, and checks
 * the results by reading the xkxy table directly. open() launches Ms, keeps it in ms, and returns
 * the screen. edit() and define() press a button, fill the DiyYongShenEdit it opens and, for
 * define, confirm it. rows() turns the table into one line per row, ordered by _id, so an
 * assertion pins both the order and the contents. The last test then reads ms's chart to place
 * entries on chosen palaces and compares the readings shown on Ms and KeYing.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * User-defined star readings (用神) from Ms's option menu item 3, kept in rongxkxy.db,
 * and their place in a palace's readings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class YongShenTest {

	/**
	 * Set by open(); only the last test reads it, for the chart inputs, palace list and readings
	 * layout.
	 */
	private Ms ms;

	/**
	 * Runs before each test, because the export, backup and restore tests write and read files
	 * under Environment.getExternalStorageDirectory().
	 */
	@Before
	public void storage() {
		// External storage is the folder Robolectric provides.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private YongShenFuHao open() throws Exception {
		// Ms must be launched and kept first, because the screen under test is reached through
		// Ms's option menu.
		ms = (Ms) Screens.launch().get();
		return Screens.openFromOptionMenu(ms, 3);
	}

	/** Presses button (it opens DiyYongShenEdit) and fills the editor. */
	private static DiyYongShenEdit edit(Activity from, View button, String alias, String xy, boolean enabled) throws Exception {
		button.performClick();
		// Lets work queued by the click run before Screens.next takes the started editor.
		Screens.idle();
		DiyYongShenEdit e = Screens.next(from);
		((EditText) e.findViewById(R.id.yongshenAlias)).setText(alias);
		((EditText) e.findViewById(R.id.yongshenText)).setText(xy);
		((CheckBox) e.findViewById(R.id.qimenYongShenGanCheckBox)).setChecked(enabled);
		// Returned unconfirmed so callers can check the title or press 确定, 取消, 导出 or 导入
		// themselves.
		return e;
	}

	private static void define(Activity from, View button, String alias, String xy, boolean enabled) throws Exception {
		Screens.press(edit(from, button, alias, xy, enabled), "确定");
	}

	/** The xkxy rows: enable, markdata (hex), markdata2, alias, text; one per line. */
	private static String rows() {
		// Opens the same file the app uses, Ms.dataDir plus DbConfig.xyDbName, so the snapshot
		// shows what the app has stored.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Ms.dataDir + "/" + DbConfig.xyDbName, null);
		Cursor c = db.rawQuery("select enable,markdata,markdata2,aliasname,xytext from xkxy order by _id", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			// An empty alias or text leaves two spaces in a row, as in "0 d0000001 1  " followed
			// by the newline.
			sb.append(c.getInt(0)).append(' ').append(Integer.toHexString(c.getInt(1))).append(' ').append(c.getInt(2))
					.append(' ').append(c.getString(3)).append(' ').append(c.getString(4)).append('\n');
		}
		c.close();
		db.close();
		// An empty table gives "", which the clear test compares against.
		return sb.toString();
	}

	@Test
	public void singleStarEntryIsSavedOnOkAndNotOnCancel() throws Exception {
		YongShenFuHao y = open();
		// Disabled until a star is picked; picking list index 0 again disables it.
		assertFalse(y.xing9Button.isEnabled());
		Screens.pick(y.sp9XingList, 9);
		assertTrue(y.xing9Button.isEnabled());
		DiyYongShenEdit e = edit(y, y.xing9Button, "紫气", "九紫到宫主喜庆", true);
		assertEquals("九", Screens.text(e, R.id.yongshenEditTitle));
		Screens.press(e, "确定");
		assertTrue(e.isFinishing());
		Screens.pick(y.sp9XingList, 2);
		// Cancel stores nothing, so only two rows are expected below.
		Screens.press(edit(y, y.xing9Button, "病符", "不存", true), "取消");
		Screens.pick(y.sp9XingList, 1);
		// An entry with empty alias and text and the box unchecked is still stored, with enable 0.
		define(y, y.xing9Button, "", "", false);
		assertEquals("1 d0000009 1 紫气 九紫到宫主喜庆\n0 d0000001 1  \n", rows());
		Screens.pick(y.sp9XingList, 9);
		// Redefining star nine changes the existing row instead of adding one: the next snapshot
		// still has two rows, now with enable 0 and the new text.
		e = edit(y, y.xing9Button, "紫气", "改为退气", false);
		Screens.press(e, "确定");
		// The editor finishes with result code 1 and the new text under "modiText".
		assertEquals(1, shadowOf(e).getResultCode());
		assertEquals("改为退气", shadowOf(e).getResultIntent().getStringExtra("modiText"));
		assertEquals("0 d0000009 1 紫气 改为退气\n0 d0000001 1  \n", rows());
		Screens.pick(y.sp9XingList, 0);
		assertFalse(y.xing9Button.isEnabled());
	}

	@Test
	public void combinationNeedsTwoStarsAndFreePairBoth() throws Exception {
		YongShenFuHao y = open();
		Screens.pick(y.yunXingList, 8);
		// A run star alone leaves the combination button disabled; adding a shan star and a minute
		// star enables it.
		assertFalse(y.zuHeAddButton.isEnabled());
		Screens.pick(y.shangXingList, 1);
		Screens.pick(y.minuteXingList, 3);
		assertTrue(y.zuHeAddButton.isEnabled());
		DiyYongShenEdit e = edit(y, y.zuHeAddButton, "", "八运一白", true);
		// The title joins the chosen stars with "+" in the order run, mountain, minute.
		assertEquals("运八+山一+分三", Screens.text(e, R.id.yongshenEditTitle));
		Screens.press(e, "确定");
		Screens.pick(y.shangXingList, 0);
		Screens.pick(y.minuteXingList, 0);
		assertFalse(y.zuHeAddButton.isEnabled());
		Screens.pick(y.freeXingList1, 1);
		// The free-pair button needs both free lists set.
		assertFalse(y.freeZuHeAddButton.isEnabled());
		Screens.pick(y.freeXingList2, 6);
		e = edit(y, y.freeZuHeAddButton, "一六", "一六共宗", true);
		assertEquals("一+六", Screens.text(e, R.id.yongshenEditTitle));
		Screens.press(e, "确定");
		// The third column is 2 for the combination row and 3 for the free pair, where single-star
		// rows have 1.
		assertEquals("1 81000003 2  八运一白\n1 e0000016 3 一六 一六共宗\n", rows());
	}

	@Test
	public void editorExportsTextToSavePathAndImportsFromFileExplorer() throws Exception {
		YongShenFuHao y = open();
		Screens.pick(y.sp9XingList, 9);
		DiyYongShenEdit e = edit(y, y.xing9Button, "", "九紫喜庆\n第二行", true);
		Screens.press(e, "导出");
		SavePath save = Screens.next(e);
		// The default export path is the storage folder plus the title plus ".txt".
		File out = new File(Environment.getExternalStorageDirectory(), "九.txt");
		assertEquals(out.getCanonicalPath(), Screens.text(save, R.id.savepathEdit));
		save.findViewById(R.id.saveBtn).performClick();
		Screens.back(e, save);
		// The text is written in GBK with its "\n" kept.
		assertEquals("九紫喜庆\n第二行", new String(Files.readAllBytes(out.toPath()), "GBK"));

		File in = new File(Environment.getExternalStorageDirectory(), "断语.txt");
		Files.write(in.toPath(), "一白：桃花\n二行".getBytes("GBK"));
		Screens.press(e, "导入");
		FileExplorer explorer = Screens.next(e);
		Screens.click(explorer.fileList, Arrays.asList(explorer.files).indexOf(in));
		explorer.findViewById(R.id.fileReg).performClick();
		Screens.back(e, explorer);
		// Import ends every line with "\r\n", adding one after the last line even though the file
		// has none.
		assertEquals("一白：桃花\r\n二行\r\n", Screens.text(e, R.id.yongshenText));
		Screens.press(e, "确定");
		// The final "\n" comes from rows() itself, after the stored "\r\n".
		assertEquals("1 d0000009 1  一白：桃花\r\n二行\r\n\n", rows());
	}

	@Test
	public void listPagesFiltersEditsDeletesAndClears() throws Exception {
		YongShenFuHao y = open();
		Screens.pick(y.sp9XingList, 1);
		define(y, y.xing9Button, "", "一白", true);
		Screens.pick(y.sp9XingList, 2);
		define(y, y.xing9Button, "", "二黑", true);
		// Nine times two combinations plus the two single-star entries give 20 rows, which is two
		// pages of 15.
		for (int i = 1; i <= 9; i++) {
			for (int j = 1; j <= 2; j++) {
				Screens.pick(y.xiangXingList, i);
				Screens.pick(y.yearXingList, j);
				define(y, y.zuHeAddButton, "", "组" + i + j, true);
			}
		}
		y.listButton.performClick();
		Screens.idle();
		YongShenListActivity list = Screens.next(y);
		assertEquals("总共20条记录，1/2页，每页15条记录", Screens.text(list, R.id.xylist_status));
		assertEquals(15, list.listView.getAdapter().getCount());
		assertFalse(list.prevPageButton.isEnabled());
		list.nextPageButton.performClick();
		assertEquals("总共20条记录，2/2页，每页15条记录", Screens.text(list, R.id.xylist_status));
		assertEquals(5, list.listView.getAdapter().getCount());
		assertFalse(list.nextPageButton.isEnabled());
		// Filter index 1 keeps only the two single-star rows; index 2 later shows the 18
		// combinations.
		Screens.pick(list.xySelectList, 1);
		assertEquals("总共2条记录，1/1页，每页15条记录", Screens.text(list, R.id.xylist_status));
		assertEquals(2, list.listView.getAdapter().getCount());
		list.delButton.performClick();
		// With nothing checked, delete shows a toast and asks nothing.
		assertEquals("请先选择要删除的记录", ShadowToast.getTextOfLatestToast());

		ListView lv = list.listView;
		Screens.click(lv, 1);
		DiyYongShenEdit e = Screens.next(list);
		assertEquals("二", Screens.text(e, R.id.yongshenEditTitle));
		((EditText) e.findViewById(R.id.yongshenText)).setText("二黑改");
		Screens.press(e, "确定");
		Screens.back(list, e);
		// The row view is rebuilt after returning, so it shows the edited text.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("二黑改", Screens.text(row, R.id.yongshenItemText));
		((CheckBox) row.findViewById(R.id.yongshenItemCheck)).setChecked(true);
		list.delButton.performClick();
		Screens.idle();
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("总共1条记录，1/1页，每页15条记录", Screens.text(list, R.id.xylist_status));
		Screens.pick(list.xySelectList, 2);
		assertEquals("总共18条记录，1/2页，每页15条记录", Screens.text(list, R.id.xylist_status));
		list.clearButton.performClick();
		Screens.idle();
		// Declining the clear dialog keeps every row; split drops the trailing empty string, so 19
		// lines means 19 rows.
		Screens.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(19, rows().split("\n").length);
		list.clearButton.performClick();
		Screens.idle();
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.listView.getAdapter().getCount());
		assertEquals("", rows());
	}

	@Test
	public void backupCopiesTheDatabaseAndRestoreBringsItBack() throws Exception {
		YongShenFuHao y = open();
		Screens.pick(y.sp9XingList, 9);
		define(y, y.xing9Button, "紫气", "喜庆", true);
		y.bakButton.performClick();
		SavePath save = Screens.next(y);
		// The default backup path is the storage folder plus the database file name.
		File bak = new File(Environment.getExternalStorageDirectory(), DbConfig.xyDbName);
		assertEquals(bak.getCanonicalPath(), Screens.text(save, R.id.savepathEdit));
		save.findViewById(R.id.saveBtn).performClick();
		Screens.back(y, save);
		assertTrue(bak.length() > 0);
		Screens.pick(y.sp9XingList, 1);
		define(y, y.xing9Button, "", "一白", true);
		assertEquals(2, rows().split("\n").length);

		y.restoreButton.performClick();
		FileExplorer explorer = Screens.next(y);
		// Restoring the backup replaces the table, so the entry added after the backup disappears.
		Screens.click(explorer.fileList, Arrays.asList(explorer.files).indexOf(bak));
		explorer.findViewById(R.id.fileReg).performClick();
		Screens.back(y, explorer);
		assertEquals("1 d0000009 1 紫气 喜庆\n", rows());
	}

	/** The DIY sections of a readings view: each shown view's text, "-" for a hidden one. */
	private static String diy(View root) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.tvDiyXY, R.id.tvDiyGeJu, R.id.tvDiyZuHe }) {
			TextView v = (TextView) root.findViewById(id);
			// Each section is followed by "|", so a palace with none of them shown gives "-|-|-|".
			sb.append(v.getVisibility() == View.VISIBLE ? v.getText() : "-").append('|');
		}
		return sb.toString();
	}

	@Test
	public void enabledEntriesShowInTheirPalaceReadingsOnMsAndKeYing() throws Exception {
		YongShenFuHao y = open();
		// a fixed chart time (2024-01-31 08:05): the time stars decide which palaces the entries match
		Screens.date(ms.solarYearBox, ms.solarMonthBox, ms.solarDayBox, 2024, 1, 31);
		Screens.pick(ms.solarHourBox, 8);
		Screens.pick(ms.solarMinuteBox, 5);
		GongPosition[] p = Ms.qiPanChart.palaces;
		int a = 0;
		// Picks the first palace whose shanStar differs from both its xiangStar and yunStar.
		while (p[a].shanStar == p[a].xiangStar || p[a].shanStar == p[a].yunStar) {
			a++;
		}
		int b = 0; // a palace where the single star is nowhere
		// Stops at the first other palace none of whose eight star fields equals a's shanStar; if
		// there is none, b runs past the end of p and the test fails with an index error.
		while (b == a || p[b].yunStar == p[a].shanStar || p[b].shanStar == p[a].shanStar || p[b].xiangStar == p[a].shanStar
				|| p[b].yearStar == p[a].shanStar || p[b].monthStar == p[a].shanStar || p[b].dayStar == p[a].shanStar
				|| p[b].hourStar == p[a].shanStar || p[b].minuteStar == p[a].shanStar) {
			b++;
		}
		// List index is star index plus 1, since index 0 means no star.
		Screens.pick(y.sp9XingList, p[a].shanStar + 1);
		define(y, y.xing9Button, "", "单星断", true);
		Screens.pick(y.yunXingList, p[a].yunStar + 1);
		Screens.pick(y.xiangXingList, p[a].xiangStar + 1);
		define(y, y.zuHeAddButton, "运向", "运向断", true);
		Screens.pick(y.shangXingList, p[a].shanStar + 1);
		// The same combination with a's shanStar added is stored disabled, so it must not show.
		define(y, y.zuHeAddButton, "停用", "停用断", false);
		// Picks a xiang star other than a's: xiangStar 3 gives list index 5 (star 4), and
		// xiangStar 8 gives 9 % 9 + 1 = 1 (star 0), so "不合" cannot match a.
		Screens.pick(y.xiangXingList, (p[a].xiangStar + 1) % 9 + 1);
		Screens.pick(y.shangXingList, 0);
		define(y, y.zuHeAddButton, "不合", "不合断", true);
		Screens.pick(y.freeXingList1, p[a].shanStar + 1);
		Screens.pick(y.freeXingList2, p[a].xiangStar + 1);
		// A free pair with empty text still shows, as "[ 山向 ]：" followed by the newline.
		define(y, y.freeZuHeAddButton, "山向", "", true);
		Screens.press(y, "返回");

		Screens.pick(ms.gongListBox, a + 1);
		String shan = "[ " + ms.getString(R.string.kyShangXing) + AppState.starNames[p[a].shanStar] + " ]：单星断\n";
		String onA = diy(ms.keyinLayout);
		assertTrue(onA, onA.contains(shan));
		// The tail shows only the enabled run-xiang combination in the second section and the free
		// pair in the third; the disabled and mismatched ones are absent.
		assertTrue(onA, onA.endsWith("|[ 运向 ]：运向断\n|[ 山向 ]：\n|"));
		Screens.pick(ms.gongListBox, b + 1);
		assertEquals("-|-|-|", diy(ms.keyinLayout));
		// The DIY title is hidden as well when palace b has no entries.
		assertEquals(View.GONE, ms.keyinLayout.findViewById(R.id.tvDiyKeYingTitle).getVisibility());

		int pos = 0;
		// The grid is laid out by Ms.gongOrder, so the cell showing palace a is found by search
		// rather than taken as a.
		while (Ms.gongOrder[pos] != a) {
			pos++;
		}
		Screens.click(Ms.gongGridView, pos);
		KeYing k = Screens.next(ms);
		// KeYing must show exactly the same three sections as Ms did for palace a.
		assertEquals(onA, diy(k.getWindow().getDecorView()));
	}
}
