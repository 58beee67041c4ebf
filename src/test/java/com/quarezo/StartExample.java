/*
 * Runs the whole flow once and prints what JavaScript receives. A maps app with a blue icon gets
 * 30 minutes of use one hour ago. Then two step readings 42 apart are sent inside a window one
 * minute either side of now, and the last two hours of usage are queried.
 */
package com.quarezo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: Robolectric makes MainApplication from the manifest; this plays JavaScript and prints what it gets. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Phone phone = new Phone();
        long now = System.currentTimeMillis();
        // Without this the step counter would report that no sensor is available.
        shadowOf(phone.sensors).addSensor(phone.stepSensor);
        phone.install("com.example.maps", "Maps", Color.BLUE);
        phone.used("com.example.maps", now - 3600000, 30);

        StepCounterModule stepCounter = phone.module("StepCounter");
        stepCounter.startStepCounter(now - 60000, now + 60000, phone);
        phone.step(1000);
        phone.step(1042);
        stepCounter.stopStepCounter(phone);
        phone.<UsageStatsModule>module("UsageStatsModule").getUsageStats(now - 7200000, now, phone);
        phone.javaScript.forEach(System.out::println);
    }
}
