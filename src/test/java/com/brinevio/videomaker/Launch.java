/*
 * Runs the app's start path as a JUnit test steered by system properties: app.installed lists
 * packages to register, app.link replaces the launcher intent with a VIEW intent, app.consent
 * picks the dialog button, and app.calls names a file of bridge messages. start() resolves each
 * intent as the system would, prints the dialog, the stored version and the next activity, opens
 * MainActivity with the forwarded intent and replays the calls. It then launches again from home
 * to show whether the dialog returns. Results are printed, not asserted.
 */
package com.brinevio.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.getcapacitor.MessageHandler;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: the app under Robolectric, with this class as its host (the home
 * screen, activity starts, installed apps, and the web layer). Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // A missing property becomes "", which splits to one empty entry that isBlank skips;
        // trimming allows spaces after the commas.
        for (String name : System.getProperty("app.installed", "").split(",")) {
            if (!name.isBlank()) install(app, name.trim(), true);
        }
        Intent home = pm.getLaunchIntentForPackage(app.getPackageName());
        String link = System.getProperty("app.link");
        // start() returns null when no activity of this package takes the intent, and the run ends
        // after printing that.
        ActivityController<Activity> consent = start(link == null ? home : new Intent(Intent.ACTION_VIEW, Uri.parse(link)), pm);
        if (consent == null) return;
        // null as previous lets any showing dialog count, since no dialog existed before this
        // launch.
        AlertDialog dialog = shownDialog(null);
        String answer = System.getProperty("app.consent");
        if (dialog == null) {
            System.out.println("No dialog showed.");
        } else {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n  " + ((TextView) shadowOf(dialog).getView()).getText()
                    + "\n  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        }
        // Any answer other than agree presses the negative button, so both "reject" and a typo
        // reject.
        if (dialog != null && answer != null) {
            System.out.println("Pressed: " + answer);
            dialog.getButton("agree".equals(answer) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            // Drains the looper so the listener's work is done before the preferences and the next
            // activity are read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        SharedPreferences prefs = app.getSharedPreferences("privacy_consent", Context.MODE_PRIVATE);
        System.out.println("Stored consent version: " + (prefs.contains("accepted_version") ? prefs.getInt("accepted_version", 0) : "none"));
        // getNextStartedActivity removes the intent it returns, so only the first start by the
        // consent activity is followed.
        Intent next = shadowOf(consent.get()).getNextStartedActivity();
        ActivityController<Activity> main = null;
        if (next != null) {
            System.out.println("Started " + next.getComponent().getClassName() + " with data " + next.getData());
            main = start(next, pm);
            // The cast relies on the content view's first child being the WebView that carries the
            // androidBridge interface.
            playWebLayer((WebView) ((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0));
        } else if (consent.get().isFinishing()) {
            System.out.println("The task closed.");
        }
        // Remembers the newest dialog so shownDialog can tell a new one from the one already
        // answered.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The relaunch shares this application, so the preferences written above decide whether
        // the dialog shows.
        start(home, pm);
        System.out.println("Next launch: " + (shownDialog(before) != null ? "the dialog showed again." : "no dialog."));
        // Destroying MainActivity runs each plugin's handleOnDestroy through
        // BridgeActivity.onDestroy.
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * Registers a minimal package with Robolectric's package manager; enabled goes into
     * applicationInfo so callers can model a present but disabled app. MainActivityTest uses it as
     * well.
     */
    static void install(Context context, String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Posts each line of app.calls to the bridge, then prints each answer, waiting up to 10 s for late ones. */
    private static void playWebLayer(WebView webView) throws Exception {
        String file = System.getProperty("app.calls");
        if (file == null) return;
        // The instance the activity registered as androidBridge; postMessage is called on it
        // directly from the test thread.
        MessageHandler bridge = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
        List<String> calls = Files.readAllLines(Paths.get(file));
        // Blank lines are dropped before counting, so calls.size() is the number of answers
        // awaited.
        calls.removeIf(String::isBlank);
        for (String call : calls) {
            System.out.println("> " + call);
            bridge.postMessage(call);
        }
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = null;
        // Ends after one printed answer per call or after 1000 idle waits of 10 ms each, the 10 s
        // limit. Only waits on an idle looper count, so time spent running tasks does not use up
        // the limit.
        for (int answers = 0, waited = 0; answers < calls.size() && waited < 1000; ) {
            if (looper.isIdle()) {
                // Sleeping gives plugin worker threads time to post their answers to the main
                // looper.
                Thread.sleep(10);
                waited++;
                continue;
            }
            looper.runOneTask();
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            // Compares references, so an answer counts only when a new string has been evaluated;
            // two answers with equal text still count separately.
            if (script != last) {
                System.out.println("< " + script);
                last = script;
                answers++;
            }
        }
    }

    /** Starts the activity that the intent resolves to, as Android would. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> start(Intent intent, PackageManager pm) throws ClassNotFoundException {
        // setPackage confines resolution to this app, so another installed package taking the same
        // intent cannot win; it also changes the caller's intent.
        ComponentName target = intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()).resolveActivity(pm);
        if (target == null) {
            System.out.println("No activity takes " + intent);
            return null;
        }
        Class<Activity> type = (Class<Activity>) Class.forName(target.getClassName());
        // setComponent makes the intent explicit, as the intent the system delivers to the
        // resolved activity would be.
        return Robolectric.buildActivity(type, intent.setComponent(target)).setup();
    }

    /**
     * Gives the newest dialog only if it is not previous and is still showing; otherwise null.
     */
    private static AlertDialog shownDialog(AlertDialog previous) {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && latest != previous && latest.isShowing() ? latest : null;
    }
}
