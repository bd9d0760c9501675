/*
 * Listener for the consent dialog's agree button. A click hands its activity and preferences to
 * ConsentActivity.acceptConsent, which stores the accepted version and opens the app.
 */
package com.brinevio.videomaker;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class AcceptConsentListener implements DialogInterface.OnClickListener {
    public final ConsentActivity activity;
    public final SharedPreferences preferences;

    public AcceptConsentListener(ConsentActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConsentActivity.acceptConsent(activity, preferences, dialog, which);
    }
}
