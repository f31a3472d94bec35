/*
 * Builds a numeric keypad for entering a stop loss or take profit in pips and passing it to a
 * TradeTracker. init lays out twelve keys in a 3 by 4 grid plus a display strip below them. Digit
 * and point keys append to the display's label, tapping the display clears it, and SET parses the
 * label and hands the number to the tracker. Every key starts hidden; setAllKeys flips visibility,
 * so one call shows the keypad and a successful SET hides it again. The boolean passed to the
 * constructor chooses which tracker setter SET uses and which hint sits above the display.
 */
package russ.forexgame.buts.forex_game.Utility;

import android.graphics.Color;

import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Accounts.TradeTracker;

public class KeyBoard {
    String numberString = "";
    /**
     * True sends SET to setStopLoss, false to setTakeProfit; it is read when SET is pressed, not
     * fixed at init.
     */
    boolean stopLossKeyBoard = false;
    /**
     * Twelve keys in row order (1 2 3, 4 5 6, 7 8 9, 0 . SET), then the display at index 12.
     */
    public ArrayList<PushButton> keys = new ArrayList<PushButton>();
    int x,y,width,height;


    public  TradeTracker tradeTracker;

    /**
     * creates a KeyBoard to the specified size at position x,y
     * either stopLossKeyBoard or takeProfitKeyBoard
     */
    public KeyBoard(int x, int y, int width, int height, TradeTracker tradeTracker,boolean stopLossKeyboard){


        this.x = x;
        this.y = y;
        this.width = width;

        this.height = height;
        this.tradeTracker = tradeTracker;
        stopLossKeyBoard = stopLossKeyboard;

        init();
    }
    /**
     * Each key is a third of width and a quarter of height, so the four key rows fill the given
     * height and the display sits in a fifth row below it: width 300 and height 400 give 100 by
     * 100 keys and a display at y + 400. init only appends to keys, so calling it again would add
     * a second set.
     */
    public void init(){
        int buttonWidth = width / 3;
        int buttonHeight = height / 4;
        int buttonTextSize = 50;

        // Final so the key handlers can capture it. numberString is empty when the constructor
        // runs init, so the label starts as a single space; Double.parseDouble trims that away,
        // and typing 2 then 5 gives " 25", which parses as 25.0.
        final PushButton screen = new PushButton(" " + numberString, Color.rgb(0, 0, 0), Color.rgb(100,0,0), 60){
            @Override
            public void onPress() {
                // Clearing leaves an empty label, which SET cannot parse until a digit is typed.
                setLabel("");
            }
        };
        screen.setLocation(x,y+buttonHeight*4);
        screen.setSize(buttonWidth*3,buttonHeight);
        if(stopLossKeyBoard){
            screen.setTopText("stop loss in pips: (tap to reset)",20);
        }else{
            screen.setTopText("take profit in pips: (tap to reset)",20);
        }

        PushButton one = new PushButton("1", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize) {

            @Override
            public void onPress(){
                // Digits append to the display's current label with no length or format limit, so
                // several points can be typed; SET then fails to parse the text.
                screen.setLabel(screen.currentLabel+"1");
            }

        };
        one.setLocation(x, y);
        one.setSize(buttonWidth,buttonHeight);

        PushButton two = new PushButton("2", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){

            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + "2");
            }

        };
        two.setLocation(x+buttonWidth, y);
        two.setSize(buttonWidth,buttonHeight);

        PushButton three = new PushButton("3", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){

            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + "3");
            }

        };
        three.setLocation(x+buttonWidth*2, y);
        three.setSize(buttonWidth,buttonHeight);

        PushButton four = new PushButton("4", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){
            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + "4");
            }

        };
        four.setLocation(x, y+buttonHeight);
        four.setSize(buttonWidth,buttonHeight);

        PushButton five = new PushButton("5", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){
            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + "5");
            }

        };
        five.setLocation(x+buttonWidth, y+buttonHeight);
        five.setSize(buttonWidth,buttonHeight);

        PushButton six = new PushButton("6", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){
            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + "6");
            }

        };
        six.setLocation(x+buttonWidth*2, y+buttonHeight);
        six.setSize(buttonWidth,buttonHeight);

        PushButton seven = new PushButton("7", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){
            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + "7");
            }

        };
        seven.setLocation(x, y+buttonHeight*2);
        seven.setSize(buttonWidth,buttonHeight);

        PushButton eight = new PushButton("8", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){
            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + "8");
            }

        };
        eight.setLocation(x+buttonWidth, y+buttonHeight*2);
        eight.setSize(buttonWidth,buttonHeight);

        PushButton nine = new PushButton("9", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){
            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + "9");
            }

        };
        nine.setLocation(x+buttonWidth*2, y+buttonHeight*2);
        nine.setSize(buttonWidth,buttonHeight);

        PushButton zero = new PushButton("0", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){
            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + "0");
            }

        };
        zero.setLocation(x, y+buttonHeight*3);
        zero.setSize(buttonWidth,buttonHeight);

        PushButton point = new PushButton(".", Color.rgb(25, 25, 25), Color.rgb(100,100,100), buttonTextSize){
            @Override
            public void onPress(){
                screen.setLabel(screen.currentLabel + ".");
            }

        };
        point.setLocation(x+buttonWidth, y+buttonHeight*3);
        point.setSize(buttonWidth,buttonHeight);

        PushButton close = new PushButton("SET", Color.rgb(25, 25, 25), Color.rgb(100,100,100), 25){
            @Override
            public void onPress(){
                // Parse failures, from an empty label or text like 1.2.3, land in the catch:
                // numberString is reset, while the display keeps its text and the keypad stays
                // visible.
                if(stopLossKeyBoard){
                    try {
                        tradeTracker.setStopLoss(Double.parseDouble(screen.currentLabel));
                        // Hides the keypad only after the setter returns without throwing; the
                        // display keeps the entered text for the next time the keypad opens.
                        setAllKeys();
                    }catch(Exception e){
                        numberString = "";
                    }
                }else{
                    try {
                        tradeTracker.setTakeProfit(Double.parseDouble(screen.currentLabel));
                        setAllKeys();
                    }catch(Exception e){
                        numberString = "";
                    }
                }

            }

        };

        close.setLocation(x+buttonWidth*2, y+buttonHeight*3);
        close.setSize(buttonWidth,buttonHeight);


        keys.add(one);
        keys.add(two);
        keys.add(three);

        keys.add(four);
        keys.add(five);
        keys.add(six);

        keys.add(seven);
        keys.add(eight);
        keys.add(nine);

        keys.add(zero);
        keys.add(point);
        keys.add(close);

        // Added last so it sits at the end of keys, after the twelve grid keys.
        keys.add(screen);

        // Everything starts hidden; the first setAllKeys call reveals the keypad.
        for(int i = 0;i < keys.size();i++){
            keys.get(i).hidden = true;
        }

    }
    /**
     * Flips each key's hidden flag on its own rather than setting one shared state, so it relies
     * on all keys having the same visibility, as init leaves them.
     */
    public void setAllKeys(){
        for(int i = 0;i < keys.size();i++){
            if(!keys.get(i).hidden){
                keys.get(i).hidden = true;
            }else{
                keys.get(i).hidden = false;
            }
        }
    }
}
