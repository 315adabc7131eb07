package app.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataRegistryTest {
    private final MetadataRegistry registry = MetadataRegistry.INSTANCE;

    @Test
    public void regionMetadata() {
        assertEquals(1, registry.metadataSource.getMetadataForRegion("US").getCountryCode());
        assertEquals(44, registry.metadataSource.getMetadataForRegion("GB").getCountryCode());
    }

    @Test
    public void alternateFormatsOnlyWhereThereAreAny() {
        assertEquals(49, registry.alternateFormatsSource
                .getFormattingMetadataForCountryCallingCode(49).getCountryCode());
        assertNull(registry.alternateFormatsSource.getFormattingMetadataForCountryCallingCode(1));
    }

    @Test
    public void phoneNumberMetadataNamesAnExistingFile() {
        String name = registry.phoneNumberMetadata.getFor("US");
        assertEquals("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto_US", name);
        assertNotNull(getClass().getResource(name));
    }
}
