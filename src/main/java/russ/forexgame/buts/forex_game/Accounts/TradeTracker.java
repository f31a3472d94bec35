/*
 * Holds the live trading state for one account and currency. updateDirection opens or closes
 * positions from player input. feedInput is called for each price point: it updates unrealised
 * profit and closes positions that pass take profit or stop loss. Both methods end by copying
 * equity into the ForexAccount. When every direction passed in is +1 or -1, openTrades holds
 * positions on one side only. Closing always takes the last element, so the most recently opened
 * position is closed first.
 */
package russ.forexgame.buts.forex_game.Accounts;

import java.io.Serializable;
import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Containers.ForexDataPoint;

public class TradeTracker implements Serializable {
    /**
     * This is the signed number of open positions, positive for buys and negative for sells, as
     * long as every direction passed in is +1 or -1.
     */
    public int tradeWeight = 0;
    public double upl = 0;
    public ArrayList<ArrayList<ForexDataPoint>> epochPoints;
    public ArrayList<Trade> openTrades = new ArrayList<Trade>();
    public int leverageIndex = 0;
    /**
     * leverageIndex picks a multiple from this array. A new trade's lot size is equity times that
     * multiple.
     */
    public int[] leverages = {1, 5, 10, 25, 50, 75, 100,150,200,250,300,400};
    public int pointsPerMinute = 1;
    public ForexAccount forexAccount;
    /**
     * Both limits are price distances, not pips. setTakeProfit and setStopLoss convert pips by
     * multiplying by 0.0001.
     */
    public double takeProfit = 0.0005;
    public double stopLoss = 0.0015;
    public double equity;
    public boolean uplActive = true;
    public double pipConstant = 0.0001;
    public double spread = 0.0001;
    public ArrayList<Trade> allTrades = new ArrayList<Trade>();
    public String currency;
    public TradeTracker(ForexAccount account, String currency) {
        this.currency = currency;
        this.forexAccount = account;
        equity = account.equity;
        System.out.println("creating new trade tracker, currency = "+ currency);
        // If no currency matches, pipConstant and spread keep their field defaults.
        for (int i=0; i<ForexConstants.currencies.length; i++) {
            System.out.println("comparing " + ForexConstants.currencies[i] + " with "+ currency);
            if (currency.equals(ForexConstants.currencies[i])) {
                this.pipConstant = ForexConstants.spreads[i][1];
                this.spread = ForexConstants.spreads[i][0];
            }
        }

        System.out.println("creating new trade tracker, currency = "+ currency+ " pipConstant = "+pipConstant);
    }



    public void updateDirection(int direction, double price, int index) {
        // a positive direction is a buy, -1 is a sell

        double negFac = -1;
        if (direction>0) {
            negFac = 1;
        }
        // The entry price is moved against the trader by the spread: up for a buy, down for a
        // sell. For example, price 1.1000 with spread 1 and pipConstant 0.0001 gives a buy entry
        // of 1.1001.
        if (tradeWeight==0) {
            // first trade
            openTrades.add(new Trade((price + (negFac * spread * pipConstant)), equity*leverages[leverageIndex], index, (direction>0), spread, pipConstant));
            tradeWeight+=direction;
        }else if(tradeWeight>0) {
            // trade with positive tradeWeight
            tradeWeight+=direction;
            if (direction==1) {
                // add another trade
                openTrades.add(new Trade((price + (negFac * spread * pipConstant)), equity*leverages[leverageIndex], index, (direction>0), spread, pipConstant));
            }else if (direction==-1) {
                // close a trade
                this.equity += ((((price - openTrades.get(openTrades.size()-1).entry))/(pipConstant/0.0001))*openTrades.get(openTrades.size()-1).lotSize);
                openTrades.get(openTrades.size()-1).close(price, index);
                allTrades.add(openTrades.get(openTrades.size()-1));
                forexAccount.addTrade(allTrades.get(allTrades.size()-1));
                openTrades.remove(openTrades.size()-1);

            }
        }else if (tradeWeight<0) {
            tradeWeight+=direction;
            if (direction==1) {
                // close a trade
                this.equity += ((((openTrades.get(openTrades.size()-1).entry)-price)/(pipConstant/0.0001))*openTrades.get(openTrades.size()-1).lotSize);
                openTrades.get(openTrades.size()-1).close(price, index);
                allTrades.add(openTrades.get(openTrades.size()-1));
                forexAccount.addTrade(allTrades.get(allTrades.size()-1));
                openTrades.remove(openTrades.size()-1);

            }else if (direction==-1) {
                // add another trade
                openTrades.add(new Trade((price + (negFac * spread * pipConstant)), equity*leverages[leverageIndex], index, (direction>0), spread, pipConstant));

            }
        }
        updateAccount();
    }

