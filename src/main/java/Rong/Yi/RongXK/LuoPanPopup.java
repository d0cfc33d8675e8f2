/*
 * Shows a compass dial in a popup window that follows the device's orientation sensor. The
 * constructor builds the view and looks up the sensor; show places the popup, loads the dial image
 * and registers for updates, and dismiss removes the registration. Each unlocked reading updates
 * the stored azimuth, shows the degree and mountain text through updateAzimuth, and rotates the
 * dial image. The close button hands the last azimuth to the AzimuthListener given to setListener.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import java.io.File;

public final class LuoPanPopup extends PopupWindow implements SensorEventListener {
    /**
     * Receives the azimuth when the popup is closed; may be null, in which case nothing is
     * reported.
     */
    AzimuthListener listener;
    private CompassView compassView;
    public Context context;
    private Sensor sensor;
    /**
     * Last unlocked reading, which CloseClickListener reports; it stays 0 until a sensor event
     * arrives.
     */
    float azimuth = 0.0F;
    public float size = 400.0F;
    /**
     * Angle the previous animation left the dial at; it becomes the next animation's start, so the
     * rotation is continuous.
     */
    private float lastRotation = 0.0F;
    SensorManager sensorManager = null;
    private ImageView imageView;
    private TextView tipText;
    private TextView degreeText;
    private TextView sxText;
    Button lockButton;
    private Button closeButton;
    boolean locked = false;
    Resources resources;

    public LuoPanPopup(Context context, Resources resources) {
        super(context);
        this.context = context;
        this.resources = resources;
        // Size starts at 0 and is not set anywhere else in this class.
        setWidth(0);
        setHeight(0);
        this.compassView = new CompassView(context);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.lpmain, null);
        setContentView(rootView);
        this.imageView = (ImageView) rootView.findViewById(R.id.lpimgview);
        this.tipText = (TextView) rootView.findViewById(R.id.txttip);
        this.degreeText = (TextView) rootView.findViewById(R.id.lpDutext);
        this.sxText = (TextView) rootView.findViewById(R.id.lpSXtext);
        this.closeButton = (Button) rootView.findViewById(R.id.closeLP);
        this.lockButton = (Button) rootView.findViewById(R.id.lockLuoPan);
        ((LinearLayout) rootView.findViewById(R.id.lineLayout)).addView(this.compassView);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // The orientation sensor's values[0] is the azimuth in degrees.
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.lockButton.setOnClickListener(new LockClickListener(this));
        if (CalendarUtil.isRegistered()) {
            // 8 is View.GONE, so the tip leaves the layout when CalendarUtil.isRegistered returns
            // true.
            this.tipText.setVisibility(8);
        }
        // Fills the text before any reading arrives, with the values for azimuth 0: seat 180.0 and
        // its mountain.
        updateAzimuth(0.0F);
    }

    /**
     * Seat angle is the azimuth plus 180, wrapped once above 360; for example, azimuth 10 gives
     * seat 190.
     */
    private void updateAzimuth(float azimuth) {
        float seatAngle = azimuth + 180.0F;
        if (seatAngle > 360.0f) {
            seatAngle -= 360.0f;
        }
        // 24 mountains of 15 degrees each, counted from 337.5 degrees
        int shan24idx = (int) (((seatAngle < 337.5f ? 360.0f + seatAngle : seatAngle) - 337.5f) / 15.0f);
        // Both angles are shown to one decimal place.
        this.degreeText.setText(String.format("\u5ea7 %.1f   \u5411 %.1f \u5ea6", seatAngle, azimuth));
        // For azimuths from 0 to 360 the index is 0 to 23, so % 24 leaves it unchanged.
        this.sxText.setText(AppState.shan24Names[shan24idx % 24]);
    }

    public final void setListener(AzimuthListener listener) {
        this.listener = listener;
    }

    /**
     * yOffset shifts the popup vertically from the centre of parent.
     */
    public final void show(View parent, int yOffset) {
        // The bitmap is decoded again on every show.
        showAtLocation(parent, Gravity.CENTER, 0, yOffset);
        // When Ms.sysSettings.suspendLp is set, the dial comes from lpImagePath, and a missing
        // file leaves the previous image in place; otherwise the built-in drawable is used.
        if (Ms.sysSettings.suspendLp) {
            if (new File(Ms.sysSettings.lpImagePath).exists()) {
                Bitmap tmpbmp = BitmapFactory.decodeFile(Ms.sysSettings.lpImagePath);
                this.imageView.setImageBitmap(tmpbmp);
            }
        } else {
            Bitmap tmpbmp2 = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.xkluopan);
            this.imageView.setImageBitmap(tmpbmp2);
        }
        // Registering after showing ties updates to visibility.
        this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public final void dismiss() {
        // Unregistering before super.dismiss stops further onSensorChanged calls once the popup is
        // hidden.
        this.sensorManager.unregisterListener(this);
        super.dismiss();
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor2, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Events of other sensor types, and every event while locked, are ignored, so the azimuth
        // and the dial keep their last values.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && !this.locked) {
            float azimuth = event.values[0];
            this.azimuth = azimuth;
            updateAzimuth(this.azimuth);
            // The dial turns by the negative azimuth about its centre, so it counter-rotates against
            // the heading.
            RotateAnimation rotateAnimation = new RotateAnimation(this.lastRotation, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // 200 ms per step with fillAfter keeps the dial at its end angle between readings.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            this.imageView.startAnimation(rotateAnimation);
            // For example, readings 10 and then 30 animate from 0 to -10, then from -10 to -30.
            this.lastRotation = -azimuth;
        }
    }

    /**
     * Inflated content view, assigned in the constructor.
     */
    public View rootView;
}
