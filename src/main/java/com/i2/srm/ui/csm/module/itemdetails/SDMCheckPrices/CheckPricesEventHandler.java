package com.i2.srm.ui.csm.module.itemdetails.SDMCheckPrices;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.HTMLResults;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.srm.ui.csm.module.misc.SelectedHTMLResults;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * EventHandler class for check prices components
 */

public class CheckPricesEventHandler extends ExcaliburEventHandler
{
	/**
	 * Constructor
	 * @param component is the ExcaliburComponent object.
	 */
    public CheckPricesEventHandler(ExcaliburComponent component)
	{
		super(component);
	}

    /**
     * To handle the events
     * @param eventStr is event string.
     * @param curStateId is the component state id
     * @param pageRequest is page request
     * @exception ExcaliburException is an eXcalibur Exception.
     * @return ExcaliburComponentModel model
     */
    public com.i2.ui.excalibur.ExcaliburComponentModel handleEvent(java.lang.String eventStr, java.lang.String curStateId, com.i2.webdriver.rwadmin.pages.PageRequest pageRequest) throws com.i2.ui.excalibur.ExcaliburException
    {   
		// create return model
		ExcaliburComponentModel model = null;
		if(DiscoveryConstants.DEBUG)
		{
			CommonFunc.debug("Inside CheckPricesEventHandler.handleEvent curStateId=" + curStateId + " event=" + eventStr);
		}

		try
		{
			// Events aimed at another component only return the saved model and never build a new
			// one. The result may be null.
			if (!super.eventTargetedForThisComponent(pageRequest))
			{
				model = getModel(curStateId, pageRequest);
			}
			else
			{

				// noop reuses the saved model and builds one only when none exists.
				if (eventStr.equalsIgnoreCase("noop"))
				{

					model = getModel(curStateId, pageRequest);
					if (model == null)
						model = doInitModel(curStateId, pageRequest);
				}
				else if (eventStr.equalsIgnoreCase("load"))
				{
					// load always rebuilds the model, replacing any saved one.
					model = doInitModel(curStateId, pageRequest);
				}
				else if (eventStr.equalsIgnoreCase("tabClicked"))
				{
					model = doHandleTabClicked(curStateId, pageRequest);
				}
				else
				{
					if(DiscoveryConstants.DEBUG)
					{
						CommonFunc.debug("returning saved model for curStateId=" + curStateId);
					}
					// Unrecognised events fall back to the saved model, which may be null.
					model = getModel(curStateId, pageRequest);
				}
			}
		}		catch(Exception ex)
		{
			// Every failure, checked or not, leaves this method as an ExcaliburException.
			ex.printStackTrace();
			throw new ExcaliburException(ex, "eXcalibur: "+ex.getMessage());
		}
		return model;
    }

