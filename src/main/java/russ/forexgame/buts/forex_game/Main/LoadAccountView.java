/*
 * Draws the account-picker screen: one full-width button per saved account, showing its name and
 * equity, in MainActivity.forexAccounts order. Pressing an account opens a centred 600 by 600
 * load/delete dialog whose buttons join the same list. Load makes the account current and starts
 * it through runAsync2. Delete removes the account and saves the rest, then either switches to
 * this screen again or goes back when none remain. As on the create screen, a 100 ms timer redraws
 * the view, and each draw paints every button and an optional timed message banner.
 */
package russ.forexgame.buts.forex_game.Main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import russ.forexgame.buts.forex_game.Accounts.ForexAccount;
import russ.forexgame.buts.forex_game.GetData.SaveObjects;
import russ.forexgame.buts.forex_game.Utility.ButtonComposite;
import russ.forexgame.buts.forex_game.Utility.PushButton;

public class LoadAccountView extends View implements ControllableView, PostableCanvas {

    public Context context;
    Timer timer;
    Paint paint = new Paint();
    int width;
    int height;
    MainActivity mainActivity;
    /**
     * Lets the nested anonymous buttons reach this view, where this would name the button.
     */
    LoadAccountView loadAccountView;

    /**
     * Built anew on each account press and read by its own buttons once they are pressed.
     */
    ButtonComposite loadDelete;
    ArrayList<PushButton> allButtons;
    /**
     * Gives the account buttons a handle to the composite that owns them; it is set in initButtons
     * before any press can arrive.
     */
    ButtonComposite finalLoadScreen = null;

    String msg;
    int msgColor;
    public int msgCountDown;


    /**
     * Buttons are built from the account list before the redraw timer starts.
     */
    public LoadAccountView(Context c, int width, int height, MainActivity mainActivity) {
        super(c);
        context = c;
        this.width = width;
        this.height = height;
        this.mainActivity = mainActivity;
        loadAccountView = this;
        allButtons = new ArrayList<>();


        initButtons();
        init();
    }


