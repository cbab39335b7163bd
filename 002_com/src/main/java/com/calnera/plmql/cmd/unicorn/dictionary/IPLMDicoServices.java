/*
 * Translates type names between three forms: PLM type names, where dictionary classes, relation
 * classes and interfaces carry the prefixes "Class/", "RelationClass/" and "Interface/"; raw M1
 * names read from database objects; and dictionary entities wrapped in IPLMDictionaryEntityAdapter
 * or IPLMDictionaryExtensionAdapter. Prefixed names are resolved through the IPLMDictionaryCoreItf
 * dictionary, and unprefixed names are passed to PLMDicoServices. Methods that start from an M1
 * object, type or interface list take a resolution mode. VPM mode uses PLMDicoServices, CBP mode
 * uses the core dictionary, and VPM_CBP mode tries VPM first and falls back to CBP when the result
 * is null or empty. No state is shared between calls, and each lookup requests the dictionary
 * again from a new IPLMDictionaryCoreFactory.
 */
package com.calnera.plmql.cmd.unicorn.dictionary;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreClassItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreInterfaceItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreRelationClassItf;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMDicoServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Only static members are declared here; the abstract modifier means this class itself cannot be
 * instantiated.
 */
public abstract class IPLMDicoServices
{
    
    /* Dictionary flavors */

    public static final String METATYPE_CLASS = "Class";
    public static final String METATYPE_RELATIONCLASS = "RelationClass";
    /**
     * Prefixes that mark PLM type names as core-dictionary classes or relation classes, e.g.
     * "Class/Part" or "RelationClass/Link". The prefix checks in isUnicornClass and
     * isUnicornRelationClass, the stripping in extractPLMCoreTypeName and the prefixing in
     * appendMetatype all depend on these values.
     */
    public static final String CLASS = METATYPE_CLASS + "/";
    public static final String RELATIONCLASS = METATYPE_RELATIONCLASS + "/";
    /**
     * extractPLMCoreTypeName removes this character from both ends of a name that follows a Class/
     * or RelationClass/ prefix, so "Class/\"Part\"" becomes Part.
     */
    public static final String QUOTE = "\"";
    /**
     * Prefix of core-dictionary interface (extension) names, e.g. "Interface/Ext". It is checked
     * by isUnicornExtension and cut off by PLMExt2M1Itf.
     */
    public static final String INTERFACE = "Interface/";
    /**
     * Selectable key that M1Itf2DicoType reads from an M1 object to get the names of its
     * interfaces.
     */
    public static final String SELECTABLE_INTERFACE = "interface";
    
    /**
     * Values for the i_resMod / resMod parameters. VPM (0) resolves through PLMDicoServices, CBP
     * (1) resolves through the core dictionary, and VPM_CBP (2) tries VPM first and then CBP. Any
     * other value is treated as VPM by the default branches of the switches.
     */
    public static final int VPM_RESOLUTION_MODE = 0;
    public static final int CBP_RESOLUTION_MODE = 1;
    public static final int VPM_CBP_RESOLUTION_MODE = 2;

    private static final XLogger _log = XLoggerFactory.getXLogger(IPLMDicoServices.class);

    /**
     * Indicates if the runtime server is unicorn compliant.
     */
    public static final boolean isUnicornCompliantServer = true;

    /**
     * Strips the metatype prefix from a PLM type name. "Class/\"Part\"" first loses the prefix to
     * give "\"Part\"", then the surrounding quotes to give Part. "RelationClass/Link" gives Link.
     * A name starting with VPLMrel is returned unchanged. Any other name loses everything up to
     * and including its first '/', so "Interface/Ext" gives Ext, and a name without '/' is
     * returned as is. i_name must not be null, because startsWith is called on it.
     */
    public static String extractPLMCoreTypeName(String i_name)
    {

        String elem = i_name;
        String name = elem;

        if (name.startsWith(CLASS))
        {
            name = name.substring(CLASS.length());
            if (name.startsWith(QUOTE) && name.endsWith(QUOTE))
            {
                name = name.substring(1, name.length() - 1);
            }

        }
        else
        {
            if (name.startsWith(RELATIONCLASS))
            {
                name = name.substring(RELATIONCLASS.length());
                if (name.startsWith(QUOTE) && name.endsWith(QUOTE))
                {
                    name = name.substring(1, name.length() - 1);
                }
            }
            else if (!name.startsWith("VPLMrel"))
            {
                // The position is taken from i_name, but i_name and name are still the same string
                // at this point, so the cut applies to the current value.
                int pos = i_name.indexOf('/');
                if (-1 != pos)
                {
                    name = name.substring(pos + 1);
                }
            }
        }

        return name;
    }

    public static String appendClassMetatype(String i_name)
    {
        return appendMetatype(i_name, CLASS);
    }

    public static String appendRelationClassMetatype(String i_name)
    {
        return appendMetatype(i_name, RELATIONCLASS);
    }

