/*
 * Keeps one player's trading statistics, saved settings, equity and news list in a serializable
 * object. A TradeTracker sends each closed trade in through addTrade and copies its equity across
 * after every step. recalculateAccountSummary turns minuteCounter, equity and allTrades into rates
 * and averages. Around saving, prepareToSave copies leverage, stop loss and take profit out of the
 * tracker and adds its unrealised profit to equity. After loading,
 * restoreLoadedSettingsToTradeTracker pushes those settings back.
 */
package russ.forexgame.buts.forex_game.Accounts;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import russ.forexgame.buts.forex_game.GetData.LoadAssetCSV;

public class ForexAccount implements Serializable {
    // holds the account's trading stats and settings.
    // tradeTracker holds the data required to keep drawing the chart, ie trades plus leverage settings etc
    public int numberOfTrades = 0;
    public int numberWinningTrades = 0;
    public double hoursElapsed = 0;
    public double hourlyProfit = 0;
    public double yearlyProfit = 0;
    public double percentageWinningTrades = 0;
    public double pipsUsedOnSpread = 0;
    public double yearlyROI = 0;
    public double hourlyROI = 0;
    public double averageWin=0;
    public double averageLoss=0;
    public ArrayList<Trade> allTrades = new ArrayList<Trade>();

    public TradeTracker tradeTracker;
    public String timeSlot = "TRADE ALL TIMES";
    public int leverageIndex = 0;
    public double stopLoss = 0;
    public double takeProfit = 0;
    public int minuteCounter = 0;
    public String accountName;
    public String currency;
    public double equity;
    public double startingEquity;
    public String currentDataFile;
    public ArrayList<String> newsItems;

    public ForexAccount(String name, double equity, String currency) {
        this.accountName = name;
        this.equity = equity;
        this.startingEquity = equity;
        this.currency = currency;
        System.out.println("forex account created " + currency);
    }
    public void recalculateAccountSummary() {
        // This is integer division, so 90 minutes gives 1.0, not 1.5.
        hoursElapsed = minuteCounter/60;
        // With no trades this is 0/0 and gives NaN. The result is a fraction, so 3 wins out of 4
        // trades gives 0.75, not 75.
        percentageWinningTrades = ((double)numberWinningTrades/numberOfTrades);
        // With minuteCounter at 0, these divisions by zero give Infinity or NaN rather than
        // throwing. 525600 is the number of minutes in a 365-day year.
        hourlyProfit = (equity-startingEquity)/(minuteCounter/60.0);
        yearlyProfit = (equity-startingEquity)/(minuteCounter/525600.0);
        yearlyROI = (yearlyProfit/startingEquity);
        hourlyROI = (hourlyProfit/startingEquity);
        double totalWin = 0;
        int winCount = 0;
        double totalLoss = 0;
        int lossCount = 0;
        Trade trade;
        for (int i=0; i<allTrades.size(); i++) {
            trade = allTrades.get(i);
            // A trade with a profit of exactly zero counts as neither a win nor a loss. Losses add
            // up negative profits, so averageLoss comes out negative or zero.
            if (trade.profit>0) {
                totalWin += trade.profit;
                winCount ++;
            }else if (trade.profit<0) {
                totalLoss += trade.profit;
                lossCount ++;
            }

        }
        if (winCount>0) {
            averageWin = totalWin/winCount;
        }else{
            averageWin = 0;
        }
        if (lossCount>0) {
            averageLoss = totalLoss/lossCount;
        }else{
            averageLoss = 0;
        }
    }

    /**
     * TradeTracker calls this after closing a trade, so each trade arrives with its profit already
     * set.
     */
    public void addTrade(Trade trade) {
        allTrades.add(trade);
        if (trade.profit>0) {
            numberWinningTrades++;
        }
        numberOfTrades++;
        pipsUsedOnSpread += trade.spreadPips;
    }

    public void restoreLoadedSettingsToTradeTracker() {
        if (tradeTracker!=null) {
            tradeTracker.leverageIndex = leverageIndex;
            tradeTracker.stopLoss = stopLoss;
            tradeTracker.takeProfit = takeProfit;
        }
    }

    public void prepareToSave(){
        if (tradeTracker!=null) {
            leverageIndex = tradeTracker.leverageIndex;
            stopLoss = tradeTracker.stopLoss;
            takeProfit = tradeTracker.takeProfit;
            // Unrealised profit on trades that are still open is added into equity, so the saved
            // equity includes their current value.
            equity+=tradeTracker.upl;
        }
    }

    public void setNewsItems(Context context, String currencyPair) {
        this.newsItems = LoadAssetCSV.loadNewsEvents(context, currencyPair);
    }
}
