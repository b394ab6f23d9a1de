package com.obrenix.edu.jiaowu.image;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Requests the storage and location permissions that are still missing.
 */
public final class PermissionUtils {
   private static String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};

   public static void requestPermissions(Activity activity) {
      // Runtime permissions exist only from API 23; earlier versions grant them at install.
      if (Build.VERSION.SDK_INT >= 23) {
         ArrayList missing = new ArrayList();
         String[] all = permissions;
         int count = all.length;

         for(int i = 0; i < count; ++i) {
            String permission = all[i];
            // 0 is PackageManager.PERMISSION_GRANTED.
            if(ActivityCompat.checkSelfPermission(activity, permission) != 0) {
               missing.add(permission);
            }
         }

         String[] requested = (String[])missing.toArray(new String[missing.size()]);
         // Skips the request when everything is already granted.
         if(requested.length > 0) {
             ActivityCompat.requestPermissions(activity, requested, 1);
         }

      }
   }

}
