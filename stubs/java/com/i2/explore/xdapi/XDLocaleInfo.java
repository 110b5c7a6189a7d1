// Stand-in for the catalog server's client API: the locale settings of a connection.
package com.i2.explore.xdapi;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class XDLocaleInfo {
    public Locale getLocale() {
        return Locale.US;
    }

    public String getBooleanWord(boolean value) {
        return value ? "Yes" : "No";
    }

    public SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("MM/dd/yyyy");
    }

    public SimpleDateFormat getTimeFormat() {
        return new SimpleDateFormat("HH:mm:ss");
    }
}
