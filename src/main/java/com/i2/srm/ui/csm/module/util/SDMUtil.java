/*
 * Caches, per database label and then per project name, the list of domain names mapped to that
 * project. getDomain looks in a static two-level map and only on a miss calls loadDomains.
 * loadDomains queries the DEFAULT form of the project-domain mapping class, filtered by project
 * name, and appends each returned row's domain-name value to the caller's list.
 */
package com.i2.srm.ui.csm.module.util;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.csm.module.misc.CommonFunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class SDMUtil 
{
	/**
	 * Maps a connection's DB label to a HashMap of project name to ArrayList of domain names. It
	 * is created lazily and nothing here clears it, so a loaded list is reused for every later
	 * call with the same label and project.
	 */
	private static Hashtable _projectDomainMappingDBList = null;

	/**
	 * Get's the Domain under the specific project.
	 * @param m_connection
	 * @param pName
	 * @return
	 */
	public static synchronized ArrayList getDomain(XDConnection m_connection,String pName) 
	{
		// Lazy creation is safe only because getDomain is a synchronized static method, so two
		// callers cannot both see null here.
		if (_projectDomainMappingDBList == null)
			_projectDomainMappingDBList = new Hashtable();

		HashMap userDomainMap = null;
		try 
		{
			userDomainMap = (HashMap) _projectDomainMappingDBList.get(m_connection.getDBLabel());
			if (userDomainMap == null) 
			{
				userDomainMap = new HashMap();
				_projectDomainMappingDBList.put(m_connection.getDBLabel(), userDomainMap);
			}
		} catch (XDException xe) 
		{
			xe.printStackTrace();
			// Without the label the domains are loaded into a map that is not cached.
			userDomainMap = new HashMap();
		}

		ArrayList domains = (ArrayList) userDomainMap.get(pName);
		if (domains == null) 
		{
			domains = new ArrayList();
			// The empty list is cached before loading, so if loadDomains fails partway the partial
			// or empty list stays cached and later calls for this project do not query again.
			userDomainMap.put(pName, domains);

			//load domains
			loadDomains(m_connection, pName, domains);
		}
		// Returns the list object held in the cache itself, so a caller that changes it changes
		// what later callers get.
		return (ArrayList)userDomainMap.get(pName);
	}

	/**
	 * Fills the supplied list instead of returning one; any exception is caught and only logged,
	 * leaving whatever rows were added so far.
	 */
	public static void loadDomains( XDConnection m_connection,String pName, ArrayList domain) 
	{
		try 
		{
			CommonFunc.debug("SDMUtilEventHandler loadDomains event");

			String projectTableDBName =  "SDM_ENG_PROJ_DOM_MAP";
			String projectNmbrDBName = "SDM_PLM_PROJ_NAME";
			String domainNameDBName = "SDM_DOMAIN_NAME";

			XDClass xdClsProject = m_connection.getXDClassByDBName(projectTableDBName);
			XDClass xdClsProjectNodeRelation = m_connection.getXDClassByDBName("SDM_PROJECT_DOMAIN");
			XDForm frm = xdClsProject.getXDFormByName("DEFAULT");

			CommonFunc.debug("SDMUtil loadDomains project :" + pName);
			
			XDFormProperty projName=frm.getXDFormPropertyByDBName(projectNmbrDBName);
			// With a null project name no filter is set on the project-name property before the
			// query runs.
			if (pName != null)
				projName.setStringValue(pName);

			XDItemSet itemset  = frm.getXDItemSet();
			int noOfProjectRows = itemset.executeQuery();
			CommonFunc.debug("SDMUtil loadDomains The no of rows in general:" + noOfProjectRows);

			XDFormProperty xdProp=null;
			// The domain-name column is found by DB name among the expanded properties, taking the
			// first match.
			XDFormProperty fp3[]= frm.getExpandedXDFormProperties(true);
			for(int y=0;y<fp3.length;y++)
			{
				if(fp3[y].getDBName().equals(domainNameDBName))
				{
					xdProp=fp3[y];
					break;
				}
			}

			// Collect the domain name of every returned row
			for(int k=0;k<noOfProjectRows;k++)
			{
				XDItem item = itemset.getXDItem(k);
				String val = item.getStringValue(xdProp);
				
				domain.add(val);
			}

			
		} catch (Exception ex) 
		{
			ex.printStackTrace();
			CommonFunc.debug("The error in getCompanyGeneralDetails: " + ex);
		}
	}
}
