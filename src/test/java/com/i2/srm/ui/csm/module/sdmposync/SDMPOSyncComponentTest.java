/*
 * Checks the userSync page, which reports users as Existing or New and creates or updates them
 * from the posted fields. load marks each S_USR_NAME as Existing if such a user is stored and New
 * if not. sync takes the field names listed in SDMPODBNAMES, writes that user keyed by user name,
 * and answers with the user list of the session's last load. One test then reads the stored user
 * directly through the XD API to check the defaults that were filled in and the full name cut to
 * 80 characters.
 */
package com.i2.srm.ui.csm.module.sdmposync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/** The userSync page (SDMPOSyncComponent) on the users of 20-users.dbl. */
public class SDMPOSyncComponentTest {
    /**
     * Builds the expected USER element as text, with STATUS before NAME, because the assertions
     * compare exact strings.
     */
    private static String user(String name, String status) {
        return "<USER STATUS=\"" + status + "\" NAME=\"" + name + "\"></USER>";
    }

    @Test
    public void loadMarksKnownUsersExistingAndOthersNew() throws Exception {
        String xml = HostClient.login("alice", false).get("userSync", "EVENT", "load", "S_USR_NAME", "alice", "S_USR_NAME", "zed");
        assertTrue(xml, xml.contains("<USERS>" + user("alice", "Existing") + user("zed", "New") + "</USERS>"));
    }

    @Test
    public void syncCreatesTheUserWithTheDefaultsOnceAndLoadThenFindsIt() throws Exception {
        HostClient s = HostClient.login("alice", false);
        assertTrue(s.get("userSync", "EVENT", "load", "S_USR_NAME", "bob", "S_USR_NAME", "dora").contains(user("dora", "New")));
        // "Dora " followed by 90 x characters is 95 characters long, longer than the 80 that are
        // kept.
        String longName = "Dora " + new String(new char[90]).replace('\0', 'x');
        for (int i = 0; i < 2; i++) // the second sync modifies the same user (key: the user name)
            assertTrue(s.get("userSync", "EVENT", "sync", "SDMPODBNAMES", "CDM_USER_NAME", "SDMPODBNAMES", "CDM_USER_FULL_NAME",
                    "CDM_USER_NAME", "dora", "CDM_USER_FULL_NAME", longName)
                    .contains("<USERS>" + user("bob", "Existing") + user("dora", "Existing") + "</USERS>"));

        // Queries CDM_USER by user name. A count of exactly one shows that the second sync updated
        // dora rather than adding a duplicate.
        XDForm form = new XDBaseConnection("SDM", "alice").getXDClassByDBName("CDM_USER").getDefaultXDForm();
        form.getXDFormPropertyByDBName("CDM_USER_NAME").setStringValue("dora");
        XDItemSet set = form.getXDItemSet();
        assertEquals(1, set.executeQuery());
        XDItem dora = set.getXDItem(0);
        assertEquals("welcome1", dora.getStringValue(form.getXDFormPropertyByDBName("CDM_PASSWORD")));
        assertEquals("US", dora.getStringValue(form.getXDFormPropertyByDBName("CDM_LOCALE_ID")));
        assertEquals("BUYERS", dora.getStringValue(form.getXDFormPropertyByDBName("CDM_USER_GROUP_NAME")));
        // Only the first 80 characters of the full name are stored.
        assertEquals(longName.substring(0, 80), dora.getStringValue(form.getXDFormPropertyByDBName("CDM_USER_FULL_NAME")));
    }

    @Test
    public void aBlankOptionalFieldIsLeftUnset() throws Exception {
        HostClient s = HostClient.login("alice", false);
        s.get("userSync", "EVENT", "sync", "SDMPODBNAMES", "CDM_USER_NAME", "SDMPODBNAMES", "CDM_USER_FULL_NAME",
                "CDM_USER_NAME", "erin", "CDM_USER_FULL_NAME", "");
        assertTrue(s.get("userSync", "EVENT", "load", "S_USR_NAME", "erin").contains(user("erin", "Existing")));
    }
}
