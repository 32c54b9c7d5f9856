package com.BrinoNo.WallpapersMLegends;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheDatabaseInTheGrid() throws Exception {
        ActivityUtama activity = App.start().get();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) {
            entries.append(i > 0 ? ", " : "").append(drawer.getItem(i).getTitle());
            Menu recommended = drawer.getItem(i).getSubMenu();
            for (int j = 0; recommended != null && j < recommended.size(); j++) {
                entries.append(j > 0 ? ", " : " [").append(recommended.getItem(j).getTitle());
                entries.append(j == recommended.size() - 1 ? "]" : "");
            }
        }
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Grid: " + App.gridNames(activity));
        System.out.println("Drawer: " + entries);
        assertEquals(Arrays.asList("Crimson Archer", "Azure Sorceress", "Shadow Blade", "Golden Oracle"),
                App.gridNames(activity));
    }
}
