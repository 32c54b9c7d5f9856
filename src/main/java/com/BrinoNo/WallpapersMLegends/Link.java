/*
 * Pairs a display name with a URL as two public string fields.
 */
package com.BrinoNo.WallpapersMLegends;

public class Link {

    public String name, url;
}
