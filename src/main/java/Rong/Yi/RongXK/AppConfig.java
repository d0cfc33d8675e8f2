/*
 * Fields only, with no logic; the two string fields start empty rather than null, so readers can
 * show them without checks.
 */
package Rong.Yi.RongXK;

/**
 * 择日查找的结果与条件，查找页写入，结果页读取。
 */
public final class AppConfig {
	public HistoryRecord[] foundRecords;
	public int yuanYunIndex;
	public int shan24Index;
	public boolean jianXiang;
	public String findConditions = "";
	public String findedInfo = "";
}
