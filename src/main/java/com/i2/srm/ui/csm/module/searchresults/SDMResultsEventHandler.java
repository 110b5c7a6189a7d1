/*
 * Handles events fired by a search results component and keeps its saved ResultsModel in step with
 * them. handleEvent sends sort, page-jump, category-tab and form-property events to the methods
 * here and passes any other event to the CSMExResultsEventHandler parent. Most handlers fetch the
 * model saved under the view state id, change its item set, form, batch size or page index, and
 * return it for display. handlRedirectEvents covers "loadwebcompare": doWebCompare gathers the
 * checked rows, stores them as a state attribute and returns the compare page URL to redirect to.
 * setSearchPattern adds approval-status, revision and project-domain criteria to the search form's
 * helper form once the parent has set the pattern.
 */
package com.i2.srm.ui.csm.module.searchresults;

import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectUtil;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDSortDirectionENC;
import com.i2.srm.ui.csm.module.misc.CategoryListManager;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ResultsComponent;
import com.i2.ui.excalibur.ResultsConfigData;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Relies on members inherited from the parent: _handler for reading request parameters,
 * modelManager for the connection and search results data, and srData for category lists and
 * search preferences.
 */
public class SDMResultsEventHandler extends CSMExResultsEventHandler
{
    /**
     * The constructor does not assign this field; it hands the model manager to the parent. The
     * methods here reach the manager through super.modelManager.
     */
    protected ModelManager _mm = null;

    /**
     * Constructs a SDMResultsEventHandler object.
     * @param handler The Excalibur component that service fired.
     * @param mm The model manager in which track model data.
     */
    public SDMResultsEventHandler(ExcaliburComponent handler, ModelManager mm)
    {
        super(handler, mm);
    }

    /**
     * This method is used to route the fired event to the appropriate
     * handler methods. this cannot be used to perform redirects.
     *
     * @param   eventName The name of event.
     * @param   stateId The ID of view state which identifies how a search
                    is displayed.
     * @param   request The PageRequest associated with the fired event.
     * @exception	com.i2.ui.excalibur.ExcaliburException indicates that an
                            unhandled excpetion occurred.
     */

    public ExcaliburComponentModel handleEvent(String eventName, String
            stateId, PageRequest request) throws ExcaliburException
    {
        try
        {            
            Object result = null;

            // Event names are compared case-sensitively. Each cast to ResultsModel throws
            // ClassCastException if a handler returns some other model type, and the catch below
            // wraps that exception like any other.
            if (eventName.equals("getformproperties"))
              result =(ResultsModel)doGetFormProperties(stateId,request);           
            else if (eventName.equals("getCategoryPath"))
              result =(ResultsModel)getCategoryPath(stateId,request);
            else if (eventName.equals("doJumpToNextItem"))
              result = (ResultsModel)doJumpToNextItem(stateId, request);
            else if (eventName.equals("dscsort") || eventName.equals("ascsort")
                    || eventName.equals("nosort"))
              result = doSort(stateId,request,eventName);
            else result =(ResultsModel)super.handleEvent(eventName,stateId,request);
            return (ExcaliburComponentModel)result;
        }
        catch (Exception ex)
        {
            // Every failure is rethrown as a new ExcaliburException with the "eXcalibur: " prefix,
            // including ExcaliburExceptions that the handlers or the parent throw themselves.
            throw new ExcaliburException
                    (ex, "eXcalibur: " + ex.getMessage());
        }
}

