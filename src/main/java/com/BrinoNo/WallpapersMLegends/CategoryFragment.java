/*
 * Shows the shared category list in a single-column grid with a banner ad. onCreateView inflates
 * the layout, looks up the list, the empty-state text and the ad container, and loads the banner.
 * It then builds the adapter from ActivityUtama.categories and sets the activity title. The list
 * is read once per view creation, so later changes to that shared list show only when the view is
 * rebuilt.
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

import com.BrinoNo.WallpapersMLegends.adapter.CategoryAdapter;
import com.BrinoNo.WallpapersMLegends.ads.AdManager;

public class CategoryFragment extends Fragment {
    private RecyclerView recyclerView;
    private AppCompatTextView emptyView;

    /**
     * Shows the empty-state text only when the shared category list has no entries; a list of 3
     * categories hides it. This must run after onCreateView has looked up both views, or the
     * fields are still null.
     */
    private void setupAdapter(Context context) {
        int visibility;
        if (ActivityUtama.categories.size() > 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        this.emptyView.setVisibility(visibility);
        CategoryAdapter categoryAdapter = new CategoryAdapter(context, ActivityUtama.categories);
        this.recyclerView.setAdapter(categoryAdapter);
        // A span count of 1 makes the grid lay items out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    /**
     * Holds the host activity only between onAttach and onDetach.
     */
    FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_category, viewGroup, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.categoryList);
        this.emptyView = (AppCompatTextView) rootView.findViewById(R.id.no_category);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.categoryUnitAds);
        AdManager.loadBanner(getActivity(),layout);
        // This runs after the findViewById calls because setupAdapter reads the fields they fill.
        setupAdapter(getActivity());
        getActivity().setTitle("Categories");
        return rootView;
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
