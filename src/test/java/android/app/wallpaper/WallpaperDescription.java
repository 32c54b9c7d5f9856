// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which SDK 35 lacks; the empty class
// lets the shadow load, so that the app's WallpaperManager calls run under SDK 35.
package android.app.wallpaper;

/**
 * Only the name has to exist, in this package, for the shadow to find it.
 */
public final class WallpaperDescription {
}