  /**
   * Re-runs the saved search sorted on the column named by SELECTED_COLUMN_ALIAS, then moves the
   * model to the page that holds DESTINATION_ITEM_NUMBER.
   */
  public ResultsModel doSort(String stateId, PageRequest
    request, String eventName) throws Exception
 {

    if (Output.Debug)
         Output.writeWithSessionId(request,
        "Start ResultsEventHandler->doSort()", 5);

    long t1 = System.currentTimeMillis();

    ResultsModel model = getSavedModel(stateId, request);
    model.getXDItemSet();

    // The event name decides the sort direction: "dscsort" gives DESCENDING, "ascsort" keeps
    // ASCENDING and "nosort" passes null to mergeFormInput.
    XDSortDirectionENC sortDirection = XDSortDirectionENC.ASCENDING;

    if (eventName.equals("dscsort"))
    {
        sortDirection = XDSortDirectionENC.DESCENDING;
    }
    if(eventName.equals("nosort"))
        sortDirection = null;

    // Set selected column alias and sort criteria value into
    // the XDForm
    mergeFormInput(stateId, model,
            ExcaliburUtil.getParameter(request, _handler,
                               "SELECTED_COLUMN_ALIAS"),sortDirection, request);

    // The query has to run after the column and direction are merged into the form so that the
    // item set fetched next is in the new order. The page positioning below reads this fresh item
    // set.
    executeQuery(model); /// execute here
    XDItemSet xdIS = model.getXDItemSet();
    // These prints go to standard output whatever the value of Output.Debug.
    System.out.println("xdItemSet startitemindexk  "+ xdIS.getRelativeStartingItemIndex());
    System.out.println("xdItemSet count "+ xdIS.getTotalItemCount());
    long t2 = System.currentTimeMillis();
     long elapsedTime = t2 - t1;

    if (Output.Debug)
         Output.writeWithSessionId (request,
               "End ResultsEventHandler->doSort(): " +
               "Total Time: " + elapsedTime + " milliseconds",
               5);

    model.getRelativeStartingIndex();
    // The batch size is read from the model as it stands. Unlike doJumpToNextItem, no BATCH_SIZE
    // parameter is applied here and the item set's batch size is not set.
    int count = model.getBatchSize();


      int destinationItemNumber = 0;

      // Integer.parseInt throws NumberFormatException for a value that is not a number.
      // handleEvent wraps that failure in an ExcaliburException.
      String destination_item_number_str = ExcaliburUtil.getParameter(request, _handler, "DESTINATION_ITEM_NUMBER");

      if (destination_item_number_str != null)
      {
        destinationItemNumber = Integer.parseInt(destination_item_number_str);
      }

      // A missing or non-positive destination becomes item 1, as in doJumpToNextItem.
      if (destinationItemNumber < 1)
      {
        destinationItemNumber = 1;
      }
System.out.println("in SDMResultsEventHandler::dojumptoNextItem looking for item starting from :" + destination_item_number_str);
System.out.println("0");
      // Positions the item set on the page that starts at the destination item. The returned
      // number is only printed; the model takes its new start from getRelativeStartingItemIndex
      // just below.
      int tempItemNumber = xdIS.getPageStartingAtItem(destinationItemNumber);
System.out.println("in SDMResultsEventHandler::dojumptoNextItem looking for item starting from :" + tempItemNumber);

System.out.println("1");

      int newIndex = xdIS.getRelativeStartingItemIndex();
System.out.println("2");
      // Copies the item set's position into the model so that rendering starts from the same item
      // that the item set now points at.
      model.setRelativeStartingIndex(newIndex);
System.out.println("3");
      // Page numbers are 1-based, taken from the 1-based item number and batch size: item 45 with
      // batch size 20 gives (45 - 1) / 20 + 1 = 3, item 40 gives 2. A batch size of 0 makes this
      // division throw ArithmeticException.
      model.setCurrentPageNumber((destinationItemNumber - 1) / count + 1);
System.out.println("4");
return model;

}
 /**
  * Moves the saved model to the page that contains a requested item number, after optionally
  * applying a new batch size. The item set and the page number are both recomputed from that size.
  */
 public ExcaliburComponentModel doJumpToNextItem(String stateId, PageRequest request)
      throws Exception
  {

     ResultsModel model = getSavedModel(stateId, request);
      System.out.println("in SDMResultsEventHandler::dojumptoNextItem");

      XDItemSet xdItemSet = model.getXDItemSet();
      model.getRelativeStartingIndex();

  // See if the batch_size parameter has been passed in
      String batch_size_str = ExcaliburUtil.getParameter(request, _handler, "BATCH_SIZE");

      if (batch_size_str != null)
      {
        // A BATCH_SIZE parameter changes the model's batch size and is also stored, as the raw
        // string, in the user's personalize settings. A non-numeric value makes parseInt throw
        // before either is set.
        model.setBatchSize(Integer.parseInt(batch_size_str));
        //get the personlise instance and set it's batch size
        super.modelManager.getPersonalize().setResultDisplayBatchSize(batch_size_str);
      }
      int count = model.getBatchSize();
      System.out.println("in CESItemSelectorEventHandler::dojumptoNextItem batchsize is  :" + String.valueOf(count));


      int destinationItemNumber = 0;

      String destination_item_number_str = ExcaliburUtil.getParameter(request, _handler, "DESTINATION_ITEM_NUMBER");
  System.out.println("in SDMResultsEventHandler::dojumptoNextItem looking for item starting from :" + destination_item_number_str);

      if (destination_item_number_str != null)
      {
        destinationItemNumber = Integer.parseInt(destination_item_number_str);
      }
      // A missing, zero or negative destination becomes item 1, which lands on page 1.
      if (destinationItemNumber < 1)
      {
        destinationItemNumber = 1;
      }
      // The item set gets the same batch size that the page-number formula uses, so its page
      // boundaries agree with the page number the model reports. For example, batch size 10 and
      // item 25 give page (25 - 1) / 10 + 1 = 3, which starts at item 21.
      xdItemSet.setBatchSize(count);

      xdItemSet.getPageStartingAtItem(destinationItemNumber);

      int newIndex = xdItemSet.getRelativeStartingItemIndex();
      model.setRelativeStartingIndex(newIndex);
      // With a batch size of 0 this division throws ArithmeticException.
      model.setCurrentPageNumber((destinationItemNumber - 1) / count + 1);

      return model;
  }
   /**
    * Makes the category tab named by TAB the active one. It then points the model manager at that
    * category's class and swaps the search form for the form of the same name taken from the
    * CDM_SUPPLEMENTAL_INFO class.
    */
   public ExcaliburComponentModel getCategoryPath(String stateId, PageRequest request)
   throws Exception
   {

    if (Output.Debug)
        System.out.println("\n ***** In SDMResultsEventHandler.java, getCategoryPath");


    // TAB is read straight from the request rather than through ExcaliburUtil.getParameter. When
    // it is absent, the category that is already active is kept.
    String sNumTab = request.getParameter("TAB");

    if (Output.Debug)
        System.out.println(" ***** sNumTab= " + sNumTab);


    CategoryListManager catListMgr = super.srData.getCategoryListMgr();
	  if (sNumTab != null){
		  int iNumTab = Integer.parseInt(sNumTab);
		  catListMgr.setActiveCategoryIndex(iNumTab);
	  }

	  String className = catListMgr.getActiveCategoryName();
	  if (Output.Debug)
	      System.out.println(" ***** className= " + className);
	  super.setCurrentXDClass(className);
	  
    XDBaseConnection xdConn = super.modelManager.getConnection();

     // With no active category name, the class, form and configuration are all left as they are
     // and only the saved model is returned.
     if (className != null) {

		  XDClass currxdClass =  xdConn.getXDClassByName(className);

	      // Only the name of the current search form is carried over. The replacement form is
	      // looked up under that name in the CDM_SUPPLEMENTAL_INFO class, not in the class of the
	      // selected category.
	      String tempXDFormName = super.modelManager.getSearchResultsData().getSearchForm
	      ().getXDForm().getName();
	      System.out.println(" ***** tempXDFormName= " + tempXDFormName);
	      XDClass supplInfo = xdConn.getXDClassByDBName("CDM_SUPPLEMENTAL_INFO");
	      XDForm updForm = supplInfo.getXDFormByName(tempXDFormName);
	      super.modelManager.getSearchResultsData().setSearchForm(new SearchForm(updForm, super.modelManager));

	      // The class of the selected category is used here only, to load the results
	      // configuration for that class.
	      CSMExSearchHelper.setConfigurationAtCurrentClass(super.modelManager,currxdClass);


      }
      // Returns the saved model unchanged. The category switch takes effect through the model
      // manager's current class, search form and configuration.
      return getSavedModel(stateId, request);

   }


