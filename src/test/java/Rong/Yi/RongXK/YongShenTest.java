package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 11: user-defined star readings (用神) from Ms's option menu item 3, kept in rongxkxy.db,
 * and their place in a palace's readings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class YongShenTest {

	private Ms ms;

	@Before
	public void storage() {
		// External storage is the folder Robolectric provides.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static void idle() {
		ShadowLooper.idleMainLooper();
	}

	private static void pick(ListBox box, int index) {
		box.button.performClick();
		idle();
		box.listView.performItemClick(null, index, index);
		idle();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T started(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** Hands the finished child's result to the activity that started it for a result. */
	private static void deliver(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The shown view whose text is text (the editor's buttons have no ids). */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static void click(Activity a, String text) {
		find(a.getWindow().getDecorView(), text).performClick();
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private YongShenFuHao open() throws Exception {
		ms = (Ms) Screens.launch().get();
		AdapterView<?> menu = ms.optionPopup.grid;
		menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
		idle();
		return started(ms);
	}

	/** Presses button (it opens DiyYongShenEdit) and fills the editor. */
	private static DiyYongShenEdit edit(Activity from, View button, String alias, String xy, boolean enabled) throws Exception {
		button.performClick();
		idle();
		DiyYongShenEdit e = started(from);
		((EditText) e.findViewById(R.id.yongshenAlias)).setText(alias);
		((EditText) e.findViewById(R.id.yongshenText)).setText(xy);
		((CheckBox) e.findViewById(R.id.qimenYongShenGanCheckBox)).setChecked(enabled);
		return e;
	}

	private static void define(Activity from, View button, String alias, String xy, boolean enabled) throws Exception {
		click(edit(from, button, alias, xy, enabled), "确定");
	}

	/** The xkxy rows: enable, markdata (hex), markdata2, alias, text; one per line. */
	private static String rows() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Ms.dataDir + "/" + DbConfig.xyDbName, null);
		Cursor c = db.rawQuery("select enable,markdata,markdata2,aliasname,xytext from xkxy order by _id", null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(c.getInt(0)).append(' ').append(Integer.toHexString(c.getInt(1))).append(' ').append(c.getInt(2))
					.append(' ').append(c.getString(3)).append(' ').append(c.getString(4)).append('\n');
		}
		c.close();
		db.close();
		return sb.toString();
	}

	@Test
	public void singleStarEntryIsSavedOnOkAndNotOnCancel() throws Exception {
		YongShenFuHao y = open();
		Screens.shoot(y.getWindow().getDecorView(), "yongshen");
		assertFalse(y.xing9Button.isEnabled());
		pick(y.sp9XingList, 9);
		assertTrue(y.xing9Button.isEnabled());
		DiyYongShenEdit e = edit(y, y.xing9Button, "紫气", "九紫到宫主喜庆", true);
		Screens.shoot(e.getWindow().getDecorView(), "yongshen-edit");
		assertEquals("九", text(e, R.id.yongshenEditTitle));
		click(e, "确定");
		assertTrue(e.isFinishing());
		pick(y.sp9XingList, 2);
		click(edit(y, y.xing9Button, "病符", "不存", true), "取消");
		pick(y.sp9XingList, 1);
		define(y, y.xing9Button, "", "", false);
		assertEquals("1 d0000009 1 紫气 九紫到宫主喜庆\n0 d0000001 1  \n", rows());
		pick(y.sp9XingList, 9);
		e = edit(y, y.xing9Button, "紫气", "改为退气", false);
		click(e, "确定");
		assertEquals(1, shadowOf(e).getResultCode());
		assertEquals("改为退气", shadowOf(e).getResultIntent().getStringExtra("modiText"));
		assertEquals("0 d0000009 1 紫气 改为退气\n0 d0000001 1  \n", rows());
		pick(y.sp9XingList, 0);
		assertFalse(y.xing9Button.isEnabled());
	}

	@Test
	public void combinationNeedsTwoStarsAndFreePairBoth() throws Exception {
		YongShenFuHao y = open();
		pick(y.yunXingList, 8);
		assertFalse(y.zuHeAddButton.isEnabled());
		pick(y.shangXingList, 1);
		pick(y.minuteXingList, 3);
		assertTrue(y.zuHeAddButton.isEnabled());
		DiyYongShenEdit e = edit(y, y.zuHeAddButton, "", "八运一白", true);
		assertEquals("运八+山一+分三", text(e, R.id.yongshenEditTitle));
		click(e, "确定");
		pick(y.shangXingList, 0);
		pick(y.minuteXingList, 0);
		assertFalse(y.zuHeAddButton.isEnabled());
		pick(y.freeXingList1, 1);
		assertFalse(y.freeZuHeAddButton.isEnabled());
		pick(y.freeXingList2, 6);
		e = edit(y, y.freeZuHeAddButton, "一六", "一六共宗", true);
		assertEquals("一+六", text(e, R.id.yongshenEditTitle));
		click(e, "确定");
		assertEquals("1 81000003 2  八运一白\n1 e0000016 3 一六 一六共宗\n", rows());
	}

	@Test
	public void editorExportsTextToSavePathAndImportsFromFileExplorer() throws Exception {
		YongShenFuHao y = open();
		pick(y.sp9XingList, 9);
		DiyYongShenEdit e = edit(y, y.xing9Button, "", "九紫喜庆\n第二行", true);
		click(e, "导出");
		SavePath save = started(e);
		File out = new File(Environment.getExternalStorageDirectory(), "九.txt");
		assertEquals(out.getCanonicalPath(), text(save, R.id.savepathEdit));
		save.findViewById(R.id.saveBtn).performClick();
		deliver(e, save);
		assertEquals("九紫喜庆\n第二行", new String(Files.readAllBytes(out.toPath()), "GBK"));

		File in = new File(Environment.getExternalStorageDirectory(), "断语.txt");
		Files.write(in.toPath(), "一白：桃花\n二行".getBytes("GBK"));
		click(e, "导入");
		FileExplorer explorer = started(e);
		ListView files = (ListView) explorer.findViewById(R.id.file_list);
		for (int i = 0; i < explorer.files.length; i++) {
			if (explorer.files[i].getName().equals("断语.txt")) {
				files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
			}
		}
		explorer.findViewById(R.id.fileReg).performClick();
		deliver(e, explorer);
		assertEquals("一白：桃花\r\n二行\r\n", text(e, R.id.yongshenText));
		click(e, "确定");
		assertEquals("1 d0000009 1  一白：桃花\r\n二行\r\n\n", rows());
	}

	@Test
	public void listPagesFiltersEditsDeletesAndClears() throws Exception {
		YongShenFuHao y = open();
		pick(y.sp9XingList, 1);
		define(y, y.xing9Button, "", "一白", true);
		pick(y.sp9XingList, 2);
		define(y, y.xing9Button, "", "二黑", true);
		for (int i = 1; i <= 9; i++) {
			for (int j = 1; j <= 2; j++) {
				pick(y.xiangXingList, i);
				pick(y.yearXingList, j);
				define(y, y.zuHeAddButton, "", "组" + i + j, true);
			}
		}
		y.listButton.performClick();
		idle();
		YongShenListActivity list = started(y);
		Screens.shoot(list.getWindow().getDecorView(), "yongshen-list");
		assertEquals("总共20条记录，1/2页，每页15条记录", text(list, R.id.xylist_status));
		assertEquals(15, list.listView.getAdapter().getCount());
		assertFalse(list.prevPageButton.isEnabled());
		list.nextPageButton.performClick();
		assertEquals("总共20条记录，2/2页，每页15条记录", text(list, R.id.xylist_status));
		assertEquals(5, list.listView.getAdapter().getCount());
		assertFalse(list.nextPageButton.isEnabled());
		pick(list.xySelectList, 1);
		assertEquals("总共2条记录，1/1页，每页15条记录", text(list, R.id.xylist_status));
		assertEquals(2, list.listView.getAdapter().getCount());
		list.delButton.performClick();
		assertEquals("请先选择要删除的记录", ShadowToast.getTextOfLatestToast());

		ListView lv = list.listView;
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		DiyYongShenEdit e = started(list);
		assertEquals("二", text(e, R.id.yongshenEditTitle));
		((EditText) e.findViewById(R.id.yongshenText)).setText("二黑改");
		click(e, "确定");
		deliver(list, e);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("二黑改", ((TextView) row.findViewById(R.id.yongshenItemText)).getText().toString());
		((CheckBox) row.findViewById(R.id.yongshenItemCheck)).setChecked(true);
		list.delButton.performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("总共1条记录，1/1页，每页15条记录", text(list, R.id.xylist_status));
		pick(list.xySelectList, 2);
		assertEquals("总共18条记录，1/2页，每页15条记录", text(list, R.id.xylist_status));
		list.clearButton.performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(19, rows().split("\n").length);
		list.clearButton.performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, list.listView.getAdapter().getCount());
		assertEquals("", rows());
	}

	@Test
	public void backupCopiesTheDatabaseAndRestoreBringsItBack() throws Exception {
		YongShenFuHao y = open();
		pick(y.sp9XingList, 9);
		define(y, y.xing9Button, "紫气", "喜庆", true);
		y.bakButton.performClick();
		SavePath save = started(y);
		File bak = new File(Environment.getExternalStorageDirectory(), DbConfig.xyDbName);
		assertEquals(bak.getCanonicalPath(), text(save, R.id.savepathEdit));
		save.findViewById(R.id.saveBtn).performClick();
		deliver(y, save);
		assertTrue(bak.length() > 0);
		pick(y.sp9XingList, 1);
		define(y, y.xing9Button, "", "一白", true);
		assertEquals(2, rows().split("\n").length);

		y.restoreButton.performClick();
		FileExplorer explorer = started(y);
		ListView files = (ListView) explorer.findViewById(R.id.file_list);
		for (int i = 0; i < explorer.files.length; i++) {
			if (explorer.files[i].getName().equals(DbConfig.xyDbName)) {
				files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
			}
		}
		explorer.findViewById(R.id.fileReg).performClick();
		deliver(y, explorer);
		assertEquals("1 d0000009 1 紫气 喜庆\n", rows());
	}

	/** The DIY sections of a readings view: each shown view's text, "-" for a hidden one. */
	private static String diy(View root) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.tvDiyXY, R.id.tvDiyGeJu, R.id.tvDiyZuHe }) {
			TextView v = (TextView) root.findViewById(id);
			sb.append(v.getVisibility() == View.VISIBLE ? v.getText() : "-").append('|');
		}
		return sb.toString();
	}

	@Test
	public void enabledEntriesShowInTheirPalaceReadingsOnMsAndKeYing() throws Exception {
		YongShenFuHao y = open();
		GongPosition[] p = Ms.qiPanChart.palaces;
		int a = 0;
		while (p[a].shanStar == p[a].xiangStar || p[a].shanStar == p[a].yunStar) {
			a++;
		}
		int b = 0; // a palace where the single star is nowhere
		while (b == a || p[b].yunStar == p[a].shanStar || p[b].shanStar == p[a].shanStar || p[b].xiangStar == p[a].shanStar
				|| p[b].yearStar == p[a].shanStar || p[b].monthStar == p[a].shanStar || p[b].dayStar == p[a].shanStar
				|| p[b].hourStar == p[a].shanStar || p[b].minuteStar == p[a].shanStar) {
			b++;
		}
		pick(y.sp9XingList, p[a].shanStar + 1);
		define(y, y.xing9Button, "", "单星断", true);
		pick(y.yunXingList, p[a].yunStar + 1);
		pick(y.xiangXingList, p[a].xiangStar + 1);
		define(y, y.zuHeAddButton, "运向", "运向断", true);
		pick(y.shangXingList, p[a].shanStar + 1);
		define(y, y.zuHeAddButton, "停用", "停用断", false);
		pick(y.xiangXingList, (p[a].xiangStar + 1) % 9 + 1);
		pick(y.shangXingList, 0);
		define(y, y.zuHeAddButton, "不合", "不合断", true);
		pick(y.freeXingList1, p[a].shanStar + 1);
		pick(y.freeXingList2, p[a].xiangStar + 1);
		define(y, y.freeZuHeAddButton, "山向", "", true);
		click(y, "返回");

		pick(ms.gongListBox, a + 1);
		Screens.shoot(ms.keyinLayout, "yongshen-ms-readings");
		String shan = "[ " + ms.getString(R.string.kyShangXing) + AppState.starNames[p[a].shanStar] + " ]：单星断\n";
		String onA = diy(ms.keyinLayout);
		assertTrue(onA, onA.contains(shan));
		assertTrue(onA, onA.endsWith("|[ 运向 ]：运向断|[ 山向 ]：\n|"));
		pick(ms.gongListBox, b + 1);
		assertEquals("-|-|-|", diy(ms.keyinLayout));
		assertEquals(View.GONE, ms.keyinLayout.findViewById(R.id.tvDiyKeYingTitle).getVisibility());

		int pos = 0;
		while (Ms.gongOrder[pos] != a) {
			pos++;
		}
		Ms.gongGridView.performItemClick(Ms.gongGridView.getAdapter().getView(pos, null, Ms.gongGridView), pos, pos);
		KeYing k = started(ms);
		Screens.shoot(k.getWindow().getDecorView(), "yongshen-keying");
		assertEquals(onA, diy(k.getWindow().getDecorView()));
	}
}
