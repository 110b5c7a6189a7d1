// Stand-in for the page framework's labels (com.i2.ui.utils): the user interface texts of the locale
// (LocaleBuiltin); null when a key has none.
package com.i2.ui.utils;

import com.i2.explore.jasper.api.LocaleBuiltin;

import javax.servlet.http.HttpServletRequest;

public class LocalizationHelper {
    public static String getLocalizedlabel(HttpServletRequest request, String key) {
        return new LocaleBuiltin().Text().getString(key);
    }
}
