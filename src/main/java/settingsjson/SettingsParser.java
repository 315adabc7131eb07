/*
 * Turns settings JSON into Settings, with the factory supplying defaults.
 */
package settingsjson;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsParser {
    crashlytics.Settings buildFromJson(inapppurchase.PluginFactory pluginFactory, JSONObject jsonObject) throws JSONException;
}
