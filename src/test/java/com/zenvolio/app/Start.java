/*
 * Runs one activity headlessly under Robolectric with native graphics, so its screen can be
 * rendered to a PNG and inspected from the console. All settings come from system properties read
 * inside start. The main looper is advanced in 50 ms steps while createSurfaces announces any
 * SurfaceView that has appeared. The decor view is then drawn, and printTexts walks only the views
 * that are visible.
 */
package com.zenvolio.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app3030.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (not a test): starts the backend stand-in with the data file of -Ddata, then the activity of
 * -Dactivity (the launcher when none is named) with the extras of -Dextras ("name=text,count:int=2,id:long=5,
 * on:boolean=true;urls:strings=a|b", separated by ";"), taps the views of the ids of -Dclick (separated by ","),
 * lets it run -Dwait milliseconds (3000) with its surfaces created, saves target/start.png and prints the texts it
 * and its dialog show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String data = System.getProperty("data");
        // The backend is bound to the app's configured API base address so the activity's requests
        // reach it. Without a data property nothing starts and backend stays null.
        Backend backend = data == null ? null : Backend.start(app.getString(R.string.api_base_url), data);
        // Takes a fully qualified class name, which must name an Activity.
        Class<?> clazz = Class.forName(System.getProperty("activity", IndexActivity.class.getName()));
        Intent intent = new Intent(app, clazz);
        String extras = System.getProperty("extras", "");
        // An empty property yields no extras. Otherwise each ";"-separated entry has the form
        // "name[:type]=value".
        for (String extra : extras.isEmpty() ? new String[0] : extras.split(";")) {
            // The limit of 2 keeps later "=" signs in the value, so "q=a=b" gives name "q" and
            // value "a=b". Every entry must contain "=".
            String[] nameValue = extra.split("=", 2);
            String[] nameType = nameValue[0].split(":");
            // A missing type means string, and any type not matched below also falls through to a
            // string extra.
            String type = nameType.length > 1 ? nameType[1] : "string";
            if (type.equals("int")) {
                intent.putExtra(nameType[0], Integer.parseInt(nameValue[1]));
            } else if (type.equals("long")) {
                intent.putExtra(nameType[0], Long.parseLong(nameValue[1]));
            } else if (type.equals("strings")) {
                // "urls:strings=a|b" becomes the array {"a", "b"}. The pipe is escaped because
                // split takes a regular expression.
                intent.putExtra(nameType[0], nameValue[1].split("\\|"));
            } else if (type.equals("boolean")) {
                // parseBoolean gives true only for "true" in any case; every other value becomes
                // false.
                intent.putExtra(nameType[0], Boolean.parseBoolean(nameValue[1]));
            } else {
                intent.putExtra(nameType[0], nameValue[1]);
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) clazz, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Each name is looked up by reflection as a field of R.id, so an unknown name throws.
        // Empty entries, from an empty property or a trailing comma, are skipped.
        for (String click : System.getProperty("click", "").split(",")) {
            if (!click.isEmpty()) {
                root.findViewById(R.id.class.getField(click).getInt(null)).performClick();
            }
        }
        // Remembers the surfaces already announced, so each gets surfaceCreated once, including
        // views that appear during the wait.
        Set<SurfaceView> surfaces = new HashSet<>();
        // The default 3000 ms gives 60 rounds. Each round advances the looper clock 50 ms and also
        // sleeps 50 ms of real time, so work on other threads can progress.
        for (long waited = 0; waited < Long.getLong("wait", 3000); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            createSurfaces(root, surfaces);
            Thread.sleep(50);
        }
        // The bitmap is sized to the laid-out decor view, and ARGB_8888 keeps the alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame starts the images' cross-fades; the saved one is drawn after them, as a screen shows it.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which must already contain a
        // target directory.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + clazz.getName() + " -> target/start.png");
        printTexts(root);
        // Shown dialogs can include dismissed ones, so only those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        // Robolectric records a started activity instead of launching it, so this reports where
        // the screen, for example after a click, tried to go.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("started: " + next.getComponent() + " " + next.getExtras());
        }
        if (backend != null) {
            backend.stop();
        }
    }

    /** Tells each new surface's callbacks that its surface exists, as a device's window does. */
    static void createSurfaces(View view, Set<SurfaceView> created) {
        // add returns false for a surface already seen, and that short-circuits the block so its
        // callbacks never run twice.
        if (view instanceof SurfaceView && created.add((SurfaceView) view)) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            // The callbacks registered on the shadow's fake holder receive the view's own holder.
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i), created);
            }
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, so its children are
        // never printed even when they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are skipped, so only visible content reaches the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
