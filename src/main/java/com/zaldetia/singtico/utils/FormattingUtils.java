package com.zaldetia.singtico.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormattingUtils {

    /**
     * Minutes and seconds, e.g. 65000 ms gives "01:05".
     */
    public static String convertMillisToMMSS(long millis) {
        return String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }

    /**
     * Hours, minutes and seconds, e.g. 3725000 ms gives "01:02:05".
     */
    public static String convertMillisToHHmmSS(long millis) {
        return String.format(Locale.US, "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % 60, TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }

    /**
     * The first number in text, e.g. "₹ 1,299.00" gives 1299.0; 0 when there is none.
     */
    public static float findFloatInString(String text) {
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(text.replace(",", ""));
        return matcher.find() ? Float.parseFloat(matcher.group()) : 0;
    }

    public static int getCeil(float value) {
        return (int) Math.ceil(value);
    }
}
