/*
 * Drives StepCounterModule through the fake phone and checks the exact messages JavaScript
 * receives. These are the start and stop replies and onStepCount events counted from the first
 * reading. The tests also check that nothing is sent without a sensor, when now lies outside the
 * start to end window, or after stopping.
 */
package com.quarezo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepCounterModuleTest {
    private final Phone phone = new Phone();
    /**
     * Windows are set relative to this instant, taken once per test.
     */
    private final long now = System.currentTimeMillis();

    private StepCounterModule stepCounterWithSensor() {
        shadowOf(phone.sensors).addSensor(phone.stepSensor);
        return phone.module("StepCounter");
    }

    @Test
    public void countsStepsInsideTheWindowUntilStopped() {
        StepCounterModule stepCounter = stepCounterWithSensor();
        stepCounter.startStepCounter(now - 60000, now + 60000, phone);
        // The first reading after start is reported as 0 and later ones as the difference from it:
        // 1012 − 1000 = 12 and 1015 − 1000 = 15.
        phone.step(1000);
        phone.step(1012);
        phone.step(1015);
        stepCounter.stopStepCounter(phone);
        assertEquals(asList("Step counter started.", "onStepCount {stepCount=0}", "onStepCount {stepCount=12}",
                "onStepCount {stepCount=15}", "Step counter stopped."), phone.javaScript);
        // Stopping also unregisters the module from the sensor manager.
        assertFalse(shadowOf(phone.sensors).hasListener(stepCounter));
    }

    @Test
    public void reportsNoSensorAndStopWhenNotRunning() {
        // No addSensor call here, so the phone has no step counter.
        StepCounterModule stepCounter = phone.module("StepCounter");
        // Stop before any start answers "not running". Start without a sensor answers "not
        // available" instead of "started".
        stepCounter.stopStepCounter(phone);
        stepCounter.startStepCounter(0, now + 60000, phone);
        assertEquals(asList("Step counter is not running.", "Step counter not available on this device."),
                phone.javaScript);
    }

    @Test
    public void sendsNothingOutsideTheWindowOrAfterStop() {
        StepCounterModule stepCounter = stepCounterWithSensor();
        // A window that lies wholly in the future, so reading 1 sends no event.
        stepCounter.startStepCounter(now + 60000, now + 120000, phone);
        phone.step(1);
        // Starting again while running is accepted and replies "started" again. A window wholly in
        // the past also lets reading 2 through silently.
        stepCounter.startStepCounter(now - 120000, now - 60000, phone);
        phone.step(2);
        stepCounter.stopStepCounter(phone);
        // After stop, reading 3 reaches no listener and adds nothing.
        phone.step(3);
        assertEquals(asList("Step counter started.", "Step counter started.", "Step counter stopped."), phone.javaScript);
    }
}
