/*
 * Process-wide singleton that holds one metadata source, one alternate-formats source and a loader
 * for phone number metadata read from a bundled proto resource path.
 */
package app.metadata;

import app.metadataload.ProtoResourceLoader;
import app.metadatasource.AlternateFormatsSource;
import app.metadatasource.MetadataSource;

/**
 * Holds the shared metadata sources and the phone number metadata loader.
 */
public final class MetadataRegistry {
    /**
     * Created eagerly when the class loads, so every caller shares these three instances.
     */
    public static final MetadataRegistry INSTANCE = new MetadataRegistry();

    public final MetadataSource metadataSource = new MetadataSource();

    public final AlternateFormatsSource alternateFormatsSource = new AlternateFormatsSource();

    public final ProtoResourceLoader phoneNumberMetadata =
            new ProtoResourceLoader("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto");

    public MetadataRegistry() {
    }
}
