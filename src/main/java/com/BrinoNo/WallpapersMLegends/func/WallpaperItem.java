/*
 * Plain data holder for one wallpaper entry, with public mutable fields.
 */
package com.BrinoNo.WallpapersMLegends.func;

public class WallpaperItem {

    public int index, order;
    public String name, category, tag, url;
}
