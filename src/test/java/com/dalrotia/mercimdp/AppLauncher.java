/*
 * Runs the app under Robolectric from a plain main method. main starts BackendServer, puts its
 * port in the backend.port system property and runs the Launch test through JUnitCore. Launch
 * calls startApp, which builds the launcher activity, answers the first-run page if one shows,
 * builds the activity that the launcher starts and waits for the bottom bar to fill. It then taps
 * every tab and every More entry and hands each screen to show. runUntil and settle drive the
 * shared main looper between steps, because the app's answers arrive from background threads.
 * StartTest reuses follow, runUntil and settle.
 */
package com.dalrotia.mercimdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import backend.BackendServer;

import com.dalrotia.mdp.uikit.tabbar.BottomNavigationComponent;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: runs the app under Robolectric from its launcher intent (through AppController,
 * with the backend stand-in running), follows it past the first-run page to MainActivity's Home, then opens each tab of the
 * bottom bar and each entry of the More tab; prints the visible texts of each screen and saves it under target/screens/.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static void main(String[] args) {
        // Times the whole run, from before the server starts until the result is known.
        long start = System.nanoTime();
        // BackendServer.start returns the port it listens on. The property is set before JUnitCore
        // runs, so everything the run starts can read it.
        System.setProperty("backend.port", String.valueOf(BackendServer.start(0)));
        Result result = new JUnitCore().run(Launch.class);
        // JUnitCore.run reports failures in its Result instead of throwing, so the server is
        // stopped whether or not the run passed.
        BackendServer.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.printf("%s in %d ms%n", result.wasSuccessful() ? "started" : "FAILED",
                (System.nanoTime() - start) / 1_000_000);
        // System.exit ends the JVM even if threads left by the app or by Robolectric are still
        // alive. The exit code is 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper until done holds or 10 s have passed: the app answers from background threads. */
    static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 000 ms from now. Each round drains the main looper's queued work,
        // then sleeps 5 ms so that background threads can post more.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One last idle after the loop, so work posted during the final sleep still runs before
        // done is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A false result means 10 s passed without done holding. Callers decide whether to assert
        // it.
        return done.getAsBoolean();
    }

    /** Lets the screen just opened load (its requests answer from background threads). */
    static void settle() throws InterruptedException {
        // Runs a fixed 100 rounds of idle plus a 5 ms sleep, so at least about 500 ms, with no
        // condition. It is used when there is nothing specific to wait for.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Android installs the manifest's content provider (Picasso's context) before the app starts; Robolectric does not. */
    public static void installPicasso() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** Starts the launcher activity and follows it to the MainActivity it opens (choices: see follow). */
    static Activity startApp(String... choices) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives an intent naming the manifest's launcher activity, which
        // follow needs, because it reads the class from the component.
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), choices);
    }

    /**
     * Starts the launch screen of intent and follows it to the MainActivity it opens; on the
     * first-run page each spinner is set to the entry among choices it offers, then OK is tapped.
     */
    static Activity follow(Intent intent, String... choices) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called on every follow, because each Robolectric test gets a fresh application.
        installPicasso();
        // The intent must name its component explicitly. Otherwise getComponent returns null and
        // this line throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window is attached
        // and its views can be searched.
        Activity launcher = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Launched " + type.getName() + " in " + app.getClass().getName());
        // One-element arrays let the lambdas below store what they find, since lambdas may capture
        // only effectively final locals.
        Intent[] next = new Intent[1];
        View[] ok = new View[1];
        // Waits until either the launcher has started an activity (no first-run page) or a visible
        // OK view exists (the first-run page). The || short-circuits, so OK is searched only while
        // nothing has started.
        runUntil(() -> (next[0] = shadowOf(launcher).peekNextStartedActivity()) != null
                || (ok[0] = Screens.find(launcher.getWindow().getDecorView(), "OK")) != null);
        if (next[0] == null && ok[0] != null) {
            // Spinners are looked for only among OK's siblings, so the page's spinners and its OK
            // must share one parent.
            ViewGroup page = (ViewGroup) ok[0].getParent();
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof Spinner) {
                    Spinner spinner = (Spinner) page.getChildAt(i);
                    // Each entry is compared by its string form against every choice, and a later
                    // match overrides an earlier one. For example, startApp("FR", "Français")
                    // selects FR in the spinner that lists it and Français in the one that lists
                    // that. A spinner with no matching entry keeps its default.
                    for (int p = 0; p < spinner.getCount(); p++) {
                        if (Arrays.asList(choices).contains(String.valueOf(spinner.getItemAtPosition(p)))) {
                            spinner.setSelection(p);
                        }
                    }
                }
            }
            // With no choices given, OK is tapped with every spinner unchanged.
            ok[0].performClick();
        }
        // The second wait catches what OK started, or the activity already seen. On failure the
        // shown texts go into the error.
        if (!runUntil(() -> (next[0] = shadowOf(launcher).peekNextStartedActivity()) != null)) {
            throw new AssertionError("the launch screen opened nothing: " + Screens.texts(launcher.getWindow().getDecorView()));
        }
        // getNextStartedActivity removes the intent that peek only looked at, so a later peek sees
        // the next one.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // Robolectric only records started intents. Building the activity from the recorded intent
        // runs it with the same extras and flags.
        Activity main = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
        // Returns once the bar has tab views to click. The wait's result is not checked here.
        runUntil(() -> bar.getChildCount() > 0);
        return main;
    }

    /**
     * NATIVE graphics mode is what lets Screens.save draw real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Activity main = startApp();
            show(main, "home");
            BottomNavigationComponent bar = main.findViewById(R.id.bottomBar);
            // Tabs are clicked by position: child i of the bar is taken as tab i. Each screen is
            // named by its position and title, so tab 2 titled "My trips" is saved as 2-my_trips.
            for (int i = 0; i < bar.getTabs().size(); i++) {
                String title = bar.getTabs().get(i).getTitle();
                bar.getChildAt(i).performClick();
                settle();
                show(main, (i + 1) + "-" + name(title));
            }
            // The screens behind the More tab: each entry of its list
            View more = bar.getChildAt(bar.getTabs().size() - 1);
            // The last tab is taken to be More. The container's texts are read once, here, before
            // any entry is opened.
            ViewGroup container = main.findViewById(R.id.container);
            for (String title : Screens.texts(container)) {
                more.performClick();
                settle();
                // Each title is looked up again after More is reopened, because opening an entry
                // replaced the container. A title with no visible TextView this time is skipped.
                View entry = Screens.find(main.findViewById(R.id.container), title);
                if (entry == null) {
                    continue;
                }
                // The TextView is often not the clickable view, so the loop climbs to the parent
                // that is clickable. It stops at the root if none is.
                while (!entry.isClickable() && entry.getParent() instanceof View) {
                    entry = (View) entry.getParent();
                }
                entry.performClick();
                settle();
                show(main, "more-" + name(title));
            }
        }

        private static String name(String title) {
            // Lower-cases the title, then turns every run of characters outside a-z into one
            // underscore. "Flight status" gives flight_status, and digits or accented letters also
            // become underscores.
            return title.toLowerCase().replaceAll("[^a-z]+", "_");
        }

        private static void show(Activity main, String name) {
            // Saves the whole window but prints only the texts inside the container, so the bottom
            // bar's labels stay out of the list.
            ViewGroup container = main.findViewById(R.id.container);
            File png = Screens.save(main, new File("target/screens/" + name + ".png"));
            System.out.println("Screen " + name + " (" + png.getPath() + "): " + Screens.texts(container));
        }
    }
}
