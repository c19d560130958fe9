/*
 * Builds the Retrofit ApiService used for network calls: an OkHttp client with a 30-second connect
 * timeout and a header-adding interceptor, Moshi for JSON conversion and a coroutine call adapter,
 * all pointed at AppConstants.BASE_URL. The interceptor reads currentLocale on each request, so
 * changing that static field alters the locale header of later calls without rebuilding the
 * service.
 */
package app.network.callback;

import app.shop.main.network.ApiService;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import com.orhanobut.hawk.Hawk;

import app.interceptor.HelperUtil2;
import app.support.AppConstants;

import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ServiceFactory {
    public static final ServiceFactory instance = null;
    /**
     * Read once when the class loads from MP_LOCALE_LANGUAGE; a language change sets it again
     * (HelperUtil2.setLocaleForBothLingverAndAPI).
     */
    public static String currentLocale;

    static {
        // Runs once, when the class is first used; the stored language is mapped through
        // HelperUtil2.localeLanguageConvertToApiKey before it is kept.
        String language = Hawk.get("MP_LOCALE_LANGUAGE", "");
        currentLocale = HelperUtil2.localeLanguageConvertToApiKey(language);
    }

    /**
     * Each call builds a new client and Retrofit instance and caches neither, so a caller that
     * wants one shared service must keep the result.
     */
    public static final ApiService createApiService() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        // adds the authorization, platform and locale headers to every request
        Interceptor interceptor = new Interceptor() {
            @Override
            public final Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Objects.requireNonNull(request);
                Request.Builder headersBuilder = request.newBuilder();
                StringBuilder bearer = new StringBuilder("Bearer ");
                String token = Hawk.get("MP_TOKEN", "");
                bearer.append(token);
                String authorization = bearer.toString();
                headersBuilder.addHeader("Authorization", authorization);
                headersBuilder.addHeader("platform", "Android");
                String locale = ServiceFactory.currentLocale;
                headersBuilder.addHeader("locale", locale);
                return chain.proceed(headersBuilder.build());
            }
        };
        // Registered as an application interceptor, so it runs once per call, before redirects and
        // retries, and sees the request as Retrofit built it.
        clientBuilder.interceptors().add(interceptor);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(AppConstants.BASE_URL);
        Moshi.Builder parserBuilder = new Moshi.Builder();
        Moshi parser = parserBuilder.build();
        MoshiConverterFactory converterFactory = MoshiConverterFactory.create(parser);
        retrofitBuilder.addConverterFactory(converterFactory);
        CoroutineCallAdapterFactory callAdapterFactory = CoroutineCallAdapterFactory.create();
        // Lets ApiService methods return Deferred values that coroutines await.
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        retrofitBuilder.client(clientBuilder.build());
        return retrofitBuilder.build().create(ApiService.class);
    }
}
