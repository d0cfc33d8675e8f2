/*
 * Checks ShowOption, opened as index 2 of Ms's option menu. It loads its controls from the rongxk
 * preferences. OK writes the changes to Ms.displaySettings and FontSettings and Ms redraws its
 * nine-cell chart, while cancel leaves the chart and the settings unchanged. chart() sums up each
 * palace cell as Y or - for the year star plus the 山星 text size in sp, so a redraw shows up as a
 * change in that string.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** 显示选项 (option menu, third entry): loaded from the settings; OK writes them and Ms redraws. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ShowOptionTest {

	/** year-star visibility and the 山星 text size of each palace cell on Ms's chart */
	private static String chart(Ms ms) {
		// Measures and lays out the grid again at its own size, so the cells refreshed by a redraw
		// are in place when read.
		ViewGroup grid = (ViewGroup) ms.findViewById(R.id.gridView9Gong);
		grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
		grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			// Pixel size over scaledDensity gives sp, rounded; for example, 16 sp on every cell
			// with hidden year stars reads "-16".
			float sp = ((TextView) cell.findViewById(R.id.ShangXing)).getTextSize() / ms.getResources().getDisplayMetrics().scaledDensity;
			sb.append(cell.findViewById(R.id.YearXing).getVisibility() == View.VISIBLE ? "Y" : "-").append(Math.round(sp)).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void okWritesTheOptionsAndMsRedrawsItsChart() throws Exception {
		// Seeded before launch; the form then shows them as spinner positions 1 and 3 and a
		// checked bazhaiCheck.
		RuntimeEnvironment.getApplication().getSharedPreferences("rongxk", Context.MODE_PRIVATE).edit()
				.putInt("Font_DocTitle", 1).putInt("Font_DocText", 3).putBoolean("ShowBaZhai", true).commit();
		Ms ms = (Ms) Screens.launch().get();
		// With these settings, all nine cells show their year star at 12 sp.
		assertEquals("Y12 Y12 Y12 Y12 Y12 Y12 Y12 Y12 Y12", chart(ms));
		ShowOption so = Screens.openFromOptionMenu(ms, 2);
		assertTrue(so.yearCheck.isChecked() && so.bazhaiCheck.isChecked() && !so.daxieCheck.isChecked());
		assertEquals(1, so.docTitleFontSpinner.getSelectedItemPosition());
		assertEquals(3, so.docTextFontSpinner.getSelectedItemPosition());
		so.yearCheck.performClick();
		so.daxieCheck.performClick();
		// Pan-font item 2 gives 16 sp to the 山星 text.
		so.panFontSpinner.setSelection(2);
		// OnClickOk is called with a null view; it closes the screen, and Ms redraws once the
		// looper idles.
		so.OnClickOk(null);
		assertTrue(so.isFinishing());
		ShadowLooper.idleMainLooper();
		assertEquals("-16 -16 -16 -16 -16 -16 -16 -16 -16", chart(ms));
		assertFalse(Ms.displaySettings.showYear);
		assertTrue(Ms.displaySettings.daxieSx && Ms.displaySettings.showBaZhai);
		// The document fonts seeded earlier pass through unchanged.
		assertEquals(3, FontSettings.docTextFont);
		assertEquals(1, FontSettings.docTitleFont);
	}

	@Test
	public void cancelChangesNothing() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		ShowOption so = Screens.openFromOptionMenu(ms, 2);
		so.yearCheck.performClick();
		so.xyCheck.performClick();
		so.panFontSpinner.setSelection(4);
		// Cancel drops the flipped boxes and pan-font item 4, so the chart, the settings and
		// panFont keep their earlier values.
		so.OnClickCancel(null);
		assertTrue(so.isFinishing());
		ShadowLooper.idleMainLooper();
		assertEquals("Y12 Y12 Y12 Y12 Y12 Y12 Y12 Y12 Y12", chart(ms));
		assertTrue(Ms.displaySettings.showYear && Ms.displaySettings.showXy);
		assertEquals(0, FontSettings.panFont);
	}
}
