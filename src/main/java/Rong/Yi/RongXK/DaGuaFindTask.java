/*
 * Reads the begin and end dates from the activity's spinners, then moves a PatternScorer's clock
 * two hours at a time across that span. At each step it takes the year, month, day and hour
 * ganzhi, turns each into a main value and an alternate, and asks the scorer to classify
 * combinations until one gives a nonzero result. Each positive result is stored in the scorer's
 * entries with the step's time in millis. Progress and hit counts go to the handler as text, and
 * the progress dialog is dismissed at the end, even after an exception.
 */
package Rong.Yi.RongXK;

import android.os.Message;

/**
 * Walks from begin to end time, scoring each step. It posts what=0 for every step,
 * what=1 for every hit and 2 when done.
 */
final class DaGuaFindTask implements Runnable {
	final DaGuaFindActivity activity;

	DaGuaFindTask(DaGuaFindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// Spinner indexes are zero-based: year index 124, month 0 and day 0 give 2024-01-01
			// 00:00:00.
			activity.beginTime.setDateTime(activity.beginYear.getSelectedIndex() + 1900, activity.beginMonth.getSelectedIndex() + 1,
					activity.beginDay.getSelectedIndex() + 1, 0, 0, 0);
			// The end is set to 23:59:59 so the last step of the end day, at 22:00, still counts.
			activity.endTime.setDateTime(activity.endYear.getSelectedIndex() + 1900, activity.endMonth.getSelectedIndex() + 1,
					activity.endDay.getSelectedIndex() + 1, 23, 59, 59);
			PatternScorer scorer = new PatternScorer(activity.context, activity.resources, activity.beginTime,
					activity.endTime, activity.checkedFlags, activity.cancelFlag,
					XKDaGuaActivity.findResults, activity.handler);
			// notAfter makes the end inclusive; a search over one day gives 12 steps, from 00:00
			// to 22:00.
			while (scorer.currentTime.notAfter(scorer.endTime)) {
				// Stops early once cancelFlag[0] turns true. This is checked once per step.
				if (scorer.cancelFlag[0]) {
					break;
				}
				scorer.pendingMessage = scorer.handler.obtainMessage();
				scorer.pendingMessage.what = 0;
				// The step count is sent as the message text.
				scorer.stepCount++;
				scorer.pendingMessage.obj = String.format("%d", scorer.stepCount);
				scorer.handler.sendMessage(scorer.pendingMessage);
				// Each ganzhi index comes from the time toPillarBase returns, not from currentTime
				// itself.
				DateTime pillarTime = CalendarUtil.toPillarBase(scorer.currentTime);
				int yearIdx = CalendarUtil.yearGanZhi(pillarTime);
				int monthIdx = CalendarUtil.monthGanZhi(pillarTime);
				int dayIdx = CalendarUtil.dayGanZhi(pillarTime);
				int hourIdx = CalendarUtil.hourGanZhi(pillarTime);
				int[] yearSeq = new int[2];
				int[] monthSeq = new int[2];
				int[] daySeq = new int[2];
				int[] hourSeq = new int[2];
				// Slot 0 gets the main value and slot 1 the alternate; below, an alternate of -1
				// counts as none.
				GuaCell.fillSequenceAt(yearIdx, yearSeq);
				GuaCell.fillSequenceAt(monthIdx, monthSeq);
				GuaCell.fillSequenceAt(dayIdx, daySeq);
				GuaCell.fillSequenceAt(hourIdx, hourSeq);
				int yearMain = yearSeq[0];
				int monthMain = monthSeq[0];
				int dayMain = daySeq[0];
				int hourMain = hourSeq[0];
				int yearAlt = yearSeq[1];
				int monthAlt = monthSeq[1];
				int dayAlt = daySeq[1];
				int hourAlt = hourSeq[1];
				// try each combination of alternates (-1 means none) until one scores
				int result = scorer.classify(yearMain, monthMain, dayMain, hourMain);
				// The && chain stops at the first classify call that returns nonzero, and that
				// value stays in result; an alternate of -1 skips every test that needs it. It
				// tries all mains first, then each single alternate, then sets that include the
				// year alternate, then month pairs. With only dayAlt set, it tries all mains, then
				// dayAlt alone, and stops.
				if (result == 0
						&& (yearAlt == -1 || (result = scorer.classify(yearAlt, monthMain, dayMain, hourMain)) == 0)
						&& (monthAlt == -1 || (result = scorer.classify(yearMain, monthAlt, dayMain, hourMain)) == 0)
						&& (dayAlt == -1 || (result = scorer.classify(yearMain, monthMain, dayAlt, hourMain)) == 0)
						&& (hourAlt == -1 || (result = scorer.classify(yearMain, monthMain, dayMain, hourAlt)) == 0)
						&& (yearAlt == -1 || monthAlt == -1
								|| (result = scorer.classify(yearAlt, monthAlt, dayMain, hourMain)) == 0)
						&& (yearAlt == -1 || dayAlt == -1
								|| (result = scorer.classify(yearAlt, monthMain, dayAlt, hourMain)) == 0)
						&& (yearAlt == -1 || hourAlt == -1
								|| (result = scorer.classify(yearAlt, monthMain, dayMain, hourAlt)) == 0)
						&& (yearAlt == -1 || monthAlt == -1 || dayAlt == -1
								|| (result = scorer.classify(yearAlt, monthAlt, dayAlt, hourMain)) == 0)
						&& (yearAlt == -1 || monthAlt == -1 || hourAlt == -1
								|| (result = scorer.classify(yearAlt, monthAlt, dayMain, hourAlt)) == 0)
						&& (yearAlt == -1 || monthAlt == -1 || dayAlt == -1 || hourAlt == -1
								|| (result = scorer.classify(yearAlt, monthAlt, dayAlt, hourAlt)) == 0)
						&& (monthAlt == -1 || dayAlt == -1
								|| (result = scorer.classify(yearMain, monthAlt, dayAlt, hourMain)) == 0)
						&& (monthAlt == -1 || hourAlt == -1
								|| (result = scorer.classify(yearMain, monthAlt, dayMain, hourAlt)) == 0)
						&& dayAlt != -1 && hourAlt != -1) {
					// Reached only when every earlier call scored 0 and both the day and hour
					// alternates exist.
					result = scorer.classify(yearMain, monthMain, dayAlt, hourAlt);
				}
				// Only positive scores count as hits. Each hit is stored with the current time.
				if (result > 0) {
					Message m = scorer.handler.obtainMessage();
					m.what = 1;
					scorer.hitCount++;
					m.obj = String.format("%d", scorer.hitCount);
					scorer.handler.sendMessage(m);
					scorer.entries.add(new TimedCount(scorer.currentTime.getMillis(), result));
				}
				// Runs on every path through the loop body; without it the loop never reaches
				// endTime.
				scorer.currentTime.addTwoHours();
			}
		} catch (Exception e) {
			// Any failure ends the search, but the done message and the dialog dismissal below
			// still run.
			CalendarUtil.logError();
		}
		activity.handler.sendEmptyMessage(2);
		activity.progressDialog.dismiss();
	}
}
