package app.net

import com.zalterio.vbook.bean.AboutVideoListBean
import com.zalterio.vbook.bean.BaseGsonBean
import com.zalterio.vbook.bean.BindData
import com.zalterio.vbook.bean.BnBean
import com.zalterio.vbook.bean.BrBean
import com.zalterio.vbook.bean.BrandSearchBean
import com.zalterio.vbook.bean.CateBean
import com.zalterio.vbook.bean.CheckBean
import com.zalterio.vbook.bean.CollBean
import com.zalterio.vbook.bean.CommodityAboutBean
import com.zalterio.vbook.bean.CommodityBean
import com.zalterio.vbook.bean.CommodityDataBean
import com.zalterio.vbook.bean.DtListBean
import com.zalterio.vbook.bean.DtlBean
import com.zalterio.vbook.bean.EmptyBean
import com.zalterio.vbook.bean.FormBean
import com.zalterio.vbook.bean.FormBeanContent
import com.zalterio.vbook.bean.GoodsCollectBean
import com.zalterio.vbook.bean.HandBookBean
import com.zalterio.vbook.bean.KingKongType
import com.zalterio.vbook.bean.LogBean
import com.zalterio.vbook.bean.LsBean
import com.zalterio.vbook.bean.ModelListBeans
import com.zalterio.vbook.bean.MovieTypeBean
import com.zalterio.vbook.bean.MsgBean
import com.zalterio.vbook.bean.MsgBeans
import com.zalterio.vbook.bean.NewsBean
import com.zalterio.vbook.bean.NewsBeans
import com.zalterio.vbook.bean.PdfCatalogBean
import com.zalterio.vbook.bean.PubBean
import com.zalterio.vbook.bean.PubInfoBean
import com.zalterio.vbook.bean.ScBean
import com.zalterio.vbook.bean.SearchAllBean
import com.zalterio.vbook.bean.SearchLabelBean
import com.zalterio.vbook.bean.SearchNoticeBean
import com.zalterio.vbook.bean.ShareBean
import com.zalterio.vbook.bean.StateCode
import com.zalterio.vbook.bean.ThreeLevelAboutBean
import com.zalterio.vbook.bean.ThreeLevelBean
import com.zalterio.vbook.bean.TipsInfoBean
import com.zalterio.vbook.bean.TypeBean
import com.zalterio.vbook.bean.TypeNamesBean
import com.zalterio.vbook.bean.UpdateBeanData
import com.zalterio.vbook.bean.UpdatePersonInfoBean
import com.zalterio.vbook.bean.UserCollectBean
import com.zalterio.vbook.bean.UserInfoBean
import com.zalterio.vbook.bean.ZalteRioAskBean
import com.zalterio.vbook.bean.ZalteRioDetailBean
import com.zalterio.vbook.bean.ZalteRioListBean
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The app's backend routes (relative to RetrofitManager.baseUlr(), the same base as ApiUrls).
 * Reads are GET with the parameters as query, writes are form POSTs. Every reply is the
 * BaseGsonBean envelope; the data type is the one given here. Paging: pageSize is the 1-based
 * page number and pageNum the page length. The route list for the stand-in server is
 * /work/brief/routes.md, written from this file.
 */
interface ApiService {

    // ---- auth / account ----