    /**
     * Prefixes a bare name with the given metatype, e.g. "Part" becomes "Class/Part". A name that
     * already contains '/' is returned unchanged, so "Class/Part" does not become
     * "Class/Class/Part". A null name is returned as null.
     */
    private static String appendMetatype(String i_name, String i_metatNamePrefix)
    {
        String metatypeName = i_name;

        if (null != i_name && -1 == i_name.indexOf('/'))
        {
            metatypeName = i_metatNamePrefix + i_name;
        }

        return metatypeName;
    }

    /**
     * Indicates if the pointed type is mapped on a unicorn class
     * 
     * @param i_context current user context
     * @param i_type type to check
     * @return true if the type is mapped on a unicorn class, false otherwise
     */
    public static boolean isUnicornClass(Context i_context, String i_type)
    {
        // The decision rests only on the prefix of the name; the dictionary is not consulted. A
        // null context gives false. A null i_type with a non-null context throws
        // NullPointerException, because startsWith is called on it.
        return !(null == i_context || i_type.startsWith(CLASS) != true);
    }

    public static boolean isUnicornClass(Context i_context, IPLMDictionaryEntityAdapter i_dicoEntity)
    {
        // Unlike the String overload, this asks the adapter itself whether it wraps a class. A
        // null context or a null adapter gives false.
        return !(null == i_context || null == i_dicoEntity || i_dicoEntity.isUnicornClass() != true);
    }

    /**
     * Indicates if a type is mapped on a unicorn relation class
     * 
     * @param i_context current user context
     * @param i_type type to check
     * @return true if the type is mapped on a unicorn relation class, false otherwise
     */
    public static boolean isUnicornRelationClass(Context i_context, String i_type)
    {
        // Checks the prefix only, like the class check: true only for a non-null context and a
        // name starting with "RelationClass/". A null i_type throws when the context is non-null.
        return !(null == i_context || i_type.startsWith(RELATIONCLASS) != true);
    }

    public static boolean isUnicornRelationClass(Context i_context, IPLMDictionaryEntityAdapter i_dicoEntity)
    {
        return !(null == i_context || null == i_dicoEntity || i_dicoEntity.isUnicornRelationClass() != true);
    }

    public static boolean isUnicorn(Context i_context, String i_type)
    {
        // True when either prefix is present; "Interface/" names count as extensions, not as
        // unicorn types.
        return isUnicornClass(i_context, i_type) || isUnicornRelationClass(i_context, i_type);
    }

    public static boolean isUnicornExtension(Context i_context, String i_type)
    {
        // Checks the "Interface/" prefix only. A null context gives false, so the callers then
        // resolve the name through PLMDicoServices instead.
        return (!(null == i_context || i_type.startsWith(INTERFACE) != true));
    }

    /**
     * Retrieves the dictionary entity for the type name
     * 
     * @param i_context context to use for the algorithm
     * @param i_plmType name of the type to explore
     * @return IPLMDictionaryEntityAdapter corresponding to the PLMType or null if not found
     * @throws MatrixException Raised if error occurs
     */
    public static final IPLMDictionaryEntityAdapter PLMType2DicoType(Context i_context, String i_plmType) throws MatrixException
    {
        IPLMDictionaryEntityAdapter dicoType = null;

        // The branch is chosen from the name prefix. "Class/X" is looked up as a dictionary class
        // and "RelationClass/X" as a relation class, in both cases under the stripped name X. Any
        // other name, or any name when the context is null, goes to
        // PLMDicoServices.PLMType2dicoType.
        if (true == IPLMDicoServices.isUnicornClass(i_context, i_plmType))
        {
            String appName =  extractPLMCoreTypeName(i_plmType);
            IPLMDictionaryCoreClassItf type = new IPLMDictionaryCoreFactory().getDictionary().getClass(i_context, appName);
            if (null != type)
            {
                dicoType = new IPLMDictionaryEntityAdapter(type);
            }
        }
        else if (true == IPLMDicoServices.isUnicornRelationClass(i_context, i_plmType))
        {
            String appName =  extractPLMCoreTypeName(i_plmType);
            IPLMDictionaryCoreRelationClassItf relType = new IPLMDictionaryCoreFactory().getDictionary().getRelationClass(i_context, appName);
            if (null != relType)
            {
                dicoType = new IPLMDictionaryEntityAdapter(relType);
            }
        }
        else
        {
            IVPLMCoreDictionaryType currentType = PLMDicoServices.PLMType2dicoType(i_context, i_plmType);
            if (null != currentType)
            {
                dicoType = new IPLMDictionaryEntityAdapter(currentType);
            }
        }
        
        // The warning is logged for a miss on any of the three paths, and the caller still
        // receives null.
        if (null == dicoType)
        {
            _log.warn("Cannot retrieve core type for [ {} ]", i_plmType);
        }

        return dicoType;
    }