    /**
     * Expects one call per price point. Each call counts one minute on the account, rebuilds upl
     * from zero over the open positions and closes any position that has passed a limit.
     */
    public void feedInput(double price, int index) {
        forexAccount.minuteCounter++;

        this.upl = 0;
        double windowSize = (equity*leverages[leverageIndex])/10000;

        double currentTradeDifference;

        // Iterates from the end. closeBuy and closeSell close the last element of openTrades, so
        // a trade that hits its limit is moved to the end first.
        for (int j=openTrades.size()-1; j>-1 ; j--) {
            if (tradeWeight>0){
                // Example: with stopLoss 0.0015, a buy entered at 1.1000 with the price now at
                // 1.0984 gives -0.0016. That is below -0.0015, so the trade closes.
                currentTradeDifference = ((price-openTrades.get(j).entry)/(pipConstant/0.0001));
                if ((currentTradeDifference>takeProfit)||(currentTradeDifference<-stopLoss)){
                    // close profitable or insecure long positions
                    openTrades.add(openTrades.remove(j));
                    closeBuy(price, index);
                }else{
                    this.upl += (((price-openTrades.get(j).entry)/(pipConstant/0.0001)*openTrades.get(j).lotSize));
                }
            }else if (tradeWeight<0){
                currentTradeDifference = (((openTrades.get(j).entry)-price)/(pipConstant/0.0001));
                if ((currentTradeDifference>takeProfit)||(currentTradeDifference<-stopLoss)){
                    // close profitable or insecure short positions
                    openTrades.add(openTrades.remove(j));
                    closeSell(price, index);
                }else{
                    this.upl += (((openTrades.get(j).entry-price)/(pipConstant/0.0001)*openTrades.get(j).lotSize));
                }
            }
        }
        updateAccount();
    }

    /**
     * Settles the trade the same way as the closing branch of updateDirection, then moves
     * tradeWeight one step back toward zero. The caller must first put the trade to close at the
     * end of openTrades.
     */
    public void closeSell(double price, int index) {
        this.equity += ((((openTrades.get(openTrades.size()-1).entry)-price)/(pipConstant/0.0001))*openTrades.get(openTrades.size()-1).lotSize);
        openTrades.get(openTrades.size()-1).close(price, index);
        allTrades.add(openTrades.get(openTrades.size()-1));
        forexAccount.addTrade(allTrades.get(allTrades.size()-1));
        openTrades.remove(openTrades.size()-1);
        tradeWeight++;
    }
    public void closeBuy(double price, int index) {
        this.equity += ((((price-openTrades.get(openTrades.size()-1).entry))/(pipConstant/0.0001))*openTrades.get(openTrades.size()-1).lotSize);
        openTrades.get(openTrades.size()-1).close(price, index);
        allTrades.add(openTrades.get(openTrades.size()-1));
        forexAccount.addTrade(allTrades.get(allTrades.size()-1));
        openTrades.remove(openTrades.size()-1);
        tradeWeight--;
    }

    /**
     * The account's equity holds only realised profit. Unrealised upl is added only in
     * ForexAccount.prepareToSave.
     */
    public void updateAccount() {
        forexAccount.equity = this.equity;
    }
    /**
     * Keeps the index between 0 and leverages.length-1, and copies it into the account so that it
     * gets saved.
     */
    public void increaseLeverage() {
        if (leverageIndex<leverages.length-1) {
            leverageIndex++;
            forexAccount.leverageIndex = leverageIndex;
        }
    }
    public void decreaseLeverage() {
        if (leverageIndex>0) {
            leverageIndex--;
            forexAccount.leverageIndex = leverageIndex;
        }
    }
    /**
     * Takes a value in pips and stores a price distance, the unit feedInput compares against. For
     * example, 15 becomes 0.0015.
     */
    public void setStopLoss(double stopLoss) {
        this.stopLoss = 0.0001 * stopLoss;
        forexAccount.stopLoss = this.stopLoss;
    }
    public void setTakeProfit(double takeProfit) {
        this.takeProfit = 0.0001 * takeProfit;
        forexAccount.takeProfit = this.takeProfit;
    }


    /**
     * Open trades have not been closed, so their exitIndex is still the int default of 0.
     */
    public ArrayList<int[]> getOpenTradeIndices() {
        // return list of indices of open trades, for drawing on the graph
        ArrayList<int[]> openTradeIndices = new ArrayList<int[]>();
        for (int i=0; i<openTrades.size(); i++) {
            int[] indices = new int[]{openTrades.get(i).entryIndex, openTrades.get(i).exitIndex};
            openTradeIndices.add(indices);
        }
        return openTradeIndices;
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes also change the
     * tracker's list.
     */
    public ArrayList<Trade> getClosedTrades() {
        return allTrades;
    }
}
