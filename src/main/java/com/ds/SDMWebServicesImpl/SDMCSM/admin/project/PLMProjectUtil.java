/*
 * Names PLM project combinations as "domains" and answers lookups between projects and domains
 * through the XD API, or, when run from the command line, writes a DBL load file that creates
 * those rows. Both paths name a domain with _getHashCode: the decimal String.hashCode of the
 * project names after a case-insensitive sort and concatenation. So a name computed at query time
 * matches the one written by _genDBL. The query methods read three classes: SDM_ENG_PROJECT for
 * projects, SDM_PROJECT_DOMAIN for domains and SDM_ENG_PROJ_DOM_MAP for the project-to-domain
 * rows. The reserved names NONE and ALL each get a one-project domain of their own.
 */
package com.ds.SDMWebServicesImpl.SDMCSM.admin.project;

import com.i2.explore.xdapi.XDBaseConnection;
import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.explore.xdapi.XDFormProperty;
import com.i2.explore.xdapi.XDItem;
import com.i2.explore.xdapi.XDItemSet;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Each query method casts its connection argument to XDBaseConnection, so callers must pass a
 * connection of that type.
 */
public class PLMProjectUtil implements PLMProjectUtilIF {
    public PLMProjectUtil() {
    }

    public String getDomainDescribingProjects(XDConnection xdcon,
                                              String[] projects) throws PLMProjectException {
        XDBaseConnection con = (XDBaseConnection)xdcon;

        // A null list is treated as the NONE project, so it resolves to the NONE domain that
        // _genDBL writes.
        if (projects == null) {
            projects = new String[] { "NONE" };
        }

        // With two or more names, any ALL entry, ignoring case, replaces the whole list. For
        // example, {"X", "all"} becomes {"ALL"} and so resolves to the ALL domain.
        if (projects.length > 1) {
            for (int i = 0; i < projects.length; i++) {
                if (projects[i].equalsIgnoreCase("ALL")) {
                    projects = new String[] { "ALL" };
                    break;
                }
            }
        }

        // _getHashCode sorts its argument in place, so a caller's array that was not replaced
        // above comes back reordered.
        String domain = _getHashCode(projects);

        try {
            XDClass domainClass =
                con.getXDClassByDBName("SDM_PROJECT_DOMAIN");
            XDForm form = domainClass.getDetailXDForm();

            form.getXDFormPropertyByDBName("SDM_DOMAIN_NAME").setStringValue(domain);

            XDItemSet set = form.getXDItemSet();
            set.executeQuery();
            // A domain name with no matching SDM_PROJECT_DOMAIN row is an error, because _genDBL
            // writes one row per valid combination.
            if (set.getTotalItemCount() < 1) {
                throw new PLMProjectException("A PLM Domain Describing that combination of PLM Projects does not exist!");
            }
        } catch (XDException e) {
            System.out.println(e.getLocalizedMessage());
        }

        return domain;
    }

    public String[] getDomainsApprovedForProject(XDConnection xdcon,
                                                 String project) throws PLMProjectException {
        XDBaseConnection con = (XDBaseConnection)xdcon;
        String[] results = null;

        try {
            XDClass cls = con.getXDClassByDBName("SDM_ENG_PROJ_DOM_MAP");
            XDForm form = cls.getDetailXDForm();

            XDFormProperty projectProperty = null;
            XDFormProperty domainProperty = null;

            // The project and domain columns are found by scanning the form's properties for their
            // database names. The same scan is repeated in getProjectsDescribedByDomain.
            XDFormProperty[] properties =
                form.getExpandedXDFormProperties(false);
            for (int i = 0; i < properties.length; i++) {
                if (properties[i].getDBName().equals("SDM_PLM_PROJ_NAME")) {
                    projectProperty = properties[i];
                } else if (properties[i].getDBName().equals("SDM_DOMAIN_NAME")) {
                    domainProperty = properties[i];
                }
            }

            // Filters map rows by this project. Each matching row yields one domain name, and an
            // XDException is thrown on as a PLMProjectException.
            projectProperty.setStringValue(project);

            XDItemSet set = form.getXDItemSet();
            set.setBatchSize(-1);
            set.executeQuery();

            int totalItems = set.getTotalItemCount();
            System.out.println("Total Items: " + totalItems);

            if (totalItems < 1) {
                throw new PLMProjectException("That PLM Project is not included in any PLM Domain!");
            }

            results = new String[totalItems];

            // The domain column's id is read once. Each row i then fills results[i], so results
            // has exactly totalItems entries.
            int id = set.getColumnID(domainProperty);

            for (int i = 0; i < totalItems; i++) {
                XDItem ix = set.getXDItem(i);
                results[i] = ix.getStringValue(id);
            }
        } catch (XDException ex) {
            System.out.println(ex.toString());
            ex.dumpAll();
            throw new PLMProjectException(ex.toString());
        }
        return results;
    }

