package com.renletro.icardreader.model;

import com.renletro.codec.CardInfoParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * An identity card read: the PRC resident card, the foreign permanent-resident card ("I") or the
 * Hong Kong / Macau / Taiwan residence permit ("J"), with the parsers of their 256-byte UCS-2LE
 * text blocks (public GA 450 / GA/T layouts).
 */
public class IdentityCardZ {
    public int resCode;
    public String name;
    public String gender;
    public String ethnicity;
    public String birth;
    public String birthPrim;
    public String address;
    public String cardNo;
    public String authority;
    public String authorityCode;
    public String period;
    public String periodPrim;
    public String periodStart;
    public String periodEnd;
    public String issuanceDate;
    public String expiryDate;
    public byte[] avatar;
    public String dn;
    public String idType;
    public String CertType;
    public String chineseName;
    public String englishName;
    public String nationality;
    public String PassCardNo;
    public String PassNu;
    public String idCardVersion;
    public String UUID;
    public String timeTag;
    public String nfcSignature;
    public byte[] originalBytes;
    public String originalString;
    public byte[] originalBytesNotDecode;
    public String originalStringNotDecode;

    private static final Charset UCS2 = Charset.forName("UTF-16LE");

    /**
     * The text of len bytes at off, trimmed of padding spaces.
     */
    public static String extract(byte[] text, int off, int len) {
        if (text == null || off + len > text.length) {
            return null;
        }
        return new String(text, off, len, UCS2).trim();
    }

    /**
     * Foreign permanent-resident card: English name 120, gender 2, number 30, nationality 6,
     * Chinese name 30, valid from 16, valid to 16, birth 16, version 4, authority 8, type 2.
     */
    public static Map<String, String> extractFPRIDInfo(byte[] text, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put("ID_NAME", extract(text, 0, 120));
        map.put("ID_GENDER_NAME", CardInfoParser.genderName(extract(text, 120, 2)));
        map.put("ID_NUMBER", extract(text, 122, 30));
        map.put("ID_NATION_NAME", extract(text, 152, 6));
        map.put("ID_CHINESE_NAME", extract(text, 158, 30));
        map.put("ID_VALID_FROM", extract(text, 188, 16));
        map.put("ID_VALID_TO", extract(text, 204, 16));
        map.put("ID_BIRTHDAY", extract(text, 220, 16));
        map.put("ID_VERSION", extract(text, 236, 4));
        map.put("ID_ASSIGN_ORG", extract(text, 240, 8));
        return map;
    }

    /**
     * Residence permit: the resident-card layout, then pass number 18 and issue count 4.
     */
    public static Map<String, String> extractGATIDInfo(byte[] text, Map<String, String> map) {
        map = CardInfoParser.parse(text, map);
        map.put("ID_ACESSNUM", extract(text, 220, 18));
        map.put("ID_SIGNNUM", extract(text, 238, 4));
        return map;
    }

    /**
     * "19900101" becomes "1990年01月01日"; other text is returned as it is.
     */
    public String formatBirth(String date) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6, 8) + "日";
    }

    /**
     * "20100101", "20300101" become "2010.01.01-2030.01.01"; a non-date end ("长期") stays.
     */
    public String formatPeriod(String from, String to) {
        return dotted(from) + "-" + dotted(to);
    }

    private static String dotted(String date) {
        if (date == null || date.length() != 8 || !date.matches("\\d{8}")) {
            return date;
        }
        return date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
    }
}
