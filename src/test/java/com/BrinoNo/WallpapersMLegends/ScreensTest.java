/*
 * Tests the settings, about and disclaimer screens, the drawer links, back handling and the
 * interstitial count. Each screen is reached through a menu item or drawer entry on a started
 * ActivityUtama, and each link is checked by popping the intent it starts. answerPermission fakes
 * the system's answer with the platform's permission result extras. Back must act in a fixed
 * order: collapse the search, then close the drawer, then show the rate dialog.
 */
package com.BrinoNo.WallpapersMLegends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Prefix of the store links the rate, drawer and recommended entries open.
     */
    private static final String STORE = "market://details?id=";

    private String text(ActivityUtama activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first pending started intent, so each click checked here must start one.
     */
    private Intent clicked(ActivityUtama activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return App.nextStarted();
    }

    @Test
    public void settingsShowTheAppAndStartTheirIntents() throws Exception {
        ActivityUtama activity = App.start().get();
        // The settings item swaps the settings screen into the main activity.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        App.waitFor(() -> true);
        assertEquals("Setting", activity.getTitle());
        App.assertBanner(activity, R.id.unitAds);
        assertEquals("Wallpapers MLegends", text(activity, R.id.app_name));
        assertEquals("Version 1.0", text(activity, R.id.version_name));
        assertEquals("This app is developed by BrinoNo", text(activity, R.id.developerDetail));
        // The permission is not granted at this point, so the row offers to request it.
        assertEquals("Click to grant permission", text(activity, R.id.permission_status));

        activity.findViewById(R.id.checkBoxSetWallpaper).performClick();
        // The tap stores false under this key; reading with a default of true shows the value was
        // written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("WallpaperSetBySystem", true));

        assertEquals(STORE + activity.getPackageName(), clicked(activity, R.id.setting_rate).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, clicked(activity, R.id.setting_share).getAction());
        assertEquals(AppConfig.developerPageUrl, clicked(activity, R.id.setting_more_apps).getDataString());
        assertArrayEquals(new String[]{AppConfig.contactEmail},
                clicked(activity, R.id.setting_contact).getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(ActivityDisc.class.getName(), clicked(activity, R.id.setting_disclaimer).getComponent().getClassName());
        assertEquals(AppConfig.privacyPolicyUrl, clicked(activity, R.id.setting_privacy).getDataString());
    }

    // Taps the permission row and answers the request as the system's dialog does
    private void answerPermission(ActivityUtama activity, int result) throws Exception {
        activity.findViewById(R.id.getPermission).performClick();
        // Robolectric records the request and delivers it as a started intent, which the result is
        // then answered against.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // The result uses the platform's permission extras: 0 is PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED.
        shadowOf(activity).receiveResult(App.nextStarted(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void permissionResultUpdatesTheStatus() throws Exception {
        ActivityUtama activity = App.start().get();
        // The about entry shows the same permission row as the settings screen.
        App.navigate(activity, R.id.nav_about);
        answerPermission(activity, 0);
        assertEquals("Permission granted", text(activity, R.id.permission_status));
        assertEquals(View.GONE, activity.findViewById(R.id.getPermission).getVisibility());
        // A denial after a grant must restore the prompt and show the row again.
        answerPermission(activity, -1);
        assertEquals("Click to grant permission", text(activity, R.id.permission_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.getPermission).getVisibility());
    }

    @Test
    public void disclaimerReportsByEmail() throws Exception {
        ActivityDisc disc = Robolectric.buildActivity(ActivityDisc.class).setup().get();
        assertEquals("Disclaimer", disc.getTitle());
        App.assertBanner(disc, R.id.unitAds);
        disc.findViewById(R.id.report_email).performClick();
        Intent mail = App.chosen();
        // For a mailto uri, the scheme-specific part is the address.
        assertEquals(AppConfig.contactEmail, mail.getData().getSchemeSpecificPart());
        assertEquals("Wallpapers MLegends: Report of a wallpaper", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(disc).clickMenuItem(android.R.id.home);
        assertTrue(disc.isFinishing());
    }

    @Test
    public void drawerLinksStartTheirIntents() throws Exception {
        ActivityUtama activity = App.start().get();
        App.navigate(activity, R.id.nav_rate);
        assertEquals(STORE + activity.getPackageName(), App.nextStarted().getDataString());
        App.navigate(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, App.chosen().getAction());
        App.navigate(activity, R.id.nav_more);
        assertEquals(AppConfig.developerPageUrl, App.nextStarted().getDataString());
        // The first entry of the submenu held under this drawer id is the one pressed next.
        Menu recommended = ((android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view))
                .getMenu().findItem(27).getSubMenu();
        App.navigate(activity, recommended.getItem(0).getItemId());
        assertEquals(STORE + "com.example.heroquiz", App.nextStarted().getDataString());
    }

    @Test
    public void backClosesSearchThenDrawerThenAsksToRate() throws Exception {
        ActivityUtama activity = App.start().get();
        SearchView search = WallpaperListFragment.getSearchView();
        search.setIconified(false);
        activity.onBackPressed();
        // The first back only collapses the expanded search view.
        assertTrue(search.isIconified());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // Kept so the assertSame below proves closing the drawer opened no new dialog.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        App.waitFor(() -> {
            activity.getWindow().getDecorView().draw(canvas); // lets the drawer's closing slide run
            return !drawer.isDrawerOpen(Gravity.START);
        });
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());

        // With search and drawer closed, back shows the rate dialog instead of finishing.
        activity.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(() -> true);
        // The negative button starts an email to the app's mail address.
        assertArrayEquals(new String[]{activity.getString(R.string.mail)},
                App.nextStarted().getStringArrayExtra(Intent.EXTRA_EMAIL));
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        App.waitFor(() -> true);
        assertEquals(STORE + activity.getPackageName(), App.nextStarted().getDataString());
        // Neither button finishes the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAfterACategoryReturnsToTheCategories() throws Exception {
        ActivityUtama activity = App.start().get();
        App.navigate(activity, R.id.nav_category);
        // The first category is Marksman, which the title must show once its list is open.
        App.list(activity, R.id.categoryList).getChildAt(0).findViewById(R.id.catImage).performClick();
        App.waitFor(() -> "Marksman".equals(activity.getTitle()));
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        App.waitFor(() -> true);
        assertEquals("Categories", activity.getTitle());
        // Going back to the categories opens no new loading dialog.
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void interstitialShowsOnceEveryAdInterval() throws Exception {
        ActivityUtama activity = App.start().get();
        App.assertBanner(activity, R.id.unitAds);
        // Opening the wallpaper screen adInterval times must show exactly one interstitial.
        // InterstitialAd.show logs "interstitial " plus its unit id under the tag "Ads", so the
        // log count is the show count.
        for (int i = 0; i < AppConfig.adInterval; i++) {
            App.navigate(activity, R.id.nav_wallpaper);
        }
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals("interstitial " + AppConfig.interstitialAdId, ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