    /**
     * Returns the raw dictionary entity rather than an adapter, and ignores the prefix when
     * choosing the lookup. After stripping the name it tries getClass first and then
     * getRelationClass, so if a class and a relation class share a name, the class wins. No
     * PLMDicoServices fallback is used, so an unprefixed legacy name is looked up in the core
     * dictionary as is.
     */
    public static final IPLMDictionaryCoreEntityItf retrieveDicoEntityFromType(Context i_context, String i_plmType) throws MatrixException
    {

        IPLMDictionaryCoreEntityItf currentType = null;

        String appName = extractPLMCoreTypeName(i_plmType);

        /* Try classes first */
        currentType = new IPLMDictionaryCoreFactory().getDictionary().getClass(i_context, appName);

        if (null == currentType)
        {
            currentType = new IPLMDictionaryCoreFactory().getDictionary().getRelationClass(i_context, appName);
        }

        if (null == currentType)
        {
            _log.warn("Cannot retrieve core type for [ {} ]", i_plmType);
        }

        return currentType;
    }

    public static Collection<IPLMDictionaryEntityAdapter> PLMTypes2DicoTypes(Context context, String[] plmTypes) throws MatrixException
    {
        // The result keeps the order and size of plmTypes. An unresolved name contributes a null
        // entry rather than being skipped, so callers must check each element for null.
        Collection<IPLMDictionaryEntityAdapter> result = new ArrayList<IPLMDictionaryEntityAdapter>(plmTypes.length);
        for (String typeName : plmTypes)
        {
            result.add(PLMType2DicoType(context, typeName));
        }
        return result;
    }

    /**
     * Retrieves the dictionary extension entity for the type name
     * 
     * @param i_context context to use for the algorithm
     * @param i_ext name of the type to explore
     * @return IPLMDictionaryExtensionAdapter corresponding to the PLMType or null if not found
     * @throws MatrixException Raised if error occurs
     */
    public static final IPLMDictionaryExtensionAdapter PLMType2DicoExtensionType(Context i_context, String i_ext) throws MatrixException
    {
        IPLMDictionaryExtensionAdapter dicoType = null;

        // Names with the "Interface/" prefix are resolved through the core dictionary under their
        // stripped name. Other names go to PLMDicoServices. Unlike PLMType2DicoType, no warning is
        // logged when nothing is found.
        if (true == isUnicornExtension(i_context, i_ext))
        {
            String appName =  extractPLMCoreTypeName(i_ext);
            IPLMDictionaryCoreInterfaceItf type = new IPLMDictionaryCoreFactory().getDictionary().getInterface(i_context, appName);
            if (null != type)
            {
                dicoType = new IPLMDictionaryExtensionAdapter(type);
            }
        }
        else
        {
            IVPLMCoreDictionaryExtensionType currentType = PLMDicoServices.PLMType2dicoExtensionType(i_context, i_ext);
            if (null != currentType)
            {
                dicoType = new IPLMDictionaryExtensionAdapter(currentType);
            }
        }

        return dicoType;
    }

    public static final String PLMType2M1Type(Context i_context, String i_plmType) throws MatrixException
    {
        String returnVal = null;

        // For Class/ and RelationClass/ names, the M1 type is the stripped name itself, e.g.
        // "Class/Part" gives Part. No dictionary lookup is done, so the result is returned even if
        // no such class exists.
        if (true == IPLMDicoServices.isUnicornClass(i_context, i_plmType))
        {
            returnVal =  extractPLMCoreTypeName(i_plmType);
        }
        else if (true == IPLMDicoServices.isUnicornRelationClass(i_context, i_plmType))
        {
            returnVal =  extractPLMCoreTypeName(i_plmType);
        }
        else
        {
            returnVal = PLMDicoServices.PLMType2M1Type(i_context, i_plmType);
        }

        return returnVal;
    }

    /**
     * Retrieves the corresponding M1 interface name for a PLM interface name
     * 
     * @param i_context Current user context
     * @param i_plmExt PLM interface name
     * 
     * @return String object which contains M1 interface resolution
     */
    public static final String PLMExt2M1Itf(Context i_context, String i_plmExt)
    {

        // Only the prefix is removed here, e.g. "Interface/Ext" gives Ext. Unlike
        // extractPLMCoreTypeName, any quotes are kept.
        if (true == isUnicornExtension(i_context, i_plmExt))
        {
            return i_plmExt.substring(INTERFACE.length());

        }

        // PLMDicoServices works on lists, so the single name is wrapped in a one-element list and
        // the returned list replaces it. Only the first element of that list is returned, or null
        // if it is empty.
        List<String> tmp = new LinkedList<String>();
        tmp.add(i_plmExt);
        tmp = PLMDicoServices.PLMExt2M1Itf(i_context, tmp);

        if (tmp.isEmpty())
        {
            return null;
        }
        else
        {
            return tmp.iterator().next();
        }
    }

