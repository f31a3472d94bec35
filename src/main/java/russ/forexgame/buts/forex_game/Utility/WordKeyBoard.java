package russ.forexgame.buts.forex_game.Utility;

import android.graphics.Color;

import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Main.CreateAccountView;

/**
 * A keyboard that appears when the user enters the name of their newly created account
 *
 */
public class WordKeyBoard{

    /**
     * 30 keys in row-major order, 10 per row, indexed as j*nButtonsX+i in initButtons. The "ok"
     * slot at index 29 is never built as a key; enterButton fills that cell.
     */
    public String[] keys = {"Q","W","E","R","T","Y","U","I","O","P",
                            "A","S","D","F","G","H","J","K","L","-",
                            "Z","X","C","V","B","N","M",".","del","ok"};

    // Relevant aspects of the keyboard
    String name;
    String origName;

    public ButtonComposite keyPad;


    /**
     * Keyboard composed of buttons to enter your name onto the app
     * @param x Left most pixel of keyboard
     * @param y Top most pixel of keyboard
     * @param width Keyboard width
     * @param height Keyboard height
     * @param createAccountView View that receives the entered account name
     */
    public WordKeyBoard(int x,int y,int width,int height,CreateAccountView createAccountView){

        // enter strips the prefix "Name: " by origName's length, and del stops at it.
        name = "Name: ";
        origName = name;

        int nButtonsX = 10;
        int nButtonsY = 3;
        int buttonTextSize = 35;

        PushButton field = new PushButton(name,Color.rgb(50, 50, 50), Color.rgb(0, 100, 0), 70) {

            @Override
            public void onPress() {
                // Pressing the field clears the typed text back to the bare prefix.
                name = origName;
                setLabel(name);
            }
        };
        field.setLocation(x, height);
        field.setSize(width, 150);

        int buttonWidth = width/nButtonsX;
        int buttonHeight = (height-100)/nButtonsY;

        PushButton enterButton = new PushButton("enter",Color.rgb(20,70,10), Color.rgb(255,0,0), buttonTextSize) {

            @Override
            public void onPress() {
                setVisible();
                keyPad.renderButtonsIndefinitelyInert();
                keyPad.activate();
                // Strips the prefix; passes an empty string if nothing was typed.
                createAccountView.triggerAccountBalanceForm(name.substring(origName.length()));
            }
        };

        // Placed in the last column of the third row, the cell initButtons leaves empty.
        enterButton.setLocation(buttonWidth*9+x, buttonHeight*2+(y+100));
        enterButton.setSize(buttonWidth, buttonHeight);

        keyPad = new ButtonComposite(nButtonsX,nButtonsY,x,y,width,height,"Enter account name: ") {

            @Override
            public void initButtons(){

                int buttonWidth = width/nButtonsX;
                int buttonHeight = (height)/nButtonsY;

                allButtons = new ArrayList<>();

                int allButtonTextSize = origButtonTextSize*2;

                for (int i = 0; i< nButtonsX; i++){
                    for (int j = 0; j< nButtonsY; j++){

                        if (keys[j*nButtonsX+i].equals("del")){
                            PushButton b = new PushButton(keys[j*nButtonsX+i],colorFlash,colorBase,allButtonTextSize) {



                                @Override
                                public void onPress() {
                                    // Deletion stops at the prefix, so "Name: " itself can never
                                    // be erased.
                                    if (name.length()>origName.length()) {
                                        name = name.substring(0, name.length() - 1);
                                        field.setLabel(name);
                                    }
                                }
                            };
                            b.setLocation(x + i * buttonWidth,y+j*buttonHeight);
                            b.setSize(buttonWidth,buttonHeight);

                            allButtons.add(b);
                        }
                        else {
                            // Skips the last cell (the "ok" key), which enterButton occupies.
                            if (i<nButtonsX-1 || j<nButtonsY-1) {
                                PushButton b = new PushButton(keys[j * nButtonsX + i], colorFlash, colorBase, allButtonTextSize) {


                                    @Override
                                    public void onPress() {

                                        // currentLabel is this key's letter, so each press appends
                                        // one character.
                                        name = name + currentLabel;
                                        field.setLabel(name);

                                    }
                                };

                                b.setLocation(x + i * buttonWidth, y + j * buttonHeight);
                                b.setSize(buttonWidth, buttonHeight);

                                allButtons.add(b);
                            }
                        }

                    }
                }

            }

        };
        // The field and enter button join the key list so they are drawn and hit-tested along with
        // the keys.
        keyPad.allButtons.add(field);
        keyPad.allButtons.add(enterButton);
        keyPad.setTopLabel(70);
        keyPad.renderButtonsIndefinitelyInert();



    }

    public void setVisible(){
        keyPad.activate();
    }


}
