/*
 * Splits an identity card's text block into fields at fixed offsets and lengths and stores them as
 * strings in a map, turning the gender and nation codes into their names. The three alias methods
 * only delegate to parse.
 */
package com.renletro.codec;

import com.renletro.icardreader.model.IdentityCardZ;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses the 256-byte text block of the PRC resident identity card: name 30, gender 2, nation 4,
 * birth 16, address 70, number 36, authority 30, valid from 16, valid to 16 (UCS-2LE), with the
 * gender (GB/T 2261.1) and nation (GB/T 3304) code tables.
 */
public class CardInfoParser {

    /**
     * Nation names in code order, 56 entries: code n maps to index n - 1.
     */
    private static final String[] NATIONS = {"汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依",
            "朝鲜", "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳", "佤", "畲", "高山",
            "拉祜", "水", "东乡", "纳西", "景颇", "柯尔克孜", "土", "达斡尔", "仫佬", "羌", "布朗", "撒拉",
            "毛南", "仡佬", "锡伯", "阿昌", "普米", "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂",
            "保安", "裕固", "京", "塔塔尔", "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"};

    public static Map<String, String> parse(byte[] text, Map<String, String> map) {
        // A given map is filled in place, overwriting these keys; a null one is replaced by a new
        // HashMap.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // Each field starts where the one before ends: the number starts at 122 = 30 + 2 + 4 + 16
        // + 70, and the last field ends at 220, so the rest of the block is not read.
        map.put("ID_NAME", IdentityCardZ.extract(text, 0, 30));
        map.put("ID_GENDER_NAME", genderName(IdentityCardZ.extract(text, 30, 2)));
        map.put("ID_NATION_NAME", nationName(IdentityCardZ.extract(text, 32, 4)));
        map.put("ID_BIRTHDAY", IdentityCardZ.extract(text, 36, 16));
        map.put("ID_ADDRESS", IdentityCardZ.extract(text, 52, 70));
        map.put("ID_NUMBER", IdentityCardZ.extract(text, 122, 36));
        map.put("ID_ASSIGN_ORG", IdentityCardZ.extract(text, 158, 30));
        map.put("ID_VALID_FROM", IdentityCardZ.extract(text, 188, 16));
        map.put("ID_VALID_TO", IdentityCardZ.extract(text, 204, 16));
        return map;
    }

    public static Map<String, String> parseInfo(byte[] text, Map<String, String> map) {
        return parse(text, map);
    }

    public static Map<String, String> parseIdInfo(byte[] text, Map<String, String> map) {
        return parse(text, map);
    }

    public static Map<String, String> parseIdCard(byte[] text, Map<String, String> map) {
        return parse(text, map);
    }

    public static String genderName(String code) {
        // Codes other than 1, 2 and 9, including null, give 未知.
        if ("1".equals(code)) {
            return "男";
        } else if ("2".equals(code)) {
            return "女";
        } else if ("9".equals(code)) {
            return "未说明";
        }
        return "未知";
    }

    public static String nationName(String code) {
        try {
            // parseInt drops leading zeros, so "01" gives 1 and NATIONS[0], 汉.
            int n = Integer.parseInt(code);
            if (n >= 1 && n <= NATIONS.length) {
                return NATIONS[n - 1];
            } else if (n == 97) {
                return "其他";
            } else if (n == 98) {
                return "外国血统中国籍人士";
            }
        } catch (NumberFormatException e) {
            // not a code
        }
        // Numbers outside 1 to 56 other than 97 and 98, such as 57, and text that is not a number
        // are returned as they came.
        return code;
    }
}
