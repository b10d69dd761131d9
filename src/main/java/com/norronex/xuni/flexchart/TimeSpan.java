/*
 * Holds a duration as a count of ticks, which at 1000 per second are milliseconds; totalSeconds
 * and totalDays truncate toward zero, and fromDays accepts fractional days.
 */
package com.norronex.xuni.flexchart;

class TimeSpan {
  public static long TicksPerSecond = 1000;
  private long ticks;

  public TimeSpan(long ticks) {
    this.ticks = ticks;
  }

  public long totalSeconds() {
    return this.ticks / TicksPerSecond; 
  }
  
  public long totalDays() {
    long msPerDay = 1000 * 60 * 60 * 24;
    return (ticks / msPerDay);
  }
  
  public static TimeSpan fromSeconds(long seconds) {
    return new TimeSpan(TicksPerSecond * seconds);
  }
  
  public static TimeSpan fromDays(Number days) {    
    return new TimeSpan((long) (days.doubleValue() * TicksPerSecond * (24 * 60 * 60)));
  }

  public long getTicks() {
    return this.ticks;
  }
}
