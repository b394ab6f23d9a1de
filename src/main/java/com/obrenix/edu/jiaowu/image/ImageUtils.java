/*
 * Makes a circular, square-cropped copy of a bitmap, saves and loads JPEG files in one folder on
 * external storage, and opens gallery or camera pickers with request code 1. The static
 * initializer sets the folder path imageDir once, and loadBitmap and saveBitmap both resolve file
 * names against it.
 */
package com.obrenix.edu.jiaowu.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class ImageUtils {
    public static final String imageDir;
    private static String TAG;

    public ImageUtils() {
    }

    // Crops the bitmap to a square and masks it with a circle.
    public static Bitmap toRoundBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        float radius;
        float right;
        float left;
        float bottom;
        // The shorter side becomes the square's side. A 200x100 bitmap gives radius 50, left 50,
        // right 150 and side 100, so the source rect (50,0,150,100) fills a 100x100 output; a
        // 100x200 bitmap keeps its top square, (0,0,100,100).
        if (width <= height) {
            // Integer division, so an odd side of 101 gives a radius of 50.
            radius = width / 2;
            right = width;
            left = 0.0F;
            bottom = right;
        } else {
            radius = height / 2;
            left = (width - height) / 2;
            bottom = height;
            right = width - left;
            width = height;
        }

        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        int side = (int)bottom;
        Rect src = new Rect((int)left, 0, (int)right, side);
        Rect dst = new Rect(0, 0, side, side);
        RectF dstF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        // A rounded rect whose corner radius is half its side is a circle; SRC_IN then keeps
        // bitmap pixels only where that circle was painted, so the corners stay transparent.
        canvas.drawRoundRect(dstF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, src, dst, paint);
        return output;
    }

    /**
     * Returns null when the file is missing or reading it throws; try-with-resources closes the
     * stream on both paths.
     */
    public static Bitmap loadBitmap(String name) {
        try {
            File file = new File(imageDir, name);
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    return BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Creates imageDir, the parent of imageDir/image, but points the camera at outputPath, so the
     * caller decides where the photo lands.
     */
    public static void openCamera(Activity activity, String outputPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = new File(imageDir, "image");
        File parent = imageFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPath)));
        activity.startActivityForResult(intent, 1);
    }

    public static void saveBitmap(String name, Bitmap bitmap) {
        try {
            File file = new File(imageDir, name);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            try (FileOutputStream out = new FileOutputStream(file)) {
                // Always writes JPEG at quality 100, whatever extension the name carries.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    static {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        imageDir = root + "/nusttijiaowu/";
        TAG = "ImageUtils";
    }
}
