package app.storage;

import app.json.JsonObject;

import android.content.Context;
import android.content.SharedPreferences;

/** Profile values that survive a restart, as JSON texts in SharedPreferences. */
public final class Storage {

    final SharedPreferences preferences;

    public Storage(Context context) {
        preferences = context.getSharedPreferences("tracker", Context.MODE_PRIVATE);
    }

    /** Null when nothing is stored under the key. */
    public JsonObject getJson(String key) {
        String text = preferences.getString(key, null);
        return text != null ? JsonObject.parse(text) : null;
    }

    public void setJson(JsonObject value, String key) {
        preferences.edit().putString(key, value.toString()).apply();
    }
}
