package russ.forexgame.buts.forex_game.Main;

/**
 * Implemented by views that can show a colored message for a time set by msgDuration.
 */
public interface PostableCanvas{
    // When message should just be permanently drawn on canvas, set msgCountDown as per usual to a really high number
    public void displayMessage(String msg,int color, int msgDuration);
}
