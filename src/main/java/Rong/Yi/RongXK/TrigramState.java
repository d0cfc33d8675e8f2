package Rong.Yi.RongXK;

/**
 * 卦中的一个三爻卦（上卦或下卦），由 GuaCell 的静态块填写。
 */
public final class TrigramState {
	/** 三爻的阴阳，1 阳 0 阴 */
	public int[] lines = new int[3];
	/** 三爻在十二位环上的位置（0..11） */
	public int[] positions = new int[3];
	/** 先天序号：乾0 兑1 离2 震3 巽4 坎5 艮6 坤7 */
	public int guaIndex;
	/** 后天洛书数减一 */
	public int number;
	/** 先天洛书数减一（卦数） */
	public int code;
	/** 由卦数得的五行，GuaCell.wuXingNames 的下标 */
	public int wuXingIndex;
}