    public String[] getProjectsDescribedByDomain(XDConnection xdcon,
                                                 String domain) throws PLMProjectException {
        XDBaseConnection con = (XDBaseConnection)xdcon;
        //        boundary protection
        String[] results = null;
        // The NONE domain returns null before any query runs. getAllUnapprovedProjects passes that
        // null to excludeProjects, which treats it as an empty list and so returns every project.
        if (_getHashCode(new String[] { "NONE" }).equalsIgnoreCase(domain)) {
            return results;
        }

        try {
            XDClass cls = con.getXDClassByDBName("SDM_ENG_PROJ_DOM_MAP");
            XDForm form = cls.getDetailXDForm();

            XDFormProperty projectProperty = null;
            XDFormProperty domainProperty = null;

            XDFormProperty[] properties =
                form.getExpandedXDFormProperties(false);
            for (int i = 0; i < properties.length; i++) {
                if (properties[i].getDBName().equals("SDM_PLM_PROJ_NAME")) {
                    projectProperty = properties[i];
                } else if (properties[i].getDBName().equals("SDM_DOMAIN_NAME")) {
                    domainProperty = properties[i];
                }
            }

            // Filters map rows by this domain. Each matching row yields one project name, and an
            // XDException is thrown on as a PLMProjectException.
            domainProperty.setStringValue(domain);

            XDItemSet set = form.getXDItemSet();
            set.setBatchSize(-1);
            set.executeQuery();

            int totalItems = set.getTotalItemCount();
            System.out.println("Total Items: " + totalItems);

            if (totalItems < 1) {
                throw new PLMProjectException("That PLM Project Domain does not include in any PLM Projects!");
            }

            results = new String[totalItems];

            int id = set.getColumnID(projectProperty);

            for (int i = 0; i < totalItems; i++) {
                XDItem ix = set.getXDItem(i);
                results[i] = ix.getStringValue(id);
            }
        } catch (XDException ex) {
            System.out.println(ex.toString());
            ex.dumpAll();
            throw new PLMProjectException(ex.toString());
        }
        return results;
    }

    public String[] getAllUnapprovedProjects(XDConnection xdcon,
                                             String domain) throws PLMProjectException {
        //        boundary protection
        String[] results = null;
        // The ALL domain is answered with null and no query runs.
        if (_getHashCode(new String[] { "ALL" }).equalsIgnoreCase(domain)) {
            return results;
        }

        String[] allProjects = null;
        // getAllProjects leaves out the NONE row, and it throws rather than return null when there
        // are no rows.
        allProjects = getAllProjects(xdcon);
        String[] projectsDescribedByDomain = null;
        projectsDescribedByDomain =
                getProjectsDescribedByDomain(xdcon, domain);
        // A failed project query throws, so allProjects is not null here.
        if (allProjects != null) {
            results = excludeProjects(allProjects, projectsDescribedByDomain);
        }
        return results;
    }

