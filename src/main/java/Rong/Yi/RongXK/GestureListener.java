package Rong.Yi.RongXK;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A horizontal swipe turns the calendar page: leftwards to the next month, rightwards to the
 * previous one.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final WnlCalendar calendar;

    GestureListener(WnlCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // at least 60dp, and more sideways than up or down
        float minDistance = 60 * calendar.getResources().getDisplayMetrics().density;
        if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < minDistance) {
            return false;
        }
        calendar.turnPage(dx < 0 ? 1 : 0);
        return true;
    }
}