    public static final List<IPLMDictionaryExtensionAdapter> M1Itf2DicoType(Context i_context, ErrorObject i_object, int i_resMod) throws MatrixException
    {
        _log.debug("M1Itf2DicoType for {}", i_object.getName());
        List<String> theInterfaces = null;
        // Reads the object's interface names through the "interface" selectable. When nothing is
        // selected, theInterfaces stays null, and both resolution modes turn a null list into an
        // empty result.
        StringList interfacesSlist = MatrixPLMQL.getSelectDataList(SELECTABLE_INTERFACE, i_object);
        if (null != interfacesSlist)
        {
            theInterfaces = interfacesSlist.getTypedList();
        }
        return M1Itf2DicoType(i_context, theInterfaces, i_resMod);
    }

    public static final List<IPLMDictionaryExtensionAdapter> M1Itf2DicoType(Context i_context, List<String> i_m1InterfaceList, int i_resMod)
            throws MatrixException
    {
        _log.debug("M1Itf2DicoType interface to add {}", i_m1InterfaceList);
        List<IPLMDictionaryExtensionAdapter> returnVal = null;

        // This switch has no VPM_CBP case, so mode 2 falls to the default and resolves in VPM mode
        // only, with no CBP fallback.
        switch (i_resMod)
        {
            case CBP_RESOLUTION_MODE:
                returnVal = M1Itf2DicoTypeCBPMode(i_context, i_m1InterfaceList);
                break;

            case VPM_RESOLUTION_MODE:
            default:
                returnVal = M1Itf2DicoTypeVPMMode(i_context, i_m1InterfaceList);
                break;
        }

        // returnVal is not null here, because both mode helpers return a list in every case,
        // including an empty list for null input.
        if (_log.isDebugEnabled()) {
            for (IPLMDictionaryExtensionAdapter extAdapter : returnVal) {
                _log.debug("M1Itf2DicoType extAdapter added : {}", extAdapter.getName(i_context));
            }
        }
        
        return returnVal;
    }

    private static final List<IPLMDictionaryExtensionAdapter> M1Itf2DicoTypeVPMMode(Context i_context, List<String> i_m1InterfaceList) throws
            MatrixException
    {
        _log.debug("M1Itf2DicoType VPMMode");
        List<IPLMDictionaryExtensionAdapter> returnVal;

        // A null input list gives Collections.emptyList(), which is immutable, so callers must not
        // add to the returned list.
        if (null != i_m1InterfaceList)
        {
            returnVal = new ArrayList<IPLMDictionaryExtensionAdapter>(i_m1InterfaceList.size());
            
            List<IVPLMCoreDictionaryExtensionType> internalReturn = PLMDicoServices.M1Itf2PLMExtDico(i_context, i_m1InterfaceList);
            _log.debug("M1Itf2DicoTypeVPMMode :  PLMDicoServices.M1Itf2PLMExtDico returns {} ", internalReturn);
            
            // The list from PLMDicoServices may contain nulls for interfaces it could not map.
            // These are dropped, so the result can be shorter than the input and positions do not
            // line up with the input names.
            returnVal = internalReturn.stream().filter(Objects::nonNull)
                    .map(interf -> { return new IPLMDictionaryExtensionAdapter(interf); })
                    .collect(Collectors.toList());
        }
        else
        {
            returnVal = Collections.emptyList();
        }

        return returnVal;
    }

    private static final List<IPLMDictionaryExtensionAdapter> M1Itf2DicoTypeCBPMode(Context i_context, List<String> i_m1InterfaceList) throws MatrixException
    {
        _log.debug("M1Itf2DicoType CBPMode ");
        List<IPLMDictionaryExtensionAdapter> returnVal;

        if (null != i_m1InterfaceList)
        {
            returnVal = new ArrayList<IPLMDictionaryExtensionAdapter>(i_m1InterfaceList.size());
            // One dictionary instance is fetched and reused for the whole loop instead of once per
            // name.
            IPLMDictionaryCoreItf dico= new IPLMDictionaryCoreFactory().getDictionary();
            for (String interfaceName : i_m1InterfaceList)
            {
                // Null and empty names are skipped silently. Names the dictionary does not know
                // are logged and also skipped, so the output keeps input order but omits those
                // entries.
                if((null != interfaceName)&&(interfaceName.length()>0)){
                    IPLMDictionaryCoreInterfaceItf theExtension = dico.getInterface(i_context, interfaceName);                  
                  if(theExtension!=null)
                      returnVal.add(new IPLMDictionaryExtensionAdapter(theExtension));
                  else {
                      _log.warn("M1Itf2DicoType CBPMode : dico returne null for interface [{}] ", interfaceName);
                      
                  }
                }
            }
        }
        else
        {
            returnVal = Collections.emptyList();
        }

        return returnVal;

    }

