/*
 * Gates app launch on privacy consent. onCreate compares the stored accepted version with VERSION.
 * If the stored value is high enough, it forwards to MainActivity at once; otherwise it shows an
 * agree/reject dialog that cannot be cancelled. Agreeing, through AcceptConsentListener, stores
 * VERSION and forwards. Rejecting, through RejectConsentListener, closes the task. Forwarding
 * carries over any data URI from the launch intent.
 */
package com.brinevio.videomaker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Stores the acceptance of the current privacy policy version before the main
 * Capacitor WebView is created. A version bump must re-prompt existing users.
 */
public class ConsentActivity extends AppCompatActivity {

    private static final String PREFS = "privacy_consent";
    private static final String KEY = "accepted_version";
    /**
     * Raising this to 2 re-prompts users whose stored value is 1, since onCreate skips the dialog
     * only when the stored value is at least VERSION.
     */
    private static final int VERSION = 1;

    private void enterApp() {
        Intent intent = new Intent(this, MainActivity.class);
        Intent launch = getIntent();
        // Carries a deep-link URI from the launching intent over to MainActivity; without this,
        // the link would be lost when this activity finishes.
        if (launch != null && launch.getData() != null) intent.setData(launch.getData());
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    public static void acceptConsent(ConsentActivity activity, SharedPreferences prefs, DialogInterface dialog, int which) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the new value is already visible when enterApp starts MainActivity.
        prefs.edit().putInt(KEY, VERSION).apply();
        activity.enterApp();
    }

    /**
     * finishAffinity finishes this activity and those below it in the task that share its
     * affinity, so rejecting leaves the app's screens.
     */
    public static void rejectConsent(ConsentActivity activity, DialogInterface dialog, int which) { activity.finishAffinity(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFF0E0D0B));
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // A missing key reads as 0, which is below VERSION, so a first launch always shows the
        // dialog.
        if (prefs.getInt(KEY, 0) >= VERSION) { enterApp(); return; }
        TextView body = new TextView(this);
        // Converts 20 dp to pixels; at density 2.0 this gives 40 px left and right and 20 px on
        // top.
        int p = (int) (20 * getResources().getDisplayMetrics().density);
        body.setPadding(p, p / 2, p, 0);
        body.setTextSize(15);
        body.setLineSpacing(0, 1.3f);
        body.setText(Html.fromHtml(getString(R.string.privacy_consent_body), Html.FROM_HTML_MODE_LEGACY));
        body.setMovementMethod(LinkMovementMethod.getInstance());
        // Title, view, cancelable flag and buttons are written straight into the builder's parameters.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        AlertController.AlertParams params = builder.P;
        params.mTitle = params.mContext.getText(R.string.privacy_consent_title);
        params.mView = body;
        params.mCancelable = false;
        params.mPositiveButtonText = params.mContext.getText(R.string.privacy_consent_agree);
        params.mPositiveButtonListener = new AcceptConsentListener(this, prefs);
        params.mNegativeButtonText = params.mContext.getText(R.string.privacy_consent_reject);
        params.mNegativeButtonListener = new RejectConsentListener(this);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
