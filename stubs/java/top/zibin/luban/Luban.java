// Stand-in for the Luban image-compression library: launch() compresses each loaded image on a
// background thread with BitmapFactory (sampling) and Bitmap.compress(JPEG) into the cache folder
// "luban_disk_cache", and reports onStart/onSuccess(File)/onError on the main thread. Images
// the filter rejects or no bigger than ignoreBy KB are handed back unchanged. Only the members
// this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builder collects paths and options. launch starts one thread per loaded path, and each thread
 * posts onStart to the main looper, then onSuccess with compress's result or onError with what it
 * threw. compress returns the source file unchanged when it is filtered out or small enough, and
 * otherwise writes a sampled JPEG.
 */
public class Luban {
    /** Longest side of the decoded image, reached by halving. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener compressListener;
        private OnRenameListener renameListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** Images of at most this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            ignoreKb = size;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                compressListener.onStart();
                            }
                        });
                        try {
                            final File result = compress(path);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    compressListener.onSuccess(result);
                                }
                            });
                        } catch (final Throwable e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    compressListener.onError(e);
                                }
                            });
                        }
                    }
                }).start();
            }
        }

        private File compress(String path) throws IOException {
            File source = new File(path);
            if ((predicate != null && !predicate.apply(path)) || source.length() <= ignoreKb * 1024L) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options sampled = new BitmapFactory.Options();
            sampled.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. For a 4000×3000 image, 4000/1
            // and 4000/2 exceed 1280 but 4000/4 = 1000 does not, so inSampleSize is 4.
            while (longest / sampled.inSampleSize > MAX_SIDE) {
                sampled.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(path, sampled);
            if (bitmap == null) {
                throw new IOException("cannot decode: " + path);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String name = renameListener != null ? renameListener.rename(path) : System.currentTimeMillis() + ".jpg";
            File target = new File(dir, name);
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        /** Decodes from a stream of our own (decodeFile's descriptor handling fails in the test host). */
        private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
    }
}
