package com.project.vivareal.core.common;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Prices in reais, the way Brazil writes them, without cents: 1234567.8 gives "R$ 1.234.568".
 */
public class FormatMoneyUtil {

    private static final Locale BRAZIL = new Locale("pt", "BR");

    public static String formatMoney(double value) {
        NumberFormat format = NumberFormat.getIntegerInstance(BRAZIL);
        return "R$ " + format.format(Math.round(value));
    }

    public static String formatMoney(int value) {
        return formatMoney((double) value);
    }
}
