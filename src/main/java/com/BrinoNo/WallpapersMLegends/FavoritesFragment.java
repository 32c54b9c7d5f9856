/*
 * Lists the wallpapers the user has marked as favourites in a two-column grid. onViewCreated looks
 * up the views and fills ActivityUtama.filteredWallpapers by matching each entry of
 * ActivityUtama.wallpapers against the favorites collection by url. It then builds the adapter
 * over that filtered list. The recycler view, adapter and empty-state view are static, so
 * setupAdapter can be called from elsewhere to rebuild the grid, but only after onViewCreated has
 * assigned them.
 */
package com.BrinoNo.WallpapersMLegends;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.BrinoNo.WallpapersMLegends.adapter.WallpaperAdapter;
import com.BrinoNo.WallpapersMLegends.ads.AdManager;

public class FavoritesFragment extends Fragment
{
    /**
     * These are static, so they point at the views and adapter of the most recently created
     * instance.
     */
    public static RecyclerView recyclerView;
    public static WallpaperAdapter adapter;
    public static AppCompatTextView emptyView;
    FragmentActivity activity;

    /**
     * Rebuilds the adapter over whatever filteredWallpapers holds at call time; an empty list
     * shows the no-favorite text instead of an empty grid.
     */
    public static void setupAdapter(Context context)
    {
        int visibility;
        if (ActivityUtama.filteredWallpapers.size()>0) {
            visibility = View.GONE;
        }
        else {
            visibility = View.VISIBLE;
        }
        emptyView.setVisibility(visibility);
        adapter = new WallpaperAdapter(context, ActivityUtama.filteredWallpapers);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2 ));
    }



    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_favorites, viewGroup, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.unitAds);
        AdManager.loadBanner(getActivity(),layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.wallpaperList);
        emptyView = (AppCompatTextView) view.findViewById(R.id.no_favorite);
        // loadFavorites must run before setupAdapter, or the adapter would show whatever
        // filteredWallpapers held from earlier use.
        loadFavorites();
        setupAdapter(getActivity());
        getActivity().setTitle("Favorites Wallpaper");
    }

    // Collects the wallpapers whose url is in the favorites list
    public void loadFavorites()
    {
        // Clearing first keeps repeated calls from adding duplicates. Order follows the wallpapers
        // list: if favorites holds the urls of the 2nd and 5th wallpapers, those two are added in
        // that order.
        ActivityUtama.filteredWallpapers.clear();
        for (int i=0; i<ActivityUtama.wallpapers.size(); i++)
        {
            // A favorite url with no matching wallpaper is skipped, and two wallpapers sharing a
            // favorite url are both added.
            if (ActivityUtama.favorites.contains(ActivityUtama.wallpapers.get(i).url))
            {
                ActivityUtama.filteredWallpapers.add(ActivityUtama.wallpapers.get(i));
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
}
