/*
 * Static helpers that turn dates, epoch times, money amounts and disease-stage codes into display
 * strings, plus one parser from a date string to epoch milliseconds. Every date helper goes
 * through getDateFormatter.
 */
package com.belnelia.doctorstudio.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、金额、病程的格式化
 */
public class FormatterUtil {

    public static SimpleDateFormat getDateFormatter(String pattern) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * @return yyyy-MM-dd
     */
    public static String getTime(Date date) {
        return getDateFormatter("yyyy-MM-dd").format(date);
    }

    /**
     * @return yyyy-MM-dd
     */
    public static String getTime(long time) {
        return getTime(new Date(time));
    }

    /**
     * @return HH:mm:ss
     */
    public static String getTimeOfDay(Date date) {
        return getDateFormatter("HH:mm:ss").format(date);
    }

    /**
     * 按pattern解析时间, 解析失败返回0
     */
    public static long getLongTime(String time, String pattern) {
        try {
            // The result is in epoch milliseconds, read in the device's default time zone.
            return getDateFormatter(pattern).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse gives 0, which cannot be told apart from the epoch itself.
            return 0;
        }
    }

    /**
     * 金额保留两位小数
     */
    public static String numberFormate(double number) {
        // Always two decimals and no grouping; for example, 1234.5 becomes "1234.50".
        return new DecimalFormat("0.00").format(number);
    }

    /**
     * 病程(CurrentStep)编码转为分期名称, 未知编码返回空串
     */
    public static String step(String currentStep) {
        if (currentStep == null) {
            return "";
        }
        // Only the exact strings "1" to "4" match; "01" or " 1" fall to the empty string.
        switch (currentStep) {
            case "1":
                return "Ⅰ期";
            case "2":
                return "Ⅱ期";
            case "3":
                return "Ⅲ期";
            case "4":
                return "Ⅳ期";
            default:
                return "";
        }
    }
}
