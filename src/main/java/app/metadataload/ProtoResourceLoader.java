package app.metadataload;

import com.google.i18n.phonenumbers.metadata.source.PhoneMetadataFileNameProvider;

/**
 * Names the metadata resource of a key: the path, "_" and the key (a region or calling code).
 */
public final class ProtoResourceLoader implements PhoneMetadataFileNameProvider {
    public final String path;

    public ProtoResourceLoader(String path) {
        this.path = path;
    }

    @Override
    public String getFor(Object key) {
        return path + "_" + key;
    }
}
