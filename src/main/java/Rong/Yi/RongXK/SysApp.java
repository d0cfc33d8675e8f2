package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the registered activities so exitApp can finish them all before ending the process. They
 * are held weakly, so a closed activity is not kept in memory by this list.
 */
public class SysApp extends Application {
	private List activities = new LinkedList();

	private SysApp() {
	}
	
	private static SysApp instance;
	public static synchronized SysApp getInstance() {
		if (null == instance) {
			instance = new SysApp();
		}
		return instance;
	}

	public final void addActivity(Activity activity) {
		activities.add(new WeakReference(activity));
	}

	public final void exitApp() {
		try {
			Iterator iterator = activities.iterator();
			Activity activity;
			do {
				if (!iterator.hasNext())
					break;
				activity = (Activity) ((WeakReference) iterator.next()).get();
				if (activity != null)
					activity.finish();
			} while (true);
		} catch (Exception exception) {
		}
		finally {
			// Runs in finally, so the process ends even if finishing an activity throws.
			System.exit(0);
		}
	}
}
