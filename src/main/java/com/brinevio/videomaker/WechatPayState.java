/*
 * Holds at most one pending WeChat payment, with its prepay id and a result callback, guarded by
 * the object's monitor. start claims the slot and finish releases it, calling the callback once.
 * receive finishes a matching transaction with status "returned".
 */
package com.brinevio.videomaker;

public final class WechatPayState {

    public interface Result {
        void accept(String status, Integer errCode);
    }

    private String transaction;
    private String prepayId;
    private Result result;

    public synchronized boolean start(String candidate, String prepay, Result callback) {
        if (transaction != null) return false;
        transaction = candidate;
        prepayId = prepay;
        result = callback;
        return true;
    }

    public boolean receive(String candidate, String returnedPrepayId, int errCode) {
        String current;
        synchronized (this) {
            if (transaction == null || candidate == null || !transaction.equals(candidate)) return false;
            current = transaction;
        }
        return finish(current, "returned", errCode);
    }

    public boolean finish(String candidate, String status, Integer errCode) {
        Result callback;
        synchronized (this) {
            if (transaction == null || !transaction.equals(candidate)) return false;
            callback = result;
            transaction = null;
            prepayId = null;
            result = null;
        }
        // The callback runs outside the lock and after the slot is cleared, so it can start a new
        // payment without deadlocking; a repeat finish of the same transaction returns false.
        callback.accept(status, errCode);
        return true;
    }

    public synchronized boolean isCurrent(String candidate) { return transaction != null && transaction.equals(candidate); }
    public synchronized boolean hasPending() { return transaction != null; }
}
