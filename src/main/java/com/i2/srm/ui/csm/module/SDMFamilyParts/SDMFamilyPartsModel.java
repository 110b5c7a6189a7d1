/*
 * Holds per-request state for the part-family pages: a sync message, class DB names, part family
 * name and hierarchy, approval status values, creator and consumer organization names, and an
 * approval status. Getters return the stored references as they are. setSyncMessage appends
 * instead of replacing, so clearSyncMessage is the only way to empty it.
 */
package com.i2.srm.ui.csm.module.SDMFamilyParts;

import com.i2.explore.xdapi.XDConnection;
import com.i2.ui.excalibur.ExcaliburComponentModel;

public class SDMFamilyPartsModel extends ExcaliburComponentModel
{
    
	String syncMsg = "";
	String[] clsDBNames = null;
	String partFamilyName = "";
	String partFamilyHierarchy = "";
	String ApprovalStatusVVs[] = null;
	String _sItemCreatorOrgName = "";
	String _sItemConsumerOrgName ="";
	String _sPFApprovalStatus ="";

    /**
     *      Creates the model for a SDMFamilyParts component and resets its values.
     */
    public SDMFamilyPartsModel(XDConnection conn, String componentName, String containingPage)
    {
        super(conn, componentName, containingPage);
		// Repeats the field initializers, so each new model starts with empty strings and null
		// arrays.
		syncMsg = "";
		clsDBNames = null;
		partFamilyName = "";
		partFamilyHierarchy = "";
		ApprovalStatusVVs = null;
		_sItemCreatorOrgName = "";
		_sItemConsumerOrgName = "";
		_sPFApprovalStatus = "";
    }

    public void setSyncMessage(String msg)
    {
        // Calling setSyncMessage("a") and then setSyncMessage("b") gives "ab"; a null argument
        // appends the text "null".
        syncMsg += msg;
    }
    
	public String getSyncMessage()
    {
        return syncMsg;
    }

	public void clearSyncMessage()
    {
        syncMsg = "";
    }

    public void setClassDBNames(String[] classDBNames)
    {
       // Keeps the caller's array reference, so later changes to that array show through
       // getClassDBNames.
       clsDBNames = classDBNames;
    }
    public String[] getClassDBNames()
    {
        return  clsDBNames;
    }

	public void setPFName(String pfName)
	{
		partFamilyName = pfName;
	}

	public String getPFName()
	{
		return partFamilyName;
	}

	public void setPFHierarchy(String pfHierarchy)
	{

		partFamilyHierarchy = pfHierarchy;
	}
	
	public String getPFHierarchy()
	{
		return partFamilyHierarchy;
	}

	public void  setApprovalStatusVVs(String vvs[])
	{
		// Stores the reference, so a null argument makes getApprovalStatusVVs return null.
		ApprovalStatusVVs = vvs;
	}

	
	public String[] getApprovalStatusVVs()
	{
		return ApprovalStatusVVs;
	}

	public void  setItemCreatorOrgName(String orgName)
	{
		_sItemCreatorOrgName = orgName;
	}

	public String getItemCreatorOrgName()
	{
		return _sItemCreatorOrgName;
	}


	public void  setItemConsumerOrgName(String orgName)
	{
		_sItemConsumerOrgName = orgName;
	}

	public String getPFApprovalStatus()
	{
		return _sPFApprovalStatus;
	}

	public void  setPFApprovalStatus(String sValue)
	{
		_sPFApprovalStatus = sValue;
	}
	
	public String getItemConsumerOrgName()
	{
		return _sItemConsumerOrgName;
	}
	
}
