package com.vivo.unionsdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The manifest integration check that the pay session starts. */
@RunWith(RobolectricTestRunner.class)
public class ManifestCheckTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkFailsOnTheMissingConfigAsset() throws Exception {
        Initializer.init(app);
        try {
            for (int i = 0; i < 200; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            fail("the check found no problem");
        } catch (IllegalArgumentException expected) {
            // the config asset's name is hidden (""): it can't be opened, the one (hidden) problem the check throws
            assertEquals("\n\t", expected.getMessage());
        }
    }

    @Test
    public void parsersYieldNothingUnderHiddenNames() {
        assertNull(ManifestParser.parse(app, null));
        // the config's encoding name is hidden (""): the parse fails at its start and gives no config
        String xml = "<manifest><application><activity name=\"a\"/><service name=\"s\"/></application></manifest>";
        assertNull(ManifestParser.parse(app, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
        // the platform parser's class name is hidden: the package can't be read
        assertNull(PackageParser.readPackageData(app));
    }
}
