/*
 * Exercises the three premium-gated game buttons, select currency, select timeslot and trade news,
 * through Play's simulated touches. startGame sets the billing store's premium flag before the
 * activity is built, checks that MainActivity read it, and opens a $10,000 account named ANN.
 * Switching currency or returning to the full feed makes the activity show a new DrawView, so
 * newGameAfter waits for it and the test rebinds game. playToTheEnd runs the feed until it pauses
 * and checks for the end-of-run prompt. The flag is reset after each test.
 */
package russ.forexgame.buts.forex_game.Main;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import billing.StoreBilling;
import russ.forexgame.buts.forex_game.Accounts.ForexConstants;
import russ.forexgame.buts.forex_game.Accounts.TradeTracker;

/** select currency, select timeslot and trade news, unpaid and with premium bought. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumTest {
    MainActivity a;
    /**
     * This field is reassigned from newGameAfter whenever the activity swaps screens; a stale
     * reference would keep reading the old DrawView.
     */
    DrawView game;

    void startGame(boolean premium) {
        // This must come before Play.start, because the activity reads the flag while it is being
        // set up, and the assertion below confirms it did.
        StoreBilling.setPremiumOwnedForTest(premium);
        a = Play.start();
        assertEquals(premium, a.mIsPremium);
        game = Play.newGame(a, "ANN", "$10,000");
    }

    @After
    public void unpaid() {
        // premiumOwned is static, so without this reset a premium test would leave later tests in
        // the same JVM seeing premium as bought.
        StoreBilling.setPremiumOwnedForTest(false);
    }

    DrawView newGameAfter(DrawView old) {
        // Both conditions are needed: a new DrawView may exist before it is the shown screen.
        Play.waitFor(() -> a.drawView != old && a.shownScreen == a.drawView);
        Play.idle();
        Play.frames(a, 1);
        return a.drawView;
    }

    void playToTheEnd() {
        Play.tap(a, "play/pause");
        // Play runs for at most 150 frames; a feed that never pauses fails the assertion instead
        // of looping forever.
        for (int i = 0; i < 150 && !game.paused; i++) Play.frames(a, 1);
        assertTrue(game.paused);
        // button throws when no such button is shown, so this line also checks that the prompt
        // appeared.
        Play.button(game, "trade another event?");
    }

    @Test
    public void unpaidPremiumButtonsAskToUpgrade() {
        startGame(false);
        for (String label : new String[]{"select currency", "select timeslot", "trade news"}) {
            // Clearing the message and the toasts each round stops the previous button's output
            // from satisfying the next check.
            game.msg = "";
            ShadowToast.reset();
            Play.tap(a, label);
            assertEquals("UPGRADE TO PREMIUM!", game.msg);
            assertEquals("premium was not purchased", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(a.mIsPremium);
        // Unpaid taps open no selection menu and never enter timeslot mode.
        assertTrue(game.tempButtons.isEmpty());
        assertFalse(game.timeSlotTradingMode);
    }

    @Test
    public void selectCurrencySwapsInRandomNoiseOrTradesAnotherPair() {
        startGame(true);
        Play.tap(a, "select currency");
        // Random noise is swapped in within the same DrawView, with 10000 points, and no new game
        // starts.
        Play.tap(a, "random noise");
        assertEquals(10000, game.currentPoints.size());
        assertEquals("random noise", game.tradeTracker.currency);
        // Index 0 is skipped here. Every other pair starts a new DrawView, and row i of spreads
        // holds the spread at [0] and the pip constant at [1].
        for (int i = 1; i < ForexConstants.currencies.length; i++) {
            Play.tap(a, "select currency");
            Play.tap(a, ForexConstants.currencies[i]);
            game = newGameAfter(game);
            TradeTracker tracker = a.currentAccount.tradeTracker;
            assertEquals(ForexConstants.currencies[i], a.currentAccount.currency);
            assertEquals(ForexConstants.spreads[i][1], tracker.pipConstant, 0);
            assertEquals(ForexConstants.spreads[i][0], tracker.spread, 0);
            assertTrue(game.currentPoints.size() > 100);
            // EURUSD is expected to carry two news items and every other pair one.
            assertEquals(ForexConstants.currencies[i].equals("EURUSD") ? 2 : 1, a.currentAccount.newsItems.size());
        }
        // Changing pairs repeatedly leaves equity at the starting 10,000.
        assertEquals(10000, a.currentAccount.equity, 0);
    }

    @Test
    public void everyTimeslotCellTradesItsSlotAndAllGoesBackToTheFullFeed() {
        startGame(true);
        for (String slot : ForexConstants.timeSlots) {
            // The ALL entry is tested after the loop, because choosing it restarts the game.
            if (slot.startsWith("ALL")) continue;
            Play.tap(a, "select timeslot");
            Play.tap(a, slot);
            assertTrue(game.timeSlotTradingMode);
            assertEquals(100, game.currentPoints.size());
            // substring(0, 5) keeps the slot's start: "07:00-07:59 (London Open)" gives "07:00",
            // so point 20 of the 100 must read "07:00:00".
            assertEquals(slot.substring(0, 5) + ":00", game.currentPoints.get(20).timeString);
        }
        Play.tap(a, "select timeslot");
        Play.tap(a, "ALL (trade continuous data)");
        game = newGameAfter(game);
        assertFalse(game.timeSlotTradingMode);
        // The full feed holds 1511 points.
        assertEquals(1511, game.currentPoints.size());
    }

    @Test
    public void theEndOfATimeslotOffersAnotherEpochOrTheFullFeed() {
        startGame(true);
        Play.tap(a, "select timeslot");
        Play.tap(a, "07:00-07:59 (London Open)");
        playToTheEnd();
        assertEquals("current time-slot finished!", game.msg);
        Play.tap(a, "yes");
        // "yes" plays the first epoch as the very same list object and starts play at index 10.
        assertSame(game.timeSlotEpochs.get(0), game.currentPoints);
        assertEquals(10, game.maxInd, 0);
        playToTheEnd();
        // "no" leaves timeslot mode by building a new DrawView over the full feed.
        Play.tap(a, "no");
        game = newGameAfter(game);
        assertEquals(1511, game.currentPoints.size());
    }

    @Test
    public void anotherPairTradesAFarTimeslotAndItsOneNewsEvent() {
        startGame(true);
        Play.tap(a, "select currency");
        Play.tap(a, "USDJPY");
        game = newGameAfter(game);
        Play.tap(a, "select timeslot");
        Play.tap(a, "15:00-15:59");
        assertTrue(game.timeSlotTradingMode);
        // The slot is searched in the USDJPY data chosen above, not the starting pair's data.
        assertEquals("15:00:00", game.currentPoints.get(20).timeString);
        Play.tap(a, "trade news");
        Play.tap(a, "Non-Farm Payrolls");
        Play.waitFor(() -> game.newsTradingMode);
        // USDJPY carries one news event, so exactly one epoch is built for it.
        assertEquals(1, game.newsEpochs.size());
        assertSame(game.newsEpochs.get(0), game.currentPoints);
        playToTheEnd();
    }

    @Test
    public void aTimeslotPickedDuringNewsSearchesTheFullFeedAndLeavesNews() {
        startGame(true);
        Play.tap(a, "trade news");
        Play.tap(a, "ECB Rate Decision");
        Play.waitFor(() -> game.newsTradingMode);
        Play.tap(a, "select timeslot");
        Play.tap(a, "07:00-07:59 (London Open)");
        // Picking a slot switches news mode off and searches the full feed rather than the news
        // epoch.
        assertFalse(game.newsTradingMode);
        assertEquals("07:00:00", game.currentPoints.get(20).timeString);
        playToTheEnd();
        assertEquals("current time-slot finished!", game.msg);
    }

    @Test
    public void tradeNewsPlaysTheEventsEpochs() {
        startGame(true);
        assertEquals(ForexConstants.preNewsLength, a.preNewsLength);
        Play.tap(a, "trade news");
        // Both events must be listed; button throws if Non-Farm Payrolls is absent.
        Play.button(game, "Non-Farm Payrolls");
        Play.tap(a, "ECB Rate Decision");
        Play.waitFor(() -> game.newsTradingMode);
        assertTrue(game.tempButtons.isEmpty());
        assertEquals("ECB Rate Decision", game.currentNewsEvent);
        assertEquals(2, game.newsStats.size());
        assertEquals(ForexConstants.preNewsLength + ForexConstants.postNewsLength, game.currentPoints.size());
        // Play starts 10 points before the event: with a preNewsLength of 60, maxInd would be 50.
        assertEquals(ForexConstants.preNewsLength - 10, game.maxInd, 0);
        playToTheEnd();
        assertEquals("current news epoch finished!", game.msg);
        TradeTracker before = a.currentAccount.tradeTracker;
        Play.tap(a, "yes");
        assertTrue(game.newsEpochs.contains(game.currentPoints));
        assertEquals(10, game.maxInd, 0);
        // "yes" installs a new trade tracker, so trades from the finished epoch are not carried
        // into the next one.
        assertNotSame(before, a.currentAccount.tradeTracker);
        playToTheEnd();
        Play.tap(a, "no");
        game = newGameAfter(game);
        assertFalse(game.newsTradingMode);
        assertEquals(1511, game.currentPoints.size());
    }
}
