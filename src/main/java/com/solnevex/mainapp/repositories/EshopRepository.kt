package com.solnevex.mainapp.repositories

import app.api.StaticPageApi
import app.interceptor.HelperUtil2
import app.network.callback.SolneVexApi
import app.model.result.ApiResult
import com.solnevex.mainapp.models.response.GetStaticPageResponse

class EshopRepository(
    private val solneVexApi: SolneVexApi
): StaticPageApi{

    /**
     * The page argument is sent as the request's type, and HelperUtil2.handleApiCall wraps the
     * call into an ApiResult.
     */
    override suspend fun getEShopStaticPage(page: String): ApiResult<GetStaticPageResponse> {
        return HelperUtil2.handleApiCall {
            solneVexApi.getStaticPage(type = page)
        }
    }


}
