package com.i2.srm.ui.csm.module.companyDetails;

import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDNote;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.ui.excalibur.ResultsModel;
import com.i2.ui.excalibur.ResultsXMLData;
import com.i2.ui.utils.SessionInfo;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.ArrayList;
import java.util.Hashtable;

public class SDMCompanyDetailsXMLData extends ResultsXMLData {

	SDMCompanyDetailsModel _model = null;
	SDMCompanyDetailsComponent _comp = null;
	PageRequest _req = null;
	String _organizationHierarchyTag = "OrganizationHierarchy";
	String _currentOrganizationTag = "CurrentOrganization";
	String _parentOrganizationTag = "ParentOrganization";
	String _headerInformationTag = "HeaderInformation";
	String _organizationTag = "Organization";
	String _logoTag = "Logo";

	String nameTag = "Name";
	String idTag = "ID";

	Hashtable orgNamesHash = new Hashtable();

	// The value of XML data element item tag.
	public static final String ITEM = "Item";

	// Constants for the note elements
	// The value of the note element tag.
	public static final String NOTE = "Note";
	// The value of the note type attribute.
	public static final String TYPE = "Type";
	// The value of the note title attribute.
	public static final String TITLE = "Title";

	// The value of the note creator user id.
	public static final String USER = "user";

	// The value of the note message text.
	public static final String MESSAGE = "message";

	// The value of the note time attribute.
	public static final String TIME = "CreationTime";

	// The value of the text tag.
	public static final String TEXT = "Text";

	// The value of object id tag.
	public static final String OBJECTID = "objectid";

	// The value of ID tag.
	public static final String ID = "Id";

	public static final String SELECTED = "selected";

	public static final String YES = "Yes";

	public static final String NO = "No";

	public static final String NOTETYPES = "NoteTypes";

	public static final String NOTETYPE = "NoteType";
	public static final String CONTAINERTITLE = "NotesTitle";	

	public SDMCompanyDetailsXMLData(PageRequest req,
			SDMCompanyDetailsModel model, SDMCompanyDetailsComponent comp,
			XMLData requestXMLData, String componentID) throws XDException {

		super(requestXMLData, model, componentID, comp, req);

		_model = model;
		_comp = comp;
		_req = req;

	}

	public void toXML(XMLData aData) throws Exception {
		super.toXML(aData);

		CommonFunc.debug("The event frm comp: " + _comp.getEvent(_req));
		String _event = _comp.getEvent(_req);
		CommonFunc.debug("The event in XML data: "
				+ _model.getParentOrgNames());

		CommonFunc.debug("The current org: " + _model.getOrganizationName());

		String organizationName = _model.getOrganizationName();
		String organizationId = _model.getOrganizationObjId();

		if (_event.equals("loadHierarchy")) {

			// Load The Organization Hierarchy information
			orgNamesHash.put(nameTag, organizationName);
			aData.addStartTag(_organizationHierarchyTag);
			aData.addStartTag(_currentOrganizationTag, orgNamesHash);
			aData.addEndTag(_currentOrganizationTag);
			// Loop through the parent hierarchy
			ArrayList parentOrgNames = _model.getParentOrgNames();
			ArrayList parentOrgIds = _model.getParentOrgIds();

			for (int i = 0; i < parentOrgNames.size(); i++) {
				Hashtable parentHash = new Hashtable();

				CommonFunc.debug("The i value and List Value: " + i + " :LIst "
						+ parentOrgIds.size() + ":val: " + parentOrgIds.get(i) + "actual value: " + parentOrgIds.get((parentOrgIds.size() - 1 - i)));
				
				parentHash.put(idTag,
						parentOrgIds.get((parentOrgIds.size() - 1 - i)));
				
				
				parentHash.put(nameTag,
						parentOrgNames.get((parentOrgNames.size() - 1 - i)));
				aData.addStartTag(_parentOrganizationTag, parentHash);
				aData.addEndTag(_parentOrganizationTag);
			}
			orgNamesHash.put(idTag, organizationId);
			aData.addStartTag(_parentOrganizationTag, orgNamesHash);
			aData.addEndTag(_parentOrganizationTag);

			aData.addEndTag(_organizationHierarchyTag);
		}

		else if (_event.equals(SDMCompanyDetailsEventHandler.loadNotesEvent)) {
			generateNotesXML(aData);
		}

		aData.addStartTag(_headerInformationTag);

		String organizationLogo = _model.getOrganizationLogo();

		// This part is common to both the events.
		// Hence placed outside the if an else loop

		// Find the organizationName and the organization Logo

		// Set the Organization Name
		orgNamesHash.put(nameTag, organizationName);
		aData.addStartTag(_organizationTag, orgNamesHash);
		aData.addEndTag(_organizationTag);

		// Set the Logo information
		// If the logo is present.
		if (organizationLogo != null) {
			orgNamesHash.put(nameTag, organizationLogo);
		} else {
			orgNamesHash.put(nameTag, "");
		}

		aData.addStartTag(_logoTag, orgNamesHash);
		aData.addEndTag(_logoTag);

		aData.addEndTag(_headerInformationTag);

	}

