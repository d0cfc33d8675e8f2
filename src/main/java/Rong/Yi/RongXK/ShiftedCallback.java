/*
 * Passes first >> 12 and second << 8 to CalendarUtil.F13 and returns 0; for example, 4096 and 1
 * become 1 and 256.
 */
package Rong.Yi.RongXK;

final class ShiftedCallback implements LongPairHandler {
    @Override
    public final int apply(long first, long second) {
        CalendarUtil.F13(first >> 12, second << 8);
        return 0;
    }
}
