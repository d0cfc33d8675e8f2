/*
 * Shows a compass popup with two layered images: a ring that counter-rotates with the orientation
 * sensor, and a pointer set at an angle picked from a list. The constructor wires up the list, the
 * close and lock buttons and looks up the sensor; show sizes both images from the popup's width
 * and height, displays the popup and registers for sensor updates; dismiss removes the
 * registration. Each unlocked reading updates the text, turns the ring and then re-places the
 * pointer through rotateTo, so the pointer moves with the ring.
 */
package Rong.Yi.RongXK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class WaterMouthPopup extends PopupWindow implements SensorEventListener {
    private CompassView compassView;
    private Context context;
    private Sensor sensor;
    /**
     * Ring's current angle, the negated azimuth, which rotateTo also adds so the pointer follows
     * the ring.
     */
    private float lastRotation = 0.0F;
    private SensorManager sensorManager = null;
    /**
     * Pointer image's current angle, where its next animation starts.
     */
    private float currentRotation = 0.0F;
    boolean locked = false;
    private ImageView compassImage;
    private ImageView ringImage;
    private TextView degreeText;
    private TextView sxText;
    Button lockButton;
    private ListBox spinner;
    private Button closeButton;
    private static View rootView;
    Resources resources;

    public WaterMouthPopup(Context context, Resources resources) {
        super(context);
        this.context = context;
        this.resources = resources;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.pailong, null);
        setContentView(rootView);
        this.degreeText = (TextView) rootView.findViewById(R.id.lpDutext);
        this.sxText = (TextView) rootView.findViewById(R.id.lpSXtext);
        this.compassImage = (ImageView) rootView.findViewById(R.id.imgxing);
        this.ringImage = (ImageView) rootView.findViewById(R.id.imglong);
        this.compassView = new CompassView(context);
        ((LinearLayout) rootView.findViewById(R.id.lineLayout)).addView(this.compassView);
        this.spinner = (ListBox) rootView.findViewById(R.id.spinnerSelSK);
        // Entries come from the arrayShuiKou string array; entry 0 is selected at start and again
        // after a refused choice.
        this.spinner.setItems(this.resources.getStringArray(R.array.arrayShuiKou));
        this.spinner.setSelectedIndex(0);
        this.spinner.setListener(new SourceSelectListener(this));
        this.closeButton = (Button) rootView.findViewById(R.id.closeLP);
        this.closeButton.setOnClickListener(new ClosePopupListener(this));
        this.lockButton = (Button) rootView.findViewById(R.id.lockLuoPan);
        this.lockButton.setOnClickListener(new LockToggleListener(this));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // Nothing is registered until show.
        this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    /**
     * Odd indices use the plwn image and even ones plws; the angle is index / 2, in integer
     * division, times 30 plus the ring angle. For example, index 5 with the ring at -40 gives 2 *
     * 30 - 40 = 20 degrees.
     */
    private void rotateTo(int mountainIndex) {
        if (mountainIndex % 2 != 0) {
            this.compassImage.setImageResource(R.drawable.plwn);
        } else {
            this.compassImage.setImageResource(R.drawable.plws);
        }
        // every two entries advance by 30 degrees, relative to the ring's rotation
        float direction = mountainIndex / 2 * 30.0f + this.lastRotation;
        RotateAnimation rotateAnimation = new RotateAnimation(this.currentRotation, direction, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        this.compassImage.startAnimation(rotateAnimation);
        // Stored so the next animation starts where this one ended.
        this.currentRotation = direction;
    }

    /**
     * When CalendarUtil.isRegistered returns false, the choice is refused: an information dialog
     * is shown and the list is set back to entry 0.
     */
    public final void selectSource(int mountainIndex) {
        if (CalendarUtil.isRegistered()) {
            rotateTo(mountainIndex);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(this.resources.getString(R.string.sys_msg_tip_title)).setMessage(this.resources.getString(R.string.reg_readcontent)).setPositiveButton(this.resources.getString(R.string.btnok), null);
            builder.show();
            this.spinner.setSelectedIndex(0);
        }
    }

    public final void show(View parent, int yOffset) {
        // The images are sized from the popup's current width and height, so those must be set
        // before show; if either is 0, both images get size 0.
        int imageSize = Math.min(getWidth(), getHeight());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.compassImage.setLayoutParams(layoutParams);
        // The ring is kept at 482/602 of the pointer's size; for example, a 301-pixel pointer
        // gives scale 0.5 and a 241-pixel ring.
        float scale = imageSize / 602.0f;
        int ringSize = (int) (482.0f * scale);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ringSize, ringSize);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.ringImage.setLayoutParams(layoutParams2);
        // The sensor is only listened to while the popup is showing.
        showAtLocation(parent, Gravity.CENTER, 0, yOffset);
        // Registered only after the popup is shown, and removed again in dismiss.
        this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public final void dismiss() {
        // Unregistering before super.dismiss stops readings from reaching the hidden views.
        this.sensorManager.unregisterListener(this);
        super.dismiss();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor2, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Events of other sensor types, and every event while locked, are ignored, freezing the
        // text, the ring and the pointer.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && !this.locked) {
            float azimuth = event.values[0];
            // Seat is the azimuth minus 180, wrapped into 0 to 360 below; for example, 90 gives
            // -90 and then 270.
            float seatAngle = azimuth - 180.0f;
            // 24 mountains of 15 degrees each, counted from 337.5 degrees
            int shan24idx = (int) (((azimuth < 337.5f ? azimuth + 360.0f : azimuth) - 337.5f) / 15.0f);
            if (seatAngle < 0.0f) {
                seatAngle += 360.0f;
            }
            this.degreeText.setText(String.format("\u5ea7 %.1f   \u5411 %.1f \u5ea6", seatAngle, azimuth));
            // Adding 12 steps of 15 degrees turns by 180, giving the seat's mountain: azimuth 100
            // shows entry 20, the same index seat 280 gives in LuoPanPopup.
            this.sxText.setText(AppState.shan24Names[(shan24idx + 12) % 24]);
            RotateAnimation rotateAnimation = new RotateAnimation(this.lastRotation, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            this.ringImage.startAnimation(rotateAnimation);
            // Saved before rotateTo, which adds it to the pointer's angle.
            this.lastRotation = -azimuth;
            // Re-applies the selected entry, so the pointer keeps its angle relative to the ring
            // that has just turned.
            rotateTo(this.spinner.getSelectedIndex());
        }
    }

    @Override
    public final void setHeight(int height) {
        // Forwards the value unchanged; show reads it back through getHeight.
        super.setHeight(height);
    }
}
