/*
 * Drives the app's compass dialogs under Robolectric and checks what a heading writes into the
 * chart. A shadow orientation sensor is registered before launch, readings are pushed to its
 * listeners, and the main looper is drained so the dialog texts and dial animation are current.
 * Tests read the 座/向 text, the mountain name and the angle the dial's animation ends at, then
 * close the dialog and check the chart input and Ms's widgets. Other tests call onCompassRotated
 * directly to walk the 替卦 edges, or shift the default time zone to make the warning dialog appear
 * or not. After each close the sensor manager must hold no listeners.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * The compass and the water-mouth compass, fed by the orientation sensor through Robolectric's
 * sensor shadows (the device's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CompassTest {

	/**
	 * Robolectric backs this system service with a shadow, whose sensor list and registered
	 * listeners the tests change and read.
	 */
	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** The device has an orientation sensor; call before the app starts. */
	private static Sensor orientation() {
		// addSensor makes the shadow manager list a sensor of this type, so sensor lookups made
		// after this call can find it.
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors()).addSensor(s);
		return s;
	}

	private static void turn(Sensor s, float heading) {
		// The heading goes in values[0] with the other two angles at zero, and the event reaches
		// every listener the app registered. Idling the main looper runs whatever the app posted
		// in response, so callers can assert at once.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] { heading, 0f, 0f }).build());
		ShadowLooper.idleMainLooper();
	}

	/** The angle the view's rotation animation ends at, in (-180, 180]. */
	private static float turned(View v) {
		Animation a = v.getAnimation();
		// A 100×100 view and parent are enough to set the pivot. Starting at 0 and sampling at
		// 10000 ms lies past the animation's end, so the transformation holds the final rotation.
		a.initialize(100, 100, 100, 100);
		a.setStartTime(0);
		Transformation t = new Transformation();
		a.getTransformation(10000, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		// For a rotation by θ the matrix holds MSCALE_X = cos θ and MSKEW_Y = sin θ, and atan2
		// recovers θ. For example, at -10° sin ≈ -0.174 and cos ≈ 0.985, which gives -10.
		return (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
	}

	@Test
	public void compassTurnsWithTheDeviceLocksAndSetsTheMountain() throws Exception {
		Sensor s = orientation();
		Ms ms = (Ms) Screens.launch().get();
		Screens.openCompass(ms);
		View lp = ms.luopanDialog.getContentView();
		// A heading of 0 faces 0° and puts the seat opposite at 180°, in 午.
		turn(s, 0f);
		assertEquals("座 180.0   向 0.0 度", Screens.text(lp, R.id.lpDutext));
		assertEquals("午", Screens.text(lp, R.id.lpSXtext));
		// Closing commits the heading: mountain index 13 with 下卦, echoed in Ms's 运/卦/山 line.
		lp.findViewById(R.id.closeLP).performClick();
		assertFalse(ms.luopanDialog.isShowing());
		assertEquals(13, Ms.qiPanChart.input.shan);
		assertFalse(Ms.qiPanChart.input.tiGua);
		assertTrue(Screens.text(ms, R.id.xkYunSX).contains("下卦\u3000午"));

		Screens.openCompass(ms);
		turn(s, 10f);
		// The dial ends at the heading negated, here -10°.
		assertEquals("丁", Screens.text(lp, R.id.lpSXtext));
		assertEquals(-10f, turned(lp.findViewById(R.id.lpimgview)), 0.01f);
		// Once locked, the button reads 解锁 and later readings are ignored. The 100° event leaves
		// both the text and the dial at the 10° taken before the lock.
		lp.findViewById(R.id.lockLuoPan).performClick();
		assertEquals("解锁", Screens.text(lp, R.id.lockLuoPan));
		turn(s, 100f);
		assertEquals("座 190.0   向 10.0 度", Screens.text(lp, R.id.lpDutext));
		assertEquals(-10f, turned(lp.findViewById(R.id.lpimgview)), 0.01f);
		lp.findViewById(R.id.closeLP).performClick();
		// 丁 spans 187.5-202.5; 190 lies outside 195 ± 4.5, so 替卦
		assertEquals(14, Ms.qiPanChart.input.shan);
		assertTrue(Ms.qiPanChart.input.tiGua);
		// Besides the chart input, closing selects 丁 in Ms's mountain list and ticks the 替卦 box.
		assertEquals("丁", ((ListBox) ms.findViewById(R.id.listSX)).getSelectedText());
		assertTrue(((android.widget.CheckBox) ms.findViewById(R.id.chkJianXiang)).isChecked());
		assertTrue(Screens.text(ms, R.id.xkYunSX).contains("替卦\u3000丁"));
		// No listeners remain, which shows that closing unregisters the dialog from the sensor.
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
	}

	@Test
	public void tiGuaWhenTheSeatLeavesTheMountainsMiddleNineDegrees() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// facing -> seat: 子 spans 352.5-7.5 across north, 壬 337.5-352.5 (middle 345)
		float[] facing = { 183f, 186f, 174f, 177f, 180f, 160f, 165f };
		int[] shan = { 1, 1, 1, 1, 1, 0, 0 };
		boolean[] tiGua = { false, true, true, false, false, true, false };
		for (int i = 0; i < facing.length; i++) {
			ms.onCompassRotated(facing[i]);
			assertEquals("facing " + facing[i], shan[i], Ms.qiPanChart.input.shan);
			assertEquals("facing " + facing[i], tiGua[i], Ms.qiPanChart.input.tiGua);
		}
	}

	@Test
	public void luoHouAlertComesOnlyOnItsDaysAndHours() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// The machine's zone is saved so the finally block can restore it for later tests.
		TimeZone zone = TimeZone.getDefault();
		String alert = null;
		boolean direct = false;
		try {
			// The app reads the device clock; the device's time zone chooses the local day and hour:
			// each zone puts the local clock on an even hour, the middle of a 时辰.
			long minutes = System.currentTimeMillis() / 60000;
			for (int k = -11; k <= 11; k++) {
				// Each offset puts the local clock on an even hour. For example, if minutes % 120
				// is 37, k = 1 gives off = 83 and GMT+01:23. k from -11 to 11 gives 23 offsets
				// about 44 hours wide.
				int off = k * 120 - (int) (minutes % 120);
				TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
				// The latest dialog is noted before the click, so a newly shown alert can be told
				// apart from an old one.
				Dialog before = ShadowDialog.getLatestDialog();
				Screens.click(ms.toolGridView, 0);
				// Tool 0 opens the compass at once when no alert is due. Such an hour is recorded
				// in direct and skipped.
				if (ms.luopanDialog.isShowing()) {
					direct = true;
					ms.luopanDialog.dismiss();
					continue;
				}
				AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
				assertTrue(d != before && d.isShowing());
				String msg = Screens.text(d.getWindow().getDecorView(), R.id.lp_alert_msg);
				DateTime now = new DateTime();
				// day.substring(1) is the branch of the day's 干支, and % 12 turns the hour's 干支
				// index into its branch.
				String day = CalendarUtil.ganZhiName(CalendarUtil.dayGanZhi(now));
				String hour = CalendarUtil.branchNames[CalendarUtil.hourGanZhi(now) % 12];
				for (String line : msg.split("\n")) {
					// An hour line must name the day's branch + 日 at its start and contain the
					// hour's branch after its first two characters. A day line must end with the
					// day's branch + 日.
					if (line.endsWith("时")) {
						assertTrue(line + " at " + day + hour, line.startsWith(day.substring(1) + "日") && line.substring(2).contains(hour));
					} else if (line.endsWith("日")) {
						assertTrue(line + " on " + day, line.endsWith(day.substring(1) + "日"));
					}
				}
				// For the first alert only, the positive button is pressed and must open the
				// compass. Later alerts are only dismissed.
				if (alert == null) {
					alert = msg;
					Screens.press(DialogInterface.BUTTON_POSITIVE);
					assertTrue(ms.luopanDialog.isShowing());
					ms.luopanDialog.dismiss();
				} else {
					d.dismiss();
				}
			}
		} finally {
			TimeZone.setDefault(zone);
		}
		// The run must see at least one alert and at least one hour without one.
		assertNotNull("no 落候日 or 杀师时 in two days", alert);
		assertTrue("the alert came at every hour", direct);
	}

	@Test
	public void waterMouthRingFollowsTheHeadingAndItsChoiceIsGated() throws Exception {
		Sensor s = orientation();
		Ms ms = (Ms) Screens.launch().get();
		// Tool 1 opens the water-mouth compass, which has its own dialog, ring image and
		// water-mouth list.
		Screens.click(ms.toolGridView, 1);
		View wm = ms.miniLuopanDialog.getContentView();
		turn(s, 100f);
		assertEquals("座 280.0   向 100.0 度", Screens.text(wm, R.id.lpDutext));
		assertEquals("辛", Screens.text(wm, R.id.lpSXtext));
		// The ring turns by the negated heading, as the main compass dial does.
		assertEquals(-100f, turned(wm.findViewById(R.id.imglong)), 0.01f);
		turn(s, 30f);
		assertEquals("未", Screens.text(wm, R.id.lpSXtext));
		assertEquals(-30f, turned(wm.findViewById(R.id.imglong)), 0.01f);

		ListBox mouth = (ListBox) wm.findViewById(R.id.spinnerSelSK);
		mouth.button.performClick();
		// Picking row 5 of the water-mouth list opens the registration dialog, and the selection
		// stays at 0.
		Screens.click(mouth.listView, 5);
		Dialog gate = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(gate.getWindow().getDecorView()).contains("注册后才能使用此功能"));
		assertEquals(0, mouth.getSelectedIndex());
		gate.dismiss();

		wm.findViewById(R.id.lockLuoPan).performClick();
		// While locked, a 200° reading leaves the mountain at the 30° value 未.
		turn(s, 200f);
		assertEquals("未", Screens.text(wm, R.id.lpSXtext));
		wm.findViewById(R.id.closeLP).performClick();
		assertFalse(ms.miniLuopanDialog.isShowing());
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
	}
}
