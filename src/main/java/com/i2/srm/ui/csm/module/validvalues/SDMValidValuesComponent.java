/*
 * Prepares a ValidValuesModel in the session before handing the request to the base valid-values
 * component. For a missing or "noop" event it resolves the class (by name, else by DB name) and
 * the form (by name, else through a RESULT or EDIT form descriptor). It then copies request values
 * and hidden search criteria into the form and stores a model for the selected property under
 * VALID_VALUES_MODEL. For "jumpToNextItem" it runs SDMValidValuesEventHandler's before, handle and
 * after steps on the stored model and writes the result as XML. Any failure during this
 * preparation is printed and swallowed, and the base invoke runs afterwards in every case.
 */
package com.i2.srm.ui.csm.module.validvalues;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormDescriptor;
import com.i2.explore.xdapi.XDFormOptions;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDFormTypeENC;
import com.i2.explore.xdapi.XDUOM;
import com.i2.srm.ui.csm.module.misc.CommonFunc;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburUtil;
import com.i2.ui.excalibur.ValidValuesComponent;
import com.i2.ui.excalibur.ValidValuesConfigData;
import com.i2.ui.excalibur.ValidValuesModel;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class SDMValidValuesComponent extends ValidValuesComponent{
	
	public SDMValidValuesComponent() {
		super();
	}
	 /**
	  * Initialization must come first so the session model exists when super.invoke runs; its
	  * exceptions are printed and never stop the base call.
	  */
	 public void invoke(PageRequest request) throws ExcaliburException 
	  {  
		  
	 
		try
		{
		  initializeSDMValidValuesComponent(request);
		
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
	 
		 
	       super.invoke(request);
		  
	  }	
	 
	 /**
	  * Returning the SDM handler routes "jumpToNextItem" to dojumptoNextItem; a new handler is
	  * built on each call.
	  */
	 protected SDMValidValuesEventHandler getVVEventHandler(){
		    return new SDMValidValuesEventHandler(this);
		  }
	 /**
	  * Returns the first descriptor of the given type whose label equals formName and, when
	  * owninClassDBNameArg is non-null, whose owning class DB name also matches; otherwise null.
	  * For example, with two forms labelled "F" owned by A and B, owner "B" selects the second,
	  * while a null owner selects the first.
	  */
	 public XDFormDescriptor getFormDescriptor(XDClass cls, String formName, String owninClassDBNameArg,  XDFormTypeENC typeEnc)
		         throws XDException
		  {
		    XDFormDescriptor forms[] = cls.getXDFormDescriptors(typeEnc);
		    XDFormDescriptor form = null;
		    for(int i = 0; i < forms.length; i++)
		    {
		        String formNameArg = forms[i].getLabel(); 
		        
		        Output.write(" SDMValidValueComponentforms[i].getLabel :"+formNameArg +
			        		" forms[i].getOwningXDClassDBName():"+forms[i].getOwningXDClassDBName());
		        
		        String owninClassDBName =forms[i].getOwningXDClassDBName();
		        if(!formNameArg.equals(formName)) continue;
		        if(owninClassDBNameArg == null || owninClassDBNameArg.equals(owninClassDBName))
		        {
		            form = forms[i];
		            break;
		        }
		    }

		    return form;
		        
		  }
	 
	 public void initializeSDMValidValuesComponent(PageRequest request)throws ExcaliburException 
		  {
		    XDClass cls = null;

		    try
		    {
		      if(request != null)
		      {
		        String eventID	    = request.getParameter("EVENT");
		        String state		= request.getParameter("STATE");
		        
		    	Output.write("################in initializeSDMValidValuesComponent##############");
	    	
			    Output.write("selected EVENT :: " + eventID + " and state  ::" + state);
		       
		        // A missing event is treated as "noop".
		        if(eventID == null) eventID = "noop";

		        if(eventID.equalsIgnoreCase("noop"))
		        {	        	
			    	        		
	        		// Get eXcalibur parameters
			        String className    	= request.getParameter("CLS_NAME");
					String clsDBName		= request.getParameter("CLS_DBNAME");
			        String formName     	= request.getParameter("FORM_NAME");
			        String selectedProp		= request.getParameter("SELECTED_PROP");
			        String owninClsDbName   = request.getParameter("OWNING_CLS_DBNAME");
			        
			        String fromEditMode		= request.getParameter("FROM_EDIT");
			       
			        Output.write("className :: " + className + " formName:: " + formName + "selectedProp :: " + selectedProp + " owninClsDbName:: " + owninClsDbName+ "CLS_DBNAME:"+clsDBName);

			        XDConnection dbcon = UIHelper.getSavedXDConnection(request);		         
					// CLS_NAME takes priority; CLS_DBNAME is used only when no class name is sent.
					if(className == null)
					 {
						 cls = dbcon.getXDClassByDBName(clsDBName);							 							 
					 }
					 else
					 {
						 cls = ((XDBaseConnection)dbcon).getXDClassByName(className);
					 }
	
				     Output.write(" SDMValidValueComponentcls::" + cls + " owninClsDbName:" + owninClsDbName);
		
		            XDForm frm = cls.getXDFormByName(formName);
		            XDForm criteriaForm = null ;
		            // Only requests sent with FROM_EDIT take criteria from the session's current
		            // search form. A RESULT-type search form is replaced by its helper form, and
		            // setQualifiedCriteria reads values from that form.
		            if ( fromEditMode == null){ 
				       criteriaForm = null;
				       Output.write("current search form is null::" );
				   }
		            else {
				    	   criteriaForm = (XDForm)request.getSessionAttribute("CES_CURRENT_SEARCH_FORM");
				    	   if (criteriaForm != null && XDFormTypeENC.RESULT.equals(criteriaForm.getType()))
				    			   criteriaForm = criteriaForm.getHelperXDForm();
					       Output.write("got the current search form from session::" + (criteriaForm == null ? null : criteriaForm.getLabel()));   	       
				   }   
							        
				     // When no form has this name, a descriptor is tried as a RESULT form first
				     // and then as an EDIT form, and the form is built from the one found.
				     if(frm == null)
				     {
				     		    	
				    	 XDFormDescriptor formDescriptor = null;
						   formDescriptor = getFormDescriptor(cls, formName, owninClsDbName, XDFormTypeENC.RESULT);
						   if (formDescriptor == null) {
							   formDescriptor = getFormDescriptor(cls, formName, owninClsDbName, XDFormTypeENC.EDIT);
						   }
		    	
					   Output.write(" SDMValidValueComponentformDescriptor::" + formDescriptor);
					   
					
					    XDFormOptions formOption = ((XDBaseConnection)dbcon).getXDFormOptions(); 
					   Output.write(" SDMValidValueComponentformOptions::" + formOption);
					   // This option is set before getXDForm below, which receives it as the form
					   // options for the new form.
					   formOption.setHelperFormNestedPKLimit(1);
					    if(formDescriptor != null)
					    {
					   
					    	frm = cls.getXDForm(formDescriptor, true, formOption);
					    } 
				    
				    }
				    System.out.println(" SDMValidValueComponentfrm::" + frm);
				    System.out.println(" SDMValidValueComponentfrm form type:" + frm.getType());
				    
				    // The property is looked up on the form as found, before a RESULT form is
				    // swapped for its helper.
				    XDFormProperty prop = frm.getXDFormPropertyByUniqueIdentificationString(selectedProp);
				    
				    // Keeps the original form so the debug dump below shows it rather than the
				    // helper.
				    XDForm lookedUpForm = frm;
				    
				    // For a RESULT form, criteria are set on its helper form, not on the result
				    // form itself.
				    if(XDFormTypeENC.RESULT.equals(frm.getType()))
				    	frm = frm.getHelperXDForm();
				    
				    setQualifiedCriteria(frm, request, criteriaForm);    
				    
				    if(!XDFormTypeENC.EDIT.equals(frm.getType()))
				        CommonFunc.debugFormData(lookedUpForm, "XDForm ValidValues");
				    
				    if(prop != null)
				    {
				    	 Output.write(" SDMValidValueComponentprop" + prop);
					    String modelType = "6";
					    String pageName	= "dummy_Excal_CSM_PAGE";
					    String generalUpdHandlerName   = "dummy_Excal_HANDLER";
						
					    	String propName				= request.getParameter("SELECTED_PROP");
					    	String destFormId			= request.getParameter("DEST_FORM_ID");
					    	Output.write(" SDMValidValueComponentpropName" + propName);

					    
					      // Parameter names are derived from the selected property: for
					      // SELECTED_PROP "abc" the handler id is "s_abc", and the unit is read
					      // from parameter "u_abc".
					      ValidValuesModel model = new ValidValuesModel(prop, dbcon, modelType, pageName, generalUpdHandlerName,"s_"+propName, destFormId);
					      XDUOM uom = null;
					    String uomStr =	request.getParameter("u_"+propName);
					    // Picks the unit whose label exactly equals the parameter; if none
					    // matches, the model's current unit is left unchanged.
					    if(uomStr != null)
					    {
					    	XDUOM[] uoms = prop.getXDUOMs();
					    	
					    	for (int u=0;u<uoms.length;u++)
					    	{
					    		String uomLabel = uoms[u].getLabel(); 
					    		Output.write("\tUom at :"+u+" is : " + uomLabel);
					    		if(uomLabel.equals(uomStr))
					    		{
					    			model.setCurrentXDUom(uoms[u]);
					    			Output.write("UOM object found in uom list :" + uoms[u].toString());
					    			break;
					    		}
					    	}
					    }
					    
					    // The event handler and the jumpToNextItem branch both read the model back
					    // from this session attribute.
					    request.setSessionAttribute("VALID_VALUES_MODEL", model);
				    }
					 
		        }
		        else if(eventID.equalsIgnoreCase("jumpToNextItem"))
				{
		        	ValidValuesModel vvModel = null;
					
					try 
					{
						// A request that is not logged in returns without touching the model or
						// producing XML.
						if(!UIHelper.checkLoggedIn(request))
						{
							return;
						}
						System.out.println("in SDMValidValuesComponent:: event is jumpToNextItem");
						vvModel = (ValidValuesModel) request.getSessionAttribute("VALID_VALUES_MODEL");
					
						// Exceptions thrown in this block are wrapped by the inner catch and then
						// caught by the outer catch, which only prints them.
						if(vvModel == null) 
						{
							throw new ExcaliburException("ValidValuesModel - Model not initialized.");
						}
					
						XDFormProperty writeFilterXDProp = (XDFormProperty) vvModel.getXDProperty();
						if(writeFilterXDProp == null) 
						{
							throw new ExcaliburException("ValidValuesModel::getXDProperty - Model not initialized.");
						}
						
							// The request's current state is reused; a new state is created only
							// when none exists.
							String stateId = getCurrentStateId(request); 
							if (stateId == null)
							{
								stateId = ExcaliburUtil.newState(request).getId();
							}
						
							// Create an event Handler
							SDMValidValuesEventHandler handler = getVVEventHandler();
						
							// Get the Configuration Data
							ValidValuesConfigData config = getConfigDataSource();
						
							// The order before, handle, after is required. handleEvent reads the
							// model from the session, and the model returned by afterHandleEvent
							// is the one written out.
							handler.beforeHandleEvent(eventID, stateId, request, vvModel);
							// Call the event Handler
							vvModel = (ValidValuesModel) handler.handleEvent(eventID, stateId, request);
							vvModel = (ValidValuesModel)handler.afterHandleEvent(eventID, stateId, request, vvModel, true);
											
							// The XML is built into the request's XML data using the updated model
							// and the state id.
							getXMLDataSource(request.getXMLData(), config, vvModel, stateId, request).toXML();
						
					
						} 
					catch(Exception e) 
					{
						e.printStackTrace();
						throw new ExcaliburException(e, "eXcalibur: " + e.getMessage());
					}
						
								
						
					
				}
		        
			
		        
		        
		      }
		    }
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		  }
	 
	 /**
	  * For each expanded property, a request parameter keyed by its unique identification string
	  * is used as the value when present. Otherwise, for hidden properties only, the value is
	  * copied from the matching property of criteriaForm. Visible properties with no request
	  * parameter are left as they are, for example a hidden "region" with no parameter takes the
	  * search form's "EU".
	  */
	 private void setQualifiedCriteria(XDForm frm, PageRequest request, XDForm criteriaForm)
	  {
	    try
	    {
	    String requestValue = null;
	    String nullStr = "";
	    
	        XDFormProperty fp1[]= frm.getExpandedXDFormProperties(true);
	        for(int i = 0; i < fp1.length; i++)
	        {
	
	            String uis = fp1[i].getUniqueIdentificationString();
	            Output.write(" SDMValidValueComponentuis:" + uis);
			    Output.write(" SDMValidValueComponentprop label " + fp1[i].getLabel());
		      	requestValue = request.getParameter(uis);
		            
		            if(requestValue == null){
	                Output.write(" SDMValidValueComponentprop label isValueSet ::" + fp1[i].isValueSet());	             
	                if (criteriaForm != null ){  		                	
	                	if(fp1[i].isHidden() || fp1[i].isHiddenFromDisplay() ){
				    	   XDFormProperty criteriaProp = criteriaForm.getXDFormPropertyByUniqueIdentificationString(uis);
				    	   if(criteriaProp != null)
				    	   {
				    		   
				    		   String criteriaValue = criteriaProp.getStringValue();
				    		   
				    		   Output.write(" SDMValidValueComponentprop fp1[i].getStringValue() " + criteriaValue);
				    	   
				    		   // Null or empty criteria are skipped so an existing value is not
				    		   // overwritten with a blank.
				    		   if(criteriaValue != null && !criteriaValue.equals(nullStr))
				    		   {
				    			   fp1[i].setStringValue(criteriaValue);
				    			   Output.write("after setting the value:: " + fp1[i]);
				    		   }
				    		   else
				    		   {
				    			   Output.write("Val not set since criteria is null or empty");
				    		   }
				    	   }
	                	} 	                	
	                }
	            }
		            else{
	                fp1[i].setStringValue(requestValue);
		            }
	        }
	    }	   
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    } 
	  }
	 

}
