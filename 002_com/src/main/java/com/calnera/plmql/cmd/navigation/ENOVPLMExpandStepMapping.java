/*
 * Maps a navigation step to the driven-expand relation to follow. The step is given as a direction
 * label plus a source type name and a target type name. GetExpandStepAttr first turns each type
 * name into a core-type key: "Class" or "RelationClass" for unicorn classes, otherwise the core
 * type that the dictionary from Initializer reports. It then scans the static MyDictionary table
 * for the first row whose direction, source key and target key all match. The table is built once
 * when the class loads and is only read afterwards, so calls share no changing state; a triple
 * with no row ends in a RuntimeException.
 */
package com.calnera.plmql.cmd.navigation;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandStepRelation;
import com.calnera.vplm.ENOVPLMModel.PLMDrivenExpandDictionary;
import com.calnera.vplm.Initializer;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds static members only. The private constructor together with abstract stops it from being
 * instantiated, so callers use GetExpandStepAttr directly.
 */
public abstract class ENOVPLMExpandStepMapping {
    private ENOVPLMExpandStepMapping() {}

    
    private static final XLogger _logger = XLoggerFactory.getXLogger(ENOVPLMExpandStepMapping.class);


    
    /**
     * One immutable table row: a direction label and two core-type keys that together form the
     * lookup key, plus the relation returned when all three match. Every field is final and set
     * once in the constructor.
     */
    private static final class DictionaryEntry {
        /**
         * One of the four labels used in the table: "IsInstanceOf", "IsOwnedBy", "PointsTo" or
         * "PointedBy". It is compared case-sensitively with equals, so any other spelling finds no
         * row.
         */
        public final String _Direction;
        /**
         * Core-type key of the node the step starts from. It is either a core type name such as
         * "PLMCoreReference", or "Class" or "RelationClass" for unicorn classes, which are exactly
         * the strings GetExpandStepAttr produces.
         */
        public final String _SourceTypeCore;
        /**
         * Core-type key of the node the step leads to, in the same form as the source key.
         */
        public final String _TargetTypeCore;
        /**
         * Relation returned for this row. Several rows can share one value: the three IsInstanceOf
         * rows from RelationClass all yield RelationClass.rTo, whatever the target.
         */
        public final ENOVDrivenExpandStepRelation _DrivenExpandAttr;
        
        public  DictionaryEntry(String direction, String sourceTypeCore, String targetTypeCore, ENOVDrivenExpandStepRelation drivenExpandAttr){
            this._Direction = direction;
            this._SourceTypeCore = sourceTypeCore;
            this._TargetTypeCore = targetTypeCore;
            this._DrivenExpandAttr = drivenExpandAttr;
        }
    }
    
