/*
 * Robolectric tests of the About screen, opened from option-menu entry 6 of the main screen. They
 * cover the texts it shows, sharing a picture of the screen, the online registration and
 * device-move buttons, and whether a closed About can be garbage collected. A RongServer is
 * started before each test and stopped after it. Its seen list records the request paths the app
 * sends, which the registration test checks.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.lang.ref.WeakReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.RongServer;

/** About (option menu) with the licence server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class AboutTest {
	RongServer server;

	@Before
	public void startServer() throws Exception {
		// A fresh server is started for each test, so seen holds only that test's requests.
		server = new RongServer(8964).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aboutShowsVersionSerialAndRegistration() throws Exception {
		AboutActivity a = Screens.openFromOptionMenu((Ms) Screens.launch().get(), 6);
		Resources r = a.resources;
		// The serial line must be exactly the title string followed by the hardware info.
		assertEquals(r.getString(R.string.sn_title) + Ms.hardInfo, Screens.text(a, R.id.aboutSerial));
		assertEquals(r.getString(R.string.noregver), Screens.text(a, R.id.regInfo));
		// The version line must start with the version label and have something after it.
		assertTrue(Screens.text(a, R.id.qmversionbuild).startsWith(r.getString(R.string.versionstr)));
		assertTrue(Screens.text(a, R.id.qmversionbuild).length() > r.getString(R.string.versionstr).length());
		assertTrue(Screens.text(a, R.id.copyright).endsWith("" + new DateTime().getYear()));
		assertTrue(Screens.text(a, R.id.deviceTime).startsWith(r.getString(R.string.systime) + new DateTime().getYear()));
		// The return handler is called with a null view; the call alone must finish the screen.
		a.OnClickReturn(null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void sharesAPictureOfAbout() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device with its storage
		AboutActivity a = Screens.openFromOptionMenu((Ms) Screens.launch().get(), 6);
		a.OnSaveScreen(null);
		// The picture must be written to this fixed path under external storage and must not be
		// empty.
		File png = new File(Environment.getExternalStorageDirectory(), "RongXK/cjqmtmp/aboutsn_img.png");
		assertTrue(png.length() > 0);
		// The share must go through a chooser. The chooser wraps an ACTION_SEND intent whose
		// stream is the file's Uri.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(png), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void licenceServerRefusesOnlineRegistrationAndMove() throws Exception {
		AboutActivity a = Screens.openFromOptionMenu((Ms) Screens.launch().get(), 6);
		// The loop runs once per button: i = 0 presses online registration and i = 1 presses
		// device move. Both must get the same refusal.
		for (int i = 0; i < 2; i++) {
			(i == 0 ? a.netRegButton : a.netReplaceRegButton).performClick();
			assertTrue(a.dialog.isShowing());
			AlertDialog querying = a.dialog;
			// The querying dialog must be replaced when the request finishes. waitFor polls until
			// the latest dialog is a different one.
			assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != querying));
			AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
			assertFalse(querying.isShowing());
			String msg = shadowOf(reply).getMessage().toString();
			// The reply must begin with the refusal text and contain the hardware info. msg
			// doubles as the assertion's failure message.
			assertTrue(msg, msg.startsWith("注册服务器不受理") && msg.contains(Ms.hardInfo));
			reply.dismiss();
		}
		// Each button must have reached its own server path.
		assertTrue(server.seen.stream().anyMatch(s -> s.startsWith("/RongYi/NetReg?")));
		assertTrue(server.seen.stream().anyMatch(s -> s.startsWith("/RongYi/ReplaceDevice?")));
		// After both refusals the app must stay unregistered and the screen must still say so.
		assertFalse(CalendarUtil.isRegistered());
		assertEquals(a.resources.getString(R.string.noregver), Screens.text(a, R.id.regInfo));
	}

	/** Ms keeps About registered for its exit; a closed About is still let go. */
	@Test
	public void aClosedAboutIsNotKeptInMemory() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		Screens.option(ms, 6);
		// About is built by hand from the intent that Ms started, so this controller is the test's
		// only strong handle on it.
		ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class, shadowOf(ms).getNextStartedActivity()).setup();
		WeakReference<AboutActivity> about = new WeakReference<>(c.get());
		c.get().OnClickReturn(null);
		c.pause().stop().destroy();
		// Dropping the controller and idling the looper leaves only the weak reference pointing at
		// the activity.
		c = null;
		Screens.idle();
		// Up to ten rounds of garbage collection, 50 ms apart, which is about half a second. The
		// loop stops early once the activity is collected.
		for (int i = 0; i < 10 && about.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		// A referent that is still present means something keeps the destroyed activity alive.
		assertNull(about.get());
	}
}
