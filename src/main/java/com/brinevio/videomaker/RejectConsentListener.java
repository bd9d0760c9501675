/*
 * Listener for the consent dialog's reject button; a click forwards to
 * ConsentActivity.rejectConsent, which closes the activity's task.
 */
package com.brinevio.videomaker;

import android.content.DialogInterface;

public final class RejectConsentListener implements DialogInterface.OnClickListener {
    public final ConsentActivity activity;

    public RejectConsentListener(ConsentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConsentActivity.rejectConsent(activity, dialog, which);
    }
}
