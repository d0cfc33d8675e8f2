/*
 * Plain record of one palace condition. The copy constructor duplicates every field, so a running
 * search keeps its own values.
 */
package Rong.Yi.RongXK;

/**
 * 择日查找的一宫条件：slot 0 为任意宫，1..9 为各宫；各星 0 为不限，1..9 为一白..九紫。
 */
final class SlotSelection {
	int slot;
	boolean active;
	int yearXing;
	int monthXing;
	int dayXing;
	int hourXing;
	int keXing;

	SlotSelection() {
	}

	/** 查找线程用的副本，查找中改动界面不影响它。 */
	SlotSelection(SlotSelection s) {
		slot = s.slot;
		active = s.active;
		yearXing = s.yearXing;
		monthXing = s.monthXing;
		dayXing = s.dayXing;
		hourXing = s.hourXing;
		keXing = s.keXing;
	}
}
