/*
 * Handles the SDM search-page events: switching between smart (keyword) and advanced (parametric)
 * search, changing category, search type, configuration and the other-columns panel. handleEvent
 * first lets the parent handler try the event and only runs its own branches when that returns
 * null. Each branch calls a fixed sequence of step methods, and each step re-reads the component
 * model into the inherited searchModel field. The steps share state through that field, the
 * search-results data (srData), the model manager's current class and content type, and session
 * attributes. setSearchForm is the common end point that rebuilds the search form and stores it in
 * srData and the session.
 */
package com.i2.srm.ui.csm.module.searchresults;

import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.srm.ui.csm.common.Configuration;
import com.i2.srm.ui.csm.common.DiscoveryException;
import com.i2.srm.ui.csm.common.DiscoverySystemConfig;
import com.i2.srm.ui.csm.common.DropDownItem;
import com.i2.srm.ui.csm.module.exdkm.SessionUtils;
import com.i2.srm.ui.csm.module.misc.ModelManager;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;

/**
 * Extends the common search-event handler with SDM events; the inherited fields searchModel,
 * srData and modelManager carry state from one step method to the next within a single handleEvent
 * call.
 */
public class SDMExSearchEventHandler extends CSMExSearchEventHandler {

	/**
	 * Reassigns modelManager and caches srData from the model manager's search-results data, so
	 * every step method in this class reads and writes the same results data object.
	 */
	public SDMExSearchEventHandler(ExcaliburComponent handler, ModelManager mm) {
		super(handler, mm);
		super.modelManager = mm;
		super.srData = super.modelManager.getSearchResultsData();
		Output.write("Inside SDMExSearchEventHandler constructor component "+handler+", mm = "+mm+" srData "+super.srData);
	}

	/**
	 * This method is called by Excalibur to determine next state.
	 * 
	 * @throws ExcaliburException
	 */
	public ExcaliburComponentModel handleEvent(String event,
			String curStateId, PageRequest request) throws ExcaliburException {

		// Picks the step sequence from the event name; later steps in a branch overwrite
		// searchModel, so the model returned is the one from the last step run.
		try {
			Output.write("Inside SDMExSearchEventHandler.handleEvent: curStateId = "
					+ curStateId + ", event = " + event );
			// The parent handler gets the first chance at every event; when it returns a non-null
			// model, that model is returned as is and none of the SDM branches below run.
			searchModel = (CSMExSearchModel) super.handleEvent(event,curStateId,request);
			if( searchModel == null )
			{
			// The class name posted with the page is compared with the last one stored in the
			// session, so the category change runs only when the user picked a different class.
			if (event.equals("SDM_ADVANCE_CLICK")) {
				String className = "";
				String classNameInHandler = "";
				// Missing values become "", so a request without CURRENT_CLASS_NAME never triggers
				// a category change; e.g. posted "Widget" with session "Gadget" changes category,
				// posted "Widget" with session "Widget" does not.
				String inDocumentClassName = request.getParameter("CURRENT_CLASS_NAME");
				if (inDocumentClassName != null)
					className = inDocumentClassName;
				Object savedClassName  = request.getSessionAttribute("CURRENT_CLASS_NAME_IN_HANDLER");
				if (savedClassName != null)
					classNameInHandler = (String) savedClassName;
				Output.write("Inside SDMExSearchEventHandler.handleEvent: className= "+className+", classNameInHandler = "+classNameInHandler);
				if(className != null && !className.equals("") && !className.equals(classNameInHandler))
				{
					searchModel = doCategoryChange(curStateId, request);
					// Stored only after the change succeeds, so repeating the event with the same
					// class skips doCategoryChange next time.
					request.setSessionAttribute("CURRENT_CLASS_NAME_IN_HANDLER",className);
				}
				// Runs after the category change so that the view step sees the class that
				// doCategoryChange put on the model manager.
				searchModel = doChangeSearchTypeView(curStateId,  request);
			}
			else if (event.equals("SDM_QUICK_SEARCH")) {
				String className = "";
				String classNameInHandler = "";
				String inDocumentClassName = request.getParameter("CURRENT_CLASS_NAME");
				if (inDocumentClassName != null)
					className = inDocumentClassName;
				Object savedClassName  = request.getSessionAttribute("CURRENT_CLASS_NAME_IN_HANDLER");
				if (savedClassName != null)
					classNameInHandler = (String) savedClassName;
				Output.write("Inside SDMExSearchEventHandler.handleEvent: className= "+className+", classNameInHandler = "+classNameInHandler);
				if(className != null && !className.equals("") && !className.equals(classNameInHandler))
				{
					searchModel = doCategoryChange(curStateId, request);
					request.setSessionAttribute("CURRENT_CLASS_NAME_IN_HANDLER",className);
				}				
				// Quick search applies the view switch, then the SearchType parameter, then the
				// SEL_CONFIG configuration, in that order; doChangeSearchTypeView therefore
				// compares against the search-type filter left in the session by the previous
				// request.
				searchModel = doChangeSearchTypeView(curStateId,  request);
				searchModel = doSearchTypeChange(curStateId, request);
				searchModel = doChangeSearchConfiguration(curStateId,  request);				
			}
			else if (event.equals("SDM_SEARCHABLE_FIELD_CHANGE")) {
				// A searchable-field change reapplies the current mode and then the selected
				// configuration, which also merges posted advanced values when in advanced mode.
				searchModel = doChangeSearchTypeView(curStateId,  request);
				searchModel = doChangeSearchConfiguration(curStateId,  request);
			}
			else if (event.equals("SDM_OTHER_COL_DISP_CLICK")) {
				searchModel = doChangeSearchTypeView(curStateId,  request);
				searchModel = doChangeSearchConfiguration(curStateId,  request);
				// The show/hide step runs last so that the criteria it reinitializes come from the
				// form the earlier steps left in place.
				searchModel = doShowHideOtherSearchFields(curStateId, request);
			}
			else if (event.equals("COMP_OTHER_COL_DISP_CLICK")) {
				// Same as the SDM variant but without reapplying the selected configuration.
				searchModel = doChangeSearchTypeView(curStateId,  request);
				searchModel = doShowHideOtherSearchFields(curStateId, request);
			}
			else if(event.equals("SDM_CHANGE_SEARCH_TYPE"))
			{
			   searchModel = doChangeSearchTypeView(curStateId,  request);
			   searchModel = doSearchTypeChange(curStateId, request);
			}

			}

			// For an event name none of the branches match, searchModel keeps the parent's null
			// and null is returned.
			return searchModel;
		} catch (Exception e) {
			// Any failure from a step, checked or not, is printed and rethrown as an
			// ExcaliburException that carries only the localized message.
			e.printStackTrace();
			throw new ExcaliburException(e.getLocalizedMessage());
		}
	}

