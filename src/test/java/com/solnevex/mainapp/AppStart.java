package com.solnevex.mainapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.BackendServer;

/**
 * The start command (README): the backend replacement, then the app from its launcher activity
 * under Robolectric, its host here. Prints where the app went and saves the screen as
 * target/start.png, drawn at a phone's usual density (xxhdpi). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer backend = AppHost.backend();
        try {
            Activity activity = AppHost.launch(SplashActivity.class);
            Fragment fragment = AppHost.currentFragment(activity);
            if (fragment == null && activity instanceof androidx.fragment.app.FragmentActivity) {
                java.util.List<Fragment> fragments = ((androidx.fragment.app.FragmentActivity) activity)
                        .getSupportFragmentManager().getFragments();
                fragment = fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
            }
            System.out.println("Reached activity: " + activity.getClass().getSimpleName());
            System.out.println("Reached fragment: " + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }
}
