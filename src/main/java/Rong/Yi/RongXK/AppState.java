/*
 * Keeps one chart of nine GongPosition palaces and fills them with star numbers 0 to 8, mostly by
 * flights: a start star goes into palace 4, then the palace index steps forward (4, 5 … 8, 0 … 3)
 * or backward (4, 3 … 0, 8 … 5) mod 9 while the star rises by one mod 9. The flight direction
 * comes from each palace's forwardMask, set in the constructor, picked by input.shan % 3. In this
 * class only applyInput writes yunStar, which flyYearStars, flyMonthStars and findStarPair read.
 * computeTimeStars and computeNianMingStars derive their start stars from dates through
 * CalendarUtil.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.res.Resources;

public final class AppState {
    public static String[] shan24Names;
    public static String[] yuanYunNames;
    public static String[] daXieNames;
    public static String[] xiaoXieNames;
    public static String[] ymdhmNames;
    public static String[] starNames;
    public static String[] starNamesXY;
    public static String[] baZhaiStarNames;
    public static String[][] keyingNames = new String[9][];
    public static Context appContext;
    public static Resources resources;
    /**
     * Indexed by ring position; each row is copied into that palace's forwardMask. Even positions
     * get {1, 0, 0} and odd positions get {0, 1, 1}.
     */
    public static int[][] presenceMask = {
            {1, 0, 0},
            {0, 1, 1},
            {1, 0, 0},
            {0, 1, 1},
            {1, 0, 0},
            {0, 1, 1},
            {1, 0, 0},
            {0, 1, 1},
    };
    /**
     * Maps ring position 0..7 to a palace index; palace 4 is absent, so the ring fills never write
     * the centre.
     */
    public static int[] ringOrder = { 0, 7, 2, 3, 8, 1, 6, 5 };
    /**
     * Eight opaque ARGB colours: index 0 blue, 1 to 3 red, 4 to 7 an almost-black grey.
     */
    public static int[] palaceColors = { 0xFF0000FF, 0xFFFF0000, 0xFFFF0000, 0xFFFF0000, 0xFF010101, 0xFF010101, 0xFF010101, 0xFF010101 };

    /**
     * Each ringSteps array is a permutation of 0..7 that begins with 0; ringValues selects one per
     * star.
     */
    public static int[] ringStepsA = { 0, 7, 3, 5, 6, 4, 2, 1 };
    public static int[] ringStepsB = { 0, 5, 3, 1, 2, 4, 6, 7 };
    public static int[] ringStepsC = { 0, 7, 4, 6, 1, 2, 3, 5 };
    public static int[] ringStepsD = { 0, 2, 1, 6, 4, 5, 3, 7 };
    public static int[] ringStepsE = { 0, 3, 5, 7, 6, 1, 4, 2 };
    public static int[] ringStepsF = { 0, 7, 5, 4, 2, 6, 1, 3 };
    public static int[] ringStepsG = { 0, 3, 2, 4, 1, 6, 5, 7 };
    public static int[] ringStepsH = { 0, 1, 6, 2, 4, 7, 5, 3 };

    /**
     * Indexed by star 0..8: the ringOrder position where a ring fill starts; the fill wraps with %
     * 8.
     */
    public static int[] ringStart = { 0, 5, 2, 3, 0, 7, 6, 1, 4 };
    /**
     * Indexed by star; entry 4 is null, so setRingValues and applyInput skip star 4 before reading
     * it.
     */
    public static int[][] ringValues = { ringStepsB, ringStepsG, ringStepsD, ringStepsE, null, ringStepsA, ringStepsH, ringStepsC, ringStepsF };
    public static int[] palaceIndex = { 0, 7, 2, 3, 8, 1, 6, 5 };
    /**
     * Read as palaceMask[star][mod % 3] by adjustStar; row 4 is never read because adjustStar
     * leaves star 4 unchanged.
     */
    public static int[][] palaceMask = { { 1, 0, 0 }, { 1, 1, 0 }, { 0, 1, 1 }, { 5, 5, 5 }, { 0, 0, 0 }, { 5, 5, 5 }, { 8, 6, 6 }, { 6, 6, 8 }, { 6, 8, 8 } };

    /**
     * Twenty-four angles 15 degrees apart; index i holds (345 + 15 * i) mod 360, so index 1 is 0
     * degrees.
     */
    public static float[] compassAngles = { 345f, 0f, 15f, 30f, 45f, 60f, 75f, 90f, 105f, 120f, 135f, 150f, 165f, 180f, 195f, 210f, 225f, 240f, 255f, 270f, 285f, 300f, 315f, 330f };
    private static int[][] monthTable = {
            { 4, 3, 0, 0, 3, 1, 1, 3, 2 }, { 2, 4, 3, 3, 4, 0, 0, 4, 1 }, { 1, 2, 4, 4, 2, 3, 3, 2, 0 }, { 1, 2, 4, 4, 2, 3, 3, 2, 0 }, { 2, 4, 3, 3, 4, 0, 0, 4, 1 }, { 0, 1, 2, 2, 1, 4, 4, 1, 3 }, { 0, 1, 2, 2, 1, 4, 4, 1, 3 }, { 2, 4, 3, 3, 4, 0, 0, 4, 1 }, { 3, 0, 1, 1, 0, 2, 2, 0, 4 }
    };

    /**
     * Nine palaces; index 4 is the centre where every flight starts.
     */
    public GongPosition[] palaces;
    public ChartInput input;
    /**
     * Divisor for the minute-star step in computeTimeStars.
     */
    public int keMinutes;
    public int shengQiStar;
    /**
     * Set by applyInput to input.yun; findStarPair searches for it, and shengQiStar is the next
     * star mod 9.
     */
    public int wangQiStar;
    /**
     * Added by applyInput to the yunStar values and to the palace indices of the shan and xiang
     * flights.
     */
    int timeOffset = 0;

    public AppState(Context context, Resources res, int keMinutes)
    {
        appContext = context;
        resources = res;
        this.keMinutes = keMinutes;
        palaces = new GongPosition[]{
                new GongPosition(),
                new GongPosition(),
                new GongPosition(),
                new GongPosition(),
                new GongPosition(),
                new GongPosition(),
                new GongPosition(),
                new GongPosition(),
                new GongPosition()
        };
        input = new ChartInput();
        for (int i = 0; i < 8; ++i)
        {
            for (int j = 0; j < 3; ++j)
            {
                // With palaceIndex {0, 7, 2, 3, 8, 1, 6, 5}, palaces 0, 2, 8 and 6 get {1, 0, 0}
                // and palaces 7, 3, 1 and 5 get {0, 1, 1}.
                palaces[palaceIndex[i]].forwardMask[j] = presenceMask[i][j];
            }
        }
        // Palace 4 is in no ring position, so its mask is cleared here instead.
        palaces[4].forwardMask[1] = palaces[4].forwardMask[2] = palaces[4].forwardMask[0] = 0;
        DateTime today = new DateTime();

        today.getYear();
        today.isBefore(CalendarUtil.termDate(today.getYear(), 2));
        // offset added to the palace indices when the chart is built
        timeOffset = (int) (CalendarUtil.currentStamp() - CalendarUtil.F25());
    }

    /**
     * Swaps a star for the palaceMask entry chosen by mod % 3. For example star 2 with mod 1 gives
     * palaceMask[2][1] = 1. Star 4 is returned as is. star must be 0..8 and mod non-negative.
     */
    private static int adjustStar(int star, int mod)
    {
        if (star != 4) star = palaceMask[star][mod % 3];
        return star;
    }

    /**
     * Fills the static name arrays from string resources; keyingNames gets one array per palace
     * 0..8. The constructor does not call this, so it has to run before anything reads these
     * arrays.
     */
    public static void loadNames(Resources res)
    {
        shan24Names = res.getStringArray(R.array.array24Shan);
        yuanYunNames = res.getStringArray(R.array.arrayYuanYun);
        daXieNames = res.getStringArray(R.array.arrayDaXie);
        xiaoXieNames = res.getStringArray(R.array.arrayXiaoXie);
        ymdhmNames = res.getStringArray(R.array.arrayYMDHM);
        starNames = res.getStringArray(R.array.array9Xing);
        starNamesXY = res.getStringArray(R.array.array9XingXY);
        baZhaiStarNames = res.getStringArray(R.array.arrayBaZhaiXing);
        keyingNames[0] = res.getStringArray(R.array.keying_kan1);
        keyingNames[1] = res.getStringArray(R.array.keying_kun2);
        keyingNames[2] = res.getStringArray(R.array.keying_zhen3);
        keyingNames[3] = res.getStringArray(R.array.keying_xun4);
        keyingNames[4] = res.getStringArray(R.array.keying_5huang);
        keyingNames[5] = res.getStringArray(R.array.keying_qian6);
        keyingNames[6] = res.getStringArray(R.array.keying_dui7);
        keyingNames[7] = res.getStringArray(R.array.keying_gen8);
        keyingNames[8] = res.getStringArray(R.array.keying_li9);
    }

    /**
     * Flies star num (0..8) into rz1Star and stores num + 1 in input.rz1. When num is 4, the
     * direction comes from the first palace whose yunStar equals num, or from palace 0 if none
     * does. Otherwise palace num itself is used. Example: num 2 forward writes 2 into palace 4, 3
     * into palace 5, and ends with 1 in palace 3. Always returns 0.
     */
    public final int flyYearStars(int num)
    {
        boolean b;
        int i;
        int y;
        input.rz1 = num + 1;
        for (i = 0; i < 9; ++i)
        {
            if (palaces[i].yunStar == num) break;
        }
        if (i >= 9) i = 0;
        if (num == 4)
        {
            // The palace found by the search matters only in this branch.
            b = palaces[i].forwardMask[input.shan % 3] == 1;
        }
        else
        {
            b = palaces[num].forwardMask[input.shan % 3] == 1;
        }
        y = 4;
        for (i = 0; i < 9; ++i)
        {
            palaces[y].rz1Star = num;
            // Backward steps wrap from 0 to 8, so the order is 4, 3, 2, 1, 0, 8, 7, 6, 5.
            if (b) y = (y + 1) % 9;
            else {
                --y;
                if (y < 0) {
                    y = 8;
                }
            }
            num = (num + 1) % 9;
        }
        return 0;
    }

    public final int computeTimeStars(DateTime dayTime)
    {
        this.input.zbTime = dayTime;
        DateTime d = CalendarUtil.toPillarBase(dayTime);
        int i;

        // year stars
        int cy = dayTime.getYear();
        // A date before term 2 of its year still counts as the previous year.
        boolean notBeforeFirst = dayTime.notBefore(CalendarUtil.termDate(cy, 2));
        if (!notBeforeFirst) {
            --cy;
        }
        // placement is the 60-year cycle number plus 2, mod 3, and selects offset j of 0, 3 or 6.
        // For 2024: 2020 / 60 = 33, then 35 % 3 = 2, so j = 6.
        int placement = (cy - 4) / 60;
        placement += 2;
        placement %= 3;
        int cyclePos = (cy - 4) % 60;
        int j = 0;
        switch (placement)
        {
            case 0:
                j = 0;
                break;
            case 1:
                j = 3;
                break;
            case 2:
                j = 6;
                break;
        }
        // The start star falls by one per year. For 2024, cyclePos 40 gives (40 - 6) % 9 = 7, then
        // (9 - 7) % 9 = 2. When the remainder is negative, Java's % keeps the sign, and the outer
        // % 9 brings the result back to 0..8.
        int startD = (9 - (cyclePos - j) % 9) % 9;
        int palaceD = 4;
        for (i = 0; i < 9; ++i)
        {
            palaces[palaceD].yearStar = startD;
            palaceD = (palaceD + 1) % 9;
            startD = (startD + 1) % 9;
        }

        // month stars
        int ke = CalendarUtil.yearGanZhi(d);
        int startStar = 0;
        // The year's branch group sets the first month's star: 7, 4 or 1.
        switch (ke % 12)
        {
            case 0:
            case 3:
            case 6:
            case 9:
                startStar = 7;
                break;
            case 1:
            case 4:
            case 7:
            case 10:
                startStar = 4;
                break;
            case 2:
            case 5:
            case 8:
            case 11:
                startStar = 1;
                break;
        }
        // Shifting by 10 makes month branch 2 the first month; later months count the star down.
        // With start 7, branch 2 gives (0 - 7) % 9 = -7, so 16 % 9 = 7, and branch 3 gives 6.
        startStar = (9 - ((CalendarUtil.monthGanZhi(d) % 12 + 10) % 12 - startStar) % 9) % 9;

        int startE = startStar;
        int palaceE = 4;
        for (i = 0; i < 9; ++i)
        {
            palaces[palaceE].monthStar = startE;
            palaceE = (palaceE + 1) % 9;
            startE = (startE + 1) % 9;
        }

        // day stars
        int days = CalendarUtil.dayGanZhi(d);
        boolean xi;
        // Seven term dates split the year into half-open windows [start, end). The first three
        // windows fly forward with offsets 0, 6 and 3. The next three fly backward from 17, 11 and
        // 14 minus the day number.
        DateTime cyTie106 = CalendarUtil.termDate(dayTime.getYear() - 1, 23);
        DateTime cyTie29 = CalendarUtil.termDate(dayTime.getYear(), 3);
        DateTime cyTie53 = CalendarUtil.termDate(dayTime.getYear(), 7);
        DateTime cyTie77 = CalendarUtil.termDate(dayTime.getYear(), 11);
        DateTime cyTie101 = CalendarUtil.termDate(dayTime.getYear(), 15);
        DateTime cyTie125 = CalendarUtil.termDate(dayTime.getYear(), 19);
        DateTime cyTie7 = CalendarUtil.termDate(dayTime.getYear(), 23);

        if ((dayTime.notBefore(cyTie106) && dayTime.isBefore(cyTie29)))
        {
            xi = true;
            days %= 9;
        }
        else if (dayTime.notBefore(cyTie29) && dayTime.isBefore(cyTie53))
        {
            xi = true;
            days += 6;
            days %= 9;
        }
        else if (dayTime.notBefore(cyTie53) && dayTime.isBefore(cyTie77))
        {
            xi = true;
            days += 3;
            days %= 9;
        }
        else if (dayTime.notBefore(cyTie77) && dayTime.isBefore(cyTie101))
        {
            xi = false;
            days %= 9;
            // Example: day number 20 gives 2, then (17 - 2) % 9 = 6, so palace 4 gets 6, palace 3
            // gets 7 and palace 2 gets 8.
            days = (17 - days) % 9;
        }
        else if (dayTime.notBefore(cyTie101) && dayTime.isBefore(cyTie125))
        {
            xi = false;
            days %= 9;
            days = (11 - days) % 9;
        }
        else if (dayTime.notBefore(cyTie125) && dayTime.isBefore(cyTie7))
        {
            xi = false;
            days %= 9;
            days = (14 - days) % 9;
        }
        else
        {
            // Dates before the previous year's term 23, or on or after this year's, are handled
            // like the first window.
            xi = true;
            days %= 9;
        }

        int startG = 4;
        int startF = days;
        for (i = 0; i < 9; ++i)
        {
            palaces[startG].dayStar = startF;
            if (xi) startG = (startG + 1) % 9;
            else {
                --startG;
                if (startG < 0) startG = 8;
            }
            ++startF;
            startF %= 9;
        }

        // hour stars
        int ji = CalendarUtil.dayGanZhi(d);
        int shi = CalendarUtil.hourGanZhi(d) % 12;

        int fushenStar = 0;
        int inFront;

        // The same boundaries are read again; the hour rule uses a single split at term 11.
        cyTie106 = CalendarUtil.termDate(dayTime.getYear() - 1, 23);
        cyTie77 = CalendarUtil.termDate(dayTime.getYear(), 11);
        cyTie7 = CalendarUtil.termDate(dayTime.getYear(), 23);

        xi = true;
        switch (ji % 12)
        {
            case 0:
            case 9:
            case 3:
            case 6:
                if ((dayTime.notBefore(cyTie106) && dayTime.isBefore(cyTie77)))
                {
                    xi = true;
                    fushenStar = (shi % 9);
                }
                else if (dayTime.notBefore(cyTie77) && dayTime.isBefore(cyTie7))
                {
                    xi = false;
                    // (9 - shi + 8) % 9 equals (17 - shi) % 9; shi 3 gives 5, then the flight runs
                    // backward.
                    fushenStar = (9 - shi + 8) % 9;
                }
                else
                {
                    xi = true;
                    fushenStar = (shi % 9);
                }
                break;
            case 1:
            case 4:
            case 7:
            case 10:
                // Forward unless the date lies in [term 11, term 23); the first test only repeats
                // part of the second.
                if ((dayTime.notBefore(cyTie106) && dayTime.isBefore(cyTie77)) || !(dayTime.notBefore(cyTie77) && dayTime.isBefore(cyTie7)))
                {
                    xi = true;
                    fushenStar = (shi + 3) % 9;
                }
                else
                {
                    xi = false;
                    fushenStar = (shi - 5);
                    fushenStar %= 9;
                    // For example shi 2: (2 - 5) % 9 = -3, then (9 + 3) % 9 = 3; shi 7 gives 2,
                    // then 7.
                    fushenStar = (9 - fushenStar) % 9;
                }
                break;
            case 2:
            case 5:
            case 8:
            case 11:
                if ((dayTime.notBefore(cyTie106) && dayTime.isBefore(cyTie77)))
                {
                    xi = true;
                    fushenStar = (shi + 6) % 9;
                }
                else if (dayTime.notBefore(cyTie77) && dayTime.isBefore(cyTie7))
                {
                    xi = false;
                    fushenStar = (shi - 2);
                    fushenStar %= 9;
                    fushenStar = (9 - fushenStar) % 9;
                }
                else
                {
                    xi = true;
                    fushenStar = (shi + 6) % 9;
                }
                break;
        }
        // The hour start star is kept because the minute stars start from it.
        inFront = fushenStar;

        int startG_ = 4;
        int startF_ = fushenStar % 9;

        for (i = 0; i < 9; ++i)
        {
            palaces[startG_].hourStar = startF_;
            if (xi) startG_ = (startG_ + 1) % 9;
            else {
                --startG_;
                if (startG_ < 0) startG_ = 8;
            }
            ++startF_;
            startF_ %= 9;
        }

        // minute stars: on even hours the minutes count from 60
        int jbase = inFront % 9;
        // On even hours 60 is added, so a two-hour block counts minutes 0..119 before dividing by
        // keMinutes. keMinutes must not be zero. With keMinutes 20, 14:30 gives (30 + 60) / 20 = 4.
        int timOff = (dayTime.getMinute() + (dayTime.getHour() % 2 == 0 ? 60 : 0)) / keMinutes;
        // The minute start is one past the hour start, plus the step count. Example: inFront 5 and
        // step 4 give (5 + 1 + 4) % 9 = 1.
        jbase = (jbase + 1 + timOff) % 9;
        int palaceH = 4;
        for (i = 0; i < 9; ++i) {
            palaces[palaceH].minuteStar = jbase;
            palaceH = (palaceH + 1) % 9;
            ++jbase;
            jbase %= 9;
        }
        return 0;
    }

    /**
     * Writes nmStar with a forward flight from palace 4 and records dayTime in input.nmTime. It
     * uses the calendar year without the term 2 check. gender 1 counts the start star down by year
     * with offsets 0, 3, 6; any other value counts it up with 4, 1, 7. For 2024 both give 2. For
     * 2025 the first gives 1 and the second (41 + 7) % 9 = 3.
     */
    public final int computeNianMingStars(DateTime dayTime, int gender)
    {
        input.nmTime = dayTime;

        int cy = dayTime.getYear();
        int placement = (cy - 4) / 60;
        placement += 2;
        placement %= 3;
        int cyclePos = (cy - 4) % 60;
        boolean backFlag = gender == 1;
        int j;
        switch (placement)
        {
            case 0:
                if (backFlag) j = 0;
                else j = 4;
                break;
            case 1:
                if (backFlag) j = 3;
                else j = 1;
                break;
            case 2:
                if (backFlag) j = 6;
                else j = 7;
                break;
            default:
                j = 0;
                break;
        }
        int startE;
        if (backFlag)
        {
            startE = (9 - (cyclePos - j) % 9) % 9;
        }
        else
        {
            startE = (cyclePos + j) % 9;
        }
        int startG = 4;
        for (int i = 0; i < 9; ++i)
        {
            palaces[startG].nmStar = startE;
            startG = (startG + 1) % 9;
            ++startE;
            startE %= 9;
        }
        return 0;
    }

    /**
     * Replaces input, then writes yunStar, shanStar, xiangStar and nmBaZhai, and sets fwBaZhai
     * through setRingValues. It reads input.shan (0..23), yun, tiGua, gender, nmTime and fuWei
     * from the given object, so nmTime must be set there.
     */
    public final void applyInput(ChartInput i)
    {
        input = i;
        int jbase = input.yun;
        wangQiStar = input.yun;
        shengQiStar = wangQiStar + 1;
        shengQiStar %= 9;
        int jval = 4;
        for (int z = 0; z < 9; ++z)
        {
            // jbase wraps mod 9 before timeOffset is added, so with timeOffset 0 palace 4 holds
            // yun and the others hold the following stars.
            palaces[jval].yunStar = timeOffset + jbase;
            ++jval;
            jval %= 9;
            ++jbase;
            jbase %= 9;
        }

        int z = input.shan;
        // Each group of three shan values maps to one ring position; for example shan 10 maps to
        // position 3, which is palace 3.
        int sittingPalace = palaceIndex[z / 3];
        int starNum = palaces[sittingPalace].yunStar;
        boolean forward = (starNum == 4) ? (palaces[sittingPalace].forwardMask[z % 3] == 1) :  (palaces[starNum].forwardMask[z % 3] == 1);

        // adjustStar runs after the direction is chosen, so the direction still comes from the
        // unadjusted star.
        if (input.tiGua)
        {
            starNum = adjustStar(starNum, z % 3);
        }

        int startG = 4;
        int fli;

        for (fli = 0; fli < 9; ++fli)
        {
            palaces[timeOffset + startG].shanStar = starNum;
            if (forward) startG = (startG + 1) % 9;
            else {
                --startG;
                if (startG < 0) startG = 8;
            }
            ++starNum;
            starNum %= 9;
        }

        // Adding 12 gives the opposite sector; shan 10 gives 22, which is position 7, palace 5.
        // Since 12 is a multiple of 3, facing % 3 equals shan % 3, so z % 3 selects the same mask
        // entry.
        int facing = (input.shan + 12) % 24;
        int facingPalace = palaceIndex[facing / 3];
        int star = palaces[facingPalace].yunStar;

        forward = (star == 4) ? (palaces[facingPalace].forwardMask[z % 3] == 1) :  (palaces[star].forwardMask[z % 3] == 1);

        if (input.tiGua)
        {
            star = adjustStar(star, input.shan % 3);
        }

        startG = 4;

        for (fli = 0; fli < 9; ++fli)
        {
            palaces[timeOffset + startG].xiangStar = star;
            if (forward) startG = (startG + 1) % 9;
            else {
                --startG;
                if (startG < 0) startG = 8;
            }
            ++star;
            star %= 9;
        }

        DateTime dayTime = input.nmTime;
        boolean backFlag = (input.gender == 1);

        // This year comes from the pillar-base date, while computeNianMingStars uses the calendar
        // year.
        int sourceYear = CalendarUtil.toPillarBase(dayTime).getYear();
        int sourcePlacement = sourceYear;
        sourcePlacement -= 4;
        sourcePlacement /= 60;
        sourcePlacement += 2;
        sourcePlacement %= 3;
        int srcCyclePos = (sourceYear - 4) % 60;

        int startE_ = 0;
        switch (sourcePlacement)
        {
            case 0:
                if (backFlag) startE_ = 0;
                else startE_ = 4;
                break;
            case 1:
                if (backFlag) startE_ = 3;
                else startE_ = 1;
                break;
            case 2:
                if (backFlag) startE_ = 6;
                else startE_ = 7;
                break;
        }

        // the centre star 4 has no ring of its own and is replaced
        int lifeStar = 1;
        if (backFlag)
        {
            int side = (9 - (srcCyclePos - startE_) % 9) % 9;
            if (side != 4) lifeStar = side;
        }
        else
        {
            lifeStar = (srcCyclePos + startE_) % 9;
            if (lifeStar == 4) lifeStar = 7;
        }

        if (lifeStar != 4)
        {
            int timeSide = ringStart[lifeStar];
            for (int f = 0; f < 8; ++f)
            {
                // ringOrder skips palace 4, so only the eight outer palaces get a value. With
                // lifeStar 0 (start 0, ringStepsB) this writes 0, 5, 3, 1, 2, 4, 6 and 7 into
                // palaces 0, 7, 2, 3, 8, 1, 6 and 5.
                palaces[ringOrder[(timeSide) % 8]].nmBaZhai = ringValues[lifeStar][f];
                ++timeSide;
            }
        }
        setRingValues(input.fuWei);
    }

    // For the two palaces beside the facing palace, checks whether a flight
    // starting from the palace's period star puts the base star on that palace.
    public final void findStarPair(int[] array)
    {
        array[1] = -1; array[0] = -1;
        int dix = (input.shan + 12) % 24;
        dix = dix / 3;
        // The neighbours wrap around the eight ring positions, so position 0 has neighbours 7 and
        // 1.
        int prev = dix - 1 < 0 ? 7 : (dix - 1);
        int next = (dix + 1) % 8;

        int b = palaceIndex[prev];
        int jbase = palaces[b].yunStar;
        // Uses the same direction rule as applyInput. The yunStar read here already includes
        // timeOffset.
        boolean forward = (jbase == 4) ? (palaces[b].forwardMask[input.shan % 3] == 1) :  (palaces[jbase].forwardMask[input.shan % 3] == 1);

        int startG = 4;

        for (int fli = 0; fli < 9; ++fli) {
            if (startG == b && jbase == wangQiStar)
            {
                array[0] = b;
                break;
            }

            if (forward) startG = (startG + 1) % 9;
            else {
                --startG;
                if (startG < 0) startG = 8;
            }
            ++jbase;
            jbase %= 9;
        }

        b = palaceIndex[next];
        jbase = palaces[b].yunStar;
        forward = (jbase == 4) ? (palaces[b].forwardMask[input.shan % 3] == 1) :  (palaces[jbase].forwardMask[input.shan % 3] == 1);

        startG = 4;

        for (int fli = 0; fli < 9; ++fli) {
            if (startG == b && jbase == wangQiStar)
            {
                array[1] = b;
                break;
            }

            if (forward) startG = (startG + 1) % 9;
            else {
                --startG;
                if (startG < 0) startG = 8;
            }
            ++jbase;
            jbase %= 9;
        }
    }

    /**
     * Same as flyYearStars, but writes rz2Star and stores num + 1 in input.rz2.
     */
    public final int flyMonthStars(int num)
    {
        boolean b;
        int i;
        int y;
        input.rz2 = num + 1;
        for (i = 0; i < 9; ++i)
        {
            if (palaces[i].yunStar == num) break;
        }
        if (i >= 9) i = 0;
        if (num == 4)
        {
            b = palaces[i].forwardMask[input.shan % 3] == 1;
        }
        else
        {
            b = palaces[num].forwardMask[input.shan % 3] == 1;
        }
        y = 4;
        for (i = 0; i < 9; ++i)
        {
            palaces[y].rz2Star = num;
            if (b) y = (y + 1) % 9;
            else {
                --y;
                if (y < 0) {
                    y = 8;
                }
            }
            num = (num + 1) % 9;
        }
        return 0;
    }

    /**
     * s 4 or -1 sets fwBaZhai to -1 on the eight outer palaces. Any other s must be 0..8 and fills
     * them from ringValues[s], starting at ringStart[s] as applyInput does. Palace 4 is never
     * written.
     */
    public final void setRingValues(int s)
    {
        int i;
        if (s == 4 || s == -1)
        {
            for (i = 0; i < 8; ++i)
            {
                palaces[ringOrder[i]].fwBaZhai = -1;
            }
        }
        else
        {
            int side = ringStart[s];
            for (i = 0; i < 8; ++i)
            {
                palaces[ringOrder[(side) % 8]].fwBaZhai = ringValues[s][i];
                ++side;
            }
        }
    }
}
