package com.getcapacitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;

public class x_2Test {

    @Test
    public void failedPutsAreSwallowedAndStoreNothing() {
        x_2 object = new x_2();
        object.put("nan", Double.NaN);
        object.put(null, 1);
        object.put(null, true);
        object.put(null, 1L);
        object.put(null, (Object) "v");
        object.h(null, true);
        object.d(1, null);
        object.e(null, 1L);
        object.g(null, "v");
        object.f(null, "v");
        assertEquals(0, object.length());
    }

    @Test
    public void getStringGivesNullForAMissingKeyAndForJsonNull() throws Exception {
        x_2 object = new x_2("{\"empty\":null,\"name\":\"value\"}");
        assertNull(object.getString("empty"));
        assertNull(object.c("missing"));
        assertEquals("value", object.getString("name"));
    }

    @Test
    public void bRewrapsANestedObjectOrGivesTheDefault() throws Exception {
        x_2 object = new x_2("{\"inner\":{\"key\":\"value\",\"n\":2},\"text\":\"value\"}");
        x_2 fallback = new x_2();
        x_2 inner = object.b("inner", fallback);
        assertEquals("value", inner.getString("key"));
        assertEquals(2, inner.getInt("n"));
        assertSame(fallback, object.b("text", fallback));
        assertSame(fallback, object.b("missing", fallback));
    }

    @Test
    public void aCopiesEveryKey() throws Exception {
        x_2 copy = x_2.a(new JSONObject("{\"a\":1,\"b\":{\"c\":true}}"));
        assertEquals(2, copy.length());
        assertEquals(1, copy.getInt("a"));
        assertEquals(true, copy.getJSONObject("b").getBoolean("c"));
    }
}