	/**
	 * Returns the Excalibur Model for this component
	 * 
	 * @throws ExcaliburException
	 * @throws XDException
	 */
	protected CSMExSearchModel getModel(String curStateId, PageRequest request)
			throws ExcaliburException, XDException {

		// The model is looked up by this component's name in the request; the cast requires the
		// stored model to be a CSMExSearchModel.
		CSMExSearchModel model = (CSMExSearchModel) ExcaliburUtil
				.getModel(_handler.getComponentName(), request);

		return model;
	}

	/**
	 * Sets smart or advanced mode from ADV_CLICK, tries to keep the same content and source type
	 * when moving between modes, and makes sure the model holds a form for the chosen mode. If the
	 * search-type filter changed it rebuilds the whole form and returns early; otherwise it
	 * updates the current form id and applies the class-specific form.
	 */
	protected CSMExSearchModel doChangeSearchTypeView(String currentStateID,
			PageRequest req) throws Exception {

		SearchPreference psp; // primary search preference
		long startTime = 0;
		long endTime = 0;
		long totalTime = 0;

		if (Output.Debug) {
			Output.writeWithSessionId(req,
					"Start SDMExSearchEventHandler->doChangeSearchTypeView()",
					5);
			startTime = System.currentTimeMillis();
		}

		// get current Excalibur component model
		searchModel = getModel(currentStateID, req);
		Output.write("Inside SDMExSearchEventHandler doChangeSearchTypeView srData "+srData);
		// find page search preference
		psp = srData.getFindPageSearchPref();
		// Captured before the preference is updated, so it reflects the mode the user is leaving;
		// it is used below to find the configuration of that old mode.
		boolean smartMode = !psp.getIsAdvanced();
		// determines whether the advanced mode is selected.
		String clickSrc = req.getParameter("ADV_CLICK");
		// A missing parameter becomes "", so anything other than exactly "YES" selects smart mode.
		if (clickSrc == null)
			clickSrc = "";

		DiscoverySystemConfig disConfig = modelManager.getDiscoverySystemConfigurations();
		if (searchModel.getCurrentFormId() == null)
			searchModel.setCurrentFormId(psp.getAdvFormId());//set default current form id
		// Content type of the form the model currently shows, before any switch; compared below to
		// decide whether the form must be reloaded.
		Configuration currentConfig = disConfig.getConfigurationForOBJ_ID(searchModel.getCurrentFormId());
		String currentContentType = currentConfig.getContentType();
		boolean isAdvanced = clickSrc.equals("YES");
		//set isAdvanced to true/false according to the drop down selection.
		psp.setIsAdvanced(isAdvanced);						
		searchModel.setIsAdvancedMode(isAdvanced);
		new SearchPreference(psp);
		Output.write(new StringBuffer().append("In SDMExSearchEventHandler:doChangeSearchTypeView() - SearchModel  isAdvance set to ").append(isAdvanced).toString());
		Output.write(new StringBuffer().append("SDMExSearchEventHandler:advClick returned YES = ").append(isAdvanced).toString());
		// In advanced mode a posted class name is resolved through the connection; an unknown name
		// leaves the model manager's current class unchanged.
		if(isAdvanced){
			//if set to advanced mode, then do change category in case that the category has been changed.
			String currentClassName;
			currentClassName = req.getParameter("CURRENT_CLASS_NAME");
			Output.write(new StringBuffer().append("+In SDMExSearchEventHandler:doChangeSearchTypeView()  - CURRENT_CLASS_NAME parameter contains : ").append(currentClassName).toString());
			if(currentClassName != null && !currentClassName.equals(""))
			{
				XDBaseConnection connection = modelManager.getConnection();
				XDClass xdClass = connection.getXDClassByName(currentClassName);
				if(xdClass != null)
					modelManager.setCurrentXDClass(xdClass);
			}	
		}
		String prevSearchType = searchModel.getPreviouSearchType();
		String currentSearchtype =  (String) req.getSessionAttribute("CSM_SEARCH_TYPE_FILTER_KEY");
		// The change is detected when the session filter differs from the search type recorded in
		// the model; a missing session filter also counts as a change, and getPreviouSearchType
		// must not return null here because equals is called on it.
		boolean contentTypeChanged = !prevSearchType.equals(currentSearchtype);
		Output.write(new StringBuffer().append("In SDMExSearchEventHandler:doChangeSearchTypeView():Content Type Filter: ").append(currentSearchtype).toString());
		Output.write(new StringBuffer().append("In SDMExSearchEventHandler:doChangeSearchTypeView()  - contentTypeFilterChanged = ").append(contentTypeChanged).toString());
		// Configuration of the mode being left, based on the old smart flag and the find-page
		// preference.
		Configuration prevConfig = SearchUtil.getConfiguration(modelManager,smartMode,psp);
		Configuration currConfig = null;
		XDForm form = null;
		Output.write("In SDMExSearchEventHandler:doChangeSearchTypeView() - Checking to see if same content and source type exists in smart/advanced");
		//if prevConfig exist, then, check to determine whether the same content and source type exists in the other search.
		if(prevConfig != null) {
			Output.write(new StringBuffer().append("In SDMExSearchEventHandler:doChangeSearchTypeView()  - prevConfig = ").append(prevConfig.getContentType()).append("::").append(prevConfig.getSourceType()).toString());
			// getConfigurationFromDSC takes a smart flag, so !isAdvanced selects the list for the
			// new mode; e.g. leaving smart mode with content X and source Y looks for an advanced
			// configuration with X and Y.
			currConfig= getConfigurationFromDSC(!isAdvanced,prevConfig.getContentType(),prevConfig.getSourceType());
			if(currConfig!=null)
			{
				Output.write(new StringBuffer().append("In SDMExSearchEventHandler:doChangeSearchTypeView()  - currConfig = ").append(currConfig.getContentType()).append("::").append(currConfig.getSourceType()).toString());
				// The form is reloaded only when the matching configuration has a different
				// content type from the current form; otherwise form stays null and is filled by
				// the fallback below.
				if(! (currentContentType.equals( currConfig.getContentType() )))
				{//switch search type
					//set searchmodel's current configruation
					if(isAdvanced)
						searchModel.getCurrentSearchPreference().setAdvFormId(currConfig.getStringObjID());
					else
						searchModel.getCurrentSearchPreference().setSimpleFormId(currConfig.getStringObjID());
					searchModel.setCurrentFormId(currConfig.getStringObjID());
					form = CSMExSearchHelper.getXDForm(modelManager, req, searchModel.getCurrentSearchPreference());
				}
				// The preference records the matching configuration's id and name for the new mode
				// whether or not the form itself was reloaded.
				if(isAdvanced)
				{	
					//if it is advanced, to set to the  current form config.objID  = currConfig.getStringObjID();
					psp.setAdvFormId(currConfig.getStringObjID());
					psp.setSelectedConfigName(currConfig.getConfigName());
					if(form != null)
					  	searchModel.setCurrentParametricForm(form);
				}else
				{
					//save the smart configuration matching both content and source type in the preference
					psp.setSimpleFormId(currConfig.getStringObjID());
					psp.setSelectedSmartConfigName(currConfig.getConfigName());
					if(form != null)
						searchModel.setCurrentKeywordForm(form);
				}
			}
		}
		
		// Fallback when no matching configuration existed or no reload was needed: the form comes
		// from the model's current search preference and is stored for the chosen mode.
		if(form == null)
		{
			form= CSMExSearchHelper.getXDForm(modelManager, req,  searchModel.getCurrentSearchPreference());
			Output.write(new StringBuffer().append("In SDMExSearchEventHandler:doChangeSearchTypeView():XDForm in Model was found null. It is set to the following form :: ").append(form).toString());
			if(isAdvanced)
			  	searchModel.setCurrentParametricForm(form);
			else
				searchModel.setCurrentKeywordForm(form);
		}
		// If Content Type filter field is changed, then:
		// 1) create Search Form based on current search preference
		// 2) switch to advanced or smart if new contentType matches the previous searchType
		if (contentTypeChanged) {
			// Rebuilds the form from the find-page preference; this path returns before the
			// content-type and class-specific steps below, and setSearchForm already updates the
			// current form id itself.
			setSearchForm(psp, req);
			Configuration advConfig = disConfig.getConfigurationForOBJ_ID(psp.getAdvFormId());
			Configuration simpleConfig = disConfig.getConfigurationForOBJ_ID(psp.getSimpleFormId());
			// The recorded search type is updated only when the advanced and simple configurations
			// share a content type; e.g. both "ITEM" records the new filter, otherwise the old
			// value stays and the next call sees a change again.
			if (simpleConfig != null && advConfig != null) {
				if (advConfig.getContentType().equals(simpleConfig.getContentType()))
				{
					//Set current model's previous search type
					searchModel.setPreviouSearchType(currentSearchtype);
				}
			}
			return searchModel;
			}

		// set current content type in model for search box
		setSDMCurrentContentTypeInModel(psp);

		// set Advanced or Smart Search Form for the selected class
		setXDFormForTheSelectedClass(isAdvanced,currentSearchtype);
			
		if (Output.Debug) {
			endTime = System.currentTimeMillis();
			totalTime = endTime - startTime;
			Output.writeWithSessionId(req,
						"End SDMExSearchEventHandler->doChangeSearchTypeView(): Total Time: "
						+ totalTime + " milliseconds",
						5);
			}	
		return searchModel;
	}

