/*
 * Scans the installed packages against a fixed list and reports each match as its 1-based position
 * in that list, written as a string. The result goes to a native callback through
 * NativeMethodsExecutorManager's queue, and an empty array is sent when nothing matches.
 */
package gallatia.puzzle.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import gallatia.puzzle.tools.NativeMethodsExecutorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IdentifyAppsEvent {

    public static void CheckInstalledApps(Context context) {

        // The reported codes are list positions, so reordering or removing entries changes the
        // meaning of later codes. A package listed twice, at positions 15 and 16, reports both
        // "15" and "16".
        List<String> pkgAppsList = Arrays.asList("com.amazon.mShop.android.shopping", "com.ebay.mobile",
                "com.grofers.customerapp", "com.hm", "net.one97.paytm", "com.snaps.starbucks",
                "com.trivago", "com.ubercab", "com.alibaba.aliexpresshd",
                "com.contextlogic.wish", "com.walmart.android", "com.groupon",
                "com.target.ui",
                "com.king.candycrushsaga",
                "com.playrix.gardenscapes",
                "com.playrix.gardenscapes",
                "com.moonactive.coinmaster",
                "com.moonactive.coinmaster",
                "air.com.playtika.slotomania",
                "com.zynga.livepoker");

        List<String> installedApp = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applicationInfoList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        // Codes come out in the package manager's enumeration order, not in list order.
        for (ApplicationInfo app : applicationInfoList) {
            for (int i = 0; i < pkgAppsList.size(); i++) {
                if (app.packageName.equals(pkgAppsList.get(i))) {
                    installedApp.add("" + (i + 1));
                }
            }
        }
        if (installedApp.size() > 0) {
            // The class name, method name and parameter types must match the native declaration
            // below, because the queued call is described only by these values.
            NativeMethodsExecutorManager.addToQueue(IdentifyAppsEvent.class.getName(), "callBackIdentifyAppsEvent", new Class[]{Object[].class}, new Object[]{installedApp.toArray()});

        } else {
            NativeMethodsExecutorManager.addToQueue(IdentifyAppsEvent.class.getName(), "callBackIdentifyAppsEvent", new Class[]{Object[].class}, new Object[]{new Object[0]});

        }
    }

    public static native void callBackIdentifyAppsEvent(Object[] apps);
}
