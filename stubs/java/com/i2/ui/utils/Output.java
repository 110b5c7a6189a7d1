// Stand-in for the page framework's logging (com.i2.ui.utils): debug lines go to standard output.
package com.i2.ui.utils;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class Output {
    public static boolean Debug = false;

    public static void write(String message) {
        System.out.println(message);
    }

    public static void write(String message, int level) {
        write(message);
    }

    public static void write(String where, String message, int level) {
        write(where + ": " + message);
    }

    public static void write(Throwable e) {
        e.printStackTrace(System.out);
    }

    public static void writeWithSessionId(PageRequest request, String message, int level) {
        write("[" + request.getServletRequest().getSession(true).getId() + "] " + message);
    }
}
