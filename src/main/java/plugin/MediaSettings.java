package plugin;

/**
 * What the recorder is set up with: preset 1 (low) to 6 (max) and the optional rates.
 */
public final class MediaSettings {
    public final int resolutionPreset;
    public final boolean enableAudio;
    public final Integer framesPerSecond;
    public final Integer videoBitrate;
    public final Integer audioBitrate;

    public MediaSettings(int resolutionPreset, boolean enableAudio, Integer framesPerSecond, Integer videoBitrate, Integer audioBitrate) {
        this.resolutionPreset = resolutionPreset;
        this.enableAudio = enableAudio;
        this.framesPerSecond = framesPerSecond;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
    }
}
