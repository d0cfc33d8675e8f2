package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: start the app as the launcher does, list a screen's texts, write a PNG of a window.
 */
final class Screens {

	private Screens() {
	}

	/** Starts the manifest's MAIN/LAUNCHER activity the way a launcher does. */
	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage("Rong.Yi.RongXK");
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The texts of the shown TextViews (buttons included) under root, one per line, in tree order. */
	static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				sb.append(t.toString().trim()).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** Draws the view (a window's decor view) into target/screenshots/name.png. */
	static File shoot(View root, String name) throws Exception {
		DisplayMetrics dm = root.getResources().getDisplayMetrics();
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
		dir.mkdirs();
		File png = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return png;
	}

	/** Clicks row position of a list (a toolbar, a menu), as a finger does. */
	static void click(android.widget.AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	/** Clicks entry item of Ms's option menu and brings up the screen it starts. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openFromOptionMenu(Ms ms, int item) throws ClassNotFoundException {
		android.widget.GridView grid = ms.optionPopup.grid;
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
		Intent next = org.robolectric.Shadows.shadowOf(ms).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Runs the main looper until done holds (replies from the app's threads), for at most 10 s. */
	static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
		return done.getAsBoolean();
	}

	/** Picks entry i of a ListBox as a user does: press its button, tap the row in the list. */
	static void pick(ListBox box, int i) {
		box.button.performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		box.listView.performItemClick(null, i, i);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}
}
