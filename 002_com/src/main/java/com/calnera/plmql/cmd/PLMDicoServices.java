/*
 * Translates type names between the PLM Core dictionary and the MatrixOne schema, in both
 * directions. Dictionary names are written as "modeler/name", and the modeler part is stripped
 * before any dictionary look-up. MatrixOne business types, relationship types and interfaces are
 * resolved to dictionary types or extensions through the shared MappingManager from Initializer.
 * Dictionary types go back to MatrixOne names through a MappingVisitor that picks the right getter
 * for each mapping kind. The list conversions keep a null in place of each entry they cannot
 * resolve, so results stay aligned with their inputs.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.MappingVisitor;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_EXTENSION;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_RELATIONSHIP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * class to handle PLM Dictionary requests.
 */
public class PLMDicoServices {
    private static final XLogger _logger = XLoggerFactory.getXLogger(PLMDicoServices.class);

    /**
     * @param terminologieBasedTypeName
     * @return type name stripped of its first part, ex 'EnoviaMM' for 'ENOVIADS/EnoviaMM';
     *         the name itself when it contains no slash
     */
    public static String extractPLMCoreTypeName(String terminologieBasedTypeName) {
        // Stays null when the input is null, so a null name passes through unchanged.
        String plmCoreTypeName = null;

        if (null != terminologieBasedTypeName) {
            // Only the first slash counts, so "A/B/C" yields "B/C".
            int IdxSlash = terminologieBasedTypeName.indexOf('/');
            if (-1 != IdxSlash) {
                plmCoreTypeName = terminologieBasedTypeName.substring(IdxSlash + 1);
            } else {
                plmCoreTypeName = terminologieBasedTypeName;
            }
        }

        return plmCoreTypeName;
    }

    /**
     * check whether a typename is a kind of a list of ancestors type
     *
     * @param context       matrix context
     * @param plmTypeName   PLM Core type name we want to check
     * @param ancestorTypes collection of Strings containing ancestor type names that are checked for.
     * @return true if plmTypeName is a kind of one of ancestors types.
     */
    public static final boolean isAKindOf(Context context, String plmTypeName, Collection ancestorTypes) {
        boolean isAKindOf = false;

        // Only the bare name after the first slash is looked up, so "X/Part" and "Part" resolve to
        // the same dictionary type.
        IVPLMCoreDictionaryType typeToTest = PLMType2dicoType(context, plmTypeName);

        // The raw collection is assumed to hold only Strings; an empty collection gives false.
        for (String ancestorType : (Collection<String>) ancestorTypes) {
            // Each ancestor name is looked up in the dictionary anew on every pass of the loop.
            if (typeToTest.isKindOf(context, PLMType2dicoType(context, ancestorType))) {
                isAKindOf = true;
                break; // no need to continue, one of the toCompare type is the good one
            }
        }
        return isAKindOf;
    }

    public static final boolean isAKindOf(Context context, String plmTypeName, String ancestorType) {
        // Wraps the single ancestor in a one-element list so the collection overload does the
        // work.
        ArrayList list = new ArrayList(1);
        list.add(ancestorType);
        return isAKindOf(context, plmTypeName, list);
    }

    public static final String M1PointedObject2PLMType(Context context, Object busOrRel, String plmId) {
        MappingManager mppMngr = Initializer.getMappingManager();
        Initializer.getDictionary();
        Mapping mapping = null;
        IVPLMCoreDictionaryType dicoShoedType = null;
        BusinessType busType = null;
        // The select value read under plmId is used as a business type name, whether it comes from
        // a relationship or from a business object.
        if (busOrRel instanceof RelationshipWithSelect) {
            busType = new BusinessType(MatrixPLMQL.getSelectData(plmId, (RelationshipWithSelect) busOrRel), null);
        } else {
            busType = new BusinessType(MatrixPLMQL.getSelectData(plmId, (BusinessObjectWithSelect) busOrRel), null);
        }

        // A missing mapping casts to null without error and is handled just below.
        mapping = (Mapping_VPLM_ENTITY) mppMngr.getEntityMapping(context, busType);
        if (mapping == null) {
            // Unlike M1Type2PLMType, an unresolved object gives an empty string here, not null.
            return "";
        } else {
            dicoShoedType = (IVPLMCoreDictionaryType) ((Mapping_VPLM_ENTITY) mapping).getVplmObject(context);
            if (dicoShoedType == null) {
                return "";
            } else {
                // Builds "modeler/name", for example "ENOVIADS/EnoviaMM".
                return dicoShoedType.getModeler(context).getName(context) + "/" + dicoShoedType.getName(context);
            }
        }
    }

