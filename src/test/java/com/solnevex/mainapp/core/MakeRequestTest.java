/*
 * A Robolectric test of HelperUtil2.makeRequest with no active network. run hands it a Deferred
 * from ApiService and two callbacks that store what they receive in fields, then settles. The test
 * checks that the success callback left body null and that the failure callback got NetworkError
 * with the no-network text.
 */
package com.solnevex.mainapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import app.interceptor.HelperUtil2;
import app.network.callback.ServiceFactory;
import app.shop.main.network.ApiService;
import app.ui.ApiError;
import kotlin.Unit;
import kotlinx.coroutines.Deferred;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HelperUtil2.makeRequest as every screen calls it: with no network it sends nothing and reports
 * NetworkError with the no-network text.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeRequestTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();
    private ApiService api;

    /**
     * Written only by the callbacks in run; each stays null when its callback is never called.
     */
    private Object body;
    private ApiError error;
    private String message;

    @Before
    public void setUp() {
        api = ServiceFactory.createApiService();
    }

    /**
     * Raw Deferred, because ApiService methods return Deferreds of different types.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void run(Deferred request) {
        HelperUtil2.makeRequest(RuntimeEnvironment.getApplication(), request,
                (data, time) -> {
                    body = data;
                    return Unit.INSTANCE;
                },
                (apiError, text, time) -> {
                    error = apiError;
                    message = text;
                    return Unit.INSTANCE;
                });
        // settle lets the coroutine and its callback finish before the fields are asserted.
        AppHost.settle();
    }

    @Test
    public void noNetworkReportsNetworkError() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo is how the shadow reports that the device is offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        run(api.getConfig());
        assertNull("no success body", body);
        // An identity check, since NetworkError is compared with its single INSTANCE.
        assertTrue("offline -> " + error, error == ApiError.NetworkError.INSTANCE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_notice), message);
    }
}
