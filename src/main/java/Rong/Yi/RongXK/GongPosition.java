/*
 * Plain data holder. Int fields start at 0 except fwBaZhai, which starts at -1, and forwardMask
 * starts as three zeros.
 */
package Rong.Yi.RongXK;

/**
 * 九宫之一宫的各星。星值 0..8 即一白..九紫；-1 表示无。
 */
public final class GongPosition {
	public int[] forwardMask = new int[3];
	/** 运星、山星、向星 */
	public int yunStar;
	public int shanStar;
	public int xiangStar;
	/** 年、月、日、时、分紫白星 */
	public int yearStar;
	public int monthStar;
	public int dayStar;
	public int hourStar;
	public int minuteStar;
	/** 年命星 */
	public int nmStar;
	/** 飞入年星、月星 */
	public int rz1Star;
	public int rz2Star;
	/** 年命八宅、伏位八宅（-1 无） */
	public int nmBaZhai;
	public int fwBaZhai = -1;
}
