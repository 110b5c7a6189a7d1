// Stand-in for the page framework: the event handler of a results list. Its model is the item set of
// a form's query shown a page at a time: "init" and "search" run the query (the component's form,
// settings CLS_DBNAME and FORM_NAME, with the s_<field id> criteria of the request); other events
// show the state's saved model. The batch size is the session's ResultsBatchSize, else the BATCH_SIZE
// setting, else 10.
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class ResultsEventHandler extends ExcaliburEventHandler {
    public ResultsEventHandler(ExcaliburComponent component) {
        super(component);
    }

    public ExcaliburComponentModel handleEvent(String event, String stateId, PageRequest request) throws ExcaliburException {
        try {
            if (event.equals("init"))
                return doInitModel(stateId, request);
            if (event.equals("search"))
                return doSearch(stateId, request);
            ResultsModel saved = getSavedModel(stateId, request);
            return saved != null ? saved : doInitModel(stateId, request);
        } catch (ExcaliburException e) {
            throw e;
        } catch (Exception e) {
            throw new ExcaliburException(e, _handler.getComponentName() + ": " + e);
        }
    }

    public ExcaliburComponentModel doInitModel(String stateId, PageRequest request) throws Exception {
        return setupTheModel(stateId, request, getXDItemSet(request), null);
    }

    /** A new search, shown in pages of the saved model's batch size. */
    public ResultsModel doSearch(String stateId, PageRequest request) throws Exception {
        ResultsModel saved = getSavedModel(stateId, request);
        ResultsModel model = setupTheModel(stateId, request, getXDItemSet(request), null);
        if (saved != null) {
            model.setBatchSize(saved.getBatchSize());
            firstPage(model);
        }
        return model;
    }

    public ResultsModel getSavedModel(String stateId, PageRequest request) throws Exception {
        return (ResultsModel) ExcaliburUtil.getModel(stateId, _handler.getComponentName(), request);
    }

    /** The query of the component's form with the request's criteria, run. */
    public XDItemSet getXDItemSet(PageRequest request) throws Exception {
        ExcaliburConfigData config = ((DefaultExcaliburComponent) _handler).getConfigDataSource();
        XDForm form = UIHelper.getSavedXDConnection(request).getXDClassByDBName(config.getStringValue("CLS_DBNAME"))
                .getXDFormByName(config.getStringValue("FORM_NAME"));
        for (XDFormProperty p : form.getExpandedXDFormProperties(true))
            if (!p.isPointer())
                p.setStringValue(request.getParameter("s_" + p.getUniqueIdentificationString()));
        XDItemSet set = form.getXDItemSet();
        set.executeQuery();
        return set;
    }

    protected int getBatchSize(PageRequest request) {
        String size = (String) request.getSessionAttribute("ResultsBatchSize");
        if (size == null)
            size = ((DefaultExcaliburComponent) _handler).getConfigDataSource().getStringValue("BATCH_SIZE");
        return size == null ? 10 : Integer.parseInt(size);
    }

    /** A model of the item set on its first page, sorted by the column of that alias if one is given, kept for the state. */
    public ResultsModel setupTheModel(String stateId, PageRequest request, XDItemSet set, String sortColumnAlias) throws Exception {
        ResultsModel model = new ResultsModel(UIHelper.getSavedXDConnection(request), set, _handler.getComponentName(),
                request.getParameter("page"), null, null, false);
        model.setBatchSize(getBatchSize(request));
        if (sortColumnAlias != null) {
            mergeFormInput(stateId, model, sortColumnAlias, XDSortDirectionENC.ASCENDING, request);
            executeQuery(model);
        }
        firstPage(model);
        ExcaliburUtil.setModel(stateId, _handler.getComponentName(), request, model);
        return model;
    }

    private void firstPage(ResultsModel model) throws Exception {
        model.getXDItemSet().setBatchSize(model.getBatchSize());
        model.getXDItemSet().getPageStartingAtItem(1);
        model.setRelativeStartingIndex(0);
        model.setCurrentPageNumber(1);
    }

    /** Sorts the model's form by the column of that alias only (in no order for a null direction). */
    public void mergeFormInput(String stateId, ResultsModel model, String columnAlias, XDSortDirectionENC direction,
            PageRequest request) throws Exception {
        XDForm form = model.getXDItemSet().getXDForm();
        for (XDFormProperty p : form.getExpandedXDFormProperties(true))
            p.setSortDirection(XDSortDirectionENC.NONE);
        XDFormProperty column = columnAlias == null ? null : form.getXDFormPropertyByUniqueIdentificationString(columnAlias);
        if (column != null)
            column.setSortDirection(direction == null ? XDSortDirectionENC.NONE : direction);
    }

    /** Runs the model's query again, from the first page. */
    public void executeQuery(ResultsModel model) throws Exception {
        model.getXDItemSet().setBatchSize(model.getBatchSize());
        model.getXDItemSet().executeQuery();
        model.setRelativeStartingIndex(0);
        model.setCurrentPageNumber(1);
    }

    /** The rows of the current page: from 0 (getXDItem counts from the page's first row). */
    public int getStartIndex(ResultsModel model) {
        return 0;
    }

    public int getEndIndex(ResultsModel model) {
        return model.getXDItemSet().getNumberOfRows();
    }
}
