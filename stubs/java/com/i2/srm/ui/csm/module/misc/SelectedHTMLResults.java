// Stand-in for the base product: the rows selected on a screen, as a results grid.
package com.i2.srm.ui.csm.module.misc;

public class SelectedHTMLResults {
    private final HTMLResults results = new HTMLResults();

    public HTMLResults getHTMLResults() {
        return results;
    }
}