    public static final String M1Type2PLMType(String m1Type) {
        // Uses a null context.
        return M1Type2PLMType(null, m1Type);
    }

    public static final String M1Type2PLMType(Context context, String m1Type) {
        // The mapping comes from a business type of that name, or else from a relationship type of
        // that name.
        Mapping_VPLM_ENTITY mapping = m1Type2EntityMapping(context, m1Type);

        if (mapping != null) {
            switch (mapping.getPattern(context)) {
                case 1: // extension pattern
                    // Pattern 1 mappings carry an extension type rather than a dictionary type, so
                    // they are read through the extension getter.
                    IVPLMCoreDictionaryExtensionType extensionType = ((Mapping_VPLM_EXTENSION) mapping).getVplmExtension(context);
                    return extensionType.getModeler(context).getName(context) + "/" + extensionType.getName(context);
                default:
                    IVPLMCoreDictionaryType type = (IVPLMCoreDictionaryType) mapping.getVplmObject(context);
                    return type.getModeler(context).getName(context) + "/" + type.getName(context);

            }
        }
        // Returned when the name is neither a mapped business type nor a mapped relationship type.
        return null;
    }

    public static final IVPLMCoreDictionaryType M1Type2dicoType(Context context, String m1Type) {
        Mapping_VPLM_ENTITY mapping = m1Type2EntityMapping(context, m1Type);

        if (mapping != null) {
            // The VPLM object is cast to a dictionary type whatever the mapping pattern, including
            // pattern 1.
            return (IVPLMCoreDictionaryType) mapping.getVplmObject(context);
        }
        return null;
    }

    private static final Mapping_VPLM_ENTITY m1Type2EntityMapping(Context context, String m1Type) {
        Initializer.getDictionary();
        Mapping mapping = null;
        final MappingManager mppMngr = Initializer.getMappingManager();

        // The business type is tried first, so a name that is both a business type and a
        // relationship type resolves to the business type mapping.
        mapping = mppMngr.getEntityMapping(context, new BusinessType(m1Type, null));
        if (mapping == null) {
            mapping = mppMngr.getEntityMapping(context, new RelationshipType(m1Type));
        }

        if (mapping != null) {
            return (Mapping_VPLM_ENTITY) mapping;
        }
        return null;
    }

    public static final IVPLMCoreDictionaryType PLMType2dicoType(Context context, String PLMCoreTypeName) {
        IVPLMCoreDictionary itfDico = Initializer.getDictionary();
        // The modeler prefix is dropped before the look-up, so only the bare type name is matched.
        return itfDico.getType(context, extractPLMCoreTypeName(PLMCoreTypeName));
    }

    /**
     * Same look-up without a context, for the callers that have none (the dictionary answers them
     * from the store it last saw).
     */
    public static final IVPLMCoreDictionaryType PLMType2dicoType(String PLMCoreTypeName) {
        return PLMType2dicoType(null, PLMCoreTypeName);
    }

    public static final String dicoType2PLMType(Context context, IVPLMCoreDictionaryType PLMCoreType) {
        // Produces the same "modeler/name" form that PLMType2dicoType accepts.
        return PLMCoreType.getModeler(context).getName(context) + "/" + PLMCoreType.getName(context);
    }

