package app.net;

/**
 * 所有接口
 */
public class ApiUrls {
    /**
     * These bases are plain static fields, not constants. Every endpoint below is built from
     * appApiBase when the class initializes, so reassigning appApiBase later does not change any
     * of the endpoint strings.
     */
    public static String devApiBase = "https://dev-api.example/api/";
    public static String testApiBase = "https://test-api.example/api/";
    public static String apiBase = "https://api.example/api/";
    /**
     * This must stay declared above the endpoints. Static initializers run in text order, so a
     * later declaration would still be null when the endpoint strings are built. The system
     * property vbook.baseUrl, read when the class initializes, points it at another server.
     */
    public static String appApiBase = System.getProperty("vbook.baseUrl", "https://app-api.example/api/app/");

    /**
     * The mobile number is appended by the caller directly after "mobile=".
     */
    public static String smsPhoneUrl = appApiBase + "v1/sms/phone?mobile="; //发送短信
    public static String loginUrl = appApiBase + "v2/auth/login"; //登录
    public static String instructionListUrl = appApiBase + "v1/instruction/list"; //说明书列表
    public static String bannerCarouselsUrl = appApiBase + "v1/banner/carousels"; //banner
    public static String userUsefulUrl = appApiBase + "v1/user/useful"; //有用
    public static String instructionSearchUrl = appApiBase + "v1/instruction/search"; //查询数据
    public static String instructionBrandsUrl = appApiBase + "v1/instruction/brands"; //查询品牌
    public static String instructionUrl = appApiBase + "v1/instruction"; //说明书
    public static String instructionInfoListUrl = appApiBase + "v1/instruction/info/list";//说明书信息列表
    public static String userInfoUrl = appApiBase + "v1/user/info";//个人信息
    public static String userInstructionsUrl = appApiBase + "v1/user/instructions";//我的说明书列表
    public static String userCollectionsUrl = appApiBase + "v1/user/collections";//我的收藏列表
    public static String userInfoV4Url = appApiBase + "v4/user/info";//用户信息
    public static String goodsListUrl = appApiBase + "v1/goods/list";//商品列表
    /**
     * Same value as instructionUrl and instructionRootUrl.
     */
    public static String instructionEntryUrl=appApiBase + "v1/instruction";//说明书
    public static String productTypesUrl = appApiBase + "v1/product/types";//产品类型

    /**
     * Same value as instructionBrandsUrl.
     */
    public static String brandsListUrl =  appApiBase + "v1/instruction/brands";//品牌
    public static String instructionDeleteUrl = appApiBase + "v1/instruction/delete";//删除说明书

    public static String userCollectionUrl = appApiBase + "v1/user/collection"; //收藏
    public static String goodsNamesUrl = appApiBase + "v1/goods/names";//商品名称查询
    /**
     * Same value as userUsefulUrl.
     */
    public static String userUsefulItemUrl = appApiBase + "v1/user/useful";
    public static String userFeedbackUrl = appApiBase + "v1/user/feedback";

    public static String instructionCoverUrl = appApiBase + "v1/instruction/cover";
    public static String instructionVideoUrl = appApiBase + "v1/instruction/video";
    public static String versionUpgradeUrl = appApiBase + "v1/version/upgrade";
    public static String instructionRootUrl = appApiBase + "v1/instruction";
    public static String instructionInfoV2Url = appApiBase + "v2/instruction/info";
    public static String goodsCateUrl = appApiBase + "v1/goods/cate";//商品分类
}
