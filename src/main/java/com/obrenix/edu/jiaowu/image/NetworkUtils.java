/*
 * Answers two device questions: whether an active network is both connected and available, and
 * whether one fixed package is installed.
 */
package com.obrenix.edu.jiaowu.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        if(manager == null) {
            return false;
        } else {
            info = manager.getActiveNetworkInfo();
            // Returns true only when an active network exists and reports both connected and
            // available; with no active network the result is false.
            return info != null && info.isConnected()?info.isAvailable():false;
        }
    }

    public static boolean isAppInstalled(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.chaoxing.mobile", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }

        if(info != null) {
            return true;
        }
        return false;
    }
}
