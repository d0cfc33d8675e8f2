package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Ms's toolbar, option menu and tools list each reach their screen or popup, and every screen
 * they start comes up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MsMenusTest {

	private static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	/** The next activity Ms started, brought up the way the system would. */
	@SuppressWarnings("unchecked")
	private static Class<?> started(Ms ms) {
		Intent next = shadowOf(ms).getNextStartedActivity();
		assertNotNull("no screen started", next);
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		Activity a = Robolectric.buildActivity(cls, next).setup().get();
		assertTrue(a.getWindow().getDecorView().getRootView() != null);
		return cls;
	}

	@Test
	public void toolbarReachesEachScreen() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		click(ms.toolGridView, 1);
		assertTrue(ms.miniLuopanDialog.isShowing());
		click(ms.toolGridView, 1);
		click(ms.toolGridView, 2);
		assertEquals(OpenHistory.class, started(ms));
		click(ms.toolGridView, 3);
		assertTrue(ms.optionPopup.isShowing());
		ms.optionPopup.dismiss();
		click(ms.toolGridView, 4);
		assertEquals(WnlCalendar.class, started(ms));
		click(ms.toolGridView, 5);
		assertEquals(NoteActivity.class, started(ms));
		click(ms.toolGridView, 6);
		assertTrue(ms.toolMenuPopup.isShowing());
	}

	@Test
	public void optionMenuAndToolsReachTheirScreens() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		Class<?>[] screens = { LoginActivity.class, SysSetup.class, ShowOption.class, YongShenFuHao.class };
		for (int i = 0; i < screens.length; i++) {
			click(ms.optionPopup.grid, i);
			assertEquals(screens[i], started(ms));
		}
		click(ms.optionPopup.grid, 6);
		assertEquals(AboutActivity.class, started(ms));
		click(ms.toolMenuPopup.listView, 2);
		assertEquals(XKDaGuaActivity.class, started(ms));
		click(ms.toolMenuPopup.listView, 3);
		assertEquals(SelectDayActivity.class, started(ms));
	}
}
