package app.metadata;

import inapppurchase.CachedInitializer;
import inapppurchase.Initializer;

import app.lazy.Lazy;
import app.metadataload.ProtoResourceLoader;
import app.metadatasource.AlternateFormatsSource;
import app.metadatasource.MetadataSource;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds shared metadata sources and loaders. Only the sources and the phone number metadata loader
 * are kept in fields.
 */
public final class MetadataRegistry {
    /**
     * Created when the class loads. The constructor is public, so other instances can still be
     * made.
     */
    public static final MetadataRegistry INSTANCE = new MetadataRegistry();

    public final MetadataSource metadataSource = new MetadataSource();

    public final AlternateFormatsSource alternateFormatsSource = new AlternateFormatsSource();

    public final ProtoResourceLoader phoneNumberMetadata =
            new ProtoResourceLoader("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto");

    public MetadataRegistry() {
        new Lazy(new Initializer(10));
        new Lazy(new CachedInitializer(10));
        new ConcurrentHashMap<>();
        new ProtoResourceLoader("/com/google/i18n/phonenumbers/data/ShortNumberMetadataProto");
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ProtoResourceLoader("/com/google/i18n/phonenumbers/data/PhoneNumberAlternateFormatsProto");
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }
}
