/*
 * Static helpers for Android UI work: density conversion between dp and px, bitmap decoding and
 * sizing, keyboard control, and screen and status-bar measurement. The dp/px overloads that take
 * no context read the display density from an application context stored by init, or from the
 * system resources before init has run. decodeSampledBitmap first reads only the image bounds,
 * then uses calculateSampleSize and roundSampleSize to choose a downsampling factor before the
 * full decode. No state is shared apart from that stored context.
 */
package com.selnonia.toolkit.utils.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UiUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Picks a downsampling factor: lowerBound is the smallest factor that brings the pixel count
     * to min or below, and upperBound is the largest that keeps both sides at least max. A value
     * of -1 for either limit means that limit is not applied. Example: a 4000x3000 image with max
     * 1920 and min 2073600 gives lowerBound ceil(sqrt(5.79)) = 3 and upperBound min(2, 1) = 1, so
     * 3 is returned.
     */
    public static int calculateSampleSize(BitmapFactory.Options o, int max, int min) {
        double w = o.outWidth;
        double h = o.outHeight;
        int lowerBound = (min == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / min));
        int upperBound = (max == -1) ? 128 :
                (int) Math.min(Math.floor(w / max), Math.floor(h / max));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits apply and the range is non-empty, upperBound wins, giving the smallest
        // decoded image that still meets max.
        if ((max == -1) && (min == -1)) {
            return 1;
        } else if (max == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Sizes up to 8 are rounded up to a power of two, for example 3 becomes 4. Larger sizes are
     * rounded up to a multiple of 8, for example 10 becomes (10 + 7) / 8 * 8 = 16.
     */
    public static int roundSampleSize(BitmapFactory.Options o, int max, int min) {
        int size = calculateSampleSize(o, max, min);
        if (size <= 8) {
            int res = 1;
            while (res < size) {
                res <<= 1;
            }
            return res;
        } else {
            return (size + 7) / 8 * 8;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(float dps) {
         return  (int) (dps * (appContext != null ? appContext.getResources().getDisplayMetrics().density :
                 Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }
    public static int dpToPx(@Nullable Context context, float dps) {
        if (context == null) {
            return dpToPx(dps);
        }
        return (int) (dps * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPxFloat(@Nullable Context context, float dps) {
        if (context == null) {
            // Without a context this returns the rounded integer from dpToPx(float), not an
            // unrounded float.
            return dpToPx(dps);
        }
        return dps * context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param context 一个能上下文的上下文
     * @return 能设置成正常的density的BitmapFactory.Options
     */
    public static BitmapFactory.Options createDecodeOptions(Context context) {
        // Bitmaps are treated as authored at 160 dpi and scaled to the device's densityDpi. For
        // example, 100px becomes 300px on a 480 dpi screen.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
        options.inTargetDensity =  context.getResources().getDisplayMetrics().densityDpi ;
        return options;
    }

    public static Uri getLatestImageUri(Activity activity) {
        String[] IMAGE_PROJECTION = new String[] {
                MediaStore.Images.ImageColumns.DATA
        };
        // Images are sorted newest-modified first, so the first row is the latest image.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null,
                null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return null;
        }
        // If there are no rows, the empty path has no '/', so the method returns null. A null DATA
        // value also returns null.
        String latestImagePath = "";
        if (cursor.moveToNext()) {
            int dataIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            latestImagePath = cursor.getString(dataIdx);
        }
        cursor.close();

        int pos = latestImagePath == null ? -1 : latestImagePath.lastIndexOf("/");
        if (pos < 0) {
            return null;
        }
        latestImagePath = latestImagePath.substring(0, pos + 1);
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat iformat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String fileName = iformat.format(now) + ".png";
        String newImagePath = latestImagePath + fileName;
        return Uri.parse("file://" + newImagePath);
    }

    public static int getBottomBarHeight(Context context) {
        // Fixed height of 49dp converted to pixels.
        return UiUtils.dpToPx(context, 49);
    }

    public static void getScreenSize(Context context, Point sizePoint) {
        // if bad things happen, we should first check the context is valid or not
        if (sizePoint == null || context == null) return;
        if (context.getResources() == null) return;

        sizePoint.set(
                context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels
        );
    }

    /**
     * Calculates the status bar's height. If still 0, then it falls back onto this hackery.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }

        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        // Fallback: the top of the window's visible display frame is taken as the status bar
        // height. This can still be 0 if the window has not been laid out.
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int contentViewTop = rectangle.top;

        return contentViewTop;
    }

    public static void hideKeyboard(Activity activity) {
        // Hiding needs the window token of the focused view, so nothing is done when no view has
        // focus.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Any Throwable during inflation, including errors, is printed and turned into a null return,
     * so callers must handle null.
     */
    public static View inflateView(Context context, int resource, ViewGroup root) {
        try {
            return View.inflate(context, resource, root);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isValidXmlChar(char c) {
        // Accepts tab, newline, carriage return and the BMP ranges of the XML 1.0 Char production,
        // excluding surrogates, U+FFFE and U+FFFF.
        return c == '\t' || c == '\n' || c == '\r' || (c >= ' ' && c <= '\ud7ff') || (c >= '\ue000' && c <= '\ufffd') || (c >= 65536 && c <= 1114111);
    }

    public static boolean isImeAcceptingText(Context context) {
        // Any exception, including a missing input method manager, is treated as "not accepting
        // text".
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.isAcceptingText();
        } catch (Exception e) {
        }
        return false;
    }

    public static int pxToDp(float px) {
        // Inverse of dpToPx: divides by density and rounds to the nearest value. For example, 28px
        // at density 2.75 gives 10.18 + 0.5, which becomes 10.
        return (int) (px / (appContext != null ? appContext.getResources().getDisplayMetrics().density :
                Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    public static int pxToDp(@Nullable Context context, float px) {
        if (context == null) {
            return pxToDp(px);
        }
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Deprecated
    public static int readImageRotation(String path ) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation orientations map to degrees; normal, flipped or
            // transposed values and unreadable files all give 0.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
        }
        return 0;
    }

    public static Bitmap decodeResource(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static ImageSize getResourceBitmapSize(Context context, int resId) {
        if (context == null) {
            return new ImageSize(0, 0);
        }

        // The resource is fully decoded just to read its size, then recycled right away, so only
        // the width and height are kept.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return new ImageSize(0, 0);
        }

        final ImageSize imageSize = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();

        return imageSize;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap sourceBitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering is on; the result's bounds grow to fit the rotated image, for example a 100x50
        // source rotated 90 becomes 50x100.
        return Bitmap.createBitmap(sourceBitmap, 0,0,sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                matrix, true);
    }

    public static void toggleKeyboard(Activity ctx) {
        final InputMethodManager manager = (InputMethodManager)ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        final View v = ctx.getCurrentFocus();
        if (v != null) {
            // Requests the keyboard for the focused view first, then toggles the soft input
            // regardless of focus.
            manager.showSoftInput(ctx.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
        manager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    @Deprecated
    public static Bitmap toCircleBitmap(Bitmap source) {
        // The circle's diameter is the shorter side, and the source is drawn at the origin, so a
        // non-square source is cropped to its top-left square.
        int width = Math.min(source.getWidth(), source.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap dest = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        float radius = width / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, which masks everything
        // outside the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return dest;
    }

    public static Bitmap decodeSampledBitmap(Context context, byte[] bytes) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final int reqWidth = displayMetrics.widthPixels;
        final int reqHeight = displayMetrics.heightPixels;
        final int dpi = displayMetrics.densityDpi;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: decodes only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            // Calculate inSampleSize, the larger one is more proper to avoid OOM.
            options.inSampleSize = UiUtils.roundSampleSize(options, reqWidth > reqHeight ? reqWidth : reqHeight, reqWidth * reqHeight);
            options.inTargetDensity = dpi;

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class ImageSize {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
