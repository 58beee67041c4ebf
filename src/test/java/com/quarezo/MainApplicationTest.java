/*
 * Checks under Robolectric that the application built from the manifest is a MainApplication in
 * package com.quarezo. It also checks that the host returns each module under the name JavaScript
 * uses.
 */
package com.quarezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startsFromTheManifestAndServesBothModulesByName() {
        Phone phone = new Phone();
        assertTrue(phone.app instanceof MainApplication);
        assertEquals("com.quarezo", phone.app.getPackageName());
        // The step module is found as StepCounter, while the usage module's name keeps the Module
        // suffix.
        assertTrue(phone.module("StepCounter") instanceof StepCounterModule);
        assertTrue(phone.module("UsageStatsModule") instanceof UsageStatsModule);
    }
}
