/*
 * Builds request signatures. getSignParams turns a parameter map into a sorted key=value string
 * ending in the app key, md5 hashes that to lowercase hex, and getHttpParams joins a map into
 * key=value pairs without sorting or filtering. Callers store the md5 result back in the map under
 * sign, which getSignParams always skips, so the signature is the same whether or not sign is
 * already present. The main method runs this sequence on sample test-result fields and prints each
 * stage.
 */
package com.dalvevel.fluorescence.net;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Encrypt {
    /**
     * Appended to the end of every non-empty signing string, so changing it changes every sign
     * value.
     */
    private static String app_key = "YOUR_APP_KEY";
    /**
     * A null or empty map gives an empty string without the key. Otherwise entries with a null or
     * empty value are dropped, as is sign in any letter case. The rest are sorted by String order,
     * which is case-sensitive, so DeviceID sorts before age; they are joined with & and followed
     * directly by app_key with no separator. Example: {b=2, a=1, c=} gives a=1&b=2 plus the key.
     */
    public static String getSignParams(Map<String, String> params){
        String signTemp = "";
        if(params != null && params.size() > 0){
            //剔除空值，空字符串和sign参数后，再排序
            Map<String , String> map = new HashMap<String, String>();
            for(String key: params.keySet()){
                String value  = params.get(key);
                if(null ==  value || "".equals(value) || "sign".equalsIgnoreCase(key)){
                    continue;
                }else{
                    map.put(key, value);
                }
            }
            //获取map的所有的key并加入到list中
            List<String> list = new ArrayList<String>(map.keySet());
            //对list进行升序排序
            Collections.sort(list);

            StringBuilder buffer = new StringBuilder();
            for(int i = 0; i < list.size(); i++){
                String key = list.get(i);
                String value = map.get(key);
                // No & follows the last pair; if every value was filtered out, the result is the
                // key alone.
                if(i == list.size() - 1){
                    buffer.append(key).append("=").append(value);
                }else{
                    buffer.append(key).append("=").append(value).append("&");
                }
            }
            signTemp = buffer.toString()+app_key;
        }
        return signTemp;
    }

    /**
     * Joins every entry, including empty values and sign, in the map's own iteration order;
     * nothing is sorted or URL-encoded, and a null value is written as the text null.
     */
    public static  String getHttpParams(Map<String, String> params){
        //获取map的所有的key并加入到list中
        List<String> list = new ArrayList<String>(params.keySet());
        //拼接参数和对应值 param=value名称和值中间用"="连接 名称和名称之间用"&"连接

        StringBuilder buffer = new StringBuilder();
        for(int i = 0; i < list.size(); i++){
            String key = list.get(i);
            String value = params.get(key);
            if(i == list.size() - 1){
                buffer.append(key).append("=").append(value);
            }else{
                buffer.append(key).append("=").append(value).append("&");
            }
        }

        return buffer.toString();
    }
    /**
     * Hashes the UTF-8 bytes of s and returns 32 lowercase hex digits; null input gives null, and
     * if MD5 or UTF-8 is unavailable the input is returned unchanged.
     */
    public static String md5(String s){

        if (s == null) {
            return null;
        }
        String strDes = s;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(s.getBytes("utf-8"));
            byte[] bytes = md.digest();
            StringBuffer retruns =  new StringBuffer();

            // Each byte is masked with 0xFF to read it as 0..255, and one-digit results get a
            // leading 0 so every byte gives two digits: byte -1 becomes 255 and then ff, byte 10
            // becomes a and then 0a.
            for (int i = 0; i < bytes.length; i++) {
                // 循环处理进行16进制
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    retruns.append("0");
                    retruns.append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    retruns.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
            strDes = retruns.toString().toLowerCase();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // 失败时返回原字符串
        }
        return strDes;
    }

    /**
     * Prints the sign string, its MD5 and the full parameter text for fixed sample fields, in the
     * same order the request builders use: sign the map first, then add sign to it.
     */
    public static void main(String[] args) {
        Map<String,String> params = new HashMap<>();
        params.put("ClientName","3");
        params.put("DeviceName","CHF200");
        params.put("SN","SN");
        params.put("DeviceID","DeviceID1");
        params.put("Organization","Organization");
        params.put("TestDataID","3");
        params.put("serialNumber","serialNumber");
        params.put("name","name");
        params.put("sampleNumber","sampleNumber");
        params.put("logNO","logNO");
        params.put("bedNumber","bedNumber");
        params.put("patientNumber","patientNumber");
        params.put("doctorNumber","doctorNumber");
        params.put("itemTitle","itemTitle");
        params.put("simpleType","simpleType");
        params.put("submittingDivision","submittingDivision");
        params.put("submittingDoctor","submittingDoctor");
        params.put("submittingTime","submittingTime");
        params.put("inspectingDoctor","inspectingDoctor");
        params.put("inspectingTime","inspectingTime");
        params.put("reviewer","reviewer");
        params.put("note","note");
        params.put("sex","0");
        params.put("age","18");
        params.put("testtime","testtime");
        params.put("result","result");
        params.put("item","item");
        params.put("unit","unit");
        params.put("testTemp","10.01");
        params.put("testMode","0");
        params.put("qualitativeFlag","0");
        params.put("qualitativeVerdict","qualitativeVerdict");
        params.put("itemcount","10");
        params.put("isShowResult","0");
        params.put("IsShowConclusion","0");
        params.put("iValid","0");
        params.put("UpLoadTime","UpLoadTime");

        String s = getSignParams(params);
        System.out.println(s);
        String md5 = md5(s);
        System.out.println(md5);
        // sign is added only after hashing; getSignParams would skip it anyway, while
        // getHttpParams includes it.
        params.put("sign",md5);
        String httpParams = getHttpParams(params);
        System.out.println(httpParams);
    }
}
