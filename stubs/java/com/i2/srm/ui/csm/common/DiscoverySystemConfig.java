// Stand-in for the base product's system configuration: form aliases (<formAlias alias=".." form=".."
// [class=".."]> of discovery.xml, a form name per alias, optionally per class) and the search
// configurations (<searchConfig> entries, see Configuration).
package com.i2.srm.ui.csm.common;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class DiscoverySystemConfig {
    private final XDConnection connection;

    public DiscoverySystemConfig(XDConnection connection) {
        this.connection = connection;
    }

    public boolean isAvailable() {
        return true;
    }

    /** The form the alias names on that class (a class-specific entry first); null when none. */
    public XDForm getXDFormByAlias(String alias, XDClass cls, boolean a, boolean b, boolean c) throws XDException {
        if (cls == null)
            return null;
        String form = null;
        for (Element e : Discovery.all("formAlias"))
            if (e.getAttribute("alias").equals(alias) && (form == null || e.getAttribute("class").equals(cls.getDBName())))
                if (e.getAttribute("class").length() == 0 || cls.isSubclassOf(connection.getXDClassByDBName(e.getAttribute("class"))))
                    form = e.getAttribute("form");
        return form == null ? null : cls.getXDFormByName(form);
    }

    public XDForm getXDFormByAlias(String alias, String classKey, boolean a, boolean b, boolean c) throws XDException {
        return getXDFormByAlias(alias, new DiscoveryClasses().getXDClass(connection, classKey), a, b, c);
    }

    /** The smart (keyword) search configurations, in discovery.xml order. */
    public ArrayList getSmartConfigs() {
        return configs(true);
    }

    /** The advanced (parametric) search configurations, in discovery.xml order. */
    public ArrayList getAdvanceConfigs() {
        return configs(false);
    }

    private ArrayList configs(boolean smart) {
        ArrayList list = new ArrayList();
        for (Element e : Discovery.all("searchConfig"))
            if (new Configuration(e).isSmart() == smart)
                list.add(new Configuration(e));
        return list;
    }

    /** The configuration of that object id; null when none has it. */
    public Configuration getConfigurationForOBJ_ID(String objId) {
        Element e = Discovery.find("searchConfig", "id", objId);
        return e == null ? null : new Configuration(e);
    }
}
