package settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * settingsjson.SettingsParser under the name the image delegate uses.
 */
public interface SettingsTransform extends settingsjson.SettingsParser {
    default AppSettings fromJson(settingstransform.DefaultTransform defaults, JSONObject json) throws JSONException {
        return buildFromJson(defaults, json);
    }
}
