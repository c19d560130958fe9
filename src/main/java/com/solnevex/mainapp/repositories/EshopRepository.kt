/*
 * Serves static page content for StaticPageApi by asking ApiService for the page by type and
 * wrapping the call in HelperUtil2.handleApiCall, which returns an ApiResult.
 */
package com.solnevex.mainapp.repositories

import app.api.StaticPageApi
import app.interceptor.HelperUtil2
import app.shop.main.network.ApiService
import app.network.result.ApiResult
import com.solnevex.mainapp.models.response.GetStaticPageResponse

class EshopRepository(
    private val solneVexApi: ApiService
): StaticPageApi{

    override suspend fun loadStaticPage(page: String): ApiResult<GetStaticPageResponse> {
        return HelperUtil2.handleApiCall {
            solneVexApi.getStaticPage(type = page)
        }
    }


}
