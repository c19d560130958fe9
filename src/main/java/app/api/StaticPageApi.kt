/*
 * Loads a static page by its id as an ApiResult, holding either the page response or an ApiError.
 */
package app.api

import app.network.result.ApiResult

import com.solnevex.mainapp.models.response.GetStaticPageResponse

interface StaticPageApi {

    suspend fun loadStaticPage(id: String): ApiResult<GetStaticPageResponse>

}