  /**
     * Get the form properties
     * @param stateId The ID of view state which identifies how a search
                    is displayed.
     * @param request The PageRequest associated with the fired event.
     * @return A ResultsModel object containing the results
     * @exception Exception.

     this will get the form properties of a search and setup the model with the new column values

     */

    public ExcaliburComponentModel doGetFormProperties(String stateId, PageRequest request) throws Exception
    {
        if (Output.Debug)
            System.out.println("\n ***** In SDMResultsEventHandler.java, doGetFormProperties");

        //Get the savedXDConnection
        UIHelper.getSavedXDConnection(request);

        String configname = ExcaliburUtil.getParameter(request, _handler, "SEL_CONFIG");

        if (Output.Debug)
            System.out.println(" ***** configName = " + configname);

        // ENVIRONMENT must be present. A null value makes the equalsIgnoreCase call below throw
        // NullPointerException, and that exception is wrapped by handleEvent.
        String env = ExcaliburUtil.getParameter(request, _handler, "ENVIRONMENT");

        if (Output.Debug)
            System.out.println(" ***** env = " + env);

        XDClass currXDClass = null;
        XDForm xdform = null;

	    // Any environment other than "ITEM", in any letter case, takes its form from the find
	    // page's search preference. "ITEM" uses the model manager's current search form, and there
	    // currXDClass is only read for debug output.
	    if (!env.equalsIgnoreCase("ITEM"))
	    {
            SearchPreference prefObj = super.srData.getFindPageSearchPref();
            boolean isAdvanced = prefObj.getIsAdvanced();

            if (Output.Debug)
            {
                System.out.println(" ***** isAdvanced = " + isAdvanced);
                System.out.println(" ***** getAdvFormId = " + prefObj.getAdvFormId());
                System.out.println(" ***** getSelectedConfigName = " + prefObj.getSelectedConfigName());
                System.out.println(" ***** getSimpleFormId = " + prefObj.getSimpleFormId());
                System.out.println(" ***** getSelectedSmartConfigName = " + prefObj.getSelectedSmartConfigName());
            }

            xdform = CSMExSearchHelper.getXDForm(super.modelManager, request, prefObj);

            if (Output.Debug)
                System.out.println("***** xdform = " + xdform.getLabel());

	    }
      else
        {
			currXDClass = super.modelManager.getCurrentXDClass();
			xdform = super.modelManager.getSearchResultsData().getSearchForm().getXDForm();

	       if (Output.Debug)
	       {
	           System.out.println(" ***** currXDClass = " + currXDClass.getLabel());

	           System.out.println("***** xdform = " + xdform.getLabel());
	       }

        }

	    // The chosen form's item set is fed into setupTheModel with no sort column alias. The
	    // returned model then shows the columns of that form.
	    XDItemSet xis = xdform.getXDItemSet();

        ResultsModel model = setupTheModel(stateId,request, xis,null);

        return model;

}

