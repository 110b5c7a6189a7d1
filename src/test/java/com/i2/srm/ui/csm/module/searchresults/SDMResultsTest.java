/*
 * Runs searches through the SDMResults component of the search page as bob and checks rows, order,
 * paging, categories and hand-offs, along with the compare page and both item pickers. results()
 * adds EVENT and invokedComponent, then cuts the reply from the SDMResults component onward;
 * redirects pass through whole. row() and column() pull single start tags or column values out of
 * the XML with regular expressions. The session keeps its state: configuration() and SDMExSearch
 * events choose the form for later searches, and sort and jump events rearrange the rows of the
 * last search.
 */
package com.i2.srm.ui.csm.module.searchresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.HostClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The results of the search page (SDMResults), the compare page and the item pickers. */
public class SDMResultsTest {
    /**
     * Column UID of the manufacturer item id; with an "s_" prefix it is also the name of the
     * search field.
     */
    private static final String MI_ID = "CDM_MFR_ITEM_PTR.CDM_ITEM_ID";
    private final HostClient session;

    public SDMResultsTest() throws Exception {
        session = HostClient.login("bob", false);
    }

    private String results(String event, String... params) throws Exception {
        String[] all = new String[params.length + 4];
        all[0] = "EVENT";
        all[1] = event;
        all[2] = "invokedComponent";
        all[3] = "SDMResults";
        System.arraycopy(params, 0, all, 4, params.length);
        String xml = session.get("search", all);
        // Starting at the SDMResults component keeps the assertions from matching the search panel
        // that comes earlier in the page.
        return xml.startsWith("REDIRECT") ? xml : xml.substring(xml.indexOf("<COMPONENT NAME=\"SDMResults\">"));
    }

    /** The start tag of the row of that object. */
    private static String row(String xml, String objId) {
        // Pattern.quote escapes the dots in ids such as CDM-MI-TO-MFR-ORG.2. Only the first
        // matching start tag is returned, and "" when no row has that obj_id.
        Matcher m = Pattern.compile("<Row [^>]*obj_id=\"" + Pattern.quote(objId) + "\"[^>]*>").matcher(xml);
        return m.find() ? m.group() : "";
    }

    /** The values of a column, row by row (of the grid of rows "Row"; of "ROW", the first column, for uid ""). */
    private static List<String> column(String xml, String uid) {
        List<String> values = new ArrayList<String>();
        // Two alternatives: group 1 reads the text of a Column with the given UID in a "Row" grid,
        // and group 2 reads VALUE COL="0" of each picker "ROW". Values keep document order, so a
        // BW* search gives [BW-10, BW-12].
        Matcher m = Pattern.compile("<Column UID=\"" + Pattern.quote(uid) + "\"[^>]*>([^<]*)<|<ROW [^>]*><VALUE COL=\"0\">([^<]*)<").matcher(xml);
        while (m.find())
            values.add(m.group(1) != null ? m.group(1) : m.group(2));
        return values;
    }

    /**
     * Selects a search form through SDMExSearch and ignores the reply; the next results("search")
     * uses that form.
     */
    private void configuration(String id) throws Exception {
        session.get("search", "EVENT", "SEARCH_TYPE_CHANGE", "invokedComponent", "SDMExSearch", "SEARCH_FORM_OBJID", id);
    }

    @Test
    public void searchListsMatchingItemsWithTheirPartAndOrganisationIdsAndNotes() throws Exception {
        String xml = results("search", "s_" + MI_ID, "BW*");
        assertEquals("[BW-10, BW-12]", column(xml, MI_ID).toString());
        assertTrue(xml.contains("MI_OBJID=\"" + "CDM-MANUFACTURER-ITEM.4" + "\""));
        String bw10 = row(xml, "CDM-MI-TO-MFR-ORG.2");
        assertTrue(bw10.contains("hasNotes=\"true\"") && bw10.contains("configActualName=\"MI_SEARCH\""));
        assertTrue(bw10.contains("manufacturerObjID=\"CDM-ORGANIZATION."));
        assertTrue(!row(xml, "CDM-MI-TO-MFR-ORG.3").contains("hasNotes"));
        // init with BATCH_SIZE 1 redisplays the current search one row per page.
        String first = results("init", "BATCH_SIZE", "1");
        assertEquals(1, column(first, MI_ID).size());
        assertTrue(first.contains("<BATCH_SIZE>1</BATCH_SIZE>"));
    }

