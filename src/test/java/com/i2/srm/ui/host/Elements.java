package com.i2.srm.ui.host;

import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/** Reading the host's XML, whose attributes come in any order. */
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
}
