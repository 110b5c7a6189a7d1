package com.i2.srm.ui.csm.module.sdmposync;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.DefaultExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburConfigData;
import com.i2.ui.excalibur.ExcaliburEventHandler;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

/**
 *  This class is required to implement ExcaliburComponent.
 *  eXcalibur framework requires this class to get configuration data,
 *  model, XMLData class and EventHandler class.
 */
public class SDMPOSyncComponent extends DefaultExcaliburComponent {

	/**
	 * createModel(XDConnection conn, String stateId, String eventName)
	 * This method takes three parameters
	 *   conn : XD Connection to the Domain
	 *   stateId:  parameter passed to all eXcalibur API. It represents a 
	 *             user in a particular JSP page.
	 *   eventName: name of the event causes calls on a Excalibur component.
	 * No model is created here; the event handler creates the model, so this
	 * method returns null.
	 */
	public ExcaliburComponentModel createModel(XDConnection conn,
											   String stateId,
											   String eventName) throws ExcaliburException {
		return null;
	}

	/** getConfigDataSource()
	 *	To read the configuration data specified in excalibur.xml file.
	 *  Excalibur.xml file should contain the definition of the component.
	 */
	public ExcaliburConfigData getConfigDataSource() {
		if (super._configData == null) {
			super._configData = new ExcaliburConfigData(this);
		}
		return super._configData;
	}

	/**
	 * getEventHandler()
	 * To implement a method to covert user request to an eXcalibur event object.
	 */
	public ExcaliburEventHandler getEventHandler() {
		return new SDMPOSyncEventHandler(this);
	} 

	/**
	 * getXMLDataSource(XMLData data, 
	 *                  ExcaliburConfigData settings, 
	 *                  ExcaliburComponentModel model, 
	 *                  String stateId, 
	 *                  PageRequest request)
	 * To create a XMLData object based on the Page request.
	 */
	public ExcaliburXMLData getXMLDataSource(XMLData output,
			                                 ExcaliburConfigData settings,
			                                 ExcaliburComponentModel compModel,
							 		         String stateId, 
								             PageRequest request) throws ExcaliburException {
		try {
			return new SDMPOSyncXMLData(request, (SDMPOSyncModel)compModel, this);
		} catch (Exception exception) {
			throw new ExcaliburException(exception);
		}
	} 

	/**
	 * invoke(PageRequest request)
	 * To implement a method to convert a Page request to eXcalibur Component Event
	 */
	public void invoke(PageRequest request) throws ExcaliburException {
		super.invoke(request);
	}

}
