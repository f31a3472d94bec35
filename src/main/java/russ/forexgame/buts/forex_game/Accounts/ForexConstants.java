/*
 * Static settings for the game: window lengths, the labels offered as time slots, the list of
 * tradable currencies with a matching spread table, and a generator of random-walk candles.
 * TradeTracker finds a currency's position in currencies and reads the same row of spreads, so the
 * two arrays must stay the same length and in the same order.
 */
package russ.forexgame.buts.forex_game.Accounts;

import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Containers.ForexDataPoint;

public class ForexConstants {
    public static int preTimeslotLength = 20;

    public static int postTimeslotLength = 20;

    public static int preNewsLength = 20;

    public static int postNewsLength = 99;

    public static String[] timeSlots = new String[]{"00:00-00:59", "01:00-01:59","02:00-02:59","03:00-03:59","04:00-04:59 (Sydney Close)","05:00-05:59","06:00-06:59 (Frankfurt Open)","06:00-06:59 (Tokyo Close)","07:00-07:59 (London Open)","08:00-08:59","09:00-09:59","10:00-10:59","11:00-11:59","12:00-12:59 (New York Open)","13:00-13:59 (Frankfurt Close)","14:00-14:59 (London Close)","15:00-15:59","16:00-16:59","17:00-17:59","18:00-18:59","19:00-19:59 (New York Close)","20:00-20:59","21:00-21:59 (Sydney Open)","22:00-22:59","23:00-23:59 (Tokyo Open)", "ALL (trade continuous data)"};

    public static String[] currencies = new String[]{"random noise", "AUDJPY", "AUDUSD", "CADJPY", "CHFJPY", "EURCAD", "EURCHF", "EURGBP", "EURJPY", "EURUSD", "GBPJPY", "GBPUSD", "NZDUSD", "USDCAD", "USDCHF", "USDJPY"};

    /**
     * Each row is {spread in pips, pip size}. TradeTracker reads index 0 as spread and index 1 as
     * pipConstant for the currency at the same index in currencies.
     */
    public static double[][] spreads = new double[][]{{1,0.0001}, {1,0.01},{0.9, 0.0001},{1, 0.01},{1.5, 0.01},{1.8, 0.0001},{1, 0.0001},{1, 0.0001},{0.6, 0.01},{0.4, 0.0001},{2, 0.01},{1, 0.0001},{1, 0.0001},{1, 0.0001},{1.2, 0.0001},{0.4, 0.01}};

    /**
     * Builds a random-walk series of size candles. A size below 1 still returns the single first
     * candle.
     */
    public static  ArrayList<ForexDataPoint> getRandomData(int size) {
        ArrayList<ForexDataPoint> randomData = new ArrayList<ForexDataPoint> ();
        double randopen1 = Math.random();
        // The close moves away from the open by a uniform amount in [-0.5, 0.5). The high goes
        // above the larger of open and close, and the low goes below the smaller.
        double randclose1 = (Math.random() + randopen1)-0.5;
        double randhigh1;
        double randlow1;
        if (randopen1>randclose1) {
            randhigh1 = Math.random() + randopen1;
            randlow1 = randclose1 - Math.random();
        }else{
            randhigh1 = Math.random() + randclose1;
            randlow1 = randopen1 - Math.random();
        }
        randomData.add(new ForexDataPoint(0,0,0,0,0,0,randopen1, randhigh1, randlow1, randclose1, 0));
        double randopen;
        double randclose;
        double randhigh;
        double randlow;
        for (int i=1; i<size; i++) {
            // Each candle opens at the previous close, so the series has no gaps. The wicks use
            // U/(3U+2), which stays in [0, 0.5).
            randopen = randomData.get(i-1).close;
            randclose = (Math.random() + randopen)-0.5;
            if (randopen>randclose) {
                randhigh = ((Math.random()/(3*Math.random()+2))+randopen);
                randlow = randclose - (Math.random()/(3*Math.random()+2));
            }else{
                randhigh = ((Math.random()/(3*Math.random()+2))+randclose);
                randlow = randopen - (Math.random()/(3*Math.random()+2));
            }
            randomData.add(new ForexDataPoint(0,0,0,0,0,0,randopen, randhigh, randlow, randclose, 0));
        }
        for (int i=0; i<randomData.size(); i++) {
            // Rescales the raw values to sit near 1.0. For example, a raw 0.5 becomes 1.0005, and
            // each step between candles becomes at most 0.0005.
            randomData.get(i).open = (randomData.get(i).open+1000)/1000.0;
            randomData.get(i).high = (randomData.get(i).high+1000)/1000.0;
            randomData.get(i).low = (randomData.get(i).low+1000)/1000.0;
            randomData.get(i).close = (randomData.get(i).close+1000)/1000.0;
        }
        return randomData;
    }



}