    /**
     * Returns the projects in allProjects that are not in projectsDescribedByDomain, keeping the
     * order of allProjects. For example, {A, B, C} minus {B} gives an array of length 2: the table
     * marks A=1, B=0, C=1, so the result is {A, C}.
     */
    String[] excludeProjects(String[] allProjects,
                             String[] projectsDescribedByDomain) {
        String[] returnProjects = null;

        int allProjectsLength = 0;
        int projectsDescribedByDomainLength = 0;
        if (allProjects != null) {
            allProjectsLength = allProjects.length;
        }
        if (projectsDescribedByDomain != null) {
            projectsDescribedByDomainLength =
                    projectsDescribedByDomain.length;
        }
        // The result length is the difference of the two lengths, so each name in
        // projectsDescribedByDomain is expected to appear once in allProjects.
        returnProjects =
                new String[allProjectsLength - projectsDescribedByDomainLength];
        // Keys are matched case-sensitively. The second loop overwrites the "1" mark with "0" for
        // every domain project, so only projects outside the domain keep "1".
        Hashtable ht = new Hashtable();
        String includeProjectKey = "1";
        for (int i = 0; i < allProjectsLength; i++) {
            ht.put(allProjects[i], includeProjectKey);
        }
        String excludeProjectKey = "0";
        for (int i = 0; i < projectsDescribedByDomainLength; i++) {
            ht.put(projectsDescribedByDomain[i], excludeProjectKey);
        }
        int counter = 0;
        // The scan walks allProjects rather than the table, because Hashtable iteration order is
        // not the input order.
        for (int i = 0; i < allProjectsLength; i++) {
            String value = (String)ht.get(allProjects[i]);
            if (value.equalsIgnoreCase(includeProjectKey)) {
                returnProjects[counter++] = allProjects[i];
            }
        }
        return returnProjects;
    }

    public String[] getAllProjects(XDConnection xdcon) throws PLMProjectException {
        XDBaseConnection con = (XDBaseConnection)xdcon;
        String[] results = null;

        try {
            XDClass cls = con.getXDClassByDBName("SDM_ENG_PROJECT");
            XDForm form = cls.getDetailXDForm();

            XDFormProperty projectProperty =
                form.getXDFormPropertyByDBName("SDM_PLM_PROJ_NAME");

            XDItemSet set = form.getXDItemSet();
            set.setBatchSize(-1);
            set.executeQuery();

            int totalItems = set.getTotalItemCount();
            System.out.println("Total Items: " + totalItems);

            // Zero rows raises an exception, and so does an XDException.
            if (totalItems < 1) {
                throw new PLMProjectException("No PLM Projects!");
            }

            int j = 0;
            // The array is one slot shorter than the row count, which leaves out the NONE row that
            // _genDBL inserts into SDM_ENG_PROJECT.
            results = new String[totalItems - 1];

            int id = set.getColumnID(projectProperty);

            for (int i = 0; i < totalItems; i++) {
                XDItem ix = set.getXDItem(i);
                String tempString = ix.getStringValue(id);
                // The NONE entry is skipped, ignoring case, and j counts only the names that are
                // kept.
                if (!tempString.equalsIgnoreCase("NONE")) {
                    results[j++] = tempString;
                }
            }
        } catch (XDException ex) {
            System.out.println(ex.getLocalizedMessage());
            throw new PLMProjectException(ex.getLocalizedMessage());
        }
        return results;
    }

