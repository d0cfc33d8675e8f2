package Rong.Yi.RongXK;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: start the app as the launcher does, reach its screens as a user does, read their
 * texts, write a PNG of a window.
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

	/** Runs what the main looper has queued. */
	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** Clicks row position of a list (a toolbar, a menu), as a finger does. */
	static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Presses the shown button (or other text view) whose text is label. */
	static void press(Activity a, String label) {
		View v = find(a.getWindow().getDecorView(), label);
		assertNotNull("no " + label, v);
		v.performClick();
		idle();
	}

	/** Presses button which (DialogInterface.BUTTON_…) of the latest alert dialog. */
	static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	private static View find(View v, String label) {
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), label);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** The text of view id under root. */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The views' texts, each followed by '|'. */
	static String joined(TextView... views) {
		StringBuilder sb = new StringBuilder();
		for (TextView v : views) {
			sb.append(v.getText()).append('|');
		}
		return sb.toString();
	}

	/** The activity from started next (waiting for it), brought up the way the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		assertTrue("no screen started", waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Hands the finished child's result back to parent, which started it for a result. */
	static void back(Activity parent, Activity child) {
		idle();
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Ms's toolbar item 3 shows the option menu; entry item is clicked and the menu closes. */
	static void option(Ms ms, int item) {
		click(ms.toolGridView, 3);
		assertTrue(ms.optionPopup.isShowing());
		click(ms.optionPopup.grid, item);
		assertFalse(ms.optionPopup.isShowing());
	}

	/** Clicks entry item of Ms's option menu and brings up the screen it starts. */
	static <T extends Activity> T openFromOptionMenu(Ms ms, int item) throws Exception {
		option(ms, item);
		return next(ms);
	}

	/** Ms's toolbar item 6 shows the tools list; entry item is clicked and the screen it starts brought up. */
	static <T extends Activity> T openTool(Ms ms, int item) throws Exception {
		click(ms.toolGridView, 6);
		click(ms.toolMenuPopup.listView, item);
		return next(ms);
	}

	/** Toolbar entry 0; on a 落候日 or in a 杀师时 the alert comes first and its OK (box ticked) opens the compass. */
	static void openCompass(Ms ms) {
		Dialog before = ShadowDialog.getLatestDialog();
		click(ms.toolGridView, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != before && d.isShowing()) {
			press(DialogInterface.BUTTON_POSITIVE);
		}
	}

	/** Fills Ms's save form (name, title, memo) and presses save. */
	static void save(Ms ms, String name, String title, String memo) {
		((EditText) ms.findViewById(R.id.ju_name_title_content)).setText(name);
		((EditText) ms.findViewById(R.id.ju_title_content)).setText(title);
		((EditText) ms.findViewById(R.id.ju_mem_content)).setText(memo);
		ms.findViewById(R.id.saveOk).performClick();
		idle();
	}

	/** Runs the main looper until done holds (replies from the app's threads), for at most 20 s. */
	static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		return done.getAsBoolean();
	}

	/** Picks entry i of a ListBox as a user does: press its button, tap the row in the list. */
	static void pick(ListBox box, int i) {
		box.button.performClick();
		idle();
		box.listView.performItemClick(null, i, i);
		idle();
	}

	/** Picks the date y-m-d on a year box (from 1900), a month box and a day box. */
	static void date(ListBox year, ListBox month, ListBox day, int y, int m, int d) {
		pick(year, y - 1900);
		pick(month, m - 1);
		pick(day, d - 1);
	}

	/** 择日: picks the search range y1-m1-d1 .. y2-m2-d2. */
	static void range(SelectDayActivity sd, int y1, int m1, int d1, int y2, int m2, int d2) {
		date(sd.beginYearBox, sd.beginMonthBox, sd.beginDayBox, y1, m1, d1);
		date(sd.endYearBox, sd.endMonthBox, sd.endDayBox, y2, m2, d2);
	}

	/** 择日: picks the palace row (0 任意宫, 1..9 坎..离), then the star (1 一白 .. 9 九紫) in one box. */
	static void star(SelectDayActivity sd, int gong, ListBox box, int xing) {
		pick(sd.gongSpinner, gong);
		pick(box, xing);
	}
}
