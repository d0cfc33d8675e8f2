package Rong.Yi.RongXK;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * A grid that passes touch events to an optional GestureDetector without letting it consume them.
 */
public class GridViewTouch extends GridView {

    public GridViewTouch(Context context) {
        super(context);
    }

    public GridViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    GestureDetector gestureDetector = null;

    public final void setGestureDetector(GestureDetector detector) {
        this.gestureDetector = detector;
    }

    /**
     * This sees every event, including those headed for child views. The detector's result is
     * ignored, so normal dispatch always runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;
        ViewGroup.LayoutParams p = this.getLayoutParams();
        // With WRAP_CONTENT the grid is measured AT_MOST a very large height, so it reports the
        // height of all its rows rather than scrolling inside itself.
        if (p.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The two leftmost bits in the height measure spec have
            // a special meaning, hence we can't use them to describe height.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        } else {
            // Any other height should be respected as is.
            heightSpec = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent has already passed ev to the detector.
        return super.onTouchEvent(ev);
    }

}
