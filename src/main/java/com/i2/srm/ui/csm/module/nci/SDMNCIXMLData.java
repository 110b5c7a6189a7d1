package com.i2.srm.ui.csm.module.nci;

import com.i2.explore.xdapi.XDException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 *  This class is responsible to generate the xml data which is used to refresh the Model in 
 *  the front end.
 *  eXcalibur framework calls the appropriate method to request the xml data. The framework
 *  passes the Model (SDMNCIModel), the PageRequest which has the user request and the
 *  XMLData object to which the data has to be written.
 */
public class SDMNCIXMLData extends ExcaliburXMLData {
  
  SDMNCIModel _model;
  
  PageRequest _req = null;
  
  //Component associated with this XML (provides configuration information)
  SDMNCIComponent _comp;
  
	Hashtable orgNamesHash = new Hashtable();
	
	public SDMNCIXMLData(PageRequest req,
			         SDMNCIModel model,
			         SDMNCIComponent comp,
			         XMLData data,
			         String stateId) throws XDException {
		super(comp, req);
		_model = model;
		_comp = comp;
		_req = req;
	}
	
	/** To implement the method toXML(XMLData data) to writes the data from the model to appropriate
	 *  elements of XMLData.
	 */
	  public void toXML(XMLData data) throws Exception {
		String eventName=_comp.getEvent(_req);
		if(Output.Debug){
			Output.writeWithSessionId(_req,"eventName :: " + eventName,5);
		}
		if (eventName.equals("SDMItemWithHighestRevision")){
			data.addStartTag("PLMITEM");
			try {
				int numRows = _model.getNumRows();
				data.addString("NUMBEROFITEMS", new Integer(numRows).toString());
				if(numRows>0){
					data.addString("itemid",_model.getItemId());
					data.addString("revision", _model.getRevision() );
					data.addString("orgid", _model.getCreatorOrg());
					data.addString("orgName", _model.getCreatorName());
					data.addString("consumerOrgName", _model.getConsumerName());
					data.addString("consumerOrgid", _model.getConsumerOrg());
				}
			} finally {
				data.addEndTag("PLMITEM");
			}
		}
	}
}
