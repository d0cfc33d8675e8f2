/*
 * Launches Ms on an unregistered install and checks what a start does. That covers the readme
 * dialog and the run counter kept in an SQLite file on external storage. It also covers the dialog
 * shown when that counter holds 68, the requests sent to a local RongServer, and the
 * launcher-shortcut broadcasts of the first start. mountCard runs before each test so storage is
 * mounted and runDb names the counter file. runCount opens that file directly to read what the
 * launches wrote.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.RongServer;

/**
 * What an unregistered copy meets at start: the readme, the trial count and its limit, the gates
 * before the expiry reminder and the backups, and the launcher shortcut of the first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class StartGatesTest {

	/** The trial record on the card (the folder Robolectric provides). */
	private File runDb;

	/**
	 * Runs before each test, because the counter file lies under the external storage directory.
	 */
	@Before
	public void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		runDb = new File(Environment.getExternalStorageDirectory(), ".appxsoft/.appxsoft.db");
	}

	private int runCount() {
		// Reads qcount from the first softrun row, so the table and a row must already exist; a
		// plain launch creates them with a count of 1.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(runDb, null);
		Cursor c = db.rawQuery("select qcount from softrun", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	@Test
	public void readmeOffersRegistrationAndEachStartCountsOnce() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		AlertDialog readme = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(readme.getWindow().getDecorView()).contains("软件说明"));
		assertEquals(1, runCount());
		// Each launch adds one, even while the first launch's readme is still open.
		Screens.launch();
		assertEquals(2, runCount());
		Screens.launch();
		assertEquals(3, runCount());
		// The readme's positive button starts AboutActivity with RegInfo set to 未注册版.
		readme.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Activity about = Screens.next(ms);
		assertEquals(AboutActivity.class, about.getClass());
		assertEquals("未注册版", about.getIntent().getStringExtra("RegInfo"));
		assertFalse(CalendarUtil.isRegistered());
	}

	@Test
	public void atTheTrialLimitTheAppClosesOrOpensAboutInItsTestRunForm() throws Exception {
		// Creates the table with the same two columns and a count of 68 before Ms starts.
		runDb.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(runDb, null);
		db.execSQL("create table softrun(_id integer primary key autoincrement,qcount integer)");
		db.execSQL("insert into softrun values(null,68)");
		db.close();

		Ms ms = (Ms) Screens.launch().get();
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("试用次数已用完"));
		// At that count the used-up dialog appears, and the count is not raised.
		assertEquals(68, runCount());
		Screens.press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ms.isFinishing());

		// The positive button instead starts AboutActivity with TestRun set to true.
		ms = (Ms) Screens.launch().get();
		Screens.press(DialogInterface.BUTTON_POSITIVE);
		Intent next = shadowOf(ms).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("TestRun", false));
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, next).setup();
		SecurityManager sm = System.getSecurityManager();
		final int[] exit = { -1 };
		// The replacement lets every permission through but turns System.exit into an exception
		// that records its status, so the JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			// Pausing the AboutActivity opened with TestRun calls System.exit with 0; restoring
			// the old manager in finally returns later tests to normal exit handling.
			about.pause();
		} catch (SecurityException e) {
			// the process would end here
		} finally {
			System.setSecurityManager(sm);
		}
		assertEquals(0, exit[0]);
		assertTrue(ms.isFinishing());
		assertTrue(about.get().isFinishing());
		assertFalse(CalendarUtil.isRegistered());
	}

	/** The start's requests reach the server stand-in; the expiry reminder and the backups stay behind the gate. */
	@Test
	public void startRequestsReachTheStandInAndBackupsStayBehindTheGate() throws Exception {
		// Its seen list collects the request lines it receives; it is stopped in finally so that a
		// failed check does not leave it running.
		RongServer server = new RongServer(8964).start();
		List<String> seen = server.seen;
		try {
			Application app = RuntimeEnvironment.getApplication();
			// a saved chart waits for its upload, and the 72-hour reminder is on
			app.getSharedPreferences("rongxk", Context.MODE_PRIVATE).edit().putBoolean("AutoBakHistory", true).putBoolean("Reg_End_Tip", true).commit();
			Ms ms = (Ms) Screens.launch().get();
			String report = "/RongYi/RunReport?device=android";
			// waitFor polls until a request carrying this device's hardinfo has arrived.
			assertTrue(Screens.waitFor(() -> seen.stream().anyMatch(s -> s.startsWith(report) && s.contains("hardinfo=" + Ms.hardInfo))));
			assertTrue(Screens.waitFor(() -> seen.stream().anyMatch(s -> s.startsWith("/RongYi?") && s.contains("hardinfo=" + Ms.hardInfo))));
			Thread.sleep(300); // a request after these would have come by now
			// The run report of an unregistered copy ends with reg=0.
			assertTrue(seen.stream().anyMatch(s -> s.startsWith(report) && s.endsWith("&reg=0")));
			// Despite the two preferences, no AutoBak request is sent and the readme is the only
			// dialog, while Ms still builds its chart adapter.
			assertFalse(seen.toString(), seen.toString().contains("AutoBak"));
			assertEquals("the readme only", 1, ShadowDialog.getShownDialogs().size());
			assertTrue(Ms.autoBakHistory);
			assertFalse(ms.isFinishing());
			assertNotNull(ms.qiPanAdapter);
		} finally {
			server.stop();
		}
	}

	@Test
	public void firstStartBroadcastsTheShortcutOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<? extends Activity> first = Screens.launch();
		// The first start sends two broadcasts, an uninstall and then an install of the shortcut,
		// whose target is Ms with the launcher category.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(2, sent.size());
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(0).getAction());
		Intent install = sent.get(1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("玄空飞星", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertTrue(icon.resourceName.endsWith("drawable/xk"));
		Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Ms.class.getName(), target.getComponent().getClassName());
		assertTrue(target.hasCategory(Intent.CATEGORY_LAUNCHER));

		// Once the first activity is taken down, FirstRun reads false, so a later start sends no
		// broadcast.
		first.pause().stop().destroy();
		assertFalse(app.getSharedPreferences("rongxk", Context.MODE_PRIVATE).getBoolean("FirstRun", true));
		shadowOf(app).clearBroadcastIntents();
		Screens.launch();
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}
}
