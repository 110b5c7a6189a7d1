/*
 * Drives the partFamily page through a logged-in HostClient and checks the XML it returns for the
 * settings grid, the PLM attribute mapping grid and the part family's own output. Each test logs
 * in anew, so session state carries only between calls made on one client. The second and fourth
 * tests rely on this: a later event or STATE request reads what the first call stored. Assertions
 * match exact XML fragments, counts of elements with given attributes, and row counts taken from
 * the grid text before the first closing RESULTS tag.
 */
package com.i2.srm.ui.csm.module.SDMFamilyParts;

import static com.i2.srm.ui.host.Elements.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/** The partFamily page: the settings and PLM attribute map grids (SDMFamilyPartsUtilComponent) and the part family (SDMFamilyPartsComponent). */
public class SDMFamilyPartsTest {

    @Test
    public void getpfsettingsListsTheFamilysSettingsRow() throws Exception {
        String xml = HostClient.login("alice", false).get("partFamily", "EVENT", "getpfsettings", "partfamilyname", "CERAMIC_CAPACITORS");
        assertEquals(1, count(xml, "RESULTS", "TOTAL", "1"));
        // Column 1 holds the settings name, and the fragment stops at the opening of column 2, so
        // that column's value is not pinned.
        assertTrue(xml.contains("<VALUE COL=\"1\">PF_CERAMIC_CAPACITOR</VALUE><VALUE COL=\"2\">"));
        assertFalse(xml.contains("RESISTORS"));
    }

    @Test
    public void getplmattributemappingListsTheMappingRowsAndOtherEventsShowThemAgain() throws Exception {
        HostClient s = HostClient.login("alice", false);
        String xml = s.get("partFamily", "EVENT", "getplmattributemapping", "partfamilyname", "CERAMIC_CAPACITORS");
        // Only the text before the first closing RESULTS tag is the mapping grid; anything after
        // it is the part family's other output.
        String grid = xml.substring(0, xml.indexOf("</RESULTS>"));
        // Splitting on the row opening gives one piece more than there are rows, so three rows
        // give four pieces and the difference is three.
        assertEquals(3, grid.split("<ROW ").length - 1);
        assertTrue(grid.contains(">Capacitance<") && grid.contains(">Voltage<") && !grid.contains("Resistance"));
        // another event: the saved grid; the part family's org and status defaults were shown once
        String again = s.get("partFamily", "EVENT", "refresh");
        // The refresh event, sent on the same client, must reproduce the grid exactly, which shows
        // it was kept in the session.
        assertEquals(grid, again.substring(0, again.indexOf("</RESULTS>")));
        assertEquals(0, count(again, "PartFamilyItemCreatorOrgName"));
        assertEquals(1, count(again, "PartFamilyHierarchy", "partfamilyname", "CERAMIC_CAPACITORS"));
    }

    @Test
    public void partFamilyPageShowsHierarchyApprovalStatusValuesAndFieldsOfItsClasses() throws Exception {
        String xml = HostClient.login("alice", false).get("partFamily", "partfamilyname", "CERAMIC_CAPACITORS");
        assertEquals(1, count(xml, "PartFamilyHierarchy", "partfamilyexists", "true",
                "partfamilyhierarchy", "Supplemental Info/Electronic Parts/Ceramic Capacitors"));
        assertTrue(xml.contains("<ApprovalStatusValidValues><ValidValue value=\"APPROVED\"></ValidValue>"
                + "<ValidValue value=\"PENDING\"></ValidValue><ValidValue value=\"REJECTED\"></ValidValue></ApprovalStatusValidValues>"));
        assertEquals(1, count(xml, "XDFormProperties", "clsdbname", "CDM_INTERNAL_ITEM"));
        assertEquals(1, count(xml, "XDFormProperty", "dbname", "PF_CAPACITANCE", "UOM", "uF", "description", "Capacitance"));
        assertEquals(1, count(xml, "PartFamilyItemCreatorOrgName", "name", "Acme Components"));
        assertEquals(1, count(xml, "PartFamilyItemConsumerOrgName", "name", "Enterprise"));
        assertEquals(1, count(xml, "PartFamilyApprovalStatus", "name", "PENDING"));
    }

    @Test
    public void familyWithoutItsCatalogClassDoesNotExistAndLaterStatesNeedTheComponentNamed() throws Exception {
        HostClient s = HostClient.login("alice", false);
        String xml = s.get("partFamily", "EVENT", "getpfsettings", "partfamilyname", "RESISTORS");
        // A family whose catalog class is missing reports partfamilyexists false with an empty
        // hierarchy, and its PropertyInfo is empty too.
        assertEquals(1, count(xml, "PartFamilyHierarchy", "partfamilyexists", "false", "partfamilyhierarchy", ""));
        assertTrue(xml.contains("<PropertyInfo></PropertyInfo>"));
        assertEquals(1, count(xml, "PartFamilyApprovalStatus", "name", "APPROVED"));
        // A STATE request without invokedComponent leaves the component empty; naming it after a
        // pipe, together with the family, makes it render content that starts with a SyncMessage.
        assertTrue(s.get("partFamily", "STATE", "2").contains("<COMPONENT NAME=\"SDMFamilyPartsComponent\"></COMPONENT>"));
        assertTrue(s.get("partFamily", "STATE", "2", "invokedComponent", "x|SDMFamilyPartsComponent", "partfamilyname", "RESISTORS")
                .contains("<COMPONENT NAME=\"SDMFamilyPartsComponent\"><SyncMessage"));
    }
}
