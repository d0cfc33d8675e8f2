package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * DateTime's add methods roll past a field's range on the strict instances every constructor but
 * DateTime() makes (SelectTime adds days to a term's date; the day search steps by each).
 */
public class DateTimeAddTest {

	@Test
	public void addsRollOverMonthDayAndYearEnds() {
		DateTime t = new DateTime(2024, 1, 31, 23, 50, 0);
		t.addDays(1);
		assertEquals("2024-02-01 23:50:00", t.format());
		t.addMinutes(15);
		assertEquals("2024-02-02 00:05:00", t.format());
		t = new DateTime(2023, 12, 31, 22, 0, 0);
		t.addTwoHours();
		assertEquals("2024-01-01 00:00:00", t.format());
		t = new DateTime(2024, 1, 31, 0, 0, 0);
		t.addMonth();
		assertEquals("2024-02-29 00:00:00", t.format());
		t.addYear();
		assertEquals("2025-02-28 00:00:00", t.format());
		t.addDays(-59);
		assertEquals("2024-12-31 00:00:00", t.format());
	}
}
