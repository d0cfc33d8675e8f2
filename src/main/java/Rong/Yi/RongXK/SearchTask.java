/*
 * Snapshots everything a date search needs so the worker can run while the user edits the screen.
 * Times and conditions are copied, and the step size comes from the finest star among the active
 * conditions.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 一次择日查找的状态：当前时间、条件副本、步长、计数与结果，由 SearchRunnable 逐步推进。
 */
final class SearchTask {
	/** 查找用的盘：元运、山、替卦取自当前盘，各时刻的紫白星在此计算，不动主盘。 */
	static AppState state;

	DateTime currentTime;
	DateTime endTime;
	boolean[] cancelFlag;
	HistoryRecord currentRecord = new HistoryRecord();
	Message progressMessage;
	Handler handler;
	long scannedCount;
	long matchedCount;
	/** 十个宫位条件的副本，下标同 SelectDayActivity.selections */
	SlotSelection[] conditions = new SlotSelection[10];
	ArrayList<HistoryRecord> results;
	/** 0 按刻，1 按时辰(两小时)，2 按日，3 按月，4 按年 */
	int stepType = 4;
	/** 启用的 1..9 宫条件个数与宫号 */
	int conditionCount;
	int[] conditionIndices = new int[9];
	/** 0 无(首个条件定)，1 或，2 与 */
	int joinMode;

	SearchTask(Context context, AppState appState, Resources resources, DateTime begin,
			DateTime end, SlotSelection[] selections, int joinMode, boolean[] cancelFlag,
			ArrayList<HistoryRecord> results, Handler handler) {
		// state is static, so each new task replaces it for every reader.
		state = new AppState(context, resources, Ms.reminderSettings.keMinutes);
		state.input.yun = appState.input.yun;
		state.input.shan = appState.input.shan;
		state.input.tiGua = appState.input.tiGua;
		// Copied through millis into new objects, so advancing currentTime leaves the caller's
		// begin and end untouched.
		currentTime = new DateTime(begin.getMillis());
		endTime = new DateTime(end.getMillis());
		this.joinMode = joinMode;
		this.cancelFlag = cancelFlag;
		this.results = results;
		this.handler = handler;
		// selections must hold at least ten entries. Slot 0 takes part in choosing the step but
		// not in conditionIndices, which lists only active palaces 1..9.
		for (int i = 0; i < conditions.length; i++) {
			conditions[i] = new SlotSelection(selections[i]);
			if (!conditions[i].active)
				continue;
			if (i > 0)
				conditionIndices[conditionCount++] = i;
			// 步长取条件中最细的一级星：刻星按刻走，时星按时辰，日星按日，月星按月，只有年星按年。
			int step = conditions[i].keXing != 0 ? 0 : conditions[i].hourXing != 0 ? 1
					: conditions[i].dayXing != 0 ? 2 : conditions[i].monthXing != 0 ? 3 : 4;
			// For example, one condition with dayXing set and another with hourXing set give steps
			// 2 and 1, so stepType ends at 1. With no active condition it stays 4.
			if (step < stepType)
				stepType = step;
		}
	}
}
