package Rong.Yi.RongXK;

/**
 * 查找到的一局：元运、山、替卦与时间。
 */
public final class HistoryRecord {
	public int kind;
	public int number;
	public boolean code;
	public long time;

	public HistoryRecord() {
	}

	public HistoryRecord(HistoryRecord r) {
		kind = r.kind;
		number = r.number;
		code = r.code;
		time = r.time;
	}
}