    public static final IVPLMCoreDictionaryExtensionType PLMType2dicoExtensionType(Context context,
                                                                                   String PLMCoreTypeName) {
        IVPLMCoreDictionary dico = Initializer.getDictionary();
        // Extension types are looked up by bare name, like ordinary types.
        return dico.getExtensionType(context, extractPLMCoreTypeName(PLMCoreTypeName));
    }

    public static final String PLMType2M1Type(Context context, String PLMCoreTypeName)
            throws MatrixException {
        IVPLMCoreDictionaryType dicoType = PLMType2dicoType(context, PLMCoreTypeName);
        if (null == dicoType) {
            _logger.error("PLMDicoServices.PLMType2M1Type plmtype <{}> not found in dictionary.", PLMCoreTypeName);
            // Returns null, after logging, when the type is not in the dictionary.
            return null;
        }
        Mapping dicoMpng = Initializer.getMappingManager().getEntityMapping(context,
                dicoType); // get the PLMCore M1 Mapping
        if (null == dicoMpng) {
            // Logging only: a null mapping still goes to extractNameFromMapping, which turns the
            // resulting NullPointerException into a MatrixException.
            _logger.error("PLMDicoServices.PLMType2M1Type entity mapping null for PLMType <{}>.", PLMCoreTypeName);
        }
        return extractNameFromMapping(context, dicoMpng);
    }

    public static String extractNameFromMapping(final Context context,
                                                Mapping mapping) throws MatrixException {
        // A one-element array lets the anonymous visitor hand its result back, since it cannot
        // assign a local variable.
        final String name[] = new String[1];

        try {
            mapping.accept(new MappingVisitor() {
                public void visit_Mapping_VPLM_CLASS(Mapping_VPLM_CLASS classMapping) {
                    // Class mappings give the name of their MatrixOne business type.
                    name[0] = ((Mapping_VPLM_CLASS) mapping).getM1Type(context).getName();
                }

                public void visit_Mapping_VPLM_RELATIONSHIP(Mapping_VPLM_RELATIONSHIP relationshipMapping) {
                    // Both relationship mapping kinds give the name of their MatrixOne
                    // relationship.
                    name[0] = ((Mapping_VPLM_RELATIONSHIP) mapping).getM1Relationship(context).getName();
                }

                public void visit_Mapping_VPLM_REL(Mapping_VPLM_REL relMapping) {
                    name[0] = ((Mapping_VPLM_REL) mapping).getM1Relationship(context).getName();
                }

                public void visit_Mapping(Mapping otherMapping) {
                    // The visitor method for the generic Mapping type throws, so a mapping handled
                    // through it cannot be turned into a MatrixOne name.
                    throw new RuntimeException("query unsupported on types not mapped to MatrixOne BusinessObjects!");
                }
            });
        } catch (NullPointerException npe) {
            // Raised when the mapping is null or a getter along the chain returns null; the
            // message shows the mapping, which is "null" in the first case.
            throw new MatrixException("Type unknown: " + mapping);
        }

        // Stays null if the visitor reached no method that sets it.
        return name[0];
    }

