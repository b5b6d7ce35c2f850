/*
 * Helps build signed HTTP requests with random nonces, an MD5 signature over sorted request
 * parameters, and OkHttp request bodies and multipart file parts. All members are static and share
 * no mutable state. To sign, the code sorts the map's keys, joins the non-blank values, appends
 * the secret field and hashes the result.
 */
package com.dalvator.dalvator.api;

import java.io.File;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiManager {

    /**
     * Holds 62 letters and digits, and each nonce character is drawn uniformly from them.
     */
    private static final String SYMBOLS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * SecureRandom keeps nonces from being predictable from earlier ones.
     */
    private static final Random RANDOM = new SecureRandom();

    public static String generateNonceStr() {

        // The array length is fixed, so every nonce is exactly 32 characters.
        char[] nonceChars = new char[32];

        for (int index = 0; index < nonceChars.length; ++index) {

            nonceChars[index] = SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length()));

        }

        return new String(nonceChars);

    }

    private static final String FIELD_SIGN = "hq_secretkey";

    private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    public static String generateSignature(final Map<String, Object> data) {
        try {
            // Any exception from hashing is printed and turned into an empty string, so callers
            // get "" instead of an exception.
            return generateSignature(data, PRIVATE_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Keys are sorted, values trimmed, and empty or null values left out, giving
     * "a=1&b=2&hq_secretkey=<key>" before MD5. A null key throws.
     */
    public static String generateSignature(final Map<String, Object> data, String signKey) throws Exception {

        Set<String> keySet = data.keySet();

        String[] keyArray = keySet.toArray(new String[keySet.size()]);

        // Sorting makes the result independent of the map's iteration order, so {b=2, a=1} and
        // {a=1, b=2} sign the same string.
        Arrays.sort(keyArray);

        StringBuilder sb = new StringBuilder();

        // Append non-empty values in sorted key order, then the secret key field
        for (String k : keyArray) {

            // A value that is null or only whitespace is skipped, so it does not take part in the
            // signature, as Retrofit leaves a null parameter out of the request.
            if (data.get(k) != null && data.get(k).toString().trim().length() > 0) {

                sb.append(k).append("=").append(data.get(k).toString().trim()).append("&");

            }

        }

        // The secret field always comes last with no trailing &, even when every value was
        // skipped, so an empty map signs just "hq_secretkey=" followed by the key.
        sb.append(FIELD_SIGN).append("=").append(signKey);


        String stringA = sb.toString();

        return MD5(stringA).toUpperCase();

    }

    public static String MD5(String data) throws Exception {

        java.security.MessageDigest md = MessageDigest.getInstance("MD5");

        byte[] array = md.digest(data.getBytes("UTF-8"));

        StringBuilder sb = new StringBuilder();

        for (byte item : array) {

            // OR-ing with 0x100 forces three hex digits and substring(1, 3) keeps the low two, so
            // every byte gives exactly two digits: 0x0A becomes "10a", then "0a".
            sb.append(Integer.toHexString((item & 0xFF) | 0x100).substring(1, 3));

        }

        // The 16-byte digest becomes a 32-character uppercase hex string.
        return sb.toString().toUpperCase();

    }

    public static Map<String, Object> newInstaceMap() {

        return new HashMap<>();

    }

    public static RequestBody convertToRequestBody(String param) {

        // Sends param as a JSON body with a UTF-8 charset; the string is not checked to be valid
        // JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param);

        return requestBody;

    }

    public static RequestBody convertToRequestBodyMap(String param) {

        // Wraps the same kind of string as a body typed multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), param);

        return requestBody;

    }

    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {

        // A null list throws here, while an empty list gives an empty result.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());

        for (File file : files) {

            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // Every file goes under the same form field name and keeps its own file name.
            parts.add(MultipartBody.Part.createFormData("uploadFiles", file.getName(), requestBody));

        }

        return parts;

    }

    public static MultipartBody.Part fileToMultipartBodyPart(File file){
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // A single file is sent under the detectImg field instead.
        return MultipartBody.Part.createFormData("detectImg",file.getName(),requestBody);
    }

}
