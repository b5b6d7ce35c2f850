package com.renletro.idcard2;

import android.util.Base64;

import com.renletro.icardreader.model.IdentityCardZ;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an IdentityCardZ to the JSON handed to the app, parses the decode server's JSON text
 * result back into one, and encodes raw card bytes as the card's "original string" (Base64).
 */
public class CardDataParser {

    /**
     * JSON with idType ("" for the resident card), name, sex, nation, birth, address, idNum,
     * authority, effectDate, expireDate, dn and the Base64 picture.
     */
    public static String toJson(IdentityCardZ card) {
        JSONObject json = new JSONObject();
        try {
            boolean foreign = "I".equals(card.idType);
            json.put("idType", card.idType == null ? "" : card.idType);
            json.put("name", foreign ? card.chineseName : card.name);
            json.put("englishName", card.englishName);
            json.put("sex", card.gender);
            json.put("nation", foreign ? card.nationality : card.ethnicity);
            json.put("birth", card.birth);
            json.put("address", card.address == null ? "" : card.address);
            json.put("idNum", card.cardNo);
            json.put("authority", foreign ? card.authorityCode : card.authority);
            json.put("effectDate", foreign ? card.issuanceDate : card.periodStart);
            json.put("expireDate", foreign ? card.expiryDate : card.periodEnd);
            json.put("passNum", card.PassCardNo);
            json.put("issueCount", card.PassNu);
            json.put("dn", card.dn);
            json.put("picture", card.avatar == null ? "" : Base64.encodeToString(card.avatar, Base64.NO_WRAP));
        } catch (JSONException e) {
            // values are plain strings
        }
        return json.toString();
    }

    /**
     * The decode server's text result: name, sex, ethnicity, birth, address, cardNo, authority,
     * period ("from-to"), picture (Base64), dn. resCode is -10131 when the text is not such JSON.
     */
    public static IdentityCardZ decode(String text) {
        IdentityCardZ card = new IdentityCardZ();
        try {
            JSONObject json = new JSONObject(text);
            card.name = json.optString("name");
            card.gender = json.optString("sex");
            card.ethnicity = json.optString("ethnicity");
            card.birth = json.optString("birth");
            card.birthPrim = card.formatBirth(card.birth);
            card.address = json.optString("address");
            card.cardNo = json.optString("cardNo");
            card.authority = json.optString("authority");
            card.period = json.optString("period");
            String[] dates = card.period.split("-");
            if (dates.length == 2) {
                card.periodStart = dates[0];
                card.periodEnd = dates[1];
                card.periodPrim = card.formatPeriod(dates[0], dates[1]);
            }
            card.dn = json.optString("dn");
            String picture = json.optString("picture");
            card.avatar = picture.isEmpty() ? null : Base64.decode(picture, Base64.DEFAULT);
            card.originalString = text;
        } catch (JSONException e) {
            card.resCode = -10131;
        }
        return card;
    }

    public static IdentityCardZ parse(String text) {
        return decode(text);
    }

    public static IdentityCardZ parseCard(String text) {
        return decode(text);
    }

    public static String encode(byte[] raw) {
        return raw == null ? "" : Base64.encodeToString(raw, Base64.NO_WRAP);
    }

    public static String toText(byte[] raw) {
        return encode(raw);
    }

    public static String encodeBytes(byte[] raw) {
        return encode(raw);
    }

    public static String toOriginalString(byte[] raw) {
        return encode(raw);
    }
}
