/*
 * Routes multiple-item-selector events by name. "doJumpToNextItem", the three sort events,
 * "search" and "init" are handled here against the saved ResultsModel, and all other events go to
 * the parent handler. Paging depends on two request parameters. BATCH_SIZE sets the model's batch
 * size, or the session value on init. DESTINATION_ITEM_NUMBER, clamped to at least 1, selects the
 * item set's page and the model's current page number.
 */
package com.i2.srm.ui.csm.module.itemSelector;

import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.srm.ui.csm.module.edit.MultipleItemSelectorEventHandler;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class CESMultipleItemSelectorEventHandler extends MultipleItemSelectorEventHandler {

	public CESMultipleItemSelectorEventHandler(CESMultipleItemSelectorComponent comp) {
		super(comp);
	}

	/**
	 * Event names must match exactly. Jump, init and parent results are cast to ResultsModel, so
	 * another model type fails with a ClassCastException that is wrapped below.
	 */
	public ExcaliburComponentModel handleEvent(String event, String id, PageRequest req)
			throws ExcaliburException {

		ExcaliburComponentModel model =null; 
		try {

			if (event.equals("doJumpToNextItem")) {

				model = (ResultsModel) doJumpToNextItem(id, req);
			} 
			else if (event.equals("dscsort")
					|| event.equals("ascsort")
					|| event.equals("nosort")) {
				model = doSort(id, req, event);
			} else if (event.equals("search")) {
				model = doSearch(id, req);
			} else if (event.equals("init")) {
				model = (ResultsModel) doInitModel(id, req);
			} else {
				// Hand Off to super class
				model = (ResultsModel) super.handleEvent(event, id, req);
			}

		} catch (Exception e) {
			// Any exception, including an ExcaliburException from the parent or a
			// NumberFormatException from a bad number parameter, is printed and rewrapped with an
			// "eXcalibur: " prefix.
			e.printStackTrace();
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
		return model;

	}
	
	
	/**
	 * Applies a batch size from the request, then searches.
	 * 
	 * @param id
	 * @param req
	 * @return
	 * @throws Exception
	 */
	public ResultsModel doSearch(String id,PageRequest req) throws Exception {
		if (Output.Debug)  {
	            Output.writeWithSessionId(req, "Start CESMultipleItemSelectorEventHandler->doSearch()", 5);
		}
		// A new batch size is applied to the saved model before delegating to the parent search. A
		// non-numeric value throws before the search starts.
		ResultsModel results = getSavedModel(id, req);
		// search action could set a new batch size
		String newBatchSizeString = ExcaliburUtil.getParameter(req, _handler, "BATCH_SIZE");
		if (newBatchSizeString != null) {
			int newBatchSize = Integer.parseInt(newBatchSizeString);
			results.setBatchSize(newBatchSize);
		}
		
		return super.doSearch(id, req);
	}

    public ExcaliburComponentModel doInitModel(String id, PageRequest req)
            throws Exception {
        if (Output.Debug)  {
            Output.writeWithSessionId(req, "Start doInitModel->", 5);
    	}
        // The raw string is stored without parsing, and an absent parameter leaves the session
        // value as it was.
        String savedValue = ExcaliburUtil.getParameter(req, _handler, "BATCH_SIZE");
        // A batch size set on the request is kept in the session.
        if (savedValue != null) {
            req.setSessionAttribute("ResultsBatchSize", savedValue);
        }
        
        return super.doInitModel(id, req);
    }
	
    
	/**
	 * Sort the result set
	 * 
	 * @param batchID
	 * @param req
	 * @param event
	 * @return
	 * @exception Exception
	 */
	public ResultsModel doSort(String batchID, PageRequest req, String event) throws Exception {

		if (Output.Debug) {
            Output.writeWithSessionId(req, "Start CESMultipleItemSelectorEventHandler->doSort()", 5);
        }
        long startTime = System.currentTimeMillis();

        ResultsModel results = getSavedModel(batchID, req);
		XDItemSet items = results.getXDItemSet();
		// The direction defaults to ascending, which covers "ascsort". "dscsort" switches it to
		// descending and "nosort" hands mergeFormInput a null direction.
		XDSortDirectionENC sortDirection = XDSortDirectionENC.ASCENDING;

		if (event.equals("dscsort")) {
			sortDirection = XDSortDirectionENC.DESCENDING;
		}
		if (event.equals("nosort"))
			sortDirection = null;

		// Merge the selected sort column and direction from the form.
		mergeFormInput(batchID, results, 
		        ExcaliburUtil.getParameter(req, _handler, "SELECTED_COLUMN_ALIAS"), sortDirection, req);

		// The merged sort is executed first, so the page positioning below works on the re-sorted
		// query.
		executeQuery(results);

		long totalTime = System.currentTimeMillis() - startTime;

		if (Output.Debug) {
            Output.writeWithSessionId(req, "End CESMultipleItemSelectorEventHandler->doSort(): Total Time: " + totalTime + " milliseconds", 5);
        }
        int relativeStartingItemIndex = results.getRelativeStartingIndex();
		int batchSize = results.getBatchSize();

		String newItemNumberString = ExcaliburUtil.getParameter(req, _handler,
				"DESTINATION_ITEM_NUMBER");
		int newItemNumber = 0;
		if (newItemNumberString != null) {
			newItemNumber = Integer.parseInt(newItemNumberString);
		}
		// An absent or non-positive destination is treated as item 1.
		if (newItemNumber < 1)
			newItemNumber = 1;
		System.out
				.println("in CESMultipleItemSelectorEventHandler::dojumptoNextItem looking for item starting from :"
						+ newItemNumberString);

		// After positioning, the item set's relative start index overwrites the one read from the
		// model earlier.
		items.getPageStartingAtItem(newItemNumber);
		relativeStartingItemIndex = items.getRelativeStartingItemIndex();
		results.setRelativeStartingIndex(relativeStartingItemIndex);

		int absoluteStartingItemIndex = newItemNumber;

		// The page number is 1-based. With batchSize 25, item 1 gives (0 / 25) + 1 = 1 and item 51
		// gives (50 / 25) + 1 = 3.
		int newPageNo = ((absoluteStartingItemIndex - 1) / batchSize) + 1;

		results.setCurrentPageNumber(newPageNo);

		return results;
	}
  public ExcaliburComponentModel doJumpToNextItem(String id,
			PageRequest req) throws Exception {
		ResultsModel results = getSavedModel(id, req);
		System.out
				.println("in CESMultipleItemSelectorEventHandler::dojumptoNextItem");
		XDItemSet items = results.getXDItemSet();

		String savedValue = ExcaliburUtil.getParameter(req, _handler,
				"BATCH_SIZE");
		// A batch size set on the request replaces the model's batch size.
		if (savedValue != null) {
			results.setBatchSize(Integer.parseInt(savedValue));
		}
		int batchSize = results.getBatchSize();
		System.out
				.println("in CESMultipleItemSelectorEventHandler::dojumptoNextItem batchsize is  :"
						+ String.valueOf(batchSize));
		int absoluteStartingItemNumber = 0;

		String newItemNumberString = ExcaliburUtil.getParameter(req, _handler,
				"DESTINATION_ITEM_NUMBER");

		if (newItemNumberString != null) {
			absoluteStartingItemNumber = Integer
					.parseInt(newItemNumberString);
		}

		System.out
				.println("in CESMultipleItemSelectorEventHandler::dojumptoNextItem looking for item starting from :"
						+ newItemNumberString);

		if (absoluteStartingItemNumber < 1)
			absoluteStartingItemNumber = 1;

		// The model's batch size is pushed into the item set before fetching, so page boundaries
		// match the page number below. For example, item 12 with batch size 4 gives (11 / 4) + 1 =
		// 3.
		items.setBatchSize(batchSize);
		items.getPageStartingAtItem(absoluteStartingItemNumber);

		int newPageNo = ((absoluteStartingItemNumber - 1) / batchSize) + 1;

		results.setCurrentPageNumber(newPageNo);
		return results;
	}
}
