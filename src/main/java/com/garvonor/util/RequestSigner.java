/*
 * Produces request signatures. The parameters are joined in sorted key order as key=value pairs
 * separated by "&", then "&key=" and the secret are appended, and the MD5 digest of that text is
 * returned as uppercase hex.
 */
package com.garvonor.util;

import java.security.MessageDigest;
import java.util.TreeMap;

public class RequestSigner {
    public RequestSigner() {
    }

    public static String buildSignedQuery(TreeMap<String, String> params, String appSecret) {
        // An empty map returns "" at once, without hashing the secret.
        if (params.isEmpty()) {
            return "";
        }

        // Keys come out of the TreeMap sorted; joined as key=value pairs
        StringBuffer query = new StringBuffer("");
        for (String key : params.keySet()) {
            query.append("&" + key + "=" + params.get(key));
        }
        // Every pair was prefixed with "&", so dropping the first character leaves e.g.
        // "appKey=a&version=v1"; signWithKey then hashes "appKey=a&version=v1&key=S".
        query.deleteCharAt(0);
        return signWithKey(query.toString(), appSecret);
    }

    public static String signWithKey(String sourceStr, String appSecret) {
        String strTmp = sourceStr + "&key=" + appSecret;
        return md5Hex(strTmp).toUpperCase();
    }

    /**
     * 得到MD5摘要算法的字符串信息
     *
     * @param string The string object needs to be encoded.
     * @return String
     */
    public static final String md5Hex(String string) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so non-ASCII values hash according to
            // that charset.
            byte[] strTemp = string.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (byte byte0 : md) {
                // The byte is widened to int with sign extension before the shift, and the mask
                // keeps four bits, so byte 0xAB (-85) gives 'A' then 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            // The digest is lowercased here, and signWithKey uppercases it again.
            return new String(str).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