	/**
	 * Stores the SEL_CONFIG name as the selected configuration for the current mode and rebuilds
	 * the form. In advanced mode the posted advanced field values are merged into the search
	 * params first. The rebuild passes null, so setSearchForm takes the find search preference
	 * from the helper.
	 */
	protected CSMExSearchModel doChangeSearchConfiguration(String currentStateID, PageRequest req)
			throws Exception {
		SearchPreference sp = null;
		long startTime = 0;
		long endTime = 0;
		long totalTime = 0;
		if (Output.Debug) {
			Output.writeWithSessionId(req,"Start SDMExSearchEventHandler->doChangeSearchConfiguration()",
					5);
			startTime = System.currentTimeMillis();
		}

		searchModel = getModel(currentStateID, req);
		sp = CSMExSearchHelper.getSearchPreference(req, modelManager);
		// The parameter may be absent; null is then stored as the selected name as is.
		String selectedConfiguration = req.getParameter("SEL_CONFIG");
		
		Output.write(new StringBuffer().append("In SDMExSearchEventHandler:doChangeSearchConfiguration(): Selected Configuration is ").append(selectedConfiguration).toString());
		//get the new selected config.
		if (sp.getIsAdvanced()) {
			//if it is advanced, need to set the current search preference advanced configuration name
			sp.setSelectedConfigName(selectedConfiguration);
			mergeSDMFormInputIntoSearchParams(req);
		} else {
			sp.setSelectedSmartConfigName(selectedConfiguration);	
		}
		//create a form based from the new xdform
		setSearchForm(null, req);
		if (Output.Debug) {
			endTime = System.currentTimeMillis();
			totalTime = endTime - startTime;
			Output.writeWithSessionId(req,
						"End SDMExSearchEventHandler->doChangeSearchConfiguration(): Total Time: "
						+ totalTime + " milliseconds",
						5);
			}
		return searchModel;
	}

