package com.renrezo.glitch_special_filters.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.renrezo.glitch_special_filters.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers shared by the screens: files on external storage, volume, typeface, sharing and
 * the state checks done before showing ads or loading images.
 */
public class MediaHelper {

    /**
     * Set to 1 by ProActivity on its way back; MainActivity.onResume then re-checks the purchases
     * and sets it back to 0.
     */
    public static int counter = 0;

    /**
     * Copies a raw resource to the audio file the volume dialog opens.
     */
    public static void copyRawResourceToStorage(int rawResId, Context context) {
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/glitch_audioRecording.3gp");
            copyStreamToFile(context.getResources().openRawResource(rawResId), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole stream to the file and closes both.
     */
    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
        out.close();
        in.close();
    }

    /**
     * The typeface of the app's labels.
     */
    public static Typeface createTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    /**
     * Sets the player's volume from a 0..100 slider on a log scale, so 0 is silent and 100 full.
     */
    public static void setLogVolume(int progress, MediaPlayer mediaPlayer) {
        float volume = (float) (1 - (Math.log(101 - progress) / Math.log(101)));
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Writes the list that ffmpeg's "-f concat -safe 0" reads, one line per path; null slots are
     * left out. Returns the list file's path.
     */
    public static String writeFfmpegListFile(String[] paths) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/glitch_music_list.txt");
        try {
            FileWriter writer = new FileWriter(file);
            for (String path : paths) {
                if (path != null) {
                    writer.write("file '" + path + "'\n");
                }
            }
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Flips from one image to the other about the vertical axis every two seconds, for as long as
     * the context is alive.
     */
    public static void animateImageFlip(final Context context, final ImageView front, final ImageView back) {
        back.setVisibility(View.GONE);
        front.setVisibility(View.VISIBLE);
        front.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isContextAlive(context)) {
                    return;
                }
                ObjectAnimator out = ObjectAnimator.ofFloat(front, "rotationY", 0f, 90f);
                out.setDuration(300);
                out.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        front.setVisibility(View.GONE);
                        front.setRotationY(0f);
                        back.setVisibility(View.VISIBLE);
                        ObjectAnimator in = ObjectAnimator.ofFloat(back, "rotationY", -90f, 0f);
                        in.setDuration(300);
                        in.start();
                        animateImageFlip(context, back, front);
                    }
                });
                out.start();
            }
        }, 2000);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the video to the given app.
     */
    public static void shareVideoWithApp(Context context, String videoPath, String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, shareUri(context, videoPath));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setPackage(packageName);
        context.startActivity(share);
    }

    /**
     * The content URI through which the app the video is sent to may read the file (the manifest's
     * FileProvider); a bare path is no URI another app can open.
     */
    public static Uri shareUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    /**
     * Makes the GlitchPro folder on external storage.
     */
    public static void createAppDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "GlitchPro");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Writes the watermark image to the cache as a PNG for ffmpeg's overlay and returns its path.
     */
    public static String saveWatermarkToCache(Context context) {
        File file = new File(context.getCacheDir(), "glitch_watermark.png");
        try {
            // The overlay takes the image at its own pixel size, not scaled to the screen's density.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark, options);
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Tells the media index about a file that was added or removed.
     */
    public static void updateMediaIndex(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * False for a null context or an activity that is finishing or destroyed.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
        }
        return true;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
