/*
 * Offers home screen, lock screen or both as targets for a given bitmap and applies the choice. A
 * tap posts the work to the main looper. Home and lock go through applyWallpaper: when the
 * WallpaperSetBySystem preference is on (the default), it saves the bitmap to the media store and
 * hands it to a system Set as chooser; otherwise it sets the bitmap directly with the matching
 * WallpaperManager flag. The both option always sets the bitmap directly, first as the system
 * wallpaper and then as the lock wallpaper. All work runs only on API 24 and above; on older
 * versions a choice does nothing.
 */
package com.BrinoNo.WallpapersMLegends;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Lint's ValidFragment check is silenced because the state arrives only through this constructor,
 * not through a no-argument constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class SetWallpaperDialog extends DialogFragment {

    Context context;
    Bitmap bitmap;
    /**
     * Anchor view for the Snackbar shown after both wallpapers are set.
     */
    View view;
    /**
     * File extension, such as .png, that picks the compression branch in saveBitmapToUri.
     */
    String extension;

    public SetWallpaperDialog(Context context, Bitmap bitmap, View view, String extension) {
        this.context = context;
        this.bitmap = bitmap;
        this.view = view;
        this.extension = extension;
    }

    /**
     * Inserts the bitmap into the shared MediaStore images under the title Title and turns the
     * returned string into a Uri. A failed insert yields null, and the exception Uri.parse then
     * throws is caught by applyWallpaper and shown as a toast.
     */
    private Uri saveBitmapToUri(Bitmap bitmap, Context context) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        switch (extension) {
            case ".jpg":
                break;
            case ".jpeg":
                break;
            case ".png":
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                break;
            case ".gif":
                break;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * The flag-taking setBitmap exists only from API 24, hence the version check. The system call
     * runs before the lock call, so an IOException on the second call leaves the home screen
     * already changed.
     */
    private void setBothWallpapers(int message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * position carries a WallpaperManager flag (FLAG_SYSTEM or FLAG_LOCK), not a list index;
     * message is a string resource id for the success toast.
     */
    private void applyWallpaper(int position, int message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Get the value of the setting from preferences (default to true)
            Boolean preference = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("WallpaperSetBySystem", true);
            // With the true default, the image goes to an external app rather than to
            // WallpaperManager unless the user has turned the setting off.
            if (preference) {
                try {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    Uri uri = saveBitmapToUri(bitmap, context);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("png", "image/*");
                    // The chooser titled Set as lets the user pick which app receives the image.
                    startActivity(Intent.createChooser(intent, "Set as"));
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    // A null crop rectangle uses the whole bitmap, and true allows the wallpaper
                    // to be backed up.
                    WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, position);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.set_wallpaper)
                .setItems(R.array.set_wallpaper_options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into R.array.set_wallpaper_options, so that array
                        // must stay in the order home, lock, both; any other index is ignored.
                        switch (which) {
                            case 0://Home Screen
                                // Posting defers the work until after this click callback returns,
                                // still on the UI thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyWallpaper(WallpaperManager.FLAG_SYSTEM, R.string.home_set);
                                    }
                                });
                                break;
                            case 1://Lock Screen
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyWallpaper(WallpaperManager.FLAG_LOCK, R.string.lock_screen_set);
                                    }
                                });
                                break;
                            case 2://Both
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setBothWallpapers(R.string.both_set);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                });

        return builder.create();
    }
}
