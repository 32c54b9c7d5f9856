/*
 * Checks the first screen after start and prints its title, grid and drawer so the output shows
 * what a user would see. It asserts the grid order, the drawer's closing Recommended submenu, the
 * second category, and the lifetimes of the Volley cache entry for the database url.
 */
package com.BrinoNo.WallpapersMLegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.android.volley.Cache;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start; `mvn -B -q test -Dtest=StartTest` prints what the screen shows
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheDatabaseInTheGrid() throws Exception {
        ActivityUtama activity = App.start().get();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        StringBuilder entries = new StringBuilder();
        // Builds one line: top-level titles separated by commas, each followed by its submenu
        // titles in brackets, for example "Recommended [Hero Quiz]".
        for (int i = 0; i < drawer.size(); i++) {
            entries.append(i > 0 ? ", " : "").append(drawer.getItem(i).getTitle());
            Menu recommended = drawer.getItem(i).getSubMenu();
            for (int j = 0; recommended != null && j < recommended.size(); j++) {
                entries.append(j > 0 ? ", " : " [").append(recommended.getItem(j).getTitle());
                // The bracket closes after the last submenu title.
                entries.append(j == recommended.size() - 1 ? "]" : "");
            }
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Grid: " + App.gridNames(activity));
        System.out.println("Drawer: " + entries);
        assertEquals(Arrays.asList("Crimson Archer", "Azure Sorceress", "Shadow Blade", "Golden Oracle"),
                App.gridNames(activity));
        assertTrue(entries.toString().endsWith("Recommended [Hero Quiz]"));
        assertEquals("Mage", ActivityUtama.categories.get(1).name);

        // kept by Volley for 24 hours, fresh for 3 minutes
        Cache.Entry entry = YourVolley.getInstance().getRequestQueue().getCache().get(AppConfig.wallpaperImageUrl);
        long hour = 60 * 60 * 1000;
        // ttl is an absolute time, so subtracting now must leave 24 hours, give or take one.
        assertTrue(Math.abs(entry.ttl - System.currentTimeMillis() - 24 * hour) < hour);
        // softTtl lies at most 3 minutes past now.
        assertTrue(entry.softTtl - System.currentTimeMillis() < 3 * 60 * 1000);
    }
}
