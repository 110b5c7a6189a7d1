// Stand-in for the catalog server's client API: a property of a catalog class as the schema declares it.
package com.i2.explore.xdapi;

public class XDProperty {
    /** The system column of an object's number of notes. */
    static final String NOTE_COUNT = "S_ROT_NOTE_COUNT";
    String dbName;
    String label;
    XDDataTypeENC type;
    XDClass owner;
    String pointedClassName;
    boolean primaryKey;
    boolean required;
    boolean hidden;
    boolean hiddenFromDisplay;
    int storageLength = 255;
    String defaultValue;
    String[] validValues;
    XDUOM uom;
    /** A link property: LINKCLASS.BACKPTR.PTR, the objects that link objects pointing here point at. */
    String[] via;

    XDProperty(String dbName, String label, XDDataTypeENC type, XDClass owner) {
        this.dbName = dbName;
        this.label = label;
        this.type = type;
        this.owner = owner;
    }

    XDProperty(XDProperty p) {
        this(p.dbName, p.label, p.type, p.owner);
        pointedClassName = p.pointedClassName;
        primaryKey = p.primaryKey;
        required = p.required;
        hidden = p.hidden;
        storageLength = p.storageLength;
        defaultValue = p.defaultValue;
        validValues = p.validValues;
        uom = p.uom;
        via = p.via;
    }

    public String getDBName() {
        return dbName;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return label;
    }

    public String getHelpURL() {
        return null;
    }

    public XDDataTypeENC getDisplayType() {
        return type;
    }

    public int getDisplayLength() {
        return Math.min(storageLength, 40);
    }

    public int getStorageLength() {
        return storageLength;
    }

    public int getSuggestedVisibleRows() {
        return 1;
    }

    public String getDefaultStringValue() {
        return defaultValue;
    }

    public XDClass getOwningXDClass() {
        return owner;
    }

    public XDClass getBaseXDClass() {
        return owner;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isRecommended() {
        return false;
    }

    public boolean isSystem() {
        return dbName.equals(NOTE_COUNT);
    }

    public boolean isPicture() {
        return false;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isHiddenFromDisplay() {
        return hidden || hiddenFromDisplay;
    }

    public void setHiddenFromDisplay(boolean value) {
        hiddenFromDisplay = value;
    }

    public boolean isPointer() {
        return type == XDDataTypeENC.POINTER;
    }

    public XDClass getPointedAtXDClass() {
        return pointedClassName == null ? null : owner.server.getXDClass(pointedClassName);
    }

    /** The key properties of the class a pointer points at; null for other properties. */
    public XDProperty[] getPrimaryKeys() {
        if (!isPointer())
            return null;
        java.util.List<XDProperty> keys = new java.util.ArrayList<XDProperty>();
        for (XDProperty p : getPointedAtXDClass().allProperties())
            if (p.primaryKey)
                keys.add(p);
        return keys.toArray(new XDProperty[0]);
    }

    public XDProperty[] getPointedPrimaryKeys() {
        return getPrimaryKeys();
    }

    public XDProperty getPointedPrimaryKeyByDBName(String name) {
        return null;
    }

    public boolean isPointedPrimaryKey() {
        return false;
    }

    public boolean isUnderPointer() {
        return false;
    }

    public XDProperty getPointerXDProperty() {
        return null;
    }

    public XDProperty getTopPointerXDProperty() {
        return null;
    }

    public XDVVTypeENC getValidValueType() {
        return validValues != null ? XDVVTypeENC.ENUM : null;
    }

    /** The valid values the schema lists for the property (values=A|B); null when it lists none. */
    public String[] getValidValues() {
        return validValues;
    }

    public XDUOM getDisplayXDUOM() {
        return uom;
    }

    public XDUOM[] getXDUOMs() {
        return uom == null ? new XDUOM[0] : new XDUOM[] { uom };
    }

    public XDUnitDisplayPositionENC getUnitDisplayPosition() {
        return XDUnitDisplayPositionENC.AFTER;
    }

    public String toString() {
        return dbName;
    }
}
