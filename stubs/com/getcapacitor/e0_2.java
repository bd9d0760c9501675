// Stand-in for the Capacitor runtime's plugin base, under the shrunk name the app uses. The bridge
// activity sets itself as the plugin's activity and context.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

public class e0_2 {

    h activity;

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    protected void handleOnPause() {}

    protected void handleOnResume() {}

    protected void handleOnDestroy() {}
}
