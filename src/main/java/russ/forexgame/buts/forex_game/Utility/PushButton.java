/*
 * A rectangular canvas button whose state advances once per updateButton call. withinBounds
 * hit-tests a touch and, on a hit, switches to the pressed colour and runs onPress; the next
 * updateButton restores the normal colour. The inert flags block presses, either for five updates
 * or until makeTemporarilyInert is called. drawSelf paints an outline, a fill, and then either the
 * label or a bitmap, plus optional italic top text.
 */
package russ.forexgame.buts.forex_game.Utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Generic push button class for the entire application.
 *
 */
public class PushButton implements ButtonFunctionality {

    /**
     * Drawn in white italic with its baseline at y+topTextSize; it is empty with size 0 until
     * setTopText is called.
     */
    int topTextSize;
    String topText;

    String label;
    /**
     * Holds label plus any suffix from updateText; setLabel resets it to the bare label.
     */
    String currentLabel;
    int backgroundColor;
    int pressedColor;
    public int textSize;

    // Dimensions of the button
    public int height;
    public int width;
    public int x;
    public int y;

    int currentColor;
    /**
     * Number of updates left in the pressed look; while it is above zero, drawSelf shows bitmap2
     * instead of bitmap1.
     */
    int countDown;

    /**
     * A press is refused while inert is true or this count is non-zero, so both must clear before
     * the button responds again.
     */
    public int inertCountDown;
    public boolean inert;
    public boolean indefinitelyInert;

    public KeyBoard board;

    /**
     * Is button even rendered?
     */
    public boolean hidden;

    public int outlineColor;

    public boolean pressed;

    public PushButton(String label, int backgroundColor, int pressedColor, int textSize){
        countDown = 0;
        inertCountDown =0;
        inert = false;
        indefinitelyInert = false;
        hidden=false;
        topText="";
        topTextSize=0;
        pressed=false;
        outlineColor=Color.rgb(150, 150, 150);
        this.label = label;
        this.currentLabel=label;
        this.backgroundColor = backgroundColor;
        this.pressedColor = pressedColor;
        currentColor = backgroundColor;
        this.textSize = textSize;
    }


    public void updateButton(){

        if (countDown>0){
            countDown = countDown - 1;
            // executeButtonPress sets the count to 1, so the pressed colour lasts exactly one
            // updateButton call.
            if (countDown==0) currentColor = backgroundColor;
        }

        // When indefinitelyInert is set, the countdown is frozen and inert stays true for as long
        // as the flag holds.
        if (!indefinitelyInert) {
            if (inertCountDown > 0) {
                inertCountDown = inertCountDown - 1;
                if (inertCountDown == 0) {
                    inert = false;
                }
            }
        }

    }

    public void setLocation(int x,int y){
        this.x = x;
        this.y = y;
    }

    public void setSize(int width,int height){
        this.width=width;
        this.height=height;
    }


    /**
     * Does nothing by default; overridden to define what the button does when pressed.
     */
    @Override
    public void onPress(){

    }

    public Bitmap bitmap1;

    public Bitmap bitmap2;

    public void setBitmapOne(Bitmap bitmap1){
        // The bitmap is scaled to the size from setSize, minus 6, and drawn at a 3px offset,
        // leaving a 3px border. setSize must be called first.
        this.bitmap1 = Bitmap.createScaledBitmap(bitmap1,width-6,height-6,false);
    }

    public void setBitmapTwo(Bitmap bitmap2){
        this.bitmap2 = Bitmap.createScaledBitmap(bitmap2,width-6,height-6,false);
    }

    public void drawSelf(Canvas canvas,Paint paint){

        if (!hidden) {
            // Outline
            paint.setColor(Color.rgb(outlineColor,outlineColor,outlineColor));
            canvas.drawRect(x, y, x + width, y + height, paint);


            paint.setColor(currentColor);
            // This fill is inset by 1px, so the first rectangle shows only as a 1px outline.
            canvas.drawRect(x + 1, y + 1, x + width - 1, y + height - 1, paint);
            paint.setColor(Color.LTGRAY);
            paint.setTextSize(textSize);

            // The label is drawn only when there is no bitmap; its baseline sits 16px above the
            // bottom edge.
            if (bitmap1==null) canvas.drawText(currentLabel, x + 8, y+height-16, paint);
            paint.setTextSize(topTextSize);
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));

            if (bitmap1!=null){
                if (countDown>0) {
                    // During the press update, nothing is drawn over the fill if bitmap2 is null.
                    if (bitmap2!=null) canvas.drawBitmap(bitmap2,x+3,y+3,paint);
                }

                else {
                    canvas.drawBitmap(bitmap1, x + 3, y + 3, paint);
                }
            }
            canvas.drawText(topText,x+8,y+topTextSize,paint);

            // The paint is shared with other drawing, so the typeface is reset to normal
            // afterwards.
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        }



    }

    public void withinBounds(int posX, int posY) {

        System.out.println("checking bounds "+label);

        // Button can't be pressed if it's inert
        if (!inert) {
            // Button can't be pressed if its in an inert count down
            if (inertCountDown == 0) {
                // The comparisons are strict, so a touch exactly on an edge misses the button.
                if (posX > x) {
                    if (posX < x + width) {
                        if (posY > y) {
                            if (posY < y+height) {

                                if (!pressed) {

                                    // Only runs if the button isn't hidden
                                    if (!hidden) {
                                        // The colour is switched before onPress runs, so the flash
                                        // happens even if onPress changes other state.
                                        executeButtonPress();
                                        onPress();
                                    }
                                } else {
                                    if (!hidden) {
                                        executeButtonPress();
                                        onPress();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    // Executes button press
    public void executeButtonPress(){
        currentColor = pressedColor;
        countDown=1;
    }

    // Updates the text that is appended to the end of the original button label
    public void updateText(String newText){
        currentLabel = label + newText;
    }

    // Additional text on top of button in provided text size
    public void setTopText(String topText,int textSize){
        this.topText = topText;
        this.topTextSize=textSize;
    }

    public void setLabel(String label){
        this.label = label;
        currentLabel=label;
    }

    // Makes the button inert for the next few update cycles
    public void makeTemporarilyInert(){
        // For example, inertCountDown goes from 5 to 0 over five updateButton calls, and only then
        // is inert cleared.
        inertCountDown=5;
        indefinitelyInert=false;
        inert=true;
    }

    public void makeIndefinitelyInert(){
        // The count stays at 5 because updateButton skips it; a later makeTemporarilyInert clears
        // the flag and restarts the five-update countdown.
        inertCountDown=5;
        inert=true;
        indefinitelyInert=true;
    }


}
