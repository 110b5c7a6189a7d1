/*
 * Checks the itemDetails page's header, notes, specifications and related-items components, and
 * supplies the static helpers that the other itemdetails and attachment tests import. load sends a
 * load event for the components, tab, object id and item type given, and appends any extra
 * name–value pairs. component cuts one component's output out of the page, and column joins one
 * grid column's values with semicolons. Requests on one client share session state, so a load
 * fixes the header item that later tabClicked, noop, selectNote and tab requests work on.
 */
package com.i2.srm.ui.csm.module.itemdetails;

import static com.i2.srm.ui.host.Elements.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.HostClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The itemDetails page (header, notes, specifications, related items) on the items of
 * stubs/data/20-itemdetails.dbl: AC-220 (MI), GD-220 (SI), EN-220 (II) and the core EN-100.
 */
public class ItemDetailsTest {
    static final String AC220 = "CDM-MANUFACTURER-ITEM.2", AC221 = "CDM-MANUFACTURER-ITEM.3";
    static final String GD220 = "CDM-SUPPLIER-ITEM.2", EN100 = "CDM-INTERNAL-ITEM.1", EN220 = "CDM-INTERNAL-ITEM.2";
    /**
     * The four components in the colon-separated form that invokedComponent takes, used with the
     * PLM profile added in the search-row test.
     */
    static final String ALL = "SDMItemDetailsHeaderComponent:SDMNotesComponent:SDMSpecificationsComponent:SDMMSIInfoComponent";

    /** A load of the item on the components named, with the tab code. */
    public static String load(HostClient c, String objId, String type, String components, String tab, String... more) throws Exception {
        // Five fixed name–value pairs come first and the caller's entries in more follow them, so
        // those must alternate name and value too.
        String[] p = { "EVENT", "load", "invokedComponent", components, "tabCode", tab, "OBJID", objId, "ITEM_TYPE", type };
        String[] all = new String[p.length + more.length];
        System.arraycopy(p, 0, all, 0, p.length);
        System.arraycopy(more, 0, all, p.length, more.length);
        return c.get("itemDetails", all);
    }

    /** The output of one component of the page. */
    public static String component(String xml, String name) {
        // The reluctant group ends at the first closing COMPONENT tag after the name. Dot does not
        // match line breaks here, so the output must sit on one line to be found. null is returned
        // when no such component is present.
        Matcher m = Pattern.compile("<COMPONENT NAME=\"" + name + "\">(.*?)</COMPONENT>").matcher(xml);
        return m.find() ? m.group(1) : null;
    }


    /** The values of one column of a results grid, row by row. */
    public static String column(String xml, int col) {
        StringBuilder sb = new StringBuilder();
        // Only values with no '<' inside match, and each is followed by a semicolon. Two rows
        // holding AC-220 and AC-221 give "AC-220;AC-221;", and a grid with no rows gives an empty
        // string.
        Matcher m = Pattern.compile("<VALUE COL=\"" + col + "\">([^<]*)</VALUE>").matcher(xml);
        while (m.find())
            sb.append(m.group(1)).append(';');
        return sb.toString();
    }

    @Test
    public void headerShowsTheItemAndWhichTypesAreMapped() throws Exception {
        HostClient c = HostClient.login("alice", false);
        String h = component(load(c, AC220, "MI", "SDMItemDetailsHeaderComponent", "GENERAL"), "SDMItemDetailsHeaderComponent");
        assertTrue(count(h, "SelectedTab", "tabCode", "GENERAL", "invokedComponent", "SDMItemDetailsHeaderComponent") > 0);
        // For a manufacturer item its own type is not mapped and the other two are.
        assertTrue(h.contains("<MappedItemsTypes><ItemType MIMap=\"false\"></ItemType><ItemType SIMap=\"true\"></ItemType><ItemType IIMap=\"true\"></ItemType></MappedItemsTypes>"));
        assertTrue(count(h, "HeaderItemInfo", "ItemType", "MI", "mi_Id", AC220, "org_Id", "CDM-ORGANIZATION.1") > 0);
        // "Part Number" is found through its synonyms, the others by label
        assertTrue(count(h, "Property", "label", "Part Number", "alias", "CDM_ITEM_ID", "value", "AC-220") > 0);
        assertTrue(count(h, "Property", "label", "Organization Code", "value", "ACME") > 0);

        // an internal item: its consumer, its PLM item link, and MI and SI mapped
        h = component(load(c, EN100, "II", "SDMItemDetailsHeaderComponent", "GENERAL"), "SDMItemDetailsHeaderComponent");
        // An internal item's header also carries its organisation and the id of the link object to
        // its PLM item.
        assertTrue(count(h, "HeaderItemInfo", "ItemType", "II", "ii_Id", EN100, "org_Id", "CDM-ORGANIZATION.3", "plm_obj_Id", "SDM-ITEM-TO-PLM-ITEM.1") > 0);
        assertTrue(h.contains("<ItemType MIMap=\"true\"></ItemType><ItemType SIMap=\"true\"></ItemType><ItemType IIMap=\"false\"></ItemType>"));
    }

