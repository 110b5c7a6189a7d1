package com.i2.srm.ui.csm.module.SDMItemCrossRef;

import static com.i2.srm.ui.host.Elements.count;
import static org.junit.Assert.assertEquals;

import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/** The crossRef page (SDMCrossRefComponent) on the linked items AC-100 (manufacturer), GD-100 (supplier), EN-100 (internal). */
public class SDMCrossRefTest {

    private String page(String... params) throws Exception {
        return HostClient.login("alice", false).get("crossRef", params);
    }

    @Test
    public void loadGivesTheCurrentItemsNumber() throws Exception {
        String id = "CDM-MANUFACTURER-ITEM.1";
        String xml = page("EVENT", "load", "objectId", id, "ContentType", "MANU_ITEM_WITH_SPEC");
        assertEquals(1, count(xml, "ManufacturerItemNo", "ObjectID", id, "Value", "AC-100", "itemType", "M"));
    }

    @Test
    public void loadCrossReferencesListsTheItemsLinkedToEachKindOfItem() throws Exception {
        // Object ids of the three linked items, used to check that each number carries the id of
        // its own item.
        String mi = "CDM-MANUFACTURER-ITEM.1", si = "CDM-SUPPLIER-ITEM.1", ii = "CDM-INTERNAL-ITEM.1";
        String xml = page("EVENT", "loadCrossReferences", "itemID", "AC-100", "ContentType", "MANU_ITEM_WITH_SPEC");
        assertEquals(1, count(xml, "ManufacturerItemNo", "Value", "AC-100"));
        assertEquals(1, count(xml, "SupplierItemNo", "Value", "GD-100", "itemType", "S", "ObjectID", si));
        assertEquals(1, count(xml, "InternalItemNo", "Value", "EN-100", "itemType", "I", "ObjectID", ii));
        xml = page("EVENT", "loadCrossReferences", "itemID", "EN-100", "ContentType", "INT_ITEM_WITH_SPEC");
        assertEquals(1, count(xml, "ManufacturerItemNo", "Value", "AC-100", "ObjectID", mi));
        assertEquals(1, count(xml, "SupplierItemNo", "Value", "GD-100", "ObjectID", si));
        xml = page("EVENT", "loadCrossReferences", "itemID", "GD-100", "ContentType", "SUPP_ITEM_WITH_SPEC");
        // From the supplier item the other two kinds appear, so their counts must add up to two;
        // which number belongs to which kind is not checked here.
        assertEquals(2, count(xml, "ManufacturerItemNo") + count(xml, "InternalItemNo"));
    }
}
