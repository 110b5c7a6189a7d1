/*
 * Checks the PLM document links on the itemDetails page: listing those of the header item or of a
 * company, then attaching and detaching documents on one item. The docs helper builds one request
 * naming the component and the DOCS tab and returns only that component's output. Column values
 * are read as semicolon-terminated lists through ItemDetailsTest.column. An earlier load on the
 * same client sets the header item, which a Type Item request without objId lists.
 */
package com.i2.srm.ui.csm.module.binaryAttachments;

import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.column;
import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.component;
import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.load;
import static org.junit.Assert.assertEquals;

import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/** PLM document links (SDMBinaryAttachComponent) on the itemDetails page. */
public class SDMBinaryAttachTest {
    static final String ATTACH = "SDMBinaryAttachComponent";

    static String docs(HostClient c, String event, String... params) throws Exception {
        // The six fixed entries, three name–value pairs, come first and the caller's entries
        // follow, so the caller must also pass names and values alternately.
        String[] all = new String[params.length + 6];
        System.arraycopy(new String[] { "EVENT", event, "invokedComponent", ATTACH, "tabCode", "DOCS" }, 0, all, 0, 6);
        System.arraycopy(params, 0, all, 6, params.length);
        return component(c.get("itemDetails", all), ATTACH);
    }

    @Test
    public void documentsOfTheHeaderItemOrOfACompany() throws Exception {
        HostClient c = HostClient.login("alice", false);
        load(c, "CDM-MANUFACTURER-ITEM.2", "MI", "SDMItemDetailsHeaderComponent", "DOCS");
        // No objId is sent, so the list belongs to the header item fixed by the load just above.
        assertEquals("DOC-1001;DOC-1002;", column(docs(c, "loadItemAttachments", "Type", "Item"), 0));
        assertEquals("DOC-2001;", column(docs(c, "loadItemAttachments", "Type", "Company", "objId", "CDM-ORGANIZATION.1"), 0));
    }

    @Test
    public void attachedDocumentsAreListedAndDetachingOneLeavesOne() throws Exception {
        HostClient c = HostClient.login("alice", false);
        String item = "CDM-SUPPLIER-ITEM.4"; // GD-900
        // the answer lists this item's links (column 2 of the default form is the document id)
        assertEquals("DOC-4001;DOC-4002;", column(docs(c, "attachItemAttachments", "Type", "Item", "objId", item,
                "PLM_DOCUMENT_ID", "DOC-4001", "PLM_DOCUMENT_ID", "DOC-4002", "PLM_DOMAIN", "1457086982", "PLM_DOMAIN_TYPE", "Project"), 2));
        // In a load answer the document id is column 0, while the attach and detach answers carry
        // it in column 2.
        assertEquals("DOC-4001;DOC-4002;", column(docs(c, "loadItemAttachments", "Type", "Item", "objId", item), 0));
        // Detaching one document with the same domain leaves the other, both in the detach answer
        // and in a fresh load.
        assertEquals("DOC-4002;", column(docs(c, "detachItemAttachments", "Type", "Item", "objId", item,
                "PLM_DOCUMENT_ID", "DOC-4001", "PLM_DOMAIN", "1457086982"), 2));
        assertEquals("DOC-4002;", column(docs(c, "loadItemAttachments", "Type", "Item", "objId", item), 0));
    }
}
