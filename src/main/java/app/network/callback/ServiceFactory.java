package app.network.callback;

import c0.a0_2;
import c0.b0_2;
import c0.e0_2;
import c0.f0_2;
import c0.v_2;
import c0.w_2;
import c0.x_2;

import com.orhanobut.hawk.Hawk;

import app.interceptor.StringExtensions;
import app.support.AppConstants;

import g.l.a.u_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Each createApiService call builds a new client and service, so callers should keep the result.
 */
public final class ServiceFactory {
    public static final ServiceFactory instance = null;
    /**
     * Read once when the class loads; a later change to MP_LOCALE_LANGUAGE reaches requests only
     * if this field is reassigned.
     */
    public static String currentLocale;

    static {
        String language = Hawk.get("MP_LOCALE_LANGUAGE", "");
        currentLocale = StringExtensions.localeLanguageConvertToApiKey(language);
    }

    public static final RetrofitService createApiService() {
        a0_2.a clientBuilder = new a0_2.a();
        clientBuilder.a(30L, TimeUnit.SECONDS);
        clientBuilder.f_2 = true;
        // adds the authorization, platform and locale headers to every request
        x_2 interceptor = new x_2() {
            @Override
            public final f0_2 a(x_2.a chain) {
                c0.j0.h.g_2 realChain = (c0.j0.h.g_2) chain;
                b0_2 request = realChain.f_2;
                Objects.requireNonNull(request);
                new LinkedHashMap();
                w_2 url = request.b;
                String method = request.c_3;
                e0_2 body = request.e_3;
                // Tags are copied into a fresh map, then wrapped as unmodifiable, so the rebuilt
                // request does not share the original's map.
                Map tags = request.f_2.isEmpty() ? new LinkedHashMap() : z.e.f.b0(request.f_2);
                v_2.a headersBuilder = request.d.h();
                StringBuilder bearer = g.c.b.a.a.t("Bearer ");
                String token = Hawk.get("MP_TOKEN", "");
                bearer.append(token);
                String authorization = bearer.toString();
                headersBuilder.a("Authorization", authorization);
                headersBuilder.a("platform", "Android");
                ServiceFactory serviceFactory = ServiceFactory.instance;
                String locale = ServiceFactory.currentLocale;
                headersBuilder.a("locale", locale);
                if (url != null) {
                    v_2 headers = headersBuilder.c();
                    byte[] bytes = c0.j0.c.a_4;
                    // The rebuilt request keeps the original url, method, body and tags; only the
                    // headers differ.
                    return realChain.b(new b0_2(url, method, headers, body, tags.isEmpty() ? z.e.f.l() : Collections.unmodifiableMap(new LinkedHashMap(tags))));
                }
                // The rebuilt request cannot be made without a url.
                throw new IllegalStateException("url == null".toString());
            }
        };
        // The same header logic lives in AuthInterceptor, so edits to either must be made in both.
        clientBuilder.c_3.add(interceptor);
        f0.x_2.b retrofitBuilder = new f0.x_2.b();
        AppConstants appConstants = AppConstants.instance;
        retrofitBuilder.a(AppConstants.baseUrl);
        u_2.a parserBuilder = new u_2.a();
        u_2 parser = new u_2(parserBuilder);
        f0.c0.a.a converterFactory = new f0.c0.a.a(parser, false, false, false);
        retrofitBuilder.d.add(converterFactory);
        CallAdapterFactory callAdapterFactory = new CallAdapterFactory(null);
        retrofitBuilder.e.add(callAdapterFactory);
        retrofitBuilder.b = new a0_2(clientBuilder);
        Object service = retrofitBuilder.b().b(RetrofitService.class);
        return (RetrofitService) service;
    }
}
