/*
 * Draws only fixed lines sized from the view's current width and height, so the cross rescales on
 * every resize and needs no state beyond one red paint.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 罗盘的天心十道：压在转动的盘面上、不随它转的红色十字线。竖线朝上的一端是向（手机所指），
 * 读数时看盘面上哪一山落在线上。
 */
final class CompassView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	CompassView(Context context) {
		super(context);
		paint.setColor(Color.RED);
		// The stroke is 2 density-independent pixels, for example 6 px on a screen of density 3.
		paint.setStrokeWidth(2.0f * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();
		canvas.drawLine(w / 2, 0, w / 2, h, paint);
		canvas.drawLine(0, h / 2, w, h / 2, paint);
		// 向的一端加一个小三角
		float s = Math.min(w, h) / 24;
		canvas.drawLine(w / 2 - s, s, w / 2, 0, paint);
		canvas.drawLine(w / 2 + s, s, w / 2, 0, paint);
	}
}
