/*
 * Holds a title, an icon URL and a link as plain public strings.
 */
package com.BrinoNo.WallpapersMLegends;

public class Info {

    public String title, iconUrl, link;
}
