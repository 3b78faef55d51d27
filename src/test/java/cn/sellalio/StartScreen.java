/*
 * Reads the target activity class, its extras and a SIM operator code from system properties, then
 * builds the intent the way the system would, by component. It points ApplicationContext.context
 * at the Robolectric application, then runs the activity through setup. After draining the main
 * looper, print walks the decor view depth-first and writes out every shown non-empty TextView,
 * followed by the latest toast if one was raised.
 */
package cn.sellalio;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrenix.jiyansdk.utils.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Starts one screen in Robolectric as the system does, by its intent, and prints its visible texts.
 * -Dscreen=class name, -Dextras=key=value,... (true/false -> boolean, digits -> int, a|b -> ArrayList of String),
 * -Dsim=the SIM's operator code (the host app's part for the login page, with ApplicationContext.context).
 * Left out of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // asSubclass throws ClassCastException before any intent is built when the named class is
        // not an Activity; with no -Dscreen the post-create screen is started.
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen",
                "com.live.postCreate.LivePostCreateActivity")).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Set before setup so the value is already in place when the activity's lifecycle
        // callbacks run.
        ApplicationContext.context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(System.getProperty("sim", ""));
        // When the property is absent, the split yields a single entry with no '=', so the loop
        // adds no extras.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (!pair.contains("=")) continue;
            // Only the first '=' splits the pair, so a value may itself hold '=': a=b=c gives key
            // a and value b=c.
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // The checks run in this order, so "true" becomes a boolean, "-12" an int, "x|y" an
            // ArrayList [x, y] and anything else a String; a digit string beyond int range makes
            // parseInt throw.
            if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.contains("|")) intent.putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(value.split("\\|"))));
            else intent.putExtra(key, value);
        }
        // setup runs create, start, post-create, resume and makes the window visible, so the decor
        // view holds the full tree.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work posted during startup so that texts set afterwards appear in the printout.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + screen.getName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole and none of its children are visited.
        if (!view.isShown()) return;
        // EditText and Button extend TextView, so they are printed too, labelled by their simple
        // class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
