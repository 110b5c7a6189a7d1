/*
 * Handles the events of a pricing tab that can show prices for one or several items. Redirect
 * events build a link or page URL from request parameters and send the browser there. Model events
 * build, reload or change pricing models kept in the page state under the component name plus "_"
 * plus an index, with "_ITEM_COUNT" telling how many indexes to scan. Prices, price types,
 * subtotals and currency normalization come from "Pricing" commands run through a RequestProcessor
 * on the saved connection, keyed by relation object ids read from the item. Later events read
 * those stored models back and change them in place, so the load events must run before the
 * others.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMPricing;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.explore.xdapi.XDProperty;
import com.i2.explore.xdapi.XDUOM;
import com.i2.srm.cdm.api.pricing.CDMSvcPricingInfo;
import com.i2.srm.cdm.util.CDMSvcException;
import com.i2.srm.coreservices.framework.client.cci.dispatcher.RequestProcessor;
import com.i2.srm.coreservices.framework.common.model.Command;
import com.i2.srm.coreservices.framework.common.protocol.ServiceProtocolInfo;
import com.i2.srm.ui.csm.common.DiscoveryClasses;
import com.i2.srm.ui.csm.common.DiscoveryConstants;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.common.DropDownItem;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.itemdetails.SDMItem;
import com.i2.srm.ui.csm.module.itemdetails.SDMItemDetailsHeader.SDMItemDetailsHeaderModel;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.srm.ui.csm.module.misc.Currency;
import com.i2.srm.ui.csm.module.misc.HrefUtility;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.srm.ui.csm.module.misc.SelectedHTMLResults;
import com.i2.srm.ui.csm.module.pricing.CSMPricingTabEventHandler;
import com.i2.srm.ui.csm.module.pricing.CSMPricingTabModel;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.LocalizationHelper;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UtilityException;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * PricingTabEventHandler gets user input and update the component model.
 */

public class SDMPricingTabEventHandler extends CSMPricingTabEventHandler {
    
    /**
     * Delegates to the superclass with the given component and sets nothing else.
     */
    public SDMPricingTabEventHandler(ExcaliburComponent handler) {
        super(handler);
    }
    
    /**
     * Overriding handleRedirectEvents as there are more redirect events in the components.
     * @param networkEvent incoming network event
     * @param curStateId current state ID
     * @param pageRequest page request
     * @return true if event has been handled, otherwise false
     */
    @Override
	public boolean handlRedirectEvents (String networkEvent, String curStateId, PageRequest pageRequest) throws Exception {
        // Events aimed at another component return false straight away, which is the same result
        // as an unknown event name, and no lazy setup runs.
        if( !eventTargetedForThisComponent(pageRequest) ) {
            return false;
        }

        // initialize _mm and _httpReq if null
        if( _mm == null ) setModelManager(pageRequest);
        // The helpers build their localized error messages from _httpReq, so it is set here before
        // any of them can throw.
        if( _httpReq == null ) _httpReq = pageRequest.getServletRequest();

        // newPage stays null for any event name not listed below, which leads to the false return
        // at the end.
        String newPage = null;
        // Each branch returns a target URL; the four listed event groups are the only ones this
        // method redirects for.
        if (networkEvent.equals("returnfromcheckprices")) {
           newPage = onReturnFromCheckPrices (curStateId, pageRequest);
        } else if (networkEvent.equals("onpricingdetails")) {
           newPage = onPricingDetails (curStateId, pageRequest);
        } else if (networkEvent.equals("submittoexternal") ||
                   networkEvent.equals("addpricingtolist") || 
                   networkEvent.equals("addpricingtoclipboard")) {
           // submittoexternal or addpricingtolist or addpricingtoclipboard event                       
           newPage = onSubmitToOrAddTo (curStateId, pageRequest, networkEvent);
        } else if (networkEvent.equals("launchcompanydetails")) {
           newPage = onCompanyDetails (curStateId, pageRequest);
        }

        // Only a non-empty URL is redirected to; a null or empty result from a branch is reported
        // as unhandled.
        if((newPage != null) && (newPage.length() > 0)) {
            System.out.println("redirecting url=" + newPage);
            // The redirect is issued before returning true, so the caller must not write its own
            // response for this request.
            UIHelper.redirect(pageRequest, newPage);
            return true;
        }

        return false;
    }

    /**
     * Handle the event based on the network activity or trigger from the onclick.
     * @param eventName incoming network event
     * @param curStateId current state ID     
     * @param pageRequest page request
     * @return new component model
     */
    public ExcaliburComponentModel handleEvent(String eventName, String curStateId, PageRequest pageRequest) throws ExcaliburException {
		// Every branch leaves pricingTabModel as the model to render. Any exception is caught
		// below, so a failure returns whatever was assigned before it, which is null in most
		// branches.
		System.out.println("Inside CSMPricingTabEventHandler.handleEvent stateId=" + curStateId + " event=" + eventName);

        SDMPricingTabModel pricingTabModel = null;
        try {
            if( _mm == null ) setModelManager(pageRequest);
            if( _httpReq == null ) _httpReq = pageRequest.getServletRequest();

            // A non-targeted event still gets a model back: the first stored model of this state,
            // so the tab redraws unchanged.
            if (!eventTargetedForThisComponent(pageRequest))
            {
               System.out.println("Event is not targeted for CSMPricingTabEventHandler returning");
               pricingTabModel = (SDMPricingTabModel)getSavedModel(curStateId, pageRequest);
               return pricingTabModel;
            }

            // The shared ModelManager gets its list content and source type set on every targeted
            // event, before the event itself is handled.
            _mm.setListContentType(DiscoveryConstants.MANUFACTURER_ITEM);
            _mm.setListSourceType("INTERNAL");

            if (eventName.equals("noop"))
            {
               pricingTabModel = (SDMPricingTabModel)getSavedModel(curStateId, pageRequest);
            } else if ( eventName.equals("load") ) {
                // load drops the models and attributes stored by an earlier load first, so indexes
                // left over from a larger earlier ITEM_COUNT cannot be read back by later events.
                removeSavedAttributes(curStateId, pageRequest);
                pricingTabModel = (SDMPricingTabModel)doInitModel(curStateId, pageRequest);
                // The state id is kept in the session under the page name plus "_STATE"; page
                // "PriceResultsPage" gives the key "PriceResultsPage_STATE".
                pageRequest.setSessionAttribute (pageRequest.getParameter("page") + "_STATE", curStateId);
                System.out.println ("Setting state =" + curStateId + " in session attribute=" + pageRequest.getParameter("page") + "_STATE");
            } else if (eventName.equals ("changepricetype")) {
               // Row numbers chosen earlier point into the old pricing list, so the selection on
               // the saved model is cleared before that list is replaced.
               pricingTabModel = (SDMPricingTabModel)getSavedModel (curStateId, pageRequest);
               if (pricingTabModel != null) {
                   // clear the selected rows
                   pricingTabModel.setSelectedRowNums(null);
               }
               // changePriceTypeSDM reloads the same first stored model and refreshes only that
               // model's pricing list.
               pricingTabModel = changePriceTypeSDM (curStateId, pageRequest);
            } else if (eventName.equals("subtotal") ||
                       eventName.equals("displaynormalizecurrency") ||
                       eventName.equals("normalizeCurrencyChange")) {
               // Form selections and quantities are copied into every stored model first, so the
               // subtotal or normalize command sees the user's current quantities.
               setSelectedRowsAndQtyInAllModels (curStateId, pageRequest);
               // set NORMALIZED_CHECKED boolean to true for event "displaynormalizecurrency"
               if (eventName.equals("displaynormalizecurrency")) {
                 // This flag is read later by changePriceTypeSDM and getAdditionalColumnsFromPCS
                 // to decide whether a newly fetched or subtotaled list must be normalized again.
                 ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_NORMALIZE_CHECKED", new Boolean (true));
               }
               pricingTabModel = onGetAdditionalColumnsSDM (curStateId, pageRequest, eventName);
            } else if (eventName.equals("removenormalizecurrency")) {
               // The flag is cleared before the normalized properties are stripped, so a later
               // price type change does not normalize the list again.
               ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_NORMALIZE_CHECKED", new Boolean (false));
               setSelectedRowsAndQtyInAllModels (curStateId, pageRequest);
               pricingTabModel = removeNormalizedCurrencySDM (curStateId, pageRequest);
            } else if (eventName.equals ("sort")) {
               // sort changes only the model named by SORT_TABLE_ID; a null result here makes
               // handleEvent return null.
               pricingTabModel = setSortSDM (curStateId, pageRequest);
            } else if (eventName.equals ("showPromotion")) {
               // The old models are dropped before onShowPromotionSDM rebuilds them through
               // doInitModel.
               removeSavedAttributes(curStateId, pageRequest);
               pricingTabModel = onShowPromotionSDM (curStateId, pageRequest);
            } else if ( eventName.equals("SDM_LOAD") ) {
                // Unlike load, SDM_LOAD does not clear earlier models first; each index it writes
                // replaces the stored model of the same name.
                pricingTabModel = (SDMPricingTabModel)doSDMInitModel(curStateId, pageRequest);
                pageRequest.setSessionAttribute (pageRequest.getParameter("page") + "_STATE", curStateId);
                System.out.println ("Setting state =" + curStateId + " in session attribute=" + pageRequest.getParameter("page") + "_STATE");
            }
        } catch (Exception e) {
           // Errors are not rethrown: the message and the exception are stored as state attributes
           // under the component name, for the page to show.
           e.printStackTrace();
           System.out.println("Caught Exception in CSMPricingTabHandler.handleEvent: " + e.getLocalizedMessage());
           ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_GLOBAL_ALERT", e.getLocalizedMessage());
           ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_GLOBAL_EXCEPTION", e);
        }

        return pricingTabModel;
    }

    // Handles multi-selection of items for pricing; ROW_IDS holds "o_<item>_<org>_<qty>" tokens separated by '|'
    public ExcaliburComponentModel doSDMInitModel(String curStateId, PageRequest pageRequest) throws Exception {

        // One model is built for each ROW_IDS token and stored under the component name plus "_"
        // plus the token's position. The last model built is returned.
        XDConnection con = UIHelper.getSavedXDConnection(pageRequest);
        String initPage = pageRequest.getParameter("page");
        System.out.println("Inside CSMPricingTabEventHandler.doInitModel; state = " + curStateId );
        ArrayList xdItems = null;
        String invokerComponent = ExcaliburUtil.getParameter(pageRequest, _handler, "invokerComponent");
        CommonFunc.debug("Inside CSMPricingTabEventHandler.doInitModel; invoker_component = " + invokerComponent );

        // The results model of the invoking component supplies the item set that each SDMItem
        // below receives, together with the item and org values parsed from a token.
        XDItemSet itemSet = ExcaliburUtil.getResultsModel (curStateId, invokerComponent, pageRequest).getXDItemSet();

	      String strRowIDs = pageRequest.getParameter("ROW_IDS");
		// A missing ROW_IDS becomes the text "null" through the concatenation, which is one token
		// that fails the "o_" test, so no model is built but ITEM_COUNT is still set to 1.
		StringTokenizer stokenizer = new StringTokenizer(""+strRowIDs, "|");
		int rowIDCount = stokenizer.countTokens();
        // The array and ITEM_COUNT are sized by the token count, including tokens that are
        // skipped, so later loops over ITEM_COUNT must allow for null models.
        SDMItem[] sdmitem = new SDMItem[rowIDCount];
		String rowID = null;
		SDMPricingTabModel pricingTabModel = null;
        XDItem xditem[] = null;
		String itemObjectID = null;
		String orgObjectID = null;
        // A null SELECTED_PRICING_OPTION makes createModelSDM return null for every token, so
        // nothing is stored and the method returns null.
        String pricingOption = pageRequest.getParameter ("SELECTED_PRICING_OPTION");
String strTemp = null;
String strItemProp = null;
String strOrgProp = null;
String strOrgAndQty = null;
String strQty = null;
  		for(int i = 0; i < rowIDCount; ++i) {
  		    rowID = stokenizer.nextToken();
			// Tokens not starting with "o_" leave no model at their index; the loop still moves on
			// to the next position.
			if(rowID.indexOf("o_") == 0){
				strTemp = rowID.substring(2,rowID.length());
				// The item value runs up to the first underscore after the prefix. For "o_A1_B2_5"
				// strTemp is "A1_B2_5" and the item value is "A1".
				strItemProp = strTemp.substring(0,strTemp.indexOf("_"));

				// The org value is cut the same way, so "B2_5" gives org "B2" and quantity "5". A
				// token with fewer than three underscore-separated parts makes substring throw,
				// and handleEvent stores that exception.
				strOrgAndQty = strTemp.substring(strTemp.indexOf("_") + 1);
				strOrgProp = strOrgAndQty.substring(0,strOrgAndQty.indexOf("_"));
                strQty =  strOrgAndQty.substring(strOrgAndQty.indexOf("_") + 1, strOrgAndQty.length());
                // The parse only checks the quantity text: if it is not a number, strQty becomes
                // "1.0"; otherwise the original text is passed on as the order quantity.
                double qty = 0;
                try {
                    qty = (new Double(strQty)).doubleValue();
                } catch (Exception e) {
                     strQty = "1.0";
                }
                // Each token gets its own SDMItem, built from the shared ModelManager, the request
                // and the parsed values.
                sdmitem[i] = new SDMItem(_mm, pageRequest, itemSet, strItemProp, strOrgProp);
                // pricingTabModel is overwritten on each token, so the value returned at the end
                // is the last model built.
                pricingTabModel = createModelSDM(curStateId, pageRequest, sdmitem[i].getxditem(), pricingOption, strQty);

        // createModelSDM returns null only for a null state, request, item or pricing option, and
        // such a token is skipped without storing anything.
        if(pricingTabModel == null) {
            continue;
        }

        // The model id is the token's position; the form uses it to name the "o_<id>_" selection
        // and "qty_<id>_" quantity parameters of this model's rows.
        pricingTabModel.setModelID(i);


        if( DiscoveryConstants.DEBUG ) CommonFunc.debug("Setting model for state=" + curStateId + " name=" + _handler.getComponentName() + "_" + i);
        // The name matches the one that every later event builds from ITEM_COUNT, so the models
        // must be stored under exactly this pattern.
        ExcaliburUtil.setModel(curStateId, _handler.getComponentName() + "_" + i, pageRequest, pricingTabModel);
			}
      }
		   // ITEM_COUNT is the total token count, not the number of models stored.
		   ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_" + "ITEM_COUNT",  new Integer(sdmitem.length));
        // The result is null when no token produced a model.
        return pricingTabModel;
    }

