/*
 * Each test opens a new $10,000 EURUSD account through Play.newGame, taps the game screen's
 * buttons by label, and reads the DrawView fields and the account's TradeTracker they change.
 * close reads the newest shown bar, the price that taps trade at.
 */
package russ.forexgame.buts.forex_game.Main;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import russ.forexgame.buts.forex_game.Accounts.Trade;
import russ.forexgame.buts.forex_game.Accounts.TradeTracker;

/** Every trading control of the game screen, from a touch on a new EURUSD account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    MainActivity a;
    DrawView game;
    TradeTracker tracker;

    /**
     * JUnit runs this before every test, so each test starts paused on a fresh account, with
     * tracker taken from that account.
     */
    @Before
    public void newAccount() {
        a = Play.start();
        game = Play.newGame(a, "ANN", "$10,000");
        tracker = a.currentAccount.tradeTracker;
    }

    /**
     * maxInd is a double and is cast down to index the newest shown bar.
     */
    double close() {
        return game.currentPoints.get((int) game.maxInd).close;
    }

    @Test
    public void playPauseMovesTheBarsAndFeedsOpenTrades() {
        // The game starts paused, so BUY leaves maxInd alone. One play/pause tap moves it 6 bars
        // and the account counts 6 minutes, and the second tap stops it there.
        assertTrue(game.paused);
        double start = game.maxInd;
        Play.tap(a, "BUY");
        assertEquals(start, game.maxInd, 0);
        Play.tap(a, "play/pause");
        assertEquals(start + 6, game.maxInd, 0);
        assertEquals(6, a.currentAccount.minuteCounter);
        Play.tap(a, "play/pause");
        assertEquals(start + 6, game.maxInd, 0);
    }

    @Test
    public void buyAndSellOpenAddAndCloseTrades() {
        double price = close();
        // The BUY label shows the ask as the newest bar's open plus one pip, formatted to five
        // decimals.
        assertEquals("BUY@ask=" + String.format("%.5f", game.currentPoints.get((int) game.maxInd).open + 0.0001), Play.label(Play.button(game, "BUY")));
        Play.tap(a, "BUY");
        Play.tap(a, "BUY");
        assertEquals(2, tracker.openTrades.size());
        // Each buy enters at the close plus 0.4 pips, and the following sell closes one of them.
        assertEquals(price + 0.4 * 0.0001, tracker.openTrades.get(0).entry, 1e-12);
        Play.tap(a, "SELL");
        assertEquals(1, tracker.openTrades.size());
        assertEquals(1, a.currentAccount.numberOfTrades);
        // closed at the price it opened at, so the spread alone is lost: 0.4 pips of 10000 units
        assertEquals(10000 - 0.4, a.currentAccount.equity, 1e-6);
        // With one buy left, the first sell closes it and the second opens a short, weight −1,
        // entering 0.4 pips below the close.
        Play.tap(a, "SELL");
        Play.tap(a, "SELL");
        assertEquals(-1, tracker.tradeWeight);
        assertFalse(tracker.openTrades.get(0).buy);
        assertEquals(price - 0.4 * 0.0001, tracker.openTrades.get(0).entry, 1e-12);
    }

    @Test
    public void takeProfitAndStopLossKeypadsSetTheirLevels() {
        Play.tap(a, "auto take profit");
        // Digit taps build a pip count: 2 then 5 makes 25 pips, stored as 0.0025 and shown as
        // "25.0pips" on the button.
        Play.tap(a, "2");
        Play.tap(a, "5");
        Play.tap(a, "SET");
        assertEquals(0.0025, tracker.takeProfit, 1e-12);
        assertEquals("25.0pips", Play.text(Play.button(game, "auto take profit"), "topText"));
        Play.tap(a, "auto take profit");
        // Tapping the shown " 25" reopens the entry. "1..2" is not a number, so SET keeps 0.0025
        // while a button labelled with the typed text appears.
        Play.tap(a, " 25");
        for (String key : new String[]{"1", ".", ".", "2", "SET"}) Play.tap(a, key);
        assertEquals(0.0025, tracker.takeProfit, 1e-12);
        assertEquals("1..2", Play.label(Play.button(game, "1..2")));
        Play.tap(a, "auto take profit");
        // After another tap on take profit, the stop loss pad stores 8 pips on both the tracker
        // and the account.
        Play.tap(a, "auto stop loss");
        Play.tap(a, "8");
        Play.tap(a, "SET");
        assertEquals(0.0008, tracker.stopLoss, 1e-12);
        assertEquals(0.0008, a.currentAccount.stopLoss, 1e-12);
    }

    @Test
    public void openTradesCloseThemselvesAtTheirLevels() {
        Play.tap(a, "BUY");
        Play.tap(a, "play/pause");
        // Up to 100 frames are run until the buy closes itself. A profit above 5 or below −15 pips
        // shows a level closed it, and equity moves by exactly that profit.
        for (int i = 0; i < 100 && !tracker.openTrades.isEmpty(); i++) Play.frames(a, 1);
        Trade trade = tracker.allTrades.get(0);
        assertTrue(trade.profit + " pips", trade.profit > 5 || trade.profit < -15);
        assertEquals(10000 + trade.profit, a.currentAccount.equity, 1e-6);
    }

    @Test
    public void leverageButtonsStepWithinTheirBounds() {
        // Top texts name the neighbouring leverages: 5:1 above index 0, min(1:1) at the bottom,
        // then 10:1 and 1:1 at index 1.
        assertEquals("5:1", Play.text(Play.button(game, "increase leverage"), "topText"));
        Play.tap(a, "decrease leverage");
        assertEquals(0, tracker.leverageIndex);
        assertEquals("min(1:1)", Play.text(Play.button(game, "decrease leverage"), "topText"));
        Play.tap(a, "increase leverage");
        assertEquals(1, a.currentAccount.leverageIndex);
        assertEquals("10:1", Play.text(Play.button(game, "increase leverage"), "topText"));
        assertEquals("1:1", Play.text(Play.button(game, "decrease leverage"), "topText"));
        // Twelve taps from index 1 would overrun, so the index stops at 11, the last of the list.
        for (int i = 0; i < 12; i++) Play.tap(a, "increase leverage");
        assertEquals(11, tracker.leverageIndex);
        assertEquals("max(400:1)", Play.text(Play.button(game, "increase leverage"), "topText"));
    }

    @Test
    public void zoomSpeedAndFullScreenChangeTheView() {
        // Zoom out from 66 gives 99 bars, one and a half times; faster sets a step of 1.5 bars,
        // and slower brings it to 1.0.
        Play.tap(a, "zoom in");
        assertEquals(66, game.dataLength);
        Play.tap(a, "zoom out");
        assertEquals(99, game.dataLength);
        Play.tap(a, "faster");
        assertEquals(1.5, game.advanceAmount, 0);
        Play.tap(a, "slower");
        assertEquals(1.0, game.advanceAmount, 0);
        Play.tap(a, "full screen");
        assertTrue(game.axisOn);
        Play.tap(a, "full screen");
        assertFalse(game.axisOn);
    }

    @Test
    public void randomizeClosesOpenTradesAndJumpsToAnotherWindow() {
        Play.tap(a, "BUY");
        // randomize closes the open buy and marks it not drawable. It then places a window of
        // dataLength bars with at least dataLength more bars after maxInd.
        Play.tap(a, "randomize");
        assertEquals(0, tracker.tradeWeight);
        assertTrue(tracker.openTrades.isEmpty());
        assertFalse(tracker.allTrades.get(0).drawable);
        assertEquals(game.dataLength, game.maxInd - game.minInd, 0);
        assertTrue(game.maxInd + game.dataLength <= game.currentPoints.size());
    }

    @Test
    public void summaryShowsTheAccountSummary() {
        Play.tap(a, "play/pause");
        // summary pauses a playing game. One frame is enough to recompute hoursElapsed from 125
        // minutes into whole hours, 2.
        Play.tap(a, "summary");
        assertTrue(game.summaryMode);
        assertTrue(game.paused);
        a.currentAccount.minuteCounter = 125;
        Play.frames(a, 1);
        assertEquals(2, a.currentAccount.hoursElapsed, 0);
        Play.tap(a, "summary");
        assertFalse(game.summaryMode);
    }

    @Test
    public void theGamePausesAtTheEndOfTheData() {
        // Ten faster taps raise the step before play, so 40 frames reach the end; the game then
        // pauses with less than one step of bars left.
        for (int i = 0; i < 10; i++) Play.tap(a, "faster");
        Play.tap(a, "play/pause");
        Play.frames(a, 40);
        assertTrue(game.paused);
        assertTrue(game.maxInd + game.advanceAmount >= game.currentPoints.size());
    }

    @Test
    public void backKeyLeavesTheGamePausedAndReturnToGameWelcomesBack() {
        Play.tap(a, "play/pause");
        // onBackPressed sets paused before showing the menu, and RETURN TO GAME shows the same
        // DrawView, greeting the account by name.
        Play.back(a);
        assertSame(a.mainMenu, a.shownScreen);
        assertTrue(game.paused);
        Play.tap(a, "RETURN TO GAME");
        assertSame(game, a.shownScreen);
        assertEquals("welcome back ANN", game.msg);
    }
}
