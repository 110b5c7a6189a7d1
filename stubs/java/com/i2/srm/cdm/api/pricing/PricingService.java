// Stand-in for the pricing service (the server behind the "Pricing" commands), which is not here. It
// computes its answers from the catalog: price records (class CDM_PRICE: a price type, a unit price in
// a currency from a minimum quantity, on one item-to-organisation link) and currencies (CDM_CURRENCY,
// each with its rate to the base currency).
package com.i2.srm.cdm.api.pricing;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;
import com.i2.srm.cdm.util.CDMSvcException;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class PricingService {
    /** Per link kind (MI, SI, II): the input naming the link, the price's pointer to it, and the link's
     *  pointers to its organisation and to its item. */
    static final String[][] LINKS = { { "miToMfrID", "CDM_MI_LINK_PTR", "CDM_MANUFACTURER_PTR", "CDM_MFR_ITEM_PTR" },
            { "siToSuppID", "CDM_SI_LINK_PTR", "CDM_SUPPLIER_PTR", "CDM_SUPP_ITEM_PTR" },
            { "eiToConsID", "CDM_II_LINK_PTR", "CDM_CONSUMER_PTR", "CDM_ITEM_PTR" } };

    private final XDConnection connection;

    public PricingService(XDConnection connection) {
        this.connection = connection;
    }

    /** One price record as the form PCS_PRICE reads it. */
    private static class Price {
        String id, type, method, currency, promotion, linkId, org, orgName, item, shipFrom, shipTo;
        int link;
        BigDecimal unit, minQty, rate;
    }

    public ArrayList process(String operation, String resultModel, Map<String, Object> in) throws CDMSvcException {
        try {
            if (operation.equals("GetPriceTypes") || operation.equals("GetSupportedPriceTypes"))
                return new ArrayList(priceTypes(prices(in, null)));
            if (operation.equals("SubTotal"))
                return subTotal((List) in.get("resultModel"));
            if (operation.equals("NormalizePrice"))
                return normalize((List) in.get("resultModel"), (String) in.get("normalizeCurrencyOBJ_ID"));
            String qty = (String) in.get("orderQty");
            List<Price> prices = forQuantity(prices(in, (String) in.get("priceType")),
                    qty == null ? BigDecimal.ONE : new BigDecimal(qty));
            if (operation.equals("LowestPrice"))
                prices = lowest(prices);
            ArrayList infos = new ArrayList();
            for (Price p : prices)
                infos.add(info(p, resultModel, qty == null ? -1 : Double.parseDouble(qty)));
            return infos;
        } catch (XDException e) {
            throw new CDMSvcException(e.getMessage());
        }
    }

    /** The prices on the links given as inputs (on every link when none is given), of one type or all. */
    private List<Price> prices(Map<String, Object> in, String type) throws XDException {
        boolean anyLink = false;
        for (String[] l : LINKS)
            anyLink |= in.get(l[0]) != null;
        XDForm form = connection.getXDClassByDBName("CDM_PRICE").getXDFormByName("PCS_PRICE");
        if (type != null)
            form.getXDFormPropertyByDBName("CDM_PRICE_TYPE").setLiteralStringValue(type);
        XDItemSet set = form.getXDItemSet();
        set.executeQuery();
        List<Price> list = new ArrayList<Price>();
        for (int r = 0; r < set.getNumberOfRows(); r++) {
            XDItem row = set.getXDItem(r);
            for (int l = 0; l < LINKS.length; l++) {
                String linkId = value(row, LINKS[l][1]);
                if (linkId != null && (!anyLink || linkId.equals(in.get(LINKS[l][0]))))
                    list.add(price(row, l, linkId));
            }
        }
        return list;
    }

    private Price price(XDItem row, int l, String linkId) throws XDException {
        Price p = new Price();
        p.id = row.getObjectID();
        p.link = l;
        p.linkId = linkId;
        p.type = value(row, "CDM_PRICE_TYPE");
        p.method = value(row, "CDM_PRICE_METHOD");
        p.unit = new BigDecimal(value(row, "CDM_UNIT_PRICE"));
        p.minQty = value(row, "CDM_MIN_QTY") == null ? BigDecimal.ZERO : new BigDecimal(value(row, "CDM_MIN_QTY"));
        p.currency = value(row, "CDM_CURRENCY_PTR.CDM_CURRENCY_CODE");
        p.rate = new BigDecimal(value(row, "CDM_CURRENCY_PTR.CDM_RATE"));
        p.promotion = value(row, "CDM_PROMOTION");
        p.org = value(row, LINKS[l][1] + "." + LINKS[l][2]);
        p.orgName = value(row, LINKS[l][1] + "." + LINKS[l][2] + ".CDM_NAME");
        p.item = value(row, LINKS[l][1] + "." + LINKS[l][3] + ".CDM_ITEM_ID");
        p.shipFrom = value(row, "CDM_SHIP_FROM_PTR");
        p.shipTo = value(row, "CDM_SHIP_TO_PTR");
        return p;
    }

    private static String value(XDItem row, String path) throws XDException {
        return row.getStringValue(row.getXDForm().getXDFormPropertyByUniqueIdentificationString(path));
    }

    private static TreeSet<String> priceTypes(List<Price> prices) {
        TreeSet<String> types = new TreeSet<String>();
        for (Price p : prices)
            types.add(p.type);
        return types;
    }

    /** The prices that apply to an order quantity: per link, type and currency, the one of the highest
     *  minimum quantity not above it. */
    private static List<Price> forQuantity(List<Price> prices, BigDecimal qty) {
        Map<String, Price> best = new LinkedHashMap<String, Price>();
        for (Price p : prices) {
            String key = p.linkId + "|" + p.type + "|" + p.currency;
            if (p.minQty.compareTo(qty) <= 0 && (best.get(key) == null || p.minQty.compareTo(best.get(key).minQty) > 0))
                best.put(key, p);
        }
        return new ArrayList<Price>(best.values());
    }

    /** The cheapest price, compared in the base currency. */
    private static List<Price> lowest(List<Price> prices) {
        Price low = null;
        for (Price p : prices)
            if (low == null || p.unit.multiply(p.rate).compareTo(low.unit.multiply(low.rate)) < 0)
                low = p;
        List<Price> list = new ArrayList<Price>();
        if (low != null)
            list.add(low);
        return list;
    }

    /** A price with the columns of the result model. */
    private static CDMSvcPricingInfo info(Price p, String resultModel, double orderQty) {
        CDMSvcPricingInfo info = new CDMSvcPricingInfo(p.id, p.shipFrom, p.shipTo, p.link == 1 ? p.org : null,
                p.link == 0 ? p.org : null);
        info.setOrderQuantity(orderQty);
        boolean allColumns = "AllColumns".equals(resultModel);
        info.put("priceType", "STRING", p.type);
        info.put("priceMethod", "STRING", p.method);
        info.put("organization", "STRING", p.orgName);
        if (allColumns || resultModel.endsWith("WtItemNumbers"))
            info.put("itemNumber", "STRING", p.item);
        if (allColumns || resultModel.startsWith("Promotion"))
            info.put("promotion", "STRING", p.promotion);
        info.put("minQty", "FLOAT", p.minQty.toPlainString());
        info.put("unitPrice", "FLOAT", p.unit.toPlainString());
        info.put("currencyDisplaySymbol", "STRING", p.currency);
        info.put("orderQty", "FLOAT", null);
        return info;
    }

    /** Each price's subtotal: unit price times order quantity (1 when none is set). */
    private static ArrayList subTotal(List infos) {
        for (Object o : infos) {
            CDMSvcPricingInfo info = (CDMSvcPricingInfo) o;
            double qty = info.getOrderQuantity() < 0 ? 1 : info.getOrderQuantity();
            info.put("subTotal", "FLOAT", plain(new BigDecimal(info.value("unitPrice")).multiply(BigDecimal.valueOf(qty))));
        }
        return new ArrayList(infos);
    }

    /** Each price (and subtotal) converted into the currency of that object id by the currencies' rates. */
    private ArrayList normalize(List infos, String currencyId) throws XDException, CDMSvcException {
        XDForm form = connection.getXDClassByDBName("CDM_CURRENCY").getDefaultXDForm();
        XDItemSet set = form.getXDItemSet();
        set.executeQuery();
        Map<String, BigDecimal> rates = new LinkedHashMap<String, BigDecimal>();
        String target = null;
        for (int r = 0; r < set.getNumberOfRows(); r++) {
            XDItem row = set.getXDItem(r);
            rates.put(value(row, "CDM_CURRENCY_CODE"), new BigDecimal(value(row, "CDM_RATE")));
            if (row.getObjectID().equals(currencyId))
                target = value(row, "CDM_CURRENCY_CODE");
        }
        if (target == null)
            throw new CDMSvcException("no currency " + currencyId);
        for (Object o : infos) {
            CDMSvcPricingInfo info = (CDMSvcPricingInfo) o;
            BigDecimal rate = rates.get(info.value("currencyDisplaySymbol"));
            if (rate == null)
                throw new CDMSvcException("no rate for " + info.value("currencyDisplaySymbol"));
            rate = rate.divide(rates.get(target), MathContext.DECIMAL64);
            info.put("normalizedUnitPrice", "FLOAT", plain(new BigDecimal(info.value("unitPrice")).multiply(rate)));
            if (info.value("subTotal") != null)
                info.put("normalizedSubTotal", "FLOAT", plain(new BigDecimal(info.value("subTotal")).multiply(rate)));
            info.put("normalizedCurrency", "STRING", target);
        }
        return new ArrayList(infos);
    }

    /** An amount to four decimals at most, without trailing zeros. */
    private static String plain(BigDecimal amount) {
        return amount.setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
