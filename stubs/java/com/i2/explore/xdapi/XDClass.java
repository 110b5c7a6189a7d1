// Stand-in for the catalog server's client API: a catalog class of the in-memory server, with its
// properties, its parent class and its forms.
package com.i2.explore.xdapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XDClass implements XDName {
    final XDServer server;
    private final String dbName;
    private final String label;
    XDClass parent;
    final List<XDProperty> properties = new ArrayList<XDProperty>();
    final Map<String, XDFormDescriptor> formDefs = new LinkedHashMap<String, XDFormDescriptor>();

    XDClass(XDServer server, String dbName, String label) {
        this.server = server;
        this.dbName = dbName;
        this.label = label;
    }

    public String getDBName() {
        return dbName;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return label;
    }

    public String toString() {
        return label;
    }

    public boolean isSubclassOf(XDClass other) {
        for (XDClass c = this; c != null; c = c.parent)
            if (c == other)
                return true;
        return false;
    }

    /** The direct subclasses of this class, in schema order. */
    public XDClass[] getChildXDClasses() {
        List<XDClass> list = new ArrayList<XDClass>();
        for (XDClass c : server.classes.values())
            if (c.parent == this)
                list.add(c);
        return list.toArray(new XDClass[0]);
    }

    /** The class chain from the ancestor down to this class. */
    public XDClass[] getParentPath(XDClass ancestor) {
        List<XDClass> path = new ArrayList<XDClass>();
        for (XDClass c = this; c != null; c = c.parent) {
            path.add(0, c);
            if (c == ancestor)
                break;
        }
        return path.toArray(new XDClass[0]);
    }

    /** This class's properties with the inherited ones first. */
    List<XDProperty> allProperties() {
        List<XDProperty> all = parent == null ? new ArrayList<XDProperty>() : parent.allProperties();
        all.addAll(properties);
        return all;
    }

    XDProperty property(String dbName) {
        for (XDProperty p : allProperties())
            if (p.getDBName().equals(dbName))
                return p;
        return null;
    }

    XDFormDescriptor formDef(String name) {
        for (XDClass c = this; c != null; c = c.parent)
            if (c.formDefs.containsKey(name))
                return c.formDefs.get(name);
        return null;
    }

    private XDForm form(String name, XDFormTypeENC type) {
        XDFormDescriptor d = formDef(name);
        return new XDForm(this, d != null ? d : new XDFormDescriptor(this, name, name, type, null));
    }

    public XDForm getDefaultXDForm() throws XDException {
        return form("DEFAULT", XDFormTypeENC.RESULT);
    }

    public XDForm getDetailXDForm() throws XDException {
        return form("DETAIL", XDFormTypeENC.RESULT);
    }

    public XDForm getDetailEditXDForm() throws XDException {
        return form("DETAIL-EDIT", XDFormTypeENC.EDIT);
    }

    /** A declared form, or DEFAULT and DETAIL; null for other names. */
    public XDForm getXDFormByName(String name) throws XDException {
        if (formDef(name) == null && !name.equals("DEFAULT") && !name.equals("DETAIL"))
            return null;
        return form(name, XDFormTypeENC.RESULT);
    }

    public XDForm getEditXDFormByName(String name) throws XDException {
        if (formDef(name) == null && !name.equals("DEFAULT") && !name.equals("DETAIL-EDIT"))
            return null;
        return form(name, XDFormTypeENC.EDIT);
    }

    public XDFormDescriptor[] getXDFormDescriptors(XDFormTypeENC type) throws XDException {
        List<XDFormDescriptor> list = new ArrayList<XDFormDescriptor>();
        for (XDClass c = this; c != null; c = c.parent)
            for (XDFormDescriptor d : c.formDefs.values())
                if (d.type == type)
                    list.add(d);
        return list.toArray(new XDFormDescriptor[0]);
    }

    public XDForm getXDForm(XDFormDescriptor desc, boolean resolve, XDFormOptions options) throws XDException {
        return new XDForm(this, desc);
    }
}