	/**
	 * Opens the other-columns panel only when OTHER_COLS is exactly "YES"; any other value,
	 * including a missing one, closes it. Search criteria are then reinitialized for the current
	 * mode and the posted advanced values merged in, in either mode.
	 */
	protected CSMExSearchModel doShowHideOtherSearchFields(String currentStateID, PageRequest req)
			throws Exception {

		SearchPreference sp = null;
		long startTime = 0;
		long endTime = 0;
		long totalTime = 0;
		if (Output.Debug) {
				Output.writeWithSessionId(req,"Start SDMExSearchEventHandler->doShowHideOtherSearchFields()",
					5);
			startTime = System.currentTimeMillis();
			}
		searchModel = getModel(currentStateID, req);
		sp = CSMExSearchHelper.getSearchPreference(req, modelManager);
		String value = req.getParameter("OTHER_COLS");
		if (value == null)
			value = "";
		
		sp.setIsOtherColDispOpen(value.equals("YES"));						
		searchModel.setIsdisplayOtherProps(value.equals("YES"));
		CSMExSearchHelper.initSearchCriteria(modelManager, req, sp
					.getIsAdvanced());
		mergeSDMFormInputIntoSearchParams(req);

		if (Output.Debug) {
			endTime = System.currentTimeMillis();
			totalTime = endTime - startTime;
			Output.writeWithSessionId(req,
						"End SDMExSearchEventHandler->doShowHideOtherSearchFields(): Total Time: "
						+ totalTime + " milliseconds",
						5);
			}
			return searchModel;
		}

