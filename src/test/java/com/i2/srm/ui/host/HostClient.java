package com.i2.srm.ui.host;

import com.i2.webdriver.rwadmin.pages.PageHost;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;

/** One browser session against the host, which is started once on the sample data in stubs/data. */
public class HostClient {
    private static Server server;
    private String cookie;

    public static synchronized int port() throws Exception {
        if (server == null)
            server = PageHost.start(0, Arrays.asList("SDM", "SDM_TEST"), Collections.singletonList(new File("stubs/data")));
        return ((org.eclipse.jetty.server.ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** A session logged in as that user (an administrator when admin is true). */
    public static HostClient login(String user, boolean admin) throws Exception {
        HostClient c = new HostClient();
        c.get("login", "USER", user, "ADMIN", String.valueOf(admin));
        return c;
    }

    /** GET /page?name=value&...; the XML text, or "REDIRECT url" when the host redirects. */
    public String get(String page, String... params) throws Exception {
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < params.length; i += 2)
            q.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/" + page + q).openConnection();
        http.setInstanceFollowRedirects(false);
        if (cookie != null)
            http.setRequestProperty("Cookie", cookie);
        String set = http.getHeaderField("Set-Cookie");
        if (set != null)
            cookie = set.split(";")[0];
        if (http.getResponseCode() / 100 == 3)
            return "REDIRECT " + http.getHeaderField("Location");
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
