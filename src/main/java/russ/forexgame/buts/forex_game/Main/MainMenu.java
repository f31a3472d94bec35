/*
 * Shows the game's main menu as a custom View: a titled column of seven buttons whose presses call
 * back into MainActivity, drawn over a scrolling line chart of a random time series, with an
 * optional message banner on top. The constructor builds the buttons through an anonymous
 * ButtonComposite, copies them into this view's own lists, then starts a timer that calls
 * postInvalidate every 100 ms, so onDraw runs about ten times a second. Each onDraw moves the
 * chart window one point forward, updates every button and counts down the banner, so chart speed
 * and message lifetimes are measured in frames. The timer keeps posting until close() cancels it.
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

import russ.forexgame.buts.forex_game.Utility.ButtonComposite;
import russ.forexgame.buts.forex_game.Utility.Primitives;
import russ.forexgame.buts.forex_game.Utility.PushButton;

public class MainMenu extends View implements ControllableView,PostableCanvas {
    Context context;
    String currentAccountName;
    Paint paint = new Paint();

    //message manager
    public int msgCountDown = 0;
    /**
     * Message text and colour set by displayMessage; the banner shows only while msgCountDown is
     * positive, and each onDraw takes one off it.
     */
    public String msg="";
    public int msgColor = Color.CYAN;

    //displaying background chart of exchange rate data
    public   ArrayList<Double> randomTimes = Primitives.getRandomTimeSeries(10000);
    /**
     * Start index of the 100-point chart window; onDraw moves it forward one per frame and wraps
     * it back, so it cycles from 1 up to randomTimes.size() - 101.
     */
    int currentDisplayPoint =  0;
    /**
     * While true, onDraw skips the chart; resetMessagesAndBackground sets it back to false.
     */
    public  boolean displayingLoadingMessage = false;

    //everything needed to have buttons
    public MainMenu mainMenu = this;
    public int width,height;
    public MainActivity mainActivity;

    /**
     * Owns the menu layout; its allButtons list holds the seven action buttons in label order,
     * followed by the title button added by setTopLabel.
     */
    public ButtonComposite mainMenuButtons;
    /**
     * This view's own lists of the same PushButton objects: allButtons is what gets drawn, updated
     * and handed out by getPushButtons, and it can grow through addMoreButtons, while
     * baseMenuButtons keeps only the buttons copied in by the constructor.
     */
    ArrayList<PushButton> allButtons,baseMenuButtons;
    /**
     * Position indices 0, 1, 2 ... of the copied buttons, appended in the order the buttons are
     * added.
     */
    ArrayList<Integer> buttonOrder;

    //the timer responsible for making this View do updating
    Timer timer;

    /**
     * mainAct is read by onDraw and by every button handler, so it must not be null.
     */
    public MainMenu(Context c, int w, int h, MainActivity mainAct) {
        super(c);

        width = w;
        height = h;
        mainActivity = mainAct;

        int nButtonsX = 1; //nButtonsX and nButtonsY together constitute the size of the grid of buttons
        int nButtonsY = 7;

        //the list of all labels of all buttons will go in an array of strings, and will be passed to the ButtonComposite.
        String[] labels = {"NEW ACCOUNT","LOAD ACCOUNT","RETURN TO GAME","HELP","RATE APP *****","BUY PREMIUM","EXIT"};

        //the overridden initButtons method defines the functionality of every menu button
        mainMenuButtons = new ButtonComposite(nButtonsX,nButtonsY,0,0,width,height,"Main menu:"){
            // ButtonComposite's constructor calls initButtons, so this override runs while the
            // composite is being built; width, height, x, y, nButtonsX, nButtonsY, colorBase,
            // origButtonTextSize and allButtons here are the composite's own fields, not this
            // view's, and its y and height already leave out the 100-pixel title strip.
            @Override
            public void initButtons() {
                //the first thing to do is construct the buttons to the right size.
                //intervals are the button width and height
                int buttonWidth = width / nButtonsX;
                int topPad = 0; // to accommodate bigger top label: 100 if using it and 0 otherwise
                // Worked example: with h = 800 the composite height is 700, so each of the 7 rows
                // is 100 pixels tall and row j starts at y = 100 + j * 100.
                int buttonHeight = height / nButtonsY;

                //allButtons contains ALL pushbuttons of this composite
                allButtons = new ArrayList<PushButton>();
                int allButtonTextSize = origButtonTextSize;

                // With one column, the inner loop adds exactly one button per label in label
                // order, so button index j lines up with labels[j] when initButtonLabels later
                // sets the text; reordering labels moves both the text and the action to the new
                // row.
                for (int i = 0; i < nButtonsX; i++) {
                    for (int j = 0; j < nButtonsY; j++) {

                        /**below: all button labels should be included in the if statement' must match single label,
                         * then the specific functionality of any button should be contained in the resulting definition
                         * of the onPress() method
                         */
                        if(labels[j].equals("NEW ACCOUNT")){
                            // Created with an empty label; initButtonLabels fills in the text
                            // after construction.
                            PushButton b = new PushButton("", Color.rgb(30, 0, 0), colorBase, allButtonTextSize){
                                @Override
                                public void onPress(){
                                    mainActivity.switchToAccountCreationScreen();
                                }
                            };
                            b.setLocation(i * buttonWidth+x, j * buttonHeight + y + topPad);
                            b.setSize(buttonWidth, buttonHeight);

                            //each button is added to the pushbuttons list for this ButtonComposite
                            allButtons.add(b);
                        }
                        else if(labels[j].equals("LOAD ACCOUNT")){
                            PushButton b = new PushButton("", Color.rgb(30, 0, 0), colorBase, allButtonTextSize){
                                @Override
                                public void onPress(){
                                    // With no saved accounts the load screen is skipped and a
                                    // green message shows for 20 frames, about two seconds at the
                                    // timer's rate.
                                    if(mainActivity.forexAccounts.size() == 0){
                                        MainMenu.this.displayMessage("you have not created any accounts yet!",Color.rgb(0,200,0),20);
                                    }else {
                                        mainActivity.switchToAccountLoadScreen();
                                    }
                                }
                            };
                            b.setLocation(i * buttonWidth+x, j * buttonHeight + y + topPad);
                            b.setSize(buttonWidth, buttonHeight);
                            allButtons.add(b);
                        }
                        else if(labels[j].equals("RETURN TO GAME")){
                            PushButton b = new PushButton("", Color.rgb(30, 0, 0), colorBase, allButtonTextSize){
                                @Override
                                public void onPress(){
                                    //if there is no account active, don't switch!
                                    if(mainActivity.drawView == null){

                                        MainMenu.this.displayMessage("you need to load or create an account!",Color.rgb(0,200,0),20);
                                    }else{
                                        // The game view's buttons are made temporarily inert
                                        // before the switch, then the game view's own banner
                                        // greets the current account for 30 frames.
                                        mainActivity.drawView.renderButtonsTemporarilyInert();
                                        mainActivity.switchToGameScreen();
                                        mainActivity.drawView.displayMessage("welcome back " + mainActivity.currentAccountName,Color.GREEN,30);
                                    }
                                }
                            };
                            b.setLocation(i * buttonWidth+x, j * buttonHeight + y + topPad);
                            b.setSize(buttonWidth, buttonHeight);
                            allButtons.add(b);
                        }
                        else if(labels[j].equals("HELP")){
                            PushButton b = new PushButton("", Color.rgb(30, 0, 0), colorBase, allButtonTextSize){
                                @Override
                                public void onPress(){
                                    mainActivity.setTextView();
                                }
                            };
                            b.setLocation(i * buttonWidth+x, j * buttonHeight + y + topPad);
                            b.setSize(buttonWidth, buttonHeight);
                            allButtons.add(b);
                        }
                        else if(labels[j].equals("RATE APP *****")){
                            PushButton b = new PushButton("", Color.rgb(30, 0, 0), colorBase, allButtonTextSize){
                                @Override
                                public void onPress(){
                                    mainActivity.rate();
                                }
                            };
                            b.setLocation(i * buttonWidth+x, j * buttonHeight + y + topPad);
                            b.setSize(buttonWidth, buttonHeight);
                            allButtons.add(b);
                        }
                        else if(labels[j].equals("BUY PREMIUM")){
                            PushButton b = new PushButton("", Color.rgb(30, 0, 0), colorBase, allButtonTextSize){
                                @Override
                                public void onPress(){
                                    // drawView is passed as it is and can still be null, the same
                                    // case the return-to-game button guards against.
                                    mainActivity.onUpgradeAppButtonClicked(mainActivity.drawView);
                                }
                            };
                            b.setLocation(i * buttonWidth+x, j * buttonHeight + y + topPad);
                            b.setSize(buttonWidth, buttonHeight);
                            allButtons.add(b);
                        }
                        else if(labels[j].equals("EXIT")){
                            PushButton b = new PushButton("", Color.rgb(30, 0, 0), colorBase, allButtonTextSize){
                                @Override
                                public void onPress(){
                                    mainActivity.onExit();
                                    mainActivity.exitPressed();
                                }
                            };
                            b.setLocation(i * buttonWidth+x, j * buttonHeight + y + topPad);
                            b.setSize(buttonWidth, buttonHeight);
                            allButtons.add(b);
                        }
                    }
                }
            }
        };
        // Must run before setTopLabel: labels has seven entries, and once the title button is
        // added the composite holds eight, so labelling afterwards would index past the end of the
        // array.
        mainMenuButtons.initButtonLabels(labels);
        // Appends the title button across the top 100 pixels, at index 7 after the action buttons.
        mainMenuButtons.setTopLabel(90);

        // Applies to every composite button, the title included.
        mainMenuButtons.setOutlineColors(Color.rgb(150,150,150));

        // Fresh lists for this view; the composite keeps its own list, so buttons added later to
        // either list do not appear in the other.
        allButtons = new ArrayList<PushButton>();
        baseMenuButtons = new ArrayList<PushButton>();
        buttonOrder = new ArrayList<Integer>();

        //copy the composite's buttons into this view's button lists
        for(int i = 0;i < mainMenuButtons.allButtons.size();i++){
            allButtons.add(mainMenuButtons.allButtons.get(i));
            // Every copied button, the title included, ends up with text size 50.
            allButtons.get(i).textSize = 50;
            buttonOrder.add(buttonOrder.size());//has to stay in filling up order
            baseMenuButtons.add(mainMenuButtons.allButtons.get(i));
        }

        // Starts the redraw timer only after the buttons exist, since the first redraw is posted
        // with no delay.
        init();
    }
    /**
     * Cancels the redraw timer; after this the view redraws only when something else invalidates
     * it.
     */
    public void close(){
        timer.cancel();
    }


    @Override
    public void onDraw(Canvas canvas) {
            // Clears the whole view to black each frame, then draws the buttons; the chart lines
            // and the message banner drawn after them land on top.
            paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        drawButtons(canvas); //absoulte first thing to do is buttons
        int nDisplayPoints = 100;
        // the graph reads one point past the window, so wrap before that point runs off the end
        if(currentDisplayPoint + nDisplayPoints + 1 >= randomTimes.size()){
            // Worked example if randomTimes holds 10000 points: at currentDisplayPoint 9898 the
            // check gives 9999 < 10000, so the window moves to 9899 and reads up to index 9999; on
            // the next frame 10000 >= 10000 resets it to 0 and the increment makes it 1.
            currentDisplayPoint = 0;
        }
        currentDisplayPoint++;
        double max = Primitives.arrayListMax(randomTimes, currentDisplayPoint, currentDisplayPoint + nDisplayPoints);
        double min = Primitives.arrayListMin(randomTimes, currentDisplayPoint, currentDisplayPoint + nDisplayPoints);

        // Spreads the 100 segments over the full width, e.g. 1000 pixels gives 10 pixels per step.
        double xStep = (double) getWidth() / nDisplayPoints;
        // Scales the window's value range to the full height; y = (max - value) * yStep puts max
        // at the top and min at the bottom, because canvas y grows downward. Example: max 1.2, min
        // 1.0 and height 800 give yStep 4000, and a value of 1.1 lands at y = 400.
        double yStep = getHeight() / (max - min);

        paint.setColor(Color.rgb(0, 120, 120));

        //first we check to see if a loading message is being displayed
        if(!displayingLoadingMessage && ! mainActivity.onLoadAccountScreen){

            // Draw a line graph of the time-series
            for (int i = currentDisplayPoint; i < currentDisplayPoint+nDisplayPoints; i++) {
                // Segment k joins points currentDisplayPoint + k and currentDisplayPoint + k + 1,
                // so the loop reads one index past the window's last start point.
                double x1 = (i - currentDisplayPoint) * xStep;
                double x2 = (i + 1 - currentDisplayPoint) * xStep;
                double y1 = ((max-randomTimes.get(i)) * yStep);
                double y2 = ((max-randomTimes.get(i + 1)) * yStep);
                canvas.drawLine((float) x1, (float) y1, (float) x2, (float) y2, paint);
            }
        }
        // updateButton runs once per frame for each button, so any timed button state moves at the
        // redraw rate.
        for(int i = 0;i < allButtons.size();i++){
            allButtons.get(i).updateButton();
        }
        // The banner covers the top 100 pixels, over the title area, and lasts msgCountDown frames
        // because it drops by one per draw.
        if(msgCountDown > 0){
            paint.setColor(Color.BLACK);
            canvas.drawRect(0,0, getWidth(),100,paint);
            paint.setTextSize(50);
            paint.setColor(msgColor);
            canvas.drawText(msg,10,90,paint);
            msgCountDown--;
        }
    }
    /**
     * postInvalidate, unlike invalidate, may be called off the UI thread, which is why the
     * TimerTask uses it; it asks the UI thread to run onDraw.
     */
    private void init(){

        /**
         * redraw the view every 100 milliseconds from a timer thread
         **/
        timer=new Timer();
        timer.scheduleAtFixedRate(
            new TimerTask()         {
                @Override
                public void run() {
                    postInvalidate();
                }
            }, 0, 100);
    }
    /**
     * Draws in list order, so later buttons, including ones from addMoreButtons, paint over
     * earlier ones where they overlap.
     */
    private void drawButtons(Canvas canvas){
        for(int i = 0;i < allButtons.size();i++){
            allButtons.get(i).drawSelf(canvas,paint);
        }
    }

    @Override
    public ArrayList<PushButton> getPushButtons() {
        // Returns the live list, so callers that change it change what this view draws.
        return allButtons;
    }

    public MainMenu getSelf() {
        return this;
    }

    /**
     * Appended buttons are drawn, updated and returned by getPushButtons, but they are not added
     * to baseMenuButtons or buttonOrder.
     */
    public void addMoreButtons(ArrayList<PushButton> moreButtons) {
        for(int i = 0; i< moreButtons.size(); i++){
            allButtons.add(moreButtons.get(i));
        }
    }

    public void invalidateSelf(){
        this.invalidate();
    }

    @Override
    public void displayMessage(String msg,int color,int msgDuration){
        System.out.println("displaying message");
        msgColor = color;
        msgCountDown = msgDuration;
        this.msg=msg;
    }

    /**
     * Hides and disables every button in allButtons, including any added through addMoreButtons.
     */
    public void renderAllButtonsInert(){
        for(int i = 0;i < allButtons.size();i++){
            allButtons.get(i).makeIndefinitelyInert();
            allButtons.get(i).hidden = true;
        }
    }
    /**
     * Clears any banner at once and lets the chart draw again, unless the activity is still on the
     * load account screen.
     */
    public void resetMessagesAndBackground(){
        displayingLoadingMessage = false;
        msgCountDown = 0;
    }
}