    /**
     * With no criteria, the supplier form's rows carry the supplier item and organisation ids, and
     * the cross-reference rows carry both the internal and the manufacturer item ids.
     */
    @Test
    public void rowsOfSupplierAndCrossReferenceSearchesCarryTheirPartIds() throws Exception {
        configuration("CFG_SI_ADV");
        String si = results("search");
        assertTrue(si.contains("SI_OBJID=\"CDM-SUPPLIER-ITEM.1\"") && si.contains("supplierObjID=\"CDM-ORGANIZATION.2\""));
        configuration("CFG_XREF_ADV");
        String xref = results("search");
        assertTrue(xref.contains("II_OBJID=\"CDM-INTERNAL-ITEM.1\"") && xref.contains("MI_OBJID=\"CDM-MANUFACTURER-ITEM.1\""));
    }

    @Test
    public void sortsReorderTheRows() throws Exception {
        // "|" joins two patterns. nosort restores the order the search returned the rows in, which
        // is neither ascending nor descending.
        results("search", "s_" + MI_ID, "BW*|AC*");
        assertEquals("[BW-12, BW-10, AC-470, AC-220, AC-100]",
                column(results("dscsort", "SELECTED_COLUMN_ALIAS", MI_ID), MI_ID).toString());
        assertEquals("[AC-100, AC-220, AC-470, BW-10, BW-12]",
                column(results("ascsort", "SELECTED_COLUMN_ALIAS", MI_ID), MI_ID).toString());
        assertEquals("[AC-100, BW-10, BW-12, AC-470, AC-220]",
                column(results("nosort", "SELECTED_COLUMN_ALIAS", MI_ID), MI_ID).toString());
    }

    @Test
    public void jumpWithBatchSizeTwoShowsTheNextPage() throws Exception {
        // With two per page, item 3 is on page 2, which holds the third and fourth rows of the
        // search order: BW-12 and AC-470.
        results("search", "s_" + MI_ID, "BW*|AC*");
        String xml = results("doJumpToNextItem", "BATCH_SIZE", "2", "DESTINATION_ITEM_NUMBER", "3");
        assertTrue(xml.contains("PAGE=\"2\""));
        assertEquals("[BW-12, AC-470]", column(xml, MI_ID).toString());
        // the last item of a page is on that page, after a jump and after a sort
        assertTrue(results("doJumpToNextItem", "DESTINATION_ITEM_NUMBER", "4").contains("PAGE=\"2\""));
        assertTrue(results("ascsort", "SELECTED_COLUMN_ALIAS", MI_ID, "DESTINATION_ITEM_NUMBER", "4").contains("PAGE=\"2\""));
    }

    @Test
    public void categoryTabSearchListsTheItemsWithASpecInThatCategory() throws Exception {
        // A first visit shows no active tab; tab 1 (Electronic Parts) narrows the search to AC-220
        // and also sets the panel's class to Electronic Components.
        assertTrue(session.get("search").contains("<CATEGORIES ACTIVE=\"-1\">")); // a first visit has no event
        assertTrue(results("getCategoryPath", "TAB", "1").contains("<CATEGORIES ACTIVE=\"1\"><CATEGORY>Electronic Parts</CATEGORY>"));
        assertEquals("[AC-220]", column(results("search"), MI_ID).toString());
        assertTrue(session.get("search").contains("subClassName=\"Electronic Components\""));
        results("getCategoryPath", "TAB", "0");
        assertEquals("[AC-470, AC-330]", column(results("search"), MI_ID).toString()); // AC-330 has no manufacturer link
    }

