package Rong.Yi.RongXK;

/**
 * Passes both values on to CalendarUtil.F13 unchanged and always returns 0.
 */
final class DirectCallback implements LongPairHandler {
    @Override
    public final int apply(long first, long second) {
        CalendarUtil.F13(first, second);
        return 0;
    }
}
