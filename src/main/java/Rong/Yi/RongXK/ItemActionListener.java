package Rong.Yi.RongXK;

import android.view.View;

/**
 * ListBox 选中一项后的回调；view 为 ListBox 本身，position 为选中序号。
 */
public interface ItemActionListener {
	void onItemSelected(View view, int position);
}
