package com.getcapacitor;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject whose put overloads and getString never throw JSONException; failures are swallowed
 * and show up only as a missing or unchanged key.
 */
public final class JSObject extends JSONObject {

    /**
     * Copies every top-level key of source into a new JSObject, in the order source.keys() yields
     * them. An empty source gives an empty object.
     */
    public static JSObject fromJSONObject(JSONObject source) throws JSONException {
        Iterator<String> iterator = source.keys();
        ArrayList<String> keys = new ArrayList<String>();

        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }

        return new JSObject(source, keys.toArray(new String[keys.size()]));
    }

    public JSObject() {}

    public JSObject(JSONObject copyFrom, String[] names) throws JSONException {
        super(copyFrom, names);
    }

    public JSObject(String jsonData) throws JSONException {
        super(jsonData);
    }

    /**
     * A missing key or a value that is not a JSONObject gives defaultValue. A nested object comes
     * back rewrapped as a JSObject by fromJSONObject().
     */
    public JSObject getJSObject(String key, JSObject defaultValue) {
        try {
            Object value = get(key);
            if (value instanceof JSONObject) {
                return fromJSONObject((JSONObject) value);
            }
        } catch (JSONException ignored) {
            // Ignore JSONException
        }
        return defaultValue;
    }

    @Override
    public String getString(String name) {
        // Unlike JSONObject.getString, this returns null for a missing key instead of throwing.
        return getStringOrNull(name);
    }

    /**
     * Attempt to get a String by name and return null if one does not exist instead
     * of throwing an exception.
     */
    public String getStringOrNull(String name) {
        try {
            String v = super.getString(name);
            // Checked after the lookup so an explicit JSON null gives null rather than its string
            // form.
            if (isNull(name)) {
                return null;
            }
            return v;
        } catch (JSONException ex) {
            // Ignore JSONException
        }
        return null;
    }

    /**
     * The void setters drop any JSONException, such as one for a null name, so a failed write
     * leaves the key unchanged without any signal.
     */
    public void putBoolean(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException ignored) {
            // Ignore JSONException
        }
    }

    /**
     * Takes the value before the name, unlike the other setters.
     */
    public void putInt(int value, String name) {
        try {
            super.put(name, value);
        } catch (JSONException ex) {
            // Ignore JSONException
        }
    }

    /**
     * The overrides return this so chained calls still work, and callers need not handle the
     * checked exception.
     */
    @Override
    public JSONObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException ex) {
            // Ignore JSONException
        }
        return this;
    }

    @Override
    public JSONObject put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException ex) {
            // Ignore JSONException
        }
        return this;
    }

    public void putLong(String name, long value) {
        try {
            super.put(name, value);
        } catch (JSONException ignored) {
            // Ignore JSONException
        }
    }

    @Override
    public JSONObject put(String name, long value) {
        try {
            super.put(name, value);
        } catch (JSONException ex) {
            // Ignore JSONException
        }
        return this;
    }

    /**
     * A NaN or infinite value makes the underlying put throw, so it is silently not stored.
     */
    @Override
    public JSONObject put(String name, double value) {
        try {
            super.put(name, value);
        } catch (JSONException ex) {
            // Ignore JSONException
        }
        return this;
    }

    public void putString(String name, String value) {
        try {
            super.put(name, value);
        } catch (JSONException ignored) {
            // Ignore JSONException
        }
    }

    @Override
    public JSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException ex) {
            // Ignore JSONException
        }
        return this;
    }

    public void putObject(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException ignored) {
            // Ignore JSONException
        }
    }
}
