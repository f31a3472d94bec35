/*
 * Reads a bundled EURUSD news file from the Robolectric application's assets and checks how
 * read2dMatlabOutput groups its rows into epochs of a given length.
 */
package russ.forexgame.buts.forex_game.GetData;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadAssetCSVTest {
    LoadAssetCSV las = new LoadAssetCSV(RuntimeEnvironment.getApplication());
    String epochs = "news/EURUSD/ECB Rate Decision.csv";

    @Test
    public void newsRowsAreGroupedInFileOrderAndARemainderIsDropped() {
        las.read2dMatlabOutput(epochs, 119);
        assertEquals(2, las.forexNewsDataPoints.size());
        assertEquals(119, las.forexNewsDataPoints.get(1).size());
        assertEquals("11:55:00", las.forexNewsDataPoints.get(0).get(0).timeString);
        assertEquals(9, las.forexNewsDataPoints.get(1).get(0).month);

        // With 100 rows per epoch, the second group's row 19 is file row 119 and already carries
        // month 9, where the second 119-row epoch began; rows past 200 are dropped.
        las.read2dMatlabOutput(epochs, 100);
        assertEquals(2, las.forexNewsDataPoints.size());
        assertEquals(7, las.forexNewsDataPoints.get(1).get(18).month);
        assertEquals(9, las.forexNewsDataPoints.get(1).get(19).month);
    }
}