	/**
	 * Makes the given preference (or the find search preference when null) current, reinitializes
	 * criteria, loads its form and points the model manager at the form's query class. The form
	 * name is written back as the selected configuration name for the mode. With SEARCH_DISABLED
	 * equal to "YES" in any case, it returns before building the SearchForm and before updating
	 * the current form id and the model's form.
	 */
	protected void setSearchForm(SearchPreference psp, PageRequest req)
			throws Exception {
		XDForm form = null;
		if (psp == null)
			psp = CSMExSearchHelper.getFindSearchPreference(modelManager);
		searchModel.setCurrentSearchPreference(psp);
		CSMExSearchHelper.initSearchCriteria(modelManager, req, psp
				.getIsAdvanced());
		form = CSMExSearchHelper.getXDForm(modelManager, req,  psp);
		Output.write(new StringBuffer().append("In SDMExSearchEventHandler:setSearchForm() got the XDForm - ").append(form).toString());
		
		if (form != null ) 
		{
			modelManager.setCurrentXDClass(form.getQueryXDClass());
			//If the form is a new one, then, the Selected configuration name in search preference
			//must be referenced back to.
			if(psp.getIsAdvanced())
				psp.setSelectedConfigName(form.getName());		
			else
				psp.setSelectedSmartConfigName(form.getName());
		}
		String searchDisabled = req.getParameter("SEARCH_DISABLED");
		
		if(searchDisabled != null && searchDisabled.equalsIgnoreCase("YES"))
	
			return;
		if (form != null)
		{
			SearchForm sForm = new SearchForm(form, modelManager);
			XDForm searchXDForm = sForm.getXDForm();
			searchXDForm.getHelperXDForm().getXDFormProperties();
			// When the form has a field whose database name is SDM_APPROVAL_STATUS, that field is
			// preset to APPROVED before the form is stored.
			XDFormProperty prop = searchXDForm.getHelperXDForm().getXDFormPropertyByDBName("SDM_APPROVAL_STATUS");
			Output.write(new StringBuffer().append("In SDMExSearchEventHandler: setting approval status:: prop::").append(prop).toString());
			if(prop != null)
			{
				Output.write("In SDMExSearchEventHandler: seetting approval status::");
				prop.setStringValue("APPROVED");
			}
			// The same XDForm is kept in the session under CES_CURRENT_SEARCH_FORM and, wrapped in
			// a SearchForm, in srData.
			req.setSessionAttribute("CES_CURRENT_SEARCH_FORM",searchXDForm);
			srData.setSearchForm(sForm);
			
		}
		//have to set the currentFORMID in searchModel 
		setSDMCurrentContentTypeInModel(psp);
		// The form is stored for the mode even when getXDForm returned null.
		if(psp.getIsAdvanced())
			searchModel.setCurrentParametricForm(form);
		else
			searchModel.setCurrentKeywordForm(form);
		
		return;
	}



