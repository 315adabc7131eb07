/*
 * Serves libphonenumber's phone number metadata, for a region code or for a non-geographical
 * calling code. Both lookups go to one MetadataSourceImpl that reads proto resources from the
 * class path.
 */
package app.metadatasource;

import app.metadataload.ProtoResourceLoader;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.metadata.init.ClassPathResourceMetadataLoader;
import com.google.i18n.phonenumbers.metadata.init.MetadataParser;
import com.google.i18n.phonenumbers.metadata.source.MetadataSourceImpl;

/**
 * Phone number metadata by region or non-geographical calling code, read from libphonenumber's data.
 */
public final class MetadataSource implements com.google.i18n.phonenumbers.metadata.source.MetadataSource {
    /**
     * Resource names are this path, "_" and the key, so region "US" reads
     * PhoneNumberMetadataProto_US.
     */
    private final MetadataSourceImpl source = new MetadataSourceImpl(
            new ProtoResourceLoader("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto"),
            new ClassPathResourceMetadataLoader(), MetadataParser.newLenientParser());

    @Override
    public PhoneMetadata getMetadataForRegion(String regionCode) {
        return source.getMetadataForRegion(regionCode);
    }

    @Override
    public PhoneMetadata getMetadataForNonGeographicalRegion(int countryCallingCode) {
        // Here the key is a calling code, so code 800 reads PhoneNumberMetadataProto_800.
        return source.getMetadataForNonGeographicalRegion(countryCallingCode);
    }
}