    /**
     * Retrieves the dictionary entity from the M1 object
     * 
     * @param i_context Current user context
     * @param i_objects M1 object which describes M1 object
     * @param i_resMod Resolution mode
     * @return IPLMDictionaryEntityAdapter corresponding to the M1 SpecificDescriptor.
     * @throws MatrixException Raised if error occurs
     */
    public static final IPLMDictionaryEntityAdapter M1AdminObjects2DicoType(Context i_context, MatrixObject.M1AdminObjects i_objects, int i_resMod)
            throws MatrixException
    {
        IPLMDictionaryEntityAdapter returnVal = null;

        // In VPM_CBP mode, the CBP lookup runs only when the VPM lookup returns null.
        switch (i_resMod)
        {
            case CBP_RESOLUTION_MODE:
                returnVal = M1AdminObjects2DicoTypeCBPMode(i_context, i_objects);
                break;

            case VPM_CBP_RESOLUTION_MODE:
                returnVal = M1AdminObjects2DicoTypeVPMMode(i_context, i_objects);
                if (null == returnVal)
                {
                    returnVal = M1AdminObjects2DicoTypeCBPMode(i_context, i_objects);
                }
                break;
            case VPM_RESOLUTION_MODE:
            default:
                returnVal = M1AdminObjects2DicoTypeVPMMode(i_context, i_objects);
                break;
        }

        return returnVal;
    }

    private static final IPLMDictionaryEntityAdapter M1AdminObjects2DicoTypeCBPMode(Context i_context, MatrixObject.M1AdminObjects i_objects)
            throws MatrixException
    {
        IPLMDictionaryEntityAdapter returnVal = null;

        // typeName takes precedence: relName is looked up only when typeName is null, and if both
        // are null the result is null. Unlike the VPM helper, i_objects itself must not be null
        // here.
        if (i_objects.typeName != null)
        {
            IPLMDictionaryCoreClassItf theClass = new IPLMDictionaryCoreFactory().getDictionary().getClass(i_context, i_objects.typeName);
            if (null != theClass)
            {
                returnVal = new IPLMDictionaryEntityAdapter(theClass);
            }
        }
        else if (i_objects.relName != null)
        {
            IPLMDictionaryCoreRelationClassItf theRClass = new IPLMDictionaryCoreFactory().getDictionary().getRelationClass(i_context, i_objects.relName);
            if (null != theRClass)
            {
                returnVal = new IPLMDictionaryEntityAdapter(theRClass);
            }
        }

        return returnVal;
    }

    private static final IPLMDictionaryEntityAdapter M1AdminObjects2DicoTypeVPMMode(Context i_context, MatrixObject.M1AdminObjects i_objects)
            throws MatrixException
    {
        IPLMDictionaryEntityAdapter returnVal = null;

        // A null descriptor gives null instead of being passed on to PLMDicoServices.
        if (null != i_objects)
        {
            IVPLMCoreDictionaryBaseClass theClass = PLMDicoServices.M1AdminObjs2dicoObj(i_context, i_objects);
            if (null != theClass)
            {
                returnVal = new IPLMDictionaryEntityAdapter(theClass);
            }
        }
        return returnVal;
    }

    /**
     * Retrieves the dictionary entity for the M1 object
     * 
     * @param i_context context to use for the algorithm
     * @param i_object M1 object
     * @param i_resMod Resolution mode
     * @return IPLMDictionaryEntityAdapter corresponding to the M1 SpecificDescriptor.
     * @throws MatrixException Raised if error occurs
     */
    public static final IPLMDictionaryEntityAdapter M1Object2DicoType(Context i_context, ErrorObject i_object, int i_resMod) throws MatrixException
    {
        IPLMDictionaryEntityAdapter returnVal = null;

        // Follows the same mode dispatch as M1AdminObjects2DicoType, but starts from a
        // selectable-bearing object instead of a descriptor.
        switch (i_resMod)
        {
            case CBP_RESOLUTION_MODE:
                returnVal = M1Object2DicoTypeCBPMode(i_context, i_object);
                break;
            case VPM_CBP_RESOLUTION_MODE:
                returnVal = M1Object2DicoTypeVPMMode(i_context, i_object);
                if (null == returnVal)
                {
                    returnVal = M1Object2DicoTypeCBPMode(i_context, i_object);
                }
                break;
            case VPM_RESOLUTION_MODE:
            default:
                returnVal = M1Object2DicoTypeVPMMode(i_context, i_object);
                break;
        }

        return returnVal;

    }

    private static final IPLMDictionaryEntityAdapter M1Object2DicoTypeCBPMode(Context i_context, ErrorObject i_object) throws MatrixException
    {
        IPLMDictionaryEntityAdapter returnValue = null;
        String str = null;

        // The "type" selectable is read, and the dictionary is chosen from the runtime class of
        // the object: a business object is looked up as a class, a relationship as a relation
        // class. Any other ErrorObject subtype gives null.
        if (i_object instanceof BusinessObjectWithSelect)
        {
            str = MatrixPLMQL.getSelectData("type", i_object);
            IPLMDictionaryCoreClassItf theClass = new IPLMDictionaryCoreFactory().getDictionary().getClass(i_context, str);
            if (null != theClass)
            {
                returnValue = new IPLMDictionaryEntityAdapter(theClass);
            }
        }
        else if (i_object instanceof RelationshipWithSelect)
        {
            str = MatrixPLMQL.getSelectData("type", i_object);
            IPLMDictionaryCoreRelationClassItf theRClass = new IPLMDictionaryCoreFactory().getDictionary().getRelationClass(i_context, str);
            if (null != theRClass)
            {
                returnValue = new IPLMDictionaryEntityAdapter(theRClass);
            }
        }

        return returnValue;
    }