	/**
	 * 
	 * @param model the check prices model
	 * @param pageRequest is page request
	 * @param returnResults is HTMLResults object
	 * @param selectedRows SelectedHTMLResults object selected results
	 * @param curStateId is the component state id
	 * @exception Exception is a general exception
	 */
	private void setSelectedRowsInHTMLResults(
	CheckPricesModel model,com.i2.webdriver.rwadmin.pages.PageRequest pageRequest,
	HTMLResults returnResults,
	SelectedHTMLResults selectedRows,
	String curStateId) throws Exception
	{

		LocaleBuiltin i2Locale= SessionUtils.getI2Locale(
				pageRequest.getServletRequest());

		// mark selected items
		Hashtable selectedRowIds = model.getSelectedRowIdsAndItems();

		// Selection keys have the form page_row. For example, row 5 selected on page 2 is stored
		// as "2_5".
		String[] selectedIndices = pageRequest.getServletRequest().getParameterValues("row_selection");
		ResultsModel resultsModel = ExcaliburUtil.getResultsModel(curStateId, ExcaliburUtil.getParameter(pageRequest, _handler, "invokerComponent"), pageRequest);
		int startNdx = getStartIndex(resultsModel);
		int endNdx = getEndIndex(resultsModel);
		int curPageNo = model.getCurrentPageNumber();
		String selectedRow = null;
        String selectedRowID = null;
		// first -remove any selections on this page in selectedRowIds for selections that have been removed in this updated page
		for (int i = startNdx; i < endNdx ; i++)
		{
			selectedRow = curPageNo+"_"+i;
			if (selectedRow != null && selectedRowIds.containsKey(selectedRow))
			{
				selectedRowIds.remove(selectedRow);
			}
		}
		// now re-add any have specifically been selected
		if (selectedIndices != null)
		{
			for (int i = 0; i < selectedIndices.length;i++)
			{
				String sr = selectedIndices[i];
				// Only values shaped o_<row>_<...> count. For "o_3_X" on page 2, the key is "2_3".
				// A value with no second underscore makes substring throw.
				if (sr.indexOf("o_") == 0)
				{
					sr = sr.substring(2,sr.length());
					selectedRowID = sr.substring(0,sr.indexOf("_"));
					// The row number indexes the model's own item set, not the results model.
					XDItem selectedItem = model.getXDItemSet().getXDItem(Integer.parseInt(selectedRowID));
					selectedRowIds.put(curPageNo+"_"+selectedRowID, selectedItem);
				}
			}
		}

		//Add the selected rows information to the selected table -run through selectedRowIds
		int batchSize  = model.getBatchSize();
		for (Iterator it = selectedRowIds.keySet().iterator(); it.hasNext();)
		{
			selectedRowID =(String) it.next();
			Output.write("Selected Row ID in Result Model is "+selectedRowID);
			int idx = selectedRowID.indexOf("_");
			String pageNo = selectedRowID.substring(0,idx);
			String rowNo = selectedRowID.substring(idx+1, selectedRowID.length());
			Output.write("===========>Selected pageNumber:pageNumber is "+pageNo+":"+rowNo);
			int selrow = Integer.parseInt(pageNo);
			String selectedAbsoluteRow = "";
			// Converts the page-relative row to an absolute row. For page 3, batch size 10 and row
			// 4: (3-1)*10+4 = 24. Page 1 or lower keeps the row as given.
			if(selrow>1)
			{
				selectedAbsoluteRow = String.valueOf((selrow-1)*batchSize+Integer.parseInt(rowNo));
			}
			else
			{
				selectedAbsoluteRow = rowNo;
			}
			Output.write("===========>Selected Absolute row is : "+selectedAbsoluteRow);
			selectedRows.getHTMLResults().addItemNode(i2Locale, selectedAbsoluteRow, (XDItem) selectedRowIds.get(selectedRowID));
			selectedRows.getHTMLResults().setQtyAtRow(selectedAbsoluteRow, "1");
			returnResults.setQtyAtRow(selectedAbsoluteRow, "1");
		}
		// Hide the Select and Qty Columns in the Selected Returns Result Model
	 selectedRows.getHTMLResults().hideSelectedColumn(null);
	 selectedRows.getHTMLResults().hideQuantityColumn(null);
	}

	/**
	 * 
	 * @param curStateId is a component state id.
	 * @param pageRequest is page request
	 * @exception Exception is an general exception.
	 * @return ExcaliburComponentModel model.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest pageRequest) throws Exception
	{
		String invokerComp = ExcaliburUtil.getParameter(pageRequest, _handler, "invokerComponent");
		String invokerPage = ExcaliburUtil.getParameter(pageRequest, _handler, "invokerPage");

		XDItemSet _xdis = ExcaliburUtil.getResultsModel(curStateId, invokerComp, pageRequest).getXDItemSet();

		// ROW_IDS is pipe-separated. A missing parameter concatenates to "null", which gives one
		// token that fails the o_ check, so the array holds one null slot.
		String strRowArray  = pageRequest.getParameter("ROW_IDS");
		StringTokenizer st = new StringTokenizer(strRowArray+"","|");
		int count = st.countTokens();
		SDMItem[] items = new SDMItem[count];
		String rowId = null;
		String objId = null;
		String token = null;
		// tokens not of the form o_<row>_<objId> leave their slot empty
		for (int i = 0; i < count; i++)
		{
			token =  st.nextToken();
			if (token.indexOf("o_") ==0)
			{
				// For "o_4_AB_C", rowId is "4" and objId is "AB_C". Only the first underscore
				// after the prefix splits the two parts.
				token = token.substring(2,token.length());
				int p = token.indexOf("_");
				rowId = token.substring(0,p);
				objId = token.substring(p+1,token.length());
				// getModelManager returns null when the session lookup throws; the SDMItem then
				// gets a null manager.
				items[i] = new SDMItem(getModelManager(pageRequest), pageRequest, _xdis, rowId, objId);
			}
		}

		XDConnection pageConn = UIHelper.getSavedXDConnection(pageRequest);
		String pageToBeLoaded = ExcaliburUtil.getParameter(pageRequest, _handler, "page");
		CheckPricesModel model = new CheckPricesModel(pageConn,items, curStateId, pageToBeLoaded, invokerPage);

		// The model is saved under curStateId so that later noop, tabClicked and other events find it
		// with getModel.
		model.setState(curStateId);
		ExcaliburUtil.setModel(curStateId, _handler.getComponentName(), pageRequest, model);
		// The rows ticked (row_selection) become the selected results of the check price items
		// screen (24), in place of an earlier check's, and PriceResultsPage prices them.
		SelectedHTMLResults selectedRows = new SelectedHTMLResults();
		getModelManager(pageRequest).setSelectedHTMLResults(24, selectedRows);
		setSelectedRowsInHTMLResults(model, pageRequest, selectedRows.getHTMLResults(), selectedRows, curStateId);
		return model;
	}

	/**
	 * To get the check prices model of specific state id.
	 * @param curStateId is component state id.
	 * @param pageRequest is a page request
	 * @exception ExcaliburException is eXcalibur Exception
	 * @exception XDException Where conditions for ex execute query occurs.
	 * @return CheckPricesModel object
	 */
	private CheckPricesModel getModel(String curStateId, PageRequest pageRequest) throws ExcaliburException,XDException
	{
		// get the CheckPricesModel from the cache
		CheckPricesModel model = (CheckPricesModel)ExcaliburUtil.getModel(curStateId, _handler.getComponentName(), pageRequest);
		// SEE IF WE CAN PULL THE MODEL FROM THE SESSION
		if (model==null)
		{
			// Falls back to the component's session-level model, which is not tied to this state
			// id.
			model= (CheckPricesModel)ExcaliburUtil.getModel(_handler.getComponentName(), pageRequest);
			if(DiscoveryConstants.DEBUG)
			{
				// This is logged whenever the state lookup misses, even if the session fallback
				// then succeeds.
				CommonFunc.debug("Could not get CheckPricesModel for state="+curStateId);
			}
			if ((model !=  null) )
			{
				if(DiscoveryConstants.DEBUG)
				{
					CommonFunc.debug("Retrieved CheckPricesModel from the session");
				}
			}
		}
		return model;
	}

