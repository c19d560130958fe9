package com.solnevex.mainapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.MainApplication;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 1: the language the app starts in is the stored MP_LOCALE_LANGUAGE, else the one the
 * system locale gives (tc_check_list): screens and the server's content follow it. The device
 * here is set to Traditional Chinese (Taiwan).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW")
public class StartLanguageTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Before
    public void setUp() {
        MainApplication.Companion.setFirstRun(true);
    }

    /** The first-launch terms screen: its heading and the page the server sent. */
    private static String[] termsScreen() {
        Activity splash = AppHost.launch(SplashActivity.class);
        Fragment terms = ((FragmentActivity) splash).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue("terms shown, got " + terms, terms instanceof TermsAndConditionsFragment);
        TextView heading = (TextView) ((android.view.ViewGroup) terms.requireView()).getChildAt(0);
        String page = new String(Base64.decode(shadowOf((WebView) terms.requireView().findViewById(R.id.webView))
                .getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        return new String[] {heading.getText().toString(), page};
    }

    @Test
    public void withoutAStoredChoiceTheSystemLocaleDecides() {
        assertEquals("zh", Hawk.get("MP_LOCALE_LANGUAGE"));
        String[] terms = termsScreen();
        assertEquals("使用條款", terms[0]);
        assertTrue(terms[1], terms[1].contains("<h2>條款及細則</h2>"));
    }

    @Test
    public void aStoredChoiceWinsOverTheSystemLocale() {
        // The member chose English earlier; the app process starts again.
        Hawk.put("MP_LOCALE_LANGUAGE", "en");
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("en", Hawk.get("MP_LOCALE_LANGUAGE"));
        String[] terms = termsScreen();
        assertEquals("Terms of Use", terms[0]);
        assertTrue(terms[1], terms[1].contains("<h2>Terms and Conditions</h2>"));
    }
}
