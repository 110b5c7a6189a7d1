/*
 * Checks the XML of the search page as its panel events change what is shown: smart or advanced
 * panel, class, search type, chosen configuration, extra result columns and the valid-values
 * picker. search() puts EVENT and invokedComponent in front of the caller's pairs and picks the
 * component from the event. The session keeps its page state across calls within one test, so a
 * later event builds on an earlier one; for example, a picker jump pages through the values opened
 * by noop.
 */
package com.i2.srm.ui.csm.module.searchresults;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/** The search page (SDMExSearch, SDMValidValues) on the search configurations of discovery.xml. */
public class SDMExSearchTest {
    /**
     * One login per test instance; this session carries the page state between the calls of a
     * test.
     */
    private final HostClient session;

    public SDMExSearchTest() throws Exception {
        session = HostClient.login("alice", false);
    }

    private String search(String event, String... params) throws Exception {
        String[] all = new String[params.length + 4];
        all[0] = "EVENT";
        all[1] = event;
        all[2] = "invokedComponent";
        // noop and jumpToNextItem belong to the valid-values picker (SDMValidValues); every other
        // event goes to SDMExSearch.
        all[3] = event.equals("noop") || event.equals("jumpToNextItem") ? "SDMValidValues" : "SDMExSearch";
        System.arraycopy(params, 0, all, 4, params.length);
        return session.get("search", all);
    }

    /**
     * A first visit with no event shows the advanced panel of the first item configuration with
     * its result columns, and no extra result-only fields.
     */
    @Test
    public void searchPageShowsTheAdvancedPanelOfTheFirstItemConfiguration() throws Exception {
        String xml = session.get("search");
        assertTrue(xml.contains("owningXDClass=\"CDM_MI_TO_MFR_ORG\""));
        assertTrue(xml.contains("searchField=\"s_CDM_MFR_ITEM_PTR.CDM_ITEM_ID\""));
        assertTrue(xml.contains("selected=\"true\" viewTypeKey=\"MI_SEARCH\""));
        assertTrue(xml.contains("<ResultFormProperties>"));
        assertFalse(xml.contains("OtherDBProperty"));
    }

    @Test
    public void advanceClickSwitchesBetweenSmartAndAdvancedPanels() throws Exception {
        // ADV_CLICK NO switches to the smart panel, whose selected view is the keyword
        // configuration; YES switches back.
        String smart = search("SDM_ADVANCE_CLICK", "ADV_CLICK", "NO");
        assertTrue(smart.contains("<SmartSearch") && !smart.contains("<AdvancedSearch"));
        assertTrue(smart.contains("selected=\"true\" viewTypeKey=\"MI_KEYWORD\""));
        String advanced = search("SDM_ADVANCE_CLICK", "ADV_CLICK", "YES");
        assertTrue(advanced.contains("<AdvancedSearch") && !advanced.contains("<SmartSearch"));
        session.get("login", "USER", "alice"); // signing in again starts a fresh session
        assertTrue(search("SDM_ADVANCE_CLICK", "ADV_CLICK", "NO").contains("<SmartSearch"));
    }

    @Test
    public void advanceClickOnACategoryShowsItsFormAndConfigurations() throws Exception {
        // A category name chosen on the advanced panel selects that category's class form.
        String xml = search("SDM_ADVANCE_CLICK", "ADV_CLICK", "YES", "CURRENT_CLASS_NAME", "Electronic Components");
        assertTrue(xml.contains("owningXDClass=\"CDM_ELECTRONIC_SPEC\""));
        assertTrue(xml.contains("selected=\"true\" viewTypeKey=\"MI_SEARCH\""));
    }

    @Test
    public void quickSearchWithAnotherClassAndSearchTypeShowsThatClassForm() throws Exception {
        String xml = search("SDM_QUICK_SEARCH", "ADV_CLICK", "YES", "CURRENT_CLASS_NAME", "Organization", "SearchType", "COMPANY");
        assertTrue(xml.contains("owningXDClass=\"CDM_ORGANIZATION\""));
        assertTrue(xml.contains("searchType=\"COMPANY\""));
        assertTrue(xml.contains("subClassName=\"Organization\""));
        // a manufacturer search hides the manufacturer flag among its fields
        String fields = xml.substring(0, xml.indexOf("<ResultFormProperties>"));
        assertTrue(fields.contains("dbname=\"CDM_NAME\"") && !fields.contains("dbname=\"CDM_IS_MANUFACTURER\""));
    }