    /**
     * The caller's isRelation flag chooses between the class and relation-class lookups, because a
     * bare M1 type name carries no prefix to decide it.
     */
    private static final IPLMDictionaryEntityAdapter M1Type2DicoTypeCBPMode(Context i_context, String i_object, boolean isRelation) throws MatrixException
    {
        IPLMDictionaryEntityAdapter returnValue = null;

        if (false == isRelation)
        {
            IPLMDictionaryCoreClassItf theClass = new IPLMDictionaryCoreFactory().getDictionary().getClass(i_context, i_object);
            if (null != theClass)
            {
                returnValue = new IPLMDictionaryEntityAdapter(theClass);
            }
        }
        else
        {
            
            IPLMDictionaryCoreRelationClassItf theRClass = new IPLMDictionaryCoreFactory().getDictionary().getRelationClass(i_context, i_object);
            if (null != theRClass)
            {
                returnValue = new IPLMDictionaryEntityAdapter(theRClass);
            }

        }

        return returnValue;

    }

    private static final IPLMDictionaryEntityAdapter M1Object2DicoTypeVPMMode(Context i_context, ErrorObject i_object) throws MatrixException
    {
        IPLMDictionaryEntityAdapter returnValue = null;
        // Builds the admin descriptor of the object and resolves it through PLMDicoServices. The
        // same descriptor route is used by M1AdminObjects2DicoTypeVPMMode.
        IVPLMCoreDictionaryBaseClass theClass = PLMDicoServices.M1AdminObjs2dicoObj(i_context, MatrixObject.getM1AdminObjects(i_object));

        if (null != theClass)
        {
            returnValue = new IPLMDictionaryEntityAdapter(theClass);
        }
        return returnValue;
    }

    /**
     * This VPM helper takes no isRelation flag, so M1Type2DicoType ignores that flag in VPM mode
     * and passes it on only to the CBP lookup.
     */
    private static final IPLMDictionaryEntityAdapter M1Type2DicoTypeVPMMode(Context i_context, String i_object) throws MatrixException
    {
        IPLMDictionaryEntityAdapter returnValue = null;
        IVPLMCoreDictionaryType theType = PLMDicoServices.M1Type2dicoType(i_context, i_object);
        if (null != theType)
        {
            returnValue = new IPLMDictionaryEntityAdapter(theType);
        }
        return returnValue;

    }

    /**
     * Computes PLM Type from selectable type (Resolves expansion type or interface)
     * 
     * @param i_context : Current user context
     * @param i_object : element which contains selectable type
     * @return PLM Type names
     */
    public static final String M1Object2PLMType(Context i_context, ErrorObject i_object, int resMod) throws MatrixException
    {
        // Uses the object's own "type" selectable, which the mode helpers handle as a special case
        // rather than as a pointer attribute.
        return M1Object2PLMType(i_context, i_object, "type", resMod);
    }

    /**
     * Computes PLM Type from selectable type (Resolves expansion type or interface)
     * 
     * @param i_context : Current user context
     * @param i_object : element which contains selectable type
     * @param i_selectable : selectable to retrieves
     * @return PLM Type names
     */
    public static final String M1Object2PLMType(Context i_context, ErrorObject i_object, String i_selectable, int resMod) throws MatrixException
    {
        String returnValue = null;

        switch (resMod)
        {
            case CBP_RESOLUTION_MODE:
                returnValue = M1Object2PLMTypeCBPMode(i_context, i_object, i_selectable);
                break;
            case VPM_CBP_RESOLUTION_MODE:
                returnValue = M1Object2PLMTypeVPMMode(i_context, i_object, i_selectable);
                // Fallback to CBP happens for an empty string as well as for null, which is
                // stricter than the entity-returning dispatchers, which only test for null.
                if (null == returnValue || 0 == returnValue.length())
                {
                    returnValue = M1Object2PLMTypeCBPMode(i_context, i_object, i_selectable);
                }
                break;
            case VPM_RESOLUTION_MODE:
            default:
                returnValue = M1Object2PLMTypeVPMMode(i_context, i_object, i_selectable);
                break;
        }

        return returnValue;
    }

    /**
     * Dispatches on resMod like the other resolvers. In VPM_CBP mode, the CBP lookup, which uses
     * isRelation, runs only when the VPM lookup returns null.
     */
    public static final IPLMDictionaryEntityAdapter M1Type2DicoType(Context i_context, String i_objectType, boolean isRelation, int resMod) throws MatrixException
    {
        IPLMDictionaryEntityAdapter returnValue = null;

        switch (resMod)
        {
            case CBP_RESOLUTION_MODE:
                returnValue = M1Type2DicoTypeCBPMode(i_context, i_objectType, isRelation);
                break;
            case VPM_CBP_RESOLUTION_MODE:
                returnValue = M1Type2DicoTypeVPMMode(i_context, i_objectType);
                if (null == returnValue)
                {
                    returnValue = M1Type2DicoTypeCBPMode(i_context, i_objectType, isRelation);
                }
                break;
            case VPM_RESOLUTION_MODE:
            default:
                returnValue = M1Type2DicoTypeVPMMode(i_context, i_objectType);
                break;
        }

        return returnValue;

    }

