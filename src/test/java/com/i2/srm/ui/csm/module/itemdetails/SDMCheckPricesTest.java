/*
 * Checks pricing of search result rows: the checkPrices page's item headers and price types, the
 * SDM_LOAD event of PriceResultsPage, and PriceResultsPage load after rows were ticked. JUnit
 * builds a new instance for each test, so the constructor logs in and runs a manufacturer item
 * search under a state key built from nanoTime. The checkPrices helper sends a load naming that
 * state and SDMResults as invoker, row ids joined by a pipe, and any extra pairs. It returns the
 * CheckPricesComponent output. A later PriceResultsPage load on the same client prices the rows
 * ticked in the most recent checkPrices call.
 */
package com.i2.srm.ui.csm.module.itemdetails;

import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.component;
import static com.i2.srm.ui.host.Elements.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/**
 * Pricing the rows of the search page's results (AC-100 in row 0, BW-10 in row 1 of the manufacturer
 * item search): check prices (checkPrices), SDM_LOAD and load of PriceResultsPage.
 */
public class SDMCheckPricesTest {
    /**
     * Each row id is "o_", the result row, an underscore and the object id; row 0 is AC-100 and
     * row 1 is BW-10.
     */
    static final String ROW0 = "o_0_CDM-MI-TO-MFR-ORG.1", ROW1 = "o_1_CDM-MI-TO-MFR-ORG.2";

    private final HostClient c;
    private final String state;

    public SDMCheckPricesTest() throws Exception {
        c = HostClient.login("carol", false);
        // nanoTime gives each instance its own state key, so the results one test searches for are
        // not mixed with another's.
        state = String.valueOf(System.nanoTime());
        c.get("search", "EVENT", "search", "invokedComponent", "SDMResults", "STATE", state);
    }

    private String checkPrices(String rowIds, String... more) throws Exception {
        String[] p = { "EVENT", "load", "STATE", state, "invokerComponent", "SDMResults", "invokedComponent",
                "CheckPricesComponent", "ITEM_TYPE", "MI", "ROW_IDS", rowIds };
        String[] all = new String[p.length + more.length];
        System.arraycopy(p, 0, all, 0, p.length);
        System.arraycopy(more, 0, all, p.length, more.length);
        return component(c.get("checkPrices", all), "CheckPricesComponent");
    }

    @Test
    public void checkPricesShowsTheItemHeadersAndTheirPriceTypes() throws Exception {
        String one = checkPrices(ROW0);
        // A single row gives one header, whose row_id is the result row taken from the row id.
        assertEquals(1, count(one, "HeaderItemInfo", "title", "MI", "obj_Id", "CDM-MI-TO-MFR-ORG.1", "row_id", "0"));
        assertEquals(1, count(one, "Property", "dbname", "CDM_ITEM_ID", "value", "AC-100"));
        assertTrue(one.contains("<PriceTypes><PriceType name=\"List Price\" value=\"listPrice\"></PriceType>"
                + "<PriceType name=\"Promotion Price\" value=\"promoPrice\"></PriceType>"
                + "<PriceType name=\"All Manufacturer Prices\" value=\"ALL_PRICES_MI\"></PriceType>"
                + "<PriceType name=\"Lowest Manufacturer Price\" value=\"LOWEST_PRICE_MI\"></PriceType></PriceTypes>"));
        // several items: every type the service supports
        String two = checkPrices(ROW0 + "|" + ROW1);
        // Two rows give two headers, and contractPrice is offered among the types, though the
        // one-row list above did not include it.
        assertEquals(2, count(two, "HeaderItemInfo"));
        assertEquals(1, count(two, "PriceType", "value", "contractPrice"));
    }

    @Test
    public void checkPricesWithoutInvokedComponentOrOfAnotherItemType() throws Exception {
        // invokedComponent is left out, yet the page still renders CheckPricesComponent, and the
        // item type XX has no header form.
        String xml = component(c.get("checkPrices", "EVENT", "load", "STATE", state, "invokerComponent", "SDMResults", "ITEM_TYPE", "XX",
                "ROW_IDS", ROW0), "CheckPricesComponent");
        // no header form for the type: the header holds the quantity alone
        assertEquals(1, count(xml, "HeaderItemInfo", "title", "XX", "obj_Id", "CDM-MI-TO-MFR-ORG.1"));
        // The manufacturer's lowest-price option is still offered for the unknown type.
        assertEquals(1, count(xml, "PriceType", "value", "LOWEST_PRICE_MI"));
    }

    @Test
    public void sdmLoadPricesEachRowOfTheResults() throws Exception {
        // Each row id carries its quantity after a further underscore, so the first entry asks for
        // 100 pieces of AC-100 and the second for one piece of BW-10. matches needs the whole
        // output on one line, since dot does not match line breaks.
        String xml = component(c.get("PriceResultsPage", "EVENT", "SDM_LOAD", "STATE", state, "invokerComponent", "SDMResults",
                "ROW_IDS", ROW0 + "_100|" + ROW1 + "_1", "SELECTED_PRICING_OPTION", "listPrice"), "SDMPricingTabComponent");
        // the quantity of each row picks its price break: AC-100 costs 0.90 from 100 pieces
        assertTrue(xml.matches("<PricingItem modelID=\"0\"><PriceInformation><PriceTable MI=\"AC-100\".*"
                + "<Col name=\"unitPrice\" type=\"FLOAT\">0.90</Col>.*<PricingItem modelID=\"1\"><PriceInformation>"
                + "<PriceTable MI=\"BW-10\".*<Col name=\"unitPrice\" type=\"FLOAT\">0.12</Col>.*"));
    }

    @Test
    public void priceResultsPagePricesTheTickedRowsAtTheirQuantities() throws Exception {
        // Both rows are ticked with row_selection pairs. The load below uses a fresh state, the
        // key with "p" appended, and QTY_0 and QTY_1 set the quantities in ticked-row order.
        checkPrices(ROW0 + "|" + ROW1, "row_selection", ROW0, "row_selection", ROW1);
        String xml = component(c.get("PriceResultsPage", "EVENT", "load", "STATE", state + "p", "QTY_0", "100", "QTY_1", "5"),
                "SDMPricingTabComponent");
        // Quantities come back as floats, so 100 is shown as 100.0 and 5 as 5.0.
        assertTrue(xml.matches(".*<PriceTable MI=\"AC-100\".*<Col name=\"orderQty\" type=\"FLOAT\">100.0</Col>.*"
                + "<PriceTable MI=\"BW-10\".*<Col name=\"orderQty\" type=\"FLOAT\">5.0</Col>.*"));
        // checked again with BW-10 alone
        checkPrices(ROW1, "row_selection", ROW1);
        // After only BW-10 is ticked, QTY_0 applies to it and AC-100 no longer appears.
        xml = component(c.get("PriceResultsPage", "EVENT", "load", "STATE", state + "q", "QTY_0", "7"), "SDMPricingTabComponent");
        assertTrue(!xml.contains("AC-100") && xml.matches(".*<PriceTable MI=\"BW-10\".*<Col name=\"orderQty\" type=\"FLOAT\">7.0</Col>.*"));
    }
}