	/**
	 * For the ITEM search type only, swaps the model's form for the same-named search form on the
	 * current class when that class differs from the starting class, then wraps the result in a
	 * new SearchForm in srData. Other search types, or no form in the model, change nothing.
	 */
	protected void setXDFormForTheSelectedClass(boolean isAdvanced,String CurrentSearchType) throws Exception {
		
		XDForm currentForm = null;
		if(isAdvanced)
		 currentForm = searchModel.getCurrentParametricForm();
		else
			currentForm = searchModel.getCurrentKeywordForm();
		Output.write(new StringBuffer().append("In SDMExSearchEventHandler:setXDFormForTheSelectedClass():XDForm in Model : ").append(currentForm).toString());
		if(currentForm != null && CurrentSearchType.equals("ITEM"))
		{//set currentForm for selected class
			XDClass currentClass = modelManager.getCurrentXDClass();
			XDClass startingClass = modelManager.getStartingXDClass();
			Output.write(new StringBuffer().append("In SDMExSearchEventHandler:setXDFormForTheSelectedClass():Current Class in ModelManager  : ").append(currentClass != null ? currentClass.getName() : "NULL").toString());
			Output.write(new StringBuffer().append("In SDMExSearchEventHandler:setXDFormForTheSelectedClass():starting Class in ModelManager : ").append(startingClass != null ? startingClass.getName() : "NULL").toString());
			
			// Classes are compared by database name, so two class objects with the same database
			// name count as the same class and keep the current form.
			if( !startingClass.getDBName().equals(currentClass.getDBName()) )
			{
				currentForm = getConfigurationAtCurrentClass(currentClass, currentForm, isAdvanced);
			}
			SearchForm sForm = new SearchForm(currentForm, modelManager);
			srData.setSearchForm(sForm);

		}
	}
	
	protected XDForm getConfigurationAtCurrentClass(XDClass xdClass, XDForm xdForm,boolean isAdvanced) throws Exception
	{
		XDBaseConnection connection;	
		connection = modelManager.getConnection();
		XDFormOptions option = connection.getXDFormOptions();
		option.setAutoGenerateRelatedPointer(true);
		XDFormDescriptor[] descs = xdClass.getXDFormDescriptors(XDFormTypeENC.SEARCH);
		XDFormDescriptor desc = null;
		XDFormDescriptor selectedDesc = null;
		XDForm currentForm = xdForm;
		String currentFormName = xdForm.getName();
		for(int i=0;i<descs.length;i++)
		{
			desc = descs[i];
			if(currentFormName.equals(desc.getName()))
			{
				selectedDesc = desc;
				currentForm = xdClass.getXDForm(selectedDesc, true, option);
				if(isAdvanced)
					searchModel.setCurrentParametricForm(currentForm);
				else
					searchModel.setCurrentKeywordForm(currentForm);
				break;
			}
		}
		return currentForm;		
	}
	/**
	 * Returns the first configuration in the smart list (flag true) or advanced list (flag false)
	 * whose content and source type both equal the arguments exactly. Null or empty arguments, a
	 * null or empty list, or no match all return null.
	 */
	protected Configuration getConfigurationFromDSC(boolean smartMode,String currContentType, String currSourceType)throws XDException,  DiscoveryException

	{
		if(currContentType== null || currContentType.equals("") || currSourceType== null || currSourceType.equals(""))
			return null;
		DiscoverySystemConfig disConfig = modelManager.getDiscoverySystemConfigurations();
		ArrayList configs = null;
		if(smartMode)
			configs = disConfig.getSmartConfigs();
		else
			configs = disConfig.getAdvanceConfigs();
		if( configs == null || configs.size() <= 0  )
			return null;
		Configuration config = null;
		for(int i=0;i<configs.size();i++)
		{
			config = (Configuration)configs.get(i);
			if ( config.getContentType().equals(currContentType) && config.getSourceType().equals(currSourceType) )
				return config;
		}
		return null;
	}
	/**
	 * Makes the SEARCH_FORM_OBJID parameter the model's current form id and then applies it as a
	 * content-type change through performContentTypeChange.
	 */
	protected CSMExSearchModel doSDMContentTypeChange(String curState,
			PageRequest request) throws Exception {
		long startTime = 0;
		long endTime = 0;
		long totalTime = 0;
		if (Output.Debug) {
			Output
					.writeWithSessionId(request,
							"Start CSMExSearchEventHandler->doContentTypeChange()",
							5);
			startTime = System.currentTimeMillis();
		}
		String formOID;
		searchModel = getModel(curState, request);
		formOID = request.getParameter("SEARCH_FORM_OBJID");
		searchModel.setCurrentFormId(formOID);
		
		performContentTypeChange(request, formOID);
		
        if (Output.Debug) {
            endTime = System.currentTimeMillis();
            totalTime = endTime - startTime;

            Output.writeWithSessionId(request,
                    "End CSMExSearchEventHandler->doContentTypeChange(): Total Time: "
                            + totalTime + " milliseconds",
                            5);
        }

		return searchModel;
	}
	
