/*
 * Persists the don't-remind choice when the expiry dialog closes.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

/**
 * 注册将到期提示的“关闭”：勾了“不再提示”就记下 Reg_End_Tip = false。
 */
final class RegEndTipListener implements DialogInterface.OnClickListener {
	final Ms host;
	final View view;

	RegEndTipListener(Ms host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CheckBox noMore = (CheckBox) view.findViewById(R.id.reg_end_tip_chk);
		// An unchecked box leaves the preference as it is, so an earlier false is never turned
		// back on here. commit writes synchronously.
		if (noMore.isChecked()) {
			host.getSharedPreferences(DbConfig.prefsName, Context.MODE_PRIVATE).edit().putBoolean("Reg_End_Tip", false).commit();
		}
	}
}
