/*
 * Gates an intent behind the stored password. A wrong entry only shows a toast; a right one
 * launches the intent the caller prepared.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入密码对话框的“确定”：密码对了才打开目标界面（startId 0 历史局，等结果 2；1 记事）。
 */
final class PasswordCheckListener implements DialogInterface.OnClickListener {
	final Ms host;
	final EditText passEdit;
	final int startId;
	final Intent intent;

	PasswordCheckListener(Ms host, EditText passEdit, int startId, Intent intent) {
		this.host = host;
		this.passEdit = passEdit;
		this.startId = startId;
		this.intent = intent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (CalendarUtil.getPasswordState(passEdit.getText().toString()) != 0) {
			Toast.makeText(host, "密码错误", Toast.LENGTH_SHORT).show();
			return;
		}
		if (startId == 0) {
			// Request code 2 lets Ms's onActivityResult tell this result apart. startId values
			// other than 0 or 1 launch nothing.
			host.startActivityForResult(intent, 2);
		} else if (startId == 1) {
			host.startActivity(intent);
		}
	}
}
