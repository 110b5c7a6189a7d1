/*
 * Checks each tab of the companyDetails page for an organisation with one parent and one child,
 * and for that child. The tab helper always sends loadGeneral first on a new login so the
 * organisation is open in the session. It then sends the wanted event on the same client, or
 * returns the general answer itself when that is the event asked for. Grid rows are counted by
 * rows. The assertions cover header and logo, address and contact rows, qualified trading
 * partners, the parent chain and child rows, and notes.
 */
package com.i2.srm.ui.csm.module.companyDetails;

import static com.i2.srm.ui.host.Elements.count;
import static com.i2.srm.ui.host.Elements.wellFormed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/** The companyDetails page (SDMCompanyDetailsComponent) on ENT-EU, whose parent is ENT and whose child is ENT-EU-LYON. */
public class SDMCompanyDetailsTest {

    static final String ENT_EU = "CDM-ORGANIZATION.5", ENT_EU_LYON = "CDM-ORGANIZATION.6";

    /** The tab of that event for the organisation, after loadGeneral opened it in the session. */
    private String tab(String id, String event) throws Exception {
        HostClient s = HostClient.login("alice", false);
        String general = s.get("companyDetails", "EVENT", "loadGeneral", "objectId", id);
        return event.equals("loadGeneral") ? general : s.get("companyDetails", "EVENT", event, "objectId", id);
    }

    private static int rows(String xml) {
        // Splitting on the row opening yields one piece more than the number of rows; with no row
        // there is one piece and the result is zero.
        return xml.split("<ROW ").length - 1;
    }

    @Test
    public void loadGeneralShowsTheOrganisationAndItsHeader() throws Exception {
        String xml = tab(ENT_EU, "loadGeneral");
        assertTrue(rows(xml) == 1 && xml.contains(">ENT-EU</VALUE>") && xml.contains(">Enterprise</VALUE>"));
        assertEquals(1, count(xml, "Organization", "Name", "Enterprise Europe"));
        assertEquals(1, count(xml, "Logo", "Name", "logos/ent-eu.png"));
        // The grid carries the note count column, and column 9 holds 2 for this organisation,
        // while its child shows 0 there.
        assertTrue(xml.contains("UID=\"S_ROT_NOTE_COUNT\"") && xml.contains("<VALUE COL=\"9\">2</VALUE>"));
        assertTrue(tab(ENT_EU_LYON, "loadGeneral").contains("<VALUE COL=\"9\">0</VALUE>"));
        // An id with no organisation must still produce well-formed XML.
        assertTrue(wellFormed(HostClient.login("alice", false).get("companyDetails", "EVENT", "loadGeneral", "objectId", "CDM-ORGANIZATION.99")));
    }

    @Test
    public void loadAddressListsItsAddresses() throws Exception {
        String xml = tab(ENT_EU, "loadAddress");
        assertTrue(rows(xml) == 2 && xml.contains(">Paris<") && xml.contains(">Lyon<"));
    }

    @Test
    public void loadContactListsItsContacts() throws Exception {
        String xml = tab(ENT_EU, "loadContact");
        assertTrue(rows(xml) == 2 && xml.contains(">Claire Martin<") && xml.contains(">Paul Durand<"));
    }

    @Test
    public void tradingEventsListTheManufacturersAndSuppliersItQualified() throws Exception {
        String xml = tab(ENT_EU, "loadTradingEventQML");
        assertTrue(rows(xml) == 1 && xml.contains(">Acme Components<"));
        xml = tab(ENT_EU, "loadTradingEventQSL");
        assertTrue(rows(xml) == 1 && xml.contains(">Global Distribution<") && xml.contains(">PROBATION<"));
    }

    @Test
    public void loadHierarchyShowsItsParentsRootFirstAndItsChildren() throws Exception {
        String xml = tab(ENT_EU, "loadHierarchy");
        // The one grid row is the child organisation, and the parent appears as a
        // ParentOrganization element.
        assertTrue(rows(xml) == 1 && xml.contains(">ENT-EU-LYON<"));
        assertEquals(1, count(xml, "ParentOrganization", "ID", "ENT", "Name", "Enterprise"));
        xml = tab(ENT_EU_LYON, "loadHierarchy");
        assertEquals(0, rows(xml));
        // The chain follows the grid, and the root's name must occur before the middle
        // organisation's, root first. The child itself is also listed as a ParentOrganization.
        String chain = xml.substring(xml.indexOf("<OrganizationHierarchy>"));
        assertTrue(chain.indexOf("\"Enterprise\"") < chain.indexOf("\"Enterprise Europe\""));
        assertEquals(1, count(chain, "ParentOrganization", "ID", "ENT-EU-LYON", "Name", "Enterprise Lyon Plant"));
    }

    @Test
    public void loadNotesShowsItsNotesOrAnEmptyNote() throws Exception {
        String xml = tab(ENT_EU, "loadNotes");
        // Notes are numbered from 0 in the answer, each with its type and, as here, its text.
        assertEquals(1, count(xml, "Note", "Id", "0", "Type", "GENERAL", "Text", "Buys for all European plants."));
        assertEquals(1, count(xml, "Note", "Id", "1", "Type", "AUDIT"));
        xml = tab(ENT_EU_LYON, "loadNotes");
        // With no note the page gives one placeholder note with Id -1 and sets noNote to true.
        assertTrue(count(xml, "Note", "Id", "-1") == 1 && xml.contains("<noNote>true</noNote>"));
    }
}
