/*
 * Checks the PLM profile component of itemDetails: the PLM item grid and project lists of an item,
 * profiles looked up by object id or by item attributes, and attaching and detaching projects. The
 * plm helper sends one event to the component on the PLM tab and returns its output. The projects
 * helper cuts out the PROJECTS and ADD_PROJECTS elements that follow the grid. A load on the same
 * client sets the item that the id-less load, editload and attachPrjLoad events then use.
 */
package com.i2.srm.ui.csm.module.itemdetails;

import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.column;
import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.component;
import static com.i2.srm.ui.csm.module.itemdetails.ItemDetailsTest.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.i2.srm.ui.host.Elements;
import com.i2.srm.ui.host.HostClient;

import org.junit.Test;

/**
 * The PLM profile (SDMPLMProfileComponent) of the itemDetails page: EN-100 is in project ENGINE,
 * EN-300 is PLM item PLM-300 in revisions 1, 2 and 3, EN-330 is in no project.
 */
public class SDMPLMProfileTest {
    static final String PLM = "SDMPLMProfileComponent";

    static String plm(HostClient c, String event, String... params) throws Exception {
        String[] all = new String[params.length + 6];
        // Six fixed entries, the event, the component and the PLM tab as name–value pairs, come
        // first and the caller's pairs follow.
        System.arraycopy(new String[] { "EVENT", event, "invokedComponent", PLM, "tabCode", "PLM" }, 0, all, 0, 6);
        System.arraycopy(params, 0, all, 6, params.length);
        return component(c.get("itemDetails", all), PLM);
    }

    /** The PROJECTS and ADD_PROJECTS the profile shows after its grid. */
    static String projects(String xml) {
        // The added 10 is the length of the closing RESULTS tag, so the result begins right after
        // the grid.
        return xml.substring(xml.indexOf("</RESULTS>") + 10);
    }

    @Test
    public void loadAndEditLoadShowTheHeaderItemsPLMItemAndItsProjects() throws Exception {
        HostClient c = HostClient.login("alice", false);
        String p = component(load(c, "CDM-INTERNAL-ITEM.1", "II", "SDMItemDetailsHeaderComponent:" + PLM, "PLM"), PLM);
        // In the default grid column 3 holds the PLM item number and column 4 the revision, as the
        // later assertions read them.
        assertEquals("EN-100;", column(p, 3));
        assertEquals("<PROJECTS><PROJECT>ENGINE</PROJECT></PROJECTS><ADD_PROJECTS></ADD_PROJECTS>", projects(p));
        p = plm(c, "editload");
        assertEquals("YES;", column(p, 3)); // the DETAIL edit form: ISCURRENTREVISION is column 3
        assertTrue(projects(p).startsWith("<PROJECTS><PROJECT>ENGINE</PROJECT></PROJECTS>"));
    }

    @Test
    public void profileOfAnObjectOrOfItemAttributes() throws Exception {
        HostClient c = HostClient.login("alice", false);
        String p = plm(c, "PlmProfileInfo", "OBJ_ID", "CDM-INTERNAL-ITEM.4");
        assertEquals("PLM-300;", column(p, 3));
        // Looking up by object id gives a single row, revision 3 of PLM-300, with no project
        // attached.
        assertEquals("3;", column(p, 4));
        assertEquals("<PROJECTS></PROJECTS><ADD_PROJECTS></ADD_PROJECTS>", projects(p));
        // The revision is sent with surrounding spaces and still selects revision 2 only.
        assertEquals("2;", column(plm(c, "loadPLMAtrrs", "ItemID", "EN-300", "ItemType", "II", "Rev", " 2 "), 4));
        // a blank revision is no criterion
        assertEquals("1;3;2;", column(plm(c, "loadPLMAtrrs", "ItemID", "EN-300", "Rev", " "), 4));
        // without ItemID there is no profile, and the page stays well-formed
        assertTrue(Elements.wellFormed(HostClient.login("alice", false).get("itemDetails", "EVENT", "loadPLMAtrrs", "invokedComponent", PLM, "tabCode", "PLM")));
    }

    @Test
    public void attachedProjectsAreListedAndDetachingOneLeavesTheOther() throws Exception {
        HostClient c = HostClient.login("alice", false);
        // This item starts with no attached project.
        String p = component(load(c, "CDM-INTERNAL-ITEM.9", "II", "SDMItemDetailsHeaderComponent:" + PLM, "PLM"), PLM);
        assertTrue(projects(p).startsWith("<PROJECTS></PROJECTS>"));
        // Before anything is attached, attachPrjLoad offers all four projects.
        assertTrue(projects(plm(c, "attachPrjLoad")).endsWith("<ADD_PROJECTS><ADD_PROJECT>ENGINE</ADD_PROJECT><ADD_PROJECT>CHASSIS</ADD_PROJECT>"
                + "<ADD_PROJECT>BODY</ADD_PROJECT><ADD_PROJECT>ALL</ADD_PROJECT></ADD_PROJECTS>"));

        // Two ATTACH_SELECTED_PROJS pairs attach both projects. load then lists CHASSIS before
        // ENGINE, and attachPrjLoad offers only the two left.
        plm(c, "attachPrj", "OBJ_ID", "CDM-INTERNAL-ITEM.9", "ATTACH_SELECTED_PROJS", "ENGINE", "ATTACH_SELECTED_PROJS", "CHASSIS");
        assertEquals("<PROJECTS><PROJECT>CHASSIS</PROJECT><PROJECT>ENGINE</PROJECT></PROJECTS><ADD_PROJECTS></ADD_PROJECTS>", projects(plm(c, "load")));
        assertTrue(projects(plm(c, "attachPrjLoad")).endsWith("<ADD_PROJECTS><ADD_PROJECT>BODY</ADD_PROJECT><ADD_PROJECT>ALL</ADD_PROJECT></ADD_PROJECTS>"));

        // Detaching one project leaves the other attached.
        plm(c, "detachPrj", "OBJ_ID", "CDM-INTERNAL-ITEM.9", "DETACH_SELECTED_PROJS", "ENGINE");
        assertEquals("<PROJECTS><PROJECT>CHASSIS</PROJECT></PROJECTS><ADD_PROJECTS></ADD_PROJECTS>", projects(plm(c, "load")));
        // none selected: all stay
        assertTrue(projects(plm(c, "detachPrj", "OBJ_ID", "CDM-INTERNAL-ITEM.9")).startsWith("<PROJECTS><PROJECT>CHASSIS</PROJECT></PROJECTS>"));
    }

    @Test
    public void anItemWithoutPLMItemHasNoProfileAndCannotBeAttached() throws Exception {
        HostClient c = HostClient.login("alice", false);
        load(c, "CDM-MANUFACTURER-ITEM.2", "MI", "SDMItemDetailsHeaderComponent", "PLM");
        // With no PLM item the edit grid is empty, and both attach and detach answer with an ERROR
        // element first.
        assertTrue(plm(c, "editload").contains("TOTAL=\"0\""));
        assertTrue(plm(c, "attachPrj", "OBJ_ID", "CDM-MANUFACTURER-ITEM.2", "ATTACH_SELECTED_PROJS", "BODY").startsWith("<ERROR>"));
        assertTrue(plm(c, "detachPrj", "OBJ_ID", "CDM-MANUFACTURER-ITEM.2", "DETACH_SELECTED_PROJS", "BODY").startsWith("<ERROR>"));
    }
}
