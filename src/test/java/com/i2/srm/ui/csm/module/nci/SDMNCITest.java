/*
 * Sends nci page events that change PLM items, then reads the result back through the PLM profile
 * of the itemDetails page. Each test logs in its own client and works on its own items, and no
 * state key is passed. Changes are read either with profile(), which asks for the PlmProfileInfo
 * event alone, or with a full header-and-profile load, which also lists the item's projects. The
 * numbered profile columns are compared as the text that column() returns.
 */
package com.i2.srm.ui.csm.module.nci;

import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.column;
import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.component;
import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/** The nci page (SDMNCIComponent); changes are read back through the PLM profile of itemDetails. */
public class SDMNCITest {

    /**
     * Requests the PLM tab's profile for one object id and keeps only the SDMPLMProfileComponent
     * section of the reply.
     */
    static String profile(HostClient c, String objId) throws Exception {
        return component(c.get("itemDetails", "EVENT", "PlmProfileInfo", "invokedComponent", "SDMPLMProfileComponent",
                "tabCode", "PLM", "OBJ_ID", objId), "SDMPLMProfileComponent");
    }

    /**
     * Of the three items linked to PLM-300, the one with the highest revision (3) is returned,
     * together with its creating plant and the consuming organisation.
     */
    @Test
    public void highestRevisionWithItsCreatorAndConsumer() throws Exception {
        assertTrue(HostClient.login("alice", false).get("nci", "EVENT", "SDMItemWithHighestRevision", "PLMITEMID", "PLM-300").contains(
                "<PLMITEM><NUMBEROFITEMS>3</NUMBEROFITEMS><itemid>EN-300</itemid><revision>3</revision><orgid>ENT-PLANT1</orgid>"
                + "<orgName>Enterprise Plant 1</orgName><consumerOrgName>Enterprise</consumerOrgName><consumerOrgid>ENT</consumerOrgid></PLMITEM>"));
    }

    /**
     * Revisions come back as stored text, keeping a leading zero ("02") and allowing letters
     * ("A").
     */
    @Test
    public void revisionsWithLeadingZerosOrLetters() throws Exception {
        HostClient c = HostClient.login("alice", false);
        assertTrue(c.get("nci", "EVENT", "SDMItemWithHighestRevision", "PLMITEMID", "PLM-350").contains("<itemid>EN-350</itemid><revision>02</revision>"));
        assertTrue(c.get("nci", "EVENT", "SDMItemWithHighestRevision", "PLMITEMID", "PLM-360").contains("<itemid>EN-360</itemid><revision>A</revision>"));
    }

    /**
     * Replacing revision 1 of EN-310 with revision 2 makes the old internal item read NO in
     * profile column 5, while the new one reads YES.
     */
    @Test
    public void theOldRevisionIsNoLongerCurrent() throws Exception {
        HostClient c = HostClient.login("alice", false);
        c.get("nci", "EVENT", "modifyoldSDMItem", "old_itemid", "EN-310", "old_revision", "1", "old_creatorOrg", "ENT",
                "new_itemid", "EN-310", "new_revision", "2", "new_creatorOrg", "ENT");
        assertEquals("NO;", column(profile(c, "CDM-INTERNAL-ITEM.6"), 5));
        assertEquals("YES;", column(profile(c, "CDM-INTERNAL-ITEM.7"), 5));
    }

    @Test
    public void promotedProjectIsPendingUntilApproved() throws Exception {
        HostClient c = HostClient.login("alice", false);
        c.get("nci", "EVENT", "promotePartToProject", "II", "CDM-INTERNAL-ITEM.8", "NEWPROJECT", "BODY");
        String p = profile(c, "CDM-INTERNAL-ITEM.8");
        assertEquals("2049633858;", column(p, 10)); // ENGINE still
        assertEquals("840097380;", column(p, 11)); // BODY and ENGINE pending
        // Approving PLM-320 revision 1 moves the pending value into the current column and empties
        // the pending one; the reload then lists both projects.
        c.get("nci", "EVENT", "modifyPLMItemProjectsStatus", "PLMITEMID", "PLM-320", "PLMREVISION", "1");
        p = component(load(c, "CDM-INTERNAL-ITEM.8", "II", "SDMItemDetailsHeaderComponent:SDMPLMProfileComponent", "PLM"), "SDMPLMProfileComponent");
        assertEquals("840097380;", column(p, 10));
        assertEquals("", column(p, 11));
        assertTrue(p.contains("<PROJECTS><PROJECT>BODY</PROJECT><PROJECT>ENGINE</PROJECT></PROJECTS>"));
    }

    @Test
    public void anItemInNoProjectIsPromotedToTheRequestedProjects() throws Exception {
        HostClient c = HostClient.login("alice", false);
        // Repeating NEWPROJECT requests several projects at once; after approval, an item that had
        // no project lists both of them.
        c.get("nci", "EVENT", "promotePartToProject", "II", "CDM-INTERNAL-ITEM.10", "NEWPROJECT", "BODY", "NEWPROJECT", "CHASSIS");
        c.get("nci", "EVENT", "modifyPLMItemProjectsStatus", "PLMITEMID", "PLM-340", "PLMREVISION", "1");
        String p = component(load(c, "CDM-INTERNAL-ITEM.10", "II", "SDMItemDetailsHeaderComponent:SDMPLMProfileComponent", "PLM"), "SDMPLMProfileComponent");
        assertTrue(p, p.contains("<PROJECTS><PROJECT>BODY</PROJECT><PROJECT>CHASSIS</PROJECT></PROJECTS>"));
    }

    @Test
    public void aMistypedItemChangesNothing() throws Exception {
        HostClient c = HostClient.login("alice", false);
        // An internal item id that matches nothing is sent; the check is that an untouched item
        // still has no pending projects.
        c.get("nci", "EVENT", "promotePartToProject", "II", "CDM-INTERNAL-ITEM.99", "NEWPROJECT", "BODY");
        assertEquals("", column(profile(c, "CDM-INTERNAL-ITEM.1"), 11));
    }
}
