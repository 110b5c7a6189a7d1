/*
 * Writes the specification model as XML elements for the page. If the model holds no spec item,
 * nothing is written. Otherwise one Category element carries the category value under a fixed
 * alias, followed by one Property element per column of the spec item. Each Property carries a
 * label decorated with its display unit, the property's unique identification string as alias, and
 * its string value when present. Each element is an empty start/end tag pair whose attributes hold
 * the data.
 */
package com.i2.srm.ui.csm.module.itemdetails.SDMSpecifications;

import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDUOM;
import com.i2.explore.xdapi.XDUnitDisplayPositionENC;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

/**
 *  XML for the technical spec display
*/
public class SDMSpecificationsXMLData extends ExcaliburXMLData
{

	/**
	 * Element names (Category, Property) and attribute keys shared by all emitted tags.
	 */
	public static final String T_CATEGORY		= "Category";
	public static final String T_PROPERTY 		= "Property";
	public static final String T_LABEL 		= "label";
	public static final String T_ALIAS 		= "alias";
	public static final String T_DBNAME		= "dbname";
	public static final String T_VALUE 		= "value";

	protected SDMSpecificationsModel		_model;

	public SDMSpecificationsXMLData( PageRequest request, SDMSpecificationsModel model,
		SDMSpecificationsComponent component )
    {
		super( component, request );
		this._model = model;
    }

    /*
     * (non-Javadoc)
     * @see com.i2.ui.excalibur.ExcaliburXMLData#toXML(com.i2.webdriver.rwadmin.pages.XMLData)
     */
    public void toXML( XMLData data ) throws Exception
    {
        Hashtable attrs;
        String displayString = "";

		XDItem specXDItem = _model.getSpecXDItem();
		if(specXDItem == null)
		{
			Output.write("SpecificationsXMLData returning. Speciifcation XDItem is not present", 5);
			return;
		}
		Output.write (" in SpecificationsXMLData generateXML", 5);
		
		// Put the alias and display string for the category
		attrs = new Hashtable();
		attrs.put( T_ALIAS, "C123"); 
		attrs.put( T_LABEL, "Category" );
		// Hashtable rejects null values, so getCategory must not return null here.
		attrs.put( T_VALUE, _model.getCategory());
		data.addStartTag(T_CATEGORY,attrs);
		data.addEndTag(T_CATEGORY);
		
		for (int i = 0; i < specXDItem.getNumberOfColumns(); i++) {
		    // A fresh table is used for each column, so a value attribute never carries over from
		    // an earlier property.
		    attrs = new Hashtable();
		    
			XDFormProperty prop = specXDItem.getXDFormProperty(i);
			String label = prop.getLabel();
			XDUOM displayUOM = prop.getDisplayXDUOM();
			// A unit is shown only if it exists and its name is non-empty. For label "Weight" with
			// unit "kg", BEFORE gives "(kg) Weight" and AFTER gives "Weight (kg)". Any other
			// position leaves the label unchanged.
			if ( (displayUOM != null) && (!displayUOM.getName().equals("")) )
			{
		            XDUnitDisplayPositionENC position = prop.getUnitDisplayPosition();
		            if ( position == XDUnitDisplayPositionENC.BEFORE )
		            {
		                label = "(" + displayUOM.getName() + ") " + label;
		            }
		            else if ( position == XDUnitDisplayPositionENC.AFTER )
		            {
		                label = label + " (" + displayUOM.getName() + ")";
		            }
		        } 
		    attrs.put( T_LABEL, label );
		    attrs.put( T_ALIAS, prop.getUniqueIdentificationString()); 
		    // A null value is left out because Hashtable cannot hold it, so that Property has no
		    // value attribute.
		    if (null != specXDItem.getStringValue(i)){
		    	attrs.put( T_VALUE, specXDItem.getStringValue(i)); 
		    }
		    
		    data.addStartTag( T_PROPERTY, attrs);
		    data.addEndTag( T_PROPERTY);
		}
		// Logs the whole XML built in data up to this point, not only this component's elements.
		Output.write("XML = " + data.toString());
    }
}
