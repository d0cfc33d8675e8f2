/*
 * Plain holder of display toggles; ten of the twelve start true, while showBaZhai and daxieSx keep
 * the Java default of false.
 */
package Rong.Yi.RongXK;

/**
 * 显示选项，保存在 rongxk 首选项中。
 */
public final class DisplaySettings {
	public boolean showYear = true;
	public boolean showMonth = true;
	public boolean showDay = true;
	public boolean showHour = true;
	public boolean showMinute = true;
	public boolean showNm = true;
	public boolean showBaZhai;
	public boolean showBackMark = true;
	public boolean daxieSx;
	public boolean showSxImg = true;
	public boolean showCmImg = true;
	public boolean showXy = true;
}
