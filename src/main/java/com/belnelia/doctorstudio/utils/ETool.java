/*
 * Static helpers for reading and writing TextView text, converting numbers and timestamps, and
 * taking a pinyin initial. The parsing helpers catch their parse errors, print the stack trace and
 * fall back to a default (0, null or the input), so callers get a value instead of those
 * exceptions.
 */
package com.belnelia.doctorstudio.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ETool {
    public static String getText(@NonNull TextView editText) {
        return editText.getText().toString().trim();
    }

    public static void setText(TextView tv, String content) {
        // Null and empty content are both set as an empty string.
        tv.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    //把时间中间的T替换成空格
    public static String getTime(String time) {
        // Every "T" in the string is replaced, not only the date-time separator; null or empty
        // input yields an empty string.
        return TextUtils.isEmpty(time) ? "" : time.replace("T", " ");
    }

    //截取时间格式yyyy-mm-dd hh:mm:ss 截取成yyyy-mm-dd
    public static String subTime(String time) {
        String timeString;
        try {
            // Keeps the part before the first space. With no space, split returns the whole
            // string, and null input becomes "" through getTime, so index 0 always exists.
            timeString = getTime(time).split(" ")[0];
        } catch (Exception e) {
            timeString = time;
            e.printStackTrace();
        }
        return timeString;
    }

    public static int getInt(TextView editText) {
        int value = 0;
        try {
            String strInt = ETool.getText(editText);
            // Text is trimmed first; blank or non-integer text such as "3.5" leaves the result at
            // 0.
            value = Integer.parseInt(strInt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static double getDouble(TextView tv) {
        double value = 0;
        try {
            String strDouble = ETool.getText(tv);
            // Blank or non-numeric text leaves the result at 0.
            value = Double.parseDouble(strDouble);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static double getDouble(CharSequence charSequence) {
        double value = 0;
        try {
            // Unlike the TextView overload this does not trim, but Double.parseDouble itself
            // ignores surrounding whitespace.
            value = Double.parseDouble(charSequence.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getDouble(Double number) {
        String value = "";
        // The pattern ".00" keeps exactly two decimals and allows no integer digit: 3.456 formats
        // as "3.46" and 0.5 as ".50".
        DecimalFormat df2 = new DecimalFormat(".00");
        try {
            value = df2.format(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static Date parseDate(String time, SimpleDateFormat format) {
        Date date = null;
        try {
            // Returns null when the text does not match the format.
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static int getInt(CharSequence charSequence) {
        int value = 0;
        try {
            // Not trimmed, and Integer.parseInt rejects surrounding spaces, so " 12" falls back to
            // 0.
            value = Integer.parseInt(charSequence.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getPinyinFirstLetter(String raw) {
        // Converts only the first character to pinyin and upper-cases the first letter of the
        // result; an empty string throws StringIndexOutOfBoundsException.
        return String.valueOf(Pinyin.toPinyin(raw.charAt(0)).charAt(0)).toUpperCase();
    }

    public static void setText(TextView tv, String... txts) {
        StringBuilder builder = new StringBuilder();
        for (String txt : txts) {
            // StringBuilder would append a null String as "null", so null pieces are replaced with
            // empty text first.
            if (txt == null)
                txt = "";
            builder.append(txt);
        }
        tv.setText(builder.toString());
    }
}
