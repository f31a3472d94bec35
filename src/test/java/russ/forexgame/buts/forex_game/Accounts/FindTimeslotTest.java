/*
 * Checks FindTimeslot.findTimes on generated one-minute bars. Each bar whose time label matches
 * gives a window of 20 bars before it and 80 from it, and a match without room for the whole
 * window gives none.
 */
package russ.forexgame.buts.forex_game.Accounts;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import russ.forexgame.buts.forex_game.Containers.ForexDataPoint;

public class FindTimeslotTest {

    /**
     * Every price equals the bar's list index, so a window's first open tells where it starts; the
     * date never changes, and only the hour wraps past midnight.
     */
    static ArrayList<ForexDataPoint> minutes(int hour, int minute, int n) {
        ArrayList<ForexDataPoint> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            int m = hour * 60 + minute + i;
            points.add(new ForexDataPoint(2026, 8, 3, m / 60 % 24, m % 60, 0, i, i, i, i, 0));
        }
        return points;
    }

    @Test
    public void eachMatchGivesAWindowFromTheBarsBeforeItToTheBarsAfter() {
        // 07:00 at index 30 and again at 1470, a day later
        ArrayList<ArrayList<ForexDataPoint>> epochs = FindTimeslot.findTimes(minutes(6, 30, 1560), "07:00:00", 80, 20);
        assertEquals(2, epochs.size());
        ArrayList<ForexDataPoint> first = epochs.get(0);
        // Starting from 06:30, the match sits at index 30, so the window spans indexes 10 to 109:
        // 06:40 first, 07:00 at 20 and 08:19 at 99.
        assertEquals(100, first.size());
        assertEquals("06:40:00", first.get(0).timeString);
        assertEquals("07:00:00", first.get(20).timeString);
        assertEquals("08:19:00", first.get(99).timeString);
        assertEquals(1450, epochs.get(1).get(0).open, 0);
    }

    @Test
    public void matchesWithoutRoomForTheWholeWindowAreSkipped() {
        // 21 bars before 07:00 are needed, and 81 after it
        assertEquals(1, FindTimeslot.findTimes(minutes(6, 39, 103), "07:00:00", 80, 20).size());
        assertEquals(0, FindTimeslot.findTimes(minutes(6, 40, 103), "07:00:00", 80, 20).size());
        assertEquals(0, FindTimeslot.findTimes(minutes(6, 39, 102), "07:00:00", 80, 20).size());
    }
}
