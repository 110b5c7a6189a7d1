/*
 * Drives the pricing tab of the itemDetails page through one logged-in HostClient session and
 * checks the XML it sends back. JUnit makes a new instance for each test, so each test gets its
 * own state key from the constructor, and prices saved by one test are not seen by another. A test
 * must call load for an item before sending tab events, because those events work on the prices
 * that load left in that state. Both load and tab cut the reply down to the tab component.
 * Redirect replies are the exception: tab returns them whole so the URL can be compared.
 */
package com.i2.srm.ui.csm.module.itemdetails;

import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.component;
import static com.i2.srm.ui.host.Elements.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/**
 * The pricing tab (SDMPricingTabComponent) of the itemDetails page on the prices of
 * stubs/data/30-pricing.dbl: GD-100 has a list price of 0.52 USD and a contract price of 0.40 EUR
 * (1 EUR = 1.10 USD); AC-100 has list prices of 1.00 USD (from 1) and 0.90 USD (from 100) and a
 * promotion price.
 */
public class SDMPricingTest {
    /**
     * Object ids of the two items in the data: AC100 is loaded with type MI and shows item number
     * AC-100, and GD100 is loaded with type SI.
     */
    static final String AC100 = "CDM-MANUFACTURER-ITEM.1", GD100 = "CDM-SUPPLIER-ITEM.1";
    /**
     * The tab's component name serves two purposes: it is sent as invokedComponent, and it is used
     * to cut the tab's part out of each reply.
     */
    static final String TAB = "SDMPricingTabComponent";

    private final HostClient c;
    private final String state;

    public SDMPricingTest() throws Exception {
        c = HostClient.login("alice", false);
        // A nanosecond clock reading gives each instance a fresh state key, which is sent with
        // every request.
        state = String.valueOf(System.nanoTime());
    }

    /** The header and pricing tab load of the item, in this test's state. */
    private String load(String objId, String type) throws Exception {
        // Asks for the header and the pricing tab together for one item id and type; component()
        // then keeps only the TAB section of the reply.
        return component(c.get("itemDetails", "EVENT", "load", "STATE", state, "tabCode", "pricing", "OBJID", objId,
                "ITEM_TYPE", type, "invokedComponent", "SDMItemDetailsHeaderComponent:" + TAB), TAB);
    }

    /** An event of the pricing tab in this test's state. */
    private String tab(String event, String... params) throws Exception {
        // The request is built as six fixed entries (event, state, component) followed by the
        // caller's name/value pairs, so params must come in pairs; tab("noop") sends exactly those
        // six entries.
        String[] p = new String[params.length + 6];
        System.arraycopy(new String[] { "EVENT", event, "STATE", state, "invokedComponent", TAB }, 0, p, 0, 6);
        System.arraycopy(params, 0, p, 6, params.length);
        String xml = c.get("itemDetails", p);
        // A REDIRECT reply holds no component section, so it is returned unchanged for the URL
        // assertions.
        return xml.startsWith("REDIRECT") ? xml : component(xml, TAB);
    }

    /**
     * Before any price type is chosen, the tab offers the four types that fit a supplier item and
     * shows no price information yet.
     */
    @Test
    public void loadListsThePriceTypesTheItemsLinksSupport() throws Exception {
        String xml = load(GD100, "SI");
        assertTrue(xml.contains("<PriceTypes><PriceType name=\"Contract Price\" value=\"contractPrice\"></PriceType>"
                + "<PriceType name=\"List Price\" value=\"listPrice\"></PriceType>"
                + "<PriceType name=\"All Supplier Prices\" value=\"ALL_PRICES_SI\"></PriceType>"
                + "<PriceType name=\"Lowest Supplier Price\" value=\"LOWEST_PRICE_SI\"></PriceType></PriceTypes>"));
        assertTrue(xml.contains("<PriceInformation isnull=\"true\">"));
    }

