package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search's rules on ranges whose hits were worked out by hand with the 紫白 rules (stars fly
 * forward from the center: 乾 +1, 兑 +2, 艮 +3, 离 +4, 坎 +5).
 * 2024-03-01..03 (甲子, 乙丑, 丙寅; after 雨水, before 惊蛰): year star 三 (坎 八), month 寅月 五,
 * day center 七, 八, 九 (坎 三, 四, 五; 离 二, 三, 四), hour 子时 center 一, 四, 七 going up one a 时辰
 * (坎 五 when the center is 九: 03-01 申时, 03-02 巳时, 03-03 寅时 and 亥时).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class SelectDayRulesTest {

	private static void join(SelectDayActivity sd, int id) {
		sd.findViewById(id).performClick();
	}

	/** Searches and compares the hits, "yyyy-MM-dd HH:mm:ss" each. */
	private static void expect(SelectDayActivity sd, String... times) throws Exception {
		Screens.press(sd, "开始查找");
		Screens.next(sd).finish();
		List<String> hits = new ArrayList<String>();
		for (HistoryRecord r : Ms.appConfig.foundRecords) {
			hits.add(new DateTime(r.time).format());
		}
		assertEquals(Arrays.asList(times), hits);
	}

	@Test
	public void slotsJoinedByOrAndOrFirst() throws Exception {
		SelectDayActivity sd = Screens.openTool((Ms) Screens.launch().get(), 3);
		Screens.range(sd, 2024, 3, 1, 2024, 3, 3);
		Screens.star(sd, 1, sd.dayBox, 5);
		Screens.star(sd, 9, sd.dayBox, 3);
		expect(sd, "2024-03-02 00:00:00", "2024-03-03 00:00:00");
		join(sd, R.id.findAnd);
		expect(sd);
		join(sd, R.id.findWu);
		expect(sd, "2024-03-03 00:00:00");
		assertEquals("{坎一宫=[日星=5]}{离九宫=[日星=3]}", Ms.appConfig.findConditions);
		Screens.star(sd, 9, sd.dayBox, 4);
		join(sd, R.id.findAnd);
		expect(sd, "2024-03-03 00:00:00");
		assertEquals("{坎一宫=[日星=5]}与{离九宫=[日星=4]}", Ms.appConfig.findConditions);
	}

	@Test
	public void anyPalaceNeedsAllStarsInOnePalace() throws Exception {
		SelectDayActivity sd = Screens.openTool((Ms) Screens.launch().get(), 3);
		Screens.range(sd, 2024, 3, 1, 2024, 3, 3);
		Screens.star(sd, 0, sd.yearBox, 8);
		Screens.star(sd, 0, sd.dayBox, 5);
		expect(sd, "2024-03-03 00:00:00");
		Screens.star(sd, 0, sd.dayBox, 3);
		expect(sd, "2024-03-01 00:00:00");
		assertEquals("{任意宫=[年星=8,日星=3]}", Ms.appConfig.findConditions);
	}

	/** Steps: 刻 by the set minutes (15), 时 by two hours, 日 by a day, 月 by a month, 年 by a year. */
	@Test
	public void stepFollowsTheFinestStar() throws Exception {
		SelectDayActivity sd = Screens.openTool((Ms) Screens.launch().get(), 3);
		Screens.range(sd, 2024, 3, 1, 2026, 3, 3);
		Screens.star(sd, 1, sd.yearBox, 8);
		expect(sd, "2024-03-01 00:00:00");
		assertEquals("3　个", sd.totalCountView.getText().toString());
		Screens.press(sd, "全部清除");
		Screens.range(sd, 2024, 3, 1, 2025, 3, 3);
		// month stars on the 1st: 寅 五, 卯 四 ... 亥(Dec) 五, 子 四, 丑 三, then 乙巳's 寅 二
		Screens.star(sd, 5, sd.monthBox, 5);
		expect(sd, "2024-03-01 00:00:00", "2024-12-01 00:00:00");
		assertEquals("13　个", sd.totalCountView.getText().toString());
		Screens.press(sd, "全部清除");
		Screens.range(sd, 2024, 3, 1, 2024, 3, 3);
		Screens.star(sd, 1, sd.yearBox, 8);
		Screens.star(sd, 1, sd.hourBox, 5);
		expect(sd, "2024-03-01 16:00:00", "2024-03-02 10:00:00", "2024-03-03 04:00:00", "2024-03-03 22:00:00");
		assertEquals("36　个", sd.totalCountView.getText().toString());
		Screens.star(sd, 1, sd.keBox, 1);
		Screens.press(sd, "开始查找");
		Screens.next(sd).finish();
		assertEquals("288　个", sd.totalCountView.getText().toString());
	}
}