   /**
    * Handles only "loadwebcompare" itself and leaves every other event to the parent. When the
    * returned flag is true, the browser is redirected to redirectUrl.
    */
   public  boolean handlRedirectEvents(String eventName, String stateId, PageRequest request)
            throws Exception
    {
        try
        {
            if (Output.Debug)
            {
                System.out.println("Start SDMResultsEventHandler->handleEvent()");
                System.out.println("Inside SDM Invoke");
            }
            boolean ret = false;
            String redirectUrl = null;
            if (eventName.equals("loadwebcompare"))
            {
                if (Output.Debug)
                {
                    System.out.println("Inside the new SDM event");

                }
                redirectUrl = doWebCompare(stateId,request);
                ret = true;

            }
            else
            {
                ret = super.handlRedirectEvents(eventName,stateId,request);
            }
            if (ret)
            {
                UIHelper.redirect(request, redirectUrl);
            }
            return ret;
        }
        catch (Exception ex)
        {
            // The stack trace is printed before the exception is wrapped, so the failure is logged
            // even if the caller drops the ExcaliburException.
            ex.printStackTrace();
            throw new ExcaliburException(ex, "eXcalibur: " + ex.getMessage());
        }
    }
    /**
     * Builds the first model for a state from the item set that getXDItemSet returns for the
     * request, with no sort column. A BATCH_SIZE parameter is applied to it when present.
     */
    public ExcaliburComponentModel doInitModel (String stateId, PageRequest request)
    throws Exception
  {
    UIHelper.getSavedXDConnection (request);
    ResultsConfigData configData = (ResultsConfigData)
    ((ResultsComponent)_handler).getConfigDataSource();
    ExcaliburUtil.getParameter(request, _handler, "CLS_NAME");
    String sortColAlias = null;

    // A BATCH_SIZE parameter is saved in the personalize settings before the model is built. It is
    // set on the model after setupTheModel, so it replaces whatever batch size the setup chose.
    String batch_size_str = ExcaliburUtil.getParameter(request, _handler, "BATCH_SIZE");

	//get the personalize instance and set it's batch size
    if(batch_size_str != null)
    {
	super.modelManager.getPersonalize().setResultDisplayBatchSize(batch_size_str);
	if(Output.Debug)
	System.out.println("Setting the batch size for result" + batch_size_str);
    }

	ResultsModel model = setupTheModel(stateId,request, getXDItemSet(request),
		sortColAlias);

	if(batch_size_str != null)
		model.setBatchSize(Integer.parseInt(batch_size_str));
    return model;
  }

