/*
 * Shared between the UI and a BackupThread; active is volatile, so the worker's reset to false in
 * its finally block is seen by other threads.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.res.Resources;

/**
 * 备份线程的配置：服务地址，以及用户是否已发起备份。
 */
public final class BackupConfig {
	Context context;
	Resources resources;
	public String baseUrl = "";
	public volatile boolean active;

	public BackupConfig(Context context, Resources resources) {
		this.context = context;
		this.resources = resources;
	}
}