    public static List<String> PLMExt2M1Itf(Context ctx, List plmExtList) {
        int nbExt = plmExtList.size();
        // The result has the same size and order as the input, with null for each extension that
        // cannot be resolved.
        List m1ItfList = new ArrayList(nbExt);

        if (nbExt > 0) {
            IVPLMCoreDictionary dicoServices = Initializer.getDictionary();
            MappingManager dicoMappServices = Initializer.getMappingManager();

            for (int i = 0; i < nbExt; i++) {
                String currentExt = (String) plmExtList.get(i);

                // Each entry is a "modeler/name" string, reduced to its bare name for the look-up.
                IVPLMCoreDictionaryExtensionType ext = dicoServices
                        .getExtensionType(ctx, PLMDicoServices
                                .extractPLMCoreTypeName(currentExt));
                if (null != ext) {
                    Mapping mapping = dicoMappServices.getEntityMapping(ctx,
                            ext);

                    final String[] name = new String[1];
                    mapping.accept(new MappingVisitor() {
                        public void visit_Mapping_VPLM_CLASS(
                                Mapping_VPLM_CLASS classMapping) {
                            // Besides interfaces, class and rel mappings are accepted here, giving
                            // a business type or relationship name.
                            name[0] = ((Mapping_VPLM_CLASS) mapping).getM1Type(
                                    ctx).getName();
                        }

                        public void visit_Mapping_VPLM_EXTENSION(Mapping_VPLM_EXTENSION extensionMapping) {
                            // Extension mappings give the name of their MatrixOne interface.
                            name[0] = ((Mapping_VPLM_EXTENSION) mapping).getM1Interface(ctx).getName();
                        }

                        public void visit_Mapping_VPLM_REL(
                                Mapping_VPLM_REL relMapping) {
                            name[0] = ((Mapping_VPLM_REL) mapping)
                                    .getM1Relationship(ctx).getName();
                        }
                    });
                    // Added even when no visitor method set the name, which keeps positions
                    // aligned with the input.
                    m1ItfList.add(name[0]);

                } else {
                    _logger
                            .warn(
                                    "PLMDicoServices.PLMExt2M1Itf extension <{}> not found in dictionary.",
                                    currentExt);
                    // Keeps the unresolved entry's position in the list.
                    m1ItfList.add(null);
                }

            }
        }

        return m1ItfList;
    }

    public static List<String> M1Itf2PLMExt(Context ctx, List itfInDB) {
        // The dictionary extensions, in input order, with null for each unmapped interface.
        List exts = M1Itf2PLMExtDico(ctx, itfInDB);
        int nbExt = exts.size();
        List extInDB = new ArrayList(nbExt);
        for (int i = 0; i < nbExt; i++) {
            IVPLMCoreDictionaryExtensionType ext = (IVPLMCoreDictionaryExtensionType) exts.get(i);
            // Each extension becomes "modeler/name", and nulls stay null.
            extInDB.add(ext != null ? ext.getModeler(ctx).getName(ctx) + "/"
                    + ext.getName(ctx) : null);
        }
        return extInDB;
    }

    public static List M1Itf2PLMExtDico(Context ctx, List itfInDB) {

        Initializer.getDictionary();
        MappingManager dicoMppSrvs = Initializer.getMappingManager();

        // With no interfaces the loop is skipped and an empty list is returned.
        int nbItf = itfInDB.size();

        List extInDB = new ArrayList(nbItf);

        if (nbItf > 0) {

            for (int i = 0; i < nbItf; i++) {
                String currentItf = (String) itfInDB.get(i);
                // Empty interface names are skipped without adding anything, so the result can be
                // shorter than the input.
                if (!("".equalsIgnoreCase(currentItf))) {
                    Mapping Mpng = dicoMppSrvs.getEntityMapping(ctx, new BusinessInterface(currentItf, null));
                    if (null == Mpng) {
                        _logger.warn("M1Itf2PLMExtDico : M1 interface [{}] is not mapped as extension in PLM Dictionary !", currentItf);
                        extInDB.add(null);
                    } else {
                        // Any mapping found for an interface is treated as an extension mapping.
                        extInDB.add(((Mapping_VPLM_EXTENSION) Mpng).getVplmExtension(ctx));
                    }
                }
            }
        }

        return extInDB;
    }

    public static boolean isPLMTypeMappedOnRel(Context context,
                                               String PLMCoreTypeName) {
        boolean isRel = false;
        // False when the type is not in the dictionary or has no mapping.
        IVPLMCoreDictionaryType dicoType = PLMType2dicoType(context, PLMCoreTypeName);
        if (dicoType == null) {
            return false;
        }
        Mapping dicoMpng = Initializer.getMappingManager().getEntityMapping(context,
                dicoType); // get the PLMCore M1 Mapping
        if (dicoMpng != null) {
            isRel = dicoMpng.getPattern(context) == 2; // relationship pattern
        }

        return isRel;
    }

