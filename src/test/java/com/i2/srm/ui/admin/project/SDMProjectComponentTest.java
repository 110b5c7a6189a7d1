/*
 * Tests the projects page end to end through HostClient, and tests the PLM project utility
 * directly against the load file it writes. The cases cover listing all projects, finding the
 * domain of a project set, the domains of one project, the projects of a domain and the projects a
 * domain leaves out.
 */
package com.i2.srm.ui.admin.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectException;
import com.ds.SDMWebServicesImpl.SDMCSM.admin.project.PLMProjectUtil;
import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDException;
import com.i2.srm.ui.host.HostClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The projects page (SDMProjectComponent) on the domains that runProjUtil wrote for ENGINE, CHASSIS, BODY. */
public class SDMProjectComponentTest {
    /**
     * In these tests a domain id is the String.hashCode of its project names sorted and joined, so
     * ENGINE with BODY gives the id of BODYENGINE.
     */
    static final String ENGINE_BODY = "840097380"; // "BODYENGINE".hashCode()

    private String page(String... params) throws Exception {
        // Logs in again for each request. The params alternate name and value, and a name given
        // twice passes two values.
        return HostClient.login("alice", false).get("projects", params);
    }

    @Test
    public void allProjectsListsTheLoadFileProjectsWithoutNone() throws Exception {
        assertTrue(page("EVENT", "allProjects").contains(
                "<PROJECTS><PROJECT>ENGINE</PROJECT><PROJECT>CHASSIS</PROJECT><PROJECT>BODY</PROJECT><PROJECT>ALL</PROJECT></PROJECTS>"));
    }

    @Test
    public void domainForProjectsIsTheDomainOfThePairInAnyOrder() throws Exception {
        // ENGINE given before BODY must still yield the domain of the sorted names.
        assertTrue(page("EVENT", "domainforProjects", "SDMPROJECT", "ENGINE", "SDMPROJECT", "BODY")
                .contains("<DOMAINS><DOMAIN>" + ENGINE_BODY + "</DOMAIN></DOMAINS>"));
        // ALL among several projects stands for all of them
        assertTrue(page("EVENT", "domainforProjects", "SDMPROJECT", "ENGINE", "SDMPROJECT", "ALL")
                .contains("<DOMAIN>" + "ALL".hashCode() + "</DOMAIN>"));
    }

    @Test
    public void domainForProjectsWithoutADomainIsAnError() throws Exception {
        assertTrue(page("EVENT", "domainforProjects", "SDMPROJECT", "ENGINE", "SDMPROJECT", "NOPE")
                .contains("<ERROR>A PLM Domain Describing that combination of PLM Projects does not exist!</ERROR>"));
    }

    @Test
    public void domainsForProjectAreTheMapRowsOfTheProject() throws Exception {
        String xml = page("EVENT", "domainsforProject", "SDMPROJECT", "CHASSIS");
        // Counts the DOMAIN tags: splitting on the tag gives one piece more than there are tags,
        // so four tags give five pieces.
        assertEquals(4, xml.split("<DOMAIN>").length - 1);
        assertTrue(xml.contains("<DOMAIN>" + "CHASSIS".hashCode() + "</DOMAIN>"));
        assertTrue(xml.contains("<DOMAIN>" + "BODYCHASSISENGINE".hashCode() + "</DOMAIN>"));
    }

    @Test
    public void projectsForDomainAreTheMapRowsOfTheDomain() throws Exception {
        assertTrue(page("EVENT", "projectsforDomain", "SDMDOMAIN", ENGINE_BODY)
                .contains("<PROJECTS><PROJECT>BODY</PROJECT><PROJECT>ENGINE</PROJECT></PROJECTS>"));
    }

    @Test
    public void runProjUtilWritesTheLoadFileTheHostServes() throws Exception {
        File out = File.createTempFile("projects", ".dbl");
        // Rebuilds the load file from the project list and compares it, as text, with the
        // checked-in copy that the host serves.
        PLMProjectUtil.main(new String[] { "stubs/data/projects.txt", out.getPath(), "US" });
        assertEquals(new String(Files.readAllBytes(new File("stubs/data/00-projects.dbl").toPath())),
                new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void unapprovedProjectsAreThoseOutsideTheDomain() throws Exception {
        HostClient.port();
        XDBaseConnection conn = new XDBaseConnection("SDM", "alice");
        // ENGINE_BODY leaves CHASSIS and ALL outside, listed in load-file order.
        assertArrayEquals(new String[] { "CHASSIS", "ALL" },
                new PLMProjectUtil().getAllUnapprovedProjects(conn, ENGINE_BODY));
        // The ALL domain leaves no project outside, and the expected result is then null rather
        // than an empty array.
        assertEquals(null, new PLMProjectUtil().getAllUnapprovedProjects(conn, String.valueOf("ALL".hashCode())));
    }

    @Test(expected = PLMProjectException.class)
    public void unapprovedProjectsFailWhenTheQueryFails() throws Exception {
        // This connection's class lookup always throws XDException, and the test requires the
        // utility to report the failure as a PLMProjectException.
        new PLMProjectUtil().getAllUnapprovedProjects(new XDBaseConnection("SDM", "alice") {
            public XDClass getXDClassByDBName(String dbName) throws XDException {
                throw new XDException("server down");
            }
        }, ENGINE_BODY);
    }
}
