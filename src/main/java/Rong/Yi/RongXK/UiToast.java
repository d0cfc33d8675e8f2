/*
 * Shows a long Toast from any thread by posting this Runnable to the main looper. run then creates
 * and shows the Toast on the UI thread.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** 从工作线程在界面线程上显示一条长提示（备份、恢复的结果）。 */
final class UiToast implements Runnable {
	final Context context;
	final String text;

	private UiToast(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	/**
	 * A new Handler on the main looper is made for each call. run always happens later from the
	 * queue, even when show is called on the UI thread itself.
	 */
	static void show(Context context, String text) {
		new Handler(Looper.getMainLooper()).post(new UiToast(context, text));
	}

	@Override
	public void run() {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
