/*
 * A ScrollView that, once parentScrollView is set, keeps an outer scroll view from taking its
 * drags until it reaches the top or bottom of its own content. At that point the gesture passes to
 * the parent. With no parent set, it acts as a plain ScrollView.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class SubScrollView extends ScrollView {
	
	private int pendingY = 0;
	int lastTouchY;
	int scrollState = 0;
	
	public ScrollView parentScrollView;
	
	
	public SubScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = false;
		if (parentScrollView == null) {
			b = super.onInterceptTouchEvent(ev);
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				lastTouchY = (int)ev.getY();
				parentScrollView.requestDisallowInterceptTouchEvent(true);
				b = super.onInterceptTouchEvent(ev);
			} else {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					parentScrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					ev.getAction();
				}
				b = super.onInterceptTouchEvent(ev);
			}
		}
		return b;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean b = false;
		View child = getChildAt(0);

		if (parentScrollView != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
			// height is the largest scroll offset: a child 1000 px tall in a 400 px view gives
			// 600. A downward drag at scrollY 0, or an upward one at 600, returns false without
			// scrolling, so the parent can intercept.
			int height = child.getMeasuredHeight() - getMeasuredHeight();
			int scrollY = getScrollY();
			int y = (int)ev.getY();
			if (lastTouchY < y) {
				if (scrollY <= 0) {
					parentScrollView.requestDisallowInterceptTouchEvent(false);
					return b;
				} else {
					parentScrollView.requestDisallowInterceptTouchEvent(true);
				}
			} else if (lastTouchY > y) {
				if (scrollY >= height) {
					parentScrollView.requestDisallowInterceptTouchEvent(false);
					return b;
				} else {
					parentScrollView.requestDisallowInterceptTouchEvent(true);
				}
			}
			lastTouchY = y;
		}

		b = super.onTouchEvent(ev);
		return b;
	}
	
	
}
