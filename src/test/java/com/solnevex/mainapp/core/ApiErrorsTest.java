/*
 * Robolectric tests of the shared error path. reply builds the Retrofit error Response for a
 * status, a reason phrase and a body, and mapped passes it through handleErrorResponse;
 * statusesMapToTheirErrorKinds and unreadableBodyIsUnknownError check which ApiError subtype and
 * which code and text each case yields. The last test hands mapped errors to
 * HelperUtil2.handleErrors on a launched MainActivity and reads each dialog, closing it before the
 * next one.
 */
package com.solnevex.mainapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.BuildConfig;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.SeedMember;
import com.solnevex.mainapp.ShownDialogs;
import com.solnevex.mainapp.extensions.request.RequestExtensionKt;
import com.solnevex.mainapp.ui.activities.MainActivity;
import app.interceptor.HelperUtil2;
import app.ui.ApiError;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

/**
 * The shared error path: RequestExtension.handleErrorResponse turns an unsuccessful
 * response into an ApiError, and HelperUtil2.handleErrors (HandleErrorsAction) shows its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorsTest {
    /**
     * The backend rule, which the dialog test's login and app launch run against.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Before
    public void setUp() {
        // Only the dialog test goes on to log in and launch; the mapping tests need no screen.
        SeedMember.agreeToTerms();
    }

    /** An error reply as Retrofit hands it over: status, reason phrase and JSON (or other) body. */
    private static Response<Object> reply(int code, String reason, String body) {
        // OkHttp's builder rejects a response without a request, protocol, code and message; the
        // request points at the app's own base URL.
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .code(code)
                .message(reason)
                .protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url(BuildConfig.BASE_URL + "members/mainProfile").build())
                .build();
        // Response.error takes a non-2xx raw response and exposes the body as errorBody with a
        // JSON media type, even when the body is HTML or empty.
        return Response.error(ResponseBody.create(MediaType.get("application/json"), body), raw);
    }

    private static String failure(String message) {
        // The message is inserted without escaping, so it must contain no quotes or backslashes.
        return "{\"data\":null,\"error_message\":\"" + message + "\",\"success\":false}";
    }

    private static ApiError mapped(int code, String reason, String body) {
        return RequestExtensionKt.handleErrorResponse(reply(code, reason, body));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void statusesMapToTheirErrorKinds() {
        // A 401 becomes a ServerMessage that is also ApiError.Http, carrying the status and the
        // body's error_message.
        ApiError expired = mapped(401, "Unauthorized", failure("Please log in."));
        assertTrue("401 -> " + expired, expired instanceof ApiError.ServerMessage);
        assertEquals(401, ((ApiError.Http) expired).getCode());
        assertEquals("Please log in.", ((ApiError.Http) expired).getValue());

        // A 400 becomes an ErrorMessage with the server's text, such as a refused login.
        ApiError refused = mapped(400, "Bad Request", failure("Incorrect email address or password."));
        assertTrue("400 -> " + refused, refused instanceof ApiError.ErrorMessage);
        assertEquals(400, ((ApiError.Http) refused).getCode());
        assertEquals("Incorrect email address or password.", ((ApiError.Http) refused).getValue());

        assertTrue(mapped(429, "Too Many Requests", failure("Slow down.")) instanceof ApiError.TooManyRequests);

        // For a 500 the text comes from the reason phrase and the body's error_message is ignored;
        // with an empty reason phrase the result is ServerError instead.
        ApiError server = mapped(500, "Internal Server Error", failure("ignored"));
        assertTrue("500 -> " + server, server instanceof ApiError.ServerMessage);
        assertEquals(500, ((ApiError.Http) server).getCode());
        assertEquals("Internal Server Error", ((ApiError.Http) server).getValue());
        assertTrue(mapped(500, "", failure("ignored")) instanceof ApiError.ServerError);

        // A status with a body but no error_message has nothing to show but the generic text.
        assertTrue(mapped(404, "Not Found", "{\"data\":null,\"success\":false}") instanceof ApiError.UnknownError);
    }

    @Test
    public void unreadableBodyIsUnknownError() {
        // A body that is not JSON, and an empty one, both map to UnknownError whatever the status.
        ApiError html = mapped(502, "Bad Gateway", "<html><body>502 Bad Gateway</body></html>");
        assertTrue("html body -> " + html, html instanceof ApiError.UnknownError);
        ApiError empty = mapped(503, "Service Unavailable", "");
        assertTrue("empty body -> " + empty, empty instanceof ApiError.UnknownError);
    }

    @Test
    public void serverAndRateLimitErrorsShowTheirMessage() {
        SeedMember.logIn();
        MainActivity main = SeedMember.launchApp();

        // The two trailing arguments are passed as null; each dialog is read from tvContent and
        // closed through tvConfirm before the next error is shown.
        HelperUtil2.handleErrors(main, mapped(500, "Internal Server Error", failure("x")), null, null);
        AppHost.settle();
        assertEquals("Internal Server Error", ShownDialogs.text(R.id.tvContent));
        ShownDialogs.click(R.id.tvConfirm);

        HelperUtil2.handleErrors(main, mapped(500, "", failure("x")), null, null);
        AppHost.settle();
        assertEquals(string(R.string.server_error), ShownDialogs.text(R.id.tvContent));
        ShownDialogs.click(R.id.tvConfirm);

        HelperUtil2.handleErrors(main, mapped(429, "Too Many Requests", failure("x")), null, null);
        AppHost.settle();
        assertEquals(string(R.string.too_many_requests), ShownDialogs.text(R.id.tvContent));
        ShownDialogs.click(R.id.tvConfirm);

        // After all three dialogs the token remains stored and no dialog with a confirm button is
        // still showing.
        assertFalse("only a 401 ends the session", Hawk.get("MP_TOKEN", "").isEmpty());
        assertNull(ShownDialogs.showingWith(R.id.tvConfirm));
    }
}
