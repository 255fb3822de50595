package com.project.vivareal.util;

/**
 * The listings API gives image URLs as templates with "{action}", "{width}" and "{height}"
 * placeholders; these fill them. URLs without placeholders are kept.
 */
public class ImageUrlConverter {

    public static final int DEFAULT_WIDTH = 870;
    public static final int DEFAULT_HEIGHT = 653;

    public static String convertUrl(String url) {
        return convertUrlWithSize(url, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * "https://img.example/{action}/{width}x{height}/a.jpg" with 100 and 100 gives
     * "https://img.example/fit-in/100x100/a.jpg". Null gives null.
     */
    public static String convertUrlWithSize(String url, int width, int height) {
        if (url == null) {
            return null;
        }
        return url.replace("{action}", "fit-in")
                .replace("{width}", String.valueOf(width))
                .replace("{height}", String.valueOf(height));
    }
}
