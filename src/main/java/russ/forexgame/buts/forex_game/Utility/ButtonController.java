/*
 * Sets the small top text on game-screen push buttons from the current trade settings in a
 * TradeTracker. The constructor keeps references to the tracker and to the button list. Each
 * drawTopTexts call reads both afresh, so the texts match whatever the tracker holds at that
 * moment.
 */
package russ.forexgame.buts.forex_game.Utility;

import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Accounts.TradeTracker;
import russ.forexgame.buts.forex_game.Main.DrawView;

public class ButtonController {
    public  TradeTracker tradeTracker;
    DrawView drawView;
    ArrayList<PushButton> pushButtons;

    /**
     * displays important trade values near their respective PushButtons
     */
    public ButtonController(TradeTracker tracker,ArrayList<PushButton> pushButts,DrawView drawV){
        // Stores the caller's list itself, so buttons added to it later are also labelled.
        tradeTracker = tracker;
        pushButtons = pushButts;
        drawView = drawV;
    }
    /**
     * Buttons are matched by exact label text; buttons with labels not listed here keep their top
     * text unchanged.
     */
    public void drawTopTexts(){
        // each button must know which account item it is supposed to represent data from
        for (int i = 0; i < pushButtons.size(); i++) {
            if(pushButtons.get(i).label.equals("increase leverage")){
                // Shows the leverage one step up: e.g. leverageIndex 2 shows leverages[3] followed
                // by :1. At the last index a fixed max text is shown instead, so leverageIndex
                // must stay within 0 to leverages.length - 1.
                if(tradeTracker.leverageIndex == tradeTracker.leverages.length-1){
                    pushButtons.get(i).setTopText("max(400:1)",30);
                }
                else {
                    pushButtons.get(i).setTopText(Integer.toString(tradeTracker.leverages[tradeTracker.leverageIndex + 1])+ ":1",30);
                }
            }
            else if(pushButtons.get(i).label.equals("decrease leverage")){
                if(tradeTracker.leverageIndex == 0){
                    pushButtons.get(i).setTopText("min(1:1)",30);
                }
                else {
                    pushButtons.get(i).setTopText(Integer.toString(tradeTracker.leverages[tradeTracker.leverageIndex-1])+ ":1",30);
                }
            }
            else if(pushButtons.get(i).label.equals("select currency")){
                pushButtons.get(i).setTopText("",30);
            }
            else if(pushButtons.get(i).label.equals("auto take profit")){
                // value could be 0 (has not been set yet), this must be treated as 'n/a'
                if(tradeTracker.takeProfit != 0){
                    // Converts the price distance to pips at 10000 per unit, with one decimal:
                    // takeProfit 0.0025 shows 25.0pips.
                    pushButtons.get(i).setTopText(String.format("%.1f",tradeTracker.takeProfit*10000)+"pips",30);
                }
                else{
                    pushButtons.get(i).setTopText("n/a",35);
                }
            }
            else if(pushButtons.get(i).label.equals("auto stop loss")){
                // value could be 0 (has not been set yet), this must be treated as 'n/a'
                if(tradeTracker.stopLoss != 0){
                    pushButtons.get(i).setTopText(String.format("%.1f", tradeTracker.stopLoss*10000) + "pips",30);
                }
                else{
                    pushButtons.get(i).setTopText("n/a",35);
                }
            }
            else if(pushButtons.get(i).label.equals("select timeslot")){
                pushButtons.get(i).setTopText("",35);
            }
            else if(pushButtons.get(i).label.equals("randomize")){
                pushButtons.get(i).setTopText("",30);
            }
            else if(pushButtons.get(i).label.equals("trade news")){
                pushButtons.get(i).setTopText("",30);
            }
        }


    }
}
