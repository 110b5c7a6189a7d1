/*
 * Handles valid-values events against the ValidValuesModel kept in the session under
 * VALID_VALUES_MODEL. For any event other than "noop" aimed at this component, it replaces the
 * model's selected values with the SELECTED_VVS parameters. For "jumpToNextItem" it then moves the
 * enumerated item set to the page holding the requested item and updates the model's position.
 * Events aimed elsewhere return the session model unchanged.
 */
package com.i2.srm.ui.csm.module.validvalues;

import com.i2.explore.xdapi.XDItemSet;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburComponentModel;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ValidValuesEventHandler;
import com.i2.ui.excalibur.ValidValuesModel;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.Vector;

public class SDMValidValuesEventHandler extends ValidValuesEventHandler {

	public SDMValidValuesEventHandler(ExcaliburComponent excaliburComponent){
		super(excaliburComponent);
	}
	
	public ExcaliburComponentModel handleEvent(String eventId,String stateId, PageRequest request) throws ExcaliburException 
    {
		try
		{
		 ExcaliburComponentModel xModel = null;
		    // Decided by the base handler from the request; untargeted events skip all changes
		    // below.
		    if(eventTargetedForThisComponent(request))
		    {
		        ValidValuesModel vvModel = (ValidValuesModel)request.getSessionAttribute("VALID_VALUES_MODEL");
		        if(!eventId.equals("noop"))
		        {
		            Vector selVals = vvModel.getSelectedVVs();
		            // The selection is replaced, not merged: no SELECTED_VVS parameters leaves it
		            // empty.
		            selVals.clear();
		            String selected_value_array[] = ExcaliburUtil.getParameterValues(request, _handler, "SELECTED_VVS");
		            if(selected_value_array != null)
		            {
		                for(int i = 0; i < selected_value_array.length; i++)
		                    selVals.addElement(selected_value_array[i]);

		            }
		            
		        }
		       
		        if(eventId.equals("jumpToNextItem"))
		        {
		        	vvModel = dojumptoNextItem(vvModel,request);
		        }
		        xModel = vvModel;
		    } else
		    {
		        //return model as it is
		        xModel = (ValidValuesModel)request.getSessionAttribute("VALID_VALUES_MODEL");
		    }
		    return xModel;
		}
		catch(Exception e)
		{
			// Any failure, including a missing session model, is wrapped in an ExcaliburException.
			throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
		}
        
    }
	
	
	
	/**
	 * Changes and returns the same model object, positioning it from the DESTINATION_ITEM_NUMBER
	 * parameter.
	 */
	public ValidValuesModel dojumptoNextItem(ValidValuesModel vvModel,PageRequest request)throws Exception
	{
		System.out.println("in SDMValidValuesEventHandler::dojumptoNextItem");
		
		XDItemSet vvSet = vvModel.getXDEnumeratedVVSet();
		
		
		int destinationItemNumber 	= 0;	//from user request
	    int lastItem 				= 0;
	    int relativeStartingIndex 	= 0;
	    int batchSize 				= 0;
	    String destNumStr 			= null;

		relativeStartingIndex = vvModel.getRelativeStartingIndex();

		batchSize = vvModel.getBatchSize();

		destNumStr = ExcaliburUtil.getParameter(request, _handler, "DESTINATION_ITEM_NUMBER");

		// A non-numeric value throws NumberFormatException, which handleEvent wraps.
		if (destNumStr != null)
			destinationItemNumber = Integer.parseInt(destNumStr);

		// A missing, zero or negative destination is clamped to item 1.
		if (destinationItemNumber < 1)
			destinationItemNumber = 1;
	

		System.out.println("in SDMValidValuesEventHandler::dojumptoNextItem looking for item starting from :" +destNumStr);      
	   
		vvSet.getPageStartingAtItem(destinationItemNumber);
		// The relative start index is read back from the item set after it moves, not computed
		// here.
		relativeStartingIndex = vvSet.getRelativeStartingItemIndex();
				
		vvModel.setRelativeStartingIndex(relativeStartingIndex);
		// Page numbers are 1-based and batchSize must be positive: item 25 with batch size 10
		// gives (25-1)/10+1 = page 3.
		vvModel.setCurrentPageNumber((destinationItemNumber-1)/batchSize +1);
		
		return vvModel;
	}

}
