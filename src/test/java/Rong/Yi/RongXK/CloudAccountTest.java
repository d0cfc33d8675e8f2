/*
 * Robolectric tests of the login and register screen, opened from option-menu entry 0, with a
 * fresh RongServer for each test. The helpers fill the form boxes in order, press the login
 * button, and wait until the screen finishes or its status stops ending in an ellipsis. The tests
 * then check the status texts, which requests reached the server, and the remembered login after a
 * restart.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.RongServer;

/** 我的云 (option menu, first entry) against the server stand-in: login, register, remember. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CloudAccountTest {
	RongServer server;

	@Before
	public void startServer() throws Exception {
		server = new RongServer(8964).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static LoginActivity openLogin() throws Exception {
		return Screens.openFromOptionMenu((Ms) Screens.launch().get(), 0);
	}

	private static String status(LoginActivity a) {
		return a.statusText.getText().toString();
	}

	private static void submit(LoginActivity a, String... fields) throws Exception {
		// Fields map by position to email, password, confirmation, user name, qq and phone. Boxes
		// beyond fields.length keep whatever text they already had.
		TextView[] boxes = { a.emailText, a.passText, a.confirmPassText, a.userText, a.qqText, a.phoneText };
		for (int i = 0; i < fields.length; i++) {
			boxes[i].setText(fields[i]);
		}
		a.loginButton.performClick();
		// A status ending in … means a request is still running. The test fails if neither
		// condition is ever met.
		assertTrue(Screens.waitFor(() -> a.isFinishing() || !status(a).endsWith("…")));
	}

	private static LoginActivity register(String... fields) throws Exception {
		LoginActivity a = openLogin();
		// regText is tapped first, so that the same submit acts as a registration.
		a.regText.performClick();
		submit(a, fields);
		return a;
	}

	@Test
	public void registeredAccountsCanLogIn() throws Exception {
		// The email is registered with upper case and a trailing space. The later login with the
		// lower-case address must still succeed.
		LoginActivity a = register("Wang@Example.com ", "pw-one", "pw-one", "王一", "12345", "");
		assertTrue(status(a), a.isFinishing());
		assertTrue(register("li@example.com", "pw-two", "pw-two", "李二", "", "13800000000").isFinishing());

		a = openLogin();
		submit(a, "wang@example.com", "pw-one");
		assertTrue(status(a), a.isFinishing());
		// A successful login must leave a RongSession cookie in CalendarUtil.cookie.
		assertTrue(CalendarUtil.cookie.startsWith("RongSession="));
		a = openLogin();
		submit(a, "li@example.com", "pw-two");
		assertTrue(a.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		register("wang@example.com", "pw-one", "pw-one", "王一", "12345", "");
		LoginActivity a = openLogin();
		submit(a, "wang@example.com", "");
		assertEquals(a.resources.getString(R.string.yun_emailpass_notnull), status(a));
		submit(a, "wang@example.com", "pw-two");
		assertEquals("邮箱或密码不对", status(a));
		assertFalse(a.isFinishing());
		// Exactly two requests count: the registration and the wrong-password login. The
		// empty-password attempt never reached the server.
		assertEquals(2, server.seen.stream().filter(s -> s.startsWith("/Account/")).count());
	}

	@Test
	public void registerFormChecksItsFields() throws Exception {
		// A missing confirmation is refused before any request is sent.
		LoginActivity a = register("wang@example.com", "pw-one", "", "王一", "12345", "");
		assertEquals(a.resources.getString(R.string.yun_userconfpass_notnull), status(a));
		submit(a, "wang@example.com", "pw-one", "pw-1");
		assertEquals(a.resources.getString(R.string.yun_confpass_error), status(a));
		submit(a, "wang@example.com", "pw-one", "pw-one", "王一", "", "");
		assertEquals(a.resources.getString(R.string.yun_have_qqphone), status(a));
		// None of the three refused forms reached the server.
		assertFalse(server.seen.stream().anyMatch(s -> s.startsWith("/Account/")));
		submit(a, "wang@example.com", "pw-one", "pw-one", "王一", "", "13800000000");
		assertTrue(a.isFinishing());
		// Registering the same address again, in different case, must be refused with the
		// already-registered message.
		assertEquals("这个邮箱已注册", status(register("Wang@example.com", "x", "x", "", "1", "")));
	}

	@Test
	public void rememberedLoginIsFilledInAfterRestart() throws Exception {
		register("wang@example.com", "pw-one", "pw-one", "王一", "12345", "");
		LoginActivity a = openLogin();
		a.saveCheckBox.performClick();
		submit(a, "wang@example.com", "pw-one");
		assertTrue(a.isFinishing());
		CalendarUtil.rememberLogin = false; // a new start reads them back from the preferences
		// basePath and loginPassword are emptied too, so the filled-in fields can only come from
		// saved data.
		CalendarUtil.basePath = "";
		CalendarUtil.loginPassword = "";
		a = openLogin();
		assertTrue(a.saveCheckBox.isChecked());
		assertEquals("wang@example.com", a.emailText.getText().toString());
		assertEquals("pw-one", a.passText.getText().toString());
	}

	@Test
	public void serverDownIsReported() throws Exception {
		LoginActivity a = openLogin();
		// The server is stopped after the screen has opened. The submit must then show the timeout
		// text, and the screen must stay open.
		server.stop();
		submit(a, "wang@example.com", "pw-one");
		assertEquals(a.resources.getString(R.string.net_timeout), status(a));
		assertFalse(a.isFinishing());
	}
}