	/**
	 * To get the ModelManager from the session
	 * @param req PageRequest object
	 * @return ModelManager 
	 */
	private ModelManager getModelManager(PageRequest req)
	{
		// Any lookup exception is printed and swallowed, and the method returns null.
		HttpServletRequest httpReq = req.getServletRequest();
		ModelManager mm = null;
		try
		{
			mm = SessionUtils.getModelManager(httpReq);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return mm;
	}

	/**
	 * 
	 * @param eventName is event name to be handle
	 * @param curStateId is component state id
	 * @param pageReq is a page request
	 * @exception Exception is general exception
	 * @return boolean true or false.
	 */
	public boolean handlRedirectEvents(String eventName, String curStateId, PageRequest pageReq) throws Exception
	{
		// Always returns false, so no event is treated as a redirect here.
		return false;
	}

	/**
	 * To handle the event tab is clicked.
	 * @param curStateId is component state id.
	 * @param pageRequest is page request
	 * @exception Exception is a general exception
	 * @return CheckPricesModel object
	 */
	public CheckPricesModel doHandleTabClicked(String curStateId, PageRequest pageRequest) throws Exception
	{
		// get the CheckPricesModel from the cache
		CheckPricesModel model = getModel(curStateId, pageRequest);
         // Builds and saves a model only when neither the state cache nor the session holds one.
         if(model==null)
         {
          model =(CheckPricesModel) doInitModel(curStateId,pageRequest);
          }
		
		return model;
	}

	/**
	 * To get the index of the last row in the current batch.
	 * @param model the ResultsModel object
	 * @exception Exception is a general exception
	 * @return is a int value endIndex
	 */
	protected int getEndIndex(ResultsModel model)throws Exception
	{
		int endIndex = 0;
		int rowCount = model.getXDItemSet().getNumberOfRows();
		int batchSize = model.getBatchSize();
		int totalRows = model.getCount();
		// Exclusive end index, clamped to the total count. For a start of 20, batch 10 and total
		// 25, the end is 25.
		endIndex = model.getRelativeStartingIndex()+batchSize;
		if (endIndex > totalRows) endIndex = totalRows;
		if (endIndex < 0) endIndex = 0;
		return endIndex;
	}

	/**
	 * To get the index of the first row in the current batch.
	 * @param model the ResultsModel object
	 * @exception Exception is a general exception
	 * @return integer value start index
	 */
	protected int getStartIndex(ResultsModel model)throws Exception
	{
		int startIndex = 0;
		startIndex = model.getRelativeStartingIndex();
		// A negative relative start is treated as 0.
		if (startIndex < 0) startIndex = 0;
		return startIndex;
	}
}
