package settings;

/**
 * Settings under the name the image delegate uses; crashlytics.Settings is the one kind.
 */
public interface AppSettings {
}
