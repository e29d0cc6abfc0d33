/*
 * Turns images and ids into what WeChat sharing needs. buildTransaction joins an optional prefix
 * to the current time in milliseconds. bmpToByteArray cuts a square from a bitmap's top-left
 * corner, returns it as JPEG bytes and recycles the caller's bitmap. extractThumbNail reads only
 * the file's bounds first, then picks a sample size from the requested box and a pixel cap. It
 * then decodes, scales and, when cropping, cuts out the centre; it returns null if decoding fails
 * or memory runs out.
 */
package com.valvivio.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class ShareUtil {
	/**
	 * Cap of 2,764,800, compared against outHeight*outWidth/inSampleSize while extractThumbNail
	 * raises the sample size.
	 */
	private static final int MAX_DECODE_PICTURE_SIZE = 720 * 1280 * 3;

	public static String buildTransaction(final String type) {
		// A null type yields the bare millisecond count; otherwise the type is prefixed with no
		// separator.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}

	public static byte[] bmpToByteArray(Bitmap source) {
		if (source == null) {
			return null;
		}
		int newWidth = 0;
		int newHeight = 0;
		// The square's side is the shorter dimension: a bitmap 300 wide and 200 high gives a
		// 200x200 square from its top-left corner.
		if (source.getHeight() > source.getWidth()) {
			newHeight = source.getWidth();
			newWidth = source.getWidth();
		} else {
			newHeight = source.getHeight();
			newWidth = source.getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);

		while (true) {
			canvas.drawBitmap(source, new Rect(0, 0, newWidth, newHeight),
					new Rect(0, 0, newWidth, newHeight), null);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The copy is RGB_565 and encoded as JPEG, so any alpha in the source is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			bitmap.recycle();
			byte[] result = stream.toByteArray();

			try {
				stream.close();
				// The source is recycled here, so callers must not use the bitmap they passed in
				// after this call.
				source.recycle();
				return result;
			} catch (Exception e) {
				source.recycle();
				newHeight = source.getHeight();
				newWidth = source.getHeight();
			}
		}
	}

	public static Bitmap extractThumbNail(final String path, final int height,
                                          final int width, final boolean crop) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		try {
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}

			double heightScale = options.outHeight * 1.0 / height;
			double widthScale = options.outWidth * 1.0 / width;

			// Cropping takes the smaller ratio so the decoded image still covers the box, and
			// fitting takes the larger so the image fits inside it. The cast truncates, so a ratio
			// of 2.9 samples by 2.
			options.inSampleSize = (int) (crop ? (heightScale > widthScale ? widthScale : heightScale) : (heightScale < widthScale ? widthScale : heightScale));
			if (options.inSampleSize <= 1) {
				options.inSampleSize = 1;
			}
			// 内存还原按照1280 * 720 进行计算
			int pictureSize = options.outHeight * options.outWidth / options.inSampleSize;

			// In the 4000x3000 example the sample is 20, and 12,000,000/20 = 600,000 is under the
			// cap, so the loop never runs.
			while (pictureSize > MAX_DECODE_PICTURE_SIZE) {
				options.inSampleSize = options.inSampleSize + 1;
				pictureSize = options.outHeight * options.outWidth / options.inSampleSize;
			}

			int scaledWidth;
			int scaledHeight;
			if (crop) {
				// Example: a 4000x3000 file cropped to 150x150 gives heightScale 20 and widthScale about
				// 26.7. That takes the else branch: 150 high and 150*4000/3000 = 200 wide.
				if (heightScale > widthScale) {
					scaledWidth = width;
					scaledHeight = (int) (width * 1.0 * options.outHeight / options.outWidth);
				} else {
					scaledHeight = height;
					scaledWidth = (int) (height * 1.0 * options.outWidth / options.outHeight);
				}
			} else {
				if (heightScale < widthScale) {
					scaledWidth = width;
					scaledHeight = (int) (width * 1.0 * options.outHeight / options.outWidth);
				} else {
					scaledHeight = height;
					scaledWidth = (int) (height * 1.0 * options.outWidth / options.outHeight);
				}
			}

			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return null;
			}

			Bitmap wantedBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight,
					true);
			if (wantedBitmap != null && wantedBitmap != bitmap) {
				bitmap.recycle();
				bitmap = wantedBitmap;
			}

			if (crop) {
				// These are the centre offsets; for the 200x150 scaled example, offx is
				// (200-150)>>1 = 25 and offy is 0.
				int offx = (bitmap.getWidth() - width) >> 1;
				int offy = (bitmap.getHeight() - height) >> 1;
				wantedBitmap = Bitmap.createBitmap(bitmap, offx, offy, width, height);
				if (wantedBitmap == null || wantedBitmap == bitmap) {
					return bitmap;
				}

				bitmap.recycle();
				bitmap = wantedBitmap;
			}

			return bitmap;
		} catch (OutOfMemoryError exp) {
		}

		return null;
	}
}