    @Test
    public void categoryTabsNarrowTheOtherItemConfigurationsAndRowsCarryTheManufacturer() throws Exception {
        // The full configuration stays in force under a category tab; the spec row found there
        // carries its manufacturer. Switching to the smart panel leaves the tab 0 results
        // unchanged.
        session.get("search", "EVENT", "SDM_SEARCHABLE_FIELD_CHANGE", "invokedComponent", "SDMExSearch", "SEL_CONFIG", "MI_SEARCH_FULL");
        results("getCategoryPath", "TAB", "1");
        String full = results("search");
        assertEquals("[AC-220]", column(full, MI_ID).toString());
        assertTrue(row(full, "CDM-CAPACITOR-SPEC.1").contains("manufacturerObjID=\"CDM-ORGANIZATION.1\""));
        session.get("search", "EVENT", "SDM_ADVANCE_CLICK", "invokedComponent", "SDMExSearch", "ADV_CLICK", "NO");
        results("getCategoryPath", "TAB", "0");
        assertEquals("[AC-470, AC-330]", column(results("search"), MI_ID).toString());
    }

    @Test
    public void companySearchesListOnlyTheOrganisationsOfTheirRoleWithTheirDocumentCounts() throws Exception {
        // Company search on the advanced panel lists only the manufacturers, each with its
        // attachment count; the supplier organisation form lists only DIST.
        session.get("search", "EVENT", "SDM_CHANGE_SEARCH_TYPE", "invokedComponent", "SDMExSearch", "ADV_CLICK", "YES", "SearchType", "COMPANY");
        String manufacturers = results("search");
        assertEquals("[ACME, BOLT]", column(manufacturers, "CDM_ORGANIZATION_CODE").toString());
        assertTrue(row(manufacturers, "CDM-ORGANIZATION.7").contains("hasAttachments=\"2\""));
        assertTrue(row(manufacturers, "CDM-ORGANIZATION.1").contains("hasAttachments=\"1\""));
        configuration("CFG_SUPP_ORG_ADV");
        assertEquals("[DIST]", column(results("search"), "CDM_ORGANIZATION_CODE").toString());
    }

    @Test
    public void formPropertiesAreTheShownColumnsOfTheSearchForm() throws Exception {
        // Form properties list the shown columns by their path UIDs, such as
        // CDM_MFR_ITEM_PTR.CDM_REVISION, and not by the bare pointer.
        String xml = results("getformproperties", "ENVIRONMENT", "ITEM");
        assertTrue(xml.contains("<FORMPROPERTIES LABEL=\"MI_SEARCH\" NAME=\"MI_SEARCH\"><PROPERTY UID=\"" + MI_ID + "\""));
        assertTrue(xml.contains("UID=\"CDM_MFR_ITEM_PTR.CDM_REVISION\"") && !xml.contains("UID=\"CDM_MFR_ITEM_PTR\""));
    }

    @Test
    public void webCompareHandsTheTickedRowsToTheComparePage() throws Exception {
        results("search", "s_" + MI_ID, "AC*");
        // Each row_selection value combines row index and object id (o_<row>_<id>). The ticked
        // rows are saved under STATE=1, where the compare page reads them back with their names.
        // The results keep both rows selected, and an unknown invoker component gets an error
        // text.
        assertEquals("REDIRECT http://127.0.0.1:" + HostClient.port() + "/compare?EVENT=load&STATE=1",
                results("loadwebcompare", "row_selection", "o_0_CDM-MI-TO-MFR-ORG.1", "row_selection", "o_1_CDM-MI-TO-MFR-ORG.4"));
        String compare = session.get("compare", "EVENT", "load", "STATE", "1");
        assertTrue(compare.contains("<ITEM OBJID=\"CDM-MI-TO-MFR-ORG.1\" CLASS=\"CDM_MI_TO_MFR_ORG\"></ITEM><ITEM OBJID=\"CDM-MI-TO-MFR-ORG.4\""));
        assertTrue(compare.contains("<VALUE OBJID=\"CDM-MI-TO-MFR-ORG.1\">Capacitor 100uF</VALUE><VALUE OBJID=\"CDM-MI-TO-MFR-ORG.4\">Capacitor 470uF</VALUE>"));
        assertEquals(2, results("doJumpToNextItem").split("selected=\"true\"").length - 1);
        assertTrue(results("loadwebcompare", "invokerComponent", "NoSuchResults").contains("ResultsModel not available"));
    }

