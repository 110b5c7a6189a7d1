// Stand-in for the base product's category tabs of a results list: the subclasses of the class the
// search starts from, one of which may be active.
package com.i2.srm.ui.csm.module.misc;

import com.i2.explore.xdapi.XDClass;

public class CategoryListManager {
    private final ModelManager modelManager;
    private int active = -1;

    public CategoryListManager(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    /** The categories' class names (labels), in schema order. */
    public String[] getCategoryNames() {
        XDClass[] classes = modelManager.getStartingXDClass().getChildXDClasses();
        String[] names = new String[classes.length];
        for (int i = 0; i < classes.length; i++)
            names[i] = classes[i].getName();
        return names;
    }

    public void setActiveCategoryIndex(int index) {
        active = index;
    }

    public int getActiveCategoryIndex() {
        return active;
    }

    /** The name of the active category; null when none is active. */
    public String getActiveCategoryName() {
        String[] names = getCategoryNames();
        return active >= 0 && active < names.length ? names[active] : null;
    }
}
