package com.solnevex.mainapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.account.MemberSteps;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.SplashActivity;

/** The seed member (stubs/seed.json) and the app's own ways into a logged-in main screen. */
public final class SeedMember {
    public static final String EMAIL = "chan.taiman@example.com";
    public static final String PASSWORD = "Passw0rd!";
    public static final String ACCOUNT = "1000200030004001";

    private SeedMember() {}

    /** What the terms screen's Agree stores, so a launch goes straight to the main screen. */
    public static void agreeToTerms() {
        Hawk.put("MP_AGREEMENT", true);
    }

    /** Logs in through LoginActivity (typed name and password, the login button) and waits for it to close. */
    public static void logIn(String email, String password) {
        MemberSteps.logInOk(email, password);
    }

    public static void logIn() {
        logIn(EMAIL, PASSWORD);
    }

    /** Launches the app from SplashActivity and returns the main screen it routes to. */
    public static MainActivity launchApp() {
        Activity activity = AppHost.launch(SplashActivity.class);
        assertTrue("the app reaches MainActivity, got " + activity, activity instanceof MainActivity);
        return (MainActivity) activity;
    }
}
