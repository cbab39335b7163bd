/*
 * Runs an EXPAND command: it picks one expand method for all roots, wraps the output stream in a
 * data set writer and hands the roots, filters and selectables to that method. A PLMID root gets
 * the method named by its type's entity mapping, while a List root gets a VPLMExpandMethod. The
 * first root chooses the method, and each later root must be compatible with it. The writer is
 * closed once doExpand returns or throws.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.stream.PLMDataSetExpandWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.PLMRouteSetWriter;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Main Expand algorithm class.
 */
public class ExpandQL extends MatrixPLMQL
{
    /**
     * Default constructor
     *
     * @param context the context of the application
     */
    public ExpandQL (
        Context context)
    throws
        MatrixException
    {
        super(context);
    }


    /**
     * Retrieves the expand method defined by the entity mapping of the given type.
     *
     * @param ctx to get the Dico Type
     * @param type the type
     */
    private ExpandMethod getExpandMethod(Context ctx, String type)
    {
        Object result = null;

        // Each lookup step (dictionary type, entity mapping, method instance) throws a
        // RuntimeException naming what is missing instead of returning null.
        IVPLMCoreDictionaryType dictionaryType = PLMDicoServices.PLMType2dicoType(ctx, type);
        if (null == dictionaryType) {
            throw new RuntimeException("no IVPLMCoreDictionaryType defined for " + type);
        }
        Mapping_VPLM_ENTITY mapping_mas =  (Mapping_VPLM_ENTITY)Initializer.getMappingManager().getEntityMapping(ctx, dictionaryType);
        if(null == mapping_mas){
            throw new RuntimeException("no Mapping_VPLM_ENTITY defined for "+dictionaryType.getName(ctx));
        }
        // The instance is requested by the simple class name "ExpandMethod"; a result of another
        // class would fail at this cast with a ClassCastException.
        result = (ExpandMethod) mapping_mas.makeInstance(ctx, ExpandMethod.class.getSimpleName());

        if( result == null ) {
            throw new RuntimeException("no ExpandMethod defined for " + type);
        }

        return (ExpandMethod)result;
    }

    /**
     * Expand with filters.
     *
     * @param context the user context
     * @param output the output stream data
     * @param roots the roots of the expand
     * @param rolevel the iteration number
     * @param attrMap the attribute map
     * @param selectList The select list.
     * @param filterHolder filter for attributes, dates and configuration
     */
    public void expand(
        Context context,
        OutputStream output,
        /* */
        ArrayList plmid,
        ArrayList relid,
        ArrayList roots,
        /* */
        int filterMode,
        int rolevel,
        Map attrMap,
        ArrayList selectList,
        FilterHolder filterHolder)
        throws MatrixException, IOException
    {
        // all roots must share the same kind of expand method
        boolean first = true;
        // Stays null when roots is empty, which leads to the RuntimeException at the end.
        ExpandMethod expandMethod = null;

        Iterator i = roots.iterator();
        while (i.hasNext()) {
            Object o = i.next();
            if (first) {
                // PLMID roots use the method defined by the mapping, List roots use
                // VPLMExpandMethod, and any other element counts as a parser output error.
                if (o instanceof PLMID) {
                    final String rootType = ((PLMID) o).getTypeName();
                    expandMethod = getExpandMethod(context, rootType);

                } else if (o instanceof List) {
                    // KO
                    expandMethod = new VPLMExpandMethod(context);

                } else {
                    // unexpected root element
                    throw new RuntimeException("unexpected parser output for EXPAND operation");
                }
                first = false;

            } else {

                if (o instanceof PLMID) {
                    final String rootType = ((PLMID) o).getTypeName();
                    // A method is built for each later PLMID root only to compare classes; its
                    // class must be the same as, or a superclass of, the first root's method
                    // class.
                    Class expandClass_c = getExpandMethod(context, rootType).getClass();
                    if (!expandClass_c.isInstance(expandMethod)) {
                        throw new RuntimeException("cannot mix VPLM & P&O types in multi-root expand");
                    }

                } else if (o instanceof List) {
                    // A List root is accepted only after a VPLMExpandMethod was chosen; for
                    // example, a PLMID root whose mapping yields another method, followed by a
                    // List root, throws.
                    if (!(expandMethod instanceof VPLMExpandMethod)) {
                        throw new RuntimeException("cannot mix VPLM & P&O types in multi-root expand");
                    }

                } else {
                    // unexpected root element
                    throw new RuntimeException("unexpected parser output for EXPAND operation");
                }
            }
        }

        if (null != expandMethod) {

            PLMDataSetWriter plmwriter = null;
            try
            {
                // A route set writer is used directly; any other stream is wrapped together with
                // the method's PLMID and CE stamp writers.
                if (output instanceof PLMRouteSetWriter) {
                    plmwriter = (PLMRouteSetWriter)output;

                } else {
                    plmwriter = new PLMDataSetExpandWriter(
                        context,
                        expandMethod.getPLMIDWriter(),
                        expandMethod.getCEStampWriter(),
                        output);
                }

                // A negative rolevel leaves the iteration number at the ExpandMethod default of
                // -1.
                if (0 <= rolevel) {
                    expandMethod.setIterationNumber(rolevel);
                }

                // Calls the FilterHolder overload, which takes the filter mode from the holder and
                // unpacks the attribute, configuration and volume filters.
                expandMethod.doExpand(
                    context,
                    plmwriter,
                    plmid,
                    relid,
                    roots,
                    filterMode,
                    attrMap,
                    filterHolder,
                    new StringList(selectList));

            } finally {
                // Closes the writer even when doExpand throws; a PLMRouteSetWriter passed in as
                // output is closed here too.
                if (null != plmwriter) {
                    plmwriter.close();
                }
            }

        } else {
            throw new RuntimeException("no ExpandMethod was found for EXPAND operation");
        }
    }
}
