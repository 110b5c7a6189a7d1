// Stand-in for the catalog database server, which is not available here: an in-memory catalog that
// holds the schema (classes, properties, forms) and the objects, loads the schema file and data files
// in the load format that PLMProjectUtil writes, and answers the client API of this package.
package com.i2.explore.xdapi;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XDServer {
    private static XDServer current = new XDServer();

    final Map<String, XDClass> classes = new LinkedHashMap<String, XDClass>();
    final Map<String, XDObject> objects = new LinkedHashMap<String, XDObject>();
    final List<String> dbLabels = new ArrayList<String>();
    private final Map<String, Integer> counters = new LinkedHashMap<String, Integer>();

    public static XDServer get() {
        return current;
    }

    /** Starts an empty server with the given database labels; it becomes the one the connections use. */
    public static XDServer start(List<String> labels) {
        current = new XDServer();
        current.dbLabels.addAll(labels);
        return current;
    }

    public List<String> getDBLabels() {
        return dbLabels;
    }

    public XDClass getXDClass(String dbName) {
        return classes.get(dbName);
    }

    public XDObject getXDObject(String id) {
        return objects.get(id);
    }

    /** The objects of a class and of its subclasses, in load order. */
    List<XDObject> objectsOf(XDClass cls) {
        List<XDObject> list = new ArrayList<XDObject>();
        for (XDObject o : objects.values())
            if (o.getBottomXDClass().isSubclassOf(cls))
                list.add(o);
        return list;
    }

    synchronized XDObject store(XDClass cls, Map<String, Object> values) {
        Integer n = counters.get(cls.getDBName());
        n = n == null ? 1 : n + 1;
        counters.put(cls.getDBName(), n);
        // An id holds no "_": the pages join ids and numbers with it (o_<row>_<id>_<qty>)
        XDObject o = new XDObject(cls.getDBName().replace('_', '-') + "." + n, cls, values);
        objects.put(o.getObjectID(), o);
        return o;
    }

    /** What the link objects (via[0]) whose via[1] points at o point at through via[2] (without via[2]: the link objects). */
    List<XDObject> linked(XDObject o, String[] via) {
        List<XDObject> list = new ArrayList<XDObject>();
        for (XDObject link : objectsOf(classes.get(via[0])))
            if (link.values.get(via[1]) instanceof XDObject && ((XDObject) link.values.get(via[1])).objectID.equals(o.objectID)
                    && (via.length < 3 || link.values.get(via[2]) instanceof XDObject))
                list.add(via.length < 3 ? link : (XDObject) link.values.get(via[2]));
        return list;
    }

    synchronized void remove(XDObject o) {
        objects.remove(o.getObjectID());
    }

    // ---- schema file ------------------------------------------------------------------------
    // class DBNAME "Label" [extends PARENT]     (naming a class again adds to it)
    //   prop DBNAME "Label" TYPE [key] [required] [hidden] [length=N] [to=CLASS] [default=V] [values=A|B] [uom=U] [via=LINK.BACKPTR.PTR]
    //        (via=LINK.BACKPTR: the LINK objects themselves)
    //   form NAME TYPE "Label" PATH...        (PATH is PROP or POINTER.PROP; naming a form again adds paths)
    //   (a PATH marked +PATH is a result column only: the form's helper form leaves it out)
    //   A property named OBJ_ID reads as the object id.

    public void loadSchema(Reader in) throws IOException {
        Tokens t = new Tokens(in, true);
        XDClass cls = null;
        List<String[]> forms = new ArrayList<String[]>();
        List<String> line;
        while ((line = t.line()) != null) {
            String kind = line.get(0);
            if (kind.equals("class") && classes.containsKey(line.get(1))) {
                cls = classes.get(line.get(1)); // a later section adds to a class
            } else if (kind.equals("class")) {
                cls = new XDClass(this, line.get(1), line.get(2));
                if (line.size() > 4 && line.get(3).equals("extends"))
                    cls.parent = classes.get(line.get(4));
                classes.put(cls.getDBName(), cls);
            } else if (kind.equals("prop")) {
                XDProperty p = new XDProperty(line.get(1), line.get(2), type(line.get(3)), cls);
                for (String opt : line.subList(4, line.size())) {
                    String v = opt.indexOf('=') > 0 ? opt.substring(opt.indexOf('=') + 1) : null;
                    if (opt.equals("key")) p.primaryKey = true;
                    else if (opt.equals("required")) p.required = true;
                    else if (opt.equals("hidden")) p.hidden = true;
                    else if (opt.startsWith("length=")) p.storageLength = Integer.parseInt(v);
                    else if (opt.startsWith("to=")) p.pointedClassName = v;
                    else if (opt.startsWith("default=")) p.defaultValue = v;
                    else if (opt.startsWith("values=")) p.validValues = v.split("\\|");
                    else if (opt.startsWith("uom=")) p.uom = new XDUOM(v);
                    else if (opt.startsWith("via=")) p.via = v.split("\\.");
                }
                cls.properties.add(p);
            } else if (kind.equals("form")) {
                List<String> f = new ArrayList<String>(line);
                f.set(0, cls.getDBName());
                forms.add(f.toArray(new String[0]));
            }
        }
        for (String[] f : forms) {
            XDClass owner = classes.get(f[0]);
            List<String> paths = new ArrayList<String>();
            for (int i = 4; i < f.length; i++)
                paths.add(f[i]);
            if (owner.formDefs.containsKey(f[1]))
                owner.formDefs.get(f[1]).paths.addAll(paths);
            else
                owner.formDefs.put(f[1], new XDFormDescriptor(owner, f[1], f[3], formType(f[2]), paths));
        }
    }

    private static XDDataTypeENC type(String name) {
        XDDataTypeENC[] all = { XDDataTypeENC.STRING, XDDataTypeENC.FLOAT, XDDataTypeENC.INTEGER,
                XDDataTypeENC.BOOLEAN, XDDataTypeENC.DATE, XDDataTypeENC.TIMESTAMP, XDDataTypeENC.POINTER };
        for (XDDataTypeENC d : all)
            if (d.toString().equalsIgnoreCase(name))
                return d;
        throw new IllegalArgumentException("unknown data type " + name);
    }

    static XDFormTypeENC formType(String name) {
        return name.equals("SEARCH") ? XDFormTypeENC.SEARCH : name.equals("EDIT") ? XDFormTypeENC.EDIT : XDFormTypeENC.RESULT;
    }

    // ---- data files: LOCALE = US, then InsertRandom CLASS { PROP = "v"; objectPtr PTR { class = C; PROP = "v"; } note TYPE = "text"; }

    public void loadData(Reader in) throws IOException, XDException {
        Tokens t = new Tokens(in, false);
        String w;
        while ((w = t.word()) != null) {
            if (w.equals("LOCALE")) {
                t.expect("=");
                t.word();
            } else if (w.equals("InsertRandom")) {
                XDClass cls = classOf(t.word());
                Map<String, Object> values = new LinkedHashMap<String, Object>();
                List<String[]> notes = new ArrayList<String[]>();
                block(t, values, notes);
                XDObject o = store(cls, values);
                for (String[] n : notes)
                    o.addNote(n[0], n[1]);
            } else {
                throw new IOException("line " + t.lineno() + ": unexpected " + w);
            }
        }
    }

    private XDClass classOf(String name) throws XDException {
        XDClass cls = classes.get(name);
        if (cls == null)
            throw new XDException("unknown class " + name);
        return cls;
    }

    /** Reads { PROP = "v"; objectPtr PTR { ... } note T = "x"; } into values; class = C is kept under "class". */
    private void block(Tokens t, Map<String, Object> values, List<String[]> notes) throws IOException, XDException {
        t.expect("{");
        String w;
        while (!(w = t.word()).equals("}")) {
            if (w.equals("objectPtr")) {
                String ptr = t.word();
                Map<String, Object> criteria = new LinkedHashMap<String, Object>();
                block(t, criteria, null);
                values.put(ptr, find(classOf((String) criteria.remove("class")), criteria));
            } else if (w.equals("note")) {
                String type = t.word();
                t.expect("=");
                notes.add(new String[] { type, t.word() });
                t.expect(";");
            } else {
                t.expect("=");
                values.put(w, t.word());
                t.expect(";");
            }
        }
    }

    private XDObject find(XDClass cls, Map<String, Object> criteria) throws XDException {
        for (XDObject o : objectsOf(cls)) {
            boolean match = true;
            for (Iterator<Map.Entry<String, Object>> i = criteria.entrySet().iterator(); i.hasNext() && match;) {
                Map.Entry<String, Object> e = i.next();
                match = e.getValue().equals(o.values.get(e.getKey()));
            }
            if (match)
                return o;
        }
        throw new XDException("no " + cls.getDBName() + " object with " + criteria);
    }

    /** Words, quoted strings and the marks { } = ; of the schema and data files; # starts a comment. */
    private static class Tokens {
        private final StreamTokenizer st;

        Tokens(Reader in, boolean lines) {
            st = new StreamTokenizer(in);
            st.resetSyntax();
            st.wordChars(33, 255);
            st.whitespaceChars(0, 32);
            st.quoteChar('"');
            st.commentChar('#');
            if (!lines) {
                st.ordinaryChar('{');
                st.ordinaryChar('}');
                st.ordinaryChar(';');
                st.ordinaryChar('=');
            }
            st.eolIsSignificant(lines);
        }

        String word() throws IOException {
            int k = st.nextToken();
            if (k == StreamTokenizer.TT_EOF)
                return null;
            return k == StreamTokenizer.TT_WORD || k == '"' ? st.sval : String.valueOf((char) k);
        }

        void expect(String s) throws IOException {
            String w = word();
            if (!s.equals(w))
                throw new IOException("line " + st.lineno() + ": expected " + s + " but found " + w);
        }

        int lineno() {
            return st.lineno();
        }

        List<String> line() throws IOException {
            List<String> words = new ArrayList<String>();
            int k;
            while ((k = st.nextToken()) != StreamTokenizer.TT_EOF) {
                if (k == StreamTokenizer.TT_EOL) {
                    if (!words.isEmpty())
                        return words;
                } else {
                    words.add(st.sval);
                }
            }
            return words.isEmpty() ? null : words;
        }
    }
}
