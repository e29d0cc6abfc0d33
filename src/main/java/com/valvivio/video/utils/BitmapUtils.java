/*
 * Decodes image files into downsampled bitmaps, turns YUV frames into bitmaps through an in-memory
 * JPEG, and recompresses bitmaps under a size limit. decodeSampledBitmap first reads only the
 * file's bounds and passes them to calculateInSampleSize, so the sample size follows the image's
 * own dimensions.
 */
package com.valvivio.video.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Bitmap 工具类
 */
public class BitmapUtils {
    /**
     * Always samples by 2, a quarter of the pixels, and requests ALPHA_8, which keeps only alpha;
     * null comes back when the file can't be decoded.
     */
    public static Bitmap decodeNewAnimBitmap(String filename) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        return BitmapFactory.decodeFile(filename, options);

    }


    /**
     * 根据路径来获取合适的图片
     */
    public static Bitmap decodeSampledBitmap(String filename) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //先让其不分配内存来读取下图片的大小信息
        //(主要目的是在后面calculateInSampleSize(...)方法中，用来进行BitmapFactory.Options结果集的inSampleSize的计算)
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);//用options的值计算inSampleSize
        // The target is half the source, e.g. 1000x800 asks for 500x400; calculateInSampleSize
        // then halves to 500 and 400, finds 500/1 >= 500 and 400/1 >= 400, moves to 2, stops at
        // 400/2 < 400, and returns 2.
        options.inSampleSize = calculateInSampleSize(options,
                options.outWidth / 2, options.outHeight / 2);

        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ALPHA_8;
        BitmapFactory.decodeFile(filename, options);
        return BitmapFactory.decodeFile(filename, options);
    }


    public static Bitmap yuv420TransfromToBitmap(YuvImage image) {
        Bitmap bitmap = null;
        ByteArrayOutputStream stream = null;
        if (image != null) {
            try {
                stream = new ByteArrayOutputStream();
                // The full frame is written as a quality 100 JPEG and decoded back; any failure
                // leaves null, and the stream is closed in finally either way.
                image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, stream);
                bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtil.tryClose(stream);
            }
        }
        return bitmap;

    }


    /**
     * 计算实际的像素大小,用来将实际宽高和需要显示的宽高进行一个比例的换算，使
     * 其在尽量不影响清晰度的同时并占用更少的内存去显示
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that already fits gets 1; otherwise the sample doubles while both halves
        // divided by it still reach the request, e.g. 4000x3000 with 1000x750 goes 1, 2, 4 and
        // stops at 4, giving 1000x750, never below the request.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    /**
     * 压缩图片到100k
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // Quality drops by 10 from 100 until the JPEG is under 101 KB (integer KB compared against
        // 100) or quality reaches 0. The bytes are decoded back at full pixel size, so only JPEG
        // loss changes the bitmap.
        while (baos.toByteArray().length / 1024 > 100 && quality > 0) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
