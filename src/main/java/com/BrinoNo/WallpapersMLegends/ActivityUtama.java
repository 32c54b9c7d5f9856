/*
 * Runs the main screen: a navigation drawer, a fragment container and a network load of the
 * wallpaper catalogue. onCreate wires the drawer, adds a WallpaperListFragment on a fresh start
 * and reads saved favourites, then calls loadWallpapers. loadWallpapers shows a blocking dialog,
 * fetches JSON through a cached Volley request and fills the static wallpapers and categories
 * lists before swapping in a new list fragment. The same response may list recommended apps, which
 * become a drawer submenu whose items appear as their icons finish loading. Static fields hold the
 * lists, preferences and Gson instance, so they outlive any one activity instance and are
 * reachable through the class.
 */
package com.BrinoNo.WallpapersMLegends;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.ImageView;
import android.widget.Toast;

import com.BrinoNo.WallpapersMLegends.ads.AdManager;
import com.BrinoNo.WallpapersMLegends.func.WallpaperItem;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUtama extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreate before the load starts. The editor is a single shared object taken from
     * these preferences.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static Gson gson;
    /**
     * These static lists survive activity recreation, which is why the loader checks for existing
     * entries instead of clearing wallpapers. filteredWallpapers is declared here but not touched
     * in this class.
     */
    public static List<WallpaperItem> wallpapers = new ArrayList<>();
    public static List<String> favorites = new ArrayList<>();
    public static List<WallpaperItem> filteredWallpapers = new ArrayList<>();
    public static List<Link> categories = new ArrayList<>();
    /**
     * Gate for leaving the app. onBackPressed exits only while this is true and resets it;
     * otherwise it shows the rate dialog.
     */
    public static Boolean exitPending = false;
    /**
     * Created by loadWallpapers, which onCreate always calls, so it is set by the time onDestroy
     * runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Per-instance list of recommended apps. Each app's position in this list sets its menu item
     * id.
     */
    private List<Info> recommendations = new ArrayList<>();

    /**
     * Adds one recommended app to the submenu once its icon has been fetched. Items therefore
     * appear in the order their icons arrive, and an icon that never loads leaves its app out.
     * Item ids are index plus 28, one past the submenu's own id of 27: index 0 gets 28 and index 3
     * gets 31.
     */
    private void addRecommendationItem(final SubMenu subMenu, final Integer index, final String title, String
            imgSrc)
    {

        Glide.with(getApplicationContext()).asBitmap().load(imgSrc)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Skips the add when an item with this id already exists, so a repeated
                        // callback or a second pass over the same list does not create duplicates.
                        if (subMenu.findItem(index+28) == null) {
                            ImageView image = new ImageView(getApplicationContext());
                            image.setMaxHeight(18);
                            image.setMaxWidth(18);
                            image.setImageBitmap(resource);
                            // Every item gets order 0; with equal orders the menu keeps them in
                            // the order they were added.
                            subMenu.add(0, index + 28, 0, title).setActionView(image);
                        }
                    }
                });
    }

    /**
     * Fetches the catalogue and fills the shared state from it. The dialog blocks the screen until
     * the response or error listener dismisses it.
     */
    private void loadWallpapers() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        // Not cancelable, so a back press cannot close it; only the listeners do.
        progressDialog.setCancelable(false);
        progressDialog.show();

        String wallpaperImageUrl = AppConfig.wallpaperImageUrl;
        JsonObjectRequest wallpaperImages = new JsonObjectRequest(Request.Method.GET,
                wallpaperImageUrl,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // getJSONArray and getString throw JSONException when a key is
                            // missing, which sends control to the catch below. Entries appended
                            // before the failure stay in the list.
                            JSONArray wallpaperArray = response.getJSONArray("Wallpapers");

                            for (int i = 0; i < wallpaperArray.length(); i++) {

                                JSONObject datapoint = wallpaperArray.getJSONObject(i);

                                WallpaperItem wallpaper = new WallpaperItem();
                                // index and order both start as the item's position in the
                                // response array.
                                wallpaper.index = i;
                                wallpaper.order = i;
                                wallpaper.name = datapoint.getString("wallpaper_name");
                                wallpaper.category = datapoint.getString("wallpaper_category");
                                wallpaper.tag = datapoint.getString("wallpaper_tag");
                                wallpaper.url = datapoint.getString("wallpaper_url");

                                // Only add entries that are not loaded yet
                                if (wallpapers.size() > i) {
                                    if (wallpapers.get(i) == null) {
                                        wallpapers.add(wallpaper);
                                    }
                                } else {
                                    // Example: with 10 entries kept from an earlier load and 12 in
                                    // the response, positions 0 to 9 are skipped as already
                                    // loaded, and 10 and 11 reach this branch and are appended.
                                    wallpapers.add(wallpaper);
                                }
                            }

                            // Dismissed before categories and recommendations are parsed. A JSON
                            // error in those later sections finds the dialog already closed, so
                            // the catch only logs it.
                            progressDialog.dismiss();

                            // Replaces whatever the container shows, once the wallpaper list has
                            // been filled.
                            WallpaperListFragment mainFragment = new WallpaperListFragment();
                            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                            fr.replace(R.id.fragmentContainer, mainFragment);
                            fr.addToBackStack(null);
                            // The response can arrive after the activity has saved its state.
                            // commitAllowingStateLoss commits anyway instead of throwing, at the
                            // cost that the change may not be restored.
                            fr.commitAllowingStateLoss();

                            //Gets the categories.
                            JSONArray categoryArray = response.optJSONArray("Categories");
                            if(null != categoryArray){
                                // The list is cleared only when the response has a Categories
                                // array, so a response without one keeps the previous categories.
                                // Clearing stops repeated loads from duplicating entries.
                                categories.clear();
                                for (int i = 0; i < categoryArray.length(); i++){
                                    JSONObject datapoint = categoryArray.getJSONObject(i);
                                    Link link = new Link();
                                    link.name = datapoint.getString("category_name");
                                    link.url = datapoint.getString("category_image_url");
                                    categories.add(link);
                                }
                            }

                            //Gets the recommendation array and then makes a recommended item
                            JSONArray recommendationArray = response.optJSONArray("Recommendations");
                            // recommendations is not cleared first, but each new activity starts
                            // with an empty list and onCreate runs this load once.
                            if(null != recommendationArray){
                                for (int i = 0; i < recommendationArray.length(); i++) {
                                    JSONObject datapoint = recommendationArray.getJSONObject(i);
                                    Info info = new Info();
                                    info.title = datapoint.getString("app_name");
                                    info.iconUrl = datapoint.getString("app_icon");
                                    info.link = datapoint.getString("app_package");
                                    recommendations.add(info);
                                }
                                // Called after every entry is collected, because the submenu is
                                // built from the whole list.
                                addRecommendedMenu();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // the list never came: say so instead of loading forever
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Parsing error! Please try again later.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = null;

                // The checks run in this order, so a subclass is caught by the first parent that
                // matches: in Volley, NoConnectionError extends NetworkError and lands in the
                // first branch. An error of none of these types leaves errorMessage null.
                if (error instanceof NetworkError) {
                    errorMessage = "Error while connecting to Internet. Please check your connection.";
                } else if (error instanceof ServerError){
                    errorMessage = "The server could not be found. Please try again later.";
                } else if (error instanceof AuthFailureError){
                    errorMessage = "Error while connecting to Internet. Please check your connection.";
                } else if (error instanceof ParseError){
                    errorMessage = "Parsing error! Please try again later.";
                } else if (error instanceof NoConnectionError){
                    errorMessage = "Error while connecting to Internet. Please check your connection.";
                } else if (error instanceof TimeoutError) {
                    errorMessage = "Connection timeout! Please check your internet connection.";
                }

                progressDialog.dismiss();

                Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {

                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    // parseCacheHeaders returns null for responses the server marks no-cache or
                    // no-store. A blank entry makes the fixed lifetimes apply to those responses
                    // too.
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }

                    final long threeMinutes = 3 * 60 * 1000;
                    final long twentyFourHours = 24 * 60 * 60 * 1000;
                    long now = System.currentTimeMillis();

                    final long softExpire = now + threeMinutes;
                    final long ttl = now + twentyFourHours;

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;

                    String headerValue;
                    headerValue = response.headers.get("Date");
                    // Date and Last-Modified are kept when present, so a later refresh can be made
                    // conditional on them.
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }

                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }

                    cacheEntry.responseHeaders = response.headers;

                    // The charset comes from the Content-Type header. An unknown charset throws
                    // UnsupportedEncodingException, which becomes a ParseError and reaches the
                    // error listener.
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));

                    // Volley stores the entry passed with the success result, so this is where the
                    // forced lifetimes take effect.
                    return Response.success(new JSONObject(jsonString), cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }

            // This override and the two after it only call the base class and change no behaviour.
            @Override
            protected void deliverResponse(JSONObject response) {
                super.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError error) {
                return super.parseNetworkError(error);
            }
        };

        // Queuing the request starts the fetch. This method returns at once and the listeners run
        // later.
        YourVolley.getInstance().addToRequestQueue(wallpaperImages);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Unchecks every item before checking the wallpaper entry, so that entry is the only one
        // shown as selected.
        int itemCount = navigationView.getMenu().size();
        for ( int i = 0; i < itemCount; i++ ) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
        navigationView.setCheckedItem(R.id.nav_wallpaper);

        // Only on a fresh start: after recreation the fragment manager restores the previous
        // fragments, and adding another would stack a second list fragment.
        if (findViewById(R.id.fragmentContainer) != null && savedInstanceState == null) {

            WallpaperListFragment mainFragment = new WallpaperListFragment();
            mainFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, mainFragment).commitAllowingStateLoss();
        }

        AdManager.init(this);

        requestStoragePermission();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        gson = new Gson();

        // Favourites are stored as a JSON array of strings under the key "favorites". The
        // TypeToken supplies the generic List<String> type that erasure removes. When nothing is
        // stored, the existing list is kept.
        String json = prefs.getString("favorites", "");
        if(json != ""){
            Type favType = new TypeToken<List<String>>(){}.getType();
            favorites  = gson.fromJson(json, favType);
        }

        // Runs last, after preferences and Gson are ready.
        loadWallpapers();
    }

    @Override
    protected void onDestroy() {
        // a load still pending must not leave its dialog on a screen that is gone
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void requestStoragePermission() {
        // Runtime permissions exist from API 23 (M); on older versions the manifest grant is
        // enough and nothing is asked. The answer comes back under request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1
                );
            }
        }
    }

    private void addRecommendedMenu(){
        // Does nothing when there are no recommendations. Otherwise it looks through the top-level
        // items for an existing submenu with title Recommended and id 27, so a repeated call does
        // not add a second submenu.
        if (recommendations.size() > 0) {
            Boolean exists = false;

            NavigationView view = findViewById(R.id.nav_view);
            view.setNavigationItemSelectedListener(this);

            int itemCount = view.getMenu().size();
            Menu menu = view.getMenu();
            for ( int i = 0; i < itemCount; i++ ) {
                SubMenu submenu = menu.getItem(i).getSubMenu();
                if(submenu != null){
                    if (submenu.getItem().getTitle() == "Recommended" && submenu.getItem().getItemId() == 27) {
                        exists = true;
                        break;
                    }
                }
            }

            if (!exists) {
                // Id 27 and order 1; the items added to this submenu take ids from 28 upward.
                SubMenu subMenu = menu.addSubMenu(0, 27, 1, "Recommended");

                for (int i = 0; i < recommendations.size(); i++){
                    addRecommendationItem(subMenu, i, recommendations.get(i).title, recommendations.get(i).iconUrl);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Each back press does exactly one thing. It first collapses an open search view, then
        // closes an open drawer, and only then exits or offers the rate dialog.
        SearchView searchView = WallpaperListFragment.getSearchView();
        if (searchView.isIconified()) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                if (exitPending) {
                    exitPending = false;
                    super.onBackPressed();
                } else {
                    RateDialog.showRateDialog(this);
                }
            }
        } else {
            searchView.setIconified(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Settings replaces the current fragment with a back-stack entry, so back returns to the
        // previous screen. It also switches ads on.
        if (id == R.id.action_settings) {
            SettingsFragment settingsFragment = new SettingsFragment();
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            fr.replace(R.id.fragmentContainer, settingsFragment);
            fr.addToBackStack(null);
            fr.commit();

            setTitle("Setting");
            AdManager.setShowAd(true);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        Fragment fragment = null;
        Bundle args = new Bundle();
        Boolean featureItem = false;

        if (id == R.id.nav_wallpaper) {
            fragment = new WallpaperListFragment();
            args = new Bundle();
        } else if (id == R.id.nav_category) {
            fragment = new CategoryFragment();
            args = new Bundle();
        } else if (id == R.id.nav_favorites) {
            fragment = new FavoritesFragment();
            args = new Bundle();
        } else if (id == R.id.nav_about) {
            // This branch commits its own transaction and sets featureItem, so the shared
            // transaction below does not replace the container a second time.
            fragment = new SettingsFragment();
            args = new Bundle();

            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            fr.replace(R.id.fragmentContainer, fragment);
            fr.addToBackStack(null);
            fr.commit();

            setTitle("Setting");
            featureItem = true;

        } else if (id == R.id.nav_rate) {

            // Tries the market: URI for the store app first, and falls back to the web page when
            // no activity can handle it.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        } else if (id == R.id.nav_share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBodyText = "Hey my friend(s) check out this amazing application \n https://play.google" +
                    ".com/store/apps/details?id=" + getPackageName() + " \n";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name) + " Application");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        } else if (id == R.id.nav_more) {

            // If no app handles the developer URL, the exception is only logged.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.developerPageUrl)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (recommendations.size() > 0){
            for (int i = 0; i < recommendations.size(); i++) {
                if (item.getTitle() == recommendations.get(i).title) {
                    String link = recommendations.get(i).link;
                    Uri uri = Uri.parse("market://details?id=" + link);
                    Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);

                    try {
                        startActivity(googlePlay);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
                    }
                    break;
                }
            }
        }

        if (!featureItem) {
            if (fragment != null) {
                FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
                fr.replace(R.id.fragmentContainer, fragment);
                fr.addToBackStack(null);
                fr.commit();
            }
        }

        // Only after switching to a fragment
        if (fragment != null) {
            AdManager.setShowAd(true);
        }

        // The drawer closes for every item, including actions that leave the app.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }

}
