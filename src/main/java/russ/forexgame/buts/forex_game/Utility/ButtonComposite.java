package russ.forexgame.buts.forex_game.Utility;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * A grid of nButtonsX by nButtonsY push buttons filling a rectangle. The top 100 px are kept for a
 * title button added by setTopLabel.
 */
public class ButtonComposite {

    // the allbuttons array will store all pushbuttons that make up the buttoncomposite
    public ArrayList<PushButton> allButtons;


    public int colorFlash = Color.rgb(100,100,100), colorBase = Color.rgb(35,35,35),origButtonTextSize = 35;
    public boolean temporary=false,isForeground=false;
    public int nButtonsX, nButtonsY, x, y, width, height; // as many buttons as this width divided by button interval in both dimensions
    public String topLabel;

    public ButtonComposite(int nButtonsX,int nButtonsY, int x, int y, int width, int height,String topLabel){
        this.nButtonsX = nButtonsX;
        this.nButtonsY = nButtonsY;
        this.x= x;
        // The grid starts 100 px lower and is 100 px shorter. For example, y 0 and height 1500
        // give a grid at y 100 that is 1400 tall.
        this.y = y+100; //adding 100 to y to accomodate top label
        this.width = width;
        this.height = height-100;
        this.topLabel = topLabel;
        // Called from the constructor, so an overriding initButtons runs before the subclass's own
        // fields and constructor body. It can rely only on the fields set above and this class's
        // initializers.
        initButtons();

    }
    public void setTopLabel(int textSize){
        PushButton topButton = new PushButton(topLabel, Color.rgb(110,110,110),Color.rgb(0,0,0),50);
        // The title fills the strip at the original y.
        topButton.setLocation(x,y-100);
        topButton.setSize(width,100);
        topButton.textSize = textSize;
        // The title is appended after the grid, so allButtons.get(0) stays the first grid button.
        allButtons.add(topButton);
    }
    public void setColors(int colorBase,int colorFlash){
        this.colorBase = colorBase;
        this.colorFlash = colorFlash;
        for(int i = 0;i < allButtons.size();i++){
            allButtons.get(i).currentColor = colorBase;
            allButtons.get(i).pressedColor = colorFlash;
            allButtons.get(i).backgroundColor = colorBase;
        }
    }
    public void activate(){
        for(int i = 0;i < allButtons.size();i++){
            // Toggles each button rather than showing it, so a second call hides them again.
            // isForeground is set only when the first button ends up visible, and this method
            // never clears it. An empty list fails at get(0).
            allButtons.get(i).hidden = !allButtons.get(i).hidden;
        }
        if(!allButtons.get(0).hidden) {
            isForeground = true;
        }
    }
    public void deActivate(){
        for(int i = 0;i < allButtons.size();i++){
            allButtons.get(i).hidden = true;
        }
        isForeground = false;
        renderButtonsIndefinitelyInert();
    }
    public void initButtons(){
        //the first thing to do is construct the buttons to the right size.
        //Make sure width is an integer multiple of intervals
        int buttonWidth = width / nButtonsX;
        // Integer division drops leftover pixels. For example, 1000 / 3 gives 333 with 1 px
        // unused.
        int buttonHeight = height / nButtonsY;

        //allButtons contains ALL pushbuttons of this composite
        allButtons = new ArrayList<PushButton>();
        int allButtonTextSize = origButtonTextSize;

        for (int i = 0; i < nButtonsX; i++) {
            for (int j = 0; j < nButtonsY; j++) {
                PushButton b = new PushButton("", colorFlash, colorBase, allButtonTextSize);
                b.setLocation(i * buttonWidth + x, j * buttonHeight + y);
                b.setSize(buttonWidth, buttonHeight);

                allButtons.add(b);
            }
        }
    }
    public void initButtonLabels(String[] labels){

        for(int i = 0;i < allButtons.size();i++){
            // labels needs at least allButtons.size() entries, so call this before setTopLabel
            // adds the title button.
            allButtons.get(i).setLabel(labels[i]);
        }
    }
    /*This should be overridden by each derived subclass*/
    public void initButtonFunctionality(){
    }
    /**
     * make all buttons in the composite indefinitely inert
     */
    public void renderButtonsIndefinitelyInert(){
        for(int i = 0;i < allButtons.size();i++){
            allButtons.get(i).makeIndefinitelyInert();
        }
    }
    public void renderButtonsTemporarilyInert(){
        for(int i = 0;i < allButtons.size();i++){
            allButtons.get(i).makeTemporarilyInert();
        }
    }
    public void setOutlineColors(int color){
        for(int i = 0;i < allButtons.size();i++){
            allButtons.get(i).outlineColor=color;
        }
    }


}
