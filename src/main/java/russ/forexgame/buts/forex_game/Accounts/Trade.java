/*
 * Records one position's entry, exit, chart indices, direction, lot size and spread, and works out
 * its result in pips when it is closed.
 */
package russ.forexgame.buts.forex_game.Accounts;

import java.io.Serializable;

public class Trade implements Serializable {

    public double entry;
    public double exit;
    double lotSize;
    public int entryIndex;
    public int exitIndex;
    public boolean buy;
    public double pipConstant;
    public double profit = 0;
    public double spreadPips;
    public boolean drawable = true;
    public Trade(double entry, double lotSize, int index, boolean buy, double spreadPips, double pipConstant) {
        this.entry = entry;
        this.lotSize = lotSize;
        this.entryIndex = index;
        this.buy = buy;
        this.pipConstant = pipConstant;
        this.spreadPips = spreadPips;
    }

    /**
     * Profit is in pips and ignores lotSize. A buy from 1.1000 to 1.1015 with pipConstant 0.0001
     * gives 15.
     */
    public void close(double exit, int index) {
        this.exit = exit;
        this.exitIndex = index;
        if (buy) {
            this.profit = (exit-this.entry)/this.pipConstant;
        }else if (!buy) {
            this.profit = (this.entry-exit)/this.pipConstant;
        }
    }
}
