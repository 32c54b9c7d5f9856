/*
 * Shows categories as rows, each with a title and a thumbnail that Glide loads from the Link's
 * url. The adapter only reads name and url from the list it is given. Tapping a thumbnail sets
 * ActivityUtama.exitPending and then puts a WallpaperListFragment for that category into the
 * activity's fragmentContainer. Because of that step, the context passed in must be an
 * AppCompatActivity.
 */
package com.BrinoNo.WallpapersMLegends.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BrinoNo.WallpapersMLegends.ActivityUtama;
import com.BrinoNo.WallpapersMLegends.R;
import com.BrinoNo.WallpapersMLegends.WallpaperListFragment;
import com.BrinoNo.WallpapersMLegends.Link;
import com.BrinoNo.WallpapersMLegends.ads.AdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

//class for categories RecyclerView adapter
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, and getItemCount reads its size on each call.
     */
    private List<Link> categories;

    public CategoryAdapter(Context context, List<Link> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.categories = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cat_view_item, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder testHolder = (CategoryViewHolder) holder;
        // Title and image are read at the holder's current adapter position, but the click
        // listener below uses the position argument captured at bind time.
        final int pos  = testHolder.getAdapterPosition();

        String title = categories.get(pos).name;
        String image = categories.get(pos).url;
        testHolder.titleView.setText(title);

        // The placeholder shows while the image loads and the error drawable shows if it fails.
        // DiskCacheStrategy.ALL caches both the source and the transformed image, so a rebound row
        // can reuse disk data.
        Glide.with(context)
                .load(image)
                .apply(
                        new RequestOptions()
                                .placeholder(R.drawable.ic_loading)
                                .centerCrop()
                                .error(R.drawable.ic_error)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(testHolder.thumbnail);

        testHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ActivityUtama.exitPending = true;
                //launch fragment showing category of wallpapers
                AppCompatActivity thisAct = (AppCompatActivity)CategoryAdapter.this.context;
                WallpaperListFragment wallpaperFrag = new WallpaperListFragment();
                // The category name is passed under the key "theCategory", and the receiving
                // fragment must read it with that same key.
                Bundle args = new Bundle();
                args.putString("theCategory", categories.get(position).name);
                wallpaperFrag.setArguments(args);

                // replace removes the current fragment from the container, and
                // addToBackStack(null) lets Back bring the category list back.
                thisAct.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainer, wallpaperFrag)
                        .addToBackStack(null)
                        .commit();

                AdManager.setAdShown(true);
            }
        });
    }

    //inner class to hold a reference to each item of RecyclerView
    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView)itemView.findViewById(R.id.catImage);
            titleView = (TextView)itemView.findViewById(R.id.catTitle);
        }

    }

}
