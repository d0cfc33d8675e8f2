package Rong.Yi.RongXK;

/**
 * 起盘输入：元运、山向、替卦、飞入星、年命与各时间。AppState.input 持有一份。
 */
public final class ChartInput {
	/** 元运 0..8 */
	public int yun;
	/** 24 山 0..23，0 为壬 */
	public int shan;
	/** 替卦 */
	public boolean tiGua;
	/** 飞入年星、月星：0 无，1..9 为星 */
	public int rz1;
	public int rz2;
	/** 年命性别：1 男，0 女 */
	public int gender = 1;
	/** 八宅伏位宫：-1 无，0..8 */
	public int fuWei = -1;
	/** 紫白（占）时间 */
	public DateTime zbTime = new DateTime();
	/** 年命时间 */
	public DateTime nmTime = new DateTime();
	/** 保存时间 */
	public DateTime qiPanTime = new DateTime();
	/** 元运年份 */
	public DateTime baseTime = new DateTime();
	/** 罗盘角度 */
	public float angle;
}
