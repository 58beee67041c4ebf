/*
 * Reports, for each day of a requested time range, the apps with the most foreground time, and
 * returns the list to JavaScript through a promise. getUsageStats walks the range in day-sized
 * steps, asks UsageStatsManager for per-package totals in each day, and passes them to getTopApps
 * to sort and filter. Each remaining app becomes a map with its package name, label, foreground
 * time, a Base64 PNG of its icon and a colour computed from that icon. Label and icon lookups
 * through PackageManager yield null for packages it cannot find.
 */
package com.quarezo;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class UsageStatsModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    /**
     * Labels each day with the calendar date of that day's start, in the device's default time
     * zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    public UsageStatsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void getUsageStats(double startTimeMillis, double endTimeMillis, Promise promise) {
        long startTime = (long) startTimeMillis;
        long endTime = (long) endTimeMillis;

        UsageStatsManager usageStatsManager = (UsageStatsManager) reactContext.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            promise.reject("ERROR", "UsageStatsManager not available");
            return;
        }

        // Days begin at startTime's own time of day, not at midnight, unless the caller passes a
        // midnight timestamp.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);

        WritableArray resultArray = new WritableNativeArray();

        // The end is inclusive, so a range of exactly one day, start to start plus 86,400,000,
        // yields two entries.
        while (calendar.getTimeInMillis() <= endTime) {
            long dayStartTime = calendar.getTimeInMillis();
            // 86,400,000 ms minus one, so a day starting at 0 covers 0 through 86,399,999 and does
            // not overlap the next.
            long dayEndTime = dayStartTime + 24 * 60 * 60 * 1000 - 1;

            // One entry per package, its buckets' totals added together.
            List<UsageStats> usageStatsList = new ArrayList<>(usageStatsManager.queryAndAggregateUsageStats(dayStartTime, dayEndTime).values());
            // At most 30 apps per day, each above the ten-minute threshold.
            List<UsageStats> topApps = getTopApps(usageStatsList, 30);

            WritableMap dailyUsageStats = new WritableNativeMap();
            dailyUsageStats.putString("date", dateFormat.format(calendar.getTime()));
            dailyUsageStats.putArray("items", convertUsageStatsToWritableArray(topApps));
            resultArray.pushMap(dailyUsageStats);

            calendar.add(Calendar.DATE, 1);
        }

        promise.resolve(resultArray);
    }

    private WritableArray convertUsageStatsToWritableArray(List<UsageStats> usageStatsList) {
        WritableArray resultArray = new WritableNativeArray();
        for (UsageStats usageStats : usageStatsList) {
            WritableMap usageStatsMap = new WritableNativeMap();
            usageStatsMap.putString("packageName", usageStats.getPackageName());
            usageStatsMap.putString("appName", getAppName(usageStats.getPackageName(), reactContext.getPackageManager()));
            // WritableMap has no long setter, so milliseconds go out as a double; values this size
            // stay exact.
            usageStatsMap.putDouble("totalTimeInForeground", usageStats.getTotalTimeInForeground());
            // A missing icon gives null here, which is stored as a null string in the map.
            usageStatsMap.putString("icon", convertIconToBase64(getAppIcon(usageStats.getPackageName(), reactContext.getPackageManager())));
            // The colour is sent as the decimal text of an int rather than as a number.
            usageStatsMap.putString("iconColor", String.valueOf(getIconColor(usageStats.getPackageName(), reactContext.getPackageManager())));

            resultArray.pushMap(usageStatsMap);
        }
        return resultArray;
    }

    private Drawable getAppIcon(String packageName, PackageManager packageManager) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returning null lets callers skip or pass along the missing icon instead of failing
            // the whole day.
            return null;
        }
    }


    private String convertIconToBase64(Drawable iconDrawable) {
        if (iconDrawable == null) {
            return null;
        }

        Bitmap iconBitmap = drawableToBitmap(iconDrawable);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] iconBytes = outputStream.toByteArray();

        // DEFAULT inserts line breaks into the encoded text, so JavaScript receives a multi-line
        // string.
        return Base64.encodeToString(iconBytes, Base64.DEFAULT);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // createBitmap throws for zero or negative sizes, so drawables without an intrinsic size,
        // which report -1, are drawn one pixel wide and high.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty rectangle and leave the bitmap
        // blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private String getAppName(String packageName, PackageManager packageManager) {
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A null label is stored as a null appName for that entry.
            return null;
        }
    }

    /**
     * Sorts the caller's list in place, longest foreground time first, then takes leading entries
     * up to the limit.
     */
    private List<UsageStats> getTopApps(List<UsageStats> usageStatsList, int limit) {
        Collections.sort(usageStatsList, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats o1, UsageStats o2) {
                // Arguments are swapped against the usual order, which gives descending order.
                return Long.compare(o2.getTotalTimeInForeground(), o1.getTotalTimeInForeground());
            }
        });

        List<UsageStats> topApps = new ArrayList<>();
        for (UsageStats usageStats : usageStatsList) {
            // Keep only apps with a usage time of more than 10 minutes
            if (usageStats.getTotalTimeInForeground() > 10 * 60 * 1000) {
                topApps.add(usageStats);
            }
            // Checked after adding, so the result never exceeds limit entries.
            if (topApps.size() >= limit) {
                break;
            }
        }
        return topApps;
    }
    /**
     * Loads and rasterises the icon again, separately from the copy that convertIconToBase64
     * encodes.
     */
    private int getIconColor(String packageName, PackageManager packageManager) {
        Drawable iconDrawable = getAppIcon(packageName, packageManager);
        Bitmap iconBitmap = drawableToBitmap(iconDrawable);

        return BitmapUtils.getDominantColorFromBitmap(iconBitmap);
    }


    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "UsageStatsModule";
    }

    /**
     * Plain holder for one app's figures, mirroring the keys that convertUsageStatsToWritableArray
     * writes for each app.
     */
    private static class AppUsageData {
        public String packageName;
        public String appName;
        public long totalTimeInForeground;
        public String iconBase64;
        public int iconColor;

        public AppUsageData(String packageName, String appName, long totalTimeInForeground, String iconBase64, int iconColor) {
            this.packageName = packageName;
            this.appName = appName;
            this.totalTimeInForeground = totalTimeInForeground;
            this.iconBase64 = iconBase64;
            this.iconColor = iconColor;
        }
    }
}