    @Test
    public void headerWithoutTabCodeOrItemType() throws Exception {
        HostClient c = HostClient.login("alice", false);
        // No tabCode is sent here, yet the header still loads the item.
        String h = component(c.get("itemDetails", "EVENT", "load", "invokedComponent", "SDMItemDetailsHeaderComponent", "OBJID", AC220,
                "ITEM_TYPE", "MI"), "SDMItemDetailsHeaderComponent");
        assertTrue(count(h, "HeaderItemInfo", "ItemType", "MI", "mi_Id", AC220) > 0);
        // a row of the search results without ITEM_TYPE is an MI, on every tab
        c.get("search", "EVENT", "search", "invokedComponent", "SDMResults", "STATE", "3");
        String p = c.get("itemDetails", "EVENT", "load", "invokedComponent", ALL + ":SDMPLMProfileComponent", "tabCode", "SI",
                "STATE", "3", "invokerComponent", "SDMResults", "ROWID", "0");
        // Row 0 of those results is manufacturer item 1, loaded as an MI even though tabCode is SI
        // and no ITEM_TYPE is sent.
        assertTrue(count(component(p, "SDMItemDetailsHeaderComponent"), "HeaderItemInfo", "ItemType", "MI", "mi_Id", "CDM-MANUFACTURER-ITEM.1") > 0);
        // Loading all five components this way must not put an ERROR element anywhere in the page.
        assertFalse(p.contains("<ERROR>"));
    }

    @Test
    public void tabClickedAndNoopKeepTheStateModelAndBuildOneOnlyWhenThereIsNone() throws Exception {
        HostClient c = HostClient.login("alice", false);
        load(c, AC220, "MI", "SDMItemDetailsHeaderComponent", "GENERAL");
        // The tabClicked event sends another item's id and type, yet the header still shows AC-220
        // from the earlier load, so the existing state model is kept.
        String h = c.get("itemDetails", "EVENT", "tabClicked", "invokedComponent", "SDMItemDetailsHeaderComponent", "tabCode", "SPEC",
                "OBJID", GD220, "ITEM_TYPE", "SI");
        assertTrue(count(h, "Property", "value", "AC-220") > 0);
        // The noop goes to STATE 2, for which no model exists yet, so the header is built from the
        // OBJID and ITEM_TYPE sent and shows GD-220 with its organisation code.
        h = c.get("itemDetails", "EVENT", "noop", "invokedComponent", "SDMItemDetailsHeaderComponent", "tabCode", "GENERAL",
                "OBJID", GD220, "ITEM_TYPE", "SI", "STATE", "2");
        assertTrue(count(h, "HeaderItemInfo", "ItemType", "SI", "si_Id", GD220) > 0);
        assertTrue(count(h, "Property", "label", "Organization Code", "value", "DIST") > 0);
    }

    @Test
    public void notesOfTheHeaderItemAreCutToTheConfiguredWidthAndTheSelectedOneIsMarked() throws Exception {
        HostClient c = HostClient.login("alice", false);
        String n = component(load(c, AC220, "MI", "SDMItemDetailsHeaderComponent:SDMNotesComponent", "NOTES"), "SDMNotesComponent");
        // COUNT reports both notes of the header item.
        assertTrue(n.startsWith("<Notes COUNT=\"2\">"));
        // colsInText is 80: 79 characters and "..."
        assertTrue(count(n, "Note", "Id", "0", "Type", "Datasheet", "selected", "Yes",
                "Text", "Rated for 2000 hours at 105 C. Ripple current 0.45 A at 120 Hz; see the manufac...") > 0);
        // A short note is shown whole and is not marked as selected.
        assertTrue(count(n, "Note", "Id", "1", "Title", "Approval", "selected", "No", "Text", "Approved for new designs.") > 0);

        // text being edited is shown once for the selected note, then its stored text again
        n = component(c.get("itemDetails", "EVENT", "selectNote", "invokedComponent", "SDMNotesComponent", "tabCode", "NOTES",
                "NOTE_ID", "1", "NOTE_TEXT", "Approved."), "SDMNotesComponent");
        // The NOTE_TEXT sent replaces note 1's text in this answer only, and the selection moves
        // to that note.
        assertTrue(count(n, "Note", "Id", "1", "selected", "Yes", "Text", "Approved.") > 0);
        assertTrue(count(n, "Note", "Id", "0", "selected", "No") > 0);
        // A later noop keeps note 1 selected but shows its stored text again.
        n = component(c.get("itemDetails", "EVENT", "noop", "invokedComponent", "SDMNotesComponent", "tabCode", "NOTES"), "SDMNotesComponent");
        assertTrue(count(n, "Note", "Id", "1", "selected", "Yes", "Text", "Approved for new designs.") > 0);
    }

