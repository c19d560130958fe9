package com.solnevex.mainapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.models.request.LoginRequest;
import com.solnevex.mainapp.models.response.ConfigResponse;
import app.interceptor.HelperUtil2;
import app.network.callback.ServiceFactory;
import app.shop.main.network.ApiService;
import app.ui.ApiError;
import kotlin.Unit;
import kotlinx.coroutines.Deferred;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.BackendServer;

/**
 * Issue 3: HelperUtil2.makeRequest against the backend replacement, as every screen calls it: a
 * 2xx body reaches successAction, a refusal reaches failAction mapped to its ApiError, and no
 * network reports NetworkError.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeRequestTest {
    private BackendServer backend;
    private ApiService api;

    private Object body;
    private ApiError error;
    private String message;

    @Before
    public void setUp() {
        backend = AppHost.backend();
        api = ServiceFactory.createApiService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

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
        AppHost.settle();
    }

    @Test
    public void successBodyReachesSuccessAction() {
        run(api.getConfig());
        assertNull("no failure: " + error, error);
        assertTrue("body " + body, body instanceof ConfigResponse);
        ConfigResponse config = (ConfigResponse) body;
        assertEquals(Boolean.TRUE, config.getSuccess());
        assertEquals(Integer.valueOf(608), config.getData().getBuildNumber());
    }

    @Test
    public void refusalsReachFailActionMapped() {
        LoginRequest login = new LoginRequest();
        login.setUsername("chan.taiman@example.com");
        login.setPassword("wrong-password");
        run(api.login(login));
        assertNull("no success body", body);
        assertTrue("400 -> " + error, error instanceof ApiError.ErrorMessage);
        assertEquals(400, ((ApiError.Http) error).getCode());
        assertEquals("Incorrect email address or password.", ((ApiError.Http) error).getValue());
        assertEquals("Incorrect email address or password.", message);

        error = null;
        run(api.profile());
        assertNull("no success body", body);
        assertTrue("401 -> " + error, error instanceof ApiError.ServerMessage);
        assertEquals(401, ((ApiError.Http) error).getCode());
    }

    @Test
    public void noNetworkReportsNetworkError() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        run(api.getConfig());
        assertNull("no success body", body);
        assertTrue("offline -> " + error, error == ApiError.NetworkError.INSTANCE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_notice), message);
    }
}
