package russ.forexgame.buts.forex_game.Utility;

import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Containers.ForexDataPoint;

/**
 * Provides access to methods used throughout the application
 *
 */
public class Primitives {

    /**
     * Takes a list of forex data points and returns the maximum value of the highs of the
     * data points in that list.
     * @param points List of forex data points
     * @return Maximum double
     */
    public static double max(ArrayList<ForexDataPoint> points,int minInd ,int maxInd){
        // Starts at -Double.MAX_VALUE because Double.MIN_VALUE is positive, so any high replaces
        // it. An empty range (minInd >= maxInd) returns -Double.MAX_VALUE.
        double max = -Double.MAX_VALUE;
        for (int i=minInd;i<maxInd;i++){
            if (points.get(i).high>max){
                max=points.get(i).high;
            }
        }
        return max;
    }

    /**
     * Takes a list of forex data points and returns the minimum value of the lows of the
     * data points in that list.
     * @param points List of forex data points
     * @return Minimum double
     */
    public static double min(ArrayList<ForexDataPoint> points,int minInd ,int maxInd){
        // An empty range (minInd >= maxInd) returns Double.MAX_VALUE. Indices are half-open, from
        // minInd up to but not including maxInd.
        double min = Double.MAX_VALUE;
        for (int i=minInd;i<maxInd;i++){
            if (points.get(i).low<min){
                min=points.get(i).low;
            }
        }
        return min;
    }

    /**
     * Returns a random walk time series of the specified length
     * @param nPoints Number of time points
     * @return List of doubles of random time series
     */
    public static ArrayList<Double> getRandomTimeSeries(int nPoints){
        ArrayList<Double> randomTimes = new ArrayList<>();
        // The first value lies in [0, 1). Each later step adds an offset in [-0.5, 0.5), so with
        // nPoints of 1 or less the list holds one value.
        randomTimes.add(Math.random());
        for (int i=1;i<nPoints;i++){
            randomTimes.add(randomTimes.get(i-1) + Math.random() - .5);
        }
        return randomTimes;
    }

    /**
     * Gets maximum value of a time series array list of doubles
     * @param input Time series values
     * @param start First index, inclusive
     * @param end Last index, exclusive
     * @return Maximum value in the range
     */
    public static double arrayListMax(ArrayList<Double> input,int start, int end){
        // An empty range returns -Double.MAX_VALUE, so callers must check start < end.
        double max = -Double.MAX_VALUE;
        for (int i=start;i<end;i++){
            if (input.get(i)>max){
                max=input.get(i);
            }
        }
        return max;
    }

    /**
     * Gets minimum value of a time series array list of doubles
     * @param input Time series values
     * @param start First index, inclusive
     * @param end Last index, exclusive
     * @return Minimum value in the range
     */
    public static double arrayListMin(ArrayList<Double> input,int start, int end){
        // An empty range returns Double.MAX_VALUE, so callers must check start < end.
        double min = Double.MAX_VALUE;
        for (int i=start;i<end;i++){
            if (input.get(i)<min){
                min=input.get(i);
            }
        }
        return min;
    }


}