    /** SMS code; the reply's sign goes back with the login. ApiUrls.smsPhoneUrl. */
    @GET("v1/sms/phone")
    fun sendSms(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<MsgBean.DataBean>>>

    /** The same route as sendSms (LoginViewModel). */
    @GET("v1/sms/phone")
    fun getMsgAsync(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<MsgBean.DataBean>>>

    /** mobile, sign, code, type (99 phone, 1/2/3 social), uuid. ApiUrls.loginUrl. */
    @FormUrlEncoded
    @POST("v2/auth/login")
    fun login(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<LogBean.DataBean>>>

    /** mobile, sign, code, type, uuid (LoginViewModel). */
    @FormUrlEncoded
    @POST("v2/auth/login")
    fun getLoginAsync(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<LogBean.DataBean>>>

    /** checkType 1: uuid+type bound? checkType 2: mobile registered? */
    @FormUrlEncoded
    @POST("v1/auth/bind")
    fun bind(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<BindData.DataBean>>>

    /** uuid, type, checkType 1 (LoginViewModel). */
    @FormUrlEncoded
    @POST("v1/auth/bind")
    fun getBindAsync(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<BindData.DataBean>>>

    /** Account cancellation (token only). */
    @FormUrlEncoded
    @POST("v1/user/cancel")
    fun logout(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<EmptyBean>>>

    // ---- user ----

    /** ApiUrls.userInfoV4Url. */
    @GET("v4/user/info")
    fun getUserInfo(): Deferred<Response<BaseGsonBean<UserInfoBean.DataDTO>>>

    /** checkType 2: nickname, checkType 3: photo. */
    @FormUrlEncoded
    @POST("v1/user/edit")
    fun updatePersonInfo(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<UpdatePersonInfoBean>>>

    /** versionName, appId: unread feedback reply and new version marks. */
    @GET("v1/user/tips")
    fun getTips(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<TipsInfoBean>>>

    // ---- home, lists, details ----

    /** ApiUrls.bannerCarouselsUrl. */
    @GET("v1/banner/carousels")
    fun getBannerList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<List<BnBean.DataBean>>>>

    /** ApiUrls.instructionListUrl. */
    @GET("v1/instruction/list")
    fun getList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<LsBean.DataBean>>>

    @GET("v1/home/kingkong")
    fun getKingKongTypes(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<KingKongType>>>

    /** The category tabs. */
    @GET("v1/instruction/types")
    fun getForms(): Deferred<Response<BaseGsonBean<List<FormBean.DataBean>>>>

    /** type, pageSize, pageNum. */
    @GET("v1/instruction/type/list")
    fun getFormList(@QueryMap map: Map<String, Int>): Deferred<Response<BaseGsonBean<FormBeanContent.DataBean>>>

    /** type, pageSize, pageNum (category list). */
    @GET("v1/instruction/type/list")
    fun getFormContentList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<FormBeanContent.DataBean>>>

    /** The ask list of a home tab: tab, pageSize (page), pageNum. */
    @GET("v1/instruction/home")
    fun getAskList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<ZalteRioAskBean>>>

    /** pageSize, pageNum. */
    @GET("v1/instruction/home")
    fun zalteRioList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<ZalteRioListBean>>>

    /** instruId, widthStatus. ApiUrls.instructionInfoV2Url. */
    @GET("v2/instruction/info")
    fun detail(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<DtlBean.DataBean>>>

    /** instruId, widthStatus. */
    @GET("v2/instruction/info")
    fun getInstruDetail(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<DtlBean.DataBean>>>

    /** instruId, pageSize. ApiUrls.instructionInfoListUrl. */
    @GET("v1/instruction/info/list")
    fun commonList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<DtListBean.DataBean>>>

    /** instruId, goodsId. */
    @GET("v1/instruction/detail")
    fun getZalteRioDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<ZalteRioDetailBean>>>

    /** pageSize, pageNum, goodsId, instrucId, key. */
    @GET("v1/instruction/about")
    fun getAboutVideoList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<AboutVideoListBean>>>

    /** instruId, editStatus. ApiUrls.instructionUrl. */
    @GET("v1/instruction")
    fun checkDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<CheckBean>>>

    /** instruId: a work to edit. ApiUrls.instructionUrl. */
    @GET("v1/instruction")
    fun getPubInfo(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<PubInfoBean.DataDTO>>>

    // ---- collection, like, share ----

    /** instruId: toggles the collection of an instruction. ApiUrls.userCollectionUrl. */
    @FormUrlEncoded
    @POST("v1/user/collection")
    fun collection(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<StateCode.DataBean>>>

    /** instruId. */
    @FormUrlEncoded
    @POST("v1/user/collection")
    fun collect(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<StateCode.DataBean>>>

    /** instruId. */
    @FormUrlEncoded
    @POST("v1/user/collection")
    fun collectZalteRio(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<StateCode.DataBean>>>

    /** instruId. */
    @FormUrlEncoded
    @POST("v1/user/collection")
    fun collectInstru(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<StateCode.DataBean>>>

    /** instruId. */
    @FormUrlEncoded
    @POST("v1/user/collection")
    fun updateInstruState(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<StateCode.DataBean>>>

    /** instruId: toggles "useful". ApiUrls.userUsefulUrl. */
    @FormUrlEncoded
    @POST("v1/user/useful")
    fun like(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<StateCode.DataBean>>>

    /** goodsId, code, type (3 goods, 4 manual): toggles the collection of goods. */
    @FormUrlEncoded
    @POST("v1/user/goods/collection")
    fun updateGoodsState(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<StateCode.DataBean>>>

    /** goodsId, code, type. */
    @FormUrlEncoded
    @POST("v1/user/goods/collection")
    fun collectGoods(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<StateCode.DataBean>>>

    /** goodsId, code. */
    @FormUrlEncoded
    @POST("v1/user/goods/collection")
    fun collectCommodity(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<StateCode.DataBean>>>

    /** goodsId, code, type 3; data {is_collection}. */
    @FormUrlEncoded
    @POST("v1/user/goods/collection")
    fun collectThreeDGoods(@FieldMap map: Map<String, String>): Deferred<Response<BaseGsonBean<CollBean.DataBean>>>

    /** goodsId, code; data {is_collection}. */
    @FormUrlEncoded
    @POST("v1/user/goods/collection")
    fun collectModel(@FieldMap map: Map<String, String>): Deferred<Response<BaseGsonBean<ScBean.DataBean>>>

    /** type (1 video, 2 commodity, 3 3D, 4 PDF), shareId. */
    @GET("v1/share")
    fun share(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<ShareBean>>>

    /** type 1, shareId. */
    @GET("v1/share")
    fun shareCheck(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<ShareBean>>>

    /** type 2, shareId. */
    @GET("v1/share")
    fun shareCommodity(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<ShareBean>>>

    /** type, shareId. */
    @GET("v1/share")
    fun getShareInfo(@QueryMap map: Map<String, Int>): Deferred<Response<BaseGsonBean<ShareBean>>>

    // ---- mine: collections and works ----

    /** pageSize, pageNum. ApiUrls.userCollectionsUrl. */
    @GET("v1/user/collections")
    fun getUserCollect(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<UserCollectBean.DataDTO>>>

    /** pageSize, pageNum. */
    @GET("v1/user/collections")
    fun getUserCollectList(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<UserCollectBean.DataDTO>>>

    /** The user's own works; pageSize, pageNum. ApiUrls.userInstructionsUrl. */
    @GET("v1/user/instructions")
    fun getUserInstructions(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<UserCollectBean.DataDTO>>>

    /** pageSize, pageNum, type (3 goods, 4 manuals). */
    @GET("v1/user/goods/collections")
    fun getGoodsCollect(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<GoodsCollectBean.DataDTO>>>

    /** instruId. ApiUrls.instructionDeleteUrl. */
    @FormUrlEncoded
    @POST("v1/instruction/delete")
    fun removeCollect(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<EmptyBean>>>

    /** instruId. */
    @FormUrlEncoded
    @POST("v1/instruction/delete")
    fun deleteCheck(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<EmptyBean>>>

    /** instruId. */
    @FormUrlEncoded
    @POST("v1/instruction/delete")
    fun deleteZalteRio(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<EmptyBean>>>

    // ---- search ----

    /** searchName; labels[]. */
    @GET("v1/search/all")
    fun searchAll(@QueryMap map: Map<String, String>, @Query("labels[]") labels: List<String>): Deferred<Response<BaseGsonBean<SearchAllBean.DataDTO>>>

    /** searchName, pageSize, pageNum, searchType, key; brandIds[]. ApiUrls.instructionSearchUrl. */
    @GET("v1/instruction/search")
    fun searchUserCollect(@QueryMap map: Map<String, String>, @Query("brandIds[]") condition: List<String>?): Deferred<Response<BaseGsonBean<UserCollectBean.DataDTO>>>

    /** searchName, pageSize, pageNum, type (3 goods, 4 manuals); brandIds[]. */
    @GET("v1/search/goods")
    fun searchGoodsCollect(@QueryMap map: Map<String, String>, @Query("brandIds[]") condition: List<String>?): Deferred<Response<BaseGsonBean<GoodsCollectBean.DataDTO>>>

    /** type, key: recommended instructions. */
    @GET("v1/search/recommend")
    fun getCollectListByKey(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<List<UserCollectBean.DataDTO.ListDTO>>>>

    /** type, key: recommended goods or manuals. */
    @GET("v1/search/goods/recommend")
    fun getGoodsCollectListByKey(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<List<GoodsCollectBean.DataDTO.ListDTO>>>>

    /** type, key, searchName. */
    @GET("v1/search/labels")
    fun searchLabels(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<SearchLabelBean.DataDTO>>>

    /** key. */
    @GET("v1/search/notice")
    fun getSearchNotice(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<SearchNoticeBean.DataDTO>>>

    /** searchName. */
    @GET("v1/search/hints")
    fun getSearchHints(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<List<String>>>>

    /** searchName (guide mode). */
    @GET("v1/search/guide")
    fun getSearchResults(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<List<String>>>>

    /** searchName: index of the brand's handbook, -1 when none. */
    @GET("v1/search/brand")
    fun searchBrand(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<BrandSearchBean>>>

    // ---- brands, types, goods ----

    /** optional type. ApiUrls.instructionBrandsUrl. */
    @GET("v1/instruction/brands")
    fun getBrands(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<List<BrBean.DataBean>>>>

    /** id (first level, 0 default). ApiUrls.productTypesUrl. */
    @GET("v1/product/types")
    fun getType(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<TypeBean.DataDTO>>>

    /** proTypeId. */
    @GET("v1/product/type/names")
    fun getTypeNames(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<TypeNamesBean.DataDTO>>>

    /** brandId, proTypeIds. ApiUrls.goodsCateUrl. */
    @GET("v1/goods/cate")
    fun getGoodsCate(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<CateBean.DataDTO>>>

    /** brandId, proTypeId. ApiUrls.goodsListUrl. */
    @GET("v1/goods/list")
    fun getCommodity(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<CommodityBean.DataDTO>>>

    /** goodsId. */
    @GET("v1/goods/detail")
    fun commodityDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<CommodityDataBean>>>

    /** productTypeId. */
    @GET("v1/product/type/detail")
    fun threeLevelDetail(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<ThreeLevelBean>>>

    /** pageSize, pageNum, goodsId, type. */
    @GET("v1/goods/instructions")
    fun getCommodityAbout(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<CommodityAboutBean>>>

    /** pageSize, pageNum, productTypeId, type. */
    @GET("v1/product/type/instructions")
    fun getThreeLevelAbout(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<ThreeLevelAboutBean>>>

    /** pageSize, pageNum. */
    @GET("v1/goods/models")
    fun getModelList(@QueryMap map: Map<String, Int>): Deferred<Response<BaseGsonBean<ModelListBeans.DataBean>>>

    /** The after-sales handbooks. */
    @GET("v1/brand/handbooks")
    fun getHandBooks(): Deferred<Response<BaseGsonBean<List<HandBookBean.DataBean>>>>

    /** pdfId. */
    @GET("v1/goods/pdf/catalog")
    fun getPdfCatalog(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<PdfCatalogBean.DataDTO>>>

    // ---- publish ----

    /** The movie types of the publish form. */
    @GET("v1/instruction/cate")
    fun getMovieTypes(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<List<MovieTypeBean.DataDTO>>>>

    /** Publishes or updates a work (instruId 0 = new). ApiUrls.instructionUrl. */
    @FormUrlEncoded
    @POST("v1/instruction")
    fun publish(@FieldMap map: Map<String, String>): Deferred<Response<BaseGsonBean<PubBean.DataDTO>>>

    // ---- feedback, messages ----

    /** describe, images (JSON array text). ApiUrls.userFeedbackUrl. */
    @FormUrlEncoded
    @POST("v1/user/feedback")
    fun uploadFeedBack(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<EmptyBean>>>

    /** is_tips: an unread reply. */
    @GET("v1/user/feedback/tips")
    fun getNews(): Deferred<Response<BaseGsonBean<NewsBean.DataBean>>>

    /** pageSize, pageNum. */
    @GET("v1/user/feedback/list")
    fun getMessages(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<MsgBeans.DataBean>>>

    /** id: one thread, marked read. */
    @GET("v1/user/feedback/info")
    fun getMessageDetail(@QueryMap map: Map<String, String>): Deferred<Response<BaseGsonBean<NewsBeans.DataBean>>>

    // ---- version ----

    /** versionName, appId. ApiUrls.versionUpgradeUrl. */
    @GET("v1/version/upgrade")
    fun getUpdateInfo(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Deferred<Response<BaseGsonBean<UpdateBeanData>>>
}
