/*
 * Looks up libphonenumber's alternate number formats by country calling code. The lookup goes to a
 * FormattingMetadataSourceImpl that reads proto resources from the class path.
 */
package app.metadatasource;

import app.metadataload.ProtoResourceLoader;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.metadata.init.ClassPathResourceMetadataLoader;
import com.google.i18n.phonenumbers.metadata.init.MetadataParser;
import com.google.i18n.phonenumbers.metadata.source.FormattingMetadataSource;
import com.google.i18n.phonenumbers.metadata.source.FormattingMetadataSourceImpl;

/**
 * Alternate number formats by calling code, read from libphonenumber's data; null for a code without any.
 */
public final class AlternateFormatsSource implements FormattingMetadataSource {
    /**
     * ProtoResourceLoader names each resource as this path, "_" and the calling code, so code 44
     * is read from PhoneNumberAlternateFormatsProto_44 by the class path loader.
     */
    private final FormattingMetadataSourceImpl source = new FormattingMetadataSourceImpl(
            new ProtoResourceLoader("/com/google/i18n/phonenumbers/data/PhoneNumberAlternateFormatsProto"),
            new ClassPathResourceMetadataLoader(), MetadataParser.newLenientParser());

    @Override
    public PhoneMetadata getFormattingMetadataForCountryCallingCode(int countryCallingCode) {
        // Each lookup goes to the wrapped implementation, which does the loading.
        return source.getFormattingMetadataForCountryCallingCode(countryCallingCode);
    }
}
