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
import android.widget.AdapterView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Ms's toolbar, option menu and tools list: each entry reaches its screen or popup and does its job.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class MsMenusTest {

	static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	/** The next activity Ms started, brought up the way the system would. */
	@SuppressWarnings("unchecked")
	static Activity open(Ms ms) throws Exception {
		Intent next = shadowOf(ms).getNextStartedActivity();
		assertNotNull("no screen started", next);
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static void option(Ms ms, int item) {
		click(ms.toolGridView, 3);
		assertTrue(ms.optionPopup.isShowing());
		click(ms.optionPopup.grid, item);
		assertFalse(ms.optionPopup.isShowing());
	}

	private static void assertPicture(Ms ms, File png) throws Exception {
		byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
		Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertNotNull(png + " is no picture", b);
		assertEquals(ms.getWindow().getDecorView().getWidth(), b.getWidth());
	}

	@Test
	public void toolbarReachesEachScreen() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		CompassTest.openCompass(ms);
		assertTrue(ms.luopanDialog.isShowing());
		ms.luopanDialog.dismiss();
		click(ms.toolGridView, 1);
		assertTrue(ms.miniLuopanDialog.isShowing());
		click(ms.toolGridView, 1);
		assertFalse(ms.miniLuopanDialog.isShowing());
		click(ms.toolGridView, 2);
		assertEquals(2, shadowOf(ms).peekNextStartedActivityForResult().requestCode);
		assertEquals(OpenHistory.class, open(ms).getClass());
		click(ms.toolGridView, 3);
		assertTrue(ms.optionPopup.isShowing());
		ms.optionPopup.dismiss();
		click(ms.toolGridView, 4);
		assertEquals(4, shadowOf(ms).peekNextStartedActivityForResult().requestCode);
		assertEquals(WnlCalendar.class, open(ms).getClass());
		click(ms.toolGridView, 5);
		assertEquals(NoteActivity.class, open(ms).getClass());
		click(ms.toolGridView, 6);
		assertTrue(ms.toolMenuPopup.isShowing());
	}

	@Test
	public void optionMenuEntriesDoTheirJobs() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		Class<?>[] screens = { LoginActivity.class, SysSetup.class, ShowOption.class, YongShenFuHao.class };
		for (int i = 0; i < screens.length; i++) {
			option(ms, i);
			assertEquals(screens[i], open(ms).getClass());
		}
		option(ms, 4);
		Dialog pass = ShadowDialog.getLatestDialog();
		assertTrue(pass.isShowing());
		assertNotNull(pass.findViewById(R.id.manConfPass));
		pass.dismiss();
		// "my software": its target is not in this copy; the menu just closes
		option(ms, 5);
		assertNull(shadowOf(ms).getNextStartedActivity());
		assertEquals(pass, ShadowDialog.getLatestDialog());
		option(ms, 6);
		Activity about = open(ms);
		assertEquals(AboutActivity.class, about.getClass());
		assertFalse(about.getIntent().getBooleanExtra("TestRun", true));
		option(ms, 7);
		assertTrue(ms.isFinishing());
	}

	@Test
	public void toolsListSharesAndSavesTheChartAsPictures() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		Ms ms = (Ms) Screens.launch().get();
		click(ms.toolGridView, 6);
		click(ms.toolMenuPopup.listView, 0);
		assertFalse(ms.toolMenuPopup.isShowing());
		Intent chooser = shadowOf(ms).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(sd, "RongXK/cjqmtmp"), shared.getParentFile());
		assertPicture(ms, shared);

		// save: SavePath offers RongQM<time>.png at the card's root; the user names it, then cancels once
		for (String name : new String[] { "chart1.png", "chart2.png" }) {
			click(ms.toolGridView, 6);
			click(ms.toolMenuPopup.listView, 1);
			Intent asked = shadowOf(ms).peekNextStartedActivityForResult().intent;
			SavePath sp = (SavePath) open(ms);
			assertTrue(sp.pathEdit.getText().toString().matches(".*/RongQM\\d+\\.png"));
			sp.pathEdit.setText(new File(sd, name).getPath());
			if (name.equals("chart1.png")) {
				sp.findViewById(R.id.saveBtn).performClick();
			} else {
				sp.onClickCancel(null);
			}
			shadowOf(ms).receiveResult(asked, shadowOf(sp).getResultCode(), shadowOf(sp).getResultIntent());
		}
		assertPicture(ms, new File(sd, "chart1.png"));
		assertFalse(new File(sd, "chart2.png").exists());

		click(ms.toolGridView, 6);
		click(ms.toolMenuPopup.listView, 2);
		assertEquals(XKDaGuaActivity.class, open(ms).getClass());
		click(ms.toolGridView, 6);
		click(ms.toolMenuPopup.listView, 3);
		assertEquals(SelectDayActivity.class, open(ms).getClass());
	}
}
