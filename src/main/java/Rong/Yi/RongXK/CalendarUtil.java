/*
 * Static helpers in three groups that share no instance state. The first group maps the lunar
 * library's results onto this program's indexes. The second keeps registration and account values
 * in static fields, and the third keeps a local password as a digest inside the history database.
 * hourGanZhi and keGanZhi apply the 23:00 rule themselves, while yearGanZhi, monthGanZhi and
 * dayGanZhi use the time as given, so callers who want the corrected day pass toPillarBase(t), as
 * CalcTextWatcher does. Account values are read by loadLogin at start and written by storeLogin,
 * which needs Ms.appContext to be set.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 万年历与注册信息。历法计算交给 cn.6tail lunar，这里只换成本程序的编号：
 * 节气序号 0 = 小寒，1 = 大寒，2 = 立春 … 23 = 冬至（同一公历年内）；
 * 干支序号 0..59，0 = 甲子，天干 = i%10，地支 = i%12；
 * 节气时刻为北京时间，取到分钟（四舍五入）；年柱在立春时刻换，月柱在各节时刻换；
 * 23 点属于次日（见 toPillarBase）。
 */
public final class CalendarUtil {

	private CalendarUtil() {
	}

	/** 天干 */
	public static final String[] stemNames = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };

	/** 地支，也用作时辰名 */
	public static final String[] branchNames = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };

	/** 农历月名，月 1..12 在 [0..11]；首字各不相同 */
	public static final String[] lunarMonthNames = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
			"冬月", "腊月" };

	/** 农历日名，日 1..30 在 [0..29] */
	public static final String[] lunarDayNames = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };

	/** 二十四节气，按节气序号（小寒在前） */
	public static final String[] jieQi24Names = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
			"芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };

	/** 九宫名，按宫序号（洛书数 − 1） */
	public static final String[] gong9Names = { "坎一", "坤二", "震三", "巽四", "中五", "乾六", "兑七", "艮八", "离九" };

	/** 六十甲子纳音，按干支序号 / 2 */
	public static final String[] nayin60Names = { "海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土",
			"白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金",
			"覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水" };

	/** 年表的最后一年；年表从 1900 年起 */
	public static int lastYear() {
		return 2100;
	}

	/** 取“今年”时用的年份，限在 1900..lastYear() 之内 */
	public static int F12(int year) {
		// Clamps rather than rejects: 1899 gives 1900, 2150 gives 2100, and years in range pass
		// unchanged.
		return Math.max(1900, Math.min(lastYear(), year));
	}

	/** 农历年的闰月（1..12），无闰月为 0 */
	public static int leapMonth(int lunarYear) {
		return LunarYear.fromYear(lunarYear).getLeapMonth();
	}

	/** 农历年闰月的天数（29 或 30），无闰月为 0 */
	public static int leapMonthDays(int lunarYear) {
		int leap = leapMonth(lunarYear);
		// The library marks a leap month with a negative month number, so a year whose leap is 4
		// asks for month -4.
		return leap == 0 ? 0 : LunarMonth.fromYm(lunarYear, -leap).getDayCount();
	}

	/** 农历年中非闰月 month（1..12）的天数 */
	public static int lunarMonthDays(int lunarYear, int month) {
		return LunarMonth.fromYm(lunarYear, month).getDayCount();
	}

	/** 公历日期的日干支序号（不按 23 点换日） */
	public static int dayCyclical(int year, int month, int day) {
		// 儒略日数加 49 模 60：2000-01-01 为 2451545，得 54 戊午
		long jdn = (long) Math.floor(Solar.fromYmd(year, month, day).getJulianDay() + 0.5);
		// floor(jd + 0.5) turns the noon-based Julian day into a whole day number, and floorMod
		// keeps the result in 0..59.
		return (int) Math.floorMod(jdn + 49, 60L);
	}

	/** 只有未用的回调调用它 */
	public static void F13(long first, long second) {
		// 无事可做
	}

	/** 交给 Crypto 的键 */
	public static String F22(int n) {
		return String.valueOf(n);
	}

	private static final long STAMP = 0L;

	/** 与 currentStamp() 相等，二者之差作宫位偏移 */
	public static long F25() {
		return STAMP;
	}

	/** 与 F25() 相等 */
	public static long currentStamp() {
		return STAMP;
	}

	/** 加到运、山序号上的偏移，恒为 0 */
	public static int F28() {
		return 0;
	}

	/**
	 * 起盘时间：23:xx 加一小时，落到次日 00:xx（子时属次日）；其他时刻不变。总返回新对象。
	 */
	public static DateTime toPillarBase(DateTime t) {
		// The caller's DateTime is never changed; for example 23:40 on the 5th becomes 00:40 on
		// the 6th, while 22:59 stays as it is.
		DateTime r = new DateTime();
		r.setMillis(t.getMillis());
		if (r.getHour() == 23) {
			r.setMillis(t.getMillis() + 3600000L);
		}
		return r;
	}

	/** 公历日期（不看时刻）的农历日期 */
	public static LunarDate toLunar(DateTime t) {
		Lunar l = Solar.fromYmd(t.getYear(), t.getMonth(), t.getDay()).getLunar();
		LunarDate ld = new LunarDate();
		ld.year = l.getYear();
		// The library returns a leap month as a negative number, so the sign is split off: -4
		// gives month 4 with leap true.
		ld.month = Math.abs(l.getMonth());
		ld.day = l.getDay();
		ld.leap = l.getMonth() < 0;
		return ld;
	}

	/**
	 * 农历日期的公历日期，时刻 00:00。该年没有所给的闰月时按本月算；日数超出月长时顺延到下月。
	 */
	public static DateTime toSolar(LunarDate ld) {
		// A leap request for a year without that leap month yields null here, which falls back to
		// the ordinary month.
		LunarMonth m = ld.leap ? LunarMonth.fromYm(ld.year, -ld.month) : null;
		if (m == null) {
			m = LunarMonth.fromYm(ld.year, ld.month);
		}
		// Adding day - 1 to the month's first Julian day lets an overlong day run into the next
		// month, so day 30 of a 29-day month lands on the next month's first day.
		Solar s = Solar.fromJulianDay(m.getFirstJulianDay() + ld.day - 1);
		DateTime r = new DateTime();
		r.setDateTime(s.getYear(), s.getMonth(), s.getDay(), 0, 0, 0);
		return r;
	}

	/** 年干支序号，立春时刻换年 */
	public static int yearGanZhi(DateTime t) {
		// Year index 4 maps to 0 (jiazi), so 1984 gives 0 and 2024 gives 40, jiachen.
		return Math.floorMod(ganZhiYear(t) - 4, 60);
	}

	/** 干支纪年的公历年：立春前算上一年 */
	private static int ganZhiYear(DateTime t) {
		int y = t.getYear();
		// The comparison is against the exact start-of-spring minute of year y, so early February
		// times before it still belong to the previous ganzhi year.
		return t.isBefore(termDate(y, 2)) ? y - 1 : y;
	}

	/** 月干支序号，各节时刻换月；寅月天干 = (年干 % 5 * 2 + 2) % 10 */
	public static int monthGanZhi(DateTime t) {
		int y = t.getYear();
		// 小寒之前是上一年大雪起的子月
		int jie = 22;
		// Walks the jie indexes 22, 20 … 0 and keeps the latest one already reached; if none has
		// been reached, the default 22 stays.
		for (int n = 22; n >= 0; n -= 2) {
			if (termDate(y, n).notAfter(t)) {
				jie = n;
				break;
			}
		}
		// Jie n maps to branch n/2 + 1: minor cold 0 gives chou 1, start of spring 2 gives yin 2,
		// and major snow 22 wraps to zi 0.
		int branch = (jie / 2 + 1) % 12;
		int yearStem = Math.floorMod(ganZhiYear(t) - 4, 10);
		// (branch + 10) % 12 counts months from yin; for a jia year (stem 0) in the yin month, 0*2
		// + 2 + 0 = 2, bing, so the result is bingyin.
		int stem = (yearStem % 5 * 2 + 2 + (branch + 10) % 12) % 10;
		return ganZhiIndex(stem, branch);
	}

	/** 日干支序号，即所在公历日的 dayCyclical */
	public static int dayGanZhi(DateTime t) {
		return dayCyclical(t.getYear(), t.getMonth(), t.getDay());
	}

	/** 时干支序号：地支 (h+1)/2%12，子时天干 = 日干 % 5 * 2；23 点用次日的日干 */
	public static int hourGanZhi(DateTime t) {
		DateTime b = toPillarBase(t);
		// After the correction, hours 23 and 0 give zi 0, hours 1 and 2 give chou 1, and hours 21
		// and 22 give hai 11.
		int branch = (b.getHour() + 1) / 2 % 12;
		// The day stem % 5 * 2 gives the zi-hour stem: jia or ji days start at jia 0, yi or geng
		// days at bing 2, and so on.
		int ziStem = dayGanZhi(b) % 10 % 5 * 2;
		return ganZhiIndex((ziStem + branch) % 10, branch);
	}

	/**
	 * 刻干支序号：从本日子时（前一日 23:00）起每 keMinutes 分钟一刻，当日子时干支加刻序。
	 * 按原时刻算（23:xx 为子时第一小时）；keMinutes = 120 时与时干支相同。
	 */
	public static int keGanZhi(DateTime t, int keMinutes) {
		// A non-positive length falls back to 120 minutes, which also avoids dividing by zero
		// below.
		if (keMinutes <= 0) {
			keMinutes = 120;
		}
		// Counts minutes from 23:00 of the evening before: 23:30 gives 30, 00:15 gives 75, and
		// 22:59 gives 1439.
		int minutes = (t.getHour() + 1) % 24 * 60 + t.getMinute();
		// The corrected day is used, so a 23:xx time takes the next day's zi stem, as hourGanZhi
		// does.
		int zi = ganZhiIndex(dayGanZhi(toPillarBase(t)) % 10 % 5 * 2, 0);
		// At 00:15 with keMinutes 120, 75/120 = 0, which is the zi stem-branch itself; with
		// keMinutes 15 the ke number is 5.
		return (zi + minutes / keMinutes) % 60;
	}

	/** 干支名，n 可以大于 59 */
	public static String ganZhiName(int n) {
		// n % 10 and n % 12 pick the stem and branch directly, so for example 60 names jiazi
		// again.
		return stemNames[n % 10] + branchNames[n % 12];
	}

	/** 天干、地支（奇偶相同）的干支序号 */
	public static int ganZhiIndex(int stem, int branch) {
		// Finds the index that is congruent to stem mod 10 and to branch mod 12: stem 2 with
		// branch 2 gives 2 (bingyin), and stem 0 with branch 4 gives 40 (jiachen).
		return Math.floorMod(6 * stem - 5 * branch, 60);
	}

	/** 公历 year 年第 n 个节气的时刻（北京时间，到分钟）；n 出了 0..23 时折到前后年 */
	public static DateTime termDate(int year, int n) {
		// Whole years are shifted first: n = 24 means minor cold of year + 1, and n = -2 means
		// major snow of year - 1.
		year += Math.floorDiv(n, 24);
		n = Math.floorMod(n, 24);
		// 农历年表的节气从上一年大雪起，小寒在 [2]
		double jd = LunarYear.fromYear(year).getJieQiJulianDays().get(n + 2);
		// 加 30 秒再舍去秒，即四舍五入到分钟
		Solar s = Solar.fromJulianDay(jd + 30.0 / 86400.0);
		DateTime r = new DateTime();
		// Seconds are dropped after the 30-second shift, so 12:34:30 becomes 12:35 while 12:34:29
		// stays 12:34.
		r.setDateTime(s.getYear(), s.getMonth(), s.getDay(), s.getHour(), s.getMinute(), 0);
		return r;
	}

	/** 公历 month 月的第 k 个节气：k = 1 为节，k = 2 为中气 */
	public static DateTime jieQiOfMonth(int year, int month, int k) {
		// Month 2 with k 1 gives index 2 (start of spring); month 2 with k 2 gives 3 (rain water).
		return termDate(year, 2 * (month - 1) + k - 1);
	}

	/** 不晚于 t 的最近节气的序号；在当年小寒之前为 23（上年冬至） */
	public static int solarTermIndex(DateTime t) {
		// Scans from the latest term downward, calling termDate up to 24 times per call.
		for (int n = 23; n >= 0; n--) {
			if (termDate(t.getYear(), n).notAfter(t)) {
				return n;
			}
		}
		return 23;
	}

	/** 公历月的天数 */
	public static int daysInMonth(int year, int month) {
		return SolarUtil.getDaysOfMonth(year, month);
	}

	/** 星期几，0 = 星期日 … 6 = 星期六 */
	public static int weekdayOf(int year, int month, int day) {
		return Solar.fromYmd(year, month, day).getWeek();
	}

	// ---------- 注册 ----------

	/** 注册记录：regType 1 = 限期，0 = 永久，-1 = 未注册 */
	public static final class RegRecord {
		public int regType = -1;
		public DateTime expireTime;
	}

	private static final RegRecord regRecord = new RegRecord();

	public static RegRecord getRegRecord() {
		return regRecord;
	}

	/** 记录中有授权（永久，或限期且未到期）才算已注册 */
	public static boolean isRegistered() {
		RegRecord r = regRecord;
		if (r.regType == 0) {
			return true;
		}
		// A dated record counts only while now is not after expireTime; an expired record stays in
		// place until onRegExpired clears it.
		return r.regType == 1 && r.expireTime != null && !new DateTime().isAfter(r.expireTime);
	}

	/** 注册说明，未注册时为 "" */
	public static String getRegInfo() {
		if (!isRegistered()) {
			return "";
		}
		// regType is read again here, so a permanent record gets the short text and a dated one
		// shows its expiry.
		return regRecord.regType == 0 ? "已注册" : "已注册，到期 " + regRecord.expireTime.format();
	}

	/** 限期已过：清除记录 */
	public static void onRegExpired() {
		clearReg();
	}

	/** 未注册启动：清除记录 */
	public static void onUnregistered() {
		clearReg();
	}

	private static void clearReg() {
		regRecord.regType = -1;
		regRecord.expireTime = null;
	}

	/** 本机标识（作序列号显示）：ANDROID_ID 与 Build 字段的 MD5 前 16 位 */
	public static String getHardInfo(Context context, Resources resources, String appDataDir) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String raw = id + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE;
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(raw.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			// Only the first 8 digest bytes are hex-encoded, which gives 16 uppercase characters.
			for (int i = 0; i < 8; i++) {
				sb.append(String.format("%02X", md[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 cannot be used, the string's hash code is shown instead, as at least 8 hex
			// digits.
			return String.format("%08X", raw.hashCode());
		}
	}

	// ---------- 服务器与协议 ----------

	/** 服务器基址，以 "/" 结尾；由设置载入 */
	public static String regFormDate = "";
	/** 续费提示中的网址 */
	public static String regFormMonth = "";
	/** 请求参数 soft */
	public static String xkTag = "RongXK";
	/** 请求参数 ver，协议版本 */
	public static int regSettings = 1;

	// ---------- 云账户 ----------

	/** 保存的登录邮箱 */
	public static String basePath = "";
	/** 保存的密码 */
	public static String loginPassword = "";
	/** “记住登录” */
	public static boolean rememberLogin;
	/** 会话 cookie */
	public static String cookie = "";

	/** 登录成功且“记住登录”开着时调用：存进偏好 rongxk，下次启动由 loadLogin 读回 */
	public static void saveLogin(String user, String pass) {
		basePath = user;
		loginPassword = pass;
		storeLogin();
	}

	/** 把“记住登录”的开关与保存的账户写进偏好 rongxk */
	static void storeLogin() {
		if (Ms.appContext != null) {
			// Nothing is stored when Ms.appContext is null; commit() writes the values before it
			// returns.
			Ms.appContext.getSharedPreferences(DbConfig.prefsName, Context.MODE_PRIVATE).edit().putBoolean("Yun_Save", rememberLogin)
					.putString("Yun_User", basePath).putString("Yun_Pass", loginPassword).commit();
		}
	}

	/** 启动时（Ms.loadPreferences）读回 storeLogin 存的值 */
	static void loadLogin(SharedPreferences sp) {
		// With nothing stored, the account is empty and remember-login is off.
		rememberLogin = sp.getBoolean("Yun_Save", false);
		basePath = sp.getString("Yun_User", "");
		loginPassword = sp.getString("Yun_Pass", "");
	}

	public static void saveCookie(String value) {
		cookie = value;
	}

	/** 读完整个流 */
	public static byte[] readStream(InputStream in) throws IOException {
		// Reads in 4096-byte chunks until read returns -1; the stream is not closed here.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** 发往服务器的值：UTF-8 字节的 URL 安全 Base64（不换行） */
	public static String encode(String value) {
		// null becomes an empty string; URL_SAFE uses - and _ in place of + and /.
		byte[] b = (value == null ? "" : value).getBytes(Charset.forName("UTF-8"));
		return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/** 注册按钮、标签的样式：下划线加蓝色 */
	public static void applyStyle(TextView view) {
		view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		view.setTextColor(Color.BLUE);
	}

	// ---------- 本机密码（保护历史局与记事） ----------

	/**
	 * 密码存在历史局库 rongyixk.db 的表 xkpass 里（SHA-256 摘要，空为未设）：库还没有时也就没有密码，
	 * Ms.showPasswordSetup 据此不问旧密码。
	 */
	private static File passwordDb() {
		return new File(Ms.dataDir + "/" + DbConfig.xkDbName);
	}

	/** 0 = 未设密码或 pwd 正确；1 = pwd 不对 */
	static int getPasswordState(String pwd) {
		// With no data directory or no database file, no password can exist, so 0 is returned for
		// any input.
		if (Ms.dataDir == null || !passwordDb().exists()) {
			return 0;
		}
		String saved = "";
		// openOrCreateDatabase could create the file, but this line is reached only when the file
		// already exists.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(passwordDb(), null);
		try {
			Cursor c = db.rawQuery("select pass from xkpass where _id = 1", null);
			if (c.moveToFirst()) {
				saved = c.getString(0);
			}
			c.close();
		} catch (SQLiteException e) {
			// 还没有 xkpass 表：未设密码
		} finally {
			db.close();
		}
		// A null or empty stored value, including the one setPassword("") writes, means no
		// password is set.
		if (saved == null || saved.length() == 0) {
			return 0;
		}
		// Digests are compared, so the stored value and passwordDigest(pwd) must both be lowercase
		// hex SHA-256.
		return saved.equals(passwordDigest(pwd)) ? 0 : 1;
	}

	/** 设新密码；空串即取消密码 */
	static void setPassword(String pwd) {
		String v = pwd == null || pwd.length() == 0 ? "" : passwordDigest(pwd);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(passwordDb(), null);
		try {
			// The table is created on first use, and insert or replace keeps a single row with _id
			// 1.
			db.execSQL("create table if not exists xkpass (_id integer primary key, pass text)");
			db.execSQL("insert or replace into xkpass (_id, pass) values (1, ?)", new Object[] { v });
		} finally {
			db.close();
		}
	}

	private static String passwordDigest(String pwd) {
		try {
			byte[] md = MessageDigest.getInstance("SHA-256").digest((pwd == null ? "" : pwd).getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : md) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			logError();
			return String.valueOf(pwd);
		}
	}

	/** 出错时记一行警告，带调用处 */
	public static void logError() {
		// st[0] is this method itself, so st[1] is the caller whose location goes into the log.
		StackTraceElement[] st = new Throwable().getStackTrace();
		Log.w(xkTag, "error at " + (st.length > 1 ? st[1].toString() : "?"));
	}
}
