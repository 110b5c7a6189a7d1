package com.i2.srm.ui.host;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDItemSet;

import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/** Reading the host's XML, whose attributes come in any order, and the object ids of the sample data. */
public class Elements {
    /** How many start tags of that element carry all the given attribute values (name, value, ...). */
    public static int count(String xml, String tag, String... attributes) {
        int n = 0;
        for (Matcher m = Pattern.compile("<" + tag + "( [^>]*)?>").matcher(xml); m.find();) {
            boolean all = true;
            for (int i = 0; i < attributes.length; i += 2)
                all &= m.group().contains(" " + attributes[i] + "=\"" + attributes[i + 1] + "\"");
            n += all ? 1 : 0;
        }
        return n;
    }

    /** Whether the text parses as one XML document. */
    public static boolean wellFormed(String xml) {
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The object id of the object of that class whose key property has that value. */
    public static String objectId(String cls, String keyProperty, String key) throws Exception {
        HostClient.port();
        XDForm form = new XDBaseConnection("SDM", "test").getXDClassByDBName(cls).getDefaultXDForm();
        form.getXDFormPropertyByDBName(keyProperty).setLiteralStringValue(key);
        XDItemSet set = form.getXDItemSet();
        set.executeQuery();
        return set.getXDItem(0).getObjectID();
    }
}
