// Stand-in for the catalog server's client API: one row of an item set, the object it shows seen
// through the set's form. Changes are kept until executeEdit writes them to the catalog.
package com.i2.explore.xdapi;

import java.util.LinkedHashMap;
import java.util.Map;

public class XDItem extends XDObject implements XDDump {
    final XDForm form;
    final XDObject stored;
    final Map<XDFormProperty, Object> changes = new LinkedHashMap<XDFormProperty, Object>();
    XDEditOperationENC operation = XDEditOperationENC.NOOP;
    XDEditStatusENC status = XDEditStatusENC.NOT_EDITED;
    XDException error;

    /** A row showing a stored object, or a new row when stored is null. */
    XDItem(XDForm form, XDObject stored) {
        super(stored == null ? null : stored.objectID, stored == null ? form.getOwningXDClass() : stored.cls,
                stored == null ? new LinkedHashMap<String, Object>() : stored.values,
                stored == null ? new java.util.ArrayList<XDNote>() : stored.notes);
        this.form = form;
        this.stored = stored;
    }

    public XDForm getXDForm() {
        return form;
    }

    public int getNumberOfColumns() {
        return form.expanded().size();
    }

    public XDFormProperty getXDFormProperty(int column) {
        return form.expanded().get(column);
    }

    public int getColumnID(XDFormProperty p) {
        return form.columnID(p);
    }

    XDFormProperty column(XDFormProperty p) {
        return form.column(p);
    }

    Object value(XDFormProperty p) {
        p = column(p);
        if (changes.containsKey(p))
            return changes.get(p);
        if (p.pointer != null && changes.containsKey(p.pointer)) {
            Object target = changes.get(p.pointer);
            return target instanceof XDObject ? ((XDObject) target).values.get(p.dbName) : null;
        }
        return p.read(this);
    }

    public String getStringValue(XDFormProperty p) throws XDException {
        return XDFormProperty.text(value(p));
    }

    public String getStringValue(int column) throws XDException {
        return getStringValue(getXDFormProperty(column));
    }

    public XDObject getPointerValue(XDFormProperty p) throws XDException {
        Object v = value(p);
        return v instanceof XDObject ? (XDObject) v : null;
    }

    /**
     * Sets a value. On a pointer the text is the object id of the new target (other text empties
     * it); on a key reached through a pointer it moves the pointer to the object with that key.
     */
    public void setStringValue(XDFormProperty p, String text) throws XDException {
        p = column(p);
        if (p.isPointer()) {
            changes.put(p, cls.server.getXDObject(text));
        } else if (p.pointer != null && p.primaryKey) {
            XDClass target = p.pointer.getPointedAtXDClass();
            XDObject found = null;
            for (XDObject o : cls.server.objectsOf(target))
                if (text != null && text.equals(o.values.get(p.dbName)))
                    found = o;
            if (found == null)
                throw new XDException("no " + target.getDBName() + " with " + p.dbName + " = " + text);
            changes.put(p.pointer, found);
        } else {
            changes.put(p, text);
        }
    }

    public void setStringValue(int column, String text) throws XDException {
        setStringValue(getXDFormProperty(column), text);
    }

    public void setPointerValue(XDFormProperty p, XDObject target) throws XDException {
        changes.put(column(p), target == null ? null : cls.server.getXDObject(target.getObjectID()));
    }

    /** Writes the changes of this row to the catalog; a row of a stored object is modified. */
    public boolean executeEdit() throws XDException {
        return edit(stored == null ? XDEditOperationENC.INSERT : XDEditOperationENC.MODIFY);
    }

    boolean edit(XDEditOperationENC op) {
        try {
            XDServer server = cls.server;
            if (op == XDEditOperationENC.INSERTORMODIFY)
                op = findByKey() != null ? XDEditOperationENC.MODIFY : XDEditOperationENC.INSERT;
            if (op == XDEditOperationENC.NOOP)
                return true;
            if (op == XDEditOperationENC.DELETE) {
                server.remove(stored);
            } else if (op == XDEditOperationENC.INSERT) {
                Map<String, Object> v = new LinkedHashMap<String, Object>();
                apply(v);
                for (XDProperty p : cls.allProperties())
                    if (p.required && v.get(p.dbName) == null)
                        throw new XDException("required property " + p.dbName + " is not set");
                XDObject o = server.store(cls, v);
                objectID = o.objectID;
                values = o.values;
                notes = o.notes;
            } else {
                XDObject target = stored != null ? stored : findByKey();
                apply(target.values);
                values = target.values;
                objectID = target.objectID;
            }
            changes.clear();
            status = XDEditStatusENC.SUCCEEDED;
            return true;
        } catch (XDException e) {
            error = e;
            status = XDEditStatusENC.FAILED;
            return false;
        }
    }

    private void apply(Map<String, Object> v) {
        for (Map.Entry<XDFormProperty, Object> e : changes.entrySet())
            if (e.getKey().pointer == null)
                v.put(e.getKey().dbName, e.getValue());
    }

    /** The stored object of the class whose key values equal this row's. */
    private XDObject findByKey() {
        Map<String, Object> v = new LinkedHashMap<String, Object>(values);
        apply(v);
        for (XDObject o : cls.server.objectsOf(cls)) {
            boolean same = false;
            for (XDProperty p : cls.allProperties())
                if (p.primaryKey) {
                    same = v.get(p.dbName) != null && String.valueOf(v.get(p.dbName)).equalsIgnoreCase(String.valueOf(o.values.get(p.dbName)));
                    if (!same)
                        break;
                }
            if (same)
                return o;
        }
        return null;
    }

    public XDEditStatusENC getEditStatus() {
        return status;
    }

    public XDException getEditXDException() {
        return error;
    }

    public String getEditMessage() {
        return error == null ? null : error.getMessage();
    }

    public String dump() {
        StringBuilder sb = new StringBuilder(objectID + " " + cls.getDBName() + " {");
        for (XDFormProperty p : form.expanded())
            sb.append(' ').append(p.getUniqueIdentificationString()).append('=').append(XDFormProperty.text(value(p))).append(';');
        return sb.append(" }").toString();
    }
}
