package Rong.Yi.RongXK;

/**
 * The jianxiang width in degrees (pref TiXingDuShu) and the minutes of one ke (pref KeMinutes).
 */
final class SolarTermEntry {
    float jianXiangDegrees;
    int keMinutes;
}
