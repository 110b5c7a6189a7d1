// Stand-in for the catalog server's client API: a property as a form shows it, either the form class's
// own or one reached through a pointer of the form; its value is a query criterion.
package com.i2.explore.xdapi;

import java.util.ArrayList;
import java.util.List;

public class XDFormProperty extends XDProperty {
    final XDForm form;
    final XDFormProperty pointer;
    String value;
    boolean literal;
    XDObject pointerValue;
    XDSortDirectionENC sortDirection = XDSortDirectionENC.NONE;

    XDFormProperty(XDForm form, XDProperty p, XDFormProperty pointer) {
        super(p);
        this.form = form;
        this.pointer = pointer;
    }

    /** The class the value is read from: the form's class, or the class a pointer of the form points at. */
    public XDClass getBaseXDClass() {
        return pointer == null ? form.getOwningXDClass() : pointer.getPointedAtXDClass();
    }

    public String getCustomLabel() {
        return label;
    }

    public String getUniqueIdentificationString() {
        return pointer == null ? dbName : pointer.getUniqueIdentificationString() + "." + dbName;
    }

    public boolean isMandatory() {
        return required;
    }

    public boolean isUnderPointer() {
        return pointer != null;
    }

    public boolean isCrossClass() {
        return pointer != null;
    }

    public boolean isPointedPrimaryKey() {
        return pointer != null && primaryKey;
    }

    public XDProperty getPointerXDProperty() {
        return pointer;
    }

    public XDProperty getTopPointerXDProperty() {
        XDFormProperty top = pointer;
        while (top != null && top.pointer != null)
            top = top.pointer;
        return top;
    }

    public XDProperty getPointedPrimaryKeyByDBName(String name) {
        for (XDFormProperty p : form.expanded())
            if (p.pointer == this && p.dbName.equals(name))
                return p;
        return null;
    }

    public XDRelationPath getXDRelationPath() {
        if (pointer == null)
            return null;
        List<XDRelationNode> nodes = new ArrayList<XDRelationNode>();
        for (XDFormProperty p = this; p != null; p = p.pointer)
            nodes.add(0, new XDRelationNode(p.owner));
        nodes.add(0, new XDRelationNode(form.getOwningXDClass()));
        return new XDRelationPath(nodes.toArray(new XDRelationNode[0]));
    }

    public Object getTitleAlignment() {
        return "left";
    }

    // ---- the criterion -------------------------------------------------------------------------

    public void setStringValue(String value) {
        this.value = value;
        literal = false;
        pointerValue = null;
    }

    public void setLiteralStringValue(String value) {
        setStringValue(value);
        literal = true;
    }

    public void setPointerValue(XDObject object) {
        setStringValue(null);
        pointerValue = object;
    }

    public String getStringValue() {
        return pointerValue != null ? pointerValue.getObjectID() : value;
    }

    public boolean isValueSet() {
        return getStringValue() != null && getStringValue().length() > 0;
    }

    public XDValue getXDValue() {
        return new XDValue(getStringValue(), uom);
    }

    public XDSortDirectionENC getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(XDSortDirectionENC direction) {
        sortDirection = direction;
    }

    /**
     * The valid values of this property, one row each with this property as the only column: its
     * enumeration, else the distinct values of the objects that meet its form's criteria, sorted.
     */
    public XDItemSet getValidValuesXDItemSet() throws XDException {
        java.util.Collection<String> found = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        if (validValues != null)
            found = java.util.Arrays.asList(validValues);
        else
            for (XDObject o : form.getOwningXDClass().server.objectsOf(form.getOwningXDClass()))
                if (form.matches(o) && text(o) != null)
                    found.add(text(o));
        XDForm values = new XDForm(owner, new XDFormDescriptor(owner, "VALID_VALUES", label, XDFormTypeENC.RESULT,
                java.util.Collections.singletonList(dbName)));
        List<XDObject> rows = new ArrayList<XDObject>();
        for (String v : found) {
            java.util.Map<String, Object> row = new java.util.LinkedHashMap<String, Object>();
            row.put(dbName, v);
            rows.add(new XDObject(null, owner, row));
        }
        return new XDItemSet(values, rows);
    }

    // ---- reading objects ---------------------------------------------------------------------

    /** The stored value of this property on an object of the form's class: a String, an XDObject or null. */
    Object read(XDObject o) {
        if (pointer != null) {
            Object target = pointer.read(o);
            return target instanceof XDObject ? own((XDObject) target) : null;
        }
        return own(o);
    }

    /**
     * The value on an object of the property's own class; OBJ_ID is the object id, S_ROT_NOTE_COUNT its
     * number of notes, and a link property (via) that the form's rows do not hold its first link.
     */
    private Object own(XDObject o) {
        if (dbName.equals(NOTE_COUNT))
            return String.valueOf(o.getNumberOfNotes());
        if (via != null && !o.values.containsKey(dbName)) {
            List<XDObject> links = owner.server.linked(o, via);
            return links.isEmpty() ? null : links.get(0);
        }
        return dbName.equals("OBJ_ID") ? o.objectID : o.values.get(dbName);
    }

    /** The value as text: a pointer gives the object id of the object it points at. */
    String text(XDObject o) {
        return text(read(o));
    }

    static String text(Object v) {
        return v instanceof XDObject ? ((XDObject) v).getObjectID() : (String) v;
    }

    /** Whether an object meets this property's criterion (true when none is set). */
    boolean matches(XDObject o) {
        Object v = read(o);
        if (pointerValue != null)
            return v instanceof XDObject && ((XDObject) v).getObjectID().equals(pointerValue.getObjectID());
        if (value == null || value.length() == 0)
            return true;
        String have = text(v);
        if (literal)
            return value.equals(have);
        for (String alt : value.split("\\|")) {
            alt = alt.trim();
            if (alt.length() > 1 && alt.startsWith("\"") && alt.endsWith("\""))
                alt = alt.substring(1, alt.length() - 1);
            if (v instanceof XDObject ? alt.equals(have) : like(have, alt))
                return true;
        }
        return false;
    }

    /** Case-insensitive match with * standing for any text. */
    static boolean like(String have, String pattern) {
        if (have == null)
            return false;
        StringBuilder re = new StringBuilder("(?is)");
        for (String part : pattern.split("\\*", -1))
            re.append(re.length() > 5 ? ".*" : "").append(java.util.regex.Pattern.quote(part));
        return have.matches(re.toString());
    }
}
