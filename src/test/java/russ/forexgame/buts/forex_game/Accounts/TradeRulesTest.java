/*
 * Drives TradeTracker directly with prices and bar indexes, with no screen, and checks entries,
 * closed profits, equity and account counters against hand-worked numbers. EURUSD pips are 0.0001
 * and the spread is 0.4 pips, so each entry is shifted 0.00004 against the trader.
 */
package russ.forexgame.buts.forex_game.Accounts;

import static org.junit.Assert.*;

import org.junit.Test;

/** The trading rules the game screen rests on: TradeTracker, Trade profit and the ForexAccount summary. */
public class TradeRulesTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts from this fresh 10000
     * account and its tracker.
     */
    ForexAccount account = new ForexAccount("ANN", 10000, "EURUSD");
    TradeTracker tracker = new TradeTracker(account, "EURUSD");

    @Test
    public void buysOpenAddAndCloseTheLastWithTheSpreadAgainstTheTrader() {
        tracker.updateDirection(1, 1.1000, 5);
        tracker.updateDirection(1, 1.1010, 6);
        // tradeWeight is the net count of open buys minus sells; the later sell closes a buy
        // rather than opening a short.
        assertEquals(2, tracker.tradeWeight);
        assertEquals(1.10104, tracker.openTrades.get(1).entry, 1e-12);
        tracker.updateDirection(-1, 1.1020, 7);
        // the newest trade closes: 9.6 pips on 10000 units
        assertEquals(1.10004, tracker.openTrades.get(0).entry, 1e-12);
        assertEquals(10009.6, account.equity, 1e-6);
        Trade closed = tracker.allTrades.get(0);
        assertEquals(9.6, closed.profit, 1e-6);
        assertEquals(7, closed.exitIndex);
        assertEquals(1, account.numberWinningTrades);
        assertEquals(0.4, account.pipsUsedOnSpread, 1e-12);
    }

    @Test
    public void sellsMirrorBuysAndJpyPairsScaleTheirPips() {
        // For a JPY pair a pip is 0.01. The sell at 150.00 enters 0.4 pips lower at 149.996, and
        // the buy at 149.896 closes it for (149.996 − 149.896) / 0.01 = 10 pips.
        TradeTracker yen = new TradeTracker(account, "USDJPY");
        assertEquals(0.01, yen.pipConstant, 0);
        assertEquals(0.4, yen.spread, 0);
        yen.updateDirection(-1, 150.00, 1);
        assertEquals(149.996, yen.openTrades.get(0).entry, 1e-9);
        yen.updateDirection(1, 149.896, 2);
        assertEquals(10.0, yen.allTrades.get(0).profit, 1e-6);
        assertEquals(10010.0, account.equity, 1e-6);
        assertEquals(0, yen.tradeWeight);
    }

    @Test
    public void feedInputClosesAtTakeProfitAndStopLossAndCountsUnrealisedProfit() {
        tracker.updateDirection(1, 1.1000, 0);
        // The buy entered at 1.10004, so at 1.1003 it stays open with (1.1003 − 1.10004) / 0.0001
        // = 2.6 pips unrealised.
        tracker.feedInput(1.1003, 1);
        assertEquals(1, tracker.openTrades.size());
        assertEquals(2.6, tracker.upl, 1e-6);
        tracker.feedInput(1.1006, 2);
        assertTrue(tracker.openTrades.isEmpty());
        assertEquals(0, tracker.upl, 0);
        assertEquals(0, tracker.tradeWeight);

        // setStopLoss takes pips. The sell enters at 1.09996, and at 1.1011 it closes at that
        // bar's price, (1.09996 − 1.1011) / 0.0001 = −11.4, past the 10-pip level.
        tracker.setStopLoss(10);
        tracker.updateDirection(-1, 1.1000, 3);
        tracker.feedInput(1.1011, 4);
        assertTrue(tracker.openTrades.isEmpty());
        assertEquals(-11.4, tracker.allTrades.get(1).profit, 1e-6);
        // The three feedInput calls leave minuteCounter at 3.
        assertEquals(3, account.minuteCounter);
    }

    @Test
    public void feedInputClosesTheTradeThatHitItsLimitAndKeepsTheOthers() {
        tracker.updateDirection(1, 1.1000, 0);
        tracker.updateDirection(1, 1.1005, 1);
        // The buys entered at 1.10004 and 1.10054. At 1.1006 only the first has reached its limit,
        // closing with 5.6 pips, and the second keeps 0.6 pips unrealised.
        tracker.feedInput(1.1006, 2);
        assertEquals(1, tracker.tradeWeight);
        assertEquals(1.10054, tracker.openTrades.get(0).entry, 1e-12);
        assertEquals(5.6, tracker.allTrades.get(0).profit, 1e-6);
        assertEquals(0.6, tracker.upl, 1e-6);

        // The first sell only closes the remaining buy, at −5.4 pips. The next two open shorts at
        // 1.09996 and 1.09896, and at 1.0993 only the older one closes, with 6.6 pips.
        tracker.updateDirection(-1, 1.1000, 3);
        tracker.updateDirection(-1, 1.1000, 4);
        tracker.updateDirection(-1, 1.0990, 5);
        tracker.feedInput(1.0993, 6);
        assertEquals(1.09896, tracker.openTrades.get(0).entry, 1e-12);
        assertEquals(6.6, tracker.allTrades.get(2).profit, 1e-6);
    }

    @Test
    public void leverageStaysWithinItsListAndSettingsReachTheAccount() {
        tracker.decreaseLeverage();
        assertEquals(0, tracker.leverageIndex);
        for (int i = 0; i < 20; i++) tracker.increaseLeverage();
        assertEquals(tracker.leverages.length - 1, tracker.leverageIndex);
        assertEquals(tracker.leverageIndex, account.leverageIndex);
        // setTakeProfit takes pips and stores the price distance on the account: 25 × 0.0001 =
        // 0.0025.
        tracker.setTakeProfit(25);
        assertEquals(0.0025, account.takeProfit, 1e-12);

        ForexAccount loaded = new ForexAccount("ANN", 10000, "EURUSD");
        loaded.leverageIndex = 3;
        loaded.stopLoss = 0.002;
        loaded.tradeTracker = new TradeTracker(loaded, "EURUSD");
        // This is the step MainActivity.runAsync2 runs for a loaded account: the saved leverage
        // index and stop loss go onto the new tracker.
        loaded.restoreLoadedSettingsToTradeTracker();
        assertEquals(3, loaded.tradeTracker.leverageIndex);
        assertEquals(0.002, loaded.tradeTracker.stopLoss, 0);
    }

    @Test
    public void accountSummaryAveragesWinsAndLossesOverWholeHours() {
        tracker.updateDirection(1, 1.1000, 0);
        tracker.updateDirection(-1, 1.1020, 1);
        tracker.updateDirection(1, 1.1000, 2);
        tracker.updateDirection(-1, 1.0990, 3);
        // 119 minutes is just under two hours; hoursElapsed counts whole hours, 1, while
        // hourlyProfit divides by the exact 119 / 60.
        account.minuteCounter = 119;
        account.prepareToSave();
        account.recalculateAccountSummary();
        assertEquals(1, account.hoursElapsed, 0);
        // The first pair wins 19.6 pips and the second loses (1.0990 − 1.10004) / 0.0001 = −10.4,
        // so one win in two trades gives 0.5.
        assertEquals(0.5, account.percentageWinningTrades, 0);
        assertEquals(19.6, account.averageWin, 1e-6);
        assertEquals(-10.4, account.averageLoss, 1e-6);
        // the second trade is 10.4 pips on the larger equity the first one left
        assertEquals(10000 + 19.6 - 10.4 * 1.00196, account.equity, 1e-9);
        assertEquals((account.equity - 10000) / (119 / 60.0), account.hourlyProfit, 1e-9);
        assertEquals(account.yearlyProfit / 10000, account.yearlyROI, 1e-12);
    }
}
