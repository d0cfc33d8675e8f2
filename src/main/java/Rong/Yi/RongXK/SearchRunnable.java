/*
 * Runs the date-range search. It reads the begin and end dates, the join mode and the gong index
 * from the host's widgets and builds a SearchTask. It then steps a DateTime from begin to end,
 * recomputes the palace stars at each instant and tests them against the conditions. Progress,
 * matches and completion go to host.findHandler as what 0, 1 and 2. Gong 0 tests condition 0
 * against all nine cells. Any other gong tests each listed condition against its own cell and
 * joins the results by mode.
 */
package Rong.Yi.RongXK;

import android.os.Message;

final class SearchRunnable implements Runnable {

    final SelectDayActivity host;

    SearchRunnable(SelectDayActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            // Box indexes are zero-based offsets: year index 100, month index 0 and day index 0
            // mean year 2000, month 1, day 1. The end time is pinned to 23:59:59 so that its whole
            // last day is scanned.
            host.beginTime.setDateTime(host.beginYearBox.getSelectedIndex() + 1900, host.beginMonthBox.getSelectedIndex() + 1, host.beginDayBox.getSelectedIndex() + 1, 0, 0, 0);
            host.endTime.setDateTime(host.endYearBox.getSelectedIndex() + 1900, host.endMonthBox.getSelectedIndex() + 1, host.endDayBox.getSelectedIndex() + 1, 23, 59, 59);
            // foundRecords is emptied first so that matches from an earlier run are not mixed into
            // this one.
            host.foundRecords.clear();
            int mode = 0;
            // The three radio buttons map to join modes 0, 1 and 2; any other checked id leaves
            // mode at 0.
            switch (host.joinRadioGroup.getCheckedRadioButtonId()) {
                case R.id.findWu:
                    mode = 0;
                    break;

                case R.id.findOr:
                    mode = 1;
                    break;

                case R.id.findAnd:
                    mode = 2;
                    break;

                default:
                    break;
            }
            int gong = host.gongSpinner.getSelectedIndex();
            SearchTask task = new SearchTask(host.context,
                host.appState, host.resources, host.beginTime,
                host.endTime, host.selections, mode,
                host.cancelFlag, host.foundRecords, host.findHandler);
            if (gong == 0) {
                // Any of the nine cells may match the first condition
                while (task.currentTime.notAfter(task.endTime) && !task.cancelFlag[0]) {
                    // The reused currentRecord is stamped with this instant and the current yun,
                    // shan and tiGua inputs before the stars are computed.
                    task.currentRecord.time = task.currentTime.getMillis();
                    task.currentRecord.yun = SearchTask.state.input.yun;
                    task.currentRecord.shan = SearchTask.state.input.shan;
                    task.currentRecord.tiGua = SearchTask.state.input.tiGua;
                    SearchTask.state.computeTimeStars(task.currentTime);
                    // Each scanned instant posts a what 0 message whose obj is the running count
                    // as a decimal string, for example "57".
                    task.progressMessage = task.handler.obtainMessage();
                    task.progressMessage.what = 0;
                    task.scannedCount++;
                    task.progressMessage.obj = String.format("%d", Long.valueOf(task.scannedCount));
                    task.handler.sendMessage(task.progressMessage);
                    boolean matched = false;
                    for (int i = 0; i < 9; i++) {
                        matched = true;
                        // A condition value of 0 is a wildcard. Any other value v matches a star
                        // equal to v - 1, so yearXing 3 matches yearStar 2.
                        if (task.conditions[0].yearXing != 0) {
                            matched = (task.conditions[0].yearXing - 1) == SearchTask.state.palaces[i].yearStar;
                        }
                        boolean match2 = true;
                        if (task.conditions[0].monthXing != 0) {
                            match2 = (task.conditions[0].monthXing - 1) == SearchTask.state.palaces[i].monthStar;
                        }
                        boolean match3 = true;
                        if (task.conditions[0].dayXing != 0) {
                            match3 = (task.conditions[0].dayXing - 1) == SearchTask.state.palaces[i].dayStar;
                        }
                        boolean match4 = true;
                        if (task.conditions[0].hourXing != 0) {
                            match4 = (task.conditions[0].hourXing - 1) == SearchTask.state.palaces[i].hourStar;
                        }
                        boolean match5 = true;
                        if (task.conditions[0].keXing != 0) {
                            match5 = (task.conditions[0].keXing - 1) == SearchTask.state.palaces[i].minuteStar;
                        }
                        matched = matched && match2 && match3 && match4 && match5;
                        // Breaking at the first matching cell means an instant is counted once,
                        // even when several cells satisfy condition 0.
                        if (matched) {
                            break;
                        }
                    }

                    // Each match posts a what 1 message with the matched total and adds a new
                    // HistoryRecord built from currentRecord.
                    if (matched) {
                        android.os.Message message = task.handler.obtainMessage();
                        message.what = 1;
                        task.matchedCount++;
                        message.obj = String.format("%d", Long.valueOf(task.matchedCount));
                        task.handler.sendMessage(message);
                        task.results.add(new HistoryRecord(task.currentRecord));
                    }
                    // The advance follows stepType. 0 adds Ms.reminderSettings.keMinutes minutes,
                    // 1 two hours, 2 a day, 3 a month and 4 a year.
                    switch (task.stepType) {
                        case 0:
                            task.currentTime.addMinutes(Ms.reminderSettings.keMinutes);
                            break;

                        case 1:
                            task.currentTime.addTwoHours();
                            break;

                        case 2:
                            task.currentTime.addDays(1);
                            break;

                        case 3:
                            task.currentTime.addMonth();
                            break;

                        case 4:
                            task.currentTime.addYear();
                            break;
                    }
                }
            } else {

                // Same stepping and reporting as above, but each listed condition is tested
                // against its own cell only.
                while (task.currentTime.notAfter(task.endTime) && !task.cancelFlag[0]) {
                    task.currentRecord.time = task.currentTime.getMillis();
                    task.currentRecord.yun = SearchTask.state.input.yun;
                    task.currentRecord.shan = SearchTask.state.input.shan;
                    task.currentRecord.tiGua = SearchTask.state.input.tiGua;
                    SearchTask.state.computeTimeStars(task.currentTime);
                    task.progressMessage = task.handler.obtainMessage();
                    task.progressMessage.what = 0;
                    task.scannedCount++;
                    task.progressMessage.obj = String.format("%d", Long.valueOf(task.scannedCount));
                    task.handler.sendMessage(task.progressMessage);
                    boolean allMatch = true;
                    boolean result = false;
                    // Set when the first enabled condition alone decides the result
                    boolean decided = false;
                    for (int j = 0; j < task.conditionCount; j++) {
                        int k = task.conditionIndices[j];
                        // Condition index k addresses palace k - 1, so index 1 tests palaces[0]
                        // and index 9 tests palaces[8].
                        int l = task.conditionIndices[j] - 1;
                        // Inactive conditions are skipped and affect no join mode.
                        if (!task.conditions[k].active) {
                            continue;
                        }
                        boolean match1 = true;
                        if (task.conditions[k].yearXing != 0) {
                            match1 = (task.conditions[k].yearXing - 1) == SearchTask.state.palaces[l].yearStar;
                        }
                        boolean match2 = true;
                        if (task.conditions[k].monthXing != 0) {
                            match2 = (task.conditions[k].monthXing - 1) == SearchTask.state.palaces[l].monthStar;
                        }
                        boolean match3 = true;
                        if (task.conditions[k].dayXing != 0) {
                            match3 = (task.conditions[k].dayXing - 1) == SearchTask.state.palaces[l].dayStar;
                        }
                        boolean match4 = true;
                        if (task.conditions[k].hourXing != 0) {
                            match4 = (task.conditions[k].hourXing - 1) == SearchTask.state.palaces[l].hourStar;
                        }
                        boolean match5 = true;
                        if (task.conditions[k].keXing != 0) {
                            match5 = (task.conditions[k].keXing - 1) == SearchTask.state.palaces[l].minuteStar;
                        }
                        match1 = match1 && match2 && match3 && match4 && match5;
                        // Mode 0 lets the first active condition decide alone, mode 1 ORs the
                        // active conditions, and mode 2 ANDs them.
                        switch (task.joinMode) {
                            case 0:
                                result = match1;
                                decided = true;
                                break;
                            case 1:
                                result = result || match1;
                                break;

                            case 2:
                                allMatch = allMatch && match1;
                                break;
                        }
                        if (decided) {
                            break;
                        }
                    }

                    // With no active condition, mode 1 yields false. Modes 0 and 2 fall back to
                    // allMatch, which is still true, so every instant is recorded.
                    if (!decided && task.joinMode != 1) {
                        result = allMatch;
                    }
                    if (result) {
                        android.os.Message message1 = task.handler.obtainMessage();
                        message1.what = 1;
                        task.matchedCount++;
                        message1.obj = String.format("%d", Long.valueOf(task.matchedCount));
                        task.handler.sendMessage(message1);
                        task.results.add(new HistoryRecord(task.currentRecord));
                    }
                    switch (task.stepType) {
                        case 0:
                            task.currentTime.addMinutes(Ms.reminderSettings.keMinutes);
                            break;

                        case 1:
                            task.currentTime.addTwoHours();
                            break;

                        case 2:
                            task.currentTime.addDays(1);
                            break;

                        case 3:
                            task.currentTime.addMonth();
                            break;

                        case 4:
                            task.currentTime.addYear();
                            break;
                    }
                }
            }
        } catch (Exception exception) {
            // An exception ends the scan early and is only logged; the records gathered so far
            // stay in foundRecords.
            CalendarUtil.logError();
        }
        // what 2 is sent whether the scan finished, was cancelled or threw, so the handler copies
        // foundRecords and opens the results screen in every case.
        host.findHandler.sendEmptyMessage(2);
        host.progressDialog.dismiss();
    }
}
