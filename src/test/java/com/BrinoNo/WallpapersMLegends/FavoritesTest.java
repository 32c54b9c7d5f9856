package com.BrinoNo.WallpapersMLegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * The url of grid item 1, "Azure Sorceress", as the server's database lists it.
     */
    private static final String AZURE = App.SERVER + "images/azure.png";

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    // Taps the heart (or the delete button) of a grid item and answers the dialog
    private void tapHeart(ActivityUtama activity, int position, int answer) throws Exception {
        // On the favorites screen the same button removes the wallpaper.
        App.list(activity, R.id.wallpaperList).getChildAt(position).findViewById(R.id.wallpaperFavorite).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        App.waitFor(() -> true);
    }

    @Test
    public void heartAddsAndFavoritesScreenRemoves() throws Exception {
        ActivityUtama activity = App.start().get();
        // Answering no leaves the favorites untouched.
        tapHeart(activity, 1, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ActivityUtama.favorites.isEmpty());

        tapHeart(activity, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(AZURE), ActivityUtama.favorites);
        // Favorites persist as a JSON array of urls under "favorites".
        assertEquals("[\"" + AZURE + "\"]", prefs().getString("favorites", ""));

        App.navigate(activity, R.id.nav_favorites);
        assertEquals("Favorites Wallpaper", activity.getTitle());
        App.assertBanner(activity, R.id.unitAds);
        assertEquals(Arrays.asList("Azure Sorceress"), App.gridNames(activity));
        tapHeart(activity, 0, DialogInterface.BUTTON_POSITIVE);
        // Removing the last one stores an empty array and shows the empty-state view.
        assertEquals("[]", prefs().getString("favorites", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_favorite).getVisibility());
        assertEquals(0, App.list(activity, R.id.wallpaperList).getAdapter().getItemCount());
    }

    @Test
    public void favoritesAreReadBackAtStart() throws Exception {
        // Written before start, so the stored list is what start reads back.
        prefs().edit().putString("favorites", "[\"" + App.SERVER + "images/golden.png\"]").commit();
        ActivityUtama activity = App.start().get();
        App.navigate(activity, R.id.nav_favorites);
        assertEquals(Arrays.asList("Golden Oracle"), App.gridNames(activity));
    }
}
