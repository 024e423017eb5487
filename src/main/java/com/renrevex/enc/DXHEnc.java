/*
 * Java front end to the native library DXHUtils, loaded once when the class is initialized. The
 * Java methods turn maps and URL query strings into string arrays and pass them to native encode
 * and sign methods; the result strings come from native code. getArrays interleaves keys and
 * values into one array, while the map-based getRequestSign builds two parallel key and value
 * arrays. getMapByUrl and getDecodeParamsArray split a URL query into pairs for these calls.
 */
package com.renrevex.enc;

import android.content.Context;
import android.text.TextUtils;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DXHEnc {
    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError
        // and none of these methods can be called.
        System.loadLibrary("DXHUtils") ;
    }

    /**
     * Interleaves entries in the map's iteration order, e.g. {a=1, b=2} gives ["a", "1", "b",
     * "2"]; null values are copied as null.
     */
    private static String[] getArrays(Map<String, String> mapObj) {

        ArrayList<String> keyValLst = new ArrayList<String>();
        for (Map.Entry<String, String> entry : mapObj.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            keyValLst.add(key);
            keyValLst.add(value);
        }
        return keyValLst.toArray(new String[keyValLst.size()]);
    }

    /**
     * URL编码
     *
     * @param context
     * @param mapObj
     * @param url
     * @return
     */
    public static String encodeDXH(Context context, Map<String, String> mapObj,String url) {
        // A null or empty URL becomes "" before the flattened map is handed to encode1.
        return encode1(context,TextUtils.isEmpty(url) ? "" : url, getArrays(mapObj));
    }

    /**
     * JSON编码
     *
     * @param context
     * @param mapObj
     * @param json
     * @return
     */
    public static String encodeSDK2(Context context, Map<String, String> mapObj,String json) {
        // Unlike encodeDXH, the json string is passed on without any null check.
        return encode4(context,json, getArrays(mapObj));
    }

    public static String encodeDXH(Context context, String url,String json) {
        // A null json becomes "" before encodeDXH1 parses the URL.
        return encodeDXH1(context, url, TextUtils.isEmpty(json) ? "" : json);
    }



    /**
     * 根据URL中的请求参数获取请求签名串
     * @param url
     * @return 生成签名串
     */
    public static String getRequestSign(Context context,String url){
        // Parses the URL's query into a map and delegates to the map overload; a URL that cannot
        // be parsed or has no query gives an empty map and therefore "".
        return getRequestSign(context,getMapByUrl(url));
    }

    /**
     * 从URL中获取请求的参数
     * @param url
     * @return 请求参数的map
     */
    public static Map getMapByUrl(String url){
        // Raw HashMap, so iteration order (and thus key order in the sign arrays) is unspecified.
        Map paramsMap=new HashMap();
        if(url==null||url.length()==0)
            return paramsMap;
        try {
            URL httpurl = new URL(url);
            String query = httpurl.getQuery();
            if(query==null||query.length()==0)
                return paramsMap;
            // For "?a=1&b=x%20y&c" this yields a=1, b="x y", c=""; the split limit of 2 keeps
            // later '=' in the value ("k=a=b" maps k to "a=b"), and a repeated key keeps its last
            // value.
            String[] params = query.split("&");
            for (String param : params) {
                String[] paramKV = param.split("=", 2);
                //这里需要UrlDecoder解码
                if(paramKV.length==1)
                    paramsMap.put(URLDecoder.decode(paramKV[0],"UTF-8"), "");
                else
                paramsMap.put(URLDecoder.decode(paramKV[0],"UTF-8"), URLDecoder.decode(paramKV[1],"UTF-8"));
            }
        } catch (Exception e) {
            // A malformed URL or a decoding error is only logged; pairs put before the failure
            // stay in the returned map.
            e.printStackTrace();
        }
        return paramsMap;
    }


    /**
     * 获取请求签名串
     *
     * @param context      上下文
     * @param mapObj         用这个map生成参数串
     * @return 生成签名串
     */
    public static String getRequestSign(Context context, Map<String, String> mapObj) {
        // A null or empty map returns "" without calling native code.
        if (mapObj == null || mapObj.size() == 0) {
            return "";
        }
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        // Keys and values share each index; null values become "" because the native method's doc
        // says values must not be null.
        for (Object o : mapObj.entrySet()) {
            Map.Entry mapE = (Map.Entry) o;
            keyList.add(mapE.getKey().toString());
            if(mapE.getValue()==null){
                valueList.add("");
            }else {
                valueList.add(mapE.getValue().toString());
            }
        }
        return getRequestSignJni(context, keyList.toArray(new String[keyList.size()]), valueList.toArray(new String[valueList.size()]));
    }


    /**
     * Returns an interleaved array, e.g. "a=1&b" gives ["a", "1", "b", ""]; only values go through
     * URLDecoder, and an empty query returns null.
     */
    private static String[] getDecodeParamsArray(String query) throws Exception {
        if (query.length() == 0)
            return null;
        String[] params = query.split("&");
        ArrayList<String> paramsNew = new ArrayList<>();
        for (String param : params) {
            String[] paramKV = param.split("=", 2);
            if (paramKV.length == 1) {
                paramsNew.add(paramKV[0]);
                paramsNew.add("");
            } else {
                paramsNew.add(paramKV[0]);
                paramsNew.add(URLDecoder.decode(paramKV[1], "UTF-8"));
            }
        }

        return paramsNew.toArray(new String[paramsNew.size()]);
    }

    /**
     * 获取请求签名串
     *
     * @param context      上下文
     * @param keys         参数名数组
     * @param values       参数值数组，与参数名一一对应，value为空时不能为null
     * @return 生成签名串
     */
    public static native String getRequestSignJni(Context context, String[] keys, String[] values);

    /**
     * SDK编码
     */

    private native static String encode1(Context context, String url, String[] params);


    /**
     * 编码URL获取编码串，第一个参数为传入URL，第二个参数为传入Post请求体>
     */
    private native static String encode2(Context context, String url, String params);

    /**
     * 编码URL获取编码串，第一个参数为传入URL，第二个参数为传入Post请求体JSON串
     */
    private native static String encode3(Context context, String url, String json);

    /**
     * 编码URL获取编码串，第一个参数为传入URL，第二个参数为传入Post请求体转换获取的参数数组
     */
    private native static String encode4(Context context, String url, String[] params);

    private static String encodeDXH1(Context context, String url, String json) {

        // A null or empty URL or a null context returns "" without calling native code.
        if (url == null || url.length() == 0 || context == null)
            return "";


        /**解析URL中的参数**/
        String[] queryParams = null;

        try {
            URL httpurl = new URL(url);
            String query = httpurl.getQuery();
            if (query == null) {
                query = "";
            }
            // queryParams stays null if the URL cannot be parsed or the query is empty, and it is
            // passed on unchanged.
            queryParams = getDecodeParamsArray(query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request body goes into encode1's first string argument and the decoded query pairs
        // into its array argument.
        return encode1(context, json, queryParams);
    }

    /**
     * MD5加密
     */
    public native static String md5(String source);

    /**
     * ocr密钥
     *
     * @return
     */
    public native static byte[] ocrKey();


    public static String encodeSDK(Context context, String json, String msg) {
        // Passes json and msg unchanged to encode3 as its url and json arguments.
        return encode3(context, json, msg);
    }

    /**
     * 字符串解码
     *
     * @param message
     * @return
     */
    public native static String decode(String message);


    /**
     * 字符串加密
     *
     * @param message
     * @return
     */
    public native static String encode(String message);

}