    /**
     * Computes PLM Type from object type
     * 
     * @param i_context : Current user context
     * @param i_objectType : object type
     * @param isRelation : true if relation, false otherwise
     * @return PLM Type names
     */
    public static final String M1Type2PLMType(Context i_context, String i_objectType, boolean isRelation, int i_resMod) throws MatrixException
    {
        String returnValue = null;
        // The PLM type name comes from the resolved adapter. When no mode finds an entity, the
        // result is null rather than an exception.
        IPLMDictionaryEntityAdapter dico = M1Type2DicoType(i_context, i_objectType,isRelation, i_resMod);
        
        if(dico != null) {
            returnValue = dico.getPLMType(i_context);
        }

        return returnValue;
    }

    /**
     * Computes PLM Type from object type and it's pointed type (Resolves expansion type or interface)
     * 
     * @param i_context : Current user context
     * @param i_object : element
     * @param i_obj_attr_ptr : attribute to retrieve
     * @return PLM Type names
     */
    public static final String M1PointedObject2PLMType(Context i_context, ErrorObject i_object, String i_obj_attr_ptr, int resMod) throws MatrixException
    {
        String returnValue = null;

        switch (resMod)
        {
            case CBP_RESOLUTION_MODE:
                returnValue = M1PointedObject2PLMTypeCBPMode(i_context, i_object, i_obj_attr_ptr);
                break;
            case VPM_CBP_RESOLUTION_MODE:
                returnValue = M1PointedObject2PLMTypeVPMMode(i_context, i_object, i_obj_attr_ptr);
                // As in M1Object2PLMType, an empty VPM result also triggers the CBP attempt.
                if (null == returnValue || 0 == returnValue.length()) {
                    returnValue = M1PointedObject2PLMTypeCBPMode(i_context, i_object, i_obj_attr_ptr);
                }
                break;
            case VPM_RESOLUTION_MODE:
            default:
                returnValue = M1PointedObject2PLMTypeVPMMode(i_context, i_object, i_obj_attr_ptr);
                break;
        }

        return returnValue;
    }

    private static final String M1Object2PLMTypeCBPMode(Context i_context, ErrorObject i_object, String i_selectable) throws MatrixException
    {
        String returnValue = null;

        /* Specific treatment on 'type' attribute */
        if ("type".equals(i_selectable))
        {
            if (i_object instanceof BusinessObjectWithSelect)
            {
                returnValue = appendClassMetatype(MatrixPLMQL.getSelectData(i_selectable, i_object));
            }
            else if (i_object instanceof RelationshipWithSelect)
            {
                returnValue = appendRelationClassMetatype(MatrixPLMQL.getSelectData(i_selectable, i_object));
            }
        }
        else
        {
            // Any other selectable is read as a pointer to another object, and its value is always
            // given the class prefix.
            returnValue = M1PointedObject2PLMTypeCBPMode(i_context, i_object, i_selectable);
        }

        return returnValue;
    }

    private static final String M1PointedObject2PLMTypeCBPMode(Context i_context, ErrorObject i_object, String i_attWithPtr) throws MatrixException
    {
        // The selected value is prefixed with "Class/" unless it already contains '/', e.g. Part
        // becomes "Class/Part". A null selection stays null.
        return appendClassMetatype(MatrixPLMQL.getSelectData(i_attWithPtr, i_object));

    }

    private static final String M1Object2PLMTypeVPMMode(Context i_context, ErrorObject i_object, String i_selectable)
    {
        String returnValue = null;

        // Only "type" is resolved from the object's own admin descriptor. The cast picks the
        // getM1AdminObjects overload for business objects or relationships, and other kinds leave
        // the descriptor null, so the result is null.
        if ("type".equals(i_selectable))
        {
            MatrixObject.M1AdminObjects theAdmDescriptor = null;
            if (i_object instanceof BusinessObjectWithSelect)
            {
                // on business object
                theAdmDescriptor = MatrixObject.getM1AdminObjects((BusinessObjectWithSelect) i_object);
            }
            else if (i_object instanceof RelationshipWithSelect)
            {
                // on relationship
                theAdmDescriptor = MatrixObject.getM1AdminObjects((RelationshipWithSelect) i_object);
            }
            if (theAdmDescriptor != null)
            {
                returnValue = PLMDicoServices.M1AdminObjs2PLMType(i_context, theAdmDescriptor);
            }
        }
        else
        {
            // on pointed object
            returnValue = M1PointedObject2PLMTypeVPMMode(i_context, i_object, i_selectable);
        }
        return returnValue;
    }

