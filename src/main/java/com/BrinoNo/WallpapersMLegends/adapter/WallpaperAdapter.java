/*
 * Binds wallpaper cards whose only list action is removing an entry from favourites. Each card
 * shows a reduced thumbnail and a title, opens DetilWallpaper on tap, can share its bitmap, and
 * gets a delete icon when it is bound. Confirming a delete removes the item's url from
 * ActivityUtama.favorites and the item itself from ActivityUtama.filteredWallpapers. It then calls
 * FavoritesFragment.setupAdapter and saves the favourites to shared preferences as JSON.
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
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater inflater;
    private Context context;
    /**
     * Reassigned on every bind, so it holds the most recently bound item rather than any tapped
     * one. The listeners read wallpapers directly instead.
     */
    WallpaperItem selectedItem;
    private List<WallpaperItem> wallpapers;

    public WallpaperAdapter(Context context, List<WallpaperItem> data){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.wallpapers = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_view_wallpaper, parent, false);
        WallpaperViewHolder holder = new WallpaperViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, which is held by reference.
        return wallpapers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WallpaperViewHolder testHolder = (WallpaperViewHolder) holder;
        // Title and thumbnail URL are read from the item at the position given at bind time.
        selectedItem = wallpapers.get(position);

        String title = selectedItem.name;
        String smlImage = selectedItem.url;
        testHolder.titleView.setText(title);

        //show small image in thumbnails
        smlImage = smlImage.replace("/s1600/", "/s320/");
        // "/s1600/" is swapped for "/s320/" only in this Glide request, and a URL without that
        // segment loads unchanged. The detail screen and the delete handler still use the original
        // url.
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
                Intent intent = new Intent(context,DetilWallpaper.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Sends the same extras under the same keys as SearchWallpaperAdapter, so
                // DetilWallpaper gets the same input from both lists.
                intent.putExtra("nameWall", wallpapers.get(position).name);
                intent.putExtra("urlWall", wallpapers.get(position).url);
                intent.putExtra("categoryWall", wallpapers.get(position).category);
                intent.putExtra("tagWall", wallpapers.get(position).tag);
                intent.putExtra("indexWall", wallpapers.get(position).index);

                context.startActivity(intent);

                AdManager.setAdShown(true);

            }
        });

        testHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the reduced bitmap currently drawn in the thumbnail.
                shareImage(testHolder.thumbnail);
            }
        });

        try{
            // The icon is set to ic_delete on every bind. Any exception here is dropped, and the
            // recycled card keeps the icon it already had.
            testHolder.favoriteButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete));
        }catch(Exception e){}

        //favorite button
        testHolder.favoriteButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        LayoutInflater li = (LayoutInflater)
                                (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogView = li.inflate(R.layout.text_dialog, null);
                        TextView messageDel = (TextView)dialogView.findViewById(R.id.messageDelete);
                        // The message and title never change, because this adapter offers only
                        // removal.
                        messageDel.setText("Do you want to remove it from favorites wallpapers");

                        AlertDialog.Builder favoriteDialog = new AlertDialog.Builder(WallpaperAdapter.this.context);
                        favoriteDialog.setTitle("Remove from favorites wallpapers");
                        favoriteDialog.setView(dialogView);
                        favoriteDialog.setCancelable(false);
                        favoriteDialog.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }});
                        favoriteDialog.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Uses the position captured at bind time. The favourites
                                        // entry is matched by url string, while filteredWallpapers
                                        // is matched through WallpaperItem's equals.
                                        ActivityUtama.favorites.remove(wallpapers.get(position).url);
                                        ActivityUtama.filteredWallpapers.remove(wallpapers.get(position));
                                        // Called after both lists change and before the save. No
                                        // try/catch surrounds this call, so an exception from it
                                        // would skip the save and the toast.
                                        FavoritesFragment.setupAdapter(WallpaperAdapter.this.context);

                                        //save the updated favorites arraylist
                                        String json = ActivityUtama.gson.toJson(ActivityUtama.favorites);
                                        // The whole favourites collection is rewritten under
                                        // "favorites", and commit writes it synchronously on this
                                        // thread.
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
    class WallpaperViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView titleView;
        ImageView shareButton, favoriteButton;
        boolean favorited = false;

        public WallpaperViewHolder(View itemView) {
            super(itemView);

            shareButton = (ImageView) itemView.findViewById(R.id.wallpaperShare);
            thumbnail = (ImageView)itemView.findViewById(R.id.wallpaperThumb);
            favoriteButton = (ImageView)itemView.findViewById(R.id.wallpaperFavorite);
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
     * Returns null unless the drawable is a BitmapDrawable, permission is held and the write
     * succeeds. Each call creates a new share_image_<millis>.png in Downloads, and an IOException
     * is printed with the result left null.
     */
    private Uri saveBitmapToUri(ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            // The permission is checked again here, so this method writes nothing and returns null
            // without it.
            if (hasStoragePermission()) {
                try {
                    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                    // Creates the Downloads directory if it is missing. The result is not checked,
                    // so a failure shows up later as an IOException from the stream.
                    directory.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(directory);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    bmpUri = Uri.fromFile(directory);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmpUri;
    }

    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later this reads the runtime grant for WRITE_EXTERNAL_STORAGE and
            // never requests it.
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true; // Permission is granted by default on pre-Marshmallow devices
    }

}
