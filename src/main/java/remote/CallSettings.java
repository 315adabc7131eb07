package remote;

/**
 * Settings for the calls made over the channel; the connectivity watch keeps them as given.
 */
public final class CallSettings {
}
