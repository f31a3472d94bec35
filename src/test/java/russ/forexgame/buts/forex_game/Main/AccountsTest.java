/*
 * Runs MainActivity under Robolectric and drives it with Play's taps and back presses. It checks
 * the name keyboard, that an account saved on exit reloads in a fresh activity with its equity,
 * settings, trade count and news, and that deleting accounts stops the timers of the screens tied
 * to them.
 */
package russ.forexgame.buts.forex_game.Main;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import russ.forexgame.buts.forex_game.Accounts.ForexAccount;
import russ.forexgame.buts.forex_game.GetData.SaveObjects;

/** New, load, delete and save, from the main menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest {

    @Test
    public void nameKeyboardDeletesToThePrefixAndTheFieldClears() {
        MainActivity a = Play.start();
        Play.tap(a, "NEW ACCOUNT");
        // del on an empty name keeps the fixed "Name: " prefix.
        Play.tap(a, "del");
        Play.button(a.shownScreen, "Name: ");
        Play.tap(a, "Q");
        Play.tap(a, "W");
        Play.tap(a, "del");
        assertEquals("Name: Q", Play.label(Play.button(a.shownScreen, "Name:")));
        // Tapping the name field itself clears it back to the prefix.
        Play.tap(a, "Name:");
        assertEquals("Name: ", Play.label(Play.button(a.shownScreen, "Name:")));
    }

    @Test
    public void newAccountIsSavedAndLoadsAfterARestart() {
        MainActivity a = Play.start();
        DrawView game = Play.newGame(a, "ANN", "$1,000");
        assertEquals("EURUSD", a.currentAccount.currency);
        assertEquals("prices/EURUSD.csv", a.currentAccount.currentDataFile);
        assertEquals(1000, a.currentAccount.equity, 0);
        Play.tap(a, "BUY");
        // A buy and then a sell after some play leaves one closed trade, and one leverage step
        // leaves index 1; the reloaded tracker must show both.
        Play.tap(a, "play/pause");
        Play.tap(a, "SELL");
        Play.tap(a, "increase leverage");
        Play.back(a);
        Play.tap(a, "EXIT");
        double equity = a.currentAccount.equity;

        // A second activity reads only the file saved when EXIT was tapped.
        MainActivity b = Play.start();
        assertEquals(1, b.forexAccounts.size());
        Play.tap(b, "LOAD ACCOUNT");
        LoadAccountView list = (LoadAccountView) b.shownScreen;
        Play.tap(b, "Name: ANN");
        Play.tap(b, "load");
        // load first shows runAsync2's loading message; the game screen appears only after its
        // background thread posts back to the UI thread.
        assertEquals("loading EURUSD...", list.msg);
        Play.waitFor(() -> b.shownScreen instanceof DrawView);
        ForexAccount account = b.currentAccount;
        // The current account is the loaded list's own object, so changes made during play land in
        // what gets saved.
        assertSame(account, b.forexAccounts.get(0));
        assertEquals("ANN", b.currentAccountName);
        assertEquals(equity, account.equity, 1e-9);
        assertEquals(1, account.numberOfTrades);
        assertEquals(1, account.tradeTracker.leverageIndex);
        // The 15-pip stop loss was never set during play, yet it comes back through the account
        // onto the new tracker.
        assertEquals(0.0015, account.tradeTracker.stopLoss, 1e-12);
        assertEquals(2, account.newsItems.size());
    }

    @Test
    public void deleteRemovesTheAccountAndRebuildsTheList() {
        MainActivity a = Play.start();
        DrawView ann = Play.newGame(a, "ANN", "$50");
        Play.back(a);
        DrawView bob = Play.newGame(a, "BOB", "$50");
        // Opening BOB replaces ANN's game screen, and runAsync2 cancels the old screen's timer.
        assertTrue(Play.stopped(ann.timer));
        Play.back(a);
        Play.tap(a, "LOAD ACCOUNT");
        LoadAccountView list = (LoadAccountView) a.shownScreen;
        Play.tap(a, "Name: BOB");
        Play.tap(a, "delete");
        // Deleting the account in play clears drawView and stops both its timer and the old
        // list's; the list is rebuilt with two buttons.
        assertNull(a.drawView);
        assertTrue(Play.stopped(bob.timer));
        assertTrue(Play.stopped(list.timer));
        assertEquals(2, a.shownScreen.getPushButtons().size());
        assertEquals("ANN", SaveObjects.loadAllAccounts(a).get(0).accountName);
        Play.tap(a, "Name: ANN");
        Play.tap(a, "delete");
        // Deleting the last account returns to the main menu, and the saved file loads as an empty
        // list.
        assertSame(a.mainMenu, a.shownScreen);
        assertTrue(SaveObjects.loadAllAccounts(a).isEmpty());
    }
}