    /**
     * Writes the DBL file in three blocks: project rows, then domain rows, then map rows. Each map
     * row points at a project and a domain by name, and both are written above it. Each block ends
     * with the NONE and ALL entries.
     */
    private static void _genDBL(String[] projects, String fileName,
                                String locale) {
        PrintWriter pw = null;

        try {
            String NONE = "NONE";
            String ALL = "ALL";
            System.out.println("\nGenerating Project DBL File: " + fileName +
                               "...");

            FileOutputStream fos = new FileOutputStream(fileName);
            pw = new PrintWriter(fos);

            // A null locale falls back to US for the LOCALE header.
            if (locale == null) {
                locale = "US";
            }

            pw.println("LOCALE = " + locale);
            pw.println();

            for (int i = 0; i < projects.length; i++) {
                pw.println(_replace("InsertRandom SDM_ENG_PROJECT { SDM_PLM_PROJ_NAME = \"$PROJECT$\"; }",
                                    "$PROJECT$", projects[i]));
            }
            pw.println(_replace("InsertRandom SDM_ENG_PROJECT { SDM_PLM_PROJ_NAME = \"$PROJECT$\"; }",
                                "$PROJECT$", NONE));
            pw.println(_replace("InsertRandom SDM_ENG_PROJECT { SDM_PLM_PROJ_NAME = \"$PROJECT$\"; }",
                                "$PROJECT$", ALL));
            pw.println();

            // The map holds one entry per distinct combination name, so two projects produce three
            // domains: {A}, {B} and {A, B}. Map rows are then written once for each project in
            // each combination, which is four rows in that example.
            HashMap h = _getProjectCombinations(projects);
            Object[] domains = h.keySet().toArray();

            for (int i = 0; i < domains.length; i++) {
                pw.println(_replace("InsertRandom SDM_PROJECT_DOMAIN { SDM_DOMAIN_NAME = \"$DOMAIN$\"; }",
                                    "$DOMAIN$", (String)domains[i]));
            }
            pw.println(_replace("InsertRandom SDM_PROJECT_DOMAIN { SDM_DOMAIN_NAME = \"$DOMAIN$\"; }",
                                "$DOMAIN$", _getHashCode(new String[] { NONE })));
            pw.println(_replace("InsertRandom SDM_PROJECT_DOMAIN { SDM_DOMAIN_NAME = \"$DOMAIN$\"; }",
                                "$DOMAIN$", _getHashCode(new String[] { ALL })));
            pw.println();

            for (int i = 0; i < domains.length; i++) {
                String[] combo = (String[])h.get(domains[i]);
                for (int j = 0; j < combo.length; j++) {
                    String dbl =
                        "InsertRandom SDM_ENG_PROJ_DOM_MAP {\n\tobjectPtr SDM_PLM_PROJ_PTR { class = SDM_ENG_PROJECT; SDM_PLM_PROJ_NAME = \"$PROJECT$\";}\n\tobjectPtr SDM_PLM_PJ_DOM_PTR { class = SDM_PROJECT_DOMAIN; SDM_DOMAIN_NAME = \"$DOMAIN$\"; }}";
                    dbl = _replace(dbl, "$PROJECT$", combo[j]);
                    dbl = _replace(dbl, "$DOMAIN$", (String)domains[i]);
                    pw.println(dbl);
                }
            }
            // NONE and ALL are each mapped to the domain made of their own name alone. This
            // matches what getDomainDescribingProjects computes for a null list and for any list
            // containing ALL.
            String dbl =
                "InsertRandom SDM_ENG_PROJ_DOM_MAP {\n\tobjectPtr SDM_PLM_PROJ_PTR { class = SDM_ENG_PROJECT; SDM_PLM_PROJ_NAME = \"$PROJECT$\";}\n\tobjectPtr SDM_PLM_PJ_DOM_PTR { class = SDM_PROJECT_DOMAIN; SDM_DOMAIN_NAME = \"$DOMAIN$\"; }}";
            dbl = _replace(dbl, "$PROJECT$", NONE);
            dbl = _replace(dbl, "$DOMAIN$", _getHashCode(new String[] { NONE }));
            pw.println(dbl);
            dbl =
                    "InsertRandom SDM_ENG_PROJ_DOM_MAP {\n\tobjectPtr SDM_PLM_PROJ_PTR { class = SDM_ENG_PROJECT; SDM_PLM_PROJ_NAME = \"$PROJECT$\";}\n\tobjectPtr SDM_PLM_PJ_DOM_PTR { class = SDM_PROJECT_DOMAIN; SDM_DOMAIN_NAME = \"$DOMAIN$\"; }}";
            dbl = _replace(dbl, "$PROJECT$", ALL);
            dbl = _replace(dbl, "$DOMAIN$", _getHashCode(new String[] { ALL }));
            pw.println(dbl);

            pw.println();

            System.out.println("\nDone.\n");
        } catch (FileNotFoundException e) {
            System.out.println("FileNotFoundException");
            e.printStackTrace();
            System.exit(1);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Replaces only the first occurrence of target, which must occur in value. For example, "x $P$
     * y" with "$P$" replaced by "Q" gives "x Q y". The templates hold each placeholder once, so
     * one pass is enough.
     */
    private static String _replace(String value, String target,
                                   String replaceWith) {
        StringBuffer sb = new StringBuffer();
        sb.append(value.substring(0, value.indexOf(target)));
        sb.append(replaceWith);
        sb.append(value.substring(value.indexOf(target) + target.length()));
        return sb.toString();
    }

    /**
    * Loads the project names from the given file into an array of Strings,
    * skipping blank lines and ALL.
    */
    private static String[] _getProjectsFromFile(String fileName) {

        ArrayList list = new ArrayList();
        try {
            BufferedReader reader =
                new BufferedReader(new FileReader(fileName));

            String line = "";

            while ((line = reader.readLine()) != null) {
                // Blank lines and ALL, ignoring case, are skipped after trimming.
                if (line.trim().length() > 0 &&
                    !line.trim().toUpperCase().equals("ALL")) {
                    list.add(line.trim());
                }
            }
            reader.close();
        } catch (IOException e) {
            System.out.println("I/O Exception");
            e.printStackTrace();
            // Any read failure ends the program with status 1.
            System.exit(1);
        }

        String[] results = new String[list.size()];
        list.toArray(results);

        return results;
    }

    /**
     * Gathers every non-empty subset of projects, one size at a time from 1 to n, which gives 2^n
     * − 1 subsets for n distinct names (for example, 7 for three projects). Each subset is then
     * keyed by its domain name.
     */
    private static HashMap _getProjectCombinations(String[] projects) {
        HashMap h = new HashMap();
        ArrayList list = new ArrayList();

        for (int i = 1; i <= projects.length; i++) {
            Object[] targetArray = new Object[i];
            _permutation(projects, 0, 0, targetArray, list);
        }

        for (int i = 0; i < list.size(); i++) {
            String[] tmpStrings = (String[])list.get(i);
            // _getHashCode sorts tmpStrings in place, so the stored arrays are sorted. A later
            // subset with the same name replaces the earlier one.
            h.put(_getHashCode(tmpStrings), tmpStrings);
        }

        return h;
    }

    /**
     * Despite the name, this builds combinations, not orderings. Slot index is filled from source
     * positions byIndex onward, and each deeper call starts after the position just used. So the
     * chosen elements keep their source order and no set is produced twice.
     */
    private static void _permutation(Object[] srcArray, int index, int byIndex,
                                     Object[] targetArray, ArrayList list) {
        if (index == targetArray.length) {
            // targetArray is reused across calls, so each finished combination is copied into a
            // new array before it is added.
            String[] results = new String[targetArray.length];
            for (int k = 0; k < targetArray.length; k++) {
                results[k] = (String)targetArray[k];
            }
            list.add(results);
            return;
        }
        // The upper bound leaves enough source elements for the slots that remain. For source {A,
        // B, C} and size 2, slot 0 tries positions 0 to 1, which yields AB, AC and BC.
        for (int i = byIndex; i <= (srcArray.length - targetArray.length) + index;
             i++) {
            targetArray[index] = srcArray[i];
            _permutation(srcArray, index + 1, i + 1, targetArray, list);
        }
    }

    /**
     * Sorts case-insensitively in place, joins the names with no separator and returns the hash as
     * decimal text. For example, {"b", "A"} sorts to {"A", "b"}, and "Ab" hashes to 65*31+98 =
     * 2113, giving "2113". The result can be negative.
     */
    private static String _getHashCode(String[] value) {
        try {
            Arrays.sort(value, String.CASE_INSENSITIVE_ORDER);

            StringBuffer combinedString = new StringBuffer();
            if (value != null) {
                for (int i = 0; i < value.length; i++) {
                    combinedString.append(value[i]);
                }
            }
            return (Integer.toString(combinedString.toString().hashCode()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
        * 1. Parse controller input and prepare for DBL generation.
        * 2. Delegate the DBL generation call to genDBL module.<p>
        */
    public static void main(String[] args) {
        // Exactly three arguments are required. Any other count prints the usage text and exits
        // with status 0.
        if (args.length != 3) {
            System.out.println("\nUsage: runProjUtil <inputFile> <outputFile> <locale>\n");
            System.out.println("<inputFile>\ttext inputFile containing list of projects");
            System.out.println("<outputFile>\tdbl output file name");
            System.out.println("<locale>\tdatabase locale for dbl");
            System.out.println();
            System.out.println("Example: runProjUtil projects.txt projects.dbl US");
            System.out.println();
            System.exit(0);
        }

        String inputFile = args[0];
        String outputFile = args[1];
        String locale = args[2];

        PLMProjectUtil mp = new PLMProjectUtil();
        String[] projects = _getProjectsFromFile(inputFile);
        // _genDBL is static, so calling it through the instance changes nothing. Project names
        // come from the input file with blank lines and ALL removed, and _genDBL adds NONE and ALL
        // itself.
        mp._genDBL(projects, outputFile, locale);
        return;
    }

}
