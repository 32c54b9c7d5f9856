/*
 * Shows one wallpaper full size from the name and image url in its starting intent, and offers to
 * set it through SetWallpaperDialog. Glide loads the image as a Bitmap and its callback stores it
 * in the bitmap field as well as showing it. The set-wallpaper button reads that field, so the
 * dialog opens only once the load has succeeded. Both the callback and the click listener run on
 * the main thread, so the field needs no locking.
 */
package com.BrinoNo.WallpapersMLegends;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BrinoNo.WallpapersMLegends.ads.AdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

//Shows one wallpaper whole, and sets it as the wallpaper
public class DetilWallpaper extends AppCompatActivity {

    /**
     * Stays null until Glide delivers the image, and stays null if the load fails. The click
     * listener checks it, so a tap during loading or after an error does nothing.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_wallpaper);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back));
        setTitle(getIntent().getStringExtra("nameWall"));

        AdManager.showBanner(this, (LinearLayout)findViewById(R.id.unitAds));

        // Final because the Glide target and the click listener both capture it. The listener
        // derives the file extension from it.
        final String url = getIntent().getStringExtra("urlWall");
        final ImageView imageView = (ImageView)findViewById(R.id.wallpaperImage);
        // Loaded as a Bitmap, not a drawable, so the same decoded image can be handed to the
        // dialog. The placeholder shows while loading and the error drawable on failure.
        // onResourceReady never runs on failure, which keeps bitmap null.
        Glide.with(this).asBitmap().load(url)
                .apply(new RequestOptions().placeholder(R.drawable.ic_loading).error(R.drawable.ic_error))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Stored before the view is updated, so anyone who sees the image in the
                        // view also finds the field set.
                        bitmap = resource;
                        imageView.setImageBitmap(resource);
                    }
                });

        findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    // The extension is everything from the last '.', dot included; for example
                    // ".../images/azure.png" gives ".png".
                    new SetWallpaperDialog(DetilWallpaper.this, bitmap, v, url.substring(url.lastIndexOf(".")))
                            .show(getFragmentManager(), "setWallpaper");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so every menu selection counts as handled here.
        return true;
    }
}
