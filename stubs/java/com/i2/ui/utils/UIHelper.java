// Stand-in for the page framework's helpers (com.i2.ui.utils): the session's catalog connection,
// alerts in the page XML, URLs of this host and redirects.
package com.i2.ui.utils;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

public class UIHelper {
    /** Session attribute of the connection that the login opened. */
    public static final String CONNECTION = "ExploreNet.XDConnection";
    static String host = "127.0.0.1";
    static int port = 8080;

    /** Called by the host with the address it listens on. */
    public static void setServer(String serverHost, int serverPort) {
        host = serverHost;
        port = serverPort;
    }

    public static XDBaseConnection getSavedXDConnection(PageRequest request) {
        return (XDBaseConnection) request.getSessionAttribute(CONNECTION);
    }

    public static boolean checkLoggedIn(PageRequest request) {
        return getSavedXDConnection(request) != null;
    }

    public static String getProtocol() {
        return "http";
    }

    public static String getServerHostName() {
        return host;
    }

    public static String getServerPort() {
        return String.valueOf(port);
    }

    public static String getServerURL() {
        return getProtocol() + "://" + host + ":" + port;
    }

    public static String getJ2EEServer() {
        return "JETTY";
    }

    public static String getImageProtocol() {
        return getProtocol();
    }

    public static String getImageServerHostName() {
        return host;
    }

    public static String getImageServerPort() {
        return getServerPort();
    }

    public static String getImageServerURL() {
        return getServerURL();
    }

    public static String getBaseURL(PageRequest request) {
        return getServerURL() + "/";
    }

    /** The URL of a page of this host with an event; extra parameters follow, with or without a leading &. */
    public static String createPageURL(PageRequest request, String page, String event, String extra) {
        String url = getBaseURL(request) + page + "?EVENT=" + event;
        if (extra != null && extra.length() > 0)
            url += (extra.startsWith("&") ? "" : "&") + extra;
        return url;
    }

    public static void redirect(PageRequest request, String url) {
        request.setRedirect(url);
    }

    public static String encodeURL(String url) {
        try {
            return java.net.URLEncoder.encode(url, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return url;
        }
    }

    public static String getLiteralStringValue(String value) {
        return value == null ? "" : value;
    }

    /** <ALERT TYPE="error|info">message</ALERT> in the page XML. */
    public static void addAlert(PageRequest request, String message, boolean isError) {
        Hashtable attributes = new Hashtable();
        attributes.put("TYPE", isError ? "error" : "info");
        XMLData xml = request.getXMLData();
        xml.addStartTag("ALERT", attributes);
        xml.addString(message);
        xml.addEndTag("ALERT");
    }

    /** Each alert as in addAlert(request, message, hasErrors). */
    public static void addAlert(PageRequest request, Vector alerts, Vector exceptions, boolean hasErrors) {
        for (Object alert : alerts)
            addAlert(request, (String) alert, hasErrors);
    }

    public static void addAlert(XMLData xml, String message) {
        xml.addString("ALERT", message);
    }
}
