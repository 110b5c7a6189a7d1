/*
 * Checks the administration login pages: the message and logged-in status on adminLogin, the
 * changePassword answer, the database labels, and which callers get a logout answer. The root
 * logins pass true as the second argument of login, which the logout test treats as the admin
 * connection, while the label request uses a client made without any login.
 */
package com.i2.srm.ui.csm.module.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/** The administration login pages: adminLogin (SDMAdminLoadLoginHandler) and admin (SDMAdminLoginHandler). */
public class SDMAdminLoginTest {

    @Test
    public void loginPageShowsTheMessageAndLoggedOutState() throws Exception {
        String xml = HostClient.login("root", true).get("adminLogin", "message", "Password successfully changed", "logout", "y");
        assertTrue(xml.contains("<ALERT TYPE=\"info\">Password successfully changed</ALERT>"));
        assertTrue(xml.contains("<loggedin status=\"n\"></loggedin>"));
        assertTrue(xml.contains("<logout>true</logout>"));
    }

    @Test
    public void changePasswordEchoesTheUserButNotThePassword() throws Exception {
        String xml = HostClient.login("root", true).get("adminLogin", "EVENT", "changePassword", "USER", "root", "PASSWORD", "s3cret");
        assertTrue(xml.contains("<ChangePassword USERNAME=\"root\">"));
        // The password must not appear anywhere in the answer, not even inside the ChangePassword
        // element.
        assertFalse(xml.contains("s3cret"));
        assertTrue(xml.contains("<loggedin status=\"y\">"));
    }

    @Test
    public void dbLabelsAreTheDatabasesTheHostWasStartedWith() throws Exception {
        // A plain client that has not logged in is enough to get the labels, and they are expected
        // in this order.
        assertTrue(new HostClient().get("admin", "EVENT", "getDBLabels")
                .contains("<DBLabels><DBLabel>SDM</DBLabel><DBLabel>SDM_TEST</DBLabel></DBLabels>"));
    }

    @Test
    public void logOutNeedsTheAdminConnectionAndTheCheck() throws Exception {
        assertTrue(HostClient.login("root", true).get("admin", "EVENT", "SDMAdminLogOut", "CheckEntry", "valid")
                .contains("<SDMAdminLogOut Status=\"true\">"));
        // Without CheckEntry set to valid, or on a non-admin login, the answer has no
        // SDMAdminLogOut element at all.
        assertFalse(HostClient.login("root", true).get("admin", "EVENT", "SDMAdminLogOut").contains("SDMAdminLogOut"));
        assertFalse(HostClient.login("bob", false).get("admin", "EVENT", "SDMAdminLogOut", "CheckEntry", "valid").contains("SDMAdminLogOut"));
    }
}
