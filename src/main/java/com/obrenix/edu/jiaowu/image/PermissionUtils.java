/*
 * Requests, at runtime, whichever of the storage read, storage write and fine location permissions
 * the activity still lacks.
 */
package com.obrenix.edu.jiaowu.image;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public final class PermissionUtils {
   private static String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

   public static void requestPermissions(Activity activity) {
      // Below API level M these permissions are granted at install time, so no request is made.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         ArrayList<String> missing = new ArrayList<>();

         for(String permission : permissions) {
            if(ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
               missing.add(permission);
            }
         }

         String[] requested = missing.toArray(new String[missing.size()]);
         // The result arrives with request code 1; when nothing is missing, no request is sent.
         if(requested.length > 0) {
             ActivityCompat.requestPermissions(activity, requested, 1);
         }

      }
   }

}