    @Test
    public void searchableFieldChangeShowsTheChosenConfigurationWithTheTypedValues() throws Exception {
        // The chosen configuration is shown with the value typed for a field it contains (BW*),
        // while its other fields stay empty.
        String xml = search("SDM_SEARCHABLE_FIELD_CHANGE", "ADV_CLICK", "YES", "SEL_CONFIG", "MI_SEARCH_FULL",
                "s_CDM_MFR_ITEM_PTR.CDM_ITEM_ID", "BW*");
        assertTrue(xml.contains("selected=\"true\" viewTypeKey=\"MI_SEARCH_FULL\""));
        assertTrue(xml.contains("<DBProperty propValue=\"\" columngrp=\"1\" dbname=\"CDM_ITEM_TYPE\""));
        assertTrue(xml.contains("<DBProperty propValue=\"BW*\" columngrp=\"1\" dbname=\"CDM_ITEM_ID\""));
    }

    @Test
    public void otherColumnsClickAddsAndRemovesTheResultOnlyFields() throws Exception {
        // OTHER_COLS YES adds the result-only fields as OtherDBProperty entries; the COMP_ variant
        // of the event, without that flag, shows none.
        String open = search("SDM_OTHER_COL_DISP_CLICK", "ADV_CLICK", "YES", "OTHER_COLS", "YES");
        assertTrue(open.contains("<OtherDBProperty propValue=\"\" columngrp=\"1\" dbname=\"CDM_ITEM_TYPE\""));
        assertTrue(open.contains("<OtherDBProperty propValue=\"\" columngrp=\"2\" dbname=\"CDM_REVISION\""));
        assertFalse(search("COMP_OTHER_COL_DISP_CLICK", "ADV_CLICK", "YES").contains("OtherDBProperty"));
    }

    @Test
    public void changeSearchTypeShowsTheFirstConfigurationOfThatType() throws Exception {
        // Changing to the COMPANY type on the smart panel selects CFG_ORG_SMART, marked
        // selected="yes" rather than "true".
        String xml = search("SDM_CHANGE_SEARCH_TYPE", "ADV_CLICK", "NO", "SearchType", "COMPANY");
        assertTrue(xml.contains("<SmartSearch") && xml.contains("searchType=\"COMPANY\""));
        assertTrue(xml.contains("selected=\"yes\" configObjID=\"CFG_ORG_SMART\""));
    }

    @Test
    public void internalItemSearchFormHasApprovedCriterionAndProjectRevisionOptions() throws Exception {
        // The internal-item form starts with APPROVED filled in for the approval status and lists
        // the project/revision options.
        String xml = search("SEARCH_TYPE_CHANGE", "SEARCH_FORM_OBJID", "CFG_II_ADV");
        assertTrue(xml.contains("<DBProperty propValue=\"APPROVED\" columngrp=\"2\" dbname=\"SDM_APPROVAL_STATUS\""));
        assertTrue(xml.contains("<ProjRevOptions><ProjRevOption Name=\"CURR_PROJ_CURR_REV\"></ProjRevOption>"));
        assertTrue(xml.contains("<ProjRevOption Name=\"ALL_PROJ_ALL_REV\">"));
    }

    @Test
    public void validValuesPickerListsEnumeratedValuesAndPagesThroughThem() throws Exception {
        // Opening the picker for an enumerated property reports three values in all. Jumping to
        // item 3 lands on page 2 with the chosen REJECTED marked, and jumping to item 2 goes back
        // to page 1.
        String first = search("noop", "CLS_DBNAME", "SDM_ITEM_TO_PLM_ITEM", "FORM_NAME", "II_SEARCH", "SELECTED_PROP", "SDM_APPROVAL_STATUS");
        assertTrue(first.contains("TOTAL=\"3\""));
        assertTrue(first.contains("<VALUE>APPROVED</VALUE><VALUE>PENDING</VALUE></VALIDVALUES>"));
        String next = search("jumpToNextItem", "DESTINATION_ITEM_NUMBER", "3", "SELECTED_VVS", "REJECTED");
        assertTrue(next.contains("PAGE=\"2\""));
        assertTrue(next.contains("<VALUE SELECTED=\"true\">REJECTED</VALUE></VALIDVALUES>"));
        assertTrue(search("jumpToNextItem", "DESTINATION_ITEM_NUMBER", "2").contains("<VALIDVALUES PAGE=\"1\""));
    }

    @Test
    public void validValuesOfAPropertyWithoutEnumerationAreThoseMeetingTheCriteria() throws Exception {
        // The class is given by its display name (CLS_NAME) rather than its db name. With no
        // enumeration, the values are the property values of items that meet the criteria, here
        // including revisions that are not current.
        String xml = search("noop", "CLS_NAME", "Item to PLM Item", "FORM_NAME", "II_SEARCH",
                "SELECTED_PROP", "SDM_PLM_ITEM_ID", "ISCURRENTREVISION", "NO");
        assertTrue(xml.contains("<VALUE>CH-300</VALUE><VALUE>EN-200</VALUE></VALIDVALUES>"));
    }
}