  /**
   * Merges the rows checked on the current page into the model's running selection. It stores this
   * request's checked items under the "compare_itemdetails" state attribute and returns the URL of
   * the configured compare page with this state id.
   */
  public String doWebCompare (String stateId, PageRequest request)
        throws Exception
    {

        Vector webCompareItems = null;
        if (Output.Debug)
         {
         System.out.println( "Start ResultsEventHandler->doCompare()");
         }
        long t1 = System.currentTimeMillis();

        // The cast to SDMResultsComponent throws ClassCastException when this handler serves some
        // other component type.
        ResultsConfigData configData = (ResultsConfigData) ((SDMResultsComponent)_handler).getConfigDataSource();
        String sComponentId = null;
        sComponentId = request.getParameter("invokerComponent");
        if (Output.Debug)
        {
            System.out.println ( "doWebCompare(): " + sComponentId);
        }

        ResultsModel model = null;
        // An invokerComponent parameter selects the results model of that component for this
        // state. Without it, this handler's own saved model is used. Either way, a missing model
        // stops the comparison with an ExcaliburException.
        if (sComponentId != null)
        {
            model = ExcaliburUtil.getResultsModel (stateId,sComponentId, request);
        }
        else
             model = getSavedModel(stateId, request);

        if (model == null)
           throw new ExcaliburException (
          "ResultsModel not available. Session has probably expired");

         request.getServletRequest().getParameterNames();

         // Maps object id to item and lives in the model across requests, so checks made on other
         // pages survive. When IS_MULTIPLE_SELECTION is "false", earlier selections are dropped
         // first.
         Hashtable ids = model.getSelectedObjIdsAndItems();

         // clear the selected items when multiple selection is off
         String isMultipleSelection = ExcaliburUtil.getParameter(request,_handler, "IS_MULTIPLE_SELECTION");

         if(isMultipleSelection != null && isMultipleSelection.equals("false"))
            ids.clear();

        XDItemSet xdItemSet  = model.getXDItemSet();
        // Entries for the items shown on the current page are removed, so only the boxes checked
        // in this request re-add them. Unchecking a row on this page therefore removes it from the
        // selection, while selections on other pages stay.
        int start = getStartIndex(model);
        int end  = getEndIndex(model);
        XDItem xditem = null;
        String objectID = null;
        for ( int i = start; i < end; i++ )
        {
            xditem = xdItemSet.getXDItem(i);
            objectID = xditem.getObjectID();

            if ((objectID != null) && ids.containsKey(objectID))
                ids.remove(objectID);
        }

        XDItem item = null;

         webCompareItems = new Vector();

        String paramName = null;
        String paramValue = null;
        String param = null;
        // Each row_selection value has the form "o_<index>_<objectId>". For example, "o_12_A_B"
        // gives paramName "12" and paramValue "A_B", because the split happens at the first
        // underscore after the prefix. Values without the "o_" prefix are skipped.
        String [] rowSelParams = request.getServletRequest().getParameterValues("row_selection");
        if ( Output.Debug )
           System.out.println("The row_selection new: " + (rowSelParams == null ? 0 : rowSelParams.length));
        if ( rowSelParams != null )
        {
           for ( int i=0; i < rowSelParams.length; i++ )
           {
                 param = rowSelParams[i];
          if ( Output.Debug )
          {
             System.out.println("The row_selection param: " + param);
             System.out.println(param);
          }
          if ( param.indexOf("o_") == 0 )
          {
             paramName = param.substring(2,param.length());
             int index = paramName.indexOf("_");
             paramValue = paramName.substring(index + 1, paramName.length());
             paramName = paramName.substring(0,index);
          }
          else
             continue;

                // The index in the parameter is used directly as the item's position in the item
                // set, not as an offset within the page.
                item = xdItemSet.getXDItem(Integer.parseInt(paramName));
                ids.put(paramValue, item);

                // Each checked row goes into webCompareItems as its own single-entry table, in the
                // order the request lists the rows.
                Hashtable hash = new Hashtable();
                hash.put(paramValue,item);
                webCompareItems.add(hash);
           }
        }

        // Maps "<page>_<index>" keys to items. For example, row 25 on page 2 has the key "2_25".
        // The table follows the same rules as the object-id table: it is cleared when multiple
        // selection is off, and the current page's keys are removed before they are re-added.
        Hashtable rowIXDIds = model.getSelectedRowIdsAndItems();

        if(isMultipleSelection != null && isMultipleSelection.equals("false"))
        rowIXDIds.clear();

        int startr = getStartIndex(model);
        int endr  = getEndIndex(model);
        int currpage = model.getCurrentPageNumber();
        String rowID = null;
        for ( int i = startr; i < endr; i++ )
        {
            rowID = new StringBuffer().append(currpage)
                      .append("_")
                      .append(i)
                      .toString();

          if ((rowID != null) && rowIXDIds.containsKey(rowID))
            rowIXDIds.remove(rowID);
        }

         if (rowSelParams != null)
         {
           for ( int i=0; i < rowSelParams.length; i++ )
           {

                param = rowSelParams[i];
          if ( param.indexOf("o_") == 0 )
              {
            paramName = param.substring(2,param.length());
                int index = paramName.indexOf("_");
                rowID = paramName.substring(0, index);
            }
            else
              continue;
                // The item is fetched with the bare index before the index is turned into a
                // page-qualified key for the table.
                item = xdItemSet.getXDItem(Integer.parseInt(rowID));

                rowID = new StringBuffer().append(currpage)
                              .append("_")
                              .append(rowID)
                              .toString();

                rowIXDIds.put(rowID,item);
    }
  }

    if(Output.Debug)
      System.out.println("webCompareItems size"+webCompareItems.size());


     model.getXDItemSet();
     Vector newVector = new Vector();
     Hashtable tempTable = model.getSelectedObjIdsAndItems();
     Enumeration enObjIds = tempTable.keys();
         while(enObjIds.hasMoreElements()){

             newVector.addElement(tempTable.get(enObjIds.nextElement()));

     }
      // Only the rows checked in this request are unwrapped from their single-entry tables into
      // webCompare. Selections kept from other pages are not included.
      int size = webCompareItems.size();
      Vector webCompare = new Vector();
      Hashtable idToItem;
       for(int i=0;i<size;i++){
         idToItem = (Hashtable)webCompareItems.elementAt(i);
         webCompare.addElement(idToItem.get(idToItem.keys().nextElement()));
     }
     if(Output.Debug)
         System.out.println("webCmpitems.size()  "+webCompare.size());

        // Stored under this state id so that the compare page loaded through the URL below can
        // read the items.
        ExcaliburUtil.setStateAttribute(stateId, request, "compare_itemdetails", webCompare);

	    String redirectUrl = null;
	    // Builds the URL of the configured compare destination with the "load" event and the
	    // current STATE. handlRedirectEvents sends the browser there.
	    redirectUrl = UIHelper.createPageURL(request, configData.getCompareDestination(),
                "load", "STATE="+stateId);

	    long t2 = System.currentTimeMillis();

	    long elapsedTime = t2 - t1;

        if (Output.Debug)
           System.out.println("End ResultsEventHandler->doCompare(): " +"Total Time: " + elapsedTime + " milliseconds");
        return redirectUrl;

    }