    public void initButtons() {
        // Account names in list order; the number of accounts also sets the number of rows.
        String[] keys = new String[mainActivity.forexAccounts.size()];
        for (int i=0; i<keys.length; i++) {
            keys[i] = mainActivity.forexAccounts.get(i).accountName;
        }

        ButtonComposite loadScreen = new ButtonComposite(1, keys.length, 0,0,width, height, "Select account to load:") {

            // With one column i is 0, so nButtons*i + j is row j, which is the same index into
            // keys and forexAccounts.
            int nButtons = mainActivity.forexAccounts.size();
            @Override
            public void initButtons() {

                final int buttonWidth = width/nButtonsX;
                final int buttonHeight = height/nButtonsY;
                allButtons = new ArrayList<PushButton>();
                int allButtonTextSize = origButtonTextSize;

                for (int i=0; i<nButtonsX; i++) {
                    for (int j=0; j<nButtonsY; j++) {
                        final int jFinal = j;
                        final int iFinal = i;

                        String displayString = "Name: " + keys[nButtons*i + j];
                        // Equity is shown to two decimals, so 1234.5 reads Equity: 1234.50; it is
                        // set as the button's top text below.
                        final String equityString = "Equity: " + String.format("%.2f", mainActivity.forexAccounts.get(nButtons*i + j).equity);
                        PushButton b = new PushButton(displayString, Color.rgb(25,25,25), Color.rgb(50,50,50), allButtonTextSize) {
                            @Override
                            public void onPress() {
                                finalLoadScreen.renderButtonsIndefinitelyInert();



                                String[] loadDeleteKeys = new String[]{"load", "delete"};
                                // There is one column again, so this is row jFinal, the pressed
                                // account's index, captured for both dialog buttons.
                                final int accountIndex = iFinal*10+jFinal;
                                // A 600 by 600 box centred on the view and split into two rows of
                                // 300: row 0 loads and row 1 deletes.
                                loadDelete = new ButtonComposite(1, 2, LoadAccountView.this.getWidth()/2-300, LoadAccountView.this.getHeight()/2-300, 600,600, "load or delete:") {
                                    @Override
                                    public void initButtons() {
                                        final int buttonWidth = width/nButtonsX;
                                        final int buttonHeight = height/nButtonsY;
                                        allButtons = new ArrayList<PushButton>();
                                        int allButtonTextSize = origButtonTextSize;

                                        for (int i=0; i<nButtonsX; i++) {
                                            for (int j=0; j<nButtonsY; j++) {

                                                if (j == 0) {
                                                    // The label is blank here; initButtonLabels fills it
                                                    // in after construction.
                                                    PushButton b = new PushButton("", Color.rgb(0,30,0), Color.rgb(250,250,250), allButtonTextSize*4) {
                                                        @Override
                                                        public void onPress() {
                                                            // Starts the account with its own currency and
                                                            // equity; the true flag differs from the new-account
                                                            // call in CreateAccountView.
                                                            ForexAccount account = mainActivity.forexAccounts.get(accountIndex);
                                                            mainActivity.currentAccount = account;
                                                            mainActivity.runAsync2(loadAccountView, account.currency, account.equity, true, false);
                                                            loadDelete.renderButtonsIndefinitelyInert();
                                                            loadDelete.activate();

                                                        }
                                                    };
                                                    b.setLocation(i*buttonWidth + x, j*buttonHeight + y);
                                                    b.setSize(buttonWidth, buttonHeight);
                                                    allButtons.add(b);
                                                }

                                                if (j == 1) {
                                                    PushButton b = new PushButton("", Color.rgb(30,0,0), Color.rgb(250,250,250), allButtonTextSize*4) {
                                                        @Override
                                                        public void onPress() {


                                                            ForexAccount account = mainActivity.forexAccounts.get(accountIndex);
                                                            // If the deleted account is current, its drawing
                                                            // view's timer is cancelled and the view is dropped,
                                                            // so nothing keeps redrawing it.
                                                            if (account.equals(mainActivity.currentAccount)) {
                                                                mainActivity.currentAccount = null;
                                                                if (mainActivity.drawView != null) {
                                                                    mainActivity.drawView.timer.cancel();
                                                                }
                                                                mainActivity.drawView = null;
                                                            }

                                                            // Removal by index shifts every later account down
                                                            // by one. For that reason the list is saved and the
                                                            // load screen is switched to again instead of
                                                            // keeping this one's captured indexes.
                                                            mainActivity.forexAccounts.remove(accountIndex);
                                                            SaveObjects.saveAllAccounts(mainActivity, mainActivity.forexAccounts);
                                                            loadDelete.renderButtonsIndefinitelyInert();
                                                            loadDelete.activate();

                                                            // With no accounts left the picker would have no
                                                            // rows, so it goes back instead.
                                                            if (mainActivity.forexAccounts.size() > 0) {
                                                                mainActivity.switchToAccountLoadScreen();
                                                            } else {
                                                                mainActivity.onBackPressed();
                                                            }
                                                        }
                                                    };
                                                    b.setLocation(i*buttonWidth + x, j*buttonHeight + y);
                                                    b.setSize(buttonWidth, buttonHeight);
                                                    allButtons.add(b);
                                                }

                                            }
                                        }
                                    }
                                };
                                // Labels the two dialog buttons load and delete, in row order.
                                loadDelete.initButtonLabels(loadDeleteKeys);
                                // Dialog buttons go after the account buttons, so they draw over
                                // the list and the view's touch handling sees them.
                                for (int i=0; i<loadDelete.allButtons.size(); i++) {
                                    loadAccountView.allButtons.add(loadDelete.allButtons.get(i));
                                }
                                loadDelete.renderButtonsTemporarilyInert();
                            }
                        };
                        b.setLocation(i*buttonWidth + x, j*buttonHeight + y);
                        b.setSize(buttonWidth, buttonHeight);
                        b.setTopText(equityString, (int)(origButtonTextSize*1.5));
                        allButtons.add(b);
                    }
                }
            }
        };
        loadScreen.renderButtonsTemporarilyInert();
        loadScreen.setTopLabel(60);
        // Must be set here, before any press, because the account buttons' onPress reads it.
        finalLoadScreen = loadScreen;


        for (int i=0; i<loadScreen.allButtons.size(); i++) {

            allButtons.add(loadScreen.allButtons.get(i));
        }

    }



    /**
     * Clears to black, draws and updates every button, then overlays the banner on the top 100
     * pixels while msgCountDown lasts.
     */
    @Override
    public void onDraw(Canvas canvas) {

        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        drawButtons(canvas);
        for (int i=0; i<allButtons.size(); i++) {
            allButtons.get(i).updateButton();
        }

        if (msgCountDown > 0) {
            paint.setColor(Color.BLACK);
            canvas.drawRect(0,0,getWidth(), 100,paint);
            paint.setTextSize(50);
            paint.setColor(msgColor);
            canvas.drawText(msg,10, 90, paint);

            msgCountDown--;
        }
    }

    private void init() {
        timer = new Timer();
        // The timer thread requests a redraw at once and then every 100 ms; postInvalidate is the
        // variant allowed off the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                postInvalidate();
            }
        }, 0, 100);
    }

    // every visit builds a new view, so one that is left stops redrawing
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }



    private void drawButtons(Canvas canvas) {
        for (int i=0; i<allButtons.size(); i++) {
            allButtons.get(i).drawSelf(canvas, paint);
        }
    }


    @Override
    public ArrayList<PushButton> getPushButtons() {
        return allButtons;
    }


    /**
     * msgDuration is counted in onDraw calls, one per timer tick of about 100 ms.
     */
    @Override
    public void displayMessage(String msg, int msgColor, int msgDuration) {
        this.msgColor = msgColor;
        msgCountDown = msgDuration;
        this.msg = msg;
    }

    /**
     * Only the countdown is cleared; the background is not touched.
     */
    public void resetMessagesAndBackground() {
        msgCountDown = 0;

    }


}
