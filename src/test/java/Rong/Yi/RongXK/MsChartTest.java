/*
 * Tests Ms's chart controls from a fresh launch. Each control is changed through its ListBox,
 * checkbox or radio button. The assertions read both the model in Ms.qiPanChart (input fields and
 * palaces) and the drawn grid cells. Registration gates must refuse the base year past its
 * default, a 元運 past the sixth, and any 八宅 house, each with its own toast, keeping or restoring
 * the previous value. The 局解 text must change with the 运.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Ms's chart inputs from the app's start: base year, 元運, mountain, 替卦, fly-in stars, 年命 and
 * 八宅 house (with their licence gates), and the 局解 text that follows the chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MsChartTest {

	/** The star view id of the grid cell at position pos (0 top left, 4 centre), as drawn. */
	private static TextView cell(Ms ms, int pos, int id) {
		// Idling first lets the grid adapter redraw after the last change. Ms.gongOrder maps a
		// grid position to a palace index.
		ShadowLooper.idleMainLooper();
		View v = ms.gongGridView.getChildAt(pos);
		return (TextView) v.findViewById(id);
	}

	private static GongPosition palace(int i) {
		// Reads the model directly; star fields are 0-based, so a star shown as "3" is held as 2.
		return Ms.qiPanChart.palaces[i];
	}

	@Test
	public void baseYearSetsTheYunAndIsGatedUnregistered() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		ListBox year = (ListBox) ms.findViewById(R.id.listYear);
		assertEquals("1964", year.getSelectedText());
		// (1964 - 4) / 20 = 98, and (98 + 6) % 9 = 5, the index of 六运.
		assertEquals(((1964 - 4) / 20 + 6) % 9, ms.yunListBox.getSelectedIndex());
		// Index 2004 - 1700 asks for 2004; the gate toasts and keeps 1964 and 六运.
		Screens.pick(year, 2004 - 1700);
		assertEquals(ms.getString(R.string.reg_alert), ShadowToast.getTextOfLatestToast());
		assertEquals("1964", year.getSelectedText());
		assertEquals("六运", ms.yunListBox.getSelectedText());
	}

	@Test
	public void yunMountainAndTiGuaRedrawTheChart() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		assertEquals("六运　下卦　壬　双星到坐", Screens.text(ms, R.id.xkYunSX));
		assertEquals("2", cell(ms, 4, R.id.ShangXing).getText());
		assertEquals("1", cell(ms, 4, R.id.XiangXing).getText());
		// 替卦 changes the centre 向星 from 1 to 2 and the line's 下卦 to 替卦. The second click clears it
		// again.
		ms.findViewById(R.id.chkJianXiang).performClick();
		assertTrue(Screens.text(ms, R.id.xkYunSX).startsWith("六运　替卦　壬"));
		assertEquals("2", cell(ms, 4, R.id.XiangXing).getText());
		ms.findViewById(R.id.chkJianXiang).performClick();
		// Index 3 is 四运, which turns the pattern to 双星到向 with centre stars 9 and 8.
		Screens.pick(ms.yunListBox, 3);
		assertEquals("四运　下卦　壬　双星到向", Screens.text(ms, R.id.xkYunSX));
		assertEquals("四", cell(ms, 4, R.id.YunXing).getText());
		assertEquals("9", cell(ms, 4, R.id.ShangXing).getText());
		assertEquals("8", cell(ms, 4, R.id.XiangXing).getText());
		// Index 13 is 午, the same mountain the compass sets at 180°.
		Screens.pick((ListBox) ms.findViewById(R.id.listSX), 13);
		assertTrue(Screens.text(ms, R.id.xkYunSX).startsWith("四运　下卦　午"));
		// a 元運 past the sixth is refused and the sixth kept
		Screens.pick(ms.yunListBox, 7);
		assertEquals(ms.getString(R.string.reg_qipanalert), ShadowToast.getTextOfLatestToast());
		// Index 5, 六运, is restored, and the chart is redrawn for 六运 with 午.
		assertEquals(5, ms.yunListBox.getSelectedIndex());
		assertEquals("六运　下卦　午　双星到坐", Screens.text(ms, R.id.xkYunSX));
		assertEquals("六", cell(ms, 4, R.id.YunXing).getText());
		assertEquals("1", cell(ms, 4, R.id.ShangXing).getText());
		assertEquals("2", cell(ms, 4, R.id.XiangXing).getText());
	}

	@Test
	public void flyInStarsShowInEveryPalaceAndHideAgain() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// Index 3 gives star 2 in the centre (shown "3") and index 9 gives star 8. Each step
		// forward through the palaces adds one, mod 9.
		Screens.pick(ms.rz1ListBox, 3);
		Screens.pick(ms.rz2ListBox, 9);
		for (int k = 0; k < 9; k++) {
			// 壬山: 三碧 and 九紫 fly forward from the centre, palace 4 → 5 → … → 3
			assertEquals((2 + k) % 9, palace((4 + k) % 9).rz1Star);
			assertEquals((8 + k) % 9, palace((4 + k) % 9).rz2Star);
		}
		for (int pos = 0; pos < 9; pos++) {
			int g = Ms.gongOrder[pos];
			assertEquals(View.VISIBLE, cell(ms, pos, R.id.xingRZ1).getVisibility());
			// Grid positions go through Ms.gongOrder to palaces, so each cell shows its palace's
			// star + 1.
			assertEquals(String.valueOf(palace(g).rz1Star + 1), cell(ms, pos, R.id.xingRZ1).getText());
			assertEquals(String.valueOf(palace(g).rz2Star + 1), cell(ms, pos, R.id.xingRZ2).getText());
		}
		// Index 0 hides the first star row in every cell, while the second stays. The input keeps
		// 0 and 9.
		Screens.pick(ms.rz1ListBox, 0);
		for (int pos = 0; pos < 9; pos++) {
			assertEquals(View.INVISIBLE, cell(ms, pos, R.id.xingRZ1).getVisibility());
			assertEquals(View.VISIBLE, cell(ms, pos, R.id.xingRZ2).getVisibility());
		}
		assertEquals(0, Ms.qiPanChart.input.rz1);
		assertEquals(9, Ms.qiPanChart.input.rz2);
	}

	@Test
	public void genderAndYearSetTheNianMingLineAndStars() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// 命卦: 1980 男 坤二, 1980 女 巽四, 1990 女 中五; it flies in from the centre
		assertEquals("1980　　庚申　　男", Screens.text(ms, R.id.xkNM));
		// nmStar is 0-based: 1 in the centre is 坤二.
		assertEquals(1, palace(4).nmStar);
		ms.findViewById(R.id.mradioXBNv).performClick();
		assertEquals("1980　　庚申　　女", Screens.text(ms, R.id.xkNM));
		assertEquals(3, palace(4).nmStar);
		// The list starts at 1900, so index 90 is 1990. For 女, 中五 sits in the centre (4), palace 5
		// gets the next star (5), and each cell shows star + 1.
		Screens.pick((ListBox) ms.findViewById(R.id.listNianMing), 90);
		assertEquals("1990　　庚午　　女", Screens.text(ms, R.id.xkNM));
		assertEquals(4, palace(4).nmStar);
		assertEquals(5, palace(5).nmStar);
		assertEquals("6", cell(ms, 8, R.id.xingNM).getText());
		ms.findViewById(R.id.mradioXBNan).performClick();
		assertEquals("1990　　庚午　　男", Screens.text(ms, R.id.xkNM));
		// 1990 男 puts star 0, 一, in the centre.
		assertEquals(0, palace(4).nmStar);
	}

	@Test
	public void baZhaiHouseIsRefusedUnregistered() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		ListBox fuWei = (ListBox) ms.findViewById(R.id.listFuWei);
		// Index 2 is refused with reg_readcontent. The list returns to 0, the input stays -1, and
		// every palace's 八宅 field stays -1.
		Screens.pick(fuWei, 2);
		assertEquals(ms.getString(R.string.reg_readcontent), ShadowToast.getTextOfLatestToast());
		assertEquals(0, fuWei.getSelectedIndex());
		assertEquals(-1, Ms.qiPanChart.input.fuWei);
		for (int g = 0; g < 9; g++) {
			assertEquals(-1, palace(g).fwBaZhai);
		}
	}

	@Test
	public void juJieNamesThePatternAndThePalacesTheRulesPick() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		String jj = Screens.text(ms, R.id.tvjujie);
		// 六运壬山: 向星 - 运星 in the centre is 一 - 六, i.e. 4 × 20 years; 山向六六 both at 坎
		assertTrue(jj, jj.startsWith("\n局解参考，本局当运80年,双星到坐"));
		assertTrue(jj, jj.contains("坎一宫到当运向星\n　　坎一宫到当运山星"));
		assertTrue(jj, jj.contains("艮八宫山星伏吟"));
		assertTrue(jj, jj.contains("坤二宫到次运向星"));
		assertFalse(jj, jj.contains("离九宫到当运"));
		// Switching to 四运 changes the pattern to 双星到向 and moves the current-运 stars to 离, so 坎 no
		// longer appears.
		Screens.pick(ms.yunListBox, 3);
		jj = Screens.text(ms, R.id.tvjujie);
		assertTrue(jj, jj.startsWith("\n局解参考，本局当运80年,双星到向"));
		assertTrue(jj, jj.contains("离九宫到当运向星\n　　离九宫到当运山星"));
		assertTrue(jj, jj.contains("坤二宫向星伏吟"));
		assertFalse(jj, jj.contains("坎一宫到当运"));
	}
}
