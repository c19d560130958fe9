package app.interceptor;

import c0.b0_2;
import c0.e0_2;
import c0.f0_2;
import c0.j0.c;
import c0.j0.h.g_2;
import c0.v_2;
import c0.w_2;
import c0.x_2;

import com.orhanobut.hawk.Hawk;

import app.network.callback.ServiceFactory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Must be kept in step with the interceptor inside ServiceFactory.createApiService.
 */
public final class AuthInterceptor implements x_2 {

    @Override
    public final f0_2 a(x_2.a chain) {
        g_2 realChain = (g_2) chain;
        b0_2 request = realChain.f_2;
        Objects.requireNonNull(request);
        new LinkedHashMap();
        w_2 url = request.b;
        String method = request.c_3;
        e0_2 body = request.e_3;
        Map linkedHashMap = request.f_2.isEmpty() ? new LinkedHashMap() : z.e.f.b0(request.f_2);
        v_2.a builder = request.d.h();
        StringBuilder bearer = g.c.b.a.a.t("Bearer ");
        String token = Hawk.get("MP_TOKEN", "");
        bearer.append(token);
        String authorization = bearer.toString();
        builder.a("Authorization", authorization);
        builder.a("platform", "Android");
        ServiceFactory serviceFactory = ServiceFactory.instance;
        // Reading this field triggers ServiceFactory's static initializer, which reads the locale
        // from Hawk.
        String locale = ServiceFactory.currentLocale;
        builder.a("locale", locale);
        if (url != null) {
            v_2 headers = builder.c();
            byte[] bytes = c.a_4;
            // Only headers are replaced; the tag map is copied so the new request has its own
            // unmodifiable map.
            return realChain.b(new b0_2(url, method, headers, body, linkedHashMap.isEmpty() ? z.e.f.l() : Collections.unmodifiableMap(new LinkedHashMap(linkedHashMap))));
        }
        throw new IllegalStateException("url == null".toString());
    }
}
