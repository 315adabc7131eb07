/*
 * Carries the create call's settings and converts them to and from the list that ApiCodec writes
 * under tag 130; toList and fromList use the same five positions, with the preset as its ordinal.
 */
package plugin;

import java.util.Arrays;
import java.util.List;

/**
 * The media settings that create receives, sent as a list in field order.
 */
public final class CameraSettings {
    public enum ResolutionPreset { LOW, MEDIUM, HIGH, VERY_HIGH, ULTRA_HIGH, MAX }

    public final ResolutionPreset resolutionPreset;
    public final Long framesPerSecond;
    public final Long videoBitrate;
    public final Long audioBitrate;
    public final boolean enableAudio;

    public CameraSettings(ResolutionPreset resolutionPreset, Long framesPerSecond, Long videoBitrate, Long audioBitrate, boolean enableAudio) {
        this.resolutionPreset = resolutionPreset;
        this.framesPerSecond = framesPerSecond;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.enableAudio = enableAudio;
    }

    List<Object> toList() {
        // For example, HIGH at 30 fps with no bitrates and audio on gives [2, 30, null, null,
        // true].
        return Arrays.asList(resolutionPreset.ordinal(), framesPerSecond, videoBitrate, audioBitrate, enableAudio);
    }

    static CameraSettings fromList(List<?> list) {
        return new CameraSettings(
                ResolutionPreset.values()[((Number) list.get(0)).intValue()],
                toLong(list.get(1)),
                toLong(list.get(2)),
                toLong(list.get(3)),
                (Boolean) list.get(4));
    }

    /**
     * Both Integer and Long arrive as Number, so either one widens to Long; null stays null for an
     * unset rate.
     */
    private static Long toLong(Object value) {
        return value == null ? null : ((Number) value).longValue();
    }
}