    /**
     * All supplier prices gives one row per price. Lowest compares prices after conversion: 0.40
     * EUR × 1.10 = 0.44 USD, which is below 0.52 USD, so the contract row wins and is shown in its
     * own currency as 0.40.
     */
    @Test
    public void changePriceTypeListsBothSupplierPricesThenTheLowestByRate() throws Exception {
        load(GD100, "SI");
        String all = tab("changepricetype", "PRICE_TYPE_VALUE", "ALL_PRICES_SI");
        assertEquals(1, count(all, "PriceType", "selected", "true", "value", "ALL_PRICES_SI"));
        assertEquals(1, count(all, "Row", "priceType", "listPrice", "priceMethod", "Catalog"));
        assertEquals(1, count(all, "Row", "priceType", "contractPrice", "shipFromObjID", "CDM-ORGANIZATION.2"));
        // 0.40 EUR is 0.44 USD, below the 0.52 USD list price
        String lowest = tab("changepricetype", "PRICE_TYPE_VALUE", "LOWEST_PRICE_SI");
        assertEquals(1, count(lowest, "Row"));
        assertEquals(1, count(lowest, "Row", "priceType", "contractPrice"));
        assertTrue(lowest.contains("<Col name=\"unitPrice\" type=\"FLOAT\">0.40</Col>"));
    }

    /**
     * The subtotal uses each row's quantity: qty_0_0 = 3 on the list-price row gives 3 × 0.52 =
     * 1.56. The o_0_1_x tick marks row 1 selected. In USD the contract row becomes 0.44 per unit
     * and 2 × 0.44 = 0.88. In EUR the list price becomes 0.52 / 1.10 ≈ 0.4727.
     */
    @Test
    public void subtotalAndCurrencyNormalisationOfThePrices() throws Exception {
        load(GD100, "SI");
        tab("changepricetype", "PRICE_TYPE_VALUE", "ALL_PRICES_SI");
        String sub = tab("subtotal", "qty_0_0", "3", "qty_0_1", "2", "o_0_1_x", "on");
        assertTrue(sub.contains("<Col name=\"orderQty\" type=\"FLOAT\">3.0</Col><Col name=\"subTotal\" type=\"FLOAT\">1.56</Col>"));
        assertEquals(1, count(sub, "Row", "row_id", "1", "selected", "true"));
        String usd = tab("displaynormalizecurrency", "qty_0_0", "3", "qty_0_1", "2");
        assertEquals(1, count(usd, "Currency", "value", "CDM-CURRENCY.1", "selected", "true"));
        assertTrue(usd.contains("<Col name=\"normalizedUnitPrice\" type=\"FLOAT\">0.44</Col>"
                + "<Col name=\"normalizedSubTotal\" type=\"FLOAT\">0.88</Col><Col name=\"normalizedCurrency\" type=\"STRING\">USD</Col>"));
        String eur = tab("normalizeCurrencyChange", "SELECTED_CURRENCY_OBJID", "CDM-CURRENCY.2", "qty_0_0", "3", "qty_0_1", "2");
        assertTrue(eur.contains("<Col name=\"normalizedUnitPrice\" type=\"FLOAT\">0.4727</Col>"));
        // an unknown currency fails in the service and keeps the one selected before
        String bad = tab("normalizeCurrencyChange", "SELECTED_CURRENCY_OBJID", "CDM-CURRENCY.99");
        assertTrue(bad.startsWith("<ALERT TYPE=\"error\">The pricing service failed: no currency CDM-CURRENCY.99</ALERT>"));
        assertEquals(1, count(bad, "Currency", "value", "CDM-CURRENCY.2", "selected", "true"));
        // Removing normalisation drops every normalized column from the redisplayed rows.
        assertFalse(tab("removenormalizecurrency").contains("normalized"));
    }

