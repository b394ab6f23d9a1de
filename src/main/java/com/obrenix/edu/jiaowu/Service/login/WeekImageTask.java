/*
 * Downloads an image on a background thread, then on the UI thread decodes it, rotates it 90
 * degrees and saves it through ImageUtils under "WeekMeeting". A failed download or data that
 * cannot be decoded saves nothing.
 */
package com.obrenix.edu.jiaowu.Service.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.obrenix.edu.jiaowu.Service.http.HttpClient;
import com.obrenix.edu.jiaowu.image.ImageUtils;

public final class WeekImageTask extends AsyncTask<String, Integer, byte[]> {

    @Override
    protected final byte[] doInBackground(String... strings) {
        // Only the first argument is used as the address.
        return HttpClient.getBytes(strings[0]);
    }

    @Override
    protected final void onPostExecute(byte[] bytes) {
        super.onPostExecute(bytes);
        // 旋转图片
        Matrix m = new Matrix();
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return;
        }
        m.setRotate(90); // 旋转 90 ° 角度
        // The 90-degree rotation swaps width and height; the true flag filters the bitmap during
        // the transform.
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        ImageUtils.saveBitmap("WeekMeeting", bmp);
    }
}
