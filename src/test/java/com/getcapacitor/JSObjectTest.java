/*
 * Checks the JSObject behaviour callers rely on: failed writes are dropped without an exception,
 * getString gives null instead of throwing, getJSObject falls back to the given default, and
 * fromJSONObject copies the top-level keys.
 */
package com.getcapacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;

public class JSObjectTest {

    @Test
    public void failedPutsAreSwallowedAndStoreNothing() {
        JSObject object = new JSObject();
        // NaN makes the inner put throw, and each null name does the same; all are swallowed, so
        // length stays 0.
        object.put("nan", Double.NaN);
        object.put(null, 1);
        object.put(null, true);
        object.put(null, 1L);
        object.put(null, (Object) "v");
        object.putBoolean(null, true);
        // putInt takes the value first and the name second.
        object.putInt(1, null);
        object.putLong(null, 1L);
        object.putString(null, "v");
        object.putObject(null, "v");
        assertEquals(0, object.length());
    }

    @Test
    public void getStringGivesNullForAMissingKeyAndForJsonNull() throws Exception {
        JSObject object = new JSObject("{\"empty\":null,\"name\":\"value\"}");
        // An explicit JSON null gives null, not the string form of null.
        assertNull(object.getString("empty"));
        assertNull(object.getStringOrNull("missing"));
        assertEquals("value", object.getString("name"));
    }

    @Test
    public void getJSObjectRewrapsANestedObjectOrGivesTheDefault() throws Exception {
        JSObject object = new JSObject("{\"inner\":{\"key\":\"value\",\"n\":2},\"text\":\"value\"}");
        JSObject fallback = new JSObject();
        JSObject inner = object.getJSObject("inner", fallback);
        assertEquals("value", inner.getString("key"));
        assertEquals(2, inner.getInt("n"));
        // The default comes back by identity, both for a string value and for a missing key.
        assertSame(fallback, object.getJSObject("text", fallback));
        assertSame(fallback, object.getJSObject("missing", fallback));
    }

    @Test
    public void fromJSONObjectCopiesEveryKey() throws Exception {
        JSObject copy = JSObject.fromJSONObject(new JSONObject("{\"a\":1,\"b\":{\"c\":true}}"));
        assertEquals(2, copy.length());
        assertEquals(1, copy.getInt("a"));
        // The nested object b is carried over whole, so its own key c is still readable.
        assertEquals(true, copy.getJSONObject("b").getBoolean("c"));
    }
}
