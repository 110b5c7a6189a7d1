// Stand-in for the page framework: one page request, with its servlet request and response, the
// servlet, the XML document being built and the redirect a component asked for.
package com.i2.webdriver.rwadmin.pages;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PageRequest {
    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final HttpServlet servlet;
    private final String page;
    private final XMLData xml = new XMLData();
    String redirect;

    public PageRequest(HttpServletRequest request, HttpServletResponse response, HttpServlet servlet, String page) {
        this.request = request;
        this.response = response;
        this.servlet = servlet;
        this.page = page;
    }

    /** A request parameter; "page" is the requested page unless the request names another. */
    public String getParameter(String name) {
        String value = request.getParameter(name);
        return value == null && name.equals("page") ? page : value;
    }

    public String[] getParameterValues(String name) {
        return request.getParameterValues(name);
    }

    public Object getSessionAttribute(String name) {
        return request.getSession(true).getAttribute(name);
    }

    public void setSessionAttribute(String name, Object value) {
        request.getSession(true).setAttribute(name, value);
    }

    public HttpServletRequest getServletRequest() {
        return request;
    }

    public HttpServletResponse getServletResponse() {
        return response;
    }

    public HttpServlet getHttpServlet() {
        return servlet;
    }

    public XMLData getXMLData() {
        return xml;
    }

    /** Asks the host to answer with a redirect to that URL instead of the page's XML. */
    public void setRedirect(String url) {
        redirect = url;
    }
}