	/**
	 * Stores the SearchType parameter in the session as the search-type filter, asks the helper
	 * for the forms of that type in the current mode, and applies the first one as a content-type
	 * change. With an empty list the form and preference are left unchanged, but the session
	 * filter has already been replaced.
	 */
	protected CSMExSearchModel doSearchTypeChange(String curState, PageRequest request) 
		throws Exception 
		{
        long startTime = 0;
        long endTime = 0;
        long totalTime = 0;
        if (Output.Debug) {
            Output.writeWithSessionId(request, "Start SDMExSearchEventHandler->doSearchTypeChange()",
                        5);
            startTime = System.currentTimeMillis();
        }
        

        String  searchType = null;
        searchModel = getModel(curState, request);

        // change data to be used by search form.
        searchType = request.getParameter("SearchType");
        // This session value is what doChangeSearchTypeView compares against the model's previous
        // search type on later calls.
        request.setSessionAttribute("CSM_SEARCH_TYPE_FILTER_KEY", searchType);
        LocaleBuiltin i2Locale = SessionUtils.getI2Locale(request.getServletRequest());
        String currentFormId = searchModel.getCurrentFormId();
        // The helper takes the smart flag, so it gets the negation of the model's advanced
        // flag.
        boolean advancedMode = searchModel.isAdvancedMode();
        // The helper takes a smart flag, so it receives the negation of the model's advanced flag.
        ArrayList formOIDs = CSMExSearchHelper.getSearchTypeList 
        					(modelManager, i2Locale, searchType,!advancedMode,currentFormId);
        // if selected, the search type results changed.
        if (formOIDs.size() > 0)
        {
        	// The first drop-down item wins; e.g. a list of forms F1 and F2 applies F1's value as
        	// the new form id.
        	DropDownItem item = ((DropDownItem) formOIDs.get(0));
            String formOID = item.getValue();	
            performContentTypeChange(request, formOID);
            searchModel.setCurrentFormId(formOID);
        }

        if (Output.Debug) {
            endTime = System.currentTimeMillis();
            totalTime = endTime - startTime;
            Output.writeWithSessionId(request,
                    "End SDMExSearchEventHandler->doSearchTypeChange(): Total Time: "
                            + totalTime + " milliseconds",
                            5);
        }
        return searchModel;
    }
	/**
	 * Clears both selected configuration names in the find-page preference, writes the new form id
	 * into the current preference for its mode, resets the current class to the starting class,
	 * and records the matching configuration's name, content type and source type. It always
	 * finishes with setSearchForm.
	 */
	protected void performContentTypeChange(PageRequest req, String formOID)throws Exception  {
				
		SearchPreference searchPref;
		//clear off the selected configuration name in the Search Preference
		if (srData.getFindPageSearchPref() != null ) {
			srData.getFindPageSearchPref().clearSelectedConfigName();
			srData.getFindPageSearchPref().clearSelectedSmartConfigName();
		}
		searchPref = CSMExSearchHelper.getSearchPreference(req,modelManager);
		Output.write(new StringBuffer().append("In SDMExSearchEventHandler:performContentTypeChange() - Selected SearchType formID is set in search model ").append(formOID).toString());
		if (searchPref.getIsAdvanced()) {
			searchPref.setAdvFormId(formOID);
			Output.write(new StringBuffer().append("In SDMExSearchEventHandler:performContentTypeChange() - Advanced Results SEARCH_FORM_OBJID = ").append(searchPref.getAdvFormId()).toString());
		} else {
			searchPref.setSimpleFormId(formOID);
			Output.write(new StringBuffer().append("In SDMExSearchEventHandler:performContentTypeChange() - Simple Results SEARCH_FORM_OBJID = ").append(searchPref.getSimpleFormId()).toString());
		}
		Output.write(new StringBuffer().append("In SDMExSearchEventHandler:performContentTypeChange() - Starting class in modelManager is : ").append(modelManager.getStartingXDClass()).toString());
		// Resetting to the starting class keeps a class chosen under the previous content type
		// from carrying over to the new one.
		modelManager.setCurrentXDClass((modelManager).getStartingXDClass());
		// SearchUtil takes a smart flag, hence the negated advanced flag.
		Configuration config = SearchUtil.getConfiguration(modelManager,!searchPref.getIsAdvanced(), searchPref);
		//re-initialize the search starting point and search preference						
		if(config != null && searchPref != null){
			
		if (searchPref.getIsAdvanced()) 
			{
				//if advanced, set config to currentSearchPreference
				Output.write(new StringBuffer().append("In SDMExSearchEventHandler:performContentTypeChange() - Advanced Search. setting config name to : ").append(config.getConfigName()).toString());
				searchPref.setSelectedConfigName(config.getConfigName());
				searchPref.setAdvFormId(formOID);
			} 
			else 
			{
				Output.write(new StringBuffer().append("In SDMExSearchEventHandler:performContentTypeChange() - Keyword Search. setting config name to : ").append(config.getConfigName()).toString());
				searchPref.setSelectedSmartConfigName(config.getConfigName());
				searchPref.setSimpleFormId(formOID);
			}
			modelManager.setContentType(config.getContentType());
			modelManager.setSourceType(config.getSourceType());
		}
		setSearchForm(searchPref, req);				
	}
	/**
	 * Copies the preference's form id for its mode into the model's current form id; a null id
	 * leaves the previous value in place.
	 */
	protected void setSDMCurrentContentTypeInModel(SearchPreference searchPref) throws Exception {
		{
			if (searchPref.getIsAdvanced()) {
				if (searchPref.getAdvFormId() != null)  {
					searchModel.setCurrentFormId(searchPref.getAdvFormId());
					Output.write(new StringBuffer().append("In SDMExSearchEventHandler:setCurrentContentTypeInModel() - For Advanced Search currentformID Set in searchmodel :").append(searchPref.getAdvFormId()).toString());
				}
			} else {
				if(searchPref.getSimpleFormId() != null)
				{
					searchModel.setCurrentFormId(searchPref.getSimpleFormId());
					Output.write(new StringBuffer().append("In SDMExSearchEventHandler:setCurrentContentTypeInModel() - For Simple Search currentformID Set in searchmodel :").append(searchPref.getSimpleFormId()).toString());
				}
			}
		}		
		
		return;
	}
    /**
     * Reads the advanced search values posted in the servlet request into srData's search params
     * and marks those params as an advanced search.
     */
    protected void mergeSDMFormInputIntoSearchParams(PageRequest req) throws Exception
    {
    	SearchParams params = srData.getSearchParams();
    	params.getAdvSearchValues(req.getServletRequest(),true,false);
    	params.setAdvancedSearch(true);
    }
    /* Switches the search form to the class named in the CURRENT_CLASS_NAME parameter */
	protected CSMExSearchModel doCategoryChange(String currentStateID, PageRequest req) throws Exception 
	{
		// Uses the mode of the model's current preference to decide which of the model's forms to
		// replace.
		SearchPreference sp = null;
        long startTime = 0;
        long endTime = 0;
        long totalTime = 0;

        if (Output.Debug) {
            Output.writeWithSessionId(req,
                    "Start CSMExSearchEventHandler->doCategoryChange()",
                            5);
            startTime = System.currentTimeMillis();
        }

        searchModel = getModel(currentStateID, req);
        sp = searchModel.getCurrentSearchPreference();
		String currentClassName = null;
        currentClassName = req.getParameter("CURRENT_CLASS_NAME");
        
		Output.write(new StringBuffer().append("+In CSMExSearchEventHandler:doCategoryChange()  - CURRENT_CLASS_NAME parameter contains : ").append(currentClassName).toString());
		// An empty or missing name, or one the connection cannot resolve, leaves class, forms and
		// srData unchanged.
		if(currentClassName != null && !currentClassName.equals(""))
		{
			XDBaseConnection connection;	
			connection = modelManager.getConnection();
			XDClass xdClass = connection.getXDClassByName(currentClassName);
			if(xdClass != null)
			{
				boolean isAdvanced = sp.getIsAdvanced();
				XDForm currentForm = null;
				if(isAdvanced)
				 currentForm = searchModel.getCurrentParametricForm();
				else
				 currentForm = searchModel.getCurrentKeywordForm();
				// The new class is set on both the model manager and its category browse object,
				// so both point at the same class.
				modelManager.setCurrentXDClass(xdClass);
				modelManager.getCategoryBrowseObj().setBrowseCurrentXDClass(xdClass);
				// With no form for the mode in the model, the form comes from the model's current
				// search preference before the same-named form on the new class is looked up.
				if(currentForm == null)
					currentForm= CSMExSearchHelper.getXDForm(modelManager, req,  searchModel.getCurrentSearchPreference());
				XDForm selectedForm = getConfigurationAtCurrentClass(xdClass,currentForm,isAdvanced);
				// Whatever form is found, or the old one when the class has no same-named form,
				// becomes srData's search form.
				SearchForm sForm = new SearchForm(selectedForm, modelManager);
				srData.setSearchForm(sForm);
			}
		}
		if (Output.Debug) {
				endTime = System.currentTimeMillis();
				totalTime = endTime - startTime;
				Output.writeWithSessionId(req,
                    "End CSMExSearchEventHandler->doCategoryChange(): Total Time: "
                            + totalTime + " milliseconds",
                            5);
				}
		return searchModel;
	}	
}
