/*
 * Shows the wallpaper list held in ActivityUtama.wallpapers as a two-column grid, optionally
 * narrowed to the category passed in the theCategory argument. loadWallpapers fetches a JSON
 * document from AppConfig.wallpaperImageUrl with Volley. It turns each Wallpapers entry into a
 * WallpaperItem whose order is its position in the feed, then replaces the shared list and
 * refreshes the adapter. The options menu sorts the shared list by order in either direction or
 * shuffles it, and the search view filters the adapter. With a category, search, sorting and the
 * floating button are hidden. The floating button reshuffles when isShuffled reports a shuffled
 * list and otherwise reloads from the network.
 */
package com.BrinoNo.WallpapersMLegends;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.AppCompatTextView;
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
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//The main Fragment that shows all wallpapers

public class WallpaperListFragment extends Fragment {

    /**
     * Recreated on every loadWallpapers call; the Volley callbacks and onDetach dismiss whichever
     * dialog is current.
     */
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    FloatingActionButton fab;
    private SearchWallpaperAdapter adapter;
    private AppCompatTextView noWallpaperView;
    /**
     * Empty means the full list, and a non-empty value filters items and hides search, sorting and
     * the floating button. It becomes null when the argument bundle lacks theCategory, which is
     * why every use checks for null.
     */
    private String category = "";

    /**
     * Host set in onAttach and cleared in onDetach.
     */
    FragmentActivity activity;

    private void loadWallpapers() {

        // Not cancelable, so the user waits until a response or error callback dismisses it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = AppConfig.wallpaperImageUrl;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getJSONArray and getString throw JSONException when a key is missing, so one
                    // malformed entry aborts the whole load and the shared list stays as it was.
                    JSONArray array = response.getJSONArray("Wallpapers");
                    List<WallpaperItem> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        WallpaperItem item = new WallpaperItem();
                        // order and index both start as the position in the feed: 0 for the first
                        // entry, 1 for the next. order is the value that all sorting and
                        // isShuffled compare.
                        item.order = i;
                        item.index = i;
                        item.name = object.getString("wallpaper_name");
                        item.category = object.getString("wallpaper_category");
                        item.tag = object.getString("wallpaper_tag");
                        item.url = object.getString("wallpaper_url");
                        list.add(item);
                    }

                    // Hides the empty-state view once the feed has at least one item; an empty
                    // feed leaves the view as it was.
                    if (list.size()>0){
                        if (noWallpaperView.getVisibility() ==View.VISIBLE){
                            noWallpaperView.setVisibility(View.GONE);
                        }
                    }

