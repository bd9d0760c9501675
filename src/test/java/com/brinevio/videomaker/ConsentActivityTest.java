/*
 * Drives ConsentActivity under Robolectric through its consent dialog and checks what each answer
 * leaves behind: the accepted_version entry in the privacy_consent preferences, the MainActivity
 * intent it starts with its data, and whether the activity finishes. Each test builds an activity
 * with launch(), answers with press(), and reads the same preferences file the activity writes.
 * Robolectric gives each test a fresh application, so every test starts with empty preferences and
 * no dialog.
 */
package com.brinevio.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file and key names must match what ConsentActivity writes, because the tests read
     * accepted_version here directly.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("privacy_consent", Context.MODE_PRIVATE);

    /**
     * setup() runs create, start and resume, so a dialog shown during that sequence is already
     * visible when this returns.
     */
    private ConsentActivity launch(Intent intent) {
        return Robolectric.buildActivity(ConsentActivity.class, intent).setup().get();
    }

    /**
     * Clicks the given button on the newest dialog, then drains the main looper so anything the
     * listener posted has run before the caller asserts.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchShowsTheDialogThatOnlyItsButtonsClose() {
        launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.privacy_consent_title), shadowOf(dialog).getTitle().toString());
        TextView body = (TextView) shadowOf(dialog).getView();
        Spanned text = (Spanned) body.getText();
        // Exactly one link span in the body; the movement method checked next is what lets a tap
        // on that link open it.
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
        assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(app.getString(R.string.privacy_consent_agree), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.privacy_consent_reject), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Neither back nor a touch outside may dismiss it, so one of the two buttons is the only
        // way out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void agreeStoresTheVersionAndEntersTheAppWithTheLink() {
        // The link must survive the consent step; it is checked below as the data of the
        // MainActivity intent.
        Uri link = Uri.parse("https://example.com/share/42");
        ConsentActivity activity = launch(new Intent(Intent.ACTION_VIEW, link));
        press(AlertDialog.BUTTON_POSITIVE);
        // 0 is only getInt's fallback for a missing key, so reading 1 proves agreement stored the
        // version.
        assertEquals(1, prefs.getInt("accepted_version", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectStoresNothingClosesTheTaskAndAsksAgain() {
        ConsentActivity activity = launch(null);
        press(AlertDialog.BUTTON_NEGATIVE);
        // contains() is used rather than getInt, so any stored value, even 0, would fail the test.
        assertFalse(prefs.contains("accepted_version"));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A second launch with the preferences still empty shows the dialog again.
        launch(null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void storedVersionSkipsTheDialogForCustomSchemeLinks() {
        // commit() writes synchronously, so the version is in place before the activity reads it.
        prefs.edit().putInt("accepted_version", 1).commit();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getString(R.string.custom_url_scheme) + "://open"));
        // Resolving through the package manager also proves the manifest sends the custom scheme
        // to ConsentActivity rather than straight to MainActivity.
        ComponentName target = link.resolveActivity(app.getPackageManager());
        assertEquals(ConsentActivity.class.getName(), target.getClassName());
        ConsentActivity activity = launch(link.setComponent(target));
        // No dialog was created at all in this test, so the newest dialog is null rather than a
        // hidden one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link.getData(), next.getData());
    }
}