    public ExcaliburComponentModel doInitModel(String curStateId, PageRequest pageRequest) throws Exception {

        XDConnection con = UIHelper.getSavedXDConnection(pageRequest);
        // A missing page parameter makes the equals check below throw NullPointerException, which
        // handleEvent catches and stores.
        String initPage = pageRequest.getParameter("page");
        System.out.println("Inside CSMPricingTabEventHandler.doInitModel; state = " + curStateId );

        // if PriceResultsPage create and return from this method
		    if (initPage.equals("PriceResultsPage"))
        {
            // The results page takes the multi-item path, which fills its own indexes and
            // ITEM_COUNT and returns the last model.
            return initModelForCheckPricesPageSDM(curStateId, pageRequest);
        }

        // Any other page gets one model, for the item held by the item details header.
        SDMPricingTabModel pricingTabModel = new SDMPricingTabModel(con,  initPage);
        XDItem xditem  = getItemDetailsHeaderXDItem (curStateId, pageRequest);
        System.out.println("xdItem = " + xditem.dump());
        try {
          // A failure while fetching price types does not stop the load: the error is recorded on
          // the model, which is still stored as index 0.
          pricingTabModel.setPricingTypes(getPricingTypeList(xditem, pageRequest, pricingTabModel));
        } catch (Exception ex) {
           ex.printStackTrace();
           System.out.println("Caught Exception on getPricingTypeList: " + ex.getLocalizedMessage());
           pricingTabModel.setAlert (ex.getLocalizedMessage());
           pricingTabModel.setHasError(true);
           pricingTabModel.setException (ex);
        }

		    // The state id is set on the model before it is stored, so the rendered tab can refer
		    // back to the state.
		    pricingTabModel.setState(curStateId);
        pricingTabModel.setModelID(0);
        // A single model is stored at index 0 and ITEM_COUNT is set to 1, so the multi-model
        // helpers loop exactly once.
        ExcaliburUtil.setModel(curStateId, _handler.getComponentName() + "_" + 0, pageRequest, pricingTabModel);
        ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_" + "ITEM_COUNT",  new Integer(1));
        return pricingTabModel;
    }

