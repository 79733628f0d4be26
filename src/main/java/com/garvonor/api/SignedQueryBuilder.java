/*
 * Computes the sign value for each API endpoint. Every method fills a sorted map with that
 * endpoint's fixed version string, the app key and the caller's values, then hands it with the app
 * secret to RequestSigner.buildSignedQuery. Despite the method names, the result is not a query
 * string but the uppercase MD5 hex digest that goes into the sign parameter. Values are hashed as
 * raw text, before any URL encoding.
 */
package com.garvonor.api;

import com.garvonor.util.RequestSigner;

import java.util.TreeMap;

public class SignedQueryBuilder {
    public static String buildRankingListQuery(int rankType) {
        // TreeMap keeps the keys sorted, so the order of the put calls does not affect the
        // signature. For example, buildTopicGoodsQuery puts appKey before version.
        TreeMap<String, String> params = new TreeMap<>();
        // The version is part of the signed text, so it must match the version sent with the
        // request; it differs per endpoint, here v1.2.2.
        params.put("version", "v1.2.2");
        params.put("appKey", "YOUR_APP_KEY");
        // String.valueOf gives the plain decimal form, e.g. rankType 1 becomes "rankType=1" in the
        // signed text.
        params.put("rankType", String.valueOf(rankType));
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildBrandListQuery(String pageId, String pageSize) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.1.1");
        params.put("appKey", "YOUR_APP_KEY");
        // The TreeMap keeps a null pageId or pageSize, and string concatenation in the signer then
        // hashes it as "pageId=null".
        params.put("pageId", pageId);
        params.put("pageSize", pageSize);
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildTop100Query() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.1.0");
        params.put("appKey", "YOUR_APP_KEY");
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    /**
     * This method and buildTop100Query sign the same two entries with the same version, so both
     * return the same value.
     */
    public static String buildSuperCategoryQuery() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.1.0");
        params.put("appKey", "YOUR_APP_KEY");
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildTopicGoodsQuery(String pageId, String pageSize, String topicId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", "v1.2.2");
        params.put("pageId", pageId);
        params.put("pageSize", pageSize);
        params.put("topicId", topicId);
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildGoodsListBySubcidQuery(String pageId, String pageSize, long subcid) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.2.2");
        params.put("appKey", "YOUR_APP_KEY");
        params.put("pageId", pageId);
        params.put("pageSize", pageSize);
        // subcid arrives as a long and is signed in decimal, e.g. 5012 gives "subcid=5012".
        params.put("subcid", String.valueOf(subcid));
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildTopicCatalogueQuery() {
        TreeMap<String, String> params = new TreeMap<>();
        // v1.0.1 belongs to the topic catalogue only; the other methods use versions from v1.1.0
        // to v1.2.2.
        params.put("version", "v1.0.1");
        params.put("appKey", "YOUR_APP_KEY");
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildGoodsDetailsQuery(String id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.2.2");
        params.put("appKey", "YOUR_APP_KEY");
        params.put("id", id);
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildSuperGoodsQuery(String pageId, String pageSize, String keyWords) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.2.1");
        params.put("appKey", "YOUR_APP_KEY");
        // type is fixed at "0" and is not a parameter, so the request must also send "0" for the
        // signature to cover it.
        params.put("type", "0");
        params.put("pageId", pageId);
        params.put("pageSize", pageSize);
        // keyWords is signed exactly as given, and sorting places it between appKey and pageId,
        // giving appKey, keyWords, pageId, pageSize, type, version in the signed text.
        params.put("keyWords", keyWords);
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildSearchSuggestionQuery(String keyWords) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.0.2");
        params.put("appKey", "YOUR_APP_KEY");
        params.put("keyWords", keyWords);
        // The type "2" is fixed for suggestions, unlike the "0" in buildSuperGoodsQuery.
        params.put("type", "2");
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildNineGoodsQuery(String pageId, String pageSize) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.2.2");
        params.put("appKey", "YOUR_APP_KEY");
        // nineCid is fixed at "-1", so callers cannot choose another value through this method.
        params.put("nineCid", "-1");
        params.put("pageId", pageId);
        params.put("pageSize", pageSize);
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildPrivilegeLinkQuery(String goodsId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.1.1");
        params.put("appKey", "YOUR_APP_KEY");
        params.put("goodsId", goodsId);
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }

    public static String buildBrandGoodsQuery(String pageId, String pageSize, String brandIds) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("version", "v1.2.2");
        params.put("appKey", "YOUR_APP_KEY");
        params.put("pageId", pageId);
        params.put("pageSize", pageSize);
        // brandIds is signed as one string, so several ids must already be joined exactly as they
        // will be sent.
        params.put("brandIds", brandIds);
        return RequestSigner.buildSignedQuery(params, "YOUR_APP_SECRET");
    }
}
