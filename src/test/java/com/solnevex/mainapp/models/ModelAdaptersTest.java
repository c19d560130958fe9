/*
 * Parses sample backend responses with a plain Moshi instance to check how the model classes map
 * JSON. A full homepage response fills nested objects and lists, skips an unknown key and leaves
 * an absent field at its default. An error response keeps its message in LoginResponse but is
 * refused by HomepageResponse, whose data is required.
 */
package com.solnevex.mainapp.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.solnevex.mainapp.models.response.HomepageResponse;
import com.solnevex.mainapp.models.response.LoginResponse;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import org.junit.Test;

/** The generated adapters' rules on the backend's {data, error_message, success} responses. */
public class ModelAdaptersTest {
    /**
     * No adapters are added to the builder, so each model class is parsed by whatever adapter it
     * brings itself.
     */
    private final Moshi moshi = new Moshi.Builder().build();

    @Test
    public void fullResponseFillsEveryLevelAndDefaultsAbsentKeys() throws Exception {
        String json = "{\"data\":{\"splash_ad\":{\"image_src\":\"s.png\",\"external_url\":\"https://x\",\"title\":\"Ad\"},"
                + "\"banner_set\":[{\"title\":\"B1\",\"image_src\":\"b1.png\",\"description\":\"d\",\"external_url\":null}],"
                + "\"happenings\":[{\"title\":\"H1\",\"thumbnail\":\"h.png\",\"external_url\":\"\",\"description\":\"d\",\"content\":\"<p>c</p>\"}],"
                + "\"unknown_key\":[1,2]},\"error_message\":null,\"success\":true}";
        HomepageResponse response = moshi.adapter(HomepageResponse.class).fromJson(json);
        assertEquals(true, response.getSuccess());
        assertEquals("Ad", response.getData().getSplashAd().getTitle());
        assertEquals("b1.png", response.getData().getBannerSet().get(0).getImageUrl());
        assertEquals("<p>c</p>", response.getData().getHappenings().get(0).getContent());
        // The JSON has no hidden flag, so isHidden comes back false from its default.
        assertEquals(false, response.getData().isHidden());
    }

    @Test
    public void errorResponseKeepsMessageButRequiredDataIsRefused() throws Exception {
        String json = "{\"data\":null,\"error_message\":\"Wrong password\",\"success\":false}";
        LoginResponse login = moshi.adapter(LoginResponse.class).fromJson(json);
        assertNull(login.getData());
        assertEquals("Wrong password", login.getErrorMessage());
        assertFalse(login.getSuccess());
        // The same JSON that gave LoginResponse null data is rejected with JsonDataException when
        // read as HomepageResponse.
        assertThrows(JsonDataException.class, () -> moshi.adapter(HomepageResponse.class).fromJson(json));
    }
}
