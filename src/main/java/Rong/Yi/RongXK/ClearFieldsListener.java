/*
 * Looks up the three EditTexts in host.saveJuLayout on each click and empties them, so that layout
 * must already be inflated and contain all three ids.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * “清空内容”确认后：清空存档框的标题、内容和姓名。
 */
final class ClearFieldsListener implements DialogInterface.OnClickListener {
	final Ms host;

	ClearFieldsListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((EditText) host.saveJuLayout.findViewById(R.id.ju_title_content)).setText("");
		((EditText) host.saveJuLayout.findViewById(R.id.ju_mem_content)).setText("");
		((EditText) host.saveJuLayout.findViewById(R.id.ju_name_title_content)).setText("");
	}
}
