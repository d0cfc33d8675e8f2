package Rong.Yi.RongXK;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Saves the shown chart with the edited name, title, memo and gender: updates row savedId, or
 * inserts a new row when savedId is -1 (a search result). Title and memo must not be empty, as in
 * Ms.OnClickSaveOk. The host's handler, if any, gets message 1 with the record to refresh its row.
 */
final class SaveOkListener implements View.OnClickListener {

	final HistoryPopup popup;

	SaveOkListener(HistoryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		String title = popup.juTitleEdit.getText().toString().trim();
		String mem = popup.juMemEdit.getText().toString().trim();
		if (title.length() == 0 || mem.length() == 0) {
			Toast.makeText(popup.activity, popup.resources.getString(R.string.save_empty_alert),
					Toast.LENGTH_LONG).show();
			return;
		}
		ChartInput input = popup.appState.input;
		HistoryRecord2 hr = new HistoryRecord2();
		hr.id = popup.savedId;
		hr.name = popup.juNameEdit.getText().toString().trim();
		hr.title = title;
		hr.mem = mem;
		hr.yun = input.yun;
		hr.shan = input.shan;
		hr.tiGua = input.tiGua;
		hr.rz1 = input.rz1;
		hr.rz2 = input.rz2;
		// The update stores name, title and memo only, so an existing row keeps its stored gender.
		hr.gender = popup.savedId != -1 ? input.gender : popup.sexGroup.getCheckedRadioButtonId() == R.id.mradioXBNan ? 1 : 0;
		hr.zbTime = input.zbTime;
		hr.saveTime = new DateTime();
		hr.nianMing = input.nmTime.getYear();
		// The list row shows name, gender and this nian-ming year.
		hr.detail = String.valueOf(hr.nianMing);
		AppHelper.saveHistory(popup.activity, popup.savedId, hr);
		if (popup.handler != null) {
			Message msg = popup.handler.obtainMessage(1, hr);
			popup.handler.sendMessage(msg);
		}
	}
}
