/*
 * Unit-tests WechatPayState without Android: one transaction may be pending at a time, it settles
 * once, receive matches on the transaction id alone, and the settle callback runs outside the
 * state's lock. start() here derives the prepay id from the transaction and records each settle as
 * "status errCode".
 */
package com.brinevio.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WechatPayStateTest {

    private final WechatPayState state = new WechatPayState();
    private final List<String> results = new ArrayList<>();

    private boolean start(String transaction) {
        return state.start(transaction, "prepay-" + transaction, (status, errCode) -> results.add(status + " " + errCode));
    }

    @Test
    public void theFirstCallerWinsAndItsTransactionSettlesOnce() {
        assertTrue(start("t1"));
        // t2 is refused while t1 is pending.
        assertFalse(start("t2"));
        assertTrue(state.finish("t1", "unknown", null));
        // A second finish of t1 returns false and does not run the callback again.
        assertFalse(state.finish("t1", "unknown", null));
        assertEquals(List.of("unknown null"), results);
        assertFalse(state.hasPending());
    }

    @Test
    public void receiveMatchesOnTheTransactionIdOnly() {
        start("t1");
        // A null or different transaction id misses even with t1's prepay id, while t1 below
        // matches with a different prepay id.
        assertFalse(state.receive(null, "prepay-t1", 0));
        assertFalse(state.receive("t2", "prepay-t1", 0));
        assertTrue(state.receive("t1", "another prepay id", -2));
        assertEquals(List.of("returned -2"), results);
    }

    @Test
    public void theCallbackRunsOutsideTheLockAndMayStartAnother() {
        state.start("t1", "p1", (status, errCode) -> {
            assertFalse(Thread.holdsLock(state));
            // Starting t2 from inside the callback works because t1 is already cleared and the
            // lock released.
            assertTrue(start("t2"));
        });
        assertTrue(state.finish("t1", "returned", 0));
        assertTrue(state.isCurrent("t2"));
    }
}
