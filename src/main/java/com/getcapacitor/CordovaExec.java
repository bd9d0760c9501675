/*
 * Bundles one Cordova plugin call's service, action, callback id and arguments into a Runnable, so
 * any executor or thread can run the call later.
 */
package com.getcapacitor;

/**
 * Passes the stored strings on to {@code handler.cordovaPluginManager} when run.
 */
public final class CordovaExec implements Runnable {

    public final MessageHandler handler;
    public final String service;
    public final String action;
    public final String callbackId;
    public final String actionArgs;

    public CordovaExec(MessageHandler handler, String service, String action, String callbackId,
            String actionArgs) {
        this.handler = handler;
        this.service = service;
        this.action = action;
        this.callbackId = callbackId;
        this.actionArgs = actionArgs;
    }

    @Override
    public void run() {
        // The manager is read from the handler when run executes, not at construction, so
        // whichever manager is set at that moment receives the call.
        handler.cordovaPluginManager.exec(service, action, callbackId, actionArgs);
    }
}
