/*
 * Serves as a runnable entry point rather than a check: it asserts nothing and fails only if
 * something throws. It resolves the launch intent through the package manager and loads the class
 * that the intent names. It then waits for the preview as ElectionsTest does and prints the
 * gallery, the current selection and the button labels.
 */
package com.fenbevik.wallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, at the manifest's launcher activity, with Robolectric as the
 * host, and prints what the screen holds. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fenbevik.wallpaper.hdwallpaper");
        // asSubclass throws ClassCastException if the manifest's launcher is not elections or a
        // subclass of it.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        elections screen = Robolectric.buildActivity(launcher.asSubclass(elections.class), launch)
                .create().start().resume().visible().get();
        ImageView preview = screen.findViewById(R.id.cognition);
        // The preview fills in later, so this polls up to 100 times at 20 ms, about 2 s, idling
        // the main looper each time; if the preview never fills in, it prints false rather than
        // failing.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Gallery gallery = screen.findViewById(R.id.confusion);
        System.out.println("Screen: " + launch.getComponent().getShortClassName());
        System.out.println("Gallery: " + gallery.getCount() + " wallpapers ("
                + String.join(", ", screen.getResources().getStringArray(R.array.rafael)) + "), selected "
                + gallery.getSelectedItemPosition());
        System.out.println("Preview shows an image: " + (preview.getDrawable() != null));
        // These are the set, save and share buttons that the tests click.
        for (int id : new int[] {R.id.winnie, R.id.physics, R.id.helpful}) {
            System.out.println("Button: " + ((Button) screen.findViewById(id)).getText());
        }
    }
}
