/*
 * Shows wallpaper cards on the search screen and narrows them with a text query through getFilter.
 * The two list fields start as the same list. allItems stays the full source, while items is what
 * binding and getItemCount read, and items is replaced only when a filter publishes its results.
 * Each card loads a reduced thumbnail and opens DetilWallpaper on tap. It can also share the
 * bitmap it shows as a PNG in Downloads, and it toggles its favourite state through a confirm
 * dialog. Favourites live in static state on ActivityUtama and are written to shared preferences
 * as JSON after every change.
 */
package com.BrinoNo.WallpapersMLegends.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BrinoNo.WallpapersMLegends.ActivityUtama;
import com.BrinoNo.WallpapersMLegends.DetilWallpaper;
import com.BrinoNo.WallpapersMLegends.FavoritesFragment;
import com.BrinoNo.WallpapersMLegends.R;
import com.BrinoNo.WallpapersMLegends.ads.AdManager;
import com.BrinoNo.WallpapersMLegends.func.WallpaperItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//class for cards RecyclerView adapter for search view
public class SearchWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private LayoutInflater inflater;
    private Context context;
    private List<WallpaperItem> allItems; // contiene todos los item en caso de no haber ninguna búsqueda
    /**
     * Starts as the same list object as allItems. Filtering assigns a new list here and leaves
     * allItems untouched, so clearing the query brings back the full set.
     */
    private List<WallpaperItem> items;// contiene los item encontrado al realizar una búsqueda

    public SearchWallpaperAdapter(Context context, List<WallpaperItem> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = data;
        this.allItems = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_view_wallpaper, parent, false);
        SearchWallpaperViewHolder holder = new SearchWallpaperViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so a query with no matches leaves the view with no rows.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchWallpaperViewHolder testHolder = (SearchWallpaperViewHolder) holder;

        // Row content comes from items, the filtered list, at the position given at bind time.
        String title = items.get(position).name;
        String smlImage = items.get(position).url;
        testHolder.titleView.setText(title);

        //show small image in thumbnails
        smlImage = smlImage.replace("/s1600/", "/s320/");
        // The rewritten URL is used only for this thumbnail request, and a URL without "/s1600/"
        // is loaded unchanged. The tap handler below still passes the original url.
        Glide.with(context)
                .load(smlImage)
                .apply(
                        new RequestOptions()
                                .placeholder(R.drawable.ic_loading)
                                .error(R.drawable.ic_error)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(testHolder.thumbnail);

        testHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the adapter's context is
                // not an Activity.
                Intent intent = new Intent(context,DetilWallpaper.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The detail screen receives the item's fields as separate extras rather than the
                // object, so these keys must match the ones DetilWallpaper reads.
                intent.putExtra("nameWall", items.get(position).name);
                intent.putExtra("urlWall", items.get(position).url);
                intent.putExtra("categoryWall", items.get(position).category);
                intent.putExtra("tagWall", items.get(position).tag);
                intent.putExtra("indexWall", items.get(position).index);

                context.startActivity(intent);
                AdManager.setAdShown(true);
            }
        });

        //check if item is a favorite
        try {
            // Favourites are matched by url string, so two items that share a url show the same
            // state. Holders are recycled, which is why both branches set the flag and the icon.
            // If this lookup throws, the trace is printed and the holder keeps the flag and icon
            // from an earlier row.
            if(ActivityUtama.favorites.contains(items.get(position).url)){
                testHolder.favorited = true;
                testHolder.favoriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_true));
            }
            else {
                testHolder.favorited = false;
                testHolder.favoriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_false));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        testHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever bitmap the thumbnail currently shows, which is the reduced image
                // rather than the full url.
                shareImage(testHolder.thumbnail);
            }
        });

        //favorite button
        testHolder.favoriteButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        LayoutInflater li = (LayoutInflater)
                                (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogView = li.inflate(R.layout.text_dialog, null);
                        TextView messageDel = (TextView)dialogView.findViewById(R.id.messageDelete);
                        // The message and title are chosen from favorited at tap time, so after a
                        // toggle the next tap asks the opposite question.
                        messageDel.setText((testHolder.favorited)?
                                "Do you want to remove it from favorites wallpapers" :
                                "Do you want to add it to favorites wallpapers");

                        AlertDialog.Builder favoriteDialog = new AlertDialog.Builder(SearchWallpaperAdapter.this.context);
                        favoriteDialog.setTitle((testHolder.favorited)?
                                "Remove from favorites wallpapers" :
                                "Add to favorite wallpapers");
                        favoriteDialog.setView(dialogView);
                        // Not cancelable, so only No or Yes closes the dialog.
                        favoriteDialog.setCancelable(false);
                        favoriteDialog.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }});
                        favoriteDialog.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes looks up the row again through getAdapterPosition at
                                        // the moment it is pressed. It then updates both static
                                        // lists as well as this holder's flag and icon, so the
                                        // card matches without a rebind.
                                        if(testHolder.favorited){
                                            ActivityUtama.favorites.remove(items.get(testHolder.getAdapterPosition()).url);
                                            // List.remove(Object) finds the entry through
                                            // WallpaperItem's equals.
                                            ActivityUtama.filteredWallpapers.remove(items.get(testHolder.getAdapterPosition()));
                                            testHolder.favoriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_false));
                                            testHolder.favorited = false;
                                        }
                                        else {
                                            ActivityUtama.favorites.add(items.get(testHolder.getAdapterPosition()).url);
                                            ActivityUtama.filteredWallpapers.add(items.get(testHolder.getAdapterPosition()));
                                            // A failure in FavoritesFragment.setupAdapter is
                                            // printed and passed over, so the favourite is still
                                            // saved and the toast still shows.
                                            try{
                                                FavoritesFragment.setupAdapter(context);
                                            } catch (Exception ef) {
                                                ef.printStackTrace();
                                            }
                                            testHolder.favoriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_true));
                                            testHolder.favorited = true;
                                        }

                                        //save the updated favorites arraylist
                                        String json = ActivityUtama.gson.toJson(ActivityUtama.favorites);
                                        // The whole favourites collection is stored as one JSON
                                        // string under "favorites", and commit writes it
                                        // synchronously on this thread.
                                        ActivityUtama.prefsEditor.putString("favorites", json);
                                        ActivityUtama.prefsEditor.commit();

                                        Toast.makeText(context, "Success!", Toast.LENGTH_SHORT).show();
                                    }});
                        favoriteDialog.create().show();
                        AdManager.setAdShown(true);
                    }
                }
        );
    }

    //inner class to hold a reference to each item of RecyclerView
    class SearchWallpaperViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView titleView;
        ImageView shareButton, favoriteButton;
        /**
         * Reset on every bind, and read by both the dialog text and the Yes handler.
         */
        boolean favorited = false;

        public SearchWallpaperViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView)itemView.findViewById(R.id.wallpaperThumb);
            favoriteButton = (ImageView)itemView.findViewById(R.id.wallpaperFavorite);
            shareButton = (ImageView) itemView.findViewById(R.id.wallpaperShare);
            titleView = (TextView)itemView.findViewById(R.id.wallpaperTitle);
        }

    }

    private void shareImage(ImageView imageView) {
        if (hasStoragePermission()) {
            Uri bmpUri = saveBitmapToUri(imageView);
            if (bmpUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/*");
                context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Toast.makeText(context, "Error while trying to share", Toast.LENGTH_SHORT).show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.how_to_permission)
                    .setCancelable(false)
                    .setTitle(R.string.storage_required_title)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // No need for action, just dismiss the dialog
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Returns null unless the drawable is a BitmapDrawable and the write succeeds. The file name
     * carries System.currentTimeMillis(), as in share_image_<millis>.png, so each share creates a
     * new file. PNG is lossless, so the quality value 100 is ignored. An IOException is printed
     * and leaves the result null.
     */
    private Uri saveBitmapToUri(ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

            try {
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(directory);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                bmpUri = Uri.fromFile(directory);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, WRITE_EXTERNAL_STORAGE is granted at runtime, and this method only
            // checks the grant without ever requesting it.
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true; // Permission is granted by default on pre-Marshmallow devices
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. Its results pass from performFiltering to publishResults,
        // which swaps items and redraws the list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // runs off the UI thread: the shown list changes only in publishResults
                List<WallpaperItem> items;
                // Matching is a case-insensitive substring test on name or category. For example,
                // the query "MAGE" keeps an item named "Mage Hero" and also an item whose category
                // is "mage". An empty query hands back allItems itself, not a copy.
                if (charString.isEmpty()) {
                    // Si no hay ninguna búsqueda, muestra todos los elementos.
                    items = allItems;
                } else {
                    ArrayList<WallpaperItem> filteredList = new ArrayList<>();
                    for (WallpaperItem row : allItems) {
                        if (row.name.toLowerCase().contains(charString.toLowerCase()) || row.category.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    items = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = items;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the list that binding and getItemCount read, and notifyDataSetChanged
                // then rebinds every visible row.
                items = (ArrayList<WallpaperItem>) filterResults.values;
                SearchWallpaperAdapter.this.notifyDataSetChanged();
            }
        };
    }
}
