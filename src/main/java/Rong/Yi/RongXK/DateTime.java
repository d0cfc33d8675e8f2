/*
 * Wraps a GregorianCalendar in the default time zone as a mutable date-time with 1-based months,
 * per-field setters, in-place adders and comparisons by epoch milliseconds. The no-argument
 * constructor makes a lenient calendar and the others make strict ones. On a strict instance, a
 * setter stores any value, and an out-of-range field throws IllegalArgumentException only when the
 * calendar next computes, in a getter or getMillis. TimeSpan supplies the millisecond amounts for
 * plus, minus, addDuration and subtractDuration.
 */
package Rong.Yi.RongXK;

import android.content.res.Resources;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DateTime {

  private Calendar calendar;

  /**
   * Starts at the current time. Because it is lenient, later setters normalise overflow; for
   * example, setDay(32) in a 31-day month gives day 1 of the next month.
   */
  public DateTime()
  {
      this.calendar=new GregorianCalendar();
      this.calendar.setLenient(true);
  }

  /**
   * Gives the first instant of the month, day 1 at 00:00:00.000. On this strict calendar, month 13
   * throws on the first read rather than here.
   */
  public DateTime(int year,int month)
  {
    this.calendar=new GregorianCalendar();	  
    this.calendar.setLenient(false);
    setYear(year); 
    setMonth(month);
    setDay(1);
    setHour(0);
    setMinute(0);
    setSecond(0);
    // Without this, the milliseconds of the construction moment would remain after all the other
    // fields are set.
    clearMillis();
  }

  public DateTime(int year,int month,int day,int hour,int minute,int second)
  {
    this.calendar=new GregorianCalendar();
    this.calendar.setLenient(false);
    setYear(year); 
    setMonth(month);
    setDay(day);
    setHour(hour);
    setMinute(minute);
    setSecond(second);
    clearMillis();
  }

  /**
   * The calendar is strict, but this only affects later setter calls; the millisecond value itself
   * is not range-checked field by field.
   */
  public DateTime(long millis)  {
    this.calendar=new GregorianCalendar();
    this.calendar.setLenient(false);
    setMillis(millis);
  }

  public final void addDays(int days) {
    // Field 5 is DAY_OF_MONTH. add rolls past the month end on strict calendars too, e.g. day 30
    // plus 5 in a 31-day month becomes day 4 of the next month.
    this.calendar.add(5,days);
  }

  /**
   * Adds exact milliseconds, so across a daylight-saving change, 24 hours can land on a different
   * wall-clock hour, unlike addDays.
   */
  public final void addDuration(TimeSpan duration) {
    this.calendar.setTimeInMillis(this.calendar.getTimeInMillis()+duration.getMillis());
  }

  /**
   * Field 12 is MINUTE; overflow carries into the hour and day.
   */
  public final void addMinutes(int minutes) {
    this.calendar.add(12, minutes);
  }

  public final void addMonth() {
    // Field 2 is MONTH and the day of month is kept where it can be, so the 31st moved into a
    // 30-day month becomes the 30th.
    this.calendar.add(2,1);
  }

  /**
   * Field 11 is HOUR_OF_DAY, so 23:00 plus two hours becomes 01:00 of the next day.
   */
  public final void addTwoHours() {
    this.calendar.add(11, 2);
  }

  /**
   * Field 1 is YEAR; the 29th of February plus one year becomes the 28th.
   */
  public final void addYear() {
    this.calendar.add(1,1);
  }

  /**
   * Field 14 is MILLISECOND.
   */
  public final void clearMillis() {
    this.calendar.set(14,0);
  }

  /**
   * If this is earlier than other, it returns a TimeSpan from the no-argument constructor instead
   * of a negative span. For example, 10:00 since 09:30 gives 1,800,000 ms.
   */
  public final TimeSpan durationSince(DateTime other) {
    if (this.calendar.getTimeInMillis()>=other.calendar.getTimeInMillis()) return new TimeSpan(this.calendar.getTimeInMillis()-other.calendar.getTimeInMillis());
    return new TimeSpan();
  }

  /**
   * Pads the year to four digits and the other fields to two, on a 24-hour clock, so month 3
   * prints as 03.
   */
  public final String format() {
          return String.format("%04d-%02d-%02d %02d:%02d:%02d",
                  new Object[] {Integer.valueOf(getYear()), Integer.valueOf(getMonth()), 
                  Integer.valueOf(getDay()), Integer.valueOf(getHour()), Integer.valueOf(getMinute()), Integer.valueOf(getSecond())});
  }

  /**
   * Uses the same order as format but stops at minutes, so seconds are never shown. Each number is
   * followed by its unit string from resources.
   */
  public final String formatChinese(Resources resources) {
                  return String.format("%04d%s%02d%s%02d%s%02d%s%02d%s",	
                          new Object[] { Integer.valueOf(getYear()),resources.getString(R.string.cnyear), 
                           Integer.valueOf(getMonth()),resources.getString(R.string.cnmonth), 
                           Integer.valueOf(getDay()),resources.getString(R.string.cnday), 
                           Integer.valueOf(getHour()),resources.getString(R.string.cnhour),
                           Integer.valueOf(getMinute()),resources.getString(R.string.cnminute)});
  }

  public final int getDay() {
    return this.calendar.get(5);
  }

  public final int getHour() {
   return this.calendar.get(11);
  }

  public final int getMinute() {
   return this.calendar.get(12);
  }

  public final long getMillis() {
   return this.calendar.getTimeInMillis();
  }

  /**
   * Calendar months are 0-based, so this adds 1 and January reads as 1; every setter subtracts 1
   * to match.
   */
  public final int getMonth() {
   return 1+this.calendar.get(2);
  }

  public final int getSecond() {
       return this.calendar.get(13);
  }

  public final int getYear() {
       return this.calendar.get(1);
  }

  /**
   * All comparisons use epoch milliseconds, so equal instants are neither after nor before.
   * notAfter and notBefore include equality.
   */
  public final boolean isAfter(DateTime other) {
      return this.calendar.getTimeInMillis()>other.calendar.getTimeInMillis();
  }

  public final boolean isBefore(DateTime other) {
      return this.calendar.getTimeInMillis()<other.calendar.getTimeInMillis();
  }

  /**
   * Returns a new strict instance and leaves this one unchanged, unlike subtractDuration.
   */
  public final DateTime minus(TimeSpan duration) {
      return new DateTime(this.calendar.getTimeInMillis()-duration.getMillis());
  }

  public final DateTime plus(TimeSpan duration) {
       return new DateTime(this.calendar.getTimeInMillis()+duration.getMillis());
  }

  public final boolean notAfter(DateTime other) {
      return this.calendar.getTimeInMillis()<=other.calendar.getTimeInMillis();
  }

  public final boolean notBefore(DateTime other) {
      return this.calendar.getTimeInMillis()>=other.calendar.getTimeInMillis();
  }

 /**
  * Values are only stored here. On a strict instance, a bad combination such as day 31 of month 4
  * throws at the next read.
  */
 public final void setDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.calendar.set(1,year);
        this.calendar.set(2,month-1);
        this.calendar.set(5,day);
        this.calendar.set(11,hour);
        this.calendar.set(12, minute);
        this.calendar.set(13, second);
        this.calendar.set(14,0);
  }

 /**
  * Sets the time of day to 12:00:00.000, not midnight.
  */
 public final void setDate(int year, int month, int day) {
       this.calendar.set(1,year);
       this.calendar.set(2,month-1);
       this.calendar.set(5,day);
       this.calendar.set(11,12);
       this.calendar.set(12,0);
       this.calendar.set(13,0);
       this.calendar.set(14,0);
 }

 public final void setMillis(long millis) {
       this.calendar.setTimeInMillis(millis);
 }

 public final void setYear(int year) {
       this.calendar.set(1,year);
 }

 public final void setMonth(int month) {
       this.calendar.set(2,month-1);
 }

 public final void setDay(int day) {
       this.calendar.set(5,day);
 }

 public final void setHour(int hour) {
       this.calendar.set(11, hour);
 }

 public final void setMinute(int minute) {
       this.calendar.set(12,minute);
 }

 public final void setSecond(int second) {
       this.calendar.set(13,second);
 }

 public final void subtractDuration(TimeSpan duration) {
       this.calendar.setTimeInMillis(this.calendar.getTimeInMillis()-duration.getMillis());
 }
  

 @Override
 public final String toString() {
       // Prints unpadded, unlike format, so month 3 appears as 3.
       return getYear()+"-"+getMonth()+"-"+getDay()+" "+getHour()+":"+getMinute()+":"+getSecond();
 }

}
