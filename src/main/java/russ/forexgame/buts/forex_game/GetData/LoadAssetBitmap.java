/*
 * Static helpers for app asset images: a table of button image file names and a loader that
 * decodes one asset into a Bitmap.
 */
package russ.forexgame.buts.forex_game.GetData;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LoadAssetBitmap {


    /**
     * Button image file names, given as paths relative to the asset root, which is the form
     * getBitmapFromAsset accepts.
     */
    public static String[] buttonLabels = {
            "button_back.png",
            "button_clock.png",
            "button_currencies.png",
            "button_news.png",
            "button_randomize.png",
            "button_summary.png",
            "button_playpause.png",
            "button_fullscreen.png",
            "button_increasespeed.png",
            "button_decreasespeed.png",
            "button_increase_leverage.png",
            "button_decreaseleverage.png",
            "button_zoomin.png",
            "button_zoomout.png",
            "button_stoploss.png",
            "button_takeprofit.png",

    };

    /**
     * Opens the asset, decodes it and closes the stream. If opening or reading fails, it prints
     * the path and returns null, and BitmapFactory also yields null for data it cannot decode, so
     * callers must handle null.
     */
    public static Bitmap getBitmapFromAsset(Context c, String filePath) {
        AssetManager assetManager = c.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            System.out.println("couldn't load bitmap!" + filePath);
        }

        return bitmap;
    }

    public static ArrayList<Bitmap> getButtonLabels() {
        return null;
    }


}
