// Stand-in for the page server's locale: the texts of the user interface, from labels.properties (the
// project's resources); a missing key gives null.
package com.i2.explore.jasper.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LocaleBuiltin {
    private static Properties texts;

    public static synchronized Properties texts() {
        if (texts == null) {
            texts = new Properties();
            try (InputStream in = LocaleBuiltin.class.getResourceAsStream("/labels.properties")) {
                texts.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("labels.properties: " + e, e);
            }
        }
        return texts;
    }

    public Strings Text() {
        return new Strings();
    }

    /** The text table of the locale. */
    public static class Strings {
        public String getString(String key) {
            return texts().getProperty(key);
        }
    }
}
