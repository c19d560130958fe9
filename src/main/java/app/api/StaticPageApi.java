package app.api;

import app.ui.result.ApiResult;

import com.solnevex.mainapp.models.response.GetStaticPageResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StaticPageApi {

    /**
     * Kotlin suspend function. Java callers pass a Continuation and may get the suspension marker
     * instead of a result.
     */
    @Nullable
    Object loadStaticPage(@NotNull String id, @NotNull Continuation<? super ApiResult<GetStaticPageResponse>> $completion);

}
