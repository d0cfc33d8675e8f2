/*
 * Exercises the saved-chart store end to end under Robolectric, through the screens a user
 * touches. launchWithCharts saves three charts on Ms. OpenHistory is then reached from toolbar
 * item 2, and its menu, rows and popup are driven from there. Child screens started for a result
 * are built with Screens.next. Screens.back then hands each result to its parent, and the parent's
 * list is checked afterwards. Later steps depend on earlier saves and deletes within each test, so
 * the order of calls matters.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Saved charts: saved on Ms, listed, opened on Ms, edited, viewed in the popup, found, deleted and
 * cleared through OpenHistory, reached from Ms's toolbar item 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class SavedChartsTest {

	/** Picks 元运 and mountain on Ms, then saves the chart with name, title and memo. */
	private static void save(Ms ms, int yun, int shan, String name, String title, String mem) {
		// yun and shan are list indices, not labels. For example, yun 5 and shan 18 show in a row
		// as 六运 庚.
		Screens.pick(ms.yunListBox, yun);
		Screens.pick((ListBox) ms.findViewById(R.id.listSX), shan);
		Screens.save(ms, name, title, mem);
	}

	private static OpenHistory openList(Ms ms) throws Exception {
		// No password is set in these tests, so item 2 starts OpenHistory at once.
		Screens.click(ms.toolGridView, 2);
		return Screens.next(ms);
	}

	private static void menu(OpenHistory oh, int item) {
		// The menu opens from a click on the status view. In this file the items are used as 0
		// find, 1 select rows, 2 delete, 3 clear, 4 import and 5 export.
		oh.OnClickManager(oh.findViewById(R.id.historyDetail));
		assertTrue(oh.menuPopup.isShowing());
		Screens.click(oh.menuPopup.listView, item);
	}

	/** Opens FindHistory from the menu and picks all (0) or a condition: 1 name, 2 年命, 3 title, 4 memo, 5 date. */
	private static FindHistory find(OpenHistory oh, int where) throws Exception {
		menu(oh, 0);
		FindHistory fh = Screens.next(oh);
		((RadioButton) fh.findViewById(where == 0 ? R.id.findHistoryAll : R.id.findHistoryByWhere)).performClick();
		// Slot 0 is never read, because where 0 only clicks the all button.
		int[] ids = { 0, R.id.findWhereName, R.id.findWhereNianMing, R.id.findWhereTitle, R.id.findWhereText, R.id.findWhereDate };
		if (where > 0) {
			((RadioButton) fh.findViewById(ids[where])).performClick();
		}
		return fh;
	}

	private static void ok(OpenHistory oh, FindHistory fh) {
		// The null view is accepted by OnClickOk. back delivers FindHistory's result, after which
		// OpenHistory's list shows the hits.
		fh.OnClickOk(null);
		Screens.back(oh, fh);
	}

	/** Export through the menu: choice 0 (.dat) or 1 (.html), then SavePath; returns SavePath before its confirm. */
	private static SavePath export(OpenHistory oh, int choice) throws Exception {
		menu(oh, 5);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Choice 0 gives a .dat export and choice 1 gives .html. OK then queues SavePath, which
		// the idle lets start.
		shadowOf(d).clickOnItem(choice);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return Screens.next(oh);
	}

	private static String path(SavePath sp) {
		// savepathEdit holds the full file path that SavePath will write.
		return Screens.text(sp, R.id.savepathEdit);
	}

	private static int indexOf(File[] files, String name) {
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().equals(name)) {
				return i;
			}
		}
		// Failing with the name tells which file the listing lacked.
		throw new AssertionError(name);
	}

	private static ListView list(OpenHistory oh) {
		return (ListView) oh.findViewById(R.id.open_history_listview);
	}

	private static String row(OpenHistory oh, int i) {
		return Screens.texts(list(oh).getChildAt(i));
	}

	private static String status(OpenHistory oh) {
		// The status line reads "总共N条记录，共P页，当前第C页，每页15条记录".
		return Screens.text(oh, R.id.historyDetail);
	}

	/** Three charts of 2000 on Ms (a fourth with an empty title is refused): 张三 六运 庚 (18) 替卦 with 三碧 flying in, 李四 三运 丑, 王五 二运 亥 (23). */
	private static Ms launchWithCharts() throws Exception {
		// 年命 index 75 shows as 1975 and solar-year index 100 as 2000, per the assertions below. 兼向
		// and fly-in star index 3 are set only for 张三 and are reset before the rest.
		Ms ms = (Ms) Screens.launch().get();
		Screens.pick((ListBox) ms.findViewById(R.id.listNianMing), 75);
		Screens.pick(ms.solarYearBox, 100);
		((CheckBox) ms.findViewById(R.id.chkJianXiang)).setChecked(true);
		Screens.pick(ms.rz1ListBox, 3);
		save(ms, 5, 18, "张三", "甲宅", "备忘一");
		((CheckBox) ms.findViewById(R.id.chkJianXiang)).setChecked(false);
		Screens.pick(ms.rz1ListBox, 0);
		save(ms, 2, 3, "李四", "乙宅", "备忘二");
		// The empty title is refused, so the list holds only three charts.
		save(ms, 0, 5, "赵六", "", "无标题");
		assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
		save(ms, 1, 23, "王五", "丙宅", "备忘三");
		return ms;
	}

	@Test
	public void listShowsSavedChartsNewestFirstAndPages() throws Exception {
		Ms ms = launchWithCharts();
		OpenHistory oh = openList(ms);
		assertEquals("总共3条记录，共1页，当前第1页，每页15条记录", status(oh));
		// Rows are newest first: 王五, saved last, is row 1 and 张三 is row 3.
		assertTrue(row(oh, 0), row(oh, 0).startsWith("1\n二运 亥\n王五　男　1975\n丙宅\n备忘三\n"));
		assertTrue(row(oh, 2), row(oh, 2).startsWith("3\n六运 庚 兼向\n张三　男　1975\n甲宅\n备忘一\n"));
		for (int i = 0; i < 13; i++) {
			// Thirteen more saves make 16 charts: 15 on page 1 and 1 on page 2.
			save(ms, 3, i, "名" + i, "题" + i, "记" + i);
		}
		oh = openList(ms);
		assertEquals("总共16条记录，共2页，当前第1页，每页15条记录", status(oh));
		assertEquals(15, list(oh).getAdapter().getCount());
		oh.findViewById(R.id.historyNextPage).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, list(oh).getAdapter().getCount());
		// The oldest chart is numbered 16 on page 2, so numbering runs on across pages.
		assertTrue(row(oh, 0), row(oh, 0).startsWith("16\n六运 庚 兼向\n张三"));
		assertFalse(oh.findViewById(R.id.historyNextPage).isEnabled());
		oh.findViewById(R.id.historyPrevPage).performClick();
		ShadowLooper.idleMainLooper();
		// Page 1 again starts with the newest, 名12, the loop's last save, where yun index 3 shows
		// 四运 and shan 0 shows 丙.
		assertTrue(row(oh, 0).startsWith("1\n四运 丙\n名12"));
	}

	@Test
	public void openChartOnMsAndSaveAgainUpdatesTheRow() throws Exception {
		Ms ms = launchWithCharts();
		OpenHistory oh = openList(ms);
		oh.findViewById(R.id.historyQiPan).performClick();
		// With no row checked, the button only toasts and starts nothing.
		assertEquals("请先选择一条记录", ShadowToast.getTextOfLatestToast());
		((CheckBox) list(oh).getChildAt(2).findViewById(R.id.open_history_item_chkbox)).setChecked(true);
		// Ms's boxes are moved to other values first. The restore below is then visible as 1975
		// and 2000 coming back.
		Screens.pick((ListBox) ms.findViewById(R.id.listNianMing), 90);
		Screens.pick(ms.solarYearBox, 110);
		oh.findViewById(R.id.historyQiPan).performClick();
		// Ms receives OpenHistory's result and loads the checked record (张三) into its boxes and
		// chart.
		Screens.back(ms, oh);
		assertEquals(18, Ms.qiPanChart.input.shan);
		assertEquals(5, Ms.qiPanChart.input.yun);
		assertEquals(1975, Ms.qiPanChart.input.nmTime.getYear());
		assertTrue(Screens.texts(ms.findViewById(R.id.xkYunSX)), Screens.texts(ms.findViewById(R.id.xkYunSX)).startsWith("六运　替卦　庚"));
		assertEquals("六运 庚 true 2000", ms.yunListBox.getSelectedText() + " " + ((ListBox) ms.findViewById(R.id.listSX)).getSelectedText() + " "
				+ ((CheckBox) ms.findViewById(R.id.chkJianXiang)).isChecked() + " " + ms.solarYearBox.getSelectedText());
		assertTrue(Screens.text(ms, R.id.xkNM).startsWith("1975"));
		assertEquals("张三", Screens.text(ms, R.id.ju_name_title_content));
		assertEquals("甲宅", Screens.text(ms, R.id.ju_title_content));
		assertEquals("备忘一", Screens.text(ms, R.id.ju_mem_content));
		// the fly-in star 三碧 comes back picked and drawn (from the centre)
		assertEquals(3, ms.rz1ListBox.getSelectedIndex());
		assertEquals(2, Ms.qiPanChart.palaces[4].rz1Star);
		assertEquals(View.VISIBLE, Ms.visibilityFlags[6]);
		((EditText) ms.findViewById(R.id.ju_mem_content)).setText("备忘一改");
		ms.findViewById(R.id.saveOk).performClick();
		// Saving a loaded record updates it in place, so the count stays at 3.
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		oh = openList(ms);
		assertEquals("总共3条记录，共1页，当前第1页，每页15条记录", status(oh));
		assertTrue(row(oh, 2), row(oh, 2).startsWith("3\n六运 庚 兼向\n张三　男　1975\n甲宅\n备忘一改\n"));
		list(oh).getChildAt(2).findViewById(R.id.openHistoryPan).performClick();
		// The updated row still carries fly-in star 3.
		assertEquals(3, oh.historyPopup.appState.input.rz1);
	}

	@Test
	public void editTitleAndMemoRefreshesThatRow() throws Exception {
		OpenHistory oh = openList(launchWithCharts());
		list(oh).getChildAt(2).findViewById(R.id.openHistoryEdit).performClick();
		SaveHistoryActivity edit = Screens.next(oh);
		assertEquals("甲宅", Screens.text(edit, R.id.save_textTitle));
		// Cancel leaves the record unchanged. A click on row 2 itself then opens the edit screen
		// for 李四.
		edit.OnClickSaveCancel(null);
		Screens.click(list(oh), 1);
		edit = Screens.next(oh);
		assertEquals("乙宅", Screens.text(edit, R.id.save_textTitle));
		assertEquals("备忘二", Screens.text(edit, R.id.save_textMem));
		((EditText) edit.findViewById(R.id.save_textTitle)).setText("乙宅新");
		((EditText) edit.findViewById(R.id.save_textMem)).setText("备忘二新");
		edit.OnClickSaveOk(null);
		ShadowLooper.idleMainLooper();
		assertTrue(edit.isFinishing());
		// OpenHistory's row updates on OK without a reload, and other rows are untouched. The
		// reload below confirms the stored values.
		assertTrue(row(oh, 1), row(oh, 1).startsWith("2\n三运 丑\n李四　男　1975\n乙宅新\n备忘二新\n"));
		assertTrue(row(oh, 2), row(oh, 2).startsWith("3\n六运 庚 兼向\n张三　男　1975\n甲宅\n备忘一\n"));
		oh.reload();
		ShadowLooper.idleMainLooper();
		assertTrue(row(oh, 1), row(oh, 1).contains("乙宅新\n备忘二新\n"));

		// with no row id the screen adds Ms's chart (王五's 二运 亥) as a row the list reads
		oh.startActivity(new Intent(oh, SaveHistoryActivity.class));
		edit = Screens.next(oh);
		((EditText) edit.findViewById(R.id.save_textTitle)).setText("丁宅");
		((EditText) edit.findViewById(R.id.save_textMem)).setText("备忘四");
		edit.OnClickSaveOk(null);
		oh.reload();
		ShadowLooper.idleMainLooper();
		assertTrue(status(oh).startsWith("总共4条记录"));
		String rows = ""; // read through the adapter, as the fourth row may lie below the screen
		for (int i = 0; i < 4; i++) rows += Screens.texts(list(oh).getAdapter().getView(i, null, list(oh)));
		assertTrue(rows, rows.contains("二运 亥\n　男　1975\n丁宅\n备忘四\n"));
	}

	@Test
	public void popupShowsTheRecordAndSavesItsFields() throws Exception {
		Ms ms = launchWithCharts();
		OpenHistory oh = openList(ms);
		list(oh).getChildAt(2).findViewById(R.id.openHistoryPan).performClick();
		ShadowLooper.idleMainLooper();
		// The popup belongs to row 3 (张三) and holds its own appState, apart from Ms's chart.
		HistoryPopup popup = oh.historyPopup;
		assertTrue(popup.isShowing());
		View v = popup.getContentView();
		// the popup draws the saved chart (当运 stars: 向 at 中, 山 at 乾, no pattern), Ms keeps its own (二运亥山, 到山到向)
		assertEquals("六运　替卦　庚　", Screens.text(v, R.id.xkYunSX));
		String jj = Screens.text(v, R.id.tvjujie);
		assertTrue(jj, jj.contains("中五宫到当运向星") && !jj.contains("到山到向"));
		assertEquals("二运　下卦　亥　到山到向", Screens.text(ms, R.id.xkYunSX));
		assertTrue(Screens.text(ms, R.id.tvjujie).contains("巽四宫到当运向星"));
		assertTrue(Screens.texts(v.findViewById(R.id.xkZB)).startsWith("2000年"));
		assertTrue(Screens.texts(v.findViewById(R.id.xkNM)).startsWith("1975"));
		assertEquals("张三", popup.juNameEdit.getText().toString());
		assertEquals("甲宅", popup.juTitleEdit.getText().toString());
		assertEquals("备忘一", popup.juMemEdit.getText().toString());
		assertEquals(5, popup.appState.palaces[4].yunStar);
		// Picking palace 1 shows the keyin layout. Each toggle hides its section, and the second
		// saveJuToggle click shows the form again.
		Screens.pick(popup.gongList, 1);
		assertEquals(View.VISIBLE, popup.keyinLayout.getVisibility());
		popup.jujieToggle.performClick();
		assertEquals(View.GONE, popup.jujieScroll.getVisibility());
		popup.saveJuToggle.performClick();
		assertEquals(View.GONE, popup.saveJuLayout.getVisibility());
		popup.saveJuToggle.performClick();
		popup.juNameEdit.setText("张三丰");
		popup.juTitleEdit.setText("");
		v.findViewById(R.id.saveOk).performClick();
		// An empty title is refused and the record keeps 甲宅.
		assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
		popup.juTitleEdit.setText("甲宅新");
		v.findViewById(R.id.saveOk).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		// Saving from the popup updates row 3 of the open list directly.
		assertTrue(row(oh, 2), row(oh, 2).startsWith("3\n六运 庚 兼向\n张三丰　男　1975\n甲宅新\n备忘一\n"));
		v.findViewById(R.id.saveClear).performClick();
		// saveClear only empties the three edits; the saved row keeps its values.
		assertEquals("", popup.juNameEdit.getText().toString() + popup.juTitleEdit.getText() + popup.juMemEdit.getText());
		v.findViewById(R.id.btnReturn).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void menuFindsSelectsDeletesAndClears() throws Exception {
		OpenHistory oh = openList(launchWithCharts());
		FindHistory fh = find(oh, 1);
		((EditText) fh.findViewById(R.id.openhistory_findname)).setText("李'");
		// An apostrophe in the name matches nothing, and the search still completes.
		ok(oh, fh);
		assertTrue(status(oh).startsWith("总共0条记录"));
		fh = find(oh, 1);
		((EditText) fh.findViewById(R.id.openhistory_findname)).setText("李");
		ok(oh, fh);
		assertTrue(status(oh).startsWith("总共1条记录"));
		assertTrue(row(oh, 0).contains("李四"));
		fh = find(oh, 3);
		((EditText) fh.findViewById(R.id.openhistory_findtitle)).setText("丙");
		ok(oh, fh);
		// Title 丙 matches only 丙宅, which is 王五's chart.
		assertTrue(row(oh, 0).contains("王五"));
		fh = find(oh, 4);
		((EditText) fh.findViewById(R.id.openhistory_findtext)).setText("备忘");
		ok(oh, fh);
		// Memo 备忘 is in all three memos.
		assertTrue(status(oh).startsWith("总共3条记录"));
		fh = find(oh, 2);
		ListBox years = (ListBox) fh.findViewById(R.id.listNianMing);
		// Index 74 is one below the 75 that gave 1975, so no chart matches.
		Screens.pick(years, 74);
		ok(oh, fh);
		assertTrue(status(oh).startsWith("总共0条记录"));
		fh = find(oh, 5);
		// The year box starts at 1900, so index 200 is 2100.
		assertEquals("2100", ((ListBox) fh.findViewById(R.id.findBeginYear)).items[200]);
		// An index of year minus 1900 plus 1 starts the range next year, past the end date, so the
		// search is refused and the screen stays open.
		Screens.pick((ListBox) fh.findViewById(R.id.findBeginYear), new DateTime().getYear() - 1900 + 1);
		fh.OnClickOk(null);
		assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
		assertFalse(fh.isFinishing());
		// A range starting this year covers all three charts, which were saved during the test.
		Screens.pick((ListBox) fh.findViewById(R.id.findBeginYear), new DateTime().getYear() - 1900);
		ok(oh, fh);
		assertTrue(status(oh).startsWith("总共3条记录"));
		ok(oh, find(oh, 0));
		assertTrue(status(oh).startsWith("总共3条记录"));

		menu(oh, 2);
		// Delete with no checked row only toasts.
		assertEquals("请先选择要删除的记录", ShadowToast.getTextOfLatestToast());
		((CheckBox) list(oh).getChildAt(0).findViewById(R.id.open_history_item_chkbox)).setChecked(true);
		menu(oh, 2);
		// Confirming deletes 王五, so 李四 moves to row 1.
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(status(oh).startsWith("总共2条记录"));
		assertTrue(row(oh, 0).contains("李四"));
		menu(oh, 1);
		// Select gives two entries, and the open-chart button becomes enabled.
		assertEquals(2, oh.selected.size());
		assertTrue(oh.qiPanButton.isEnabled());
		menu(oh, 3);
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		// Clear, once confirmed, empties both the list and the selection.
		assertTrue(status(oh).startsWith("总共0条记录"));
		assertEquals(0, oh.selected.size());
		oh.OnClickCancel(null);
		assertTrue(oh.isFinishing());
	}

	@Test
	public void unopenableDatabaseListsNothingAndExportsNothing() throws Exception {
		// Storage is mounted so that export proposes a path on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Ms ms = (Ms) Screens.launch().get();
		// the file points where none can be made: the password check takes it as missing, the list can't open it
		Files.createSymbolicLink(new File(Ms.dataDir, DbConfig.xkDbName).toPath(), new File(Ms.dataDir, "gone/x.db").toPath());
		OpenHistory oh = openList(ms);
		// With the database unreadable there are no rows and zero pages.
		assertEquals("总共0条记录，共0页，当前第1页，每页15条记录", status(oh));
		SavePath sp = export(oh, 1);
		sp.findViewById(R.id.saveBtn).performClick();
		Screens.back(oh, sp);
		// The export writes no file.
		assertFalse(new File(path(sp)).exists());
	}

	@Test
	public void exportsHtmlAndDatabaseThroughSavePathAndImportsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		OpenHistory oh = openList(launchWithCharts());
		SavePath sp = export(oh, 1);
		// The proposed path lies directly in the storage root.
		assertEquals(root.getCanonicalPath() + "/", path(sp).substring(0, path(sp).lastIndexOf('/') + 1));
		assertTrue(path(sp).endsWith(".html"));
		// A folder made here becomes the target, and the proposed name starts with RongXK.
		sp.findViewById(R.id.fle_makeDir).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.getFolderName)).setText("备份");
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		File dir = new File(root, "备份");
		assertTrue(dir.isDirectory());
		assertTrue(path(sp).startsWith(dir.getCanonicalPath() + "/RongXK"));
		sp.findViewById(R.id.saveBtn).performClick();
		Screens.back(oh, sp);
		File html = new File(path(sp));
		// The page is written in GBK, with one "第N个实例" section per chart. The first section is 张三,
		// so export runs in saving order, not the list's newest-first order.
		String page = new String(Files.readAllBytes(html.toPath()), "GBK");
		String first = page.substring(page.indexOf("第1个实例"), page.indexOf("第2个实例"));
		assertTrue(first, first.contains("六运  替卦 庚"));
		assertTrue(first, first.contains("星盘时间：2000年"));
		assertTrue(first, first.contains("年命：1975　　男"));
		assertTrue(first, first.contains("姓名：张三<br>标题：甲宅<br>内容：备忘一"));
		assertTrue(page.contains("第3个实例") && page.contains("姓名：王五"));
		// the list still reads its own page after the export
		menu(oh, 1);
		assertTrue(row(oh, 2), row(oh, 2).contains("张三"));

		sp = export(oh, 0);
		ListView saveList = (ListView) sp.findViewById(R.id.file_save_list);
		for (String name : new String[] { "临时", "备份" }) {
			// 临时 is made, then the view goes up to the root. Making 备份 again hits the existing
			// folder and gives the toast below.
			sp.findViewById(R.id.fle_makeDir).performClick();
			((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.getFolderName)).setText(name);
			Screens.press(AlertDialog.BUTTON_POSITIVE);
			if (name.equals("临时")) {
				sp.findViewById(R.id.fle_parentPath).performClick();
			}
		}
		assertEquals("文件夹 " + root.getCanonicalPath() + "/备份 已存在", ShadowToast.getTextOfLatestToast());
		Screens.click(saveList, indexOf(sp.currentFiles, "临时"));
		sp.findViewById(R.id.fle_delDir).performClick();
		// The selected folder 临时 is deleted on confirm.
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(root, "临时").exists());
		// A long click enters 备份, which becomes the save directory.
		saveList.getOnItemLongClickListener().onItemLongClick(saveList, new View(sp), indexOf(sp.currentFiles, "备份"), 0);
		assertEquals(dir.getCanonicalPath(), sp.currentDir.getCanonicalPath());
		sp.findViewById(R.id.saveBtn).performClick();
		Screens.back(oh, sp);
		File dat = new File(path(sp));
		// The .dat export copies the database file, so the sizes match.
		assertEquals(new File(Ms.dataDir, DbConfig.xkDbName).length(), dat.length());
		sp = export(oh, 0);
		// Cancel finishes SavePath without writing.
		sp.onClickCancel(null);
		Screens.back(oh, sp);

		menu(oh, 3);
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(status(oh).startsWith("总共0条记录"));
		// After a clear, item 4 is confirmed and opens FileExplorer for import.
		menu(oh, 4);
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		FileExplorer fe = Screens.next(oh);
		ListView files = (ListView) fe.findViewById(R.id.file_list);
		Screens.click(files, indexOf(fe.files, "备份"));
		fe.findViewById(R.id.fileReg).performClick();
		// A folder is not a file to import, so the screen toasts and stays open.
		assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
		assertFalse(fe.isFinishing());
		Screens.click(files, indexOf(fe.files, dat.getName()));
		fe.findViewById(R.id.fileReg).performClick();
		Screens.back(oh, fe);
		// Importing the .dat restores all three charts.
		assertTrue(status(oh).startsWith("总共3条记录"));
		assertTrue(row(oh, 2).contains("张三"));
	}
}
