/*
 * Serves the files of stubs/server, falling back to src/test/resources/server, over a local
 * HttpServer, and points AppConfig.wallpaperImageUrl at that server. It then starts ActivityUtama
 * from cleared static lists and waits until the grid has rows. waitFor drives the Robolectric main
 * looper in short rounds while the server answers on its own thread. The other helpers read the
 * grid, press drawer entries and pop the intents the app started, so tests can assert on them.
 */
package com.BrinoNo.WallpapersMLegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Serves stubs/server on 127.0.0.1 and starts the app on it, as Android would.
public class App {

    /**
     * Host and port must match the ones bound in serve.
     */
    public static final String SERVER = "http://127.0.0.1:18642/";

    public static void serve() throws Exception {
        // Set on every call, before the bind, so a test that changed the url gets the default back
        // even when the server is already running.
        AppConfig.wallpaperImageUrl = SERVER + "wallpapers.json";
        try {
            // A backlog of 0 lets HttpServer pick its system default.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18642), 0);
            server.createContext("/", exchange -> {
                // The request path resolves under the folder; for example "/wallpapers.json" reads
                // stubs/server/wallpapers.json.
                File file = new File("stubs/server", exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    // the tests' own broken databases
                    file = new File("src/test/resources/server", exchange.getRequestURI().getPath());
                }
                // A path found in neither folder gets the body "Not Found" with status 404. The
                // length is sent up front so the client knows where the body ends.
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes();
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            // The server answers on its own thread, so requests are served while the test thread
            // waits in waitFor.
            server.start();
        } catch (BindException alreadyServing) {
            // an earlier test of this run serves it
        }
    }

    // Starts ActivityUtama fresh and waits until the grid shows the database
    public static ActivityController<ActivityUtama> start() throws Exception {
        serve();
        // These static fields can outlive a test, so they are cleared to make each start begin
        // from an empty state.
        ActivityUtama.wallpapers.clear();
        ActivityUtama.filteredWallpapers.clear();
        ActivityUtama.categories.clear();
        ActivityUtama.favorites = new ArrayList<>();
        ActivityUtama.exitPending = false;
        // setup runs the activity through create, start, resume and visible.
        ActivityController<ActivityUtama> controller = Robolectric.buildActivity(ActivityUtama.class).setup();
        // At least one grid row means the database arrived, parsed and was drawn.
        waitFor(() -> !gridNames(controller.get()).isEmpty());
        // A permission request made at launch surfaces as a started intent; when there is none,
        // nothing is answered.
        Intent permissionRequest = nextStarted();
        if (permissionRequest != null) {
            // the user dismisses the storage permission request of the start
            shadowOf(controller.get()).receiveResult(permissionRequest, android.app.Activity.RESULT_CANCELED, null);
        }
        return controller;
    }

    /**
     * Polls for at most 10 seconds. Each round advances the main looper by 20 ms and sleeps 10 ms
     * of real time so other threads can deliver. The condition is checked only after the first
     * round, so waitFor(() -> true) simply flushes one round of pending main-thread work.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        } while (!condition.getAsBoolean());
    }

    public static RecyclerView list(android.app.Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    // The titles the grid of the current screen shows, in order
    public static List<String> gridNames(android.app.Activity activity) {
        // Only laid-out children are read, so rows beyond the screen are not listed.
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity, R.id.wallpaperList);
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                names.add(((TextView) item.findViewById(R.id.wallpaperTitle)).getText().toString());
            }
        }
        return names;
    }

    // Picks a drawer entry as a tap on it does
    public static void navigate(ActivityUtama activity, int id) throws InterruptedException {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Runs one looper round so the fragment swap the entry starts takes effect.
        waitFor(() -> true);
    }

    public static Intent nextStarted() {
        // Each call removes the intent it returns, and returns null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // The intent a chooser offers
    public static Intent chosen() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns the intent the chooser wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    public static void assertBanner(android.app.Activity activity, int layout) {
        // The banner must be the first child of the given container.
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(layout)).getChildAt(0);
        assertEquals(AppConfig.bannerAdId, banner.getAdUnitId());
    }
}
