package russ.forexgame.buts.forex_game.Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import billing.StoreBilling;
import russ.forexgame.buts.forex_game.Accounts.ForexAccount;
import russ.forexgame.buts.forex_game.Accounts.ForexConstants;
import russ.forexgame.buts.forex_game.Accounts.TradeTracker;
import russ.forexgame.buts.forex_game.GetData.LoadAssetBitmap;
import russ.forexgame.buts.forex_game.GetData.LoadAssetCSV;
import russ.forexgame.buts.forex_game.GetData.LoadReadmeFile;
import russ.forexgame.buts.forex_game.GetData.SaveObjects;
import russ.forexgame.buts.forex_game.Utility.PushButton;

/**
 * The start of the app. It owns the accounts and the screens, and hands every touch to the buttons
 * of the screen that is shown.
 */
public class MainActivity extends Activity {
    public int width, height;

    public ArrayList<ForexAccount> forexAccounts;
    public ForexAccount currentAccount;
    public String currentAccountName;

    public DrawView drawView;
    public MainMenu mainMenu;
    ControllableView shownScreen; // the screen whose buttons get the touches; null for the help text

    public boolean mIsPremium = false; // set only from the billing service's answers
    StoreBilling billing = new StoreBilling();

    public int preNewsLength = ForexConstants.preNewsLength;
    public boolean onLoadAccountScreen = false;
    public boolean onAccountBalanceSelectorScreen = false;

    // button art, in the order of LoadAssetBitmap.buttonLabels: normal and pressed
    ArrayList<Bitmap> bitmaps1 = new ArrayList<Bitmap>();
    ArrayList<Bitmap> bitmaps2 = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        forexAccounts = SaveObjects.loadAllAccounts(this);
        for (int i = 0; i < LoadAssetBitmap.buttonLabels.length; i++) {
            bitmaps1.add(LoadAssetBitmap.getBitmapFromAsset(this, LoadAssetBitmap.buttonLabels[i]));
            bitmaps2.add(LoadAssetBitmap.getBitmapFromAsset(this, "pressed/" + LoadAssetBitmap.buttonLabels[i]));
        }
        billing.queryPremium(new StoreBilling.Listener() {
            @Override
            public void onResult(boolean premiumOwned) {
                mIsPremium = premiumOwned;
            }
        });

        mainMenu = new MainMenu(this, width, height, this);
        switchToMainMenu();
    }

    private void show(View screen) {
        setContentView(screen);
        shownScreen = (screen instanceof ControllableView) ? (ControllableView) screen : null;
        onLoadAccountScreen = screen instanceof LoadAccountView;
    }

    // one press per touch. the list is walked by index, since a press may add buttons to it
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && shownScreen != null) {
            ArrayList<PushButton> buttons = shownScreen.getPushButtons();
            for (int i = 0; i < buttons.size(); i++) {
                buttons.get(i).withinBounds((int) event.getX(), (int) event.getY());
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (shownScreen == mainMenu) {
            onExit();
            exitPressed();
        } else {
            if (drawView != null) {
                drawView.paused = true;
            }
            switchToMainMenu();
        }
    }

    // the menu and the game screen are kept between visits, so their timers stop here
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainMenu.close();
        if (drawView != null) {
            drawView.timer.cancel();
        }
    }

    public void switchToMainMenu() {
        mainMenu.resetMessagesAndBackground();
        show(mainMenu);
    }

    public void switchToAccountCreationScreen() {
        show(new CreateAccountView(this, width, height, this));
    }

    public void switchToAccountLoadScreen() {
        show(new LoadAccountView(this, width, height, this));
    }

    public void switchToGameScreen() {
        show(drawView);
    }

    // shows the help text in a scrollable view
    public void setTextView() {
        TextView text = new TextView(this);
        text.setText(LoadReadmeFile.read("help.txt", this));
        text.setTextColor(Color.WHITE);
        text.setPadding(20, 20, 20, 20);
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.BLACK);
        scroll.addView(text);
        show(scroll);
    }

    public void rate() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void onUpgradeAppButtonClicked(View view) {
        billing.launchPurchaseFlow(new StoreBilling.Listener() {
            @Override
            public void onResult(boolean premiumOwned) {
                mIsPremium = premiumOwned;
                Toast.makeText(MainActivity.this, premiumOwned ? "premium unlocked!" : "premium was not purchased", Toast.LENGTH_LONG).show();
            }
        });
    }

    // saves every account, folding the current one's open trades into its equity first
    public void onExit() {
        if (currentAccount != null) {
            currentAccount.prepareToSave();
        }
        SaveObjects.saveAllAccounts(this, forexAccounts);
    }

    public void exitPressed() {
        finish();
    }

    static String priceFile(String currency) {
        return "prices/" + currency + ".csv";
    }

    /**
     * Loads the pair's prices off the UI thread, then opens the game on them for the current
     * account. loadedAccount is true for a saved account, whose leverage, stop loss and take profit
     * go back to the new trade tracker. unusedFlag is false at every call.
     */
    public void runAsync2(final PostableCanvas canvas, final String currency, final double equity, final boolean loadedAccount, boolean unusedFlag) {
        canvas.displayMessage("loading " + currency + "...", Color.YELLOW, 10000);
        final ForexAccount account = currentAccount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LoadAssetCSV las = new LoadAssetCSV(MainActivity.this, priceFile(currency));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        account.currency = currency;
                        account.currentDataFile = priceFile(currency);
                        account.setNewsItems(MainActivity.this, currency);
                        account.equity = equity;
                        TradeTracker tracker = new TradeTracker(account, currency);
                        account.tradeTracker = tracker;
                        if (loadedAccount) {
                            account.restoreLoadedSettingsToTradeTracker();
                        }
                        if (drawView != null) {
                            drawView.timer.cancel(); // the replaced game screen stops redrawing
                        }
                        drawView = new DrawView(MainActivity.this, tracker, MainActivity.this, las, bitmaps1, bitmaps2);
                        currentAccountName = account.accountName;
                        switchToGameScreen();
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the news event's epochs and stats off the UI thread, then puts the game in news mode
     * with its window before the event.
     */
    public void addNewsTrader(final PostableCanvas canvas, final ForexAccount account, final String newsEvent) {
        final DrawView view = drawView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LoadAssetCSV las = new LoadAssetCSV(MainActivity.this);
                String file = "news/" + account.currency + "/" + newsEvent;
                las.read2dMatlabOutput(file + ".csv", ForexConstants.preNewsLength + ForexConstants.postNewsLength);
                las.loadNewsEventStats(file + ".stats");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setToNewsTradingMode(las);
                        view.newsStats = las.newsEventStats;
                        view.currentNewsEvent = newsEvent;
                        view.minInd = 1;
                        view.maxInd = preNewsLength - 10;
                        canvas.displayMessage("news loaded: " + newsEvent, Color.GREEN, 20);
                    }
                });
            }
        }).start();
    }
}
