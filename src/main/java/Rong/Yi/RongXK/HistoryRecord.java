/*
 * Mutable record; the copy constructor duplicates all four fields of another record.
 */
package Rong.Yi.RongXK;

/**
 * 查找到的一局：元运、山、替卦与时间。
 */
public final class HistoryRecord {
	public int yun;
	public int shan;
	public boolean tiGua;
	public long time;

	public HistoryRecord() {
	}

	public HistoryRecord(HistoryRecord r) {
		yun = r.yun;
		shan = r.shan;
		tiGua = r.tiGua;
		time = r.time;
	}
}
