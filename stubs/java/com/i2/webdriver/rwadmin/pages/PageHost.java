// Stand-in for the page framework's host: embedded Jetty on 127.0.0.1 with one servlet. A request
// /<page>?EVENT=..&invokedComponent=..&STATE=.. invokes, in order, each component instance that
// pages.xml lists for that page and answers the XML document as text/xml (or the redirect a component
// asked for); a component that fails shows its ERROR element alone. /login is the plain stand-in of
// sign-in. The catalog server stand-in is started with the schema (catalog-schema.txt) and the data
// files (*.dbl) given.
//
//   java ... PageHost [--port 8080] [--db SDM]... [data file or folder]...   (default data: stubs/data)
package com.i2.webdriver.rwadmin.pages;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDServer;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.utils.UIHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PageHost extends HttpServlet {
    /** Session attribute of an administrator's connection. */
    public static final String ADMIN_CONNECTION = "ExploreNet.XDAdminConnection";

    /** page name -> its component entries (name, class, settings) in invocation order. */
    private final Map<String, List<Element>> pages = new LinkedHashMap<String, List<Element>>();

    public PageHost() throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(PageHost.class.getResourceAsStream("/pages.xml")).getDocumentElement();
        NodeList pageList = root.getElementsByTagName("page");
        for (int i = 0; i < pageList.getLength(); i++) {
            Element page = (Element) pageList.item(i);
            List<Element> components = new ArrayList<Element>();
            NodeList list = page.getElementsByTagName("component");
            for (int j = 0; j < list.getLength(); j++)
                components.add((Element) list.item(j));
            pages.put(page.getAttribute("name"), components);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        List<String> dbs = new ArrayList<String>();
        List<File> data = new ArrayList<File>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port"))
                port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--db"))
                dbs.add(args[++i]);
            else
                data.add(new File(args[i]));
        }
        if (data.isEmpty())
            data.add(new File("stubs/data"));
        Server server = start(port, dbs, data);
        System.out.println("Serving on " + UIHelper.getServerURL());
        server.join();
    }

    /** Loads the catalog and starts the host; port 0 takes a free port. */
    public static Server start(int port, List<String> dbs, List<File> data) throws Exception {
        XDServer catalog = XDServer.start(dbs.isEmpty() ? Arrays.asList("SDM") : dbs);
        try (Reader schema = new InputStreamReader(PageHost.class.getResourceAsStream("/catalog-schema.txt"), StandardCharsets.UTF_8)) {
            catalog.loadSchema(schema);
        }
        for (File f : data) {
            File[] files = f.isDirectory() ? f.listFiles() : new File[] { f };
            Arrays.sort(files);
            for (File file : files)
                if (file.isFile() && file.getName().endsWith(".dbl"))
                    try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                        catalog.loadData(in);
                    } catch (Exception e) {
                        throw new IOException(file + ": " + e.getMessage(), e);
                    }
        }
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(new ServletHolder(new PageHost()), "/*");
        server.setHandler(context);
        server.start();
        UIHelper.setServer("127.0.0.1", connector.getLocalPort());
        return server;
    }

    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String page = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
        PageRequest pr = new PageRequest(request, response, this, page);
        XMLData xml = pr.getXMLData();
        Hashtable attributes = new Hashtable();
        attributes.put("NAME", page);
        xml.addStartTag("PAGE", attributes);
        if (page.equals("login")) {
            login(pr);
        } else if (!pages.containsKey(page)) {
            response.sendError(404, "no page " + page);
            return;
        } else {
            for (Element entry : pages.get(page)) {
                Hashtable name = new Hashtable();
                name.put("NAME", entry.getAttribute("name"));
                xml.addStartTag("COMPONENT", name);
                int start = xml.length();
                try {
                    component(pr, page, entry).invoke(pr);
                } catch (Exception e) {
                    e.printStackTrace();
                    xml.setLength(start);
                    xml.addString("ERROR", String.valueOf(e.getMessage()));
                }
                xml.addEndTag("COMPONENT");
                if (pr.redirect != null) {
                    response.sendRedirect(pr.redirect);
                    return;
                }
            }
        }
        xml.addEndTag("PAGE");
        response.setContentType("text/xml;charset=UTF-8");
        response.getWriter().write(xml.toString());
    }

    /** The session's instance of a component of the page, made and named on first use. */
    private ExcaliburComponent component(PageRequest pr, String page, Element entry) throws Exception {
        String key = "component." + page + "." + entry.getAttribute("name");
        ExcaliburComponent c = (ExcaliburComponent) pr.getSessionAttribute(key);
        if (c == null) {
            c = (ExcaliburComponent) Class.forName(entry.getAttribute("class")).newInstance();
            Map<String, String> settings = new LinkedHashMap<String, String>();
            NodeList list = entry.getElementsByTagName("setting");
            for (int i = 0; i < list.getLength(); i++) {
                Element s = (Element) list.item(i);
                settings.put(s.getAttribute("name"), s.getTextContent());
            }
            c.init(entry.getAttribute("name"), settings);
            pr.setSessionAttribute(key, c);
        }
        return c;
    }

    /**
     * The plain stand-in of sign-in: /login?USER=..[&DB=..][&ADMIN=true] opens the session's catalog
     * connection and model manager and, for an administrator, the admin connection, in a new session
     * (the old one ends with its components and state). No password is checked.
     */
    private void login(PageRequest pr) {
        String user = pr.getParameter("USER");
        String db = pr.getParameter("DB");
        if (db == null)
            db = XDServer.get().getDBLabels().get(0);
        HttpSession old = pr.getServletRequest().getSession(false);
        if (old != null)
            old.invalidate();
        HttpSession session = pr.getServletRequest().getSession(true);
        XDBaseConnection connection = new XDBaseConnection(db, user);
        session.setAttribute(UIHelper.CONNECTION, connection);
        session.setAttribute(SessionUtils.MODEL_MANAGER, new ModelManager(connection));
        if ("true".equals(pr.getParameter("ADMIN")))
            session.setAttribute(ADMIN_CONNECTION, new XDAdminConnection());
        Hashtable attributes = new Hashtable();
        attributes.put("USER", String.valueOf(user));
        attributes.put("DB", db);
        pr.getXMLData().addStartTag("LOGIN", attributes);
        pr.getXMLData().addEndTag("LOGIN");
    }
}
