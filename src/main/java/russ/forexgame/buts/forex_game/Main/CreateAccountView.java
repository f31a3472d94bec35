/*
 * Draws the account-creation screen: a word keyboard at the top and, when
 * triggerAccountBalanceForm is called with a name, a full-screen column of starting balances. A
 * timer invalidates the view every 100 ms, and each draw paints the buttons, updates them and
 * shows a timed message banner. Buttons from the keyboard and the balance form all go into one
 * list, which getPushButtons hands to outside touch handling. Choosing a balance creates a
 * ForexAccount for EURUSD, makes it current in MainActivity and starts it through runAsync2.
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
import russ.forexgame.buts.forex_game.Utility.ButtonComposite;
import russ.forexgame.buts.forex_game.Utility.PushButton;
import russ.forexgame.buts.forex_game.Utility.WordKeyBoard;

public class CreateAccountView extends View implements ControllableView, PostableCanvas{
    /**
     * Number of draws left for the banner; each onDraw shows it and subtracts one.
     */
    public int msgCountDown;

    Timer timer;
    Paint paint = new Paint();
    public Context context;
    int width;
    int height;
    MainActivity mainActivity;
    /**
     * Refers to this view from inside the anonymous button classes, where this means the button.
     */
    CreateAccountView createAccountView;

    ButtonComposite accountBalanceForm;
    ButtonComposite loadDelete;

    /**
     * Holds the keyboard keys first and the balance buttons appended later; the earlier ones are
     * drawn first and so lie underneath.
     */
    ArrayList<PushButton> allButtons;
    WordKeyBoard wordKeys;

    String msg;
    int msgColor;

    public CreateAccountView(Context c, int width, int height, MainActivity mainActivity) {
        super(c);
        context = c;
        this.width = width;
        this.height = height;
        this.mainActivity = mainActivity;
        createAccountView = this;

        allButtons = new ArrayList<>();

        init();
        initButtons();
    }

    /**
     * The banner is painted after the buttons, so it covers the top 100 pixels over them.
     */
    @Override
    public void onDraw(Canvas canvas) {

        paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.YELLOW);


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
        // Runs on the timer's own thread, so it uses postInvalidate; the first redraw is requested
        // at once, then one every 100 ms.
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

    public void initButtons() {

        // The keyboard spans the full width and the top 600 pixels; its keys join this view's list
        // so they are drawn and can be touched.
        wordKeys = new WordKeyBoard(0,0, width, 600, this);
        for (int i=0; i<wordKeys.keyPad.allButtons.size(); i++) {
            allButtons.add(wordKeys.keyPad.allButtons.get(i));
        }
        wordKeys.keyPad.renderButtonsTemporarilyInert();

    }

    public void triggerAccountBalanceForm(final String newAccountName) {
        wordKeys.setVisible();
        wordKeys.keyPad.renderButtonsIndefinitelyInert();

        int nButtonsX = 1;
        int nButtonsY = 11;


        // keys and balances are parallel arrays of 11. With one column i is always 0, so index
        // i*10+j is just j, and row j=3 shows $5,000 and credits 5000.
        final String[] keys = new String[] {"$50", "$250", "$1,000", "$5,000", "$10,000", "$20,000", "$50,000", "$100,000", "$250,000","$500,000", "$1,000,000"};
        final int formWidth = getWidth();
        final int formHeight = getHeight();
        final double[] balances = new double[] {50, 250, 1000, 5000, 10000, 20000, 50000, 100000, 250000, 500000, 1000000};


        accountBalanceForm = new ButtonComposite(nButtonsX, nButtonsY, 0,0, formWidth, formHeight, "Select starting balance:") {
            @Override
            public void initButtons() {
                // Here width, height, x and y belong to the composite, so each of the 11 rows is
                // one eleventh of the view's height.
                final int buttonWidth = width/nButtonsX;
                final int buttonHeight = height/nButtonsY;
                allButtons = new ArrayList<PushButton>();
                int allButtonTextSize = origButtonTextSize*3;

                for (int i=0; i<nButtonsX; i++) {
                    for (int j=0; j<nButtonsY; j++) {
                        final int jFinal = j;
                        final int iFinal = i;
                        PushButton b = new PushButton(keys[i*10 + j], Color.BLACK, colorBase, allButtonTextSize) {
                            @Override
                            public void onPress() {
                                mainActivity.onAccountBalanceSelectorScreen = false;
                                // The new account gets the chosen balance and the name passed into
                                // triggerAccountBalanceForm; it is added to the list and made
                                // current before onExit and runAsync2 run.
                                final ForexAccount newAccount = new ForexAccount(newAccountName, balances[iFinal*10+jFinal], "EURUSD");

                                newAccount.currency = "EURUSD";
                                mainActivity.forexAccounts.add(newAccount);
                                mainActivity.currentAccount = newAccount;
                                mainActivity.onExit();
                                System.out.println("adding new account with balance = " + balances[iFinal*10+jFinal]);
                                mainActivity.runAsync2(createAccountView, "EURUSD",  balances[iFinal*10+jFinal], false, false);

                            }
                        };
                        b.setLocation(i*buttonWidth + x, j*buttonHeight + y);
                        b.setSize(buttonWidth, buttonHeight);
                        allButtons.add(b);
                    }
                }
            }
        };
        accountBalanceForm.setTopLabel(50);
        accountBalanceForm.renderButtonsTemporarilyInert();
        accountBalanceForm.isForeground = true;
        mainActivity.onAccountBalanceSelectorScreen = true;
        // The keyboard keys stay in the list; the form's buttons are added after them and so are
        // drawn on top.
        for (int i=0; i<accountBalanceForm.allButtons.size(); i++) {
            allButtons.add(accountBalanceForm.allButtons.get(i));
        }
    }




    @Override
    public ArrayList<PushButton> getPushButtons() {
        return allButtons;
    }


    @Override
    public void displayMessage(String msg, int msgColor, int msgDuration) {
        System.out.println("displaying message");
        this.msgColor = msgColor;
        msgCountDown = msgDuration;
        this.msg = msg;
    }

    /**
     * Only zeroes the countdown, so the next draw shows no banner.
     */
    public void resetMessagesAndBackground() {
        msgCountDown = 0;

    }
}
