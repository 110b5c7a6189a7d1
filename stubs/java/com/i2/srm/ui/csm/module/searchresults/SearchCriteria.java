// Stand-in for the base product: the value entered for one field of a search.
package com.i2.srm.ui.csm.module.searchresults;

public class SearchCriteria {
    public String _value;

    public SearchCriteria(String value) {
        _value = value;
    }
}
