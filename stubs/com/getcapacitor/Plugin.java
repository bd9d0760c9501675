// Stand-in for the Capacitor runtime's plugin base. The bridge activity sets itself as the plugin's
// activity and context.
package com.getcapacitor;

import android.app.Activity;
import android.content.Context;

public class Plugin {

    BridgeActivity activity;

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
