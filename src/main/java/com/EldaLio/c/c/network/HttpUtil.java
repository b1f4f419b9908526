/*
 * Builds an encrypted, signed parameter string from a map, and reads text from streams. signParams
 * sorts the keys and URL-encodes each key=value pair into a query. It also joins the raw values
 * with SdkConfig.appKey and hashes that with Md5Util.md5 to make a sign field, then DES-encrypts
 * the whole query with the given secret. readStream and stripBom are separate helpers for turning
 * a response body into a string.
 */
package com.EldaLio.c.c.network;

import com.EldaLio.config.SdkConfig;
import com.EldaLio.dialog.Md5Util;
import com.EldaLio.crypto.DesCipher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

public class HttpUtil {
    /**
     * 加密
     *
     * @param params 参数集合
     * @return String
     */
    public static String signParams(Map<String, ?> params, String secret) {
        Object[] keys = params.keySet().toArray();
        // Sorting fixes the order of both the query and the hash input, whatever order the map
        // iterates in; the keys must be mutually comparable (for example all Strings), or
        // Arrays.sort throws ClassCastException.
        Arrays.sort(keys);
        StringBuilder strBuf = new StringBuilder();
        StringBuilder strForEncode = new StringBuilder();
        for (Object key : keys) {
            // String.valueOf turns a null value into the text "null". For {b=2, a=1} the query
            // becomes "a=1&b=2&" and the hash input is "12" followed by the app key.
            String value = String.valueOf(params.get(key));
            try {
                strBuf.append(key).append("=").append(URLEncoder.encode(value == null ? "null" : value, "UTF-8")).append("&");
                strForEncode.append(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The app key is hashed but never written into the query string.
        strForEncode.append(SdkConfig.appKey);
        String auth = Md5Util.md5(strForEncode.toString());
        try {
            // sign goes last with no trailing "&", giving for example "a=1&b=2&sign=<md5>".
            strBuf.append("sign").append("=").append(URLEncoder.encode(auth, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String paramsDES = null;
        // 加密
        try {
            // Any encryption failure is printed and the method returns null rather than throwing.
            paramsDES = DesCipher.encrypt(strBuf.toString().trim(), secret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsDES;
    }

    public static String readStream(InputStream is) {
        String s = "";
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Uses the platform default charset; lines are joined with no separator, so line
            // breaks in the body are dropped.
            reader = new BufferedReader(new InputStreamReader(is));
            String temp = "";
            temp = reader.readLine();
            while (temp != null) {
                sb.append(temp);
                temp = reader.readLine();
            }
            s = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the partial text is discarded and "" is returned.
            s = "";
        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also closes the stream passed in, so callers must not
                    // reuse it.
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    public static String stripBom(String source) {
        // Removes at most one leading U+FEFF; a null source throws NullPointerException.
        return source.startsWith("\uFEFF") ? source.substring(1) : source;
    }
}
