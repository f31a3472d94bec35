/*
 * Reads text files from the app's assets line by line, turning each line into a ForexDataPoint, a
 * raw string or space-split tokens. The instance methods store their results in public fields that
 * callers read afterwards, so the Context must be set first, and each read replaces only its own
 * field. loadNewsEvents is static and returns its list directly. Read errors are printed and
 * swallowed, which leaves whatever lines were parsed before the failure.
 */
package russ.forexgame.buts.forex_game.GetData;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import russ.forexgame.buts.forex_game.Containers.ForexDataPoint;

public class LoadAssetCSV {


    /**
     * Supplies the AssetManager for every instance read.
     */
    Context c;

    public ArrayList<ForexDataPoint> forexDataPoints;
    public ArrayList<ArrayList<ForexDataPoint>> forexNewsDataPoints;
    public ArrayList<String[]> newsEventStats;


    public LoadAssetCSV(Context c) {
        this.c = c;
    }
    /**
     * Passing -1 loads every data line of the file at once.
     */
    public LoadAssetCSV(Context c, String file) {
        this.c = c;
        read(file, -1);
    }

    /**
     * Starts a fresh list, skips the header line and parses each later line. With length 3 it
     * stops after rows one to three, and because the check follows the add, length 0 still keeps
     * one row.
     */
    public void read(String file, int length) {
        forexDataPoints = new ArrayList<>();
        try {
            InputStream is = c.getAssets().open(file);
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader reader = new BufferedReader(isr);
            int counter = 0;

            reader.readLine(); //skip first line
            while ((line = reader.readLine()) != null) {
                forexDataPoints.add(new ForexDataPoint(line));
                counter++;
                // a length of -1 reads the whole file
                if (counter >= length && length != -1) break;
            }
            reader.close();
        } catch (Exception e) {
            System.out.println("failed reading");
        }
        System.out.println("reading done");
    }

    /**
     * No header is skipped. All lines are parsed and then cut into rows of dim2 points, dropping
     * any remainder: 25 lines with dim2 10 give two rows of 10, and point (i, j) is line i*10+j. A
     * dim2 of 0 throws ArithmeticException.
     */
    public void read2dMatlabOutput(String file, int dim2) {
        forexNewsDataPoints = new ArrayList<>();
        ArrayList<ForexDataPoint> tempOutput = new ArrayList<>();
        try {
            InputStream is = c.getAssets().open(file);
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader reader = new BufferedReader(isr);

            while ((line = reader.readLine()) != null) {
                tempOutput.add(new ForexDataPoint(line));
            }
            reader.close();
        } catch (Exception e) {
            System.out.println("failed reading");
        }

        int dim1 = tempOutput.size()/dim2;

        for (int i=0; i<dim1; i++) {
            forexNewsDataPoints.add(new ArrayList<ForexDataPoint>());
            for (int j=0; j<dim2; j++) {
                forexNewsDataPoints.get(i).add(tempOutput.get(i*dim2+j));
            }
        }
    }

    /**
     * Returns the raw lines of label_news/<pair>.csv, or an empty list if the file cannot be
     * opened.
     */
    public static ArrayList<String> loadNewsEvents(Context c, String currencyPair) {
        ArrayList<String> newsEvents = new ArrayList<>();
        try {
            InputStream is = c.getAssets().open("label_news/" + currencyPair + ".csv");
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader reader = new BufferedReader(isr);

            while ((line = reader.readLine()) != null) {
                newsEvents.add(line);
            }
            reader.close();

        } catch (Exception e){
            System.out.println("failed reading news ITEMS!");
        }

        return newsEvents;
    }


    /**
     * Each line is split on single spaces, so two spaces in a row produce an empty token.
     */
    public void loadNewsEventStats(String file) {
        newsEventStats = new ArrayList<>();
        try {
            InputStream is = c.getAssets().open(file);
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader reader = new BufferedReader(isr);

            while ((line = reader.readLine()) != null) {
                newsEventStats.add(line.split(" "));
            }
            reader.close();

        } catch (Exception e){
            System.out.println("failed reading news ITEMS!");
        }

    }



}
