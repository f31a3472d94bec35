package russ.forexgame.buts.forex_game.Accounts;

import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Containers.ForexDataPoint;

public class FindTimeslot {
    // finds points matching the timeSlot given in the arg. returns list of sublists. each sublist
    // consists of the points around one matching time, arranged from earliest to latest
    public static  ArrayList<ArrayList<ForexDataPoint>> findTimes(ArrayList<ForexDataPoint> inputPoints, String timeSlot, int nTimePoints, int nTimesBack) {
        ArrayList<ArrayList<ForexDataPoint>> epochPoints = new ArrayList<ArrayList<ForexDataPoint>>();
        // Bounds keep every window inside the list, so matches in the first nTimesBack+1 points or
        // the last nTimePoints+1 points are skipped.
        for (int i=nTimesBack+1; i<inputPoints.size()-(nTimePoints+1);i++) {

            if (inputPoints.get(i).timeString.equals(timeSlot)){

                epochPoints.add(new ArrayList<ForexDataPoint>());
                // Each sublist has nTimesBack+nTimePoints points, with the match at position
                // nTimesBack. For example, nTimesBack=2, nTimePoints=3 and a match at i=5 give
                // points 3..7.
                for (int j = 0-nTimesBack; j < nTimePoints; j++)
                    epochPoints.get(epochPoints.size()-1).add(inputPoints.get(i + j));
            }
        }
        return epochPoints;
    }



}
