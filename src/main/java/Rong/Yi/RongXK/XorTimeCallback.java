/*
 * Passes first >> 8 and second XOR 0xf8f8 to CalendarUtil.F13 and returns 0.
 */
package Rong.Yi.RongXK;

final class XorTimeCallback implements LongPairHandler {
    @Override
    public final int apply(long first, long second) {
        CalendarUtil.F13(first >> 8, second ^ 0x0000f8f8L);
        return 0;
    }
}
