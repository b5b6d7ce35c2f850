/*
 * Formats phone numbers for display: one method spaces an 11-digit number into groups, and the
 * other colors its last four characters.
 */
package com.dalvator.dalvator.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class NumberUtils {
    public static String setNumber(String phone){
        String string = "";
        if(!TextUtils.isEmpty(phone)){
            if(11 == phone.length()){
                StringBuffer strBuff=new StringBuffer(phone);
                // The second insert index counts the space already added: for 13812345678,
                // inserting at 3 gives "138 12345678", and inserting at 8 then gives "138 1234
                // 5678".
                strBuff.insert(3, " ");
                strBuff.insert(8, " ");
                string = strBuff.toString();
            }else{
                string = phone;
            }
        }else{
            // Null or empty input is returned as it came in.
            string = phone;
        }
        return string;
    }
    public static SpannableStringBuilder setNumberColor(String phone){
        if(!TextUtils.isEmpty(phone)){
            SpannableStringBuilder builder = new SpannableStringBuilder(phone);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#C31B23"));
            // For "138 1234 5678" (13 characters) the span covers 9 to 13, the final 5678.
            // EXCLUSIVE_INCLUSIVE means text later appended at the end is colored too.
            builder.setSpan(redSpan, phone.length() - 4, phone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return builder;
        }else{
            return new SpannableStringBuilder();
        }
    }
}
