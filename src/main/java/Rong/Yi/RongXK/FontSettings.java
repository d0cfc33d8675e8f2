/*
 * Static font state shared across the app. applyFont turns a group's stored option index into an
 * sp size through fontSizes and applies that group's bold flag.
 */
package Rong.Yi.RongXK;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * 字体设置：各组字号为选项序号，保存在 rongxk 首选项中。
 */
public final class FontSettings {
	/** 字号选项序号对应的 sp 值 */
	static final int[] fontSizes = { 12, 14, 16, 18, 20 };

	public static int panFont;
	public static boolean panFontBold;
	public static int keYingFont;
	public static boolean keYingFontBold;
	public static int wnlFont;
	public static boolean wnlFontBold;
	public static int docTitleFont;
	public static int docTextFont = 2;

	/**
	 * group 0 为棋盘字体，1 为克应字体，2 为万年历字体；sizeDelta 加在该组字号上。
	 */
	public static void applyFont(TextView v, int group, int sizeDelta) {
		// Any group other than 0 or 1 uses the wnl settings.
		int index = group == 0 ? panFont : group == 1 ? keYingFont : wnlFont;
		boolean bold = group == 0 ? panFontBold : group == 1 ? keYingFontBold : wnlFontBold;
		// Clamps the index into 0..4, so a saved value of 7 gives 20sp rather than an exception.
		index = Math.max(0, Math.min(index, fontSizes.length - 1));
		// Example: index 2 with sizeDelta -2 gives 16 - 2 = 14sp.
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[index] + sizeDelta);
		v.getPaint().setFakeBoldText(bold);
	}
}
