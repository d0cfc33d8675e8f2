package Rong.Yi.RongXK;

/**
 * Holds a mode, a date range defaulting to 1900-01-01 00:00:00 through
 * 1999-12-31 23:59:59, and a counter.
 */
public final class SearchFilter {
    public int mode;
    public DateTime start;
    public DateTime end;
    public long offset;

    public SearchFilter() {
        mode = 0;
        // Start is the first second of its day and end the last second of its day, so whole days
        // are covered.
        start = new DateTime(1900, 1, 1, 0, 0, 0);
        end = new DateTime(1999, 12, 31, 23, 59, 59);
        offset = 0L;
    }
}
