/*
 * Picks tick steps, label formats and rounded positions for date-time chart axes. A TimeHelper
 * instance holds one moment split into the fields of java.util.Date, where the year counts from
 * 1900 and the month from 0. roundTime uses those fields to zero or round single units and then
 * rebuilds the date as epoch milliseconds. niceTimeSpan turns an axis range into a step taken from
 * fixed tables of counts per unit. In it, manualTimeInc raises the smallest allowed unit to
 * whatever a manual format string displays, and niceTimeUnit wraps it for whole days.
 * getTimeDefaultFormat chooses a label pattern from the span between two day values, and the
 * static conversions move between day numbers, Dates and milliseconds.
 */
package com.norronex.xuni.flexchart;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class TimeHelper {

  /**
   * Fields follow the deprecated Date accessors: year counts from 1900, month runs 0 to 11 and day
   * is the day of the month; all stay 0 when init gets null.
   */
  private int year;
  private int month;
  private int day;
  private int hour;
  private int minute;
  private int second;

  /**
   * Allowed multiples of a unit, tried smallest first by getNiceInc; seconds and minutes share one
   * table.
   */
  private static int [] SECONDS_MINUTES_ARRAY = new int[] { 1, 2, 5, 10, 15, 30};
  private static int [] HOURS_ARRAY = new int[] { 1, 3, 6, 12};
  private static int [] DAYS_ARRAY = new int[] { 1, 2, 7, 14};
  private static int [] MONTHS_ARRAY = new int[] { 1, 2, 3, 4, 6};
  private static int [] YEARS_ARRAY = new int[] { 1, 2, 5, 10, 20, 50};


  public TimeHelper(Date date) {
    init(date);
  }

  /**
   * The long is read as a day number through fromOADate, not as milliseconds.
   */
  public TimeHelper(long ticks) {
    init(TimeHelper.fromOADate(ticks));
  }

  private void init(Date date) {
    if (date != null) {
      this.year = date.getYear();
      this.month = date.getMonth();
      this.day = date.getDate();
      this.hour = date.getHours();
      this.minute = date.getMinutes();
      this.second = date.getSeconds();
    }
  }

  public Date getTimeAsDateTime() {
    // Rebuilds the date in the default time zone; out-of-range fields roll over into the next
    // unit, as Date's constructor allows.
    return new Date(this.year, this.month, this.day, this.hour, this.minute, this.second);
  }

  private double getTimeAsDouble() {
    return getTimeAsDateTime().getTime();
  }

  /**
   * Divides tval by tunit and multiplies back, drops any fractional part, and when roundup is set
   * and the result differs from tval adds the whole part of tunit.
   */
  private static int tround(int tval, double tunit, boolean roundup) {
    double td = (double) tval / tunit;
    td *= tunit;
    td -= (td%1);
    if (roundup && td!= tval) td += (tunit - (tunit%1));
    return (int) Math.floor(td);
  }

  // Rounds a time value to a multiple of "unit" (given in days)
  public static double roundTime(double timeValue, double unit, boolean roundup) {
    // Converts unit from days to seconds. For example, 1/96 day (15 minutes) gives 900, which
    // skips the seconds branch, clears the seconds and rounds the minute with a step of 15.
    double tunit = 24.0 * unit * 60.0 * 60.0;
    if (tunit > 0) {
      TimeHelper th = new TimeHelper((long) timeValue );
      // round seconds
      if (tunit < 60.0) {
        th.second = tround(th.second, tunit, roundup);
        return th.getTimeAsDouble();
      }
      // Each branch that does not fit clears its field before moving up, so a coarser step also
      // drops every finer field; the day resets to 1 because days of the month start at 1.
      th.second = 0;

      // round minutes
      if (tunit < 3600.0) {
        tunit /= 60.0;
        th.minute = tround(th.minute, tunit, roundup);
        return th.getTimeAsDouble();
      }
      th.minute = 0;

      // round hours
      if (tunit < 24.0 * 3600.0) {
        tunit /= 3600.0;
        th.hour = tround(th.hour, tunit, roundup);
        return th.getTimeAsDouble();
      }
      th.hour = 0;

      // round days
      if (tunit < 31.0 * 24.0 * 3600.0) {
        tunit /= 24.0 * 3600.0;
        th.day = tround(th.day, tunit, roundup);
        return th.getTimeAsDouble();
      }
      th.day = 1;

      // round months
      if (tunit < 365.0 * 24.0 * 3600.0) {
        tunit /= 31.0 * 24.0 * 3600.0;
        // A month value of 1 is left unrounded; any other month goes through tround with the step
        // counted in 31-day months.
        if (th.month != 1) {
          th.month = tround(th.month, tunit, roundup);
        }
        return th.getTimeAsDouble();
      }
      th.month = 0;

      // round years
      tunit /= 365.0 * 24.0 * 3600.0;
      th.year = tround(th.year, tunit, roundup);
      return th.getTimeAsDouble();
    }
    // non-positive unit: round the plain value
    double td = timeValue;
    td -= tunit;
    td /= unit;
    td *= unit;

    if (roundup && td!= timeValue - tunit) td += unit;
    td += tunit;

    return td;
  }

  /**
   * Turns a step from manualTimeInc into a TimeSpan. Zero or more means that many seconds. A
   * negative value means 10 to the power (ti + 7) ticks, so -1 gives 10^6, -3 gives 10^4, and -7
   * or lower gives 1 tick.
   */
  private static TimeSpan timeSpanFromTMInc(long ti) {
    TimeSpan rv = TimeSpan.fromSeconds(1);
    if (ti != 0x7FFFFFFF) {
      if (ti > -1) rv = TimeSpan.fromSeconds(ti);
      else {			// fractions of seconds
        long rti = ti;
        rti += 7;
        long ticks = 1;
        for(;rti > 0; rti -= 1) ticks *= 10;
        rv = new TimeSpan(ticks);
      }
    }
    return rv;
  }

  // Returns the smallest step in seconds implied by a manual format string;
  // negative values stand for fractions of a second.
  private static double manualTimeInc(String manualFormat) {
    double minSpan = 1.0;

    // MANUAL FORMATTING USES "nice number" tick spacing
    if (manualFormat == null || manualFormat.length() == 0) {
      return minSpan;
    }

    // fractional seconds: each additional 'f' adds a decimal place
    int f = manualFormat.indexOf('f');
    // For example, "ss.fff" finds the first 'f', counts two more and returns -3. At most five
    // extra are counted, so -6 is the lowest result, and an 'f' directly after '%' returns -1.
    if (f >= 0) {
      int rv = -1;
      if (f <= 0 || manualFormat.charAt(f-1) != '%') {
        for (int i = 1; i < 6 && f + i < manualFormat.length(); i++) {
          int ss = manualFormat.charAt(f + i);
          if (ss != 'f') break;
          rv--;
        }
      }
      return rv;
    }
    // check the significant format symbols for the edit step
    f = manualFormat.indexOf('s');
    if (f >= 0) {
      return 1.0;
    }

    f = manualFormat.indexOf('m');
    if (f >= 0) {
      return 60.0;
    }

    f = manualFormat.indexOf('h');
    if (f < 0) f = manualFormat.indexOf('H');
    if (f >= 0) {
      return 60.0 * 60.0;
    }

    f = manualFormat.indexOf('d');
    if (f >= 0) {
      return 24.0 * 60.0 * 60.0;
    }

    f = manualFormat.indexOf('M');
    if (f >= 0) {
      return 31.0 * 24.0 * 60.0 * 60.0;
    }

    f = manualFormat.indexOf('y');
    if (f >= 0) {
      return 365.0 * 24.0 * 60.0 * 60.0;
    }

    return minSpan;
  }

  /**
   * Returns the first table entry times mult that reaches ts, or 0 when even the largest falls
   * short. For example, ts 40 with mult 1 against SECONDS_MINUTES_ARRAY finds nothing, since 30 <
   * 40.
   */
  private static double getNiceInc(int [] tik, double ts, double mult) {
    for (int i = 0; i < tik.length; i++) {
      double d = tik[i] * mult;
      if (ts <= d) {
        return d;
      }
    }
    return 0.0;
  }

  // return a nice step in seconds
  public static TimeSpan niceTimeSpan(TimeSpan ts, String manualFormat) {

    double minSpan = 1;

    // MANUAL FORMATTING USES "nice number" tick spacing
    if (manualFormat != null && manualFormat.length() > 0) {
      minSpan = manualTimeInc(manualFormat);
    }
    // Milliseconds
    if (minSpan < 1.0 && ts.totalSeconds() < 10.0) {

      long tsinc = ts.getTicks();
      double tinc = 1.0 * timeSpanFromTMInc((long)minSpan).getTicks();
      // use powers of 10 (1, 10, 100, ...) or (1,2, 20, 200) or (1,5,50,500)
      while (tsinc > tinc*10.0) tinc *= 10.0;
      double tinc1 = tinc;
      
      if (tsinc > tinc1) { tinc1 = tinc * 2.0; }
      if (tsinc > tinc1) { tinc1 = tinc * 5.0; }
      if (tsinc > tinc1) { tinc1 = tinc * 10.0; }
      return new TimeSpan((long)tinc1);
    }
    
    // totalSeconds already truncates to whole seconds, so a range under one second yields 0 here
    // and falls back to the format's own step.
    double tsinc = Math.ceil(ts.totalSeconds());
    if (tsinc == 0) {
      return timeSpanFromTMInc((long)minSpan);
    }


    double tinc;

    // Seconds
    if (minSpan < 60.0) {
      if (tsinc < 60.0) {
        tinc = getNiceInc(SECONDS_MINUTES_ARRAY, tsinc, minSpan);
        if (tinc != 0.0) { return TimeSpan.fromSeconds((long) tinc); }
      }
      minSpan = 60.0;
    }

    // Minutes
    if (minSpan < 3600.0) {
      if (tsinc < 3600.0) {
        tinc = getNiceInc(SECONDS_MINUTES_ARRAY, tsinc, minSpan);
        if (tinc != 0.0) { return TimeSpan.fromSeconds((long) tinc); }
      }
      minSpan = 60.0*60.0;
    }

    // Hours
    if (minSpan < 24.0*3600.0) {
      if (tsinc < 24.0*3600.0) {
        tinc = getNiceInc(HOURS_ARRAY, tsinc, minSpan);
        if (tinc != 0.0) { return TimeSpan.fromSeconds((long) tinc); }
      }
      minSpan = 24.0*3600.0;
    }

    // Days
    if (minSpan < 31.0*24.0*3600.0) {
      if (tsinc < 31.0*24.0*3600.0) {
        tinc = getNiceInc(DAYS_ARRAY, tsinc, minSpan);
        if (tinc != 0.0) { return TimeSpan.fromSeconds((long) tinc); }
      }
      minSpan = 31.0*24.0*3600.0;
    }

    // Months
    if (minSpan < 365.0*24.0*3600.0) {
      if (tsinc < 365.0*24.0*3600.0) {
        tinc = getNiceInc(MONTHS_ARRAY, tsinc, minSpan);
        if (tinc != 0.0) { return TimeSpan.fromSeconds((long) tinc); }
      }
      minSpan = 365.0*24.0*3600.0;
    }

    // beyond than a year
    tinc = 100.0 * 365.0 * 24.0 * 60.0*60.0;
    // less than 100 years: 1 to 50 years
    if (tsinc < tinc) {
      tinc = getNiceInc(YEARS_ARRAY, tsinc, minSpan);
      if (tinc == 0.0) tinc = 100.0 * 365.0 * 24.0 * 60.0*60.0;
    }

    return TimeSpan.fromSeconds((long)tinc);
  }

  // timeinc is given in days; returns nice number of days
  public static long niceTimeUnit(int timeinc, String manualFormat) {

    // fromDays gives milliseconds and totalDays truncates, so any step under a day comes back as
    // 0.
    TimeSpan tsRange = TimeSpan.fromDays(timeinc);
    return niceTimeSpan(tsRange, manualFormat).totalDays();
  }

  /**
   * Uses only its arguments, not the instance fields. The thresholds are strict, so exactly 14
   * days still gives "ddd d", and a zero or negative range keeps "s". For example, 10 days is
   * 864000 seconds, above 2 days and not above 14, which gives "ddd d".
   */
  public String getTimeDefaultFormat(int maxDate, int minDate) {
    String format = "s";
    TimeSpan tsRange = TimeSpan.fromDays(maxDate - minDate);
    long range = tsRange.totalSeconds();
    if (range > 2 * 365L * 24 * 60 * 60) {
      format = "yyyy";		// more than two years
    }
    // less than two years, but more than a year
    else if (range > 365L * 24 * 60 * 60) {
      format = "MMM yy";
    }
    // less than a year but more than 3 months so forced to show month
    else if (range > 31L * 3.0 * 24 * 60 * 60) {
      format = "MMM";
    }
    // less than three months, but more than 14 days
    else if (range > 14L * 24 * 60 * 60) {
      format = "MMM d";
    }
    // less than 14 days, but more than two days
    else if (range > 2L * 24 * 60 * 60) {
      format = "ddd d";
    }
    // less than two days, but more than one day
    else if (range > 1L * 24 * 60 * 60) {
      format = "ddd H:mm";
    } else if (range > 60L * 60) {
      format = "H:mm";
    } else if (range >= 1L) {
      format = "H:mm:ss";
    } else if (range > 0L) {
      long ticks = tsRange.getTicks();
      format = "s.";
      while(ticks < TimeSpan.TicksPerSecond)
      {
        ticks *= 10L;
        format += "f";
      }
    }
    return format;
  }

  public static Calendar createCalendarFromMilliseconds(Number milliseconds)
  {
    Calendar cal = GregorianCalendar.getInstance();
    cal.setTimeInMillis(milliseconds.longValue());
    return cal;
  }
  
  /**
   * Returns epoch milliseconds, not a day number.
   */
  public static Number toOADate(Date date) {
    return date.getTime();
  }
  
  public static Date fromOADate(Number val) {
    // Date(-1, 11, 30) is 30 December 1899 in local time, since the year counts from 1900 and
    // months from 0. Day numbers count whole days after it, so 2 gives 1 January 1900.
    long epoch = new Date(-1, 11, 30).getTime();
    long msPerDay = 86400000l;
    
    double dec = val.longValue()- Math.floor(val.longValue());
    
    Number number = val.longValue() < 0?(long)(Math.floor(val.longValue()) - dec):val;

    // The day count comes from longValue, so any fraction of a day is dropped.
    long result = number.longValue()*msPerDay + epoch;
    return new Date(result);
  }
}
