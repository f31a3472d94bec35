/*
 * Starts MainActivity under Robolectric with native graphics and checks the main menu: its eight
 * labels in order and a chart that moves one display point per frame. It also checks what HELP,
 * RATE APP, BUY PREMIUM, EXIT, LOAD ACCOUNT, RETURN TO GAME and the back key do, and writes one
 * rendered frame to target/main-menu.png.
 */
package russ.forexgame.buts.forex_game.Main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import russ.forexgame.buts.forex_game.Accounts.ForexAccount;
import russ.forexgame.buts.forex_game.GetData.SaveObjects;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    @Test
    public void startOpensTheMainMenuOverTheMovingChart() throws Exception {
        MainActivity a = Play.start();
        assertSame(a.mainMenu, a.shownScreen);
        // The title "Main menu:" is among the push buttons, so the list holds eight entries,
        // compared in order.
        String[] labels = {"NEW ACCOUNT", "LOAD ACCOUNT", "RETURN TO GAME", "HELP", "RATE APP *****", "BUY PREMIUM", "EXIT", "Main menu:"};
        assertEquals(labels.length, a.mainMenu.getPushButtons().size());
        for (int i = 0; i < labels.length; i++) assertEquals(labels[i], Play.label(a.mainMenu.getPushButtons().get(i)));
        int before = a.mainMenu.currentDisplayPoint;
        Bitmap screen = Play.frames(a, 3);
        assertEquals(before + 3, a.mainMenu.currentDisplayPoint);
        // mkdirs creates target if needed, and the frame is written as a PNG at quality 100.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void helpShowsTheHelpTextInAScrollView() {
        MainActivity a = Play.start();
        Play.tap(a, "HELP");
        // The help text sits in a plain ScrollView set as content, so it is reached through the
        // content frame. shownScreen is null because a ScrollView is not a ControllableView, so
        // touches reach no buttons there.
        ScrollView scroll = (ScrollView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(text.startsWith("FOREX GAME - HELP"));
        assertNull(a.shownScreen);
    }

    @Test
    public void rateAppOpensTheStorePage() {
        MainActivity a = Play.start();
        Play.tap(a, "RATE APP");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store URI is built from getPackageName, so it names the app's own package.
        assertEquals("market://details?id=russ.forexgame.buts.forex_game", intent.getDataString());
    }

    @Test
    public void buyPremiumUnpaidLeavesPremiumOffAndSaysSo() {
        MainActivity a = Play.start();
        Play.tap(a, "BUY PREMIUM");
        // The purchase flow answered not owned, so mIsPremium stays false and the listener's toast
        // says so.
        assertFalse(a.mIsPremium);
        assertEquals("premium was not purchased", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitSavesEveryAccountAndFinishes() {
        // The controller is kept so that the test can drive pause, stop and destroy at the end.
        ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = run.get();
        DrawView game = Play.newGame(a, "ANN", "$10,000");
        Play.tap(a, "BUY");
        Play.tap(a, "play/pause");
        Play.back(a);
        // The buy is still open, so the saved equity must include its unrealised profit, which
        // onExit folds in through prepareToSave before saving.
        double expected = a.currentAccount.equity + game.tradeTracker.upl;
        Play.tap(a, "EXIT");
        assertTrue(a.isFinishing());
        ForexAccount saved = SaveObjects.loadAllAccounts(a).get(0);
        assertEquals("ANN", saved.accountName);
        assertEquals(expected, saved.equity, 1e-9);
        // Destroying runs onDestroy, which closes the menu and cancels the game screen's timer.
        run.pause().stop().destroy();
        assertTrue(Play.stopped(a.mainMenu.timer));
        assertTrue(Play.stopped(game.timer));
    }

    @Test
    public void loadAndReturnWithoutAnAccountShowTheirMessages() {
        MainActivity a = Play.start();
        Play.tap(a, "LOAD ACCOUNT");
        // With no accounts, LOAD ACCOUNT and RETURN TO GAME leave the menu shown and only set its
        // message.
        assertEquals("you have not created any accounts yet!", a.mainMenu.msg);
        Play.tap(a, "RETURN TO GAME");
        assertEquals("you need to load or create an account!", a.mainMenu.msg);
        assertSame(a.mainMenu, a.shownScreen);
    }

    @Test
    public void backKeyReturnsToTheMenuAndLeavesFromIt() {
        MainActivity a = Play.start();
        Play.tap(a, "NEW ACCOUNT");
        CreateAccountView create = (CreateAccountView) a.shownScreen;
        // Back from the creation screen stops that screen's timer and shows the menu; back on the
        // menu saves and finishes.
        Play.back(a);
        assertTrue(Play.stopped(create.timer));
        assertSame(a.mainMenu, a.shownScreen);
        Play.back(a);
        assertTrue(a.isFinishing());
    }
}
