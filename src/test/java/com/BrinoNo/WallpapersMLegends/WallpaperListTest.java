/*
 * Tests loading, reloading, sorting, shuffling, search and categories on the wallpaper grid. Each
 * test points AppConfig.wallpaperImageUrl at a served file, starts or reloads, and then waits for
 * a toast or for grid rows. ALL is the grid's default order, and sorting by oldest reverses it.
 * The fab only reloads when the list is incomplete; once the list is full and shuffled it
 * reshuffles instead.
 */
package com.BrinoNo.WallpapersMLegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListTest {

    /**
     * The default order, which is the same as sorting by latest.
     */
    private static final List<String> ALL =
            Arrays.asList("Crimson Archer", "Azure Sorceress", "Shadow Blade", "Golden Oracle");

    /**
     * The url is set after serve because serve resets it; doing it the other way round would load
     * the default database. Statics are not cleared here.
     */
    private void assertLoadError(String path, String message) throws Exception {
        App.serve();
        AppConfig.wallpaperImageUrl = App.SERVER + path;
        Robolectric.buildActivity(ActivityUtama.class).setup();
        // The test waits for the toast, then requires the loading dialog to be dismissed.
        App.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadErrorsShowTheirToasts() throws Exception {
        // An image where JSON is expected is a parse error, while a missing file is answered with
        // 404.
        assertLoadError("images/azure.png", "Parsing error! Please try again later.");
        assertLoadError("missing.json", "The server could not be found. Please try again later.");
        // a wallpaper without its url
        assertLoadError("no_url.json", "Parsing error! Please try again later.");
    }

    @Test
    public void fabReloadErrorsShowTheirToasts() throws Exception {
        ActivityController<ActivityUtama> controller = App.start();
        View fab = controller.get().findViewById(R.id.fab);
        // Set after App.start, which resets the url through serve.
        AppConfig.wallpaperImageUrl = App.SERVER + "no_url.json";
        fab.performClick();
        App.waitFor(() -> "Parsing error! Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the screen is gone before the reload fails
        AppConfig.wallpaperImageUrl = App.SERVER + "missing.json";
        fab.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The activity is destroyed while the request is still in flight. The dialog must be
        // dismissed, yet the toast still appears when the request fails.
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        App.waitFor(() -> "The server could not be found. Please try again later."
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fabReloadsUntilShuffledThenReshuffles() throws Exception {
        ActivityUtama activity = App.start().get();
        View fab = activity.findViewById(R.id.fab);
        // Removing one item leaves 3 of 4, which makes the fab reload from the server.
        ActivityUtama.wallpapers.remove(3);
        Dialog before = ShadowDialog.getLatestDialog();
        fab.performClick();
        App.waitFor(() -> ActivityUtama.wallpapers.size() == 4);
        // A reload shows a new loading dialog.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertEquals(ALL, App.gridNames(activity));

        List<String> reversed = new ArrayList<>(ALL);
        Collections.reverse(reversed);
        // Shuffles until the order is neither ALL nor its reverse; with 4 items, 22 of the 24
        // orders end the loop.
        do {
            shadowOf(activity).clickMenuItem(R.id.action_random);
            App.waitFor(() -> true);
        } while (App.gridNames(activity).equals(ALL) || App.gridNames(activity).equals(reversed));
        before = ShadowDialog.getLatestDialog();
        fab.performClick();
        App.waitFor(() -> true);
        // With the list full and shuffled, the fab reshuffles without a reload, so no new dialog
        // appears; the same four names remain.
        assertSame(before, ShadowDialog.getLatestDialog());
        List<String> reshuffled = new ArrayList<>(App.gridNames(activity));
        Collections.sort(reshuffled);
        assertEquals(Arrays.asList("Azure Sorceress", "Crimson Archer", "Golden Oracle", "Shadow Blade"), reshuffled);
    }

    @Test
    public void menuSortsOldestAndLatest() throws Exception {
        ActivityUtama activity = App.start().get();
        shadowOf(activity).clickMenuItem(R.id.action_oldest);
        App.waitFor(() -> true);
        assertEquals(Arrays.asList("Golden Oracle", "Shadow Blade", "Azure Sorceress", "Crimson Archer"),
                App.gridNames(activity));
        shadowOf(activity).clickMenuItem(R.id.action_latest);
        App.waitFor(() -> true);
        assertEquals(ALL, App.gridNames(activity));
    }

    @Test
    public void searchFiltersByNameOrCategory() throws Exception {
        ActivityUtama activity = App.start().get();
        View fab = activity.findViewById(R.id.fab);
        SearchView search = WallpaperListFragment.getSearchView();
        search.setIconified(false);
        // Upper-case "MAGE" matches the category Mage regardless of case, and the fab hides while
        // a query is active.
        search.setQuery("MAGE", false);
        App.waitFor(() -> App.gridNames(activity).size() == 2);
        assertEquals(Arrays.asList("Azure Sorceress", "Golden Oracle"), App.gridNames(activity));
        assertEquals(View.GONE, fab.getVisibility());
        // "blade" matches by name, not by category.
        search.setQuery("blade", false);
        App.waitFor(() -> App.gridNames(activity).equals(Arrays.asList("Shadow Blade")));
        // An empty query restores every wallpaper in default order and shows the fab again.
        search.setQuery("", false);
        App.waitFor(() -> App.gridNames(activity).equals(ALL));
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void categoryOpensItsWallpapers() throws Exception {
        ActivityUtama activity = App.start().get();
        App.navigate(activity, R.id.nav_category);
        assertEquals("Categories", activity.getTitle());
        App.assertBanner(activity, R.id.categoryUnitAds);
        RecyclerView categories = App.list(activity, R.id.categoryList);
        // Three categories are laid out, with Mage second.
        assertEquals(3, categories.getChildCount());
        View mage = categories.getChildAt(1);
        assertEquals("Mage", ((TextView) mage.findViewById(R.id.catTitle)).getText().toString());
        mage.findViewById(R.id.catImage).performClick();
        App.waitFor(() -> App.gridNames(activity).size() == 2);
        assertEquals("Mage", activity.getTitle());
        assertEquals(Arrays.asList("Azure Sorceress", "Golden Oracle"), App.gridNames(activity));
        // The fab stays hidden inside a category list.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
    }
}