    @Test
    public void projectRevisionOptionsRestrictToDomainsRevisionsAndApprovedItems() throws Exception {
        configuration("CFG_II_ADV");
        // Each case gives the option, the user's project and the expected "id revision" pairs.
        // With an empty project, CURR_PROJ_CURR_REV gives the same rows as ALL_PROJ_CURR_REV does
        // for ENGINE.
        String[][] expected = {
                { "CURR_PROJ_CURR_REV", "ENGINE", "[EN-200 2]" },
                { "CURR_PROJ_ALL_REV", "ENGINE", "[EN-200 1, EN-200 2]" },
                { "ALL_PROJ_CURR_REV", "ENGINE", "[EN-200 2, CH-300 2]" },
                { "ALL_PROJ_ALL_REV", "ENGINE", "[EN-200 1, EN-200 2, CH-300 1, CH-300 2]" },
                { "CURR_PROJ_CURR_REV", "", "[EN-200 2, CH-300 2]" } };
        for (String[] e : expected) {
            String xml = results("search", "s_SDM_ITEM_PTR.CDM_ITEM_ID", "EN-2*|CH-3*", "PROJ_REV_OPTION", e[0], "CURRENT_USR_PROJECT", e[1]);
            // ids and revs are paired by index, so both columns must list the rows in the same
            // order and in equal numbers.
            List<String> ids = column(xml, "SDM_ITEM_PTR.CDM_ITEM_ID"), revs = column(xml, "SDM_PLM_REV");
            List<String> found = new ArrayList<String>();
            for (int i = 0; i < ids.size(); i++)
                found.add(ids.get(i) + " " + revs.get(i));
            // The assertion message names the option and project, so a failure shows which case
            // broke.
            assertEquals(e[0] + " " + e[1], e[2], found.toString());
        }
    }

    @Test
    public void itemPickersListSortAndPage() throws Exception {
        // Both pickers get the same script. A batch of 3 shows all three EN-200/EN-210 rows; with
        // a batch of 2, item 3 is the only row on page 2 and item 2 falls back to page 1.
        for (String picker : new String[] { "itemPicker", "multiItemPicker" }) {
            session.get(picker, "EVENT", "init", "BATCH_SIZE", "3");
            assertEquals("[EN-200, EN-200, EN-210]", column(session.get(picker, "EVENT", "search", "s_CDM_ITEM_ID", "EN-200|EN-210"), "").toString());
            assertEquals("[EN-210, EN-200, EN-200]", column(session.get(picker, "EVENT", "dscsort", "SELECTED_COLUMN_ALIAS", "CDM_ITEM_ID"), "").toString());
            String next = session.get(picker, "EVENT", "doJumpToNextItem", "BATCH_SIZE", "2", "DESTINATION_ITEM_NUMBER", "3");
            assertTrue(next.contains("<RESULTS PAGE=\"2\" TOTAL=\"3\">"));
            assertEquals("[EN-200]", column(next, "").toString());
            assertTrue(session.get(picker, "EVENT", "doJumpToNextItem", "DESTINATION_ITEM_NUMBER", "2").contains("<RESULTS PAGE=\"1\""));
            assertTrue(session.get(picker, "EVENT", "ascsort", "SELECTED_COLUMN_ALIAS", "CDM_ITEM_ID", "DESTINATION_ITEM_NUMBER", "2")
                    .contains("<RESULTS PAGE=\"1\""));
        }
    }
}
