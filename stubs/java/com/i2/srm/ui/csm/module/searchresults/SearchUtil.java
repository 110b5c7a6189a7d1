// Stand-in for the base product's search helpers: the configuration a preference selects, and the
// searchable-field configurations of a content type.
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.srm.ui.csm.common.Configuration;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.module.misc.ModelManager;

import java.util.ArrayList;

public class SearchUtil {
    /**
     * The smart (smartMode) or advanced configuration the preference selects: the one of the
     * selected configuration name, else the one of the mode's form object id; null when none.
     */
    public static Configuration getConfiguration(ModelManager mm, boolean smartMode, SearchPreference pref) {
        DiscoverySystemConfig dsc = mm.getDiscoverySystemConfigurations();
        ArrayList configs = smartMode ? dsc.getSmartConfigs() : dsc.getAdvanceConfigs();
        String name = smartMode ? pref.getSelectedSmartConfigName() : pref.getSelectedConfigName();
        String id = smartMode ? pref.getSimpleFormId() : pref.getAdvFormId();
        for (int i = 0; i < configs.size(); i++)
            if (((Configuration) configs.get(i)).getConfigName().equals(name))
                return (Configuration) configs.get(i);
        for (int i = 0; i < configs.size(); i++)
            if (((Configuration) configs.get(i)).getStringObjID().equals(id))
                return (Configuration) configs.get(i);
        return null;
    }

    /**
     * The advanced configurations of that content and source type whose search form the class has,
     * as {form name, label} pairs, each name once.
     */
    public static ArrayList getUniqueXDFormDescriptorsForContentType(ModelManager mm, XDClass cls, String sourceType,
            String contentType) throws XDException {
        ArrayList list = new ArrayList();
        ArrayList names = new ArrayList();
        ArrayList configs = mm.getDiscoverySystemConfigurations().getAdvanceConfigs();
        for (int i = 0; i < configs.size(); i++) {
            Configuration c = (Configuration) configs.get(i);
            if (c.getContentType().equals(contentType) && c.getSourceType().equals(sourceType)
                    && !names.contains(c.getConfigName()) && cls.getXDFormByName(c.getConfigName()) != null) {
                names.add(c.getConfigName());
                list.add(new String[] { c.getConfigName(), c.getConfigLabel() });
            }
        }
        return list;
    }
}
