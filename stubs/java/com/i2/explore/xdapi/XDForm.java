// Stand-in for the catalog server's client API: a form of a class. Its properties carry the query
// criteria; its helper form (the criteria form of a search) adds its own. Each form has one item set.
package com.i2.explore.xdapi;

import java.util.ArrayList;
import java.util.List;

public class XDForm implements XDName {
    private final XDClass cls;
    private final XDFormDescriptor desc;
    private final List<XDFormProperty> top = new ArrayList<XDFormProperty>();
    private final List<XDFormProperty> expanded = new ArrayList<XDFormProperty>();
    private XDForm helper;
    String objectID;
    private XDItemSet itemSet;

    XDForm(XDClass cls, XDFormDescriptor desc) {
        this(cls, desc, false);
    }

    /** A helper (criteria) form leaves out the paths marked +, which the form shows as results only. */
    private XDForm(XDClass cls, XDFormDescriptor desc, boolean isHelper) {
        this.cls = cls;
        this.desc = desc;
        if (desc.paths == null) {
            for (XDProperty p : cls.allProperties())
                if (p.via == null)
                    add(p.getDBName());
        } else {
            for (String path : desc.paths)
                if (!(isHelper && path.startsWith("+")))
                    add(path.startsWith("+") ? path.substring(1) : path);
        }
        for (XDFormProperty p : new ArrayList<XDFormProperty>(top))
            if (p.isPointer() && p.getPointedAtXDClass() != null)
                for (XDProperty k : p.getPointedAtXDClass().allProperties())
                    if (k.primaryKey && find(p, k.getDBName()) == null)
                        expanded.add(new XDFormProperty(this, k, p));
    }

    /** Adds PROP or POINTER.PROP..., creating the pointers on the way. */
    private XDFormProperty add(String path) {
        String[] names = path.split("\\.");
        XDFormProperty pointer = null;
        XDClass at = cls;
        XDFormProperty p = null;
        for (String name : names) {
            p = find(pointer, name);
            if (p == null) {
                XDProperty sp = at.property(name);
                if (sp == null)
                    throw new IllegalArgumentException("form " + desc.getName() + " of " + cls.getDBName() + ": no property " + path);
                p = new XDFormProperty(this, sp, pointer);
                if (pointer == null)
                    top.add(p);
                expanded.add(p);
            }
            pointer = p;
            at = p.getPointedAtXDClass();
        }
        if (!top.contains(p))
            top.add(p); // a declared path is a property of the form, also through a pointer
        return p;
    }

    private XDFormProperty find(XDFormProperty pointer, String dbName) {
        for (XDFormProperty p : expanded)
            if (p.pointer == pointer && p.getDBName().equals(dbName))
                return p;
        return null;
    }

    /** Adds the system column S_ROT_NOTE_COUNT, each object's number of notes, once. */
    void addNoteCount() {
        if (find(null, XDProperty.NOTE_COUNT) == null)
            expanded.add(new XDFormProperty(this, new XDProperty(XDProperty.NOTE_COUNT, "Notes", XDDataTypeENC.INTEGER, cls), null));
    }

    List<XDFormProperty> expanded() {
        return expanded;
    }

    /** This form's property for a property of another form of the class (matched by path). */
    XDFormProperty column(XDFormProperty p) {
        if (p.form == this)
            return p;
        XDFormProperty same = getXDFormPropertyByUniqueIdentificationString(p.getUniqueIdentificationString());
        return same != null ? same : p;
    }

    /** The column of a property in this form's item set and items. */
    int columnID(XDFormProperty p) {
        return expanded.indexOf(column(p));
    }

    public String getName() {
        return desc.getName();
    }

    public String getLabel() {
        return desc.getLabel();
    }

    public XDFormTypeENC getType() {
        return desc.type;
    }

    public XDClass getOwningXDClass() {
        return cls;
    }

    public XDClass getQueryXDClass() {
        return cls;
    }

    public XDClass getBaseXDClass() {
        return cls;
    }

    public XDFormProperty[] getXDFormProperties() {
        return top.toArray(new XDFormProperty[0]);
    }

    public XDFormProperty[] getExpandedXDFormProperties(boolean all) {
        return expanded.toArray(new XDFormProperty[0]);
    }

    public XDFormProperty[] getExpandedXDFormProperties(boolean all, boolean includeSubordinates) {
        return getExpandedXDFormProperties(all);
    }

    /** The form's own property of that DB name, else one reached through a pointer; null when absent. */
    public XDFormProperty getXDFormPropertyByDBName(String dbName) {
        XDFormProperty p = find(null, dbName);
        if (p == null)
            for (XDFormProperty e : expanded)
                if (e.getDBName().equals(dbName))
                    return e;
        return p;
    }

    public XDFormProperty getXDFormPropertyByUniqueIdentificationString(String id) {
        for (XDFormProperty p : expanded)
            if (p.getUniqueIdentificationString().equals(id))
                return p;
        return null;
    }

    public XDFormProperty getXDFormPropertyByLabel(String label) {
        for (XDFormProperty p : expanded)
            if (p.getLabel().equals(label))
                return p;
        return null;
    }

    /**
     * The pointer of this form that leads to the terminal class of the path, the form's own first, then
     * one reached through a pointer; null when none does.
     */
    public XDFormProperty getRelatedObjectPointer(XDRelationPath path) {
        XDClass target = path.getTerminalXDRelationNode().getXDClass();
        List<XDFormProperty> pointers = new ArrayList<XDFormProperty>(top);
        pointers.addAll(expanded);
        for (XDFormProperty p : pointers)
            if (p.isPointer() && p.getPointedAtXDClass() != null && target.isSubclassOf(p.getPointedAtXDClass()))
                return p;
        return null;
    }

    public XDForm getHelperXDForm() {
        if (helper == null)
            helper = new XDForm(cls, desc, true);
        return helper;
    }

    public void setObjectIDProperty(String objectId) {
        this.objectID = objectId;
    }

    public void setObjectIDProperty(XDObject object) {
        this.objectID = object == null ? null : object.getObjectID();
    }

    public XDItemSet getXDItemSet() throws XDException {
        if (itemSet == null)
            itemSet = new XDItemSet(this);
        return itemSet;
    }

    /**
     * The rows an object gives on this form: one per combination of the objects its link properties
     * (via) lead to, each a read-only copy holding them; or the object itself when the form has none.
     */
    List<XDObject> rows(XDObject o) {
        List<XDObject> rows = java.util.Collections.singletonList(o);
        for (XDFormProperty p : top)
            if (p.via != null) {
                List<XDObject> next = new ArrayList<XDObject>();
                List<XDObject> targets = cls.server.linked(o, p.via);
                if (targets.isEmpty())
                    targets.add(null);
                for (XDObject r : rows)
                    for (XDObject t : targets) {
                        XDObject row = new XDObject(o.objectID, o.cls, new java.util.LinkedHashMap<String, Object>(r.values), o.notes);
                        row.values.put(p.dbName, t);
                        next.add(row);
                    }
                rows = next;
            }
        return rows;
    }

    /** Whether an object meets the criteria of this form and of its helper form. */
    boolean matches(XDObject o) {
        if (objectID != null && !objectID.equals(o.getObjectID()))
            return false;
        for (XDFormProperty p : expanded)
            if (!p.matches(o))
                return false;
        return helper == null || helper.matches(o);
    }
}
