/*
 * Drives Ms's option-menu password entry under Robolectric and checks how it is set, how it is
 * changed, and the prompt it puts before the saved charts and the notes. The helper answer fills
 * the latest dialog and presses OK, then reads the toast. Step order matters. The first attempt
 * uses a mismatched confirm, so no password is stored and toolbar item 2 still opens OpenHistory
 * directly. Only after 1234 is set does the same item show an entry dialog first.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The password (option menu entry 4) and its check before the saved charts open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class PasswordTest {

	/** Fills the shown dialog's fields (id, text, ...) and presses OK; returns the toast. */
	private static String answer(Object... fields) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// fields must come in id/text pairs. An odd count makes fields[i + 1] throw.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) d.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The toast is posted by the click's handler, so the looper is idled before the toast is
		// read.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void passwordIsSetChangedOnlyWithTheOldOneAndGuardsTheSavedCharts() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		Screens.option(ms, 4);
		// no saved charts yet, so no password: the old-password box is off
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.oldPass).isEnabled());
		// The mismatch is refused, so no password exists yet and the next toolbar click opens
		// OpenHistory directly.
		assertEquals("两次输入的密码不一致", answer(R.id.manPass, "1234", R.id.manConfPass, "1243"));
		Screens.click(ms.toolGridView, 2);
		assertEquals(OpenHistory.class.getName(), shadowOf(ms).getNextStartedActivity().getComponent().getClassName());

		Screens.option(ms, 4);
		assertEquals("密码已设置", answer(R.id.manPass, "1234", R.id.manConfPass, "1234"));
		Screens.option(ms, 4);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.oldPass).isEnabled());
		// A wrong old password refuses the change, so 1234 stays in force for the checks below.
		assertEquals("旧密码错误", answer(R.id.oldPass, "4321", R.id.manPass, "", R.id.manConfPass, ""));

		Screens.click(ms.toolGridView, 2);
		// With a password set, nothing starts until the entry dialog is answered.
		assertNull(shadowOf(ms).getNextStartedActivity());
		assertEquals("密码错误", answer(R.id.enterPass, "4321"));
		assertNull(shadowOf(ms).getNextStartedActivity());
		Screens.click(ms.toolGridView, 2);
		answer(R.id.enterPass, "1234");
		// peek leaves the intent queued, so Screens.next can still build OpenHistory from it.
		assertEquals(2, shadowOf(ms).peekNextStartedActivityForResult().requestCode);
		assertEquals(OpenHistory.class, Screens.next(ms).getClass());
		// the notes ask for it too
		Screens.click(ms.toolGridView, 5);
		// Toolbar item 5 waits on the same prompt before starting NoteActivity.
		assertNull(shadowOf(ms).getNextStartedActivity());
		answer(R.id.enterPass, "1234");
		assertEquals(NoteActivity.class.getName(), shadowOf(ms).getNextStartedActivity().getComponent().getClassName());
	}
}
