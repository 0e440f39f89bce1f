/*
 * Helpers for Robolectric tests. backend starts the local Backend with JSON data on the URL in
 * api_base_url, progressShowing checks the shown dialogs, and waitFor runs the main looper until a
 * condition holds. Callers must stop the backend they get.
 */
package com.zenvolio;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;

import com.zenvolio.app3030.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in on the app's address, and waiting for the app's requests. */
public final class Robo {

    private Robo() {
    }

    public static Backend backend(String json) throws IOException {
        // The data goes through a temporary file because Backend.start takes a path; the file is
        // removed when the JVM exits.
        File data = File.createTempFile("backend", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        return Backend.start(app.getString(R.string.api_base_url), data.getPath());
    }

    /** Whether a progress dialog shows. */
    public static boolean progressShowing() {
        // Counts only ProgressDialog instances still showing, not ones already dismissed.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    /** Runs the main looper, the clock going on, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock 20 ms and sleeps 20 ms in real time so backend
        // threads can reply. 500 rounds make the 10 s of looper time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after the looper has run, so callbacks posted in that step are seen.
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("waited 10 s in vain");
    }
}
