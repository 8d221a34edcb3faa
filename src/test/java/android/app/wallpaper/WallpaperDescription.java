// Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which the SDK 35 runtime
// lacks; this empty stand-in lets that shadow load on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
