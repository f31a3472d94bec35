package russ.forexgame.buts.forex_game.Utility;

/**
 * Template for the functionality of a push button
 */
public interface ButtonFunctionality {


    /**
     * Action run when the button is pressed.
     */
    public void onPress();


}
