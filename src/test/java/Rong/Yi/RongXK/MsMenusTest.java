/*
 * Robolectric tests that launch Ms through Screens and drive its tool grid, its option menu and
 * the list in the tool popup, checking which screen, dialog or popup each entry opens. Each test
 * starts its own Ms. When an entry starts another activity, Screens.next takes that started
 * activity so the following checks run on it. The share and save test sets mounted external
 * storage before launching, and assertPicture decodes each written file and compares its width
 * with Ms's window.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Ms's toolbar, option menu and tools list: each entry reaches its screen or popup and does its job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MsMenusTest {

	private static void assertPicture(Ms ms, File png) throws Exception {
		// Reads the whole file and decodes it. A null bitmap means the bytes are no image.
		// Comparing widths ties the picture to a capture as wide as Ms's decor view.
		byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
		Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertNotNull(png + " is no picture", b);
		assertEquals(ms.getWindow().getDecorView().getWidth(), b.getWidth());
	}

	@Test
	public void toolbarReachesEachScreen() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		Screens.openCompass(ms);
		assertTrue(ms.luopanDialog.isShowing());
		ms.luopanDialog.dismiss();
		// Grid item 1 toggles the mini compass: the first click shows it and the second hides it.
		Screens.click(ms.toolGridView, 1);
		assertTrue(ms.miniLuopanDialog.isShowing());
		Screens.click(ms.toolGridView, 1);
		assertFalse(ms.miniLuopanDialog.isShowing());
		Screens.click(ms.toolGridView, 2);
		// Items 2 and 4 start their screen for a result, with the item's position as the request
		// code. The peek leaves the intent in place, so Screens.next can still take it.
		assertEquals(2, shadowOf(ms).peekNextStartedActivityForResult().requestCode);
		assertEquals(OpenHistory.class, Screens.next(ms).getClass());
		Screens.click(ms.toolGridView, 3);
		assertTrue(ms.optionPopup.isShowing());
		ms.optionPopup.dismiss();
		Screens.click(ms.toolGridView, 4);
		assertEquals(4, shadowOf(ms).peekNextStartedActivityForResult().requestCode);
		assertEquals(WnlCalendar.class, Screens.next(ms).getClass());
		Screens.click(ms.toolGridView, 5);
		assertEquals(NoteActivity.class, Screens.next(ms).getClass());
		// Item 6 opens the tool popup whose list the share, save and tool entries below use.
		Screens.click(ms.toolGridView, 6);
		assertTrue(ms.toolMenuPopup.isShowing());
	}

	@Test
	public void optionMenuEntriesDoTheirJobs() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// Option entries 0 to 3 each start one screen, so the loop pairs entry i with screens[i].
		Class<?>[] screens = { LoginActivity.class, SysSetup.class, ShowOption.class, YongShenFuHao.class };
		for (int i = 0; i < screens.length; i++) {
			Screens.option(ms, i);
			assertEquals(screens[i], Screens.next(ms).getClass());
		}
		// Entry 4 opens a dialog holding the password field instead of a screen; the latest shown
		// dialog is that one.
		Screens.option(ms, 4);
		Dialog pass = ShadowDialog.getLatestDialog();
		assertTrue(pass.isShowing());
		assertNotNull(pass.findViewById(R.id.manConfPass));
		pass.dismiss();
		// "my software": its target is not in this copy; the menu just closes
		Screens.option(ms, 5);
		// Nothing is started and no new dialog appears: the latest dialog is still the dismissed
		// password dialog.
		assertNull(shadowOf(ms).getNextStartedActivity());
		assertEquals(pass, ShadowDialog.getLatestDialog());
		Screens.option(ms, 6);
		Activity about = Screens.next(ms);
		assertEquals(AboutActivity.class, about.getClass());
		// With true as the default, this passes only if the About intent carries TestRun set to
		// false.
		assertFalse(about.getIntent().getBooleanExtra("TestRun", true));
		Screens.option(ms, 7);
		// Entry 7 finishes Ms itself.
		assertTrue(ms.isFinishing());
	}

	@Test
	public void toolsListSharesAndSavesTheChartAsPictures() throws Exception {
		// The storage state must be mounted before launch, so that the share and save paths land
		// under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		Ms ms = (Ms) Screens.launch().get();
		Screens.click(ms.toolGridView, 6);
		// List entry 0 shares the chart. The popup closes and a chooser wraps an ACTION_SEND
		// intent for images.
		Screens.click(ms.toolMenuPopup.listView, 0);
		assertFalse(ms.toolMenuPopup.isShowing());
		Intent chooser = shadowOf(ms).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The stream extra is a file Uri, so its path names the written picture in RongXK/cjqmtmp
		// on the card.
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(sd, "RongXK/cjqmtmp"), shared.getParentFile());
		assertPicture(ms, shared);

		// save: SavePath offers RongQM<time>.png at the card's root; the user names it, then cancels once
		for (String name : new String[] { "chart1.png", "chart2.png" }) {
			Screens.click(ms.toolGridView, 6);
			Screens.click(ms.toolMenuPopup.listView, 1);
			SavePath sp = Screens.next(ms);
			assertTrue(sp.pathEdit.getText().toString().matches(".*/RongQM\\d+\\.png"));
			// Replacing the offered path with a name at the card root lets the test find the file
			// afterwards.
			sp.pathEdit.setText(new File(sd, name).getPath());
			// The first pass saves through the button and the second cancels, so only chart1.png
			// may exist at the end.
			if (name.equals("chart1.png")) {
				sp.findViewById(R.id.saveBtn).performClick();
			} else {
				sp.onClickCancel(null);
			}
			// Screens.back ends SavePath and returns to Ms before the next pass opens the popup
			// again.
			Screens.back(ms, sp);
		}
		assertPicture(ms, new File(sd, "chart1.png"));
		assertFalse(new File(sd, "chart2.png").exists());

		// Tool list entries 2 and 3 start XKDaGuaActivity and SelectDayActivity.
		assertEquals(XKDaGuaActivity.class, Screens.openTool(ms, 2).getClass());
		assertEquals(SelectDayActivity.class, Screens.openTool(ms, 3).getClass());
	}
}
