// Stand-in for the Bmob cloud SDK (an online back end that can't be reached here): objects are kept
// on the device, one JSON file per class under the app's files folder, and listeners are answered
// on the main thread.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public final class Bmob {
    static Context context;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, String appId) {
        // The appId is ignored here, unlike in the SDK.
        Bmob.context = context.getApplicationContext();
    }

    static File table(Class<?> type) {
        File folder = new File(context.getFilesDir(), "bmob");
        folder.mkdirs();
        return new File(folder, type.getSimpleName() + ".json");
    }
}