                    //If the Data was shuffled, redo the sorting
                    if (ActivityUtama.wallpapers.size()>0 && ActivityUtama.wallpapers.get(0).order != 0){
                        // The check reads the shared list before it is replaced. If its first item
                        // is not order 0, as after the oldest sort gives 4,3,2,1,0, the new feed
                        // is sorted descending too, so a reload keeps that direction.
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

                    // clear and addAll keep the same list object, so an adapter built on
                    // ActivityUtama.wallpapers sees the new items after notifyDataSetChanged.
                    ActivityUtama.wallpapers.clear();
                    ActivityUtama.wallpapers.addAll(list);
                    adapter.notifyDataSetChanged();

                    // Dismissed before the Recommendations lookup, so a JSONException from that
                    // key reaches the catch below with the dialog already closed and shows no
                    // toast.
                    progressDialog.dismiss();

                    // loop through each 'recommendation'
                    JSONArray recommendation = response.getJSONArray("Recommendations");
                    for (int i = 0; i < recommendation.length(); i++) {
                        JSONObject entry = recommendation.getJSONObject(i);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // the list never came: say so instead of loading forever
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        Toast.makeText(YourVolley.getInstance(), "Parsing error! Please try again later.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // In Volley a NoConnectionError is also a NetworkError, so it takes the first
                // branch; both branches give the same text.
                String message = null;
                if (error instanceof NetworkError) {
                    message = "Error while connecting to Internet. Please check your connection.";
                } else if (error instanceof ServerError) {
                    message = "The server could not be found. Please try again later.";
                } else if (error instanceof AuthFailureError) {
                    message = "Error while connecting to Internet. Please check your connection.";
                } else if (error instanceof ParseError) {
                    message = "Parsing error! Please try again later.";
                } else if (error instanceof NoConnectionError) {
                    message = "Error while connecting to Internet. Please check your connection.";
                } else if (error instanceof TimeoutError) {
                    message = "Connection timeout! Please check your internet connection.";
                }

                progressDialog.dismiss();
                Toast.makeText(YourVolley.getInstance(), message, Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to volley request queue
        YourVolley.getInstance().addToRequestQueue(request);
    }

    /**
     * Returns true only when the shared list is neither in feed order (order equals index: 0,1,2)
     * nor in exact reverse (2,1,0 for three items); for example, 1,0,2 gives true. An empty or
     * single-item list never counts as shuffled.
     */
    private Boolean isShuffled() {

        boolean result = false;
        boolean inOriginalOrder = true;

        int size = ActivityUtama.wallpapers.size();
        // Check whether the list is still in its original order
        if (size > 0) {
            for (int i = 0; i < size; i++) {

                if (ActivityUtama.wallpapers.get(i).order != i) {
                    inOriginalOrder = false;
                    break;
                }
            }

            if (!inOriginalOrder) {
                // Check whether the list is in reverse order
                for (int i = 0; i < size; i++) {
                    // In reverse order, the item at index i must have order size-(i+1): with size
                    // 3, index 0 needs 2 and index 2 needs 0.
                    if (ActivityUtama.wallpapers.get(i).order != size - (i + 1)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Static, so other classes reach the search view through getSearchView. It is null until the
     * options menu is first created and then points at the latest menu's view.
     */
    public static SearchView searchView;

    public static SearchView getSearchView() {
        return searchView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // theCategory from the arguments decides every later category branch; bundle.getString
        // returns null for a missing key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getString("theCategory");
        }
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        recyclerView = rootView.findViewById(R.id.wallpaperList);
        noWallpaperView = rootView.findViewById(R.id.no_wallpaper);
        LinearLayout adsContainer = rootView.findViewById(R.id.unitAds);
        AdManager.loadBannerAd(getActivity(), adsContainer);
        fab = rootView.findViewById(R.id.fab);
        // The icon follows the current order: random for a shuffled list, refresh otherwise.
        if (isShuffled()) {
            fab.setImageResource(R.drawable.ic_random);
        } else {
            fab.setImageResource(R.drawable.ic_refresh);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isShuffled is checked again at tap time, so the action follows the list's actual
                // order rather than the icon.
                if (isShuffled()) {
                    // Shuffle the data again
                    Collections.shuffle(ActivityUtama.wallpapers);
                    // A fresh adapter over the reshuffled shared list is swapped in; with false,
                    // existing views are not all recycled up front.
                    adapter = new SearchWallpaperAdapter(getActivity(), ActivityUtama.wallpapers);
                    recyclerView.swapAdapter(adapter, false);
                } else {
                    // Not shuffled means feed order or its reverse, so the tap reloads from the
                    // network instead.
                    loadWallpapers();
                }
            }
        });

        // With a category only that subset is shown, so the reshuffle and reload button is hidden.
        if (category != null && category.length() > 0) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        // Runs last because it needs recyclerView and noWallpaperView, which are found above.
        setupAdapter(getActivity());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (category != null && category.length() > 0) {
            // The title is the category name, or the app name when everything is shown.
            getActivity().setTitle(category);
        } else {
            getActivity().setTitle(getResources().getString(R.string.app_name));
        }

        // So we can show the menu
        setHasOptionsMenu(true);
    }

    //Builds the adapter, filtered by the category when one is set
    private void setupAdapter(Context context) {

        // The empty-state view follows the shared list, not the filtered one.
        if (ActivityUtama.wallpapers.size() > 0) {
            noWallpaperView.setVisibility(View.GONE);
        } else {
            noWallpaperView.setVisibility(View.VISIBLE);
        }

        // Case-insensitive substring match on name or category; for example, category Fire keeps
        // an item named firestorm.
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
            // Without a category the adapter wraps the shared list itself, which lets
            // loadWallpapers refresh it with notifyDataSetChanged.
            adapter = new SearchWallpaperAdapter(context, ActivityUtama.wallpapers);
        }

        //Grid size of the RecyclerView in terms of Rows and Columns
        recyclerView.setAdapter(adapter);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        if (category != null && category.length() > 0) {
            // The adapter's own filter also runs with the category, on top of the list already
            // filtered above.
            adapter.getFilter().filter(category);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_wallpaper_fragment, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Stored in the static field each time the menu is created.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Integer.MAX_VALUE lets the expanded search view take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Inside a category only the pre-filtered subset is shown, so search and the three order
        // actions are hidden.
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
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true consumes the submit, since filtering already happens as the text
                // changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                adapter.getFilter().filter(query);
                // The floating button is hidden while a query filters the list and comes back once
                // the field is empty.
                if (query.length() > 0) {
                    if (fab.getVisibility() != View.GONE)
                        fab.setVisibility(View.GONE);
                } else {
                    if (fab.getVisibility() != View.VISIBLE)
                        fab.setVisibility(View.VISIBLE);
                }

                // Returning false lets SearchView also run its default behaviour, such as showing
                // suggestions.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // latest sorts ascending by order, which restores feed order: 0,1,2 and so on.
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
                    // A new adapter is set so the grid is rebuilt from the reordered shared list.
                    adapter = new SearchWallpaperAdapter(getActivity(), ActivityUtama.wallpapers);
                    recyclerView.setAdapter(adapter);

                    // The refresh icon fits because ascending order makes isShuffled false, so the
                    // next tap reloads.
                    fab.setImageResource(R.drawable.ic_refresh);
                }
                break;
            // oldest sorts descending by order, the exact reverse that isShuffled also treats as
            // unshuffled. With more than one item, a later reload keeps this direction because the
            // first item's order is no longer 0.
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
                    adapter = new SearchWallpaperAdapter(getActivity(), ActivityUtama.wallpapers);
                    recyclerView.setAdapter(adapter);
                    fab.setImageResource(R.drawable.ic_refresh);
                }
                break;
            case R.id.action_random:
                if (ActivityUtama.wallpapers.size() > 0) {
                    // After a shuffle the icon shows random, though isShuffled still reads false
                    // when the shuffle lands on feed order or its reverse, as it always does with
                    // one or two items.
                    Collections.shuffle(ActivityUtama.wallpapers);
                    adapter = new SearchWallpaperAdapter(getActivity(), ActivityUtama.wallpapers);
                    recyclerView.swapAdapter(adapter, false);
                    fab.setImageResource(R.drawable.ic_random);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // activity stays null from here until the next onAttach.
        activity = null;
        // a reload still pending must not leave its dialog on a screen that is gone
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
