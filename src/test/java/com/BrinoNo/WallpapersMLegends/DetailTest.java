/*
 * Tests the detail screen and sharing from the grid. openDetail taps the grid's second thumbnail
 * and checks the intent's extras. It then builds DetilWallpaper from that intent and waits until
 * the bitmap is shown, which is also when the set button starts working. setWallpaper opens the
 * dialog and picks a list position: 2 sets both system and lock wallpapers, 1 the lock screen, and
 * 0, with the stored preference left unset, opens a chooser. The share tests cover the granted
 * path, the failure after the thumbnail is cleared, and the explanation shown without permission.
 */
package com.BrinoNo.WallpapersMLegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    // Opens the detail of the grid's second wallpaper, as a tap on it does
    private DetilWallpaper openDetail() throws Exception {
        ActivityUtama main = App.start().get();
        // Child index 1 is "Azure Sorceress", the wallpaper at index 1 of category Mage.
        App.list(main, R.id.wallpaperList).getChildAt(1).findViewById(R.id.wallpaperThumb).performClick();
        Intent intent = App.nextStarted();
        assertEquals(DetilWallpaper.class.getName(), intent.getComponent().getClassName());
        assertEquals("Mage", intent.getStringExtra("categoryWall"));
        assertEquals(1, intent.getIntExtra("indexWall", -1));
        // Built from the captured intent, so the activity gets exactly the extras the grid sent.
        DetilWallpaper detail = Robolectric.buildActivity(DetilWallpaper.class, intent).setup().get();
        ImageView image = (ImageView) detail.findViewById(R.id.wallpaperImage);
        // A BitmapDrawable means Glide delivered, not the placeholder; by then the bitmap field is
        // already set, so the tap that follows is not ignored.
        App.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        return detail;
    }

    // Taps the set-wallpaper button and picks an option of the dialog
    private void setWallpaper(DetilWallpaper detail, int option) throws Exception {
        detail.findViewById(R.id.setWallpaper).performClick();
        // One looper round lets the dialog fragment attach before it is looked up by its tag.
        App.waitFor(() -> true);
        SetWallpaperDialog fragment = (SetWallpaperDialog) detail.getFragmentManager().findFragmentByTag("setWallpaper");
        // The served image url ends in ".png", and the dialog keeps the extension DetilWallpaper
        // cut from it.
        assertEquals(".png", fragment.extension);
        ((AlertDialog) fragment.getDialog()).getListView().performItemClick(null, option, 0);
        App.waitFor(() -> true);
    }

    @Test
    public void detailShowsTheWallpaperAndSetsItDirectly() throws Exception {
        // commit writes synchronously, so the preference is stored before the dialog reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("WallpaperSetBySystem", false).commit();
        DetilWallpaper detail = openDetail();
        assertEquals("Azure Sorceress", detail.getTitle().toString());
        App.assertBanner(detail, R.id.unitAds);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(detail);

        setWallpaper(detail, 2);
        // Option 2 leaves a bitmap for both the system and the lock screen.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));
        setWallpaper(detail, 1);
        assertEquals(detail.getString(R.string.lock_screen_set), ShadowToast.getTextOfLatestToast());

        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Home calls onBackPressed, which finishes the activity.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void setBySystemOpensTheChooser() throws Exception {
        DetilWallpaper detail = openDetail();
        setWallpaper(detail, 0);
        Intent attach = App.chosen();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertNotNull(attach.getData());
        // The chooser path shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheThumbnail() throws Exception {
        // Granted before start, so sharing skips the explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityUtama main = App.start().get();
        ImageView thumb = (ImageView) App.list(main, R.id.wallpaperList).getChildAt(0).findViewById(R.id.wallpaperThumb);
        App.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
        ((android.view.View) thumb.getParent()).findViewById(R.id.wallpaperShare).performClick();
        Intent send = App.chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream uri points to a file that must be non-empty, so the thumbnail was actually
        // written out.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // With the image cleared the row has no bitmap left to share, so the second tap ends in
        // the error toast.
        Glide.with(main).clear(thumb);
        ((android.view.View) thumb.getParent()).findViewById(R.id.wallpaperShare).performClick();
        assertEquals("Error while trying to share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutPermissionExplains() throws Exception {
        ActivityUtama main = App.start().get();
        App.list(main, R.id.wallpaperList).getChildAt(0).findViewById(R.id.wallpaperShare).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.how_to_permission),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // App.start has already consumed the launch permission request, so any intent here would
        // come from the share tap.
        assertNull(App.nextStarted());
    }
}