    /**
     * Adds criteria after the parent has set the search pattern. The approval-status value comes
     * from PropertyLoader, and PROJ_REV_OPTION decides the revision and project-domain criteria
     * that are set on the helper form.
     */
    protected  void setSearchPattern(PageRequest request, SearchForm form) throws XDException {
            super.setSearchPattern(request,form);
            String projRevOption = request.getParameter("PROJ_REV_OPTION");
            String currentProject = request.getParameter("CURRENT_USR_PROJECT");
            if(Output.Debug)
            {
                System.out.println("SDMResultsEventHandler currentProject:"+currentProject);
                System.out.println("SDMResultsEventHandler setonNewSearch projectName:"+projRevOption);
            }
                XDForm xdform = form.getXDForm();
                xdform.getHelperXDForm().getXDFormProperties();
                // Approval-status criteria apply only when the helper form has SDM_APPROVAL_STATUS
                // and the SDM_APPROVAL_STATUS_CRITERIA property yields a value.
                XDFormProperty approvalStatusProp = (xdform.getHelperXDForm().getXDFormPropertyByDBName("SDM_APPROVAL_STATUS"));
                if(approvalStatusProp != null)
                {
                    String approval_status = PropertyLoader.getString("SDM_APPROVAL_STATUS_CRITERIA");
                    if(Output.Debug)
                        System.out.println("SDMResultsEventHandler Arroval Status Criteira applied:"+approval_status);
                    if(approval_status != null)
                        approvalStatusProp.setStringValue(approval_status);
                }

                // A missing or empty option, or one not listed below, adds no revision or domain
                // criteria. Among the options, CURR_PROJ_CURR_REV sets the domain only when the
                // form also has ISCURRENTREVISION, CURR_PROJ_ALL_REV sets only the domain,
                // ALL_PROJ_CURR_REV sets only the revision, and ALL_PROJ_ALL_REV adds nothing.
                if ( projRevOption != null && !projRevOption.equals("") )
                {
                     if ( "CURR_PROJ_CURR_REV".equals(projRevOption)       )
                     {
                              XDFormProperty isCurrentRevision = xdform.getHelperXDForm().getXDFormPropertyByDBName("ISCURRENTREVISION");
                              if(isCurrentRevision != null)
                              {
                                isCurrentRevision.setStringValue("YES");
                                 XDFormProperty domName = xdform.getHelperXDForm().getXDFormPropertyByDBName("SDM_DOMAIN_NAME");
                                // Domain criteria need the current project. With no project given,
                                // only the current-revision flag is set.
                                if (null != currentProject && !"".equals(currentProject))
                                {
                                  try
                                  {
                                            PLMProjectUtil projectUtil = new PLMProjectUtil();
                                            XDConnection conn = UIHelper.getSavedXDConnection(request);
                                            String[] domains = projectUtil.getDomainsApprovedForProject(conn,currentProject);
                                            String currentDomainName = "";

                                            // Each approved domain is followed by "|", and the
                                            // domains for "ALL" are appended after them. For
                                            // example, domains {"D1","D2"} and defaults "X" give
                                            // "D1|D2|X".
                                            for ( int cntr = 0; cntr < domains.length; cntr++ )
                                             currentDomainName = currentDomainName + domains[cntr] + "|";
                                            String defaultDomains = projectUtil.getDomainDescribingProjects(conn, new String[]{"ALL"});

                                            String searchDomains  = currentDomainName + defaultDomains;
                                            System.out.println("SDMResultsEventHandler domainSearchCriteria :" + searchDomains);
                                             if(searchDomains != null)
                                                 domName.setStringValue(searchDomains);
                                     }
                                     catch(Exception ex)
                                     {
                                         // A failed domain lookup is printed and not rethrown, so
                                         // the search goes ahead with the revision criterion only.
                                         System.out.println(ex.toString());
                                     }
                                }
                              }


                     }
                     else if ( "CURR_PROJ_ALL_REV".equals(projRevOption)       )
                     {
                                    XDFormProperty domName = xdform.getHelperXDForm().getXDFormPropertyByDBName("SDM_DOMAIN_NAME");

                                        // Same domain lookup as the current-revision branch, but
                                        // no ISCURRENTREVISION property is needed and none is set.
                                        if (null != currentProject && !"".equals(currentProject))
                                        {
                                          try
                                          {
                                                    PLMProjectUtil projectUtil = new PLMProjectUtil();
                                                    XDConnection conn = UIHelper.getSavedXDConnection(request);
                                                    String[] domains = projectUtil.getDomainsApprovedForProject(conn,currentProject);
                                                    String currentDomainName = "";

                                                    for ( int cntr = 0; cntr < domains.length; cntr++ )
                                                     currentDomainName = currentDomainName + domains[cntr] + "|";
                                                    String defaultDomains = projectUtil.getDomainDescribingProjects(conn, new String[]{"ALL"});

                                                    String searchDomains  = currentDomainName + defaultDomains;
                                                    System.out.println("SDMResultsEventHandler domainSearchCriteria :" + searchDomains);
                                                     if(searchDomains != null)
                                                         domName.setStringValue(searchDomains);
                                             }
                                             catch(Exception ex)
                                             {
                                                 System.out.println(ex.toString());
                                             }
                                        }
                     }
                     else if ( "ALL_PROJ_CURR_REV".equals(projRevOption)       )
                     {
                                    // Restricts results to current revisions without any
                                    // project-domain criterion.
                                    XDFormProperty isCurrentRevision = xdform.getHelperXDForm().getXDFormPropertyByDBName("ISCURRENTREVISION");
                                    if (null != isCurrentRevision)
                                    isCurrentRevision.setStringValue("YES");
                     }
                     else if ( "ALL_PROJ_ALL_REV".equals(projRevOption)       )
                     {
                         if (Output.Debug)
                         {
                                    System.out.println("User has selected ALL_PROJ_ALL_REV");
                         }
                     }

                }

    }

}