    /**
     * The sort request names its table by SORT_TABLE_ID, and the reply echoes order, column and
     * type as attributes of that PriceTable.
     */
    @Test
    public void sortIsEchoedOnTheTableOfThatModel() throws Exception {
        load(GD100, "SI");
        tab("changepricetype", "PRICE_TYPE_VALUE", "listPrice");
        String xml = tab("sort", "SORT_TABLE_ID", "0", "SORT_ORDER", "desc", "SORT_COLUMN", "unitPrice", "SORT_COLUMN_TYPE", "FLOAT");
        assertEquals(1, count(xml, "PriceTable", "sortOrder", "desc", "sortColumn", "unitPrice", "sortColumnType", "FLOAT"));
    }

    /**
     * AC-100 shows its promotion row with the manufacturer organisation. Loading GD-100 into the
     * same state replaces the item, and GD-100 has no promotion, so an error alert comes back
     * instead.
     */
    @Test
    public void showPromotionPricesThePromotionOrSaysThereIsNone() throws Exception {
        load(AC100, "MI");
        String xml = tab("showPromotion");
        assertEquals(1, count(xml, "Row", "priceType", "promoPrice", "mfrOrgObjID", "CDM-ORGANIZATION.1"));
        assertTrue(xml.contains("<Col name=\"itemNumber\" type=\"STRING\">AC-100</Col><Col name=\"promotion\" type=\"STRING\">Spring Sale</Col>"));
        load(GD100, "SI");
        assertTrue(tab("showPromotion").startsWith("<ALERT TYPE=\"error\">The item has no promotion price.</ALERT>"));
    }

    /**
     * In a state where nothing has been loaded, changing the type fails with an alert that names
     * the state. After a load and a change, noop redisplays the saved list-price rows.
     */
    @Test
    public void noopRedisplaysTheSavedPricesAndChangeWithoutATabSaysSo() throws Exception {
        assertEquals("<ALERT TYPE=\"error\">No prices are shown in state " + state + "</ALERT>",
                tab("changepricetype", "PRICE_TYPE_VALUE", "listPrice"));
        load(AC100, "MI");
        tab("changepricetype", "PRICE_TYPE_VALUE", "listPrice");
        assertEquals(1, count(tab("noop"), "Row", "priceType", "listPrice"));
    }

    /**
     * Every navigation event answers with a redirect to the local host port. Most of them carry
     * the state and the invoking tab, and onpricingdetails also passes the selected base price id
     * on. The return from check prices carries no state.
     */
    @Test
    public void redirectsCarryTheSelectionAndState() throws Exception {
        load(AC100, "MI");
        tab("changepricetype", "PRICE_TYPE_VALUE", "listPrice");
        String base = "REDIRECT http://127.0.0.1:" + HostClient.port();
        assertEquals(base + "/PriceDetailsPage?EVENT=load&invokerPage=itemDetails&BASEPRICE_OBJID=CDM-PRICE.1&STATE=" + state
                + "&INVOKER_COMPONENT=" + TAB, tab("onpricingdetails", "SELECTED_MODEL_ID", "0", "SELECTED_ROW_ID", "0",
                        "SELECTED_BASEPRICE_OBJID", "CDM-PRICE.1"));
        assertEquals(base + "/jasper/csm_pricing_listdummy.jsp?LOCALE=US&EVENT_TYPE=399&INVOKER_PAGE=itemDetails&STATE=" + state
                + "&INVOKER_COMPONENT=" + TAB + "&ROW_COUNT=0&CURRENT_SCREEN=22", tab("addpricingtolist", "o_0_0_x", "on"));
        assertEquals(base + "/jasper/csm_supplier_details.jsp?LOCALE=US&OBJID=CDM-ORGANIZATION.1&STATE=" + state
                + "&INVOKER_COMPONENT=" + TAB, tab("launchcompanydetails", "SELECTED_ORG_OBJID", "CDM-ORGANIZATION.1"));
        assertEquals(base + "/jasper/csm_check_price_items.jsp?LOCALE=US&CURRENT_SCREEN=2&SP_EVENT_TYPE=135",
                tab("returnfromcheckprices"));
    }
}
