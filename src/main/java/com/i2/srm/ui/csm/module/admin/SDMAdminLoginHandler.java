package com.i2.srm.ui.csm.module.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.explore.xdapi.XDConfigEntry;
import com.i2.explore.xdapi.XDDBInfoConfig;
import com.i2.explore.xdapi.XDManager;
import com.i2.explore.xdapi.XDObserverModeENC;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburException;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.exception.LoginException;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletContext;

public class SDMAdminLoginHandler extends ExcaliburComponent {
	public static final String DBLABELS = "DBLabels";
	public static final String DBLABEL = "DBLabel";

/**
     * Main method that is called every time the event is fired.
     */
    public void invoke( PageRequest req ) throws ExcaliburException {
		// Build the events based on the request object.
		
		try {
			//Expects parameter check hidden element in query string.
			String checkEntry = req.getParameter("CheckEntry");
			String strEvent = req.getParameter("EVENT");
			if(strEvent != null &&
					strEvent.equalsIgnoreCase("SDMAdminLogOut") &&
					checkEntry != null && checkEntry.equals("valid")) {
				//Closing connection when logOut page is getting Loaded
				XDAdminConnection connection = (XDAdminConnection)req.getSessionAttribute( "ExploreNet.XDAdminConnection" );
				if (connection != null) {
					System.out.println( "in close connection" );
					connection.close();
					System.out.println( "in close connection" );
					doLogOutInfo( req ); 
				}			
			}
			
			if(strEvent != null && strEvent.equalsIgnoreCase("getDBLabels")) {
				Vector dbLabels = this.getDBLabels(req);
				XMLData xmlData = req.getXMLData();
				xmlData.addStartTag(DBLABELS);
				for(int i =0; i<dbLabels.size() ; i++)
				{
					xmlData.addStartTag(DBLABEL);
					xmlData.addString(dbLabels.get(i).toString());
					xmlData.addEndTag(DBLABEL);
				}
				xmlData.addEndTag(DBLABELS);

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new ExcaliburException(e, e.getLocalizedMessage());
		}
    
    }
//Adds the SDMAdminLogOut tag to the XML output and creates the component XML data.
    public void doLogOutInfo(PageRequest req ) throws ExcaliburException {
		
		XMLData xmlData = req.getXMLData();	
		String strEvent = req.getParameter( "EVENT" );
		if(strEvent != null && strEvent.equalsIgnoreCase("SDMAdminLogOut"))	{
		System.out.println("indoLogOutInfo before calling xmldata");
		Hashtable hashTbl = new Hashtable();
		hashTbl.put( "Status", "true" );
		xmlData.addStartTag("SDMAdminLogOut",hashTbl);
		xmlData.addEndTag("SDMAdminLogOut");

		}
		System.out.println("indoLogOutInfo before calling xmldata");
		SDMAdminLoginXMLData xt = new SDMAdminLoginXMLData(this, this, req);
	}

	/**
     * Inner class that extends ExcaliburXMLData and handles the xml creation part in which
     * the current XML stylesheet grammar recognizes and transforms
     */
    static class SDMAdminLoginXMLData extends ExcaliburXMLData {
		private final SDMAdminLoginHandler handler;

		public SDMAdminLoginXMLData(SDMAdminLoginHandler handler,
									  ExcaliburComponent component,
									  PageRequest request )
		{
			super( component, request );
			this.handler = handler;

		
		}
	}

	/* Returns back the list of database labels to the Login page.
 	 * This is used to populate the DataBase select box on the login page.
 	 */
	protected Vector getDBLabels ( final PageRequest req )
	throws LoginException
 	{
		Output.write( "In Login.getDBLabels() :: " );
		try {

			ServletContext servConfig = req.getHttpServlet().getServletConfig().getServletContext();
			Vector dbConfigs = (Vector)servConfig.getAttribute( "ExploreJavaServer.DBCONFIGS" );
			if ( dbConfigs == null ) {
				String primaryURL = UIHelper.getServerURL();
				String j2eeServer = UIHelper.getJ2EEServer();
				if ( (primaryURL == null ) || (primaryURL.equals("" )) ) {
					String hostName = UIHelper.getServerHostName();
					String port = UIHelper.getServerPort();
					String protocol = UIHelper.getProtocol();
					primaryURL = new StringBuffer().append( protocol ).append( "://" ).append( hostName ).append(":").append( port ).toString();
				}
				String imageURL = UIHelper.getImageServerURL();
				//Generate Image Server URL
				if ((imageURL == null) || (imageURL.equals("")))
				{
					String imgHostName = UIHelper.getImageServerHostName();
					String imgPort = UIHelper.getImageServerPort();
					String imgProtocol = UIHelper.getImageProtocol();
					imageURL = new StringBuffer().append( imgProtocol ).append( "://" ).append( imgHostName ).append(":").append( imgPort ).toString();
				}

								
				XDConfigEntry configEntry = new XDConfigEntry( null, primaryURL );
				configEntry.setJ2EEServer( j2eeServer );
                
                //Set the Observer mode to CONTAINER if the server used is the WAS50 server
				if( j2eeServer.equals( "WAS50" ) ) {
					configEntry.setObserverMode( XDObserverModeENC.CONTAINER );
				   }
				configEntry.setImageServerUrl(imageURL);

				dbConfigs = XDManager.readDBInfoConfig( configEntry );
			
				servConfig.setAttribute( "ExploreJavaServer.DBCONFIGS", dbConfigs );
			}
			
			
			int dbSize = dbConfigs.size();

			Vector labels = new Vector();
			XDDBInfoConfig dbInfo = null;
			for ( int i = 0; i < dbSize; i++ ) {
				dbInfo = (XDDBInfoConfig) dbConfigs.elementAt( i );
				labels.addElement ( dbInfo.getDataBaseLabel() );
			}
			return labels;
		} catch ( Exception e ) {
			if ( Output.Debug ) {
				Output.write( "com.i2.ui.excalibur.Login.getDBLabels()", e.getLocalizedMessage(), 4 );
			}
			throw new LoginException( e, e.getLocalizedMessage() );
		}
	}
}
