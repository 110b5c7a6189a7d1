package com.i2.srm.ui.admin.project;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 * Emits the domain and project lists held by the project model as XML,
 * depending on the event that was handled.
 * <p>
 *
 * @see ExcaliburXMLData
 *
 */
public class SDMProjectXMLData extends ExcaliburXMLData {

	PageRequest _req = null;
	Hashtable orgNamesHash = new Hashtable();
	SDMProjectModel _model = null;
	SDMProjectComponent _comp = null;

	/**
	 * The constructor for this class.  Stores the request, model and component for later XML emission.
	 * <p>
	 *
	 * @param req The HttpServletRequest object
	 * @param model The Excalibur Model object ref for this component
	 * @param comp the component of the class <code>SDMProjectComponent</code>
	 * @param xml the xml to insert the data into
	 * @param scopingString allows for multiple instances of the same class to have their own config files
	 */
	public SDMProjectXMLData(
		PageRequest req,
		SDMProjectModel model,
		SDMProjectComponent comp,
		XMLData xml,
		String scopingString)
		throws XDException {
		super(comp, req);

		_model = model;
		_comp = comp;
		_req = req;

	}

	/**
	 * The 'heart and soul' of the XML emission routines.  Handles each event and performs the work associated with the
	 * event.
	 * <p>
	 *
	 * @param xml The reference to the XML object to populate
	 *
	 * @exception Exception if emission of the XML fails
	 */
	public void toXML(XMLData xml) throws Exception {

		// The event is read again from the request, so it must match the one the event handler
		// acted on.
		String eventName = _comp.getEvent(_req);
		if (Output.Debug)
			Output.writeWithSessionId(
				_req, "eventName :: "+eventName, 5);
		if (eventName.equals("domainforProjects")) {
			// The end tag is written in a finally block, so the XML stays balanced even when
			// reading the model throws.
			xml.addStartTag("DOMAINS");
			try {

				xml.addString("DOMAIN", _model.getPLMDomain());
			} finally {
				xml.addEndTag("DOMAINS");
			}
		} else if (eventName.equals("domainsforProject")) {

			xml.addStartTag("DOMAINS");
			try {

				String[] domainsApprovedForProject = _model.getPLMDomains();
				for (int i = 0; i < domainsApprovedForProject.length; i++) {
					xml.addString("DOMAIN", domainsApprovedForProject[i]);
				}
			} finally {
				xml.addEndTag("DOMAINS");
			}
		} else if (
			eventName.equals("projectsforDomain")
				|| eventName.equals("allProjects")) {

			xml.addStartTag("PROJECTS");
			try {

				String[] projectsDescribedByDomain =
					_model.getPLMProjects();
				for (int i = 0; i < projectsDescribedByDomain.length;
				i++) {

					xml.addString(
						"PROJECT",
						projectsDescribedByDomain[i]);
				}
			} finally {
				xml.addEndTag("PROJECTS");
			}

		}

	}

}
