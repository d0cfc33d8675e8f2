/*
 * Tests that save the chart from Ms through Screens.save and then read rongyixk.db directly. rows
 * opens the file read-only and returns each xkpan row in _id order, or an empty list when the file
 * does not exist yet, so a refused save shows as zero rows. The second test drives the back key,
 * then reads the rongxk SharedPreferences and Ms's static autoBakHistory, which a new launch fills
 * from those preferences.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Saving the chart from Ms (a row of rongyixk.db/xkpan), clearing the fields, and leaving with
 * back twice, which keeps the settings for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MsSaveTest {

	/** The rows of xkpan: markData, savetime, zb, nm, name, title, mem. */
	private static List<Object[]> rows() {
		List<Object[]> rows = new ArrayList<Object[]>();
		File f = new File(Ms.dataDir + "/rongyixk.db");
		// No file means nothing was saved, so an empty list comes back instead of opening a
		// missing database.
		if (!f.exists()) {
			return rows;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select markData, savetime, zb, nm, name, title, mem from xkpan order by _id", null);
		while (c.moveToNext()) {
			// Columns are read by their position in the select list: markData and nm as int,
			// savetime and zb as long, the rest as strings.
			rows.add(new Object[] { c.getInt(0), c.getLong(1), c.getLong(2), c.getInt(3), c.getString(4), c.getString(5), c.getString(6) });
		}
		c.close();
		db.close();
		return rows;
	}

	@Test
	public void saveNeedsTitleAndMemoAndStoresTheChart() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// An empty memo is refused with a toast, and no row is written.
		Screens.save(ms, "张三", "壬山", "");
		assertEquals(ms.getString(R.string.save_empty_alert), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows().size());

		// The rz1 pick 3, female and year index 90 show up in the first row as markData 0x0300 and
		// nm 1990.
		Screens.pick(ms.rz1ListBox, 3);
		ms.findViewById(R.id.mradioXBNv).performClick();
		Screens.pick((ListBox) ms.findViewById(R.id.listNianMing), 90);
		long before = System.currentTimeMillis();
		Screens.save(ms, "张三", "壬山", "六运壬山下卦");
		assertEquals(ms.getString(R.string.save_ju_ok), ShadowToast.getTextOfLatestToast());
		ms.findViewById(R.id.chkJianXiang).performClick();
		ms.findViewById(R.id.mradioXBNan).performClick();
		Screens.pick(ms.rz2ListBox, 9);
		Screens.save(ms, "", "第二局", "替卦");

		List<Object[]> rows = rows();
		assertEquals(2, rows.size());
		Object[] r = rows.get(0);
		// low bits: gender 0-3, month star 4-7, year star 8-11, 替卦 12
		assertEquals(0x0300, (Integer) r[0] & 0x1fff);
		// savetime is the save moment in ms, so it lies within a minute of before.
		assertTrue(Math.abs((Long) r[1] - before) < 60000);
		assertEquals(Ms.qiPanChart.input.zbTime.getMillis(), r[2]);
		assertEquals(1990, r[3]);
		assertEquals("张三|壬山|六运壬山下卦", r[4] + "|" + r[5] + "|" + r[6]);
		r = rows.get(1);
		// 0x1391 traced: 替卦 on gives bit 12 = 1, the earlier rz1 pick gives year star 3, rz2 pick
		// 9 gives month star 9, and male gives gender 1.
		assertEquals(0x1391, (Integer) r[0] & 0x1fff);
		assertEquals("|第二局|替卦", r[4] + "|" + r[5] + "|" + r[6]);

		// Clearing asks first; the positive button empties the name, title and memo fields.
		ms.findViewById(R.id.saveClear).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(ms.getString(R.string.saveClearAlert), shadowOf(dialog).getMessage());
		Screens.press(AlertDialog.BUTTON_POSITIVE);
		for (int id : new int[] { R.id.ju_name_title_content, R.id.ju_title_content, R.id.ju_mem_content }) {
			assertEquals("", Screens.text(ms, id));
		}
	}

	@Test
	public void backTwiceLeavesAndTheSettingsComeBackAtTheNextStart() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		Screens.save(ms, "赵六", "备份", "存档后待备份");
		ShadowToast.reset();
		// The same ACTION_DOWN event is dispatched three times.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		ms.dispatchKeyEvent(back);
		assertEquals(ms.getString(R.string.ms_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(ms.isFinishing());
		Thread.sleep(2100); // too slow: only the reminder again
		ms.dispatchKeyEvent(back);
		// A press too long after the reminder only shows it again, giving two toasts since the
		// reset.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(ms.isFinishing());
		// A press right after the reminder finishes Ms.
		ms.dispatchKeyEvent(back);
		assertTrue(ms.isFinishing());
		SharedPreferences sp = ms.getSharedPreferences("rongxk", 0);
		assertFalse(sp.getBoolean("FirstRun", true));
		assertTrue(sp.getBoolean("AutoBakHistory", false));

		// the next start: a new process begins with the fields' first values and reads them back
		Ms.autoBakHistory = false;
		// Launching again reads AutoBakHistory back into the static field. Setting it to false
		// first proves the true value came from the preferences.
		Screens.launch();
		assertTrue(Ms.autoBakHistory);
	}
}
