/*
 * Mutable field holder; id starts at -1, while the other fields keep Java defaults until they are
 * set.
 */
package Rong.Yi.RongXK;

/**
 * 一条保存的棋盘记录（表 xkpan 的一行）。
 */
public final class HistoryRecord2 {
	public long id = -1;
	public String name;
	public String title;
	public String mem;
	/** 性别、年命年份文字 */
	public String detail;
	public int yun;
	public int shan;
	public boolean tiGua;
	public int rz1;
	public int rz2;
	public int gender;
	/**
	 * Both times are DateTime references and stay null until assigned.
	 */
	public DateTime saveTime;
	public DateTime zbTime;
	/** 年命年份 */
	public int nianMing;
}
