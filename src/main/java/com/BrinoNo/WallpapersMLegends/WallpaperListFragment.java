package com.BrinoNo.WallpapersMLegends;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.j;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ac;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.BrinoNo.WallpapersMLegends.adapter.SearchWallpaperAdapter;
import com.BrinoNo.WallpapersMLegends.ads.AdManager;
import com.BrinoNo.WallpapersMLegends.func.WallpaperItem;
import com.a.a.k;
import com.a.a.n;
import com.a.a.q;
import com.a.a.r;
import com.a.a.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//The main Fragment that shows all wallpapers

public class WallpaperListFragment extends android.support.v4.app.i {

    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    FloatingActionButton fab;
    private SearchWallpaperAdapter adapter;
    private ac noWallpaperView;
    private String category = "";

    j activity;

    private void loadWallpapers() {

        progressDialog = new ProgressDialog(j());
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = AppConfig.wallpaperImageUrl;

        // Method 0 is GET
        com.a.a.a.h request = new com.a.a.a.h(0, url, null, new n.b<JSONObject>() {
            @Override
            public void a(JSONObject response) {

                try {
                    JSONArray array = response.getJSONArray("Wallpapers");
                    List list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        WallpaperItem item = new WallpaperItem();
                        item.order = i;
                        item.name = object.getString("wallpaper_name");
                        item.category = object.getString("wallpaper_category");
                        item.tag = object.getString("wallpaper_tag");
                        item.url = object.getString("wallpaper_url");
                        list.add(item);
                    }

                    if (list.size()>0){
                        if (noWallpaperView.getVisibility() ==View.VISIBLE){
                            noWallpaperView.setVisibility(View.GONE);
                        }
                    }

                    //If the Data was shuffled, redo the sorting
                    if (ActivityUtama.wallpapers.size()>0 && ActivityUtama.wallpapers.get(0).order != 0){
                        Collections.sort(list, new Comparator<WallpaperItem>() {
                            @Override
                            public int compare(WallpaperItem wallpaperItem, WallpaperItem wallpaperItem2) {
                                //Descending order
                                if (wallpaperItem.order > wallpaperItem2.order)
                                    return -1;
                                else if (wallpaperItem.order < wallpaperItem2.order)
                                    return 1;
                                else
                                    return 0;
                            }
                        });
                    }

                    ActivityUtama.wallpapers.clear();
                    ActivityUtama.wallpapers.addAll(list);
                    adapter.e();

                    progressDialog.dismiss();

                    // loop through each 'recommendation'
                    JSONArray recommendation = response.getJSONArray("Recommendations");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = recommendation.getJSONObject(i);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new n.a() {

            @Override
            public void a(s error) {

                String message = null;
                if (error instanceof com.a.a.h) {
                    message = "Error while connecting to Internet. Please check your connection.";
                } else if (error instanceof q) {
                    message = "The server could not be found. Please try again later.";
                } else if (error instanceof com.a.a.a_2) {
                    message = "Error while connecting to Internet. Please check your connection.";
                } else if (error instanceof k) {
                    message = "Parsing error! Please try again later.";
                } else if (error instanceof com.a.a.j) {
                    message = "Error while connecting to Internet. Please check your connection.";
                } else if (error instanceof r) {
                    message = "Connection timeout! Please check your internet connection.";
                }

                progressDialog.dismiss();
                Toast.makeText(l(), message, Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to volley request queue
        YourVolley.getInstance().addToRequestQueue(request);
    }

    private Boolean isShuffled() {

        boolean result = false;
        boolean allPositionsAreLimit = true;

        int size = ActivityUtama.wallpapers.size();
        // Check whether the list is still in its original order
        if (size > 0) {
            for (int i = 0; i < size; i++) {

                if (ActivityUtama.wallpapers.get(i).order != i) {
                    allPositionsAreLimit = false;
                    break;
                }
            }

            if (!allPositionsAreLimit) {
                // Check whether the list is in reverse order
                for (int i = 0; i < size; i++) {
                    if (ActivityUtama.wallpapers.get(i).order != size - (i + 1)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public static SearchView searchView;

    public static SearchView getSearchView() {
        return searchView;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        if (context instanceof Activity) {
            activity = (j) context;
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = h();
        if (bundle != null) {
            category = bundle.getString("theCategory");
        }
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        recyclerView = rootView.findViewById(R.id.wallpaperList);
        noWallpaperView = rootView.findViewById(R.id.no_wallpaper);
        LinearLayout adsContainer = rootView.findViewById(R.id.unitAds);
        AdManager.loadBannerAd(l(), adsContainer);
        fab = rootView.findViewById(R.id.fab);
        if (isShuffled()) {
            fab.setImageResource(R.drawable.ic_random);
        } else {
            fab.setImageResource(R.drawable.ic_refresh);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShuffled()) {
                    // Shuffle the data again
                    Collections.shuffle(ActivityUtama.wallpapers);
                    adapter = new SearchWallpaperAdapter(l(), ActivityUtama.wallpapers);
                    recyclerView.a(adapter, false);
                } else {
                    loadWallpapers();
                }
            }
        });

        if (category != null && category.length() > 0) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        setupAdapter(l());
        return rootView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        if (category != null && category.length() > 0) {
            l().setTitle(category);
        } else {
            l().setTitle(m().getString(R.string.app_name));
        }

        // So we can show the menu
        d(true);
    }

    //Builds the adapter, filtered by the category when one is set
    private void setupAdapter(Context context) {

        if (ActivityUtama.wallpapers.size() > 0) {
            noWallpaperView.setVisibility(View.GONE);
        } else {
            noWallpaperView.setVisibility(View.VISIBLE);
        }

        if (category != null && category.length() > 0) {
            List<WallpaperItem> list = new ArrayList<>();
            for (WallpaperItem wallpaperItem : ActivityUtama.wallpapers) {
                if (wallpaperItem.name.toLowerCase().contains(category.toLowerCase()) ||
                        (wallpaperItem.category.toLowerCase().contains(category.toLowerCase()))) {
                    list.add(wallpaperItem);
                }
            }
            adapter = new SearchWallpaperAdapter(context, list);
        } else {
            adapter = new SearchWallpaperAdapter(context, ActivityUtama.wallpapers);
        }

        //Grid size of the RecyclerView in terms of Rows and Columns
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        if (category != null && category.length() > 0) {
            adapter.getFilter().filter(category);
        }
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        inflater.inflate(R.menu.menu_wallpaper_fragment, menu);
        SearchManager searchManager = (SearchManager) l().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(l().getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        if (category != null && category.length() > 0) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_latest).setVisible(false);
            menu.findItem(R.id.action_oldest).setVisible(false);
            menu.findItem(R.id.action_random).setVisible(false);
        } else {
            menu.findItem(R.id.action_search).setVisible(true);
            menu.findItem(R.id.action_latest).setVisible(true);
            menu.findItem(R.id.action_oldest).setVisible(true);
            menu.findItem(R.id.action_random).setVisible(true);
        }

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.c() {
            @Override
            public boolean a(String query) {
                return true;
            }

            @Override
            public boolean b(String query) {
                // filter recycler view when text is changed
                adapter.getFilter().filter(query);
                if (query.length() > 0) {
                    if (fab.getVisibility() != View.GONE)
                        fab.setVisibility(View.GONE);
                } else {
                    if (fab.getVisibility() != View.VISIBLE)
                        fab.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
    }

    @Override
    public boolean a(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_latest:
                if (ActivityUtama.wallpapers.size() > 0) {
                    Collections.sort(ActivityUtama.wallpapers, new Comparator<WallpaperItem>() {
                        @Override
                        public int compare(WallpaperItem wallpaperItem, WallpaperItem wallpaperItem2) {
                            //Ascending
                            if (wallpaperItem.order > wallpaperItem2.order)
                                return 1;
                            else if (wallpaperItem.order < wallpaperItem2.order)
                                return -1;
                            else
                                return 0;
                        }
                    });
                    adapter = new SearchWallpaperAdapter(l(), ActivityUtama.wallpapers);
                    recyclerView.setAdapter(adapter);

                    fab.setImageResource(R.drawable.ic_refresh);
                }
                break;
            case R.id.action_oldest:
                if (ActivityUtama.wallpapers.size() > 0) {
                    Collections.sort(ActivityUtama.wallpapers, new Comparator<WallpaperItem>() {
                        @Override
                        public int compare(WallpaperItem wallpaperItem, WallpaperItem wallpaperItem2) {
                            //Descending order
                            if (wallpaperItem.order > wallpaperItem2.order)
                                return -1;
                            else if (wallpaperItem.order < wallpaperItem2.order)
                                return 1;
                            else
                                return 0;
                        }
                    });
                    adapter = new SearchWallpaperAdapter(l(), ActivityUtama.wallpapers);
                    recyclerView.setAdapter(adapter);
                    fab.setImageResource(R.drawable.ic_refresh);
                }
                break;
            case R.id.action_random:
                if (ActivityUtama.wallpapers.size() > 0) {
                    Collections.shuffle(ActivityUtama.wallpapers);
                    adapter = new SearchWallpaperAdapter(l(), ActivityUtama.wallpapers);
                    recyclerView.a(adapter, false);
                    fab.setImageResource(R.drawable.ic_random);
                }
                break;
        }

        return super.a(item);
    }

    @Override
    public void c() {
        super.c();
        activity = null;
    }
}
