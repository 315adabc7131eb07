/*
 * Checks that the shared registry resolves region metadata by region code (US to calling code 1,
 * GB to 44). It also checks that alternate formats exist for calling code 49 but not for 1, and
 * that the metadata file named for US is a real classpath resource.
 */
package app.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataRegistryTest {

    @Test
    public void registryGivesRegionMetadataAlternateFormatsAndFileNames() {
        MetadataRegistry registry = MetadataRegistry.INSTANCE;
        assertEquals(1, registry.metadataSource.getMetadataForRegion("US").getCountryCode());
        assertEquals(44, registry.metadataSource.getMetadataForRegion("GB").getCountryCode());
        assertEquals(49, registry.alternateFormatsSource
                .getFormattingMetadataForCountryCallingCode(49).getCountryCode());
        assertNull(registry.alternateFormatsSource.getFormattingMetadataForCountryCallingCode(1));
        // getResource returns null for a missing file, so assertNotNull proves the named path
        // resolves.
        assertNotNull(getClass().getResource(registry.phoneNumberMetadata.getFor("US")));
    }
}
