/*
 * Checks that SDMUtil.getDomain, given a connection to the SDM database as user alice, returns for
 * ENGINE the decimal hash codes of four name strings, in exactly this order.
 */
package com.i2.srm.ui.csm.module.util;

import static org.junit.Assert.assertEquals;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.srm.ui.host.HostClient;

import java.util.Arrays;

import org.junit.Test;

/** SDMUtil.getDomain on the domains that runProjUtil wrote for ENGINE, CHASSIS, BODY (00-projects.dbl). */
public class SDMUtilTest {
    @Test
    public void domainsOfAProjectAreItsMapRows() throws Exception {
        // Called only so that the shared host is started once, on SDM, SDM_TEST and stubs/data;
        // the port it returns is discarded.
        HostClient.port();
        XDBaseConnection conn = new XDBaseConnection("SDM", "alice");
        assertEquals(Arrays.asList(String.valueOf("ENGINE".hashCode()), String.valueOf("BODYENGINE".hashCode()),
                String.valueOf("CHASSISENGINE".hashCode()), String.valueOf("BODYCHASSISENGINE".hashCode())),
                SDMUtil.getDomain(conn, "ENGINE"));
    }
}
