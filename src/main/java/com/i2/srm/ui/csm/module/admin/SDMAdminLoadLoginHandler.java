package com.i2.srm.ui.csm.module.admin;

import com.i2.explore.xdapi.XDAdminConnection;
import com.i2.ui.admin.AdminLoadLoginHandler;
import com.i2.ui.admin.ExploreJavaServerAdminException;
import com.i2.ui.excalibur.ExcaliburComponent;
import com.i2.ui.excalibur.ExcaliburXMLData;
import com.i2.ui.utils.UIHelper;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;

import java.util.Hashtable;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;

/**
 *  This component handles the login Info ( user name and password).
 */
 public class SDMAdminLoadLoginHandler extends AdminLoadLoginHandler {

    /**
     * Main method that is called every time the event is fired. 
     */
	public void invoke( PageRequest req ) throws ExploreJavaServerAdminException {
		// Build the events based on the request object.
		 String szBaseURL = UIHelper.getBaseURL( req );
		 XMLData xmlData = req.getXMLData();
				
		String strEvent = req.getParameter( "EVENT" );
		try {
			XDAdminConnection connection = (XDAdminConnection)req.getSessionAttribute( "ExploreNet.XDAdminConnection" );
			if (connection != null) {
				connection.close();
			}
			HttpSession session;
			session = req.getServletRequest().getSession( false);
			System.out.println( "in SDMAdminLoadLoginHandler eio::" );
			if (strEvent != null && strEvent.equals( "changePassword" )) {
				this.doChangePasswordInfo( req );
			} else {
				this.doLoadLoginInfo( req );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			throw new ExploreJavaServerAdminException( e,
							"eXplore Java Server Admin: " +e.getLocalizedMessage() );
		}
	}
    /**
     * Method to do the Load login information.
     * 
     * @param req The page request object.
     */
    private void doLoadLoginInfo( PageRequest req ) throws ExploreJavaServerAdminException {
	
		// Add any relevant information to the XML stream in order to be passed to the stylesheet for
		// parsing.
		ServletRequest request = req.getServletRequest();
		String strMessage = request.getParameter("message");
		XMLData xmlData = req.getXMLData();
        
		/**
		 * If Message is not null 
		 */
		if ( strMessage != null) {
			if ( strMessage.indexOf("Password successfully changed") != -1 )
				UIHelper.addAlert( req, strMessage, false);
			else
				UIHelper.addAlert( req, strMessage, true);
		}

		java.util.Hashtable loggedinHash = new Hashtable();
		loggedinHash.put( "status", "n" );
		xmlData.addStartTag("loggedin", loggedinHash);
		xmlData.addEndTag("loggedin");
			
		/**
		 * If parameter "logout" is set, add the logout flag. 
		 */
		if ( req.getParameter( "logout" ) != null )
			xmlData.addString( "logout", "true" );

         LoginComponentXMLData xt = new LoginComponentXMLData(this, this, req);
	}
	
	private void doChangePasswordInfo( PageRequest req ) throws ExploreJavaServerAdminException {
	
		// Add any relevant information to the XML stream in order to be passed to the stylesheet for
		// parsing.
		ServletRequest request = req.getServletRequest();
		String strMessage = request.getParameter("message");
		XMLData xmlData = req.getXMLData();
         
		/**
		 * If Message is not null 
		 */
		if (strMessage != null)
			UIHelper.addAlert( xmlData, strMessage);
         
		Hashtable changePwdHash = new Hashtable();
		changePwdHash.put("USERNAME", req.getParameter("USER"));
		xmlData.addStartTag("ChangePassword",changePwdHash);
		xmlData.addEndTag("ChangePassword");			

		java.util.Hashtable loggedinHash = new Hashtable();
		loggedinHash.put( "status", "y" );
		xmlData.addStartTag("loggedin", loggedinHash);
		xmlData.addEndTag("loggedin");			
	}

    /**
     * Inner class to extend ExcaliburXMLData.
     */
    static class LoginComponentXMLData extends ExcaliburXMLData {
		private final SDMAdminLoadLoginHandler handler;

        public LoginComponentXMLData( SDMAdminLoadLoginHandler handler,
										  ExcaliburComponent component,
										  PageRequest request ) {
	    super( component, request );
			this.handler = handler;
        }
    }
}