    /**
     * Looks up the header model named by INVOKER_COMPONENT in this state and returns its SDM
     * item's XDItem, throwing a localized ExcaliburException when that XDItem is null.
     */
    protected XDItem getItemDetailsHeaderXDItem (String curStateId, PageRequest pageRequest) throws XDException, ExcaliburException {

        // get XDItem from invoking component
        String headerComponent = pageRequest.getParameter ("INVOKER_COMPONENT");
        System.out.println ("Inside getItemDetailsHeaderXDItem " + headerComponent);

        // Without an INVOKER_COMPONENT parameter the header is looked up under
        // "SDMItemDetailsHeaderComponent".
        if (headerComponent == null)
            headerComponent = "SDMItemDetailsHeaderComponent";
        
        // If no model is stored under that name, the call to getsdmitem below throws
        // NullPointerException instead of the localized error.
        SDMItemDetailsHeaderModel sdmItemDetailsHeaderModel = (SDMItemDetailsHeaderModel)ExcaliburUtil.getModel (curStateId, headerComponent, pageRequest);

        // Get XD Item from sdm item
        XDItem xditem = sdmItemDetailsHeaderModel.getsdmitem().getxditem();

        if (xditem == null) {
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(pageRequest.getServletRequest(), "CSM.PRICING.ITEM_DETAILS_HEADER_OBJECT_NULL"));
        }
        return xditem;
    }

    /**
     * Fills the model's relation object ids and item numbers from the item, then asks the pricing
     * service for the price types that apply and turns them into dropdown entries. The ids it sets
     * are reused by every later price fetch for this model.
     */
    protected ArrayList getPricingTypeList (XDItem xdItem,  PageRequest pageRequest, SDMPricingTabModel pricingTabModel) throws ExcaliburException,
                                                                      XDException,
                                                                      UtilityException,
                                                                      CDMSvcException,
                                                                      DiscoveryException,
                                                                      Exception {

        if (xdItem == null) {
            throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.ITEM_DETAILS_HEADER_OBJECT_NULL"));
        }

        XDConnection con = UIHelper.getSavedXDConnection(pageRequest);

        // Object ids must be set before the checks and command inputs below, which read them from
        // the model.
        setObjectIDsInModel (xdItem, pageRequest, pricingTabModel);
        setItemIDsInModel (xdItem, pageRequest, pricingTabModel);

        // check if all elements in request are null
        if (pricingTabModel.getObjId("MI_TO_MFR_ORG") == null &&
            pricingTabModel.getObjId("SI_TO_SUPP_ORG") == null &&
            pricingTabModel.getObjId("EI_TO_CONS_ORG") == null) {
            // At least one of the three relation object ids must be found on the item; otherwise
            // no price type request is sent.
            throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.ALL_OBJECTIDS_NULL"));
        }

        // get user name from persistence connection
        String userName = ((XDBaseConnection)con).getXDUser().getLabel();

        // The command template comes from the service protocol info held by the ModelManager.
        ServiceProtocolInfo spi = _mm.getServiceProtocolInfo();
        if (spi == null) {
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.SPI_OBJECT_NULL"));
        }

        // The third argument names the result model; getPricingTypes casts each returned entry to
        // String.
        Command cmd = spi.getCommand("Pricing", "GetPriceTypes", "PriceTypes");

        if (cmd == null) {
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.COMMAND_OBJECT_NULL") + "GetPriceTypes");
        }

       // Only ids that were found are sent; a failed set is just logged and the request still goes
       // out.
       if (pricingTabModel.getObjId("MI_TO_MFR_ORG") != null) {
           if (! cmd.setRequestInputAttribute ("miToMfrID", pricingTabModel.getObjId("MI_TO_MFR_ORG")))
              System.out.println ("Problem setting miToMfrID in the command");
       }

       if (pricingTabModel.getObjId("SI_TO_SUPP_ORG") != null) {
          if (! cmd.setRequestInputAttribute ("siToSuppID", pricingTabModel.getObjId("SI_TO_SUPP_ORG")))
             System.out.println ("Problem setting siToSuppID in the command");
       }

      if (pricingTabModel.getObjId("EI_TO_CONS_ORG") != null) {
          if (! cmd.setRequestInputAttribute ("eiToConsID", pricingTabModel.getObjId("EI_TO_CONS_ORG")))
             System.out.println ("Problem setting eiToConsID in the command");
      }

      // The user name is the label of the connection's user.
      if (! cmd.setRequestInputAttribute ("userName", userName))
         System.out.println ("Problem setting userName in the command");

      try {
        RequestProcessor processor = new RequestProcessor(con);
        // The raw type codes are turned into dropdown entries, with the derived ALL_PRICES and
        // LOWEST_PRICE entries added after them.
        ArrayList results = processor.processRequest(cmd);
        return getPricingTypes (results, pageRequest, pricingTabModel);
      } catch (Exception e) {
         // Any failure while processing or converting is rethrown as ExcaliburException, with the
         // localized PCS label put before the cause's message.
         throw new ExcaliburException (e, LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.PCS_EXCEPTION") + e.getLocalizedMessage());
      }
    }

    /**
     * Builds a link back to the page that opened the check prices view, asks it to refresh its
     * screen, and then clears this component's state.
     */
    protected String onReturnFromCheckPrices (String curStateId, PageRequest pageRequest) throws Exception {

        // generate Jasper URL and specify 'REFRESH_CURRENT_SCREEN'event
        String initPage = (String) ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_INVOKER_PAGE");

        // Without a stored invoker page, the link goes back to the check price items template.
        if (initPage == null)
        {
           initPage = DiscoveryConstants.CHECK_PRICE_ITEMS_TEMPLATE;
        }

        // Add common parameters
        String jasperURL = SessionUtils.createJasperLink(pageRequest.getServletRequest(), pageRequest.getServletResponse(), initPage);

        // append the current screen information
        String screenID = (String) ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_CALLER_SCREEN_ID");
        // The caller screen id is normally stored earlier by setStateAttributes, which applies the
        // same default.
        if (screenID == null) {
           screenID = "2"; // set default 'Find' screen for which 'REFRESH_CURRENT_SCREEN' will be executed.
        }
        jasperURL += "&CURRENT_SCREEN=" + screenID;

        // append the 'REFRESH_CURRENT_SCREEN' event type
        jasperURL += "&SP_EVENT_TYPE=135";
        // The state is cleared only after the invoker page and screen id have been read from it;
        // clearing first would send the defaults instead.
        removeSavedAttributes (curStateId, pageRequest);
        // The returned link is handed to UIHelper.redirect by handlRedirectEvents.
        return jasperURL;
    }

     /**
     * Create the URL and return to launch supplier details.
     * @param curStateId - current state ID
     * @param pageRequest - page request object.
     * @return new page
     */
    protected String onCompanyDetails(String curStateId, PageRequest pageRequest) throws Exception
    {
        // The link starts from the supplier template, and each optional parameter below is
        // appended only when the request carries it.
        String newURL = SessionUtils.createJasperLink(pageRequest.getServletRequest(),pageRequest.getServletResponse(), DiscoveryConstants.SUPPLIER_TEMPLATE);
        String objectID = pageRequest.getParameter ("SELECTED_ORG_OBJID");
        // OBJID and OBJID_TYPE carry the org that was clicked, so the details page can find it.
        if (objectID != null) {
           newURL += "&OBJID=" + objectID;
        }

        String objectIDType = pageRequest.getParameter ("SELECTED_OBJID_TYPE");
        if (objectIDType != null) {
            newURL += "&OBJID_TYPE=" + objectIDType;
        }

        // STATE is always added, so the details page can reach this state's attributes.
        newURL += "&STATE=" + curStateId;

        // invoking component name
        String invokingComponent = pageRequest.getParameter ("invokedComponent");
        if (invokingComponent != null)
           newURL += "&INVOKER_COMPONENT=" + invokingComponent;

        return newURL;
    }

    /**
     * Create the URL and return to Pricing details page.
     * @param curStateId - current state ID
     * @param pageRequest - page request object.
     * @return new page
     */
    protected String onPricingDetails (String curStateId, PageRequest pageRequest) throws XDException
    {
        // newURL collects a query fragment starting with "&", which createPageURL then attaches to
        // PriceDetailsPage with the "load" event. With page "P" and state "7" and no other
        // parameters it is "&invokerPage=P&STATE=7".
        String newURL = "";

        // Store the Invoker Page name
        newURL += "&invokerPage=" + pageRequest.getParameter("page");
String objID	=	null;
        // Each selection parameter below is appended only when present in the request.
        objID = pageRequest.getParameter ("SELECTED_BASEPRICE_OBJID");
        if (objID != null) {
          newURL += "&BASEPRICE_OBJID=" + objID;
        }


        // price type dd value
        String priceTypeDD = pageRequest.getParameter("SELECTED_PRICE_TYPE_DD");

        if (priceTypeDD != null)
          newURL += "&PRICE_TYPE_DD=" + priceTypeDD;

		// pricing method dd value (when system default is selected)
		String pricingMethodDD = pageRequest.getParameter("SELECTED_PRICING_METHOD_DD");
		if (pricingMethodDD != null) {
			newURL += "&PRICING_METHOD_DD=" + pricingMethodDD;
		}
        String pricingMethod = pageRequest.getParameter("SELECTED_PRICING_METHOD");
		if (pricingMethod != null) {
			newURL += "&PRICING_METHOD=" + pricingMethod;
		}

        // add state information to be used on PriceDetails page
        newURL += "&STATE=" + curStateId;

        // invoking component name
        String invokingComponent = pageRequest.getParameter ("invokedComponent");
        if (invokingComponent != null) newURL += "&INVOKER_COMPONENT=" + invokingComponent;

        // The model id picks the stored model for the clicked table, and SELECTED_ROW_ID picks the
        // row within its pricing list.
        String modelID = pageRequest.getParameter ("SELECTED_MODEL_ID");
        if (modelID != null) {
             System.out.println ("onPricingDetails modelID=" + modelID);

             // get the model corresponding to the component name
             SDMPricingTabModel model = (SDMPricingTabModel)ExcaliburUtil.getModel (curStateId, _handler.getComponentName() + "_" + modelID, pageRequest);

             // If the model, its list or the row id is missing, no SELECTED_PRICING_INFO is stored
             // and only the URL is built.
             if (model != null) {
                  // get the pricingInfo list from model
                  ArrayList pricingInfoList = model.getPricingInfoList();
                  String topZeroIndexedRowID = pageRequest.getParameter ("SELECTED_ROW_ID");

                  // set the PricingInfo object based on the top selected row in the state
                  if (pricingInfoList != null && !pricingInfoList.isEmpty() && topZeroIndexedRowID != null) {
                      // A non-numeric row id throws NumberFormatException out of this method to
                      // the redirect handler's caller.
                      int rowNum = Integer.parseInt (topZeroIndexedRowID);
                      // Row numbers at or past the list size are ignored; for a list of 3 rows,
                      // row "3" stores nothing.
                      if (rowNum < pricingInfoList.size()) {
                        CDMSvcPricingInfo pInfo = (CDMSvcPricingInfo)pricingInfoList.get(rowNum);
                        if (pInfo != null) {
                           System.out.println ("Setting pInfo for state " + curStateId);
                           // The chosen pricing info is left in the state under a fixed name, not
                           // prefixed by the component name.
                           ExcaliburUtil.setStateAttribute (curStateId, pageRequest, "SELECTED_PRICING_INFO",  pInfo);
                        }
                      }
                 }
              }
         }


        // The page URL is built before the form selections are copied into the models.
        newURL = UIHelper.createPageURL(pageRequest, "PriceDetailsPage", "load", newURL);
        // iterate through all the forms and set selected rows and qty and store in models
        setSelectedRowsAndQtyInAllModels (curStateId, pageRequest);
        return newURL;
    }

    /**
     * Create the add to clipboard or add to list or submit URL and forward to the csm_pricing_addToClipBoard.jsp
     *             depending on the networkEvent value
     *
     * @param curStateId current state ID
     * @param pageRequest page request object
     * @param networkEvent event type
     * @return new page
     */
    protected String onSubmitToOrAddTo (String curStateId,  PageRequest pageRequest, String networkEvent) throws Exception {
        // Saves the user's selections, then builds a link to the page that submits or adds the
        // selected prices, carrying the event type, the invoker page, the state and the invoking
        // component.
        System.out.println("Came into onSubmitToOrAddTo; event=" + networkEvent);

        // iterate through all the forms and set selected rows and qty and store in models
        setSelectedRowsAndQtyInAllModels (curStateId, pageRequest);

        // store the selected pricingInfoList in session
        setSelectedPricingInfoListInSession (curStateId, pageRequest);

        StringBuffer url = null;
        // Only "submittoexternal" and "addpricingtolist" are tested; any other event name here
        // takes the clipboard branch.
        if (networkEvent.equals("submittoexternal")) {
           // generate Jasper URL and specify SUBMIT event
           url = new StringBuffer (SessionUtils.createJasperLink (pageRequest.getServletRequest(), pageRequest.getServletResponse(), "csm_pricing_detail_submit.jsp"));
           url.append("&EVENT_TYPE=");
           url.append("328");
        } else if (networkEvent.equals("addpricingtolist")) {
           // generate Jasper URL and specify ADD_TO_LIST event
           url = new StringBuffer (SessionUtils.createJasperLink (pageRequest.getServletRequest(), pageRequest.getServletResponse(), "csm_pricing_listdummy.jsp"));
           url.append("&EVENT_TYPE=");
           url.append("399");
        } else {
           // generate Jasper URL and specify ADD_TO_CLIPBOARD event
           url = new StringBuffer (SessionUtils.createJasperLink (pageRequest.getServletRequest(), pageRequest.getServletResponse(), "csm_pricing_addToClipBoard.jsp"));
           url.append("&EVENT_TYPE=");
           url.append("3990");
        }
        // The calling page name is sent so the target page knows where it was opened from.
        url.append ("&INVOKER_PAGE=");
        // invoking (calling) page passed in the request
        url.append (pageRequest.getParameter("page"));

        // add state information
        url.append ("&STATE=");
        // The state id lets the target page reach this state's models.
        url.append (curStateId);

        // invoking component name
        String invokingComponent = pageRequest.getParameter ("invokedComponent");
        // The invoking component is appended only when the request names one.
        if (invokingComponent != null) {
            url.append("&INVOKER_COMPONENT=");
            url.append(invokingComponent);
        }

        // append ROW_COUNT = 0 (not used) but needs to be there in the URL
        url.append ("&ROW_COUNT=0");

        // append the current screen information
        if (pageRequest.getParameter("page").equals ("PriceResultsPage"))
        url.append ("&CURRENT_SCREEN=25");
        else
           url.append("&CURRENT_SCREEN=22");

        // A null page parameter makes the CURRENT_SCREEN check above throw NullPointerException
        // before this return.
        return url.toString();
    }


    /**
     * Stores the item number for each of MI, SI and II whose item id property is found on the
     * item's form; missing types are skipped.
     */
    protected void setItemIDsInModel (XDItem xdItem, PageRequest pageRequest, SDMPricingTabModel pricingTabModel)
              throws XDException, Exception {

       if (xdItem == null || pricingTabModel == null)
          return;

       XDForm xdForm = xdItem.getXDForm();
       // The type codes are also the keys under which the model stores the item numbers.
       String[] itemTypes = {"MI", "SI", "II"};
       String itemTypeName = null;

       for (int i = 0; i < itemTypes.length; i++) {
         // getItemIDFormProperty picks the item id property of the class that belongs to each type
         // code.
         XDFormProperty xdFormProp = getItemIDFormProperty (xdForm, itemTypes[i]);
         System.out.println ("xdFormProp " + xdFormProp);

         // A form without the property for a type leaves that type's item number unset.
         if (xdFormProp == null)
           continue;

        System.out.println ("Setting itemNo for " + itemTypes[i] + " =" + xdItem.getStringValue(xdFormProp));
        // The string value of the property on this item becomes the item number for that type.
        pricingTabModel.setItemNumber(itemTypes[i], xdItem.getStringValue(xdFormProp));
        }
      }

    /**
     * set the object id's of MI to MfrOrg, SI to SuppOrg and II to ConsOrg from Item details header xditem in the model.
     * @param xditem - xditem retrieved from the itemDetailsHeader model
     * @param pageRequest - page request object
     * @param pricingTabModel - the model to set the object ids in
     */

    protected void setObjectIDsInModel (XDItem xditem, PageRequest pageRequest, SDMPricingTabModel pricingTabModel) throws UtilityException,
                                                                                  ExcaliburException,
                                                                                  DiscoveryException,
                                                                                  XDException,
                                                                                  Exception {
        // Finds the relation object ids on the item in two passes. First, every "OBJ_ID" column is
        // matched by its base class against three class aliases; only when the item has no
        // "OBJ_ID" column does a second pass read the three pointer columns.
        System.out.println ("xdItem " + xditem);
        System.out.println("model " + pricingTabModel);

        // A null item or model leaves the model unchanged.
        if (xditem == null || pricingTabModel == null)
          return;

        // The connection is needed to resolve class aliases through DiscoveryClasses.
        XDConnection con = UIHelper.getSavedXDConnection(pageRequest);
        DiscoveryClasses discoveryClasses = _mm.getDiscoveryClasses();

        // Without discovery classes no alias can be resolved, so an error is thrown before any id
        // is read.
        if (discoveryClasses == null) {
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.DISCOVERYCLASSES_UNDEFINED"));
        }

        // get alias name for MI_TO_MO_CLASS
        String miToMfrOrgClassAlias = discoveryClasses.getClassDBLabel (con, "CSM_CLASS_MI_TO_MO");
        // All three aliases must resolve, even when the item carries only one relation; a missing
        // alias throws with its class key added to the message.
        if (miToMfrOrgClassAlias == null)
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.CLASS_ALIAS_UNDEFINED") + "CSM_CLASS_MI_TO_MO");

        // get alias name for SI_TO_SO_CLASS
        String siToSuppOrgClassAlias = discoveryClasses.getClassDBLabel (con, "CSM_CLASS_SI_TO_SO");
        if (siToSuppOrgClassAlias == null)
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.CLASS_ALIAS_UNDEFINED") + "CSM_CLASS_SI_TO_SO");

        // get alias name for II_TO_CO_CLASS
        String eiToConsOrgClassAlias = discoveryClasses.getClassDBLabel (con, "CSM_CLASS_ITEM_TO_CO");
        if (eiToConsOrgClassAlias == null)
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.CLASS_ALIAS_UNDEFINED") + "CSM_CLASS_ITEM_TO_CO");

        // objID and xdProp are declared for this method but the passes below do not use them.
        String objID = null;
        String baseClassName = null;

        XDProperty xdProp = null;
        XDFormProperty xdFormProp = null;

        boolean isFound = false;

      // Every column is checked; an item with several "OBJ_ID" columns can fill more than one id.
      for (int i = 0; i < xditem.getNumberOfColumns(); i++) {
        xdFormProp = xditem.getXDFormProperty(i);
        System.out.println ("xdFormProp.getDBName() " + xdFormProp.getDBName());
        // Only "OBJ_ID" columns are considered in this pass.
        if (!xdFormProp.getDBName().equals("OBJ_ID"))
          continue;

		// The base class database name decides which of the three ids the column's value fills.
		baseClassName  = xdFormProp.getBaseXDClass().getDBName();
        System.out.println ("baseClassName  " + baseClassName );
        if (baseClassName.equals(miToMfrOrgClassAlias)) {
          pricingTabModel.setObjId ("MI_TO_MFR_ORG", xditem.getStringValue(xdFormProp));
        } else if (baseClassName.equals(siToSuppOrgClassAlias)) {
          pricingTabModel.setObjId ("SI_TO_SUPP_ORG", xditem.getStringValue(xdFormProp));
        } else if (baseClassName.equals(eiToConsOrgClassAlias)) {
          pricingTabModel.setObjId ("EI_TO_CONS_ORG", xditem.getStringValue(xdFormProp));
        }
        // isFound becomes true for any "OBJ_ID" column, even one whose class matches no alias, and
        // that alone skips the fallback pass.
        isFound = true;
       }


       System.out.println ("isFound " + isFound);


       // The fallback pass runs only for items with no "OBJ_ID" column at all.
       if (isFound)
         return;

       System.out.println ("cols " + xditem.getNumberOfColumns());

       // The pointer columns are matched by their own names and base classes rather than through
       // the aliases.
       for (int i = 0; i < xditem.getNumberOfColumns(); i++) {
        xdFormProp = xditem.getXDFormProperty(i);
        System.out.println ("xdFormProp.getDBName() " + xdFormProp.getDBName());
        // For example, a "CDM_MANUFACTURER_PTR" column whose base class is "CDM_MI_TO_MFR_ORG"
        // fills MI_TO_MFR_ORG.
        if (xdFormProp.getDBName().equals("CDM_MANUFACTURER_PTR")) {
            String classLabel = "CDM_MI_TO_MFR_ORG";
            baseClassName  = xdFormProp.getBaseXDClass().getDBName();
            System.out.println ("baseClassName  " + baseClassName );
            if (baseClassName.equals(classLabel))
              pricingTabModel.setObjId ("MI_TO_MFR_ORG", xditem.getStringValue(xdFormProp));
        } else if(xdFormProp.getDBName().equals("CDM_CONSUMER_PTR")) {
            // The consumer pointer is checked against "CDM_ITEM_TO_CONS_ORG" and fills
            // EI_TO_CONS_ORG.
            if (xdFormProp.getBaseXDClass().getDBName().equals("CDM_ITEM_TO_CONS_ORG"))
              pricingTabModel.setObjId ("EI_TO_CONS_ORG", xditem.getStringValue(xdFormProp));
        } else if(xdFormProp.getDBName().equals("CDM_SUPPLIER_PTR")) {
            String classLabel = "CDM_SI_TO_SUPP_ORG";
            baseClassName  = xdFormProp.getBaseXDClass().getDBName();
            System.out.println ("baseClassName  " + baseClassName );
            if (baseClassName.equals(classLabel))
              pricingTabModel.setObjId ("SI_TO_SUPP_ORG", xditem.getStringValue(xdFormProp));
        }
      }
   }

    /**
     * Get the pricing types (as a arraylist of DropDownItem) based on ...
     * 1. if SI_TO_SUPP_OBJECT_ID is not null, add "All SI" and "Lowest Price SI".
     * 2. if MI_TO_MFR_OBJECT_ID is not null, add "All MI" and "Lowest Price MI".
     * 3. if EI_TO_CONS_OBJECT_ID is not null, add "All II" and "Lowest Price II".
     * @param pcsPricingTypes
     * @param pageRequest - page request object
     * @param pricingTabModel - the model holding the object ids
     * @return ArrayList of pricing types
     */
    protected ArrayList getPricingTypes (ArrayList pcsPricingTypes, PageRequest pageRequest, SDMPricingTabModel pricingTabModel) {

      // basic pricing types returned by PCS
      ArrayList pricingTypes = new ArrayList();
      // The service's types come first in their returned order, then ALL_PRICES entries for MI, SI
      // and II, then LOWEST_PRICE entries in the same order, each only when its object id is set.
      // With only an SI id the list ends with ALL_PRICES_SI then LOWEST_PRICE_SI.
      String pcsPricingType = null;
      String propName = null;
      DropDownItem ddItem = null;

      // A null service result leaves only the derived entries; with a null model as well, the list
      // is empty.
      if (pcsPricingTypes != null)	{
        for (int i = 0; i < pcsPricingTypes.size(); ++i)	{
             pcsPricingType = (String)pcsPricingTypes.get(i);
             System.out.println("pcsPricingType [" + i + "]" + pcsPricingType);
             // Each code's label is looked up under "CSM.PRICING." plus the code; "listPrice"
             // looks up "CSM.PRICING.listPrice".
             String pricingObjName = LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING." + pcsPricingType);

             // add DD item to the arraylist
             ddItem = new DropDownItem(pricingObjName, pcsPricingType, false);
             // All entries start unselected; setSelectedPriceType marks one later.
             pricingTypes.add (ddItem);
        }
      }

      // return here
      if (pricingTabModel == null)
         return pricingTypes;

      // check if MI_TO_MFR_ORG_OBJECT_ID is not null
      if (pricingTabModel.getObjId("MI_TO_MFR_ORG") != null) {
         // The values of the derived entries are the price type codes that getResultSetName and
         // setCommandInputAttributes read by prefix and suffix.
         ddItem = new DropDownItem (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.ALL_PRICES_MI"), "ALL_PRICES_MI", false);
         pricingTypes.add (ddItem);
      }

      // check if SI_TO_SUPP_ORG_OBJECT_ID is not null
      if (pricingTabModel.getObjId("SI_TO_SUPP_ORG") != null) {
         ddItem = new DropDownItem (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.ALL_PRICES_SI"), "ALL_PRICES_SI", false);
         pricingTypes.add (ddItem);
      }

       // check if EI_TO_CONS_ORG_OBJECT_ID is not null
      if (pricingTabModel.getObjId("EI_TO_CONS_ORG") != null) {
         ddItem = new DropDownItem (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.ALL_PRICES_II"), "ALL_PRICES_II", false);
         pricingTypes.add (ddItem);
      }

       // check if MI_TO_MFR_ORG_OBJECT_ID is not null
      if (pricingTabModel.getObjId("MI_TO_MFR_ORG") != null) {
         // The lowest price entries come after all the ALL_PRICES entries, not next to the entry
         // of the same relation.
         ddItem = new DropDownItem (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.LOWEST_PRICE_MI"), "LOWEST_PRICE_MI", false);
         pricingTypes.add (ddItem);
      }

      // check if SI_TO_SUPP_ORG_OBJECT_ID is not null
      if (pricingTabModel.getObjId("SI_TO_SUPP_ORG") != null) {
         ddItem = new DropDownItem (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.LOWEST_PRICE_SI"), "LOWEST_PRICE_SI", false);
         pricingTypes.add (ddItem);
      }

      // check if EI_TO_CONS_ORG_OBJECT_ID is not null
      if (pricingTabModel.getObjId("EI_TO_CONS_ORG") != null) {
         ddItem = new DropDownItem (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.LOWEST_PRICE_II"), "LOWEST_PRICE_II", false);
         pricingTypes.add (ddItem);
      }
      return pricingTypes;
   }

     /**
     * Gets the ModelManager from session and assigns to member variable _mm.
     * @param pageRequest incoming page request
     */

   protected void setModelManager(PageRequest pageRequest) throws Exception
   {

        // if _mm is not null, return
        if (_mm != null) return;

        // Only the first call fetches the ModelManager from the session; a null one raises the
        // localized MM_NULL error and leaves _mm null.
        ModelManager mm = SessionUtils.getModelManager (pageRequest.getServletRequest());
        if( mm == null ) {
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.MM_NULL"));
        }
        // _mm is shared by all helpers for the service protocol info, discovery classes, currency
        // and personalization.
        _mm = mm;
   }

    /**
     * Switches the first stored model to the price type in PRICE_TYPE_VALUE and refetches its
     * pricing list, normalizing it again when normalization is switched on. Fetch failures are
     * recorded on the model and not thrown.
     */
    protected SDMPricingTabModel changePriceTypeSDM (String curStateId, PageRequest pageRequest) throws ExcaliburException,
                                                              XDException,
                                                              UtilityException,
                                                              CDMSvcException,
                                                              Exception {
        System.out.println ("Inside CSMPricingTabEventHandler.changePriceType()");
        // Only the first stored model is changed; models at other indexes keep their old lists.
        SDMPricingTabModel pricingTabModel = (SDMPricingTabModel) getSavedModel(curStateId, pageRequest);

        if (pricingTabModel == null) {
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.MODEL_NULL_FOR_STATE") + curStateId);
        }

        // An empty or missing price type returns the saved model without any service call.
        String priceType = ExcaliburUtil.getParameter (pageRequest, "PRICE_TYPE_VALUE");

        // if price type is not null and not empty, call setSelectedPriceType
        if (priceType == null || priceType.length() <= 0) {
           System.out.println ("price type is null; returning saved model");
           return pricingTabModel;
        }

        // The dropdown selection and the model's current type are updated before the fetch, which
        // reads the current type.
        setSelectedPriceType (pricingTabModel, priceType);

        ArrayList pricingInfoList = null;
        try {
           // No quantity is passed, so only the LOWEST_PRICE command gets an order quantity, its
           // fixed "1.0".
           pricingInfoList = getPricingInfoListFromPCS (pageRequest, pricingTabModel, null, false);
           System.out.println (" ArrayList size :" + pricingInfoList.size());
        } catch (Exception ex) {
           ex.printStackTrace();
           System.out.println ("Caught Exception on getPricingInfoListFromPCS: " + ex.getLocalizedMessage());
           pricingTabModel.setAlert (ex.getLocalizedMessage());
           pricingTabModel.setHasError(true);
           pricingTabModel.setException (ex);
           return pricingTabModel;
        }

        // An empty result is shown as no results found, and no normalization is attempted.
        if (pricingInfoList == null || pricingInfoList.isEmpty()) {
           pricingTabModel.setPricingInfoAvailable(false);
           pricingTabModel.setNoResultsFound (true);
           return pricingTabModel;
        }

        // check if NORMALIZED_CHECKED is true; if so, normalize the new pricing info list
        Boolean isNormalizedChecked = (Boolean)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_NORMALIZE_CHECKED");
        // With normalization on, the fresh list goes through the NormalizePrice command, using the
        // stored or the first listed currency.
        if (isNormalizedChecked != null && isNormalizedChecked.booleanValue()) {
            // create a command and setRequestAttribute "normalizeCurrencyChange"
            Command cmd = setCommandInputAttributesForEvent (curStateId, pageRequest, "normalizeCurrencyChange", pricingInfoList);
            System.out.println (" cmd :" + cmd);

            // cmd is null only when a required argument is null, and then the un-normalized list
            // is kept.
            if (cmd != null) {
              RequestProcessor processor = null;
              try {
                  processor = new RequestProcessor(UIHelper.getSavedXDConnection(pageRequest));
                  pricingInfoList = processor.processRequest(cmd);
              } catch (Exception e) {
                 throw new ExcaliburException (e, LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.PCS_EXCEPTION") + e.getLocalizedMessage());
              }
            }
        }

        System.out.println ("got pricing info list size=" + pricingInfoList.size());
        // The new list replaces the old one, so earlier row numbers no longer refer to the same
        // rows.
        pricingTabModel.setPricingInfoList(pricingInfoList);
        pricingTabModel.setPricingInfoAvailable(true);

        return pricingTabModel;
    }

    /**
     * Sets the model's current type and selects the one dropdown entry whose value equals it,
     * unselecting every other; an unknown value leaves none selected.
     */
    protected void setSelectedPriceType (SDMPricingTabModel  pricingTabModel, String priceType) {

        if (pricingTabModel== null || priceType == null || priceType.length() <= 0)
           return;

        ArrayList pricingTypes = pricingTabModel.getPricingTypes();
        // The current price type is set even when no dropdown entry matches it.
        pricingTabModel.setCurrentPriceType(priceType);
        DropDownItem ddItem = null;

        // Assumes the model already holds its price type list from doInitModel.
        for (int i = 0; i < pricingTypes.size(); i++) {
          ddItem = (DropDownItem)pricingTypes.get(i);
          if (ddItem.getValue().equals(priceType)) {
             ddItem.setIsSelected(true);
          } else {
             ddItem.setIsSelected(false);
          }
        }
    }

    /**
     * Maps a price type to the result model name of the pricing command. For example
     * "ALL_PRICES_SI" gives "AllPrices", "LOWEST_PRICE_MI" gives "LowestPrice", and "promoPrice"
     * gives "PromotionTypeWtItemNumbers" only when the promotion flag is true.
     */
    protected String getResultSetName (String priceType, boolean isPromotionSelected) {

       String resultSetName = null;

       if (priceType == null)
          return "AllColumns";

       // Tests run in order and match exact values first, then prefixes; a null or unknown type
       // gives "AllColumns".
       if (priceType.equals ("listPrice")) {
           resultSetName = "ListType";
       } else if (priceType.equals ("promoPrice") && isPromotionSelected) {
           resultSetName = "PromotionTypeWtItemNumbers";
       } else  if (priceType.equals ("promoPrice") && !isPromotionSelected) {
           resultSetName = "PromotionType";
       } else if (priceType.equals ("contractPrice")) {
           resultSetName = "ContractType";
       } else if (priceType.startsWith ("ALL_PRICES")) {
           // Any type starting with "ALL_PRICES" maps here whatever its relation suffix.
           resultSetName = "AllPrices";
       } else if (priceType.startsWith ("LOWEST_PRICE")) {
           resultSetName = "LowestPrice";
       } else {
           resultSetName = "AllColumns";
       }

       return resultSetName;
    }

    /**
     * Puts the relation ids into a price command. Types ending in "Price", such as "listPrice" or
     * "contractPrice", send every id that is set; derived types send only the id named by their
     * suffix, so "LOWEST_PRICE_SI" sends only siToSuppID.
     */
    protected void setCommandInputAttributes (SDMPricingTabModel pricingTabModel, Command cmd, String priceType) {

       if (pricingTabModel == null || cmd == null || priceType == null)
          return;

       // Only these types also send priceType; the derived types are told apart by the command
       // chosen for them instead.
       if (priceType.endsWith ("Price")) {
           if (! cmd.setRequestInputAttribute ("priceType", priceType))
              System.out.println ("Problem setting priceType");

           if (pricingTabModel.getObjId("MI_TO_MFR_ORG") != null) {
              if (! cmd.setRequestInputAttribute ("miToMfrID", pricingTabModel.getObjId("MI_TO_MFR_ORG")))
                 System.out.println ("Problem setting miToMfrID");
           }
           if (pricingTabModel.getObjId("SI_TO_SUPP_ORG") != null) {
              if (! cmd.setRequestInputAttribute ("siToSuppID", pricingTabModel.getObjId("SI_TO_SUPP_ORG")))
                 System.out.println ("Problem setting siToSuppID ");
           }
           if (pricingTabModel.getObjId("EI_TO_CONS_ORG") != null)  {
              if (! cmd.setRequestInputAttribute ("eiToConsID", pricingTabModel.getObjId("EI_TO_CONS_ORG")))
                 System.out.println ("Problem setting eiToConsID");
           }
       } else {
           // check MI, SI or II selected
           if (priceType.endsWith ("_MI")) {
              // A suffix whose id is missing sends no id, and any other suffix sends none at all.
              if (pricingTabModel.getObjId("MI_TO_MFR_ORG") != null) {
                 if (! cmd.setRequestInputAttribute ("miToMfrID", pricingTabModel.getObjId("MI_TO_MFR_ORG")))
                    System.out.println ("Problem setting miToMfrID");
              }
           } else if (priceType.endsWith ("_SI")) {
              if (pricingTabModel.getObjId("SI_TO_SUPP_ORG") != null) {
                 if (! cmd.setRequestInputAttribute ("siToSuppID", pricingTabModel.getObjId("SI_TO_SUPP_ORG")))
                    System.out.println ("Problem setting siToSuppID ");
              }
           } else if (priceType.endsWith ("_II")) {
              if (pricingTabModel.getObjId("EI_TO_CONS_ORG") != null) {
                 if (! cmd.setRequestInputAttribute ("eiToConsID", pricingTabModel.getObjId("EI_TO_CONS_ORG")))
                    System.out.println ("Problem setting eiToConsID");
              }
           }
       }
    }

    /**
     * Fetches a pricing list for the model's current price type: LOWEST_PRICE types use the
     * LowestPrice command and all others use PriceResult, both with the result model from
     * getResultSetName. A null model returns null.
     */
    protected ArrayList getPricingInfoListFromPCS (PageRequest pageRequest, SDMPricingTabModel pricingTabModel, String qty, boolean isPromotionSelected) throws UtilityException,
                                                                                                                       XDException,
                                                                                                                       CDMSvcException,
                                                                                                                       Exception {
        if (pricingTabModel == null)
          return null;

        // Without service protocol info no command can be built, so a localized error is thrown.
        ServiceProtocolInfo spi = _mm.getServiceProtocolInfo();
        if (spi == null) {
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.SPI_OBJECT_NULL"));
        }

        Command cmd = null;
        // The current type set by createModelSDM or setSelectedPriceType decides the command.
        String priceType = pricingTabModel.getCurrentPriceType();
        System.out.println ("*****************priceType " + priceType);
        // isPromotionSelected only changes the result model chosen for "promoPrice".
        String resultModel = getResultSetName (priceType, isPromotionSelected);

        // A null current type throws NullPointerException at this check.
        if (priceType.startsWith("LOWEST_PRICE")) {
                cmd = spi.getCommand("Pricing", "LowestPrice", resultModel);
                if (cmd == null) {
                   throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.COMMAND_OBJECT_NULL") + "LowestPrice");
                }

                // The lowest price command starts with an order quantity of "1.0"; a non-empty qty
                // is set afterwards under the same name.
                if (! cmd.setRequestInputAttribute ("orderQty", "1.0")) {
                     System.out.println ("Problem setting orderQty");
                }
        } else {
                // Every type that does not start with "LOWEST_PRICE" uses the PriceResult command.
                cmd = spi.getCommand("Pricing", "PriceResult", resultModel);
                if (cmd == null) {
                   throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.COMMAND_OBJECT_NULL") + "PriceResult");
                }
        }

        // set the command input attributes
        setCommandInputAttributes (pricingTabModel, cmd, priceType);

        // The saved connection supplies both the user label sent below and the processor's
        // connection.
        XDConnection con = UIHelper.getSavedXDConnection(pageRequest);

        // The user name goes into every price command.
        if (! cmd.setRequestInputAttribute ("userName", ((XDBaseConnection)con).getXDUser().getLabel()))
           System.out.println ("Problem setting userName");

        // Quantities come from ROW_IDS tokens or QTY_ parameters on the load paths; the other
        // callers pass null.
        if (qty != null && qty.length() > 0) {
           System.out.println ("Setting qty request input attribute=" + qty);
           if (! cmd.setRequestInputAttribute ("orderQty", qty))
              System.out.println ("Problem setting orderQty");
        }

        RequestProcessor processor = null;
        ArrayList pricingInfoList = null;

        try {
                processor = new RequestProcessor(con);
                // The processor's result list is returned as the model's pricing list.
                pricingInfoList = processor.processRequest(cmd);
        } catch (Exception e) {
                throw new ExcaliburException (e, LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.PCS_EXCEPTION") + e.getLocalizedMessage());
        }
        // A failure while processing is rethrown with the localized PCS label put before the
        // cause's message.
        return pricingInfoList;
   }

    /**
     * Runs the subtotal or normalize command for every stored model. For a currency change it
     * first records the chosen currency and restores the previous one if any model fails.
     */
    protected SDMPricingTabModel onGetAdditionalColumnsSDM (String curStateId, PageRequest pageRequest, String event) throws ExcaliburException,
                                                                    UtilityException,
                                                                    XDException,
                                                                    CDMSvcException,
                                                                    Exception {
        // get the saved model
        SDMPricingTabModel model = (SDMPricingTabModel)getSavedModel (curStateId, pageRequest);
        // Without ITEM_COUNT there is nothing to process, and the first stored model is returned
        // unchanged.
        Integer itemCount = (Integer)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_ITEM_COUNT");

        // model holds the first stored model until the loop below reassigns it.
        if (itemCount == null)
          return model;

        System.out.println("itemCount=" + itemCount);

        String prevCurrencyObjID = null;
        String selCurrencyObjectID = null;

        // Only a currency change reads the previous and the newly chosen currency ids.
        if (event.equals ("normalizeCurrencyChange")) {
            // get the prev currency object id
            prevCurrencyObjID = (String)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_SELECTED_CURRENCY_OBJECTID");
            System.out.println ("prevCurrencyObjID =" + prevCurrencyObjID);

            // get the selected currency object id from request
            selCurrencyObjectID = ExcaliburUtil.getParameter (pageRequest, "SELECTED_CURRENCY_OBJID");

            // set the currency object id in state attribute
            setSelectedCurrencyObjectID (curStateId, pageRequest, selCurrencyObjectID);

            // get the selected currency object id
            selCurrencyObjectID = (String)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_SELECTED_CURRENCY_OBJECTID");
            System.out.println ("selObjectID  =" + selCurrencyObjectID);

            // setSelectedCurrencyObjectID stores the new id only when it is non-empty and a
            // currency list exists; with no stored id at all, no model is changed.
            if (selCurrencyObjectID == null || selCurrencyObjectID.length() <= 0)
               return model;
        }

        try {
            // The models are processed in index order; a failure part way leaves the earlier ones
            // already updated.
            for (int i = 0; i < itemCount.intValue(); i++) {

                // get the model corresponding to the component name
                model = (SDMPricingTabModel)ExcaliburUtil.getModel (curStateId, _handler.getComponentName() + "_" + i, pageRequest);
                // Missing indexes, such as skipped ROW_IDS tokens, are passed over.
                if (model == null) {
                   System.out.println("model is null for curStateid=" + curStateId + " name=" + _handler.getComponentName() + "_" + i);
                   continue;
                }

                // Each model's list is replaced in place, so the loop needs no result from this
                // call.
                getAdditionalColumnsFromPCS (model, curStateId, pageRequest, event);
            }
        } catch (Exception ex) {
              // On any failure the previous currency selection is put back before the exception is
              // rethrown.
              System.out.println ("in excep");
              // restore the previous currency selection
              if (event.equals ("normalizeCurrencyChange"))
                 setSelectedCurrencyObjectID (curStateId, pageRequest, prevCurrencyObjID);

              throw ex;
        }

       // Returns the model read for the last index, which is null when that index holds no model.
       return model;
    }


    /**
     * Builds the SubTotal or NormalizePrice command for a pricing list, with the list as its
     * "resultModel" input. Callers pass only "subtotal", "displaynormalizecurrency" or
     * "normalizeCurrencyChange", and any null argument gives a null command.
     */
    protected Command setCommandInputAttributesForEvent (String curStateId, PageRequest pageRequest, String event, ArrayList pricingInfoList) throws ExcaliburException,
                                                                          CDMSvcException,
                                                                          XDException,
                                                                          Exception{
       if (curStateId == null || pageRequest == null || event == null || pricingInfoList == null)
          return null;

       ServiceProtocolInfo spi = _mm.getServiceProtocolInfo();
       if (spi == null) {
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.SPI_OBJECT_NULL"));
        }

       Command cmd = null;
       // The stored currency id is read first; for displaynormalizecurrency it is read again after
       // the currency list is rebuilt.
       String currencyObjectID = (String)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_SELECTED_CURRENCY_OBJECTID");

       // SubTotal needs only the list, so no currency is added.
       if (event.equals ("subtotal")) {
            cmd = spi.getCommand("Pricing", "SubTotal", null);
            if (cmd == null) {
              throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.COMMAND_OBJECT_NULL") + "SubTotal");
            }

       } else if (event.equals ("displaynormalizecurrency") || event.equals ("normalizeCurrencyChange")) {

          // Showing normalization rebuilds the currency list, which can store the user's preferred
          // currency as the selected one.
          if (event.equals ("displaynormalizecurrency")) {
            System.out.println ("displaynormalizecurrency ing ");
            // set the currency list in state once
            setCurrencyListlnState (curStateId, pageRequest);
            currencyObjectID = (String)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_SELECTED_CURRENCY_OBJECTID");
          }

          // With no selected currency, the first entry of the stored list is used; an empty or
          // missing list throws CURRENCY_LIST_NULL.
          if (currencyObjectID == null) {
              ArrayList currencyList = (ArrayList)ExcaliburUtil.getStateAttribute(curStateId, pageRequest, _handler.getComponentName() + "_CURRENCY_LIST");
              if (currencyList == null || currencyList.isEmpty()) {
                throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.CURRENCY_LIST_NULL"));
              }
              // The dropdown value holds the currency's object id.
              DropDownItem ddItem = (DropDownItem)currencyList.get(0);
              currencyObjectID = ddItem.getValue();
          }

          // Both normalize events use the same NormalizePrice command.
          cmd = spi.getCommand("Pricing", "NormalizePrice", null);
          if (cmd == null) {
              throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.COMMAND_OBJECT_NULL") + "NormalizePrice");
          }

          // The currency's object id, not its code, is sent.
          if (! cmd.setRequestInputAttribute("normalizeCurrencyOBJ_ID", currencyObjectID)) {
            System.out.println ("Problem setting currency in the command");
          }

       }

       // The whole list is sent as the input result model.
       if (! cmd.setRequestInputAttribute ("resultModel", pricingInfoList)) {
            System.out.println ("Problem setting result model in the command");
       }

       return cmd;
    }

    /**
     * Replaces one model's pricing list with the list returned by the subtotal or normalize
     * command. A subtotal with normalization on makes a second call that normalizes the subtotaled
     * list.
     */
    protected SDMPricingTabModel getAdditionalColumnsFromPCS (SDMPricingTabModel pricingTabModel, String curStateId, PageRequest pageRequest, String event) throws ExcaliburException,
                                                                                 UtilityException,
                                                                                 XDException,
                                                                                 CDMSvcException,
                                                                                 Exception {

        if (pricingTabModel == null)
          return null;

        System.out.println ("Inside getAdditionalColumnsFromPCS");
        // An empty model, or an event other than the three handled ones, leaves the model as it
        // is.
        ArrayList pricingInfoList = pricingTabModel.getPricingInfoList();

        // if pricingInfoList is null or empty, return
        if (event == null || pricingInfoList == null || pricingInfoList.isEmpty())
          return pricingTabModel;

      // Events other than the three handled ones return the model without any service call.
      if (! event.equals ("subtotal") &&
          ! event.equals ("displaynormalizecurrency") &&
          ! event.equals ("normalizeCurrencyChange")) {
          return pricingTabModel;
      }

      XDConnection con = UIHelper.getSavedXDConnection (pageRequest);

      // get the user name
      String username = ((XDBaseConnection)con).getXDUser().getLabel();

      // A null command returns the model unchanged.
      Command cmd = setCommandInputAttributesForEvent (curStateId, pageRequest, event, pricingInfoList);
      if (cmd == null) {
        return pricingTabModel;
      }

      RequestProcessor processor = null;
      ArrayList pricingInfoListAfterSubTotal = null;
      ArrayList pricingInfoListAfterNormalize = null;

        // process the first command
        try {
           // One processor serves both calls below.
           processor = new RequestProcessor(con);
           // The first call is the subtotal or, for the normalize events, the normalization
           // itself.
           pricingInfoListAfterSubTotal = processor.processRequest(cmd);
        } catch (Exception e) {
           throw new ExcaliburException (e, LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.PCS_EXCEPTION") + e.getLocalizedMessage());
        }

        // Only a subtotal can need a second call, and only while the NORMALIZE_CHECKED flag is
        // true.
        if (event.equals ("subtotal")) {
           // in subtotal, set the model to result
           Boolean isNormalizedChecked = (Boolean)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_NORMALIZE_CHECKED");

           // no normalize is checked in subtotal; skip the rest of the code execution
           if (isNormalizedChecked == null || !isNormalizedChecked.booleanValue())
              pricingInfoList = pricingInfoListAfterSubTotal;
           else {
              // normalize was checked in subtotal; proceed with additional PCS call
                cmd = setCommandInputAttributesForEvent (curStateId, pageRequest, "normalizeCurrencyChange", pricingInfoListAfterSubTotal);
                // The second command is built from the subtotaled list, so a subtotal of two rows,
                // once normalized, keeps the totals in the chosen currency.
                if (cmd == null)
                  return pricingTabModel;
                try {
                    // A failure here is rethrown like the first, and the model keeps its old list.
                    pricingInfoListAfterNormalize = processor.processRequest(cmd);
                 } catch (Exception e) {
                     throw new ExcaliburException (e, LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.PCS_EXCEPTION") + e.getLocalizedMessage());
                 }
                 pricingInfoList = pricingInfoListAfterNormalize;
           }
        } else {
           // in normalize currency stuff, set the model to result
           pricingInfoList = pricingInfoListAfterSubTotal;
        }

        // The model's list is replaced only after every call has succeeded.
        pricingTabModel.setPricingInfoList(pricingInfoList);
        pricingTabModel.setPricingInfoAvailable(true);
        return pricingTabModel;

    }

    /**
     * Removes, in every stored model, each loaded property map whose "propName" starts with
     * "normalized". Returns the model read for the last index, or the first stored model when
     * ITEM_COUNT is missing.
     */
    protected SDMPricingTabModel removeNormalizedCurrencySDM (String curStateId, PageRequest pageRequest) throws ExcaliburException, XDException {
        // get the saved model
        SDMPricingTabModel model = (SDMPricingTabModel)getSavedModel (curStateId, pageRequest);
        // Without ITEM_COUNT no model is changed.
        Integer itemCount = (Integer)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_ITEM_COUNT");

        if (itemCount == null)
          return model;

        CDMSvcPricingInfo pricingInfo = null;
        ArrayList pricingInfoList = null;
        ArrayList arrayList = null;
        HashMap propHashMap = null;

        // Every index up to ITEM_COUNT is visited; missing models and empty lists are skipped.
        for (int i = 0; i < itemCount.intValue(); i++) {

            // get the model corresponding to the component name
            model = (SDMPricingTabModel)ExcaliburUtil.getModel (curStateId, _handler.getComponentName() + "_" + i, pageRequest);
            if (model == null) {
               System.out.println("model is null for curStateid=" + curStateId + " name=" + _handler.getComponentName() + "_" + i);
               continue;
            }

            // The maps are removed from the lists the models hold, so no list is stored back
            // afterwards.
            pricingInfoList = model.getPricingInfoList();
            if (pricingInfoList == null || pricingInfoList.isEmpty())
               continue;

            for (int j = 0; j < pricingInfoList.size(); j++) {
                pricingInfo = (CDMSvcPricingInfo)pricingInfoList.get(j);
                // Each pricing info holds a list of property maps, keyed by "propName" among
                // others.
                arrayList = pricingInfo.getLoadedPricingInfoList();
                if (arrayList == null || arrayList.isEmpty())
                  continue;

                for (int k = 0; k < arrayList.size(); k++) {
                    propHashMap = (HashMap)arrayList.get(k);
                    System.out.println ("PropName = " + propHashMap.get("propName"));
                    // Any name with the "normalized" prefix is removed, so more than one
                    // normalized column can go.
                    if (((String)propHashMap.get("propName")).startsWith("normalized")) {
                        System.out.println ("removing index=" + k + " size=" + arrayList.size());
                        // k is stepped back after each removal so the next element, now at the
                        // same index, is still checked. For [a, normalizedX, normalizedY, b] both
                        // normalized maps are removed at k = 1.
                        arrayList.remove(k);
                        k--;
                    }
                }
            }
        }

        // model is whatever the last index held, which may be null.
        return model;
    }

    /**
     * Returns the first non-null model from index 0 up to ITEM_COUNT, or null when there is none.
     */
    public CSMPricingTabModel getSavedModel (String curStateId, PageRequest pageRequest) throws ExcaliburException, XDException {
        // Without ITEM_COUNT only index 0 is looked up, so a single-model tab is still found.
        Integer itemCount = (Integer)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_ITEM_COUNT");
        if (itemCount == null)
          itemCount = new Integer(1);

        SDMPricingTabModel pricingTabModel = null;

        // Models start at index 0, so the loop stops at the first filled index and never reads
        // beyond it.
        for (int i = 0; i < itemCount.intValue(); i++) {
          pricingTabModel = (SDMPricingTabModel)ExcaliburUtil.getModel (curStateId, _handler.getComponentName() + "_" + i, pageRequest);
          if (pricingTabModel != null) {
             break;
          }
        }
        return pricingTabModel;
    }

    /**
     * Initializes the model for case when "Check Prices" on Search Results Page is clicked ie initModel = "PriceResultsPage".
     * @param pageRequest - page request object
     * @return new PricingTab model
     */
    protected SDMPricingTabModel initModelForCheckPricesPageSDM (String curStateId, PageRequest pageRequest) throws ExcaliburException,
                                                                              UtilityException,
                                                                              XDException,
                                                                              CDMSvcException,
                                                                              DiscoveryException,
                                                                              Exception {
        // Builds one model per selected result row for the check prices page. Each row has its own
        // quantity parameter, and the last model built is returned.
        if( DiscoveryConstants.DEBUG ) CommonFunc.debug("Inside initModelForCheckPricesPage");
        //  get the pricing options from the event and set in the model
        String pricingOption = pageRequest.getParameter ("SELECTED_PRICING_OPTION");
        //  default pricing option is list price when called in the context of result page
        if (pricingOption == null) {
            // The results page defaults to list prices when no option is chosen.
            pricingOption = "listPrice";
        }
        if( DiscoveryConstants.DEBUG ) CommonFunc.debug("SELECTED_PRICING_OPTION =" + pricingOption);
        // setStateAttributes
        setStateAttributes (curStateId, pageRequest);
        // The screen id is stored by setStateAttributes just above, so it is never null here; a
        // non-numeric value throws NumberFormatException in parseInt.
        String htmlResultName = (String)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_CURRENT_SCREEN");
        // get selected html results
        SelectedHTMLResults selectedHTMLResults = _mm.getSelectedHTMLResults (Integer.parseInt(htmlResultName));

        if( selectedHTMLResults == null ) {
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.SEL_HTMLRESULTS_NULL") + htmlResultName);
        }

        // The ModelManager's selected HTML results for that screen supply the items to price.
        ArrayList xditems = selectedHTMLResults.getHTMLResults().getXDItems();

        if( xditems == null || xditems.isEmpty() ) {
            throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.SEL_XDITEMS_NULL"));
        }

        // ITEM_COUNT is set from the item count before any model is built, so it also counts rows
        // whose model turns out null.
        int itemCount = xditems.size();

        if( DiscoveryConstants.DEBUG ) CommonFunc.debug("number of xdItems=" + itemCount);

        // put the selected items count in the state
        ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_ITEM_COUNT", new Integer (itemCount));

        // model keeps the last built model, which is returned.
        SDMPricingTabModel model = null;
        String qty = null;

        for( int i = 0; i < itemCount; i++ ) {

            // create the model and set in state
            qty = pageRequest.getParameter("QTY_" + i);
            // The quantity comes from QTY_ plus the row index, e.g. "QTY_0" for the first row; a
            // missing one sends no order quantity.
            model = createModelSDM (curStateId, pageRequest, (XDItem)xditems.get(i), pricingOption, qty);
            // A null model, from a null item in the results, leaves its index empty.
            if( model == null )
                continue;

            // The model id is the row index, matching the parameter names the form uses for this
            // model's rows.
            model.setModelID(i);

            // set the model under the component name
            if( DiscoveryConstants.DEBUG ) CommonFunc.debug("Setting model for state=" + curStateId + " name=" + _handler.getComponentName() + "_" + i);
            // Each model is stored under the component name plus "_" plus its row index, where the
            // other events look for it.
            ExcaliburUtil.setModel(curStateId, _handler.getComponentName() + "_" + i, pageRequest, model);
        }

        // return the last model
        return model;
    }

    /**
     * Stores the current screen id, the caller screen id and the invoker page from the request in the state.
     * @param curStateId - current state ID
     * @param pageRequest - page request object
     */
    protected void setStateAttributes (String curStateId, PageRequest pageRequest) {

        // Copies the current screen, caller screen and invoker page from the request into the
        // state, filling in a default for each one that is missing.
        if (curStateId == null || pageRequest == null)
           return;

        // The default screen id is "24".
        String currentScreen = pageRequest.getParameter ("CURRENT_SCREEN");
        if (currentScreen == null)
           currentScreen = "24";
        ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_CURRENT_SCREEN", currentScreen);

        String callerScreenID = pageRequest.getParameter ("CALLER_SCREEN_ID");
        // The default caller screen is "2", the same default that onReturnFromCheckPrices applies.
        if (callerScreenID == null)
           callerScreenID = "2";
        ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_CALLER_SCREEN_ID", callerScreenID);

        String invokerPage = pageRequest.getParameter ("INVOKER_PAGE");
        // The default invoker page is the check price items template.
        if (invokerPage == null)
           invokerPage = DiscoveryConstants.CHECK_PRICE_ITEMS_TEMPLATE;
        ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_INVOKER_PAGE", invokerPage);
    }

/**
 * Returns the item id property of the MI, SI or II class from the form through HrefUtility and the
 * ModelManager, or null for a null form, a null type or any other type code.
 */
protected XDFormProperty getItemIDFormProperty (XDForm xdForm, String itemType) throws Exception {
	// A null form or type returns null, so setItemIDsInModel skips that type.
	if (xdForm == null || itemType == null)
	    return null;

	// The three branches differ only in the class key passed along with the same item id property.
	if (itemType.equals ("MI"))
		return HrefUtility.getXDFormProperty (xdForm,
	                                          "CSM_PROP_ITEM_ID",
	                                          _mm,
	                                          "CSM_CLASS_MI");
	else if (itemType.equals ("SI"))
			return HrefUtility.getXDFormProperty (xdForm,
		                                      "CSM_PROP_ITEM_ID",
		                                      _mm,
		                                      "CSM_CLASS_SI");
	else if (itemType.equals ("II"))
			 return HrefUtility.getXDFormProperty (xdForm,
	             		                              "CSM_PROP_ITEM_ID",
	                		                          _mm,
	                    		                      "CSM_CLASS_II");

	else return null;
}


    /**
     * Create a pricing model. If commodity level pricing is selected, need to do a check before doing actual call to PCS.
     * @param xditem - the xditem whose pricing needs to be retrieved
     * @param pricingOption - priceType selected by user
     * @param qty - order quantity to be used in getting the price [default = 1]
     * @return new model
     */
    protected SDMPricingTabModel createModelSDM (String curStateId, PageRequest pageRequest, XDItem xditem, String pricingOption, String qty)
                                     throws UtilityException,
                                            XDException,
                                            ExcaliburException,
                                            Exception {

        // Builds and fills one pricing model for an item. Object ids are read before any service
        // call, a derived type whose relation id is missing ends as no results, and fetch errors
        // are recorded on the model instead of thrown.
        if (curStateId == null || pageRequest == null || xditem == null || pricingOption == null)
           return null;

           // get the persistence layer
           XDConnection con = UIHelper.getSavedXDConnection(pageRequest);

           // The page name is passed to each new model as it is created.
           String initPage = pageRequest.getParameter("page");

           // create a model and set state attributes
           SDMPricingTabModel pricingTabModel = new SDMPricingTabModel(con, initPage);

           // The price type must be set before the fetch, which reads it from the model.
           pricingTabModel.setCurrentPriceType(pricingOption);

           // Ids and item numbers are read from this item; alias lookup errors from here are
           // thrown to the caller.
           setObjectIDsInModel (xditem, pageRequest, pricingTabModel);
           setItemIDsInModel (xditem, pageRequest, pricingTabModel);

           // The state id is set on the model before any early return, so even an empty model
           // refers to its state.
           pricingTabModel.setState(curStateId);

           String objID = null;
           ArrayList pricingInfoList = null;

           // check SI to SO org object id null
           if (pricingOption.endsWith ("_SI") && (pricingTabModel.getObjId("SI_TO_SUPP_ORG") == null)) {
              // For example, "ALL_PRICES_SI" on an item without an SI id returns no results
              // without calling the service.
              pricingTabModel.setPricingInfoAvailable(false);
              pricingTabModel.setNoResultsFound (true);
              return pricingTabModel;
           }

           // check MI to MO org object id null
           if (pricingOption.endsWith ("_MI") && (pricingTabModel.getObjId("MI_TO_MFR_ORG") == null)) {
              pricingTabModel.setPricingInfoAvailable(false);
              pricingTabModel.setNoResultsFound (true);
              return pricingTabModel;
           }

            // check II to CO org object id null
           if (pricingOption.endsWith ("_II") && (pricingTabModel.getObjId("EI_TO_CONS_ORG") == null)) {
              pricingTabModel.setPricingInfoAvailable(false);
              pricingTabModel.setNoResultsFound (true);
              return pricingTabModel;
           }

           // get pricing info list
           try {
              // The quantity is passed through, and the promotion flag is false on this path.
              pricingInfoList = getPricingInfoListFromPCS (pageRequest, pricingTabModel, qty, false);
           } catch (Exception ex) {
              ex.printStackTrace();
              System.out.println ("Caught Exception on getPricingInfoListFromPCS: " + ex.getLocalizedMessage());
              pricingTabModel.setAlert (ex.getLocalizedMessage());
              pricingTabModel.setHasError(true);
              pricingTabModel.setException (ex);
              return pricingTabModel;
           }
           // if pricingInfoList is null or empty, return
           if (pricingInfoList == null || pricingInfoList.isEmpty()) {
              // An empty or null list becomes a no-results model, and the method still returns it.
              System.out.println ("pricingInfoList is null or empty");
              pricingTabModel.setPricingInfoAvailable(false);
              pricingTabModel.setNoResultsFound (true);
              return pricingTabModel;
           }
            System.out.println ("got pricing info list size=" + pricingInfoList.size());
            // On success the list is stored and marked available.
            pricingTabModel.setPricingInfoList(pricingInfoList);
            pricingTabModel.setPricingInfoAvailable(true);
           return pricingTabModel;
    }

   /**
     * Removes the saved models and the state attributes of this component for the given state.
     * @param curStateId - current state ID
     * @param pageRequest - page request
     */
    protected void removeSavedAttributes (String curStateId,  PageRequest pageRequest) {

        // Removes the stored models and this component's state attributes; nothing is removed when
        // ITEM_COUNT is missing.
        String componentName = _handler.getComponentName();
        // remove the saved models of the state
        Integer itemCount = (Integer)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, componentName + "_ITEM_COUNT");
        // The indexes to remove come from ITEM_COUNT, so it must still be present when this method
        // starts.
        if (itemCount == null)
           return;

        // Each indexed name is removed up to the stored count.
        for (int i = 0; i < itemCount.intValue(); i++) {
            System.out.println ("Removing state attribute " + componentName + "_" + i + " for state id =" + curStateId);
            ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + i);
        }

        // remove the item count attribute (created in doInitModel)
        System.out.println ("Removing state attribute " + componentName + "_" + "ITEM_COUNT for state id =" + curStateId);
        // ITEM_COUNT is removed only after the loop that needs it.
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "ITEM_COUNT");

        // The normalize flag, selection count and currency attributes are cleared, so a fresh load
        // starts without normalization.
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "NORMALIZE_CHECKED");
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "SELECTED_ITEM_COUNT");
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "CURRENCY_LIST");
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "SELECTED_CURRENCY_OBJECTID");

        // remove global exception and global alert
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "GLOBAL_ALERT");
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "GLOBAL_EXCEPTION");

        // remove the screen id attributes
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "CURRENT_SCREEN");
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "CALLER_SCREEN_ID");
        ExcaliburUtil.removeStateAttribute (curStateId, pageRequest, componentName + "_" + "INVOKER_PAGE");
    }

    /**
     * Sets the quantity entered by the user in the model.
     * @param pricingTabModel - the model to set the order qty for
     * @param pageRequest - page request object
     */
    protected void setQuantityInModel (SDMPricingTabModel pricingTabModel, PageRequest pageRequest) {

        // Sets each row's order quantity from the parameter "qty_<model id>_<row>"; for model 2,
        // row 0 reads "qty_2_0".
        if (pricingTabModel == null)
          return;


        // A model without pricing rows has no quantities to set.
        ArrayList pricingInfoList = pricingTabModel.getPricingInfoList();
        if (pricingInfoList == null || pricingInfoList.isEmpty())
           return;

        CDMSvcPricingInfo pricingInfo = null;
        String qtyAttr = null;

        // get the model ID
        String modelID = null;
        String qtyVal = null;
        // The model id ties the parameter names to this model's table.
        int id = pricingTabModel.getModelID();

        // Rows are read in list order, so the row index in the name is the row's position in the
        // list.
        for (int i = 0; i < pricingInfoList.size(); i++) {
           pricingInfo = (CDMSvcPricingInfo)pricingInfoList.get(i);
           // The name matches the one the form gives each row's quantity field.
           qtyAttr = "qty_" + id + "_" + i;
           qtyVal = ExcaliburUtil.getParameter (pageRequest, _handler, qtyAttr);
           // A missing field counts as quantity 1.0.
           if (qtyVal == null) qtyVal = "1.0";

           // An empty value is skipped and the row keeps its earlier quantity; a non-numeric one
           // makes parseDouble throw NumberFormatException.
           if (qtyVal != null && qtyVal.length() > 0) {
             System.out.println ("qtyVal = " + qtyVal);
             // The quantity is written into the pricing info object held by the model.
             pricingInfo.setOrderQuantity (Double.parseDouble(qtyVal));
           }
        }
    }

    /**
     * Sets the selected rows in the model.
     * @param pricingTabModel - the model to set the selected rows in
     * @param pageRequest - page request object
     * @return the number of rows selected
     */
    protected int setSelectedRowsInModel (SDMPricingTabModel pricingTabModel, PageRequest pageRequest) {
      // Replaces the model's selected row numbers with those found in the request parameter names
      // and returns how many it found.
      if (pricingTabModel == null)
        return 0;

      // create the selected rownums array list and set in model
      ArrayList selectedRowNums = new ArrayList();

      // iterate through the params of the request and get all the row nums that
      //  got selected by the user
      Enumeration enumeration = pageRequest.getServletRequest().getParameterNames();
      // The parameter names are scanned in the order the servlet request returns them, so the row
      // list is not sorted.
      String key = null;
      String rowNum = null;
      // The prefix ends in "_", so model 1's prefix "o_1_" does not match a parameter of model 10.
      String paramToCheck = "o_" + pricingTabModel.getModelID() + "_";

      // increment the count every time a row is found

      int count = 0;
      // Every parameter name is checked, not only the checkbox fields.
      while (enumeration.hasMoreElements()) {
          key = (String)enumeration.nextElement();
          // Names outside this model's prefix are ignored.
          if (! key.startsWith(paramToCheck))
              continue;

          // get the row number
          rowNum = key.substring (paramToCheck.length(), key.lastIndexOf('_'));
          // The row number is the text between the prefix and the last underscore: "o_1_3_x" gives
          // row "3". A name with no underscore after the row, such as "o_1_3", makes substring
          // throw.
          System.out.println ("param =" + key + " rowNum=" + rowNum + " modelID=" + pricingTabModel.getModelID());

          // setting row in the selectedRowNums array
          selectedRowNums.add(new Integer(rowNum));
          // The count always equals the number of row numbers added to the list.
          count++;
      }

      // set the selectedRowNums array in the model
      pricingTabModel.setSelectedRowNums (selectedRowNums);

      // A model with no selected rows gets an empty list and returns 0.
      return count;
    }

    /**
     * Sets the selected rows and the quantities in all the models of the state.
     * @param curStateId - current state ID
     * @param pageRequest - page request object
     */
    protected void setSelectedRowsAndQtyInAllModels (String curStateId, PageRequest pageRequest) throws XDException {
          // get all the models with component name excaliburname_<row number>
          String componentName = _handler.getComponentName();

          // get current state id, number of items
           Integer itemCount = (Integer)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, componentName + "_ITEM_COUNT");
           // Without ITEM_COUNT no model is changed and no total is stored.
           if (itemCount == null)
              return;

          // set the selected rows
          SDMPricingTabModel pricingTabModel = null;
          int count = 0;
          int selectedRowsCount = 0;

          // Every stored model gets its selection and its quantities from the same request.
          for (int i = 0; i < itemCount.intValue(); i++) {
                // get model by component name
                pricingTabModel = (SDMPricingTabModel)ExcaliburUtil.getModel (curStateId, componentName + "_" + i, pageRequest);
                // Missing indexes are skipped.
                if (pricingTabModel == null)
                    continue;
                // set the selected rows in the model; add to the count if required
                count = setSelectedRowsInModel (pricingTabModel, pageRequest);
                // The total counts selected rows across all models.
                selectedRowsCount += count;

                // set the quantity in the model
                setQuantityInModel (pricingTabModel, pageRequest);

           }

           if (DiscoveryConstants.DEBUG) CommonFunc.debug("Set number of selected rows in state=" + curStateId + " #=" + selectedRowsCount);
           // The total is stored as SELECTED_ITEM_COUNT.
           ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_" + "SELECTED_ITEM_COUNT", new Integer (selectedRowsCount));
    }

    /**
     * Builds the currency dropdown from the ModelManager's currency codes and stores it as
     * CURRENCY_LIST, marking the user's preferred currency as selected and storing its object id.
     */
    protected void setCurrencyListlnState (String curStateId, PageRequest pageRequest) throws XDException, Exception {
        System.out.println ("setCurrencyListlnState ing ");
        // get currency object from model manager
        Currency currency = _mm.getCurrency();
        // A missing or unavailable currency object throws CURRENCY_OBJECT_NULL before any list is
        // built.
        if (currency == null || !currency.isAvailable())
           throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.CURRENCY_OBJECT_NULL"));

        // get the hashtable which has currency mapping from code (EUR) to XDUOM
        Hashtable hashTableCurrencyCode = currency.getHashTableCurrencyCode();
        // get the the array list which has codes as String
        ArrayList arrayListCurrencyCode = currency.getArrayListCurrencyCode();

        // The preferred code stays null when personalization is not available, so no entry is
        // marked selected.
        String preferredCurrCode = null;

        System.out.println ("setCurrencyListlnState avlbl" + _mm.getPersonalize() );
        System.out.println ("setCurrencyListlnState avlbl" + _mm.getPersonalize().isAvailable() );
        // get the preferred currency code from user's preferences
        if (_mm.getPersonalize().isAvailable()) {
           // The preferred code is compared with the currency codes below.
           preferredCurrCode = _mm.getPersonalize().getCurrencyCode();
           System.out.println ("preferredCurrCode from Personalize=" + preferredCurrCode);
        }

        // get the locale from session
        LocaleBuiltin i2Locale = null;
        String i2Bundle = null;
        String i2Code = null;
        String i2Name = null;
        String code = null;
        String name = null;
        XDUOM uom = null;
        String objectID = null;
        ArrayList currencyList = new ArrayList();

        // construct the array list which will set in the state, so that can be used in display section
        i2Locale = SessionUtils.getI2Locale(pageRequest.getServletRequest());

        // The dropdown follows the order of the code list; the hashtable only maps each code to
        // its unit.
        for (int i = 0; i < arrayListCurrencyCode.size(); i++) {
              code = (String)arrayListCurrencyCode.get(i);
              i2Code = code;
              i2Name = code;
              // The short label comes from the locale bundle under "CURC_" plus the code, keeping
              // the code when no text is found.
              i2Bundle = i2Locale.Text().getString("CURC_" + i2Code);

              if (i2Bundle != null)
                 i2Code = i2Bundle;
              // The long name comes from "CURN_" plus the code. With neither bundle entry, code
              // "EUR" shows as "EUR - EUR".
              i2Bundle = i2Locale.Text().getString("CURN_" + i2Name);
              if (i2Bundle != null)
                 i2Name = i2Bundle;
              // Without a usable long name only the short label is shown.
              if (i2Name == null || i2Name.trim().length() == 0) {
                 name = i2Code;
              } else {
                 name = i2Code + " - " + i2Name;
              }
              // Codes missing from the hashtable get no dropdown entry.
              if (hashTableCurrencyCode.containsKey(code)) {
                uom = (XDUOM)hashTableCurrencyCode.get(code);
                objectID = uom.getObjectID();
                System.out.println("preferredCurrCode " + preferredCurrCode + "actualCode " + code);
                // Only the entry whose code equals the preferred code is selected.
                if (preferredCurrCode != null && preferredCurrCode.equals(code)) {
                   currencyList.add (new DropDownItem (name, objectID, true));
                   System.out.println ("Setting selected currencyObjectID=" + objectID);
                   // The preferred currency's object id becomes the selected currency, which the
                   // normalize command then uses.
                   ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_" + "SELECTED_CURRENCY_OBJECTID", objectID);
                  } else {
                   currencyList.add (new DropDownItem (name, objectID, false));
                  }
              }
        }
        // set the currencyList in the state
        ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_" + "CURRENCY_LIST", currencyList);
    }

    protected void setSelectedCurrencyObjectID (String curStateId,  PageRequest pageRequest, String selObjectID) {

        // Stores the chosen currency's object id and selects the matching dropdown entry; an empty
        // id or a missing currency list changes nothing.
        if (selObjectID == null || selObjectID.length() <= 0) {
          System.out.println ("selObjID is null; returning");
          return;
        }

        // get the the array list (as DropDownItem) which has codes as String
        ArrayList currencyList = (ArrayList)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_" + "CURRENCY_LIST");
        // Without a currency list the id is not stored, so normalization keeps using the earlier
        // selection.
        if (currencyList == null)
            return;

        // set the currency object id in the state
        ExcaliburUtil.setStateAttribute (curStateId, pageRequest, _handler.getComponentName() + "_" + "SELECTED_CURRENCY_OBJECTID", selObjectID);

        DropDownItem ddItem = null;
        String objectID = null;

        // An id that matches no entry is still stored, and then no entry stays selected.
        for (int i = 0; i < currencyList.size(); i++) {
            ddItem = (DropDownItem)currencyList.get(i);
            objectID = ddItem.getValue();
            // The dropdown value is compared with the object id, not with the currency code.
            if (objectID.equals(selObjectID))
               ddItem.setIsSelected(true);
            else
               ddItem.setIsSelected(false);
        }
    }

    /**
     * Sets the selected pricingInfo list in the session.
     * @param curStateId - current state ID
     * @param pageRequest - page request object
     */
    protected void setSelectedPricingInfoListInSession (String curStateId,  PageRequest pageRequest) throws XDException {
          // get all the models with component name excaliburname_<row number>
          String componentName = _handler.getComponentName();

          // get current state id, number of items
           Integer itemCount = (Integer)ExcaliburUtil.getStateAttribute (curStateId, pageRequest, componentName + "_" + "ITEM_COUNT");
           // Gathers the selected pricing rows of every stored model into one list and stores it
           // in the session, in model order and then row order.
           if (itemCount == null)
              return;

          SDMPricingTabModel pricingTabModel = null;
          ArrayList selectedPricingInfoList = new ArrayList();
          ArrayList pricingInfoList = null;
          ArrayList selectedRowNums = null;
          CDMSvcPricingInfo pricingInfo = null;
          int rowNum = -1;

          // Models without selection or pricing rows are skipped.
          for (int i = 0; i < itemCount.intValue(); i++) {
            // get model by component name
            pricingTabModel = (SDMPricingTabModel)ExcaliburUtil.getModel (curStateId, componentName + "_" + i, pageRequest);
            if (pricingTabModel == null)
               continue;

            //  get pricingInfoList and selectedRownums list
            selectedRowNums = pricingTabModel.getSelectedRowNums();
            // Selections are set by setSelectedRowsInModel, so onSubmitToOrAddTo calls that first.
            if (selectedRowNums == null)
               continue;

            // get pricingInfoList from model
            pricingInfoList = pricingTabModel.getPricingInfoList();
            if (pricingInfoList == null)
              continue;

            // from pricingInfoList, add the selected pricing info objects to selectedPricingInfoList
            for (int j = 0; j < selectedRowNums.size(); j++) {
                // Row numbers come from request parameter names and may fall outside the list.
                rowNum = ((Integer)selectedRowNums.get(j)).intValue();
                // Out-of-range rows are skipped; for a list of 2 rows, row 2 is ignored.
                if (rowNum < 0 || rowNum >= pricingInfoList.size())
                   continue;
                // The pricing info objects are added as they are, not copied.
                selectedPricingInfoList.add (pricingInfoList.get(rowNum));
                System.out.println ("Added selectedPricingInfo for modelId=" + pricingTabModel.getModelID() + " for rowId=" + rowNum);
            }
          }

          // set the attribute "SELECTED_PRICING_INFO_LIST" in the session
          if (!selectedPricingInfoList.isEmpty()) {
            // The session list is set only when at least one row was selected; otherwise any list
            // stored earlier stays in the session.
            pageRequest.setSessionAttribute ("SELECTED_PRICING_INFO_LIST", selectedPricingInfoList);
            System.out.println ("Setting SELECTED_PRICING_INFO_LIST in the session; size=" + selectedPricingInfoList.size());
          }
    }

   /**
     * Set order by for instance table
     */
    protected SDMPricingTabModel setSortSDM (String curStateId, PageRequest pageRequest) throws XDException {
        // Sets the sort order, column and column type on the model whose index is SORT_TABLE_ID,
        // returning null when no such model exists.
        SDMPricingTabModel pricingTabModel = null;
        String componentName   = _handler.getComponentName();

        // get the sort order, sort column and sort column type parameters
        String sortTableId     = ExcaliburUtil.getParameter (pageRequest, "SORT_TABLE_ID");
        // All four sort values are read as strings and stored without checks.
        String sortOrder       = ExcaliburUtil.getParameter (pageRequest, "SORT_ORDER");
        String sortColumn      = ExcaliburUtil.getParameter (pageRequest, "SORT_COLUMN");
        String sortColumnType  = ExcaliburUtil.getParameter (pageRequest, "SORT_COLUMN_TYPE");

        // get the results model of component name "SortTableId"
        pricingTabModel = (SDMPricingTabModel) ExcaliburUtil.getModel (curStateId, componentName + "_" + sortTableId, pageRequest);
        // A missing model makes handleEvent return null for this request.
        if (pricingTabModel == null)
            return null;

        // set the sort order parameters in the model
        pricingTabModel.setSortOrder (sortOrder);
        // Only the model for that table is changed; other indexes keep their sort.
        pricingTabModel.setSortColumn (sortColumn);
        pricingTabModel.setSortColumnType (sortColumnType);
        // The changed model is returned to be rendered.
        return pricingTabModel;
    }

    /**
     * Rebuilds the tab and, when "promoPrice" is among its price types, fetches promotion prices
     * with item numbers; otherwise it throws NO_PROMO_TYPE.
     */
    protected SDMPricingTabModel onShowPromotionSDM (String curStateId, PageRequest pageRequest) throws Exception {

        // find promotion type, call loadmodel on PricingTabModel.
        // check promotions; if valid, set specific promo price type and call load model again; else set pricingInfoAvailable and noResultsFound

        System.out.println ("came into onShowPromotion");
        // call doInitModel so that we have orders like AllPrices_SI, LowestPrice_SI; LowestPrice_MI, and LowestPrice_II populated again.
		// also, will clear any previous selections / additional calls
        SDMPricingTabModel pricingTabModel = (SDMPricingTabModel)doInitModel (curStateId, pageRequest);

        // get the pricing types
        ArrayList pricingTypes = pricingTabModel.getPricingTypes();
        // A model with no price types throws PRICING_TYPES_EMPTY.
        if (pricingTypes == null || pricingTypes.isEmpty()) {
            throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.PRICING_TYPES_EMPTY"));
        }

        DropDownItem ddItem = null;

        // The flag is set only when a dropdown entry's value is exactly "promoPrice".
        boolean isPromotionSelected = false;

        // The search stops at the first promotion entry.
        for (int i = 0; i < pricingTypes.size(); i++) {
          ddItem = (DropDownItem)pricingTypes.get(i);
          System.out.println ("Current pricetype value=" + ddItem.getValue());
          System.out.println ("Current pricetype name=" + ddItem.getName());
          // Only the value is compared; the label is logged but not checked.
          if (ddItem.getValue().equals("promoPrice")) {
                isPromotionSelected = true;
                break;
            }
        }

        // Without a promotion type no service call is made.
        if (!isPromotionSelected) {
            throw new ExcaliburException (LocalizationHelper.getLocalizedlabel(_httpReq, "CSM.PRICING.NO_PROMO_TYPE"));
        }

       // call setSelectedPriceType so that promoPrice (DropDownItem) is selected
       setSelectedPriceType (pricingTabModel, "promoPrice");

        // get pricing info list with current price type
        ArrayList pricingInfoList = null;
        try {
            // Passing true makes getResultSetName choose "PromotionTypeWtItemNumbers" for the
            // promotion type.
            pricingInfoList = getPricingInfoListFromPCS (pageRequest, pricingTabModel, null, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println ("Caught Exception on getPricingInfoListFromPCS: " + ex.getLocalizedMessage());
            pricingTabModel.setAlert (ex.getLocalizedMessage());
            pricingTabModel.setHasError(true);
            pricingTabModel.setException (ex);
            return pricingTabModel;
        }


       // if pricingInfoList is null or empty, return
       if (pricingInfoList == null || pricingInfoList.isEmpty()) {
            // An empty result is shown as no results found.
            pricingTabModel.setPricingInfoAvailable(false);
            pricingTabModel.setNoResultsFound (true);
            return pricingTabModel;
       }

        // On success the promotion list replaces the list from the rebuild.
        pricingTabModel.setPricingInfoList(pricingInfoList);
        pricingTabModel.setPricingInfoAvailable(true);
        return pricingTabModel;
   }

}
