/*
 * Wraps a list of forex data points in a Serializable holder; because the list field is transient,
 * Java serialization skips it.
 */
package russ.forexgame.buts.forex_game.Containers;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrencyDataHolder implements Serializable{

    transient ArrayList<ForexDataPoint> data;

    public CurrencyDataHolder(ArrayList<ForexDataPoint> data) {
        this.data = data;
    }
    public ArrayList<ForexDataPoint> getData() {return data;}
}
