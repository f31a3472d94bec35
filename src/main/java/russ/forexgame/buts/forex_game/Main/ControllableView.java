/*
 * Implemented by screens that expose their touchable push buttons as one list.
 */
package russ.forexgame.buts.forex_game.Main;

import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Utility.PushButton;

public interface ControllableView {
    ArrayList<PushButton> getPushButtons();

}
