/*
 * Holds one price bar: date and time parts, open, high, low and close prices, and volume. Both
 * constructors fill the fields through set, which also builds the zero-padded time label. One
 * constructor takes separate values and the other a seven-field CSV row; the class is
 * Serializable.
 */
package russ.forexgame.buts.forex_game.Containers;

import java.io.Serializable;

/**
 * One price bar. timeString reads HH:MM:SS, zero-padded, which is what timeslots search for.
 */
public class ForexDataPoint implements Serializable {
    public int year, month, day, hour, minute, second;
    public double open, high, low, close;
    public int volume;
    public String timeString;

    public ForexDataPoint(int year, int month, int day, int hour, int minute, int second, double open, double high, double low, double close, int volume) {
        set(year, month, day, hour, minute, second, open, high, low, close, volume);
    }

    /**
     * One CSV row: date (yyyymmdd), time (hhmmss), open, high, low, close, volume.
     * For example "20260803,070000,1.1012,1.1015,1.1010,1.1013,37".
     */
    public ForexDataPoint(String line) {
        // trim removes surrounding whitespace such as a line end. A row with fewer than seven
        // fields throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
        // NumberFormatException.
        String[] fields = line.trim().split(",");
        int date = Integer.parseInt(fields[0]);
        // For the example row above, date 20260803 splits into 2026, 8 and 3, and time "070000"
        // parses to 70000, which splits into 7, 0 and 0.
        int time = Integer.parseInt(fields[1]);
        set(date/10000, date/100%100, date%100, time/10000, time/100%100, time%100,
                Double.parseDouble(fields[2]), Double.parseDouble(fields[3]), Double.parseDouble(fields[4]), Double.parseDouble(fields[5]),
                Integer.parseInt(fields[6]));
    }

    private void set(int year, int month, int day, int hour, int minute, int second, double open, double high, double low, double close, int volume) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        timeString = String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
