package app.network.callback;

import app.interceptor.AuthInterceptor;
import app.shop.main.network.ApiService;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import com.orhanobut.hawk.Hawk;

import app.interceptor.HelperUtil2;
import app.support.AppConstants;

import com.squareup.moshi.Moshi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Each createApiService call builds a new client and service, so callers should keep the result.
 */
public final class ServiceFactory {
    public static final ServiceFactory instance = null;
    /**
     * Read once when the class loads from MP_LOCALE_LANGUAGE; a language change sets it again
     * (HelperUtil2.setLocaleForBothLingverAndAPI).
     */
    public static String currentLocale;

    static {
        String language = Hawk.get("MP_LOCALE_LANGUAGE", "");
        currentLocale = HelperUtil2.localeLanguageConvertToApiKey(language);
    }

    public static final ApiService createApiService() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.retryOnConnectionFailure(true);
        // adds the authorization, platform and locale headers to every request
        clientBuilder.interceptors().add(new AuthInterceptor());
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        AppConstants appConstants = AppConstants.INSTANCE;
        retrofitBuilder.baseUrl(AppConstants.BASE_URL);
        Moshi.Builder parserBuilder = new Moshi.Builder();
        Moshi parser = parserBuilder.build();
        MoshiConverterFactory converterFactory = MoshiConverterFactory.create(parser);
        retrofitBuilder.addConverterFactory(converterFactory);
        CoroutineCallAdapterFactory callAdapterFactory = CoroutineCallAdapterFactory.create();
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        retrofitBuilder.client(clientBuilder.build());
        Object service = retrofitBuilder.build().create(ApiService.class);
        return (ApiService) service;
    }
}
