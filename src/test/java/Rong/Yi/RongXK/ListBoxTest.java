/*
 * Builds a ListBox in an empty activity, fills it with three items and hooks an
 * ItemActionListener. Pressing its button shows a dialog with the list. Tapping a row passes the
 * ListBox itself and the position to the listener, stores the selection and closes the dialog.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A ListBox shows its list when its button is pressed and reports the pick to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ListBoxTest {

	@Test
	public void pickReachesTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListBox box = new ListBox(activity);
		box.setItems(new String[] { "一运", "二运", "三运" });
		final Object[] picked = new Object[2];
		box.setListener(new ItemActionListener() {
			@Override
			public void onItemSelected(View view, int position) {
				picked[0] = view;
				picked[1] = position;
			}
		});
		box.button.performClick();
		// Idling lets the dialog finish showing before its state is read.
		ShadowLooper.idleMainLooper();
		assertTrue(box.dialog.isShowing());
		assertEquals(3, box.listView.getAdapter().getCount());
		// Position 2 is the third row, 三运. The listener gets the ListBox, not the row view.
		box.listView.performItemClick(null, 2, 2);
		assertSame(box, picked[0]);
		assertEquals(2, picked[1]);
		assertEquals(2, box.getSelectedIndex());
		assertEquals("三运", box.getSelectedText());
		assertFalse(box.dialog.isShowing());
	}
}
