// Stand-in for the host: the Android runtime class that Robolectric's own ShadowWallpaperManager names
// and the SDK 35 runtime jar does not hold. An empty placeholder, so that the wallpaper shadow loads.
package android.app.wallpaper;

/**
 * Has no members; only the class name must resolve in this package.
 */
public final class WallpaperDescription {
}
