/*
 * Declares the Retrofit endpoints of the open API as GET requests whose arguments all travel as
 * query parameters; ApiClient.create turns this interface into a working implementation bound to
 * its base address. Each method returns an unexecuted Call, so nothing is sent until the caller
 * runs execute or enqueue. The sign argument pairs with a SignedQueryBuilder method that hashes
 * this endpoint's other keys in sorted order. For the signature to cover what is sent, each value
 * passed here must equal the one signed there, the version string included.
 */
package com.garvonor.api;

import com.garvonor.net.response.BrandResponse;
import com.garvonor.net.response.CategoryResponse;
import com.garvonor.net.response.GoodsDetailResponse;
import com.garvonor.net.response.GoodsListResponse;
import com.garvonor.net.response.LinkerResponse;
import com.garvonor.net.response.RankResponse;
import com.garvonor.net.response.RecordResponse;
import com.garvonor.net.response.SuggestionResponse;
import com.garvonor.net.response.TopicListResponse;
import com.garvonor.net.response.TopicResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Paths carry no leading slash, so Retrofit resolves them under the base address's path rather
     * than at the host root. buildSuperCategoryQuery signs appKey and version only.
     */
    @GET("category/get-super-category")
    Call<CategoryResponse> getSuperCategory(@Query(value = "appKey") String appKey,
                                             @Query(value = "version") String version,
                                             @Query(value = "sign") String sign);
    /**
     * Pairs with buildTop100Query, which signs the same two keys as the super category, with the
     * same version v1.1.0.
     */
    @GET("category/get-top100")
    Call<RecordResponse> getTop100(@Query(value = "appKey") String appKey,
                                    @Query(value = "version") String version,
                                    @Query(value = "sign") String sign);
    /**
     * buildGoodsDetailsQuery signs id together with appKey and version v1.2.2.
     */
    @GET("goods/get-goods-details")
    Call<GoodsDetailResponse> getGoodsDetails(@Query(value = "appKey") String appKey,
                                               @Query(value = "version") String version,
                                               @Query(value = "id") String id,
                                               @Query(value = "sign") String sign);
    /**
     * Shares its path with getGoodsListByBrand; the two differ only in filtering by subcid here
     * and by brandIds there. buildGoodsListBySubcidQuery takes subcid as a long and signs its
     * decimal text, so the same text must be sent here.
     */
    @GET("goods/get-goods-list")
    Call<GoodsListResponse> getGoodsListBySubcid(@Query(value = "appKey") String appKey,
                                                  @Query(value = "version") String version,
                                                  @Query(value = "pageId") String pageId,
                                                  @Query(value = "pageSize") String pageSize,
                                                  @Query(value = "sign") String sign,
                                                  @Query(value = "subcid") String subcid);
    /**
     * buildBrandGoodsQuery signs brandIds as one raw string, so a value such as "12,34" must be
     * sent exactly as it was joined there.
     */
    @GET("goods/get-goods-list")
    Call<GoodsListResponse> getGoodsListByBrand(@Query(value = "appKey") String appKey,
                                                 @Query(value = "version") String version,
                                                 @Query(value = "pageId") String pageId,
                                                 @Query(value = "pageSize") String pageSize,
                                                 @Query(value = "sign") String sign,
                                                 @Query(value = "brandIds") String brandIds);
    /**
     * rankType goes out as text, while buildRankingListQuery signs String.valueOf of an int, so
     * rank 1 has to be sent as "1", not "01".
     */
    @GET("goods/get-ranking-list")
    Call<RankResponse> getRankingList(@Query(value = "appKey") String appKey,
                                       @Query(value = "version") String version,
                                       @Query(value = "rankType") String rankType,
                                       @Query(value = "sign") String sign);
    /**
     * Pairs with buildBrandListQuery, which signs pageId and pageSize under version v1.1.1.
     */
    @GET("tb-service/get-brand-list")
    Call<BrandResponse> getBrandList(@Query(value = "appKey") String appKey,
                                      @Query(value = "version") String version,
                                      @Query(value = "pageId") String pageId,
                                      @Query(value = "pageSize") String pageSize,
                                      @Query(value = "sign") String sign);
    /**
     * buildNineGoodsQuery always signs nineCid as "-1", so its signature matches a request only
     * when nineCid here is "-1".
     */
    @GET("goods/nine/op-goods-list")
    Call<GoodsListResponse> getNineGoodsList(@Query(value = "appKey") String appKey,
                                              @Query(value = "version") String version,
                                              @Query(value = "nineCid") String nineCid,
                                              @Query(value = "pageId") String pageId,
                                              @Query(value = "pageSize") String pageSize,
                                              @Query(value = "sign") String sign);
    /**
     * buildSuperGoodsQuery fixes type at "0" in the signed set; keyWords is hashed as raw text,
     * while Retrofit URL-encodes it on the wire.
     */
    @GET("goods/list-super-goods")
    Call<GoodsListResponse> listSuperGoods(@Query(value = "appKey") String appKey,
                                            @Query(value = "version") String version,
                                            @Query(value = "type") String type,
                                            @Query(value = "keyWords") String keyWords,
                                            @Query(value = "pageId") String pageId,
                                            @Query(value = "pageSize") String pageSize,
                                            @Query(value = "sign") String sign);
    /**
     * buildSearchSuggestionQuery signs type "2". The URL lists parameters in declaration order,
     * which is not the sorted order the signed text uses.
     */
    @GET("goods/search-suggestion")
    Call<SuggestionResponse> searchSuggestion(@Query(value = "appKey") String appKey,
                                               @Query(value = "version") String version,
                                               @Query(value = "keyWords") String keyWords,
                                               @Query(value = "type") String type,
                                               @Query(value = "sign") String sign);
    /**
     * Pairs with buildPrivilegeLinkQuery, which signs goodsId under version v1.1.1.
     */
    @GET("tb-service/get-privilege-link")
    Call<LinkerResponse> getPrivilegeLink(@Query(value = "appKey") String appKey,
                                           @Query(value = "version") String version,
                                           @Query(value = "goodsId") String goodsId,
                                           @Query(value = "sign") String sign);
    /**
     * buildTopicCatalogueQuery signs only appKey and version, and it is the one place that uses
     * version v1.0.1.
     */
    @GET("goods/topic/catalogue")
    Call<TopicResponse> getTopicCatalogue(@Query(value = "appKey") String appKey,
                                           @Query(value = "version") String version,
                                           @Query(value = "sign") String sign);
    /**
     * buildTopicGoodsQuery signs pageId, pageSize and topicId under version v1.2.2.
     */
    @GET("goods/topic/goods-list")
    Call<TopicListResponse> getTopicGoodsList(@Query(value = "appKey") String appKey,
                                               @Query(value = "version") String version,
                                               @Query(value = "pageId") String pageId,
                                               @Query(value = "pageSize") String pageSize,
                                               @Query(value = "topicId") String topicId,
                                               @Query(value = "sign") String sign);
}
