/*
 * Tests of NoteActivity, reached by clicking Ms's toolbar and then building the activity from the
 * intent Ms started. The controller is kept so that tests can recreate the same activity. Helpers
 * type into the editor, add a note through the one button that reads 新增 then 保存, bind a row view
 * through the adapter, and query note.db in Ms.dataDir directly. Most tests check the status line,
 * the list and the database rows together, and Screens.idle runs after clicks before their effects
 * are read.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The notes screen, opened from Ms's toolbar item 5, over note.db.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class NotesTest {

	/**
	 * Held so that the restore tests can call recreate() on the activity that open built.
	 */
	private ActivityController<NoteActivity> controller;

	/** Ms's toolbar item 5 (no password set), then the started NoteActivity. */
	private NoteActivity open() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		Screens.click(ms.toolGridView, 5);
		// Ms only starts the intent, so the activity is built and set up here from that same
		// intent.
		controller = Robolectric.buildActivity(NoteActivity.class, shadowOf(ms).getNextStartedActivity()).setup();
		Screens.idle();
		return controller.get();
	}

	private static void type(NoteActivity a, String title, String content) {
		((EditText) a.findViewById(R.id.note_title_content)).setText(title);
		((EditText) a.findViewById(R.id.note_mem_content)).setText(content);
	}

	/** 新增, type, 保存. */
	private static void add(NoteActivity a, String title, String content) throws InterruptedException {
		// btnAdd serves twice: the first click opens an empty editor, and the second saves what
		// type entered.
		a.findViewById(R.id.btnAdd).performClick();
		Screens.idle();
		type(a, title, content);
		a.findViewById(R.id.btnAdd).performClick();
		Screens.idle();
		// Without the pause, two quick saves could get the same notetime.
		Thread.sleep(5); // notetime is the save moment in ms
	}

	private static ListView list(NoteActivity a) {
		return (ListView) a.findViewById(R.id.note_list);
	}

	/** The row's view as the list binds it. */
	private static View row(NoteActivity a, int position) {
		// A null convertView makes the adapter inflate a fresh row, bound as the list would bind
		// that position.
		return list(a).getAdapter().getView(position, null, list(a));
	}

	private static Cursor rows(String sql) {
		// Opens note.db under Ms.dataDir on every call and returns the raw cursor.
		return SQLiteDatabase.openOrCreateDatabase(Ms.dataDir + "/" + DbConfig.noteDbName, null).rawQuery(sql, null);
	}

	@Test
	public void listOfNewDatabaseIsEmptyWithItsCount() throws Exception {
		NoteActivity a = open();
		assertEquals("共：0　个条目", Screens.text(a, R.id.note_status));
		assertEquals(0, list(a).getAdapter().getCount());
		assertEquals(0, rows("select * from note").getCount());
	}

	@Test
	public void addStoresTheNoteAndTheListShowsItNewestFirst() throws Exception {
		NoteActivity a = open();
		// The first click opens an empty editor; the status reads 编辑状态 and the button reads 保存.
		a.findViewById(R.id.btnAdd).performClick();
		Screens.idle();
		assertEquals("", Screens.text(a, R.id.note_title_content));
		assertEquals("编辑状态", Screens.text(a, R.id.note_status));
		assertEquals("保存", Screens.text(a, R.id.btnAdd));
		type(a, "看房", "城东小区三楼，坐子向午");
		// Taken just before saving, so the stored notetime must fall between before and now.
		long before = System.currentTimeMillis();
		a.findViewById(R.id.btnAdd).performClick();
		Screens.idle();
		Thread.sleep(5);
		add(a, "客户王", "约周六上午十点");
		assertEquals("共：2　个条目", Screens.text(a, R.id.note_status));
		assertEquals("新增", Screens.text(a, R.id.btnAdd));
		// Row 0 holds the note added last.
		View first = row(a, 0);
		assertEquals("客户王", Screens.text(first, R.id.note_name));
		assertEquals("约周六上午十点", Screens.text(first, R.id.note_text));
		Cursor c = rows("select notetime,notename,notetext from note order by _id");
		c.moveToFirst();
		assertEquals("看房", c.getString(1));
		assertEquals("城东小区三楼，坐子向午", c.getString(2));
		assertTrue(c.getLong(0) >= before && c.getLong(0) <= System.currentTimeMillis());
		// Row 1 is the older note; its shown time is its notetime formatted by DateTime.format.
		assertEquals(new DateTime(c.getLong(0)).format(), Screens.text(row(a, 1), R.id.note_time));
	}

	@Test
	public void emptyTitleOrTextIsRefusedAndTheEditorStays() throws Exception {
		NoteActivity a = open();
		// An empty title is refused, and so are fields holding only spaces.
		String[][] tries = { { "", "只有内容" }, { "  ", "   " } };
		for (String[] t : tries) {
			add(a, t[0], t[1]);
			assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
			assertEquals("保存", Screens.text(a, R.id.btnAdd));
			// 返回 leaves the editor so that the next try starts from the list.
			a.findViewById(R.id.btnDocReturn).performClick();
			Screens.idle();
		}
		assertEquals(0, rows("select * from note").getCount());
		assertEquals("共：0　个条目", Screens.text(a, R.id.note_status));
	}

	@Test
	public void tappingARowShowsTheNoteReadOnly() throws Exception {
		NoteActivity a = open();
		add(a, "看房", "坐子向午");
		add(a, "客户王", "周六");
		// Row 1 is the first note added, since the newest is row 0.
		Screens.click(list(a), 1);
		assertEquals("阅读状态", Screens.text(a, R.id.note_status));
		assertEquals("看房", Screens.text(a, R.id.note_title_content));
		assertEquals("坐子向午", Screens.text(a, R.id.note_mem_content));
		// Read mode makes both fields non-focusable.
		assertFalse(a.findViewById(R.id.note_title_content).isFocusable());
		assertFalse(a.findViewById(R.id.note_mem_content).isFocusableInTouchMode());
	}

	@Test
	public void editIconOpensTheNoteAndSavingUpdatesIt() throws Exception {
		NoteActivity a = open();
		add(a, "看房", "坐子向午");
		Cursor c = rows("select notetime from note");
		c.moveToFirst();
		long made = c.getLong(0);
		// The row's edit icon opens that note in the editor rather than a blank one.
		row(a, 0).findViewById(R.id.note_edit).performClick();
		Screens.idle();
		assertEquals("编辑状态", Screens.text(a, R.id.note_status));
		assertEquals("看房", Screens.text(a, R.id.note_title_content));
		assertTrue(a.findViewById(R.id.note_mem_content).isFocusable());
		type(a, "看房二次", "改为坐癸向丁");
		a.findViewById(R.id.btnAdd).performClick();
		Screens.idle();
		assertEquals("共：1　个条目", Screens.text(a, R.id.note_status));
		assertEquals("改为坐癸向丁", Screens.text(row(a, 0), R.id.note_text));
		c = rows("select notetime,notename,notetext from note");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The edit updates the row in place: still one row, with the same notetime and a new
		// title.
		assertEquals(made, c.getLong(0));
		assertEquals("看房二次", c.getString(1));
	}

	@Test
	public void deleteAsksFirstAndCancelKeepsTheNote() throws Exception {
		NoteActivity a = open();
		add(a, "看房", "坐子向午");
		add(a, "客户王", "周六");
		// Row 0 is 客户王. Its delete icon asks first: negative keeps both notes, and positive
		// removes only that row.
		row(a, 0).findViewById(R.id.note_del).performClick();
		Screens.idle();
		Screens.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("共：2　个条目", Screens.text(a, R.id.note_status));
		row(a, 0).findViewById(R.id.note_del).performClick();
		Screens.idle();
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("共：1　个条目", Screens.text(a, R.id.note_status));
		assertEquals("看房", Screens.text(row(a, 0), R.id.note_name));
		assertEquals(1, rows("select * from note where notename='看房'").getCount());
		assertEquals(1, rows("select * from note").getCount());
	}

	@Test
	public void returnGoesFromTheEditorToTheListAndFromTheListToMs() throws Exception {
		NoteActivity a = open();
		add(a, "看房", "坐子向午");
		// A new note is typed but not saved. 返回 drops it and goes back to the list, and a second
		// 返回 finishes the activity.
		a.findViewById(R.id.btnAdd).performClick();
		Screens.idle();
		type(a, "不存", "返回时丢下");
		a.findViewById(R.id.btnDocReturn).performClick();
		Screens.idle();
		assertFalse(a.isFinishing());
		assertEquals("新增", Screens.text(a, R.id.btnAdd));
		assertEquals("共：1　个条目", Screens.text(a, R.id.note_status));
		assertEquals(1, list(a).getAdapter().getCount());
		a.findViewById(R.id.btnDocReturn).performClick();
		assertTrue(a.isFinishing());
	}

	/** Also after a restore (a turn of the screen) the day colours are applied. */
	@Test
	public void dayNightSwitchesTheColours() throws Exception {
		NoteActivity a = open();
		add(a, "看房", "坐子向午");
		View root = a.rootView;
		// Colours are read from resources so the checks follow the day and night colour values.
		int day = a.getResources().getColor(R.color.day_bgcolor);
		int night = a.getResources().getColor(R.color.night_bgcolor);
		assertEquals(day, ((ColorDrawable) root.getBackground()).getColor());
		a.findViewById(R.id.btnDocDayNight).performClick();
		Screens.idle();
		assertEquals(night, ((ColorDrawable) root.getBackground()).getColor());
		assertEquals("日间模式", Screens.text(a, R.id.btnDocDayNight));
		// Night mode also colours the text of the bound rows.
		assertEquals(a.getResources().getColor(R.color.night_txtcolor),
				((TextView) row(a, 0).findViewById(R.id.note_name)).getCurrentTextColor());
		a.findViewById(R.id.btnDocDayNight).performClick();
		assertEquals(day, ((ColorDrawable) root.getBackground()).getColor());
		assertEquals("夜间模式", Screens.text(a, R.id.btnDocDayNight));
		// Recreated after switching back to day, the screen must still show day colours and the
		// count.
		a = controller.recreate().get();
		Screens.idle();
		assertEquals(day, ((ColorDrawable) a.rootView.getBackground()).getColor());
		assertEquals("共：1　个条目", Screens.text(a, R.id.note_status));
		// After the restore, switching to night must still colour the row the list has laid out,
		// read through getChildAt.
		a.findViewById(R.id.btnDocDayNight).performClick();
		Screens.idle();
		assertEquals(a.getResources().getColor(R.color.night_txtcolor),
				((TextView) list(a).getChildAt(0).findViewById(R.id.note_name)).getCurrentTextColor());
	}

	/** The back key leaves a note as 返回 does; a note being written survives a turn of the screen. */
	@Test
	public void backKeyReturnsToTheListAndAnOpenNoteSurvivesARestore() throws Exception {
		NoteActivity a = open();
		add(a, "看房", "坐子向午");
		Screens.click(list(a), 0);
		// Back from read mode returns to the list, as 返回 does.
		a.onBackPressed();
		Screens.idle();
		assertEquals("新增", Screens.text(a, R.id.btnAdd));
		assertEquals("共：1　个条目", Screens.text(a, R.id.note_status));
		a.findViewById(R.id.btnAdd).performClick();
		Screens.idle();
		assertEquals("", Screens.text(a, R.id.note_title_content));
		type(a, "客户王", "周六");
		// Recreating while a new note is being written keeps the editor open, so 保存 then stores
		// the note once.
		a = controller.recreate().get();
		Screens.idle();
		assertEquals("保存", Screens.text(a, R.id.btnAdd));
		a.findViewById(R.id.btnAdd).performClick();
		Screens.idle();
		assertEquals("共：2　个条目", Screens.text(a, R.id.note_status));
		assertEquals(1, rows("select * from note where notename='客户王'").getCount());
	}
}
