/*
 * Adds three headers to each request passing through this OkHttp interceptor: a bearer
 * Authorization value built from the token stored under MP_TOKEN in Hawk, a fixed platform value,
 * and the locale held in ServiceFactory.currentLocale.
 */
package app.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.orhanobut.hawk.Hawk;

import app.network.callback.ServiceFactory;

import java.util.Objects;

public final class AuthInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Objects.requireNonNull(request);
        Request.Builder builder = request.newBuilder();
        StringBuilder bearer = new StringBuilder("Bearer ");
        // Read on every request rather than cached, so a newly stored token applies to the very
        // next call.
        String token = Hawk.get("MP_TOKEN", "");
        bearer.append(token);
        String authorization = bearer.toString();
        builder.addHeader("Authorization", authorization);
        builder.addHeader("platform", "Android");
        String locale = ServiceFactory.currentLocale;
        builder.addHeader("locale", locale);
        // Only headers are added; the rebuilt request keeps the original url, method, body and tags.
        return chain.proceed(builder.build());
    }
}