    private static final String M1PointedObject2PLMTypeVPMMode(Context i_context, ErrorObject i_object, String i_selectable)
    {
        return PLMDicoServices.M1PointedObject2PLMType(i_context, i_object, i_selectable);

    }

    /**
     * Indicates if a PLM type is mapped on a relation class
     * 
     * @param i_context current user context
     * @param i_type type to check
     * @return true if the type is mapped on a relation class, false otherwise
     */
    public static boolean isPLMTypeMappedOnRel(Context i_context, String i_type)
    {
        boolean returnValue = false;

        // Prefixed names are answered without a lookup: RelationClass/ gives true and Class/ gives
        // false. Unprefixed names, and every name when the context is null, are decided by
        // PLMDicoServices.
        if (true == IPLMDicoServices.isUnicornRelationClass(i_context, i_type))
        {
            returnValue = true;
        }
        else if (true == IPLMDicoServices.isUnicornClass(i_context, i_type))
        {
            returnValue = false;
        }
        else
        {
            returnValue = PLMDicoServices.isPLMTypeMappedOnRel(i_context, i_type);
        }

        return returnValue;
    }

    public static boolean isCBPType(Context i_context, String i_plmType) throws MatrixException
    {
        // The name is resolved first, so an unknown name logs the PLMType2DicoType warning and
        // then returns false.
        return isCBPType(i_context, PLMType2DicoType(i_context, i_plmType));
    }

    public static boolean isCBPType(Context i_context, IPLMDictionaryEntityAdapter dico) throws MatrixException
    {
        boolean isCbpType = false;
        // A null adapter counts as not CBP instead of throwing.
        if (null != dico)
        {
            isCbpType = dico.isCBPType(i_context);
        }
        return isCbpType;
    }

    public static boolean isAKindOf(Context i_context, String i_type, String i_kindOfType) throws MatrixException
    {
        // Both names are resolved before the check. An unresolvable source type gives false, while
        // an unresolvable target is passed to the adapter as null.
        IPLMDictionaryEntityAdapter type = PLMType2DicoType(i_context, i_type);
        IPLMDictionaryEntityAdapter kindOfType = PLMType2DicoType(i_context, i_kindOfType);

        return isAKindOf(i_context, type, kindOfType);
    }

    /**
     * Returns true as soon as the type is a kind of any name in the collection, and stops
     * resolving the remaining names. An empty collection or an unresolved source type gives false.
     * Every element is cast to String, so other element types throw ClassCastException.
     */
    public static boolean isAKindOf(Context i_context, String i_type, Collection i_kindOfTypeNames) throws MatrixException
    {
        boolean isKindOf = false;
        IPLMDictionaryEntityAdapter type = PLMType2DicoType(i_context, i_type);
        if (null != type){
            Iterator iterator = i_kindOfTypeNames.iterator();
            while (iterator.hasNext()){
                String nextName = (String) iterator.next();
                isKindOf = type.isAKindOf(i_context, PLMType2DicoType(i_context, nextName));
                if(isKindOf) {
                    break;
                }
            }
        }
        return isKindOf;
    }

    public static boolean isAKindOf(Context i_context, String i_type, IPLMDictionaryEntityAdapter i_dico) throws MatrixException
    {
        IPLMDictionaryEntityAdapter type = PLMType2DicoType(i_context, i_type);

        return IPLMDicoServices.isAKindOf(i_context, type, i_dico);
    }

    public static boolean isAKindOf(Context i_context, IPLMDictionaryEntityAdapter i_type, String i_kindOfType) throws MatrixException
    {
        IPLMDictionaryEntityAdapter kindOfType = PLMType2DicoType(i_context, i_kindOfType);

        return IPLMDicoServices.isAKindOf(i_context, i_type, kindOfType);
    }

    /**
     * All overloads end here. A null source type is false, and otherwise the adapter decides,
     * including for a null i_kindOfType.
     */
    public static boolean isAKindOf(Context i_context, IPLMDictionaryEntityAdapter i_type, IPLMDictionaryEntityAdapter i_kindOfType) throws MatrixException
    {
        boolean returnValue = false;

        if (null == i_type)
        {
            returnValue = false;
        }
        else
        {
            returnValue = i_type.isAKindOf(i_context, i_kindOfType);
        }

        return returnValue;
    }
    
    /**
     * Wraps an already-resolved legacy dictionary class without any lookup, so a null item is not
     * caught here.
     */
    public static IPLMDictionaryEntityAdapter getTypeAdapter(IVPLMCoreDictionaryBaseClass item)
    {
        return new IPLMDictionaryEntityAdapter(item);
    }
    
    /**
     * Wraps a legacy extension type directly, as getTypeAdapter does for classes; no dictionary
     * lookup or null check is done.
     */
    public static IPLMDictionaryExtensionAdapter getExtensionAdapter(IVPLMCoreDictionaryExtensionType item)
    {
        return new IPLMDictionaryExtensionAdapter(item);
    }
}
