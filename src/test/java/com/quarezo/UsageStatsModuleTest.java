/*
 * Checks getUsageStats through the fake phone. Each resolved day is flattened into one string,
 * "date package:name:foregroundMs:iconColor …", for the range from 08:00 on a fixed day up to end.
 * The cases cover several records merged per app and day and sorted by time, an uninstalled app,
 * an empty day, the cap of thirty apps, a missing usage service, and the dominant-color helper.
 */
package com.quarezo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class UsageStatsModuleTest {
    private static final long HOUR = 3600000;
    private static final long DAY = 24 * HOUR;
    private final Phone phone = new Phone();
    /**
     * Local 08:00, so records placed one or two hours later stay on the same date.
     */
    private final long start = new GregorianCalendar(2026, 5, 10, 8, 0).getTimeInMillis();

    /** Each day as "date package:appName:time:iconColor ...", or the rejection. */
    private List<String> usageStats(long end) {
        // Only the first reply is read. It is either the resolved list of days or a rejection,
        // which Phone records as "code: message".
        phone.<UsageStatsModule>module("UsageStatsModule").getUsageStats(start, end, phone);
        Object result = phone.javaScript.get(0);
        // Foreground times print as doubles, so 50 minutes shows as 3000000.0.
        return result instanceof String ? asList((String) result) : ((List<?>) result).stream()
                .map(day -> ((Map<?, ?>) day).get("date") + ((List<?>) ((Map<?, ?>) day).get("items")).stream()
                        .map(item -> (Map<?, ?>) item).map(item -> " " + item.get("packageName") + ":" + item.get("appName")
                                + ":" + item.get("totalTimeInForeground") + ":" + item.get("iconColor"))
                        .collect(Collectors.joining())).collect(Collectors.toList());
    }

    private String icon(int day) {
        // Returns the base64 icon of the first item on the given day, or null when that item has
        // none.
        Map<?, ?> entry = (Map<?, ?>) ((List<?>) phone.javaScript.get(0)).get(day);
        return (String) ((Map<?, ?>) ((List<?>) entry.get("items")).get(0)).get("icon");
    }

    private String date(long time) {
        // Expected date keys use the test's default zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsEachDaysTopAppsWithNameTimeIconAndColor() {
        Bitmap chatIcon = phone.install("com.chat", "Chat", Color.BLUE);
        phone.install("com.maps", "Maps", Color.GREEN);
        // The maps icon becomes a ColorDrawable rather than a bitmap, yet green is still expected
        // as its color.
        shadowOf(phone.app.getPackageManager()).setApplicationIcon("com.maps", new ColorDrawable(Color.GREEN));
        phone.used("com.maps", start + HOUR, 20);
        // Chat's two first-day records add up: 45 + 5 = 50 minutes = 3000000 ms. That puts chat
        // ahead of maps' 1200000.
        phone.used("com.chat", start + HOUR, 45);
        phone.used("com.chat", start + 2 * HOUR, 5);
        phone.used("com.maps", start + DAY, 11);
        // Chat's 10 minutes on the second day are absent from the expected list while maps' 11
        // minutes appear.
        phone.used("com.chat", start + DAY, 10);
        assertEquals(asList(date(start) + " com.chat:Chat:3000000.0:" + Color.BLUE + " com.maps:Maps:1200000.0:" + Color.GREEN,
                date(start + DAY) + " com.maps:Maps:660000.0:" + Color.GREEN), usageStats(start + DAY));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        chatIcon.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The icon must be the installed bitmap compressed to PNG at quality 100 and base64
        // encoded.
        assertArrayEquals(png.toByteArray(), Base64.decode(icon(0), Base64.DEFAULT));
    }

    @Test
    public void uninstalledAppHasNoNameOrIconAndAnEmptyDayHasNoItems() {
        // Never installed, so the expected name is null, the color gray, and the icon null.
        phone.used("com.gone", start, 15);
        assertEquals(asList(date(start) + " com.gone:null:900000.0:" + Color.GRAY, date(start + DAY)),
                usageStats(start + DAY + 1));
        assertNull(icon(0));
    }

    @Test
    public void keepsTheLongestThirtyApps() {
        // 31 apps use 11 to 41 minutes. app0, with the fewest minutes, is dropped, so the last of
        // the 30 kept is app1 at 12 minutes = 720000 ms.
        for (int app = 0; app <= 30; app++) {
            phone.install("com.app" + app, "App", Color.RED);
            phone.used("com.app" + app, start, 11 + app);
        }
        String day = usageStats(start).get(0);
        // Each item adds one space-separated token after the date.
        assertEquals(30, day.split(" ").length - 1);
        assertEquals(" com.app1:App:720000.0:" + Color.RED, day.substring(day.lastIndexOf(' ')));
    }

    @Test
    public void rejectsWithoutUsageStatsManager() {
        shadowOf(phone.app).removeSystemService(Context.USAGE_STATS_SERVICE);
        assertEquals(asList("ERROR: UsageStatsManager not available"), usageStats(start));
    }

    @Test
    public void dominantColorIsTheMajorityColorAndGrayWithoutBitmap() {
        // Two reds against one blue: red reaches a count of 2 and wins.
        Bitmap bitmap = Bitmap.createBitmap(new int[] {Color.BLUE, Color.RED, Color.RED}, 3, 1, Bitmap.Config.ARGB_8888);
        assertEquals(Color.RED, BitmapUtils.getDominantColorFromBitmap(bitmap));
        assertEquals(Color.GRAY, BitmapUtils.getDominantColorFromBitmap(null));
    }
}