    /**
     * Lookup table, scanned front to back. Rows are grouped by direction. IsInstanceOf and
     * IsOwnedBy pair references, instances, connections, ports and relation classes with their
     * type, owner or child relations. Each PointsTo group gives one source eight possible targets,
     * and all eight map to that source's rPointedEntities. Each PointedBy group fixes the target
     * kind and picks a pointing relation for it per source. No (direction, source, target) triple
     * occurs twice, so row order does not change results now; a duplicate added later would be
     * shadowed by the earlier row. A triple absent here, such as PointsTo from PLMCoreReference,
     * makes the lookup throw.
     */
    private static final DictionaryEntry[] MyDictionary = { 
        new DictionaryEntry("IsInstanceOf",     "PLMCoreReference",     "PLMCoreInstance",     PLMDrivenExpandDictionary.CoreReference.rParentInstances),
        new DictionaryEntry("IsInstanceOf",     "PLMCoreInstance",      "PLMCoreReference",    PLMDrivenExpandDictionary.CoreInstance.rInstanceOf),
        new DictionaryEntry("IsInstanceOf",     "PLMCoreRepReference",  "PLMCoreRepInstance",  PLMDrivenExpandDictionary.CoreRepReference.rParentInstances),
        new DictionaryEntry("IsInstanceOf",     "PLMCoreRepInstance",   "PLMCoreRepReference", PLMDrivenExpandDictionary.CoreRepInstance.rInstanceOf),
        new DictionaryEntry("IsInstanceOf",     "RelationClass",        "Class",               PLMDrivenExpandDictionary.RelationClass.rTo),
        new DictionaryEntry("IsInstanceOf",     "RelationClass",        "RelationClass",       PLMDrivenExpandDictionary.RelationClass.rTo),
        new DictionaryEntry("IsInstanceOf",     "RelationClass",        "PLMCoreReference",    PLMDrivenExpandDictionary.RelationClass.rTo),
        
        new DictionaryEntry("IsOwnedBy",        "PLMCoreReference",     "PLMCoreInstance",     PLMDrivenExpandDictionary.CoreReference.rChildrenInstances),
        new DictionaryEntry("IsOwnedBy",        "PLMCoreInstance",      "PLMCoreReference",    PLMDrivenExpandDictionary.CoreInstance.rOwner),
        new DictionaryEntry("IsOwnedBy",        "PLMCoreRepReference",  "PLMCoreRepInstance",  PLMDrivenExpandDictionary.CoreRepReference.rChildrenInstances),
        new DictionaryEntry("IsOwnedBy",        "PLMCoreRepInstance",   "PLMCoreRepReference", PLMDrivenExpandDictionary.CoreRepInstance.rOwner),
        new DictionaryEntry("IsOwnedBy",        "PLMCoreRepInstance",   "PLMCoreReference",    PLMDrivenExpandDictionary.CoreRepInstance.rOwner),
        new DictionaryEntry("IsOwnedBy",        "PLMCoreReference",     "PLMCoreRepInstance",  PLMDrivenExpandDictionary.CoreReference.rChildrenInstances),
        new DictionaryEntry("IsOwnedBy",        "RelationClass",        "Class",               PLMDrivenExpandDictionary.RelationClass.rFrom),
        new DictionaryEntry("IsOwnedBy",        "RelationClass",        "RelationClass",       PLMDrivenExpandDictionary.RelationClass.rFrom),
        new DictionaryEntry("IsOwnedBy",        "RelationClass",        "PLMCoreInstance",     PLMDrivenExpandDictionary.RelationClass.rFrom),
        new DictionaryEntry("IsOwnedBy",        "PLMCoreReference",     "PLMConnection",       PLMDrivenExpandDictionary.CoreReference.rConnections),
        new DictionaryEntry("IsOwnedBy",        "PLMCoreReference",     "PLMPort",             PLMDrivenExpandDictionary.CoreReference.rPorts),

        new DictionaryEntry("IsOwnedBy",        "PLMConnection",        "PLMCoreReference",    PLMDrivenExpandDictionary.Connection.rOwner),
        new DictionaryEntry("IsOwnedBy",        "PLMPort",              "PLMCoreReference",    PLMDrivenExpandDictionary.Port.rOwner),
        
        new DictionaryEntry("PointsTo",         "PLMCoreRepReference",  "PLMCoreRepReference", PLMDrivenExpandDictionary.CoreRepReference.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepReference",  "PLMCoreRepInstance",  PLMDrivenExpandDictionary.CoreRepReference.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepReference",  "PLMCoreReference",    PLMDrivenExpandDictionary.CoreRepReference.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepReference",  "PLMCoreInstance",     PLMDrivenExpandDictionary.CoreRepReference.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepReference",  "PLMConnection",       PLMDrivenExpandDictionary.CoreRepReference.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepReference",  "PLMPort",             PLMDrivenExpandDictionary.CoreRepReference.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepReference",  "Class",               PLMDrivenExpandDictionary.CoreRepReference.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepReference",  "RelationClass",       PLMDrivenExpandDictionary.CoreRepReference.rPointedEntities),
        
        new DictionaryEntry("PointsTo",         "PLMConnection",        "PLMCoreRepReference", PLMDrivenExpandDictionary.Connection.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMConnection",        "PLMCoreRepInstance",  PLMDrivenExpandDictionary.Connection.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMConnection",        "PLMCoreReference",    PLMDrivenExpandDictionary.Connection.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMConnection",        "PLMCoreInstance",     PLMDrivenExpandDictionary.Connection.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMConnection",        "PLMConnection",       PLMDrivenExpandDictionary.Connection.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMConnection",        "PLMPort",             PLMDrivenExpandDictionary.Connection.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMConnection",        "Class",               PLMDrivenExpandDictionary.Connection.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMConnection",        "RelationClass",       PLMDrivenExpandDictionary.Connection.rPointedEntities),

        new DictionaryEntry("PointsTo",         "PLMPort",              "PLMCoreRepReference", PLMDrivenExpandDictionary.Port.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMPort",              "PLMCoreRepInstance",  PLMDrivenExpandDictionary.Port.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMPort",              "PLMCoreReference",    PLMDrivenExpandDictionary.Port.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMPort",              "PLMCoreInstance",     PLMDrivenExpandDictionary.Port.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMPort",              "PLMConnection",       PLMDrivenExpandDictionary.Port.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMPort",              "PLMPort",             PLMDrivenExpandDictionary.Port.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMPort",              "Class",               PLMDrivenExpandDictionary.Port.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMPort",              "RelationClass",       PLMDrivenExpandDictionary.Port.rPointedEntities),

        new DictionaryEntry("PointsTo",         "PLMCoreInstance",      "PLMCoreRepReference", PLMDrivenExpandDictionary.CoreInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreInstance",      "PLMCoreRepInstance",  PLMDrivenExpandDictionary.CoreInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreInstance",      "PLMCoreReference",    PLMDrivenExpandDictionary.CoreInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreInstance",      "PLMCoreInstance",     PLMDrivenExpandDictionary.CoreInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreInstance",      "PLMConnection",       PLMDrivenExpandDictionary.CoreInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreInstance",      "PLMPort",             PLMDrivenExpandDictionary.CoreInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreInstance",      "Class",               PLMDrivenExpandDictionary.CoreInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreInstance",      "RelationClass",       PLMDrivenExpandDictionary.CoreInstance.rPointedEntities),
        
        new DictionaryEntry("PointsTo",         "PLMCoreRepInstance",   "PLMCoreRepReference", PLMDrivenExpandDictionary.CoreRepInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepInstance",   "PLMCoreRepInstance",  PLMDrivenExpandDictionary.CoreRepInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepInstance",   "PLMCoreReference",    PLMDrivenExpandDictionary.CoreRepInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepInstance",   "PLMCoreInstance",     PLMDrivenExpandDictionary.CoreRepInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepInstance",   "PLMConnection",       PLMDrivenExpandDictionary.CoreRepInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepInstance",   "PLMPort",             PLMDrivenExpandDictionary.CoreRepInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepInstance",   "Class",               PLMDrivenExpandDictionary.CoreRepInstance.rPointedEntities),
        new DictionaryEntry("PointsTo",         "PLMCoreRepInstance",   "RelationClass",       PLMDrivenExpandDictionary.CoreRepInstance.rPointedEntities),
        
        new DictionaryEntry("PointedBy",        "PLMCoreRepReference",  "PLMCoreRepReference", PLMDrivenExpandDictionary.CoreRepReference.rPointingRepresentations),
        new DictionaryEntry("PointedBy",        "PLMCoreRepInstance",   "PLMCoreRepReference", PLMDrivenExpandDictionary.CoreInstance.rPointingRepresentations),
        new DictionaryEntry("PointedBy",        "PLMCoreReference",     "PLMCoreRepReference", PLMDrivenExpandDictionary.CoreReference.rPointingRepresentations),
        new DictionaryEntry("PointedBy",        "PLMCoreInstance",      "PLMCoreRepReference", PLMDrivenExpandDictionary.CoreInstance.rPointingRepresentations),
        new DictionaryEntry("PointedBy",        "PLMConnection",        "PLMCoreRepReference", PLMDrivenExpandDictionary.Connection.rPointingRepresentations),
        new DictionaryEntry("PointedBy",        "PLMPort",              "PLMCoreRepReference", PLMDrivenExpandDictionary.Port.rPointingRepresentations),
        new DictionaryEntry("PointedBy",        "Class",                "PLMCoreRepReference", PLMDrivenExpandDictionary.Class.rPointingRepresentations),
        new DictionaryEntry("PointedBy",        "RelationClass",        "PLMCoreRepReference", PLMDrivenExpandDictionary.RelationClass.rPointingRepresentations),
        
        new DictionaryEntry("PointedBy",        "PLMCoreRepReference",  "PLMConnection", PLMDrivenExpandDictionary.CoreRepReference.rPointingConnections),
        new DictionaryEntry("PointedBy",        "PLMCoreRepInstance",   "PLMConnection", PLMDrivenExpandDictionary.CoreInstance.rPointingConnections),
        new DictionaryEntry("PointedBy",        "PLMCoreReference",     "PLMConnection", PLMDrivenExpandDictionary.CoreReference.rPointingConnections),
        new DictionaryEntry("PointedBy",        "PLMCoreInstance",      "PLMConnection", PLMDrivenExpandDictionary.CoreInstance.rPointingConnections),
        new DictionaryEntry("PointedBy",        "PLMConnection",        "PLMConnection", PLMDrivenExpandDictionary.Connection.rPointingConnections),
        new DictionaryEntry("PointedBy",        "PLMPort",              "PLMConnection", PLMDrivenExpandDictionary.Port.rPointingConnections),
        new DictionaryEntry("PointedBy",        "Class",                "PLMConnection", PLMDrivenExpandDictionary.Class.rPointingConnections),
        new DictionaryEntry("PointedBy",        "RelationClass",        "PLMConnection", PLMDrivenExpandDictionary.RelationClass.rPointingConnections),

        new DictionaryEntry("PointedBy",        "PLMCoreRepReference",  "PLMPort", PLMDrivenExpandDictionary.CoreRepReference.rPointingPorts),
        new DictionaryEntry("PointedBy",        "PLMCoreRepInstance",   "PLMPort", PLMDrivenExpandDictionary.CoreInstance.rPointingPorts),
        new DictionaryEntry("PointedBy",        "PLMCoreReference",     "PLMPort", PLMDrivenExpandDictionary.CoreReference.rPointingPorts),
        new DictionaryEntry("PointedBy",        "PLMCoreInstance",      "PLMPort", PLMDrivenExpandDictionary.CoreInstance.rPointingPorts),
        new DictionaryEntry("PointedBy",        "PLMConnection",        "PLMPort", PLMDrivenExpandDictionary.Connection.rPointingPorts),
        new DictionaryEntry("PointedBy",        "PLMPort",              "PLMPort", PLMDrivenExpandDictionary.Port.rPointingPorts),
        new DictionaryEntry("PointedBy",        "Class",                "PLMPort", PLMDrivenExpandDictionary.Class.rPointingPorts),
        new DictionaryEntry("PointedBy",        "RelationClass",        "PLMPort", PLMDrivenExpandDictionary.RelationClass.rPointingPorts),

        new DictionaryEntry("PointedBy",        "PLMCoreRepReference",  "PLMCoreInstance", PLMDrivenExpandDictionary.CoreRepReference.rPointingInstances),
        new DictionaryEntry("PointedBy",        "PLMCoreRepInstance",   "PLMCoreInstance", PLMDrivenExpandDictionary.CoreInstance.rPointingInstances),
        new DictionaryEntry("PointedBy",        "PLMCoreReference",     "PLMCoreInstance", PLMDrivenExpandDictionary.CoreReference.rPointingInstances),
        new DictionaryEntry("PointedBy",        "PLMCoreInstance",      "PLMCoreInstance", PLMDrivenExpandDictionary.CoreInstance.rPointingInstances),
        new DictionaryEntry("PointedBy",        "PLMConnection",        "PLMCoreInstance", PLMDrivenExpandDictionary.Connection.rPointingInstances),
        new DictionaryEntry("PointedBy",        "PLMPort",              "PLMCoreInstance", PLMDrivenExpandDictionary.Port.rPointingInstances),
        new DictionaryEntry("PointedBy",        "Class",                "PLMCoreInstance", PLMDrivenExpandDictionary.Class.rPointingInstances),
        new DictionaryEntry("PointedBy",        "RelationClass",        "PLMCoreInstance", PLMDrivenExpandDictionary.RelationClass.rPointingInstances),

        new DictionaryEntry("PointedBy",        "PLMCoreRepReference",  "PLMCoreRepInstance", PLMDrivenExpandDictionary.CoreRepReference.rPointingRepInstances),
        new DictionaryEntry("PointedBy",        "PLMCoreRepInstance",   "PLMCoreRepInstance", PLMDrivenExpandDictionary.CoreInstance.rPointingRepInstances),
        new DictionaryEntry("PointedBy",        "PLMCoreReference",     "PLMCoreRepInstance", PLMDrivenExpandDictionary.CoreReference.rPointingRepInstances),
        new DictionaryEntry("PointedBy",        "PLMCoreInstance",      "PLMCoreRepInstance", PLMDrivenExpandDictionary.CoreInstance.rPointingRepInstances),
        new DictionaryEntry("PointedBy",        "PLMConnection",        "PLMCoreRepInstance", PLMDrivenExpandDictionary.Connection.rPointingRepInstances),
        new DictionaryEntry("PointedBy",        "PLMPort",              "PLMCoreRepInstance", PLMDrivenExpandDictionary.Port.rPointingRepInstances),
        new DictionaryEntry("PointedBy",        "Class",                "PLMCoreRepInstance", PLMDrivenExpandDictionary.Class.rPointingRepInstances),
        new DictionaryEntry("PointedBy",        "RelationClass",        "PLMCoreRepInstance", PLMDrivenExpandDictionary.RelationClass.rPointingRepInstances),
    };
    

    /**
     * Resolves both type names to core-type keys, then returns the relation of the first matching
     * row. Example: direction "IsOwnedBy", a source whose core type is "PLMCoreReference" and a
     * target whose core type is "PLMPort" resolve to CoreReference.rPorts. A MatrixException from
     * the dictionary or unicorn checks propagates. A triple with no row throws RuntimeException
     * rather than returning null.
     */
    public static final ENOVDrivenExpandStepRelation GetExpandStepAttr(Context context, String direction, String sourceType, String targetType) throws MatrixException {
        // The dictionary is needed only for plain type names; the two unicorn branches below never
        // touch it.
        final IVPLMCoreDictionary dic = Initializer.getDictionary();
        
        // Precondition: Initializer must already hold a dictionary before the first call.
        // Otherwise the plain-type branches would fail when they dereference dic.
        Sys.Assert(null != dic);
        
        
        // These are the keys compared against the table. As finals, each is assigned exactly once,
        // so every branch below must set one.
        final String sourceTypeCore;
        final String targetTypeCore;
        // Unicorn class is tested before unicorn relation class, so a name for which both checks
        // hold maps to "Class". Both checks get the full name as passed, before any splitting.
        if (IPLMDicoServices.isUnicornClass(context,sourceType)) { // is unicorn class
            sourceTypeCore = "Class";
        } else if (IPLMDicoServices.isUnicornRelationClass(context,sourceType)) { // is unicorn relation class
            sourceTypeCore = "RelationClass";
        } else { // is type
            // Plain type names are split on "/": the first segment picks the modeler and the last
            // picks the type. For a name that splits into ["M", "T"], modeler "M" is asked for
            // type "T", and that type's core type becomes the key.
            String[] tab = StringUtils.split(sourceType, "/");
            final String sourceTypeName = tab[tab.length - 1];
            // Chained lookup: modeler, then type, then core type, each needing the context. A
            // MatrixException raised anywhere in this chain reaches the caller, and no table scan
            // happens.
            sourceTypeCore = dic.getModeler(context,tab[0]).getType(context,sourceTypeName).getCoreType(context);
        }
        
        
        // Same three-way resolution as for the source, applied to the target name; the source has
        // already been resolved, so a failure here still aborts the call.
        if (IPLMDicoServices.isUnicornClass(context,targetType)) { // is unicorn class
            targetTypeCore = "Class";
        } else if (IPLMDicoServices.isUnicornRelationClass(context,targetType)) { // is unicorn relation class
            targetTypeCore = "RelationClass";
        } else { // is type
            String[] tab = StringUtils.split(targetType, "/");
            final String targetTypeName = tab[tab.length - 1];
            targetTypeCore = dic.getModeler(context,tab[0]).getType(context,targetTypeName).getCoreType(context);
        }
    
    
        // Linear scan where the first row that matches direction, source key and target key wins.
        // The nested checks test the direction first, so rows of another direction are skipped
        // after one comparison. direction must be non-null because equals is called on it, and so
        // must both keys.
        for (int i = 0; i < MyDictionary.length; ++i) {
            if (direction.equals(MyDictionary[i]._Direction)) {
                if (sourceTypeCore.equals(MyDictionary[i]._SourceTypeCore)) {
                    if (true == targetTypeCore.equals(MyDictionary[i]._TargetTypeCore)) {
                        // match found
                        return MyDictionary[i]._DrivenExpandAttr;
                    }
                }
            }
        }
        
        // Reached when no row matches, including any direction outside the four table labels. It
        // is unchecked, so it is not in the throws clause and callers must not expect a null
        // result instead.
        throw new RuntimeException("unknown expand mapping");
    }
    
    
}
