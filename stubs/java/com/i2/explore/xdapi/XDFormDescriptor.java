// Stand-in for the catalog server's client API: the declaration of a form (its name, type and the
// property paths it shows).
package com.i2.explore.xdapi;

import java.util.List;

public class XDFormDescriptor implements XDName {
    final XDClass owner;
    private final String name;
    private final String label;
    final XDFormTypeENC type;
    final List<String> paths;

    XDFormDescriptor(XDClass owner, String name, String label, XDFormTypeENC type, List<String> paths) {
        this.owner = owner;
        this.name = name;
        this.label = label;
        this.type = type;
        this.paths = paths;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getOwningXDClassDBName() {
        return owner.getDBName();
    }
}