	protected void generateNotesXML(XMLData xmlData) throws XDException,
			Exception {

		String objectID = _model.getCompanyXDItem().getObjectID();

		XDNote[] allNotes = _model.getNotes();

		if (allNotes == null) {

			return;
		}

		Hashtable hashAtribute = new Hashtable();
		hashAtribute.put(OBJECTID, objectID);

		xmlData.addStartTag(ITEM, hashAtribute);
		writeNotes(xmlData, allNotes);
		xmlData.addEndTag(ITEM);
	}

	protected void writeNotes(XMLData xmlData, XDNote notes[])
			throws XDException {
		int num_notes = notes.length;

		// To handle form submission in case there is no notes to show.
		if (num_notes == 0) {

			addEmptyNote(xmlData);
			return;
		}

		for (int i = 0; i < num_notes; i++) {

			addNote(xmlData, notes[i], i, false, false);
		}
	}

	protected void addEmptyNote(XMLData xmlData) {
		Hashtable hashAtribute = new Hashtable();
		hashAtribute.put(TYPE, "");
		hashAtribute.put(TITLE, "");
		hashAtribute.put(TIME, "");
		hashAtribute.put(TEXT, "");
		hashAtribute.put(ID, "-1");
		hashAtribute.put(SELECTED, NO);
		xmlData.addStartTag(NOTE, hashAtribute);
		xmlData.addEndTag(NOTE);
		xmlData.addString("noNote", "true");
	}

	protected void addNote(XMLData xmlData, XDNote note, int xview_index,
			boolean grey, boolean locked) throws XDException {
		Hashtable hashAtribute = new Hashtable();

		hashAtribute.put(TYPE, note.getXDNoteType().getLabel());

		hashAtribute.put(TITLE, note.getLabel());

		hashAtribute.put(USER, "");

		hashAtribute.put(TIME, note.getTextCreationTimestamp());

		hashAtribute.put(ID, new Integer(xview_index).toString());
		
		String noteContents = note.getText();
		
		hashAtribute.put(SELECTED, NO);


      if (noteContents == null) {
            noteContents = "";
        }
        hashAtribute.put(TEXT, noteContents);
		xmlData.addStartTag(NOTE, hashAtribute);

		xmlData.addEndTag(NOTE);

	}

	public void addRelatedInfos(XMLData xmlData, ResultsModel results)
			throws Exception {

		// do nothing
	}

	public void writeBatchSizes(XMLData xmlData, ResultsModel model) {

		// do nothing
	}

	public void addSessionInfo(XMLData xmlData, SessionInfo info)
			throws Exception {

		// do nothing
	}

}
