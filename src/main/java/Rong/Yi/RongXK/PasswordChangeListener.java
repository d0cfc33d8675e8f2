/*
 * Validates and stores a new password from the setup dialog, reporting each outcome with a toast.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 设置密码对话框的“确定”：旧密码（可填时）须对，新密码两次一致才存；新密码留空即取消密码。
 */
final class PasswordChangeListener implements DialogInterface.OnClickListener {
	final Ms host;
	final EditText oldEdit;
	final Context context;
	final EditText newEdit;
	final EditText confirmEdit;

	PasswordChangeListener(Ms host, EditText oldEdit, Context context, EditText newEdit, EditText confirmEdit) {
		this.host = host;
		this.oldEdit = oldEdit;
		this.context = context;
		this.newEdit = newEdit;
		this.confirmEdit = confirmEdit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 还没有历史局库时旧密码框不可填（showPasswordSetup），不查旧密码
		if (oldEdit.isEnabled() && CalendarUtil.getPasswordState(oldEdit.getText().toString()) != 0) {
			Toast.makeText(context, "旧密码错误", Toast.LENGTH_SHORT).show();
			return;
		}
		// The text is compared untrimmed, so spaces count. Two empty fields are equal and clear
		// the password.
		String pass = newEdit.getText().toString();
		if (!pass.equals(confirmEdit.getText().toString())) {
			Toast.makeText(context, Ms.resources.getString(R.string.yun_confpass_error), Toast.LENGTH_SHORT).show();
			return;
		}
		CalendarUtil.setPassword(pass);
		Toast.makeText(context, pass.length() == 0 ? "已取消密码" : "密码已设置", Toast.LENGTH_SHORT).show();
	}
}
