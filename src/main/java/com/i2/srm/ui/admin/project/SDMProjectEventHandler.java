package com.i2.srm.ui.admin.project;

import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectException;
import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectUtil;
import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectUtilIF;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class SDMProjectEventHandler extends ExcaliburEventHandler {
 
	private XDConnection _conn = null;


	private PageRequest _req = null; 
	private SDMProjectModel _model=null;
	private PLMProjectUtilIF plmProjectUtil = new PLMProjectUtil();

	/**
	 * The constructor for this class.  Just allows the super class to 
	 * handle the creation of any data sources.
	 *
	 * @param comp the component of type <code>ExcaliburComponent</code> - The Excalibur component.
	 */
	public SDMProjectEventHandler(ExcaliburComponent comp) {
		super(comp);
	}
	/**
	 * This is the core of the Excalibur architecture.  Each component must 'handle' any events
	 * that have been defined within the HTML form, for the given component.  An event is nothing
	 * more than an action to take, or some logic to process. 
	 * <p>
	 *
	 * @param eventName the event name of type <code>String</code> - The name of the event to act upon.
	 * @param componentName the component name of type <code>String</code> - The actual instance name of this component.
	 * @param req the request of type <code>PageRequest</code> - The originating PageRequest. This is a wrapper around the
	 *                servlet request and responese objects.
	 * @return the value of the resulting <code>ExcaliburComponentModel</code> returned as type <code>ExcaliburComponentModel</code>
	 * @exception ExcaliburException - if any error occurs during the handling of the desired event.
	 *
	 * @see ExcaliburEventHandler
	 * @see ExcaliburComponentModel
	 * @see PageRequest
	 */
	public ExcaliburComponentModel handleEvent(
		String eventName,
		String componentName,
		PageRequest req)
		throws ExcaliburException {
		try {

			if (Output.Debug) {
				Output.writeWithSessionId(
					req,
					"Inside the handleEvent: "
						+ eventName,
					5);
			}
			_req = req;
			_conn = UIHelper.getSavedXDConnection(req);
			// The model takes the component name and the request's "page" parameter as its
			// containing page.
			_model = new SDMProjectModel(_conn, componentName, req.getParameter("page"));


			// These event names must match the ones SDMProjectXMLData.toXML checks. An unknown
			// event leaves the new model empty and still returns it.
			if (eventName.equals("domainforProjects")) {
				if (Output.Debug) {
					Output.writeWithSessionId(
						req, "Inside the domainforALLProject", 5);
				}
				getDomainDescribingProjects();
			} else if (eventName.equals("domainsforProject")) {
				if (Output.Debug) {
					Output.writeWithSessionId(
						req, "Inside the domainforALLProject", 5);
				}
				getDomainsApprovedForProject();
			} else if (eventName.equals("projectsforDomain")) {
				if (Output.Debug) {
					Output.writeWithSessionId(
						req, "Inside the domainforALLProject", 5);
				}
				getProjectsDescribedByDomain();
			} else if (eventName.equals("allProjects")) {
				if (Output.Debug) {
					Output.writeWithSessionId(
						req, "Inside the domainforALLProject", 5);
				}
				getAllProjects();
			}

		} catch (XDException e) {
			e.printStackTrace();
			if (Output.Debug) {
				Output.writeWithSessionId(
					req,
					"The Error in handleEvent: " + e,
					5);
			}
			throw new ExcaliburException(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			if (Output.Debug) {
				Output.writeWithSessionId(
					req,
					"The Error in handleEvent: " + e,
					5);
			}
			throw new ExcaliburException(e, e.getMessage());
		}

		return _model;
	}
	/**
	 * Fires events given specific request information.
	 * <p>
	 * This component handles no redirect events and always returns false.
	 * 	
	 * @param eventName the event name of type <code>String</code> - The name of the event to act upon.
	 * @param componentName the component name of type <code>String</code> - The actual instance name of this component.
	 * @param req the request of type <code>PageRequest</code> - The originating PageRequest. This is a wrapper around the
	 *                servlet request and responese objects.
	 * @return boolean indicating whether the redirector should continue on to the next event in the list.
	 * @exception Exception generic exception that may be passed from this call up the chain to the 
	 *			Client object.
	 */

	public boolean handlRedirectEvents(
		String eventName,
		String componentName,
		PageRequest req)
		throws Exception {
		if (Output.Debug) {
			Output.writeWithSessionId(
				req, "Inside the handleredirect event", 5);
		}
		// Returning false tells the redirector not to go on to the next event in the list.
		return false;

	}

	

	/**
	 * Initialization entry point for this component.  No initial model is created here.
	 * <p>
	 *
	 * @param componentName the component name of type <code>String</code> - The actual instance name of this component.
	 * @param req the request of type <code>PageRequest</code> - The originating PageRequest. This is a wrapper around the
	 *                servlet request and responese objects.
	 * @return always <code>null</code>
	 * @exception Exception - if any error occurs during the handling of the desired event.
	 *
	 * @see ExcaliburEventHandler
	 * @see ExcaliburComponentModel
	 * @see PageRequest
	 */
	public ExcaliburComponentModel doInitModel(
		String componentName,
		PageRequest req)
		throws Exception {

		return null;
	}

	

	/**
	 * Stores one domain string for all the SDMPROJECT values on the request.
	 */
	public void getDomainDescribingProjects()throws PLMProjectException {

			String[] sdmProjectsArray = _req.getParameterValues("SDMPROJECT");
			
			System.out.println("sdmProject  :: "+sdmProjectsArray);
			// With no SDMPROJECT parameter the model is left untouched, so toXML finds nothing
			// set.
			if(sdmProjectsArray ==null){
				 if (Output.Debug)
				 	Output.writeWithSessionId(_req, "SDMPROJECT value is not set", 5);
				 return;
				 
			}

			if (Output.Debug)
					Output.writeWithSessionId(_req, "sdmProjectsArray :: "+sdmProjectsArray, 5);
				
			// Every SDMPROJECT value is passed, not just the first.
			String domainDescribingProject= plmProjectUtil.getDomainDescribingProjects(_conn,sdmProjectsArray);
			_model.setPLMDomain(domainDescribingProject);
		}

	
	/**
	 * Stores the domains approved for a project, from the SDMPROJECT parameter.
	 */
	public void getDomainsApprovedForProject()throws PLMProjectException {

			String[] sdmProjectsArray = _req.getParameterValues("SDMPROJECT");
			
			System.out.println("sdmProject  :: "+sdmProjectsArray);
			if(sdmProjectsArray ==null){
				 if (Output.Debug)
				 	Output.writeWithSessionId(_req, "SDMPROJECT value is not set", 5);
				 return;
				 
			}

			if (Output.Debug)
					Output.writeWithSessionId(_req, "sdmProjectsArray :: "+sdmProjectsArray, 5);
				
			// Only the first SDMPROJECT value is used; any later values are ignored.
			String[] domainsApprovedForProject= plmProjectUtil.getDomainsApprovedForProject(_conn,sdmProjectsArray[0]);
			_model.setPLMDomains(domainsApprovedForProject);
		}

			/**
			 * Stores the projects described by a domain, from the SDMDOMAIN parameter.
			 */
			public void getProjectsDescribedByDomain()throws PLMProjectException {

			String[] sdmDomainArray = _req.getParameterValues("SDMDOMAIN");
			
			System.out.println("sdmProject  :: "+sdmDomainArray);
			// With no SDMDOMAIN parameter the method returns before the model's project list is
			// set.
			if(sdmDomainArray ==null){
				 if (Output.Debug)
				 	Output.writeWithSessionId(_req, "SDMDOMAIN value is not set", 5);
				 return;
				 
			}

			if (Output.Debug)
					Output.writeWithSessionId(_req, "sdmDomainArray :: "+sdmDomainArray, 5);
				
			// Only the first SDMDOMAIN value is used.
			String[] projectsDescribedByDomain= plmProjectUtil.getProjectsDescribedByDomain(_conn,sdmDomainArray[0]);
			_model.setPLMProjects(projectsDescribedByDomain);
		}

		

		/**
		 * Needs no request parameters. It fills the same project list as
		 * getProjectsDescribedByDomain, so both events share one XML branch.
		 */
		public void getAllProjects()throws PLMProjectException {

			String[] allProjects = plmProjectUtil.getAllProjects(_conn);
			_model.setPLMProjects(allProjects);

		}
	
}
