/*
 * Reads a whole asset text file into one string, adding a newline after each line. On failure it
 * prints a message and returns whatever text was read before it, which is empty if the file could
 * not be opened.
 */
package russ.forexgame.buts.forex_game.GetData;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LoadReadmeFile {


    public static String read(String file, Context c) {
        String allString = "";
        try {
            InputStream is = c.getAssets().open(file);
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader reader = new BufferedReader(isr);

            while ((line = reader.readLine()) != null) {
                allString += line + "\n";
            }
            reader.close();
        } catch (Exception e) {
            System.out.println("failed reading");
        }
        System.out.println("reading done");
        return allString;
    }
}