    @Test
    public void specificationsShowTheCategoryPathAndTheValuesWithUnits() throws Exception {
        HostClient c = HostClient.login("alice", false);
        String s = component(load(c, GD220, "SI", "SDMItemDetailsHeaderComponent:SDMSpecificationsComponent", "SPEC"), "SDMSpecificationsComponent");
        // The category path is joined with "->" separators, escaped as XML.
        assertTrue(count(s, "Category", "value", "Supplemental Info-&gt;Electronic Components-&gt;Capacitors") > 0);
        assertTrue(count(s, "Property", "label", "Capacitance (uF)", "alias", "CDM_CAPACITANCE", "value", "220") > 0);
        assertTrue(count(s, "Property", "label", "Tolerance (%)", "value", "20") > 0);
        // Exactly four properties are shown; the split again gives one piece more than there are
        // matches.
        assertEquals(4, s.split("<Property ").length - 1);
        // an item without a specification shows none
        assertEquals("", component(load(c, EN100, "II", "SDMItemDetailsHeaderComponent:SDMSpecificationsComponent", "SPEC"), "SDMSpecificationsComponent"));
    }

    /**
     * Loads the related-items component together with the header for the tab given, and passes
     * IS_ORG as an extra pair, whose values in the tests below pick among item, organisation and
     * qualified lists.
     */
    private String related(HostClient c, String objId, String type, String tab, String isOrg) throws Exception {
        return component(load(c, objId, type, "SDMItemDetailsHeaderComponent:SDMMSIInfoComponent", tab, "IS_ORG", isOrg), "SDMMSIInfoComponent");
    }

    @Test
    public void relatedItemsListTheLinkedItemsOfEachTab() throws Exception {
        HostClient c = HostClient.login("alice", false);
        // In these lists column 1 holds item numbers and column 2 descriptions or organisation
        // codes, as the assertions below read them.
        assertEquals("GD-220;GD-221;", column(related(c, AC220, "MI", "SI", "N"), 1));
        assertEquals("EN-220;", column(related(c, AC220, "MI", "II", "N"), 1));
        assertEquals("Capacitor 220uF 25V, low ESR;", column(related(c, AC220, "MI", "ALTERNATES", "N"), 2));
        assertEquals("AC-220;", column(related(c, GD220, "SI", "MI", "N"), 1));
        assertEquals("Mounting clip;", column(related(c, GD220, "SI", "ACCESSORY", "N"), 2));
        assertEquals("AC-220;AC-221;", column(related(c, EN220, "II", "MI", "AMI"), 1));
        // qualified lists of the internal item for its consumer
        assertEquals("Qualified;", column(related(c, EN220, "II", "MI", "QMI"), 3));
        // Column 2 of the qualified supplier list holds the supplier's organisation name.
        assertEquals("Global Distribution;", column(related(c, EN220, "II", "SI", "QS"), 2));
    }

    @Test
    public void relatedItemsDropEmptyRowsAndRepeatedOrganisations() throws Exception {
        HostClient c = HostClient.login("alice", false);
        // AC-221 has no supplier item: its one empty row is dropped
        String r = related(c, AC221, "MI", "SI", "N");
        // After the empty row is dropped no ROW element remains and TOTAL is 0.
        assertFalse(r.contains("<ROW"));
        assertTrue(r.contains("TOTAL=\"0\""));
        // GD-220 and GD-221 are both from DIST; AC-220 and AC-221 both from ACME
        assertEquals("DIST;", column(related(c, AC220, "MI", "SI", "Y"), 2));
        assertEquals("ACME;", column(related(c, EN220, "II", "MI", "AM"), 2));
    }
}
