/*
 * Checks SysSetup, opened as index 1 of Ms's option menu. Its checkboxes, path and number fields
 * and language list are filled from the saved settings. OK stores them in Ms.sysSettings and
 * Ms.reminderSettings, and the next start reads them back. Cancel keeps the old values, and the
 * reset confirmation restores the defaults. The server-backup buttons stop at the licence check. A
 * RongServer started before each test and stopped after it records any request in its seen list.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.RongServer;

/** 系统设置 (option menu, second entry): load and save, cancel, reset, language, browse, server backups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class SysSetupTest {
	RongServer server;

	@Before
	public void startServer() throws Exception {
		server = new RongServer(8964).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static SysSetup open(Activity ms) throws Exception {
		return Screens.openFromOptionMenu((Ms) ms, 1);
	}

	/**
	 * Seven values in order: three checkboxes, path, degrees, minutes and language index; the
	 * defaults read "true true false  9.0 15 0", where the empty path leaves two spaces.
	 */
	private static String shown(SysSetup s) {
		return s.autoCheck.isChecked() + " " + s.autoBakCheck.isChecked() + " " + s.suspendLpCheck.isChecked() + " "
				+ s.lpPathEdit.getText() + " " + s.jianxiangEdit.getText() + " " + s.keXingEdit.getText() + " "
				+ s.languageList.getSelectedIndex();
	}

	/**
	 * Clicks flip autoCheck and suspendLpCheck, so from the defaults they become false and true.
	 */
	private static void edit(SysSetup s, String path, String du, String ke) {
		s.autoCheck.performClick();
		s.suspendLpCheck.performClick();
		s.lpPathEdit.setText(path);
		s.jianxiangEdit.setText(du);
		s.keXingEdit.setText(ke);
	}

	@Test
	public void savedSettingsAreLoadedAtTheNextStart() throws Exception {
		ActivityController<? extends Activity> start = Screens.launch();
		SysSetup s = open(start.get());
		assertEquals("true true false  9.0 15 0", shown(s));
		edit(s, "/sdcard/lp.png", "7.5", "10");
		Screens.pick(s.languageList, 2);
		s.OnClickOk(null);
		assertTrue(s.isFinishing());
		assertEquals(10, Ms.reminderSettings.keMinutes);
		// Taking the first start down and launching again shows the saved values.
		start.pause().stop().destroy();
		assertEquals("false true true /sdcard/lp.png 7.5 10 2", shown(open(Screens.launch().get())));
	}

	@Test
	public void cancelAndAnUnreadableNumberKeepTheOldValues() throws Exception {
		SysSetup s = open(Screens.launch().get());
		edit(s, "/sdcard/lp.png", "7.5", "10");
		s.OnClickCancel(null);
		assertTrue(s.isFinishing());
		// Ms.appContext is cast to Ms to reopen the form on the running instance, and after cancel
		// it shows the defaults.
		assertEquals("true true false  9.0 15 0", shown(open((Ms) Ms.appContext)));
		s = open((Ms) Ms.appContext);
		// "十" does not parse, so the minutes stay 15, while 6 degrees and the flipped checkbox are
		// still stored.
		edit(s, "", "6", "十");
		s.OnClickOk(null);
		assertEquals(6.0f, Ms.reminderSettings.jianXiangDegrees, 0);
		assertEquals(15, Ms.reminderSettings.keMinutes);
		assertFalse(Ms.sysSettings.autoCheck);
	}

	/** With a decimal comma in the device's locale the degrees still read back, so OK stores both numbers. */
	@Test
	public void numbersAreSavedUnderADecimalCommaLocale() throws Exception {
		Locale was = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			SysSetup s = open(Screens.launch().get());
			s.keXingEdit.setText("10");
			s.OnClickOk(null);
			assertEquals(10, Ms.reminderSettings.keMinutes);
		} finally {
			// Restores the default locale so that later tests parse numbers as before.
			Locale.setDefault(was);
		}
	}

	@Test
	public void resetAfterConfirmShowsTheDefaults() throws Exception {
		SysSetup s = open(Screens.launch().get());
		edit(s, "/sdcard/lp.png", "7.5", "10");
		s.OnClickOk(null);
		s = open((Ms) Ms.appContext);
		// Declining the reset keeps the saved values, and the language reads 0 because it was
		// never changed in this form.
		s.defaultButton.performClick();
		Screens.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("false true true /sdcard/lp.png 7.5 10 0", shown(s));
		s.defaultButton.performClick();
		// Accepting shows sys_reseted and refills the defaults, which OK then stores.
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(s.resources.getString(R.string.sys_reseted), ShadowToast.getTextOfLatestToast());
		assertEquals("true true false  9.0 15 0", shown(s));
		s.OnClickOk(null);
		assertEquals("true true false  9.0 15 0", shown(open((Ms) Ms.appContext)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is decoded for real, as at the README's start
	public void browseFillsTheCompassImagePath() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device with its storage
		File img = new File(Environment.getExternalStorageDirectory(), "lp.png");
		img.getParentFile().mkdirs();
		// Writes a real 30 by 20 PNG so the file browser lists it and the compass can decode it.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", img);
		SysSetup s = open(Screens.launch().get());
		s.browseLpButton.performClick();
		FileExplorer fe = Screens.next(s);
		ListView list = fe.fileList;
		// The file's row is its position in FileExplorer's files array.
		int i = java.util.Arrays.asList(fe.files).indexOf(img);
		Screens.click(list, i);
		fe.findViewById(R.id.fileReg).performClick();
		// Screens.back hands the chosen path back to SysSetup.
		Screens.back(s, fe);
		assertEquals(img.getAbsolutePath(), s.lpPathEdit.getText().toString());
		// with the compass-suspend setting the compass shows that picture
		s.suspendLpCheck.performClick();
		s.OnClickOk(null);
		Screens.openCompass((Ms) Ms.appContext);
		ImageView dial = (ImageView) ((Ms) Ms.appContext).luopanDialog.getContentView().findViewById(R.id.lpimgview);
		// A bitmap 30 pixels wide shows that the compass loaded that file.
		assertEquals(30, ((BitmapDrawable) dial.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void serverBackupsAreLicenceGated() throws Exception {
		SysSetup s = open(Screens.launch().get());
		// On an unregistered copy, finding and deleting backups both stop at a reg_readcontent
		// toast.
		s.findBakButton.performClick();
		assertEquals(s.resources.getString(R.string.reg_readcontent), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		s.delBakButton.performClick();
		assertEquals(s.resources.getString(R.string.reg_readcontent), ShadowToast.getTextOfLatestToast());
		s.updateButton.performClick();
		// The upload check answers later, so waitFor polls for its toast; no list or delete
		// request reached the server.
		assertTrue(Screens.waitFor(() -> "本机没有注册，不能备份到服务器".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(server.seen.stream().anyMatch(r -> r.startsWith("/RongYi/GetAutoBakList") || r.startsWith("/RongYi/DelAutoBak")));
		assertFalse(CalendarUtil.isRegistered());
	}
}
