/*
 * Drives a Robolectric-built MainActivity the way a user would, for the tests in this package.
 * Every input helper ends with idle, which drains the main looper so that posted work has run
 * before the test asserts anything. Buttons are found on the shown screen by reading PushButton's
 * currentLabel field through reflection, and are touched at their centre. After a tap, frames
 * draws the decor view, so any work done while drawing runs once per frame. newGame chains these
 * taps through the account screens, then uses waitFor, a polling loop with a 20-second limit,
 * until the game screen is shown.
 */
package russ.forexgame.buts.forex_game.Main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import russ.forexgame.buts.forex_game.Utility.PushButton;

/** Plays the app as a user would: touches, the back key and screen frames. */
class Play {
    static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, and idle then runs
        // whatever those steps queued on the looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already due on the main looper; tasks posted for a later time stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A package-private field of PushButton, such as currentLabel or topText. */
    static String text(PushButton b, String name) {
        try {
            // getDeclaredField finds only fields declared on PushButton itself, not inherited
            // ones. A wrong name becomes an AssertionError, so the test fails at once.
            java.lang.reflect.Field f = PushButton.class.getDeclaredField(name);
            f.setAccessible(true);
            return (String) f.get(b);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String label(PushButton b) {
        return text(b, "currentLabel");
    }

    /** The first shown button whose text starts with the label. */
    static PushButton button(ControllableView screen, String label) {
        for (PushButton b : screen.getPushButtons()) {
            // This is a prefix match and the first hit in getPushButtons order wins, so a
            // one-letter label such as "A" takes the first shown button starting with A.
            if (!b.hidden && label(b).startsWith(label)) return b;
        }
        throw new AssertionError("no button " + label);
    }

    static void touch(MainActivity a, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Both events share one timestamp, so the press lasts zero milliseconds, and the meta
        // state is 0.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Touches the shown screen's button, then lets a few frames pass. */
    static void tap(MainActivity a, String label) {
        PushButton b = button(a.shownScreen, label);
        // This uses integer centres: a button at x=100 with width 51 is touched at x=125.
        touch(a, b.x + b.width / 2, b.y + b.height / 2);
        frames(a, 6);
    }

    /** NEW ACCOUNT: types the name, picks the balance and waits for the game screen. */
    static DrawView newGame(MainActivity a, String name, String balance) {
        tap(a, "NEW ACCOUNT");
        for (char c : name.toCharArray()) tap(a, String.valueOf(c));
        tap(a, "enter");
        tap(a, balance);
        waitFor(() -> a.shownScreen instanceof DrawView);
        // The extra idle and single frame let the new screen lay out and draw once before it is
        // returned.
        idle();
        frames(a, 1);
        return a.drawView;
    }

    static void back(MainActivity a) {
        // A down followed by an up, as a real key press sends, so handlers acting on either event
        // see it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static Bitmap frames(MainActivity a, int n) {
        View view = a.getWindow().getDecorView();
        // A zero width or height, as before layout, makes createBitmap throw. Every pass draws
        // over the same bitmap, so the result holds the last frame.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < n; i++) view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A cancelled Timer refuses new tasks. */
    static boolean stopped(Timer timer) {
        try {
            // On a live timer this leaves a no-op task pending for 60 s, so the check adds a task
            // to the timer it inspects.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    static void waitFor(BooleanSupplier done) {
        // The limit uses the wall clock, and each turn sleeps 5 ms and then drains the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // A final check after the loop lets a condition met right at the deadline still pass.
        assertTrue("timed out", done.getAsBoolean());
    }
}
