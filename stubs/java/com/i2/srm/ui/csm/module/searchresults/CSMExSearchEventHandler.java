// Stand-in for the base product's search event handler. It starts a page's model from the first
// configuration of the session's search type (ITEM at first) and answers SEARCH_TYPE_CHANGE (the
// configuration picked in the search-for list, SEARCH_FORM_OBJID); other events are the subclass's
// (handleEvent answers null for them).
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.xdapi.XDException;
import com.i2.srm.ui.csm.common.DropDownItem;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;

public abstract class CSMExSearchEventHandler extends ExcaliburEventHandler {
    protected ModelManager modelManager;
    protected SearchResultsData srData;
    protected CSMExSearchModel searchModel;

    public CSMExSearchEventHandler(ExcaliburComponent handler, ModelManager mm) {
        super(handler);
        modelManager = mm;
        srData = mm.getSearchResultsData();
    }

    public ExcaliburComponentModel handleEvent(String event, String stateId, PageRequest request) throws ExcaliburException {
        try {
            if (ExcaliburUtil.getModel(stateId, _handler.getComponentName(), request) == null)
                ExcaliburUtil.setModel(stateId, _handler.getComponentName(), request, doInitModel(stateId, request));
            if (event.equals("SEARCH_TYPE_CHANGE"))
                return doContentTypeChange(stateId, request);
            return null;
        } catch (ExcaliburException e) {
            throw e;
        } catch (Exception e) {
            throw new ExcaliburException(e, e.toString());
        }
    }

    public ExcaliburComponentModel doInitModel(String stateId, PageRequest request) throws Exception {
        String searchType = (String) request.getSessionAttribute("CSM_SEARCH_TYPE_FILTER_KEY");
        if (searchType == null)
            request.setSessionAttribute("CSM_SEARCH_TYPE_FILTER_KEY", searchType = "ITEM");
        SearchPreference pref = srData.getFindPageSearchPref();
        if (pref.getAdvFormId() == null) {
            pref.setAdvFormId(first(CSMExSearchHelper.getSearchTypeList(modelManager, null, searchType, false, null)));
            pref.setSimpleFormId(first(CSMExSearchHelper.getSearchTypeList(modelManager, null, searchType, true, null)));
        }
        searchModel = new CSMExSearchModel(modelManager.getConnection(), _handler.getComponentName(),
                request.getParameter("page"), srData);
        searchModel.setCurrentSearchPreference(pref);
        searchModel.setIsAdvancedMode(pref.getIsAdvanced());
        searchModel.setPreviouSearchType(searchType);
        String formId = pref.getIsAdvanced() ? pref.getAdvFormId() : pref.getSimpleFormId();
        searchModel.setCurrentFormId(formId);
        performContentTypeChange(request, formId);
        return searchModel;
    }

    private static String first(ArrayList items) {
        return items.isEmpty() ? null : ((DropDownItem) items.get(0)).getValue();
    }

    /** The configuration picked in the search-for list (SEARCH_FORM_OBJID) becomes the page's. */
    protected CSMExSearchModel doContentTypeChange(String stateId, PageRequest request) throws Exception {
        searchModel = getModel(stateId, request);
        String formOID = request.getParameter("SEARCH_FORM_OBJID");
        searchModel.setCurrentFormId(formOID);
        performContentTypeChange(request, formOID);
        return searchModel;
    }

    protected CSMExSearchModel getModel(String stateId, PageRequest request) throws ExcaliburException, XDException {
        return (CSMExSearchModel) ExcaliburUtil.getModel(stateId, _handler.getComponentName(), request);
    }

    /** Makes the configuration of that form object id the one of the preference and the search form. */
    protected abstract void performContentTypeChange(PageRequest request, String formOID) throws Exception;
}
