package com.lanvebex.EKLEngine.services.lib;

import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class FlattableChangelogServices
{
    /**
     * Logs under the EKLServices category, not this class.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger(EKLServices.class);
    
    /* Attributs pour les changelog */
    
    /**
     * Physical id of target object, always a CorePhysicalId
     */
    public static String TARGETPHYSID = "TargetPhysicalId";
    /**
     * Logical id of target object, either a CoreLogicalId or a void string (filled only if TargetMajorId is filled)
     */
    public static String TARGETLOGID = "TargetLogicalId";
    /**
     * Major id of target object, either a CoreMajorId or a void string (filled only if TargetLogicalId is filled)
     */
    public static String TARGETMAJID = "TargetMajorId";
    /**
     * Type/discriminator name of the target object
     */
    public static String TARGETTYPE = "TargetType";
    /**
     * Physical id of the object relative to the TargetPhysicalId, always a ModelerPhysicalId
     */
    public static String DERIVEDFROMPHYSID = "DerivedFromPhysicalId";
    /**
     * Physical id of the container of the target object, always MCIPhysicalId or a void string. Void in case a container
     * doesn't exist for the target object or in case a container is removed from the database.
     */
    public static String OWNERPHYSICALID = "OwnerPhysicalId";
    /**
     * Operation on the target object: add/+, update/~, delete/-, move/@, connect/->
     */
    public static String OPERATIONBLOB = "operation";
    /**
     * UF name relative to the TargetPhysicalId
     */
    public static String USERFACT = "userfactName";

    /**
     * Time of creation of the change in database
     */
    public static String ORIGINATED = "modified";

    /**
     * Retrieve changelog in the view
     * 
     * @param context User context
     * @param whereClause query where expression
     * @param selectList List of attributes query should return
     * @return List of map of attributes previously set as selectList
     */
    public static List<HashMap<String,String>> queryView(Context context, String whereClause, List<String> selectList)
    {
        _log.trace("FlattableChangelogServices.queryView -->");
        List<HashMap<String,String>> result = new ArrayList<>();
        // The command has twenty fixed placeholders and eight are taken by the fixed words and the
        // where clause, so at most twelve select entries fit.
        List<String> args = new ArrayList<>();
        args.add("ChangeLog");
        args.add("view");
        args.add("where");
        args.add(whereClause);
        args.add("orderby");
        // Rows are sorted by the order column first, then by modification time for rows with the
        // same order.
        args.add("+column[order]");
        args.add("orderby");
        args.add("+column["+ORIGINATED+"]");
        args.add("select");
        args.addAll(selectList);
        _log.trace("FlattableChangelogServices.queryView whereClause : " + whereClause);
        try
        {
            // The output is split on the literal word "flattablerow", so element 0 is whatever
            // precedes the first row and is skipped; a value containing that word would also split
            // a row.
            String[] rows = MqlUtil.mqlCommand(context, "query flattablerow $1 $2 $3 $4 $5 $6 $7 $8 $9 $10 $11 $12 $13 $14 $15 $16 $17 $18 $19 $20", args).split("flattablerow");
            for (int i=1; i<rows.length; i++)
            {
                // Line 0 of each row is the remainder of its header line, so attribute lines start
                // at index 1.
                String[] lines = rows[i].split("\n");
                HashMap<String,String> map = new HashMap<>();
                for (int j=1; j<lines.length; j++)
                {
                    // A line with no " = " or an empty value yields one element and is stored with
                    // an empty string; a value that itself contains " = " gives more than two
                    // parts and is also stored as empty.
                    String[] pair = lines[j].split(" = ");
                    if (pair.length==2)
                    {
                        map.put(pair[0].trim(), pair[1].trim());
                    }
                    else
                    {
                        map.put(pair[0].trim(), new String());
                    }
                }
                result.add(map);
            }
        }
        catch (Exception e)
        {
            _log.trace("FlattableChangelogServices.queryView exception raised");
            throw new RuntimeException("FlattableChangelogServices.queryView failed", e);
        }
        _log.trace("FlattableChangelogServices.queryView size of result : " + result.size());
        _log.trace("FlattableChangelogServices.queryView <--");
        return result;
    }
}