    public static boolean isRelMappedOnPLMType(Context context, String relName) {
        // Any mapping at all for the relationship type counts; a null result casts without error.
        Mapping_VPLM_ENTITY mapVPLMrel = (Mapping_VPLM_ENTITY) Initializer.getMappingManager().getEntityMapping(context,
                new RelationshipType(relName));
        if (mapVPLMrel != null)
            return true;
        else
            return false;
    }

    public static final Mapping_VPLM_ENTITY M1AdminObjs2EntityMapping(Context ctx, MatrixObject.M1AdminObjects m1AdminObjects) {
        Mapping mapping = null;
        // A null argument gives a null mapping.
        if (m1AdminObjects != null) {
            // The business type is queried before the relationship type, and the first mapping
            // found wins.
            String typeName = m1AdminObjects.typeName;
            String relName = m1AdminObjects.relName;
            List itfNames = m1AdminObjects.itfNames;

            Initializer.getDictionary();
            MappingManager dicoMppSrvs = Initializer.getMappingManager();

            // query the Business Type type mapping
            if (mapping == null && typeName != null) {
                mapping = dicoMppSrvs.getEntityMapping(ctx, new BusinessType(typeName, null));
            }

            // query the Relationship type mapping
            if (mapping == null && relName != null) {
                mapping = dicoMppSrvs.getEntityMapping(ctx, new RelationshipType(relName));
            }
        }

        return (Mapping_VPLM_ENTITY) mapping;
    }

    public static final String M1AdminObjs2PLMType(Context ctx, MatrixObject.M1AdminObjects m1AdminObjects) {
        Mapping_VPLM_ENTITY mapping = M1AdminObjs2EntityMapping(ctx, m1AdminObjects);

        if (mapping == null) {
            // Null when neither the business type nor the relationship type is mapped.
            return null;
        }

        // Pattern 1 is read as an extension; every other pattern is read as a dictionary type, as
        // in M1Type2PLMType.
        switch (mapping.getPattern(ctx)) {
            case 1: // extension pattern
                IVPLMCoreDictionaryExtensionType extensionType = ((Mapping_VPLM_EXTENSION) mapping).getVplmExtension(ctx);
                return extensionType.getModeler(ctx).getName(ctx) + "/" + extensionType.getName(ctx);

            default:
                IVPLMCoreDictionaryType typeType = (IVPLMCoreDictionaryType) mapping.getVplmObject(ctx);
                return typeType.getModeler(ctx).getName(ctx) + "/" + typeType.getName(ctx);
        }
    }

    public static final IVPLMCoreDictionaryBaseClass M1AdminObjs2dicoObj(Context ctx, MatrixObject.M1AdminObjects m1AdminObjects) {
        Mapping_VPLM_ENTITY mapping = M1AdminObjs2EntityMapping(ctx, m1AdminObjects);
        if (mapping != null) {
            // Returns the base class, so an extension and a dictionary type come back alike
            // without pattern checks.
            return mapping.getVplmObject(ctx);
        }
        return null;
    }

    public static boolean isCBPType(final Context context, final String PLMCoreTypeName) {
        // The name is resolved through the dictionary first, modeler prefix ignored.
        return isCBPType(context, PLMType2dicoType(context, PLMCoreTypeName));
    }

    public static boolean isCBPType(final Context context, final IVPLMCoreDictionaryBaseClass dicoBaseClass) {
        final Mapping mapping = Initializer.getMappingManager().getEntityMapping(context, dicoBaseClass);
        // True only when a mapping exists and that mapping reports itself read-only.
        return mapping != null && (((Mapping_VPLM_ENTITY) mapping).isReadOnly(context));
    }

}
