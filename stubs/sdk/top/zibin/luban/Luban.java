/*
 * Stand-in for the Luban image compression library (top.zibin.luban), which no reachable registry
 * serves: the members the app calls. launch() really scales the image down (its longer side to at
 * most MAX_SIDE pixels) and writes it as a JPEG into the cache folder, off the main thread, then
 * reports the new file to the listener on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    static final int MAX_SIDE = 1280;

    private final File cacheDir;
    private File source;
    private OnCompressListener listener;

    private Luban(Context context) {
        cacheDir = context.getCacheDir();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        source = file;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        // Without a listener this call throws. The Luban library checks for a missing listener and
        // skips its callbacks.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File out = compress();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws IOException {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), opt);
        if (opt.outWidth <= 0 || opt.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int longer = Math.max(opt.outWidth, opt.outHeight);
        opt.inSampleSize = 1;
        // This stub only caps the longer side at MAX_SIDE. The library picks its sample size by
        // its own rule from the aspect ratio, leaves small files uncompressed by default and turns
        // JPEGs upright from their EXIF orientation, and this stub does none of these.
        while (longer / (opt.inSampleSize * 2) >= MAX_SIDE) {
            opt.inSampleSize *= 2;
        }
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opt);
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(cacheDir, "luban_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        return out;
    }
}
