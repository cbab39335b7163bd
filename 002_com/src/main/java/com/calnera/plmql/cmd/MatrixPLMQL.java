package com.calnera.plmql.cmd;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.fcs.mcs.Checkin;
import com.calnera.jsystem.util.MxDecimalFormat;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.PLMIDWriter;
import com.calnera.plmql.cmd.stream.PLMRouteSetWriter;
import com.calnera.plmql.cmd.stream.VPLMCEStampWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryExtensionAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRValue;
import com.calnera.vplm.fcs.StoreChooser;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ATTRIBUTE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_EXTENSION;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_CONSTANT;
import com.calnera.vplm.merge.MergingServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Pattern;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;
import matrix.util.Mime64;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MatrixPLMQL implements ITransactionManager
{
    private static final XLogger LOGGER = XLoggerFactory.getXLogger(MatrixPLMQL.class);

    protected static final String ENCODING_UTF_8 = "UTF8";

    protected static final String _EMPTY_STRING_ = "";

    private static final String _STRING_STRING_ = "String";

    private static final String _CLOB_STRING_ = "Clob";

    protected static final String _POLICY_STRING_ = "policy";

    protected static HashSet _NoDefaultValueAttributes_ = new HashSet();

    // Attributes aliases
    public static final String _FILE_NAME_SELECTABLE_ = "format.file.name";

    public static final String _FILE_FORMAT_SELECTABLE_ = "format.file.format";

    public static final String _FILE_MODIFIED_SELECTABLE_ = "format.file.modified";

    private static final Pattern xmlNotCompat = Pattern
            .compile("[\\u0000-\\u0008]|\\u000B|\\u000C|[\\u000E-\\u001F]|[\\uD800-\\uDFFF]|\\uFFFE|\\uFFFF");

    protected static final String _CREATE_ = "Create";

    protected static final String _IMPORT_ = "Import";

    protected static final String _UPDATE_ = "Update";

    protected static final String _DELETE_ = "Delete";

    protected static final String _APPLYEVENT_ = "ApplyEvent";

    protected static final String _NEWVERSION_ = "NewVersion";

    protected static final String _DETACH_ = "Detach";

    public static final String _VVSPROTOCOL_ = "Protocol=";

    public static final String _VVSURLS_TAG_ = "VVSurls=";

    protected static String DEFAULT_DATE_FORMAT_STR = null;

    private static SimpleDateFormat NOT_THREAD_SAFE_DEFAULT_DATE_FORMAT = null;

    private static MxDecimalFormat NOT_THREAD_SAFE_DEFAULT_DECIMAL_FORMAT = null;

    protected static final boolean isCloudEnv = (System.getenv("DS_IN_CLOUD") != null && !System.getenv("DS_IN_CLOUD").isEmpty());

    static
    {
        _NoDefaultValueAttributes_.add("V_user");
        _NoDefaultValueAttributes_.add("V_organization");
        _NoDefaultValueAttributes_.add("V_project");
        _NoDefaultValueAttributes_.add("PHYSICALID");
        _NoDefaultValueAttributes_.add("physicalid");
        _NoDefaultValueAttributes_.add("CESTAMP");
        _NoDefaultValueAttributes_.add("cestamp");
        _NoDefaultValueAttributes_.add("LOCKUSER");
        _NoDefaultValueAttributes_.add("LOCKSTATUS");
        _NoDefaultValueAttributes_.add("LOGICALID");
        _NoDefaultValueAttributes_.add("logicalid");
        _NoDefaultValueAttributes_.add("V_maturity");
        _NoDefaultValueAttributes_.add("V_order");
        _NoDefaultValueAttributes_.add("V_version");
        _NoDefaultValueAttributes_.add("V_isLastVersion");
        _NoDefaultValueAttributes_.add("C_created");
        _NoDefaultValueAttributes_.add("C_modified");
        _NoDefaultValueAttributes_.add("originated");
        _NoDefaultValueAttributes_.add("V_VersionID");
        _NoDefaultValueAttributes_.add("updatestamp");
        _NoDefaultValueAttributes_.add("policy");
        _NoDefaultValueAttributes_.add("revision");
        _NoDefaultValueAttributes_.add("iscomposee");
        _NoDefaultValueAttributes_.add("majorid");
        _NoDefaultValueAttributes_.add("majorrevision");
        _NoDefaultValueAttributes_.add("minorrevision");
        _NoDefaultValueAttributes_.add("majororder");
        _NoDefaultValueAttributes_.add("minororder");
        _NoDefaultValueAttributes_.add("ispublished");
        _NoDefaultValueAttributes_.add("isbestsofar");
        _NoDefaultValueAttributes_.add("versionid");
        _NoDefaultValueAttributes_.add("V_isLastMinorVersion");
        _NoDefaultValueAttributes_.add("current");
        _NoDefaultValueAttributes_.add("current.signature");
        _NoDefaultValueAttributes_.add("current:signature");
        _NoDefaultValueAttributes_.add("description");
        _NoDefaultValueAttributes_.add("format.file.format");
        _NoDefaultValueAttributes_.add("format.file.modified");
        _NoDefaultValueAttributes_.add("format.file.name");
        _NoDefaultValueAttributes_.add("format.file.store");
        _NoDefaultValueAttributes_.add("format:file:format");
        _NoDefaultValueAttributes_.add("format:file:modified");
        _NoDefaultValueAttributes_.add("format:file:name");
        _NoDefaultValueAttributes_.add("format:file:store");
        _NoDefaultValueAttributes_.add("interface");
        _NoDefaultValueAttributes_.add("locked");
        _NoDefaultValueAttributes_.add("locker");
        _NoDefaultValueAttributes_.add("modified");
        _NoDefaultValueAttributes_.add("name");
        _NoDefaultValueAttributes_.add("organization");
        _NoDefaultValueAttributes_.add("owner");
        _NoDefaultValueAttributes_.add("ownership.access");
        _NoDefaultValueAttributes_.add("ownership.businessobject");
        _NoDefaultValueAttributes_.add("ownership.comment");
        _NoDefaultValueAttributes_.add("ownership.organization");
        _NoDefaultValueAttributes_.add("ownership.project");
        _NoDefaultValueAttributes_.add("ownership.project.parent");
        _NoDefaultValueAttributes_.add("ownership.relationship");
        _NoDefaultValueAttributes_.add("ownership:access");
        _NoDefaultValueAttributes_.add("ownership:businessobject");
        _NoDefaultValueAttributes_.add("ownership:comment");
        _NoDefaultValueAttributes_.add("ownership:organization");
        _NoDefaultValueAttributes_.add("ownership:project");
        _NoDefaultValueAttributes_.add("ownership:project:parent");
        _NoDefaultValueAttributes_.add("ownership:relationship");
        _NoDefaultValueAttributes_.add("project");
        _NoDefaultValueAttributes_.add("reserved");
        _NoDefaultValueAttributes_.add("reservedby");
        _NoDefaultValueAttributes_.add("revindex");
        _NoDefaultValueAttributes_.add("type");
        _NoDefaultValueAttributes_.add("versionid");
    }

    public static SimpleDateFormat GetDefaultDateFormat(Context ctx) throws MatrixException
    {
        if (MatrixPLMQL.NOT_THREAD_SAFE_DEFAULT_DATE_FORMAT == null)
        {
            MatrixPLMQL.NOT_THREAD_SAFE_DEFAULT_DATE_FORMAT = (SimpleDateFormat) DateFormatUtil.initDateFormat(ctx, Locale.US).clone();
        }
        return (SimpleDateFormat) MatrixPLMQL.NOT_THREAD_SAFE_DEFAULT_DATE_FORMAT.clone();
    }

    public static SimpleDateFormat GetDefaultDateFormatForWrite()
    {
        SimpleDateFormat fmt = (SimpleDateFormat) DateFormatUtil.getGenericDateFormat();
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return fmt;

    }

    /** Check if Attribute Max Length is OK.
     * When maxlength is different from 0, an attribute of kind String or Text must be length limited.
     * @param context              the M1 user context
     * @param iPLMAttribute        The M1 Attribute
     * @param strAttributevalue    The Attribute value
     * @param sbMaxLength          the String Buffer to use to return the maximum length
     * @return true if attribute length is ok.
     * @throws MatrixException
     */
    public static boolean checkAttributeLength(Context context, IPLMDictionaryAttributeAdapter iPLMAttribute, String strAttributevalue,
            StringBuffer sbMaxLength) throws MatrixException
    {
        boolean result = true;

        /* Must be of type Text (4) or String (10) */
        if (null != iPLMAttribute && (4 == iPLMAttribute.getAttributeType(context)
                || 10 == iPLMAttribute.getAttributeType(context)))
        {
            if (null != strAttributevalue && null != sbMaxLength)
            {
                String maxLength = iPLMAttribute.getMaxLength(context); // Maximum supported length
                if (null != maxLength && !"".equals(maxLength))
                {
                    int nattrLengthToCheck = Integer.parseInt(maxLength);

                    result = (strAttributevalue.length() <= nattrLengthToCheck || nattrLengthToCheck == 0);

                    if (false == result)
                    {
                        sbMaxLength.append(maxLength);
                    }
                }
            }
        }

        return result;
    }

    public static String loadBusinessObjectData(Context context, String objectId, PLMAttribute plmattribute) throws MatrixException
    {
        StringBuffer result = new StringBuffer();
        StringList selectables = new StringList();
        String[] attr_selectables = plmattribute.getSelectable();

        for (int i = 0; i < attr_selectables.length; i++)
        {
            if (0 != i)
            {
                selectables.addElement(",");
            }
            selectables.addElement(attr_selectables[i]);
        }

        BusinessObjectWithSelectList boList = BusinessObject.getSelectBusinessObjectData(context, new String[] { objectId }, selectables);

        if (1 == boList.size())
        {
            BusinessObjectWithSelect bos = (BusinessObjectWithSelect) boList.getElement(0);
            for (int i = 0; i < attr_selectables.length; i++)
            {
                if (0 != i)
                {
                    result.append(",");
                }
                result.append(getSelectData(attr_selectables[i], bos));
            }
        }

        return result.toString();
    }

    public static String loadBusinessObjectData(Context context, String objectId, IPLMDictionaryAttributeAdapter iPLMAttribute)
            throws MatrixException
    {
        StringBuffer result = new StringBuffer();
        StringList selectables = new StringList();
        String[] m1Selectables = iPLMAttribute.getM1Selectables(context);

        for (int i = 0; i < m1Selectables.length; i++)
        {
            if (0 != i)
            {
                selectables.addElement(",");
            }
            selectables.addElement(m1Selectables[i]);
        }

        BusinessObjectWithSelectList boList = BusinessObject.getSelectBusinessObjectData(context, new String[] { objectId }, selectables);

        if (1 == boList.size())
        {
            BusinessObjectWithSelect bos = (BusinessObjectWithSelect) boList.getElement(0);
            for (int i = 0; i < m1Selectables.length; i++)
            {
                if (0 != i)
                {
                    result.append(",");
                }
                result.append(getSelectData(m1Selectables[i], bos));
            }
        }

        return result.toString();
    }

    public static String getSelectData(String selectable, Object bo)
    {
        return getSelectData(selectable, bo, null);
    }

    public static String getSelectData(String selectable, Object bo, String selectable2)
    {
        String ret = null;
        if (bo instanceof RelationshipWithSelect)
            ret = getSelectData(selectable, (RelationshipWithSelect) bo, selectable2);
        else
            ret = getSelectData(selectable, (BusinessObjectWithSelect) bo, selectable2);
        return ret;
    }

    public static String getSelectData(String selectable, BusinessObjectWithSelect bo, String selectable2)
    {
        String ret = null;
        if (null != selectable && null != bo)
        {
            ret = bo.getSelectData(selectable);

            if (ret == null || "".equals(ret))
                ret = bo.getSelectData(selectable + ".value");
            if (ret == null || "".equals(ret))
                ret = bo.getSelectData(selectable + ".generic");
            if (ret == null || "".equals(ret))
                ret = bo.getSelectData("attribute[" + selectable + "]");
            if (ret == null || "".equals(ret))
                ret = bo.getSelectData("attribute[" + selectable + "].generic");

            if (null != selectable2)
            {
                ret = bo.getSelectData(selectable2);

                if (ret == null || "".equals(ret))
                    ret = bo.getSelectData(selectable2 + ".value");
                if (ret == null || "".equals(ret))
                    ret = bo.getSelectData(selectable2 + ".generic");
                if (ret == null || "".equals(ret))
                    ret = bo.getSelectData("attribute[" + selectable2 + "]");
                if (ret == null || "".equals(ret))
                    ret = bo.getSelectData("attribute[" + selectable2 + "].generic");
            }

            if (ret == null || "".equals(ret))
            {
                if (SelectableServices.getVplmBasicsList().contains(selectable))
                {
                    ret = SelectableServices.getValueFromIndex(selectable, bo.getSelectData("index[VPLMidx/basics]"),
                            SelectableServices.getVplmBasicsList());
                }
                else if (SelectableServices.getVplmGroup1List().contains(selectable))
                {
                    ret = SelectableServices.getValueFromIndex(selectable, bo.getSelectData(SelectableServices.INDEX_VPLM_GROUP1),
                            SelectableServices.getVplmGroup1List());
                }
                else if (SelectableServices.getVplmGroup2List().contains(selectable))
                {
                    ret = SelectableServices.getValueFromIndex(selectable, bo.getSelectData(SelectableServices.INDEX_VPLM_GROUP2),
                            SelectableServices.getVplmGroup2List());
                }

            }

        }
        return ret;
    }

    public static String getSelectData(String selectable, RelationshipWithSelect bo, String selectable2)
    {
        String ret = null;
        if (null != selectable && null != bo)
        {
            ret = bo.getSelectData(selectable);
            if (ret == null || "".equals(ret))
                ret = bo.getSelectData(selectable + ".value");
            if (ret == null || "".equals(ret))
                ret = bo.getSelectData(selectable + ".generic");
            if (ret == null || "".equals(ret))
                ret = bo.getSelectData("attribute[" + selectable + "]");

            if (null != selectable2)
            {
                ret = bo.getSelectData(selectable2);
                if (ret == null || "".equals(ret))
                    ret = bo.getSelectData(selectable2 + ".value");
                if (ret == null || "".equals(ret))
                    ret = bo.getSelectData("attribute[" + selectable2 + "]");
            }
            if (ret == null || "".equals(ret))
            {
                if (SelectableServices.getVplmBasicsList().contains(selectable))
                {
                    ret = SelectableServices.getValueFromIndex(selectable, bo.getSelectData("index[VPLMidx/basics]"),
                            SelectableServices.getVplmBasicsList());
                }
            }
        }
        return ret;
    }

    public static StringList getSelectDataList(String selectable, Object bo)
    {
        StringList ret = null;
        if (bo instanceof RelationshipWithSelect)
            ret = getSelectDataList(selectable, (RelationshipWithSelect) bo);
        else
            ret = getSelectDataList(selectable, (BusinessObjectWithSelect) bo);
        return ret;
    }

    public static StringList getSelectDataList(String selectable, BusinessObjectWithSelect bo)
    {
        StringList ret = null;
        if (null != selectable && null != bo)
        {
            ret = bo.getSelectDataList(selectable);
            if (ret == null)
                ret = bo.getSelectDataList(selectable + ".value");
            if (ret == null)
                ret = bo.getSelectDataList(selectable + ".generic");
            if (ret == null)
                ret = bo.getSelectDataList("attribute[" + selectable + "]");
            if (ret == null)
            {
                if (SelectableServices.getVplmBasicsList().contains(selectable))
                {
                    ret = SelectableServices.getValueListFromIndex(selectable, bo.getSelectDataList("index[VPLMidx/basics]"),
                            SelectableServices.getVplmBasicsList());
                }
                else if (SelectableServices.getVplmGroup1List().contains(selectable))
                {
                    ret = SelectableServices.getValueListFromIndex(selectable, bo.getSelectDataList(SelectableServices.INDEX_VPLM_GROUP1),
                            SelectableServices.getVplmGroup1List());
                }
                else if (SelectableServices.getVplmGroup2List().contains(selectable))
                {
                    ret = SelectableServices.getValueListFromIndex(selectable, bo.getSelectDataList(SelectableServices.INDEX_VPLM_GROUP2),
                            SelectableServices.getVplmGroup2List());
                }

            }

        }
        return ret;
    }

    public static StringList getSelectDataList(String selectable, RelationshipWithSelect bo)
    {
        StringList ret = null;
        if (null != selectable && null != bo)
        {
            ret = bo.getSelectDataList(selectable);
            if (ret == null)
                ret = bo.getSelectDataList(selectable + ".value");
            if (ret == null)
                ret = bo.getSelectDataList(selectable + ".generic");
            if (ret == null)
                ret = bo.getSelectDataList("attribute[" + selectable + "]");
            if (ret == null)
            {
                if (SelectableServices.getVplmBasicsList().contains(selectable))
                {
                    ret = SelectableServices.getValueListFromIndex(selectable, bo.getSelectDataList("index[VPLMidx/basics]"),
                            SelectableServices.getVplmBasicsList());
                }
            }
        }
        return ret;
    }

    public static void formatAttrOutput(Context context, ErrorObject bo, PLMID plmid, Map<String, List<PLMAttribute>> attrMapping,
            OutputStream outputStream, String siteId, BusinessObjectWithSelect srcBoWithSelect, BusinessObjectWithSelect objBoWithSelect,
            SimpleDateFormat dateFormatter, MxDecimalFormat decimalFormatter) throws MatrixException, IOException
    {

        OutputStreamWriter writer = null;
        if (outputStream instanceof PLMRouteSetWriter)
        {
            writer = ((PLMRouteSetWriter) outputStream).getWriter();
        }
        else
        {
            writer = new OutputStreamWriter(outputStream, ENCODING_UTF_8);
        }

        try
        {
            formatAttrOutput(context, bo, plmid, attrMapping, writer, siteId, false, null, srcBoWithSelect, objBoWithSelect, null, dateFormatter,
                    decimalFormatter);
        }
        finally
        {
            writer.flush();
        }
    }

    public static void formatAttrOutput(Context context, ErrorObject bo, PLMID plmid, Map<String, List<PLMAttribute>> attrMapping,
            OutputStream outputStream, String siteId, boolean srListWanted, SRValue[] srList, Set srBoWithSelectSet,
            SimpleDateFormat dateFormatter, MxDecimalFormat decimalFormatter) throws MatrixException, IOException
    {

        OutputStreamWriter writer = null;
        if (outputStream instanceof PLMRouteSetWriter)
        {
            writer = ((PLMRouteSetWriter) outputStream).getWriter();
        }
        else
        {
            writer = new OutputStreamWriter(outputStream, ENCODING_UTF_8);
        }

        try
        {
            formatAttrOutput(context, bo, plmid, attrMapping, writer, siteId, srListWanted, srList, null, null, srBoWithSelectSet, dateFormatter,
                    decimalFormatter);
        }
        finally
        {
            writer.flush();
        }
    }

    public static String normalize(String s)
    {
        if (s == null)
            return "";

        StringBuffer str = new StringBuffer();

        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++)
        {
            char ch = s.charAt(i);
            switch (ch)
            {
            case '<':
            {
                str.append("&lt;");
                break;
            }
            case '>':
            {
                str.append("&gt;");
                break;
            }
            case '&':
            {
                str.append("&amp;");
                break;
            }
            case '"':
            {
                str.append("&quot;");
                break;
            }
            default:
            {
                str.append(ch);
            }
            }
        }

        return (str.toString());
    }

    public static MxDecimalFormat getDefaultDecimalFormat()
    {
        return (MxDecimalFormat) MatrixPLMQL.NOT_THREAD_SAFE_DEFAULT_DECIMAL_FORMAT.clone();
    }

    public static MxDecimalFormat initDecimalParser(Context ctx)
    {
        char decimalCharacter = '.';
        if (null != ctx)
        {
            decimalCharacter = (null != Initializer._M1DecimalFormat && 1 == Initializer._M1DecimalFormat.length()) ? Initializer._M1DecimalFormat
                    .charAt(0)
                    : '.';
        }

        MxDecimalFormat result = new MxDecimalFormat();
        DecimalFormatSymbols symbols = result.getDecimalFormatSymbols();
        symbols.setDecimalSeparator(decimalCharacter);
        result.setDecimalFormatSymbols(symbols);

        return result;
    }

    public static Number parseDouble(Context ctx, String doubleString)
    {
        return MatrixPLMQL.parseDouble(ctx, MatrixPLMQL.initDecimalParser(ctx), doubleString);
    }

    public static Number parseDouble(Context ctx, MxDecimalFormat mxDecFormatter, String doubleString)
    {
        return mxDecFormatter.parse(doubleString, new ParsePosition(0));
    }

    private static void formatSingleAttrValue(Context ctx, Writer writer, PLMAttribute attr, String attrValue, String typeName,
            boolean openAttrName, SimpleDateFormat dateFormatter, MxDecimalFormat decimalFormatter) throws IOException
    {
        boolean needToBeEncoded = false;

        // Primitives: 36 = DATE type, 35 = REAL type
        if (attr.getPrimitive() != 36 && attr.getPrimitive() != 35 && attrValue != null)
        {
            needToBeEncoded = xmlNotCompat.matcher(attrValue).find();
        }

        if (openAttrName)
        {
            if (needToBeEncoded)
                openAttrNameWithFormat(ctx, writer, attr);
            else
                openAttrName(ctx, writer, attr);
        }
        else
        {
            if (needToBeEncoded)
                writer.write("<VAL FORMAT=\"Binary64\">");
            else
                writer.write("<VAL>");
        }

        if (needToBeEncoded)
            attrValue = Mime64.encode(attrValue.getBytes(ENCODING_UTF_8));

        if (attr.getPrimitive() == 36)
        {
            String strAttrVal = (String) attrValue;
            if (!strAttrVal.equals(""))
            {
                Date d = dateFormatter.parse(strAttrVal, new ParsePosition(0));
                if (d != null)
                    writer.write(Long.toString(d.getTime() / 1000));
            }
            else
                writer.write("NULL");
        }
        else if (attr.getPrimitive() == 35)
        {
            Number n = parseDouble(ctx, decimalFormatter, attrValue);
            if (n != null)
                writer.write(n.toString());
        }
        else
        {
            // normalize() to fight the '\r' read error
            // by COD XML parser!!!
            String normalizedAttr = normalize(attrValue);
            if ("cestamp".equals(attr.getName()))
            {
                VPLMCEStampWriter vpmlCEStampWriter = new VPLMCEStampWriter();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                vpmlCEStampWriter.writeCEStamp(new CEStamp(normalizedAttr), baos);
                String cestamp_attr = new String(baos.toByteArray());
                writer.write(cestamp_attr);
                LOGGER.debug("Thread {} is writing CEStamp : {}", Thread.currentThread().getId(), cestamp_attr);
            }
            else
            {
                // Normalized because it is impossible to distinguish "
                // an empty enum value from a '0' enum value using plm_cdm_name_cb!!!
                if ("0".equals(normalizedAttr))
                {
                    IVPLMCoreDictionaryAttribute dictAttr = null;
                    if (attr.getExtension() != null && attr.getExtension() != "")
                    {
                        List<String> extensions = new ArrayList<>(1);
                        extensions.add(attr.getExtension());
                        dictAttr = ((IVPLMCoreDictionaryExtensionType) PLMDicoServices.M1Itf2PLMExtDico(ctx, extensions).get(0))
                                .getAttribute(ctx, attr.getName());
                    }
                    else
                        dictAttr = PLMDicoServices.PLMType2dicoType(ctx, typeName).getAttribute(ctx, attr.getName());

                    if (dictAttr.getEnum(ctx) != null)
                        normalizedAttr = "";
                }
                if (normalizedAttr.length() > 0)
                {
                    boolean binaryAttr = isBinaryAttr(ctx, attr);
                    if (binaryAttr)
                        writer.write("x\'");
                    writer.write(normalizedAttr);
                    if (binaryAttr)
                        writer.write("\'");
                }
            }

        }

        closeAttrName(writer);
    }

    private static void formatSingleAttrValue(Context ctx, Writer writer, PLMQLSelectableMapping mapping, String attrValue, String typeName,
            boolean openAttrName, SimpleDateFormat dateFormatter, MxDecimalFormat decimalFormatter) throws IOException, MatrixException
    {
        boolean needToBeEncoded = false;

        IVPLMCoreDictionaryAttribute attr = ((Mapping_VPLM_ATTRIBUTE) (Object) mapping.getMapping()) != null
                ? ((Mapping_VPLM_ATTRIBUTE) (Object) mapping.getMapping()).getVplmSimple(ctx) : null;
        String attrType = (attr != null) ? attr.getAttributeType(ctx) : null;

        if ((((Mapping_VPLM_ATTRIBUTE) (Object) mapping.getMapping()) == null || (_STRING_STRING_.equals(attrType) || _CLOB_STRING_
                        .equals(attrType))) && attrValue != null)
        {
            needToBeEncoded = xmlNotCompat.matcher(attrValue).find();
        }

        if (openAttrName)
        {
            if (needToBeEncoded)
                openAttrNameWithFormat(ctx, writer, mapping);
            else
                openAttrName(ctx, writer, mapping);
        }
        else
        {
            if (needToBeEncoded)
                writer.write("<VAL FORMAT=\"Binary64\">");
            else
                writer.write("<VAL>");
        }

        if (needToBeEncoded)
            attrValue = Mime64.encode(attrValue.getBytes(ENCODING_UTF_8));

        if (((Mapping_VPLM_ATTRIBUTE) (Object) mapping.getMapping()) == null)
        {
            IPLMDictionaryAttributeAdapter dicoAttributeAdapter = mapping.getAttributeAdapter();
            if (dicoAttributeAdapter != null)
            {
                switch (dicoAttributeAdapter.getAttributeType(ctx))
                {
                case 9: // date
                    Date date = null;
                    if (!attrValue.equals(""))
                    {
                        date = dateFormatter.parse(attrValue, new ParsePosition(0));
                    }
                    if (date != null)
                        attrValue = Long.toString(date.getTime() / 1000);
                    else
                        attrValue = "NULL";
                    break;

                case 3: // real

                    Number d = parseDouble(ctx, decimalFormatter, attrValue);
                    if (d != null)
                        attrValue = d.toString();
                    break;

                case 5: // cestamp or binary
                    String normalizedAttr = normalize(attrValue);
                    if ("cestamp".equals(dicoAttributeAdapter.getName(ctx)))
                    {
                        VPLMCEStampWriter vpmlCEStampWriter = new VPLMCEStampWriter();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        vpmlCEStampWriter.writeCEStamp(new CEStamp(normalizedAttr), baos);
                        String cestamp_attr = new String(baos.toByteArray());
                        attrValue = cestamp_attr;
                        LOGGER.debug("Thread {} is writing CEStamp : {}", Thread.currentThread().getId(), cestamp_attr);
                    }
                    else
                        attrValue = "x\'" + normalizedAttr + "\'";
                    break;

                default:
                    // Normalized because it is impossible to distinguish "
                    // an empty enum value from a '0' enum value using plm_cdm_name_cb!!!
                    if ("0".equals(normalize(attrValue)))
                    {
                        if (attr != null && attr.getEnum(ctx) != null)
                            attrValue = _EMPTY_STRING_;
                    }

                    break;
                }
            }
            if (attrValue.length() > 0)
                writer.write(normalize(attrValue));
        }
        else
        {
            if ("Date".equals(attrType))
            {
                Date d = null;
                if (!attrValue.equals(""))
                    d = dateFormatter.parse(attrValue, new ParsePosition(0));
                if (d != null)
                    writer.write(Long.toString(d.getTime() / 1000));
                else
                    writer.write("NULL");
            }
            else
            {
                if ("Double".equals(attrType))
                {
                    Number d = parseDouble(ctx, decimalFormatter, attrValue);
                    if (d != null)
                        writer.write(d.toString());
                }
                else
                {
                    // normalize() to fight the '\r' read error
                    // by COD XML parser!!!
                    String normalizedAttr = normalize(attrValue);

                    if ("cestamp".equals(attr.getName(ctx)))
                    {
                        VPLMCEStampWriter vpmlCEStampWriter = new VPLMCEStampWriter();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        vpmlCEStampWriter.writeCEStamp(new CEStamp(normalizedAttr), baos);
                        String cestamp_attr = new String(baos.toByteArray());
                        writer.write(cestamp_attr);
                        LOGGER.debug("Thread {} is writing CEStamp : {}", Thread.currentThread().getId(), cestamp_attr);
                    }
                    else
                    {
                        // Normalized because it is impossible to distinguish "
                        // an empty enum value from a '0' enum value using plm_cdm_name_cb!!!
                        if ("0".equals(normalizedAttr))
                        {
                            if (attr.getEnum(ctx) != null)
                                normalizedAttr = _EMPTY_STRING_;
                        }
                        if (normalizedAttr.length() > 0)
                        {
                            boolean binaryAttr = "Binary".equals(attrType);
                            if (binaryAttr)
                                writer.write("x\'");
                            writer.write(normalizedAttr);
                            if (binaryAttr)
                                writer.write("\'");
                        }
                    }
                }
            }
        }

        closeAttrName(writer);
    }

    private static String computeAttrName(Context ctx, PLMAttribute attr)
    {
        String name = attr.getName();
        String extension = attr.getExtension();

        return _computeAttrName(ctx, name, extension, true);
    }

    private static String computeAttrName(Context ctx, PLMQLSelectableMapping mapping)
    {
        String name = mapping.getPLMQLSelectable().getName();
        String extension = mapping.getPLMQLSelectable().getExtension();

        return _computeAttrName(ctx, name, extension, false);
    }

    private static String _computeAttrName(Context ctx, String name, String extension, boolean isRTE)
    {
        String result;
        if (extension == null || extension.equals(""))
        {
            result = name;
        }
        else
        {
            // extension-related
            // Ext(*) AttrName meta-attribute
            if ("*".equals(extension) && "*".equals(name))
            {
                result = "Ext(*).*";
            }
            else if ("*".equals(extension) && name == null)
            {
                result = "Ext(*)";
            }
            else if ("Interface/*".equals(extension) && name == null)
            {
                result = "interface";
            }
            else
            {
                StringBuilder extAttr = new StringBuilder();
                if (IPLMDicoServices.isUnicornExtension(ctx, extension))
                {
                    extAttr.append("interface[");
                    extAttr.append(IPLMDicoServices.PLMExt2M1Itf(ctx, extension));
                    extAttr.append("]");
                }
                else if (isRTE)
                {
                    List<String> extensions = new ArrayList<String>(1);
                    extensions.add(extension);
                    List<String> coreExt = PLMDicoServices.M1Itf2PLMExt(ctx, extensions);
                    extAttr.append("Ext(").append(normalize(coreExt.get(0))).append(")");

                }
                else
                {
                    extAttr.append("Ext(").append(normalize(extension)).append(")");
                }
                if (name != null)
                    extAttr.append(".").append(normalize(name));

                result = extAttr.toString();
            }
        }
        return result;
    }

    private static void writeUnvaluedAttrName(Writer writer, String attrName) throws IOException
    {
        writer.write("<VAL NAME=\"" + normalize(attrName) + "\"></VAL>");
    }

    private static void openAttrNameWithFormat(Context ctx, Writer writer, PLMAttribute attr) throws IOException
    {
        writer.write("<VAL NAME=\"" + computeAttrName(ctx, attr) + "\" FORMAT=\"Binary64\">");
    }

    private static void openAttrName(Context ctx, Writer writer, PLMAttribute attr) throws IOException
    {
        writer.write("<VAL NAME=\"" + computeAttrName(ctx, attr) + "\">");
    }

    private static void openAttrNameWithFormat(Context ctx, Writer writer, PLMQLSelectableMapping mapping) throws IOException
    {
        writer.write("<VAL NAME=\"" + computeAttrName(ctx, mapping) + "\" FORMAT=\"Binary64\">");
    }

    private static void openAttrName(Context ctx, Writer writer, PLMQLSelectableMapping mapping) throws IOException
    {
        writer.write("<VAL NAME=\"" + computeAttrName(ctx, mapping) + "\">");
    }

    private static void closeAttrName(Writer writer) throws IOException
    {
        writer.write("</VAL>");
    }

    private static void openSetName(Context ctx, Writer writer, PLMAttribute attr) throws IOException
    {
        writer.write("<SET NAME=\"" + computeAttrName(ctx, attr) + "\">");
    }

    private static void openSetName(Context ctx, Writer writer, PLMQLSelectableMapping mapping) throws IOException
    {
        writer.write("<SET NAME=\"" + computeAttrName(ctx, mapping) + "\">");
    }

    private static void closeSetName(Writer writer) throws IOException
    {
        writer.write("</SET>");
    }

    protected static void formatAttrOutput(Context ctx, ErrorObject bo, PLMID plmid, Map<String, List<PLMAttribute>> attrMapping, Writer writer,
            String siteId, boolean srListWanted, SRValue[] srList, BusinessObjectWithSelect srcBoWithSelect,
            BusinessObjectWithSelect objBoWithSelect, Set srBoWithSelectSet, SimpleDateFormat dateFormatter,
            MxDecimalFormat decimalFormatter) throws MatrixException, IOException
    {
        boolean isRelation = (bo instanceof Relationship);

        SR roleCategory = new SR(ctx);

        String type = plmid.getTypeName();
        PLMIDWriter plmidWriter = PLMIDWriter.makeWriter(ctx, type);

        if (!attrMapping.containsKey(type))
            return;
        ArrayList attributes = (ArrayList) attrMapping.get(type);
        if (attributes == null)
            throw new RuntimeException("PLMAdmin integrity violated");
        Iterator iterator = attributes.iterator();

        writer.write("<ATTRIBUTES>");
        try
        {
            while (iterator.hasNext())
            {

                PLMAttribute attr = (PLMAttribute) iterator.next();
                String extName = attr.getExtension();
                String[] selectable = attr.getSelectable();
                if ((extName != null) && (extName.length() > 0) && extName != "*")
                {
                    List<String> extensions = new ArrayList<String>(1);
                    extensions.add(extName);
                    IVPLMCoreDictionaryExtensionType extensionAdapter = (IVPLMCoreDictionaryExtensionType) PLMDicoServices
                            .M1Itf2PLMExtDico(ctx, extensions).get(0);
                    {
                        if (true == skipExtensionAttribute(ctx, bo, extensionAdapter, selectable))
                        {
                            LOGGER.warn("WARNING : the extension's attribute '{}' doesn't exist on the object '{}'", attr.getName(), plmid
                                    .toString());
                            continue;
                        }
                    }

                }

                String attrHeader = "<VAL NAME=\"" + attr.getName() + "\">";
                switch (attr.getKind())
                {
                case 1: // PLMID
                    if (writer instanceof PLMRouteSetWriter.Wrapper)
                    {
                        ((PLMRouteSetWriter.Wrapper) writer).getPLMRouteSetWriter().writePLMID(plmid);
                    }
                    else
                    {
                        writer.write("<VAL NAME=\"PLMID\">");
                        plmidWriter.writePLMID(plmid, writer);
                        writer.write("</VAL>");
                    }
                    break;

                case 14: // data object
                    String dataObjectSelectableData = getSelectData(selectable[0], bo);
                    openAttrName(ctx, writer, attr);
                    try
                    {
                        writer.write(dataObjectSelectableData);
                    }
                    finally
                    {
                        closeAttrName(writer);
                    }
                    break;

                case 6: // data object metadata (stream descriptors)
                    String dataObjectMetadata = getSelectData(selectable[0], bo);
                    if (bo instanceof BusinessObjectWithSelect)
                        PLMDataSetWriter.writeStreamDescriptors(ctx, dataObjectMetadata, (BusinessObjectWithSelect) bo, writer);
                    break;

                case 5: // semantic relationships
                    if (srListWanted)
                    {
                        if (srList != null)
                        {
                            openSetName(ctx, writer, attr);
                            try
                            {
                                if (writer instanceof PLMRouteSetWriter.Wrapper)
                                {
                                    for (int i = 0; i < srList.length; ++i)
                                        for (final Iterator<SemanticRelationship.PathElementLoadedFromDB> it = srList[i].oPathDesc
                                                .GetPathElements().iterator(); it.hasNext();)
                                        {
                                            final SemanticRelationship.PathElementLoadedFromDB obj = it.next();
                                            ((PLMRouteSetWriter.Wrapper) writer).getPLMRouteSetWriter().writePE(obj.target);
                                        }
                                }
                                else
                                    SemanticRelationship.formatSR(ctx, srList, siteId, writer, roleCategory);
                            }
                            finally
                            {
                                closeSetName(writer);
                            }
                        }
                        else
                        {
                            openSetName(ctx, writer, attr);
                            closeSetName(writer);
                        }
                    }
                    break;

                case 16: // last version flag
                    openAttrName(ctx, writer, attr);
                    try
                    {
                        writer.write(getSelectData("attribute[PLMReference.V_isLastVersion]", bo));
                    }
                    finally
                    {
                        closeAttrName(writer);
                    }
                    break;

                case 17: // list of extensions
                    StringList interfaceNames = getSelectDataList(selectable[0], bo); // fetched from already loaded object
                    List<String> extensions = PLMDicoServices.M1Itf2PLMExt(ctx, interfaceNames);
                    for (Iterator<String> iter = extensions.iterator(); iter.hasNext();)
                    {
                        String extension = iter.next();
                        if (extension == null)
                            continue;
                        writeUnvaluedAttrName(writer, "Ext(" + extension + ")");
                    }
                    break;

                case 18: // attributes of all extensions
                    if (PLMDicoServices.isPLMTypeMappedOnRel(ctx, type))
                    {
                        break;
                    }
                    interfaceNames = getSelectDataList(selectable[0], bo);
                    writeExtensionsAttributes(interfaceNames, bo, ctx, writer, dateFormatter, decimalFormatter);
                    break;

                case 19: // attributes of the attribute's extension
                    if (PLMDicoServices.isPLMTypeMappedOnRel(ctx, type))
                    {
                        break;
                    }
                    StringList attrInterfaces = new StringList();
                    attrInterfaces.addElement(attr.getExtension());
                    StringList extensionM1Interfaces = new StringList();
                    extensionM1Interfaces.addAll(PLMDicoServices.PLMExt2M1Itf(ctx, attrInterfaces));
                    writeExtensionsAttributes(extensionM1Interfaces, bo, ctx, writer, dateFormatter, decimalFormatter);
                    break;

                case 22: // multi-value
                    openSetName(ctx, writer, attr);
                    try
                    {
                        StringList returnedValues = getSelectDataList(selectable[0], bo);
                        if (returnedValues != null)
                        {
                            int count = returnedValues.size();
                            for (int i = 0; i < count; i++)
                            {
                                writer.write("<VAL>");
                                writer.write(normalize(returnedValues.get(i).toString()));
                                writer.write("</VAL>");
                            }
                        }
                    }
                    finally
                    {
                        closeSetName(writer);
                    }
                    break;

                // Extra ID fields
                case 49: // minor id
                    writer.write(attrHeader);
                    writer.write(plmid.getMid());
                    writer.write("</VAL>");
                    break;

                case 50: // major revision
                    String majorRevision = getSelectData("majorrevision", bo);
                    writer.write(attrHeader);
                    if (majorRevision != null)
                    {
                        writer.write(majorRevision);
                    }
                    else
                    {
                        writer.write(_EMPTY_STRING_);
                    }
                    writer.write("</VAL>");
                    break;

                case 51: // minor revision
                    String minorRevision = getSelectData("minorrevision", bo);
                    writer.write(attrHeader);
                    writer.write(minorRevision);
                    writer.write("</VAL>");
                    break;

                case 52: // major order
                    String majorOrder = getSelectData("majororder", bo);
                    writer.write(attrHeader);
                    writer.write(majorOrder);
                    writer.write("</VAL>");
                    break;

                case 53: // minor order
                    String minorOrder = getSelectData("minororder", bo);
                    writer.write(attrHeader);
                    writer.write(minorOrder);
                    writer.write("</VAL>");
                    break;

                case 54: // is published
                    String isPublished = getSelectData("ispublished", bo);
                    writer.write(attrHeader);
                    writer.write(isPublished);
                    writer.write("</VAL>");
                    break;

                case 55: // is best so far
                    String isBestSoFar = getSelectData("isbestsofar", bo);
                    writer.write(attrHeader);
                    writer.write(isBestSoFar);
                    writer.write("</VAL>");
                    break;

                case 56: // version id
                    String versionId = getSelectData("versionid", bo);
                    writer.write(attrHeader);
                    writer.write(versionId);
                    writer.write("</VAL>");
                    break;

                case 3: // PLMID of the source side
                    openAttrName(ctx, writer, attr);
                    try
                    {
                        if (isRelation && null != srcBoWithSelect)
                        {
                            plmidWriter.writePLMID(srcBoWithSelect, writer);
                        }
                        else
                        {
                            writer.write("PLMIDv2(");
                            writer.write(MatrixPLMQL.showObjectInformationWhenError(getSelectData(selectable[0], bo), selectable[0], bo));
                            writer.write(",");
                            writer.write(MatrixPLMQL.showObjectInformationWhenError(getSelectData(selectable[1], bo), selectable[1], bo));
                            writer.write(",");
                            writer.write(MatrixPLMQL.showObjectInformationWhenError(getSelectData(selectable[2], bo), selectable[2], bo));
                            writer.write(",");
                            writer.write(IPLMDicoServices.M1Type2PLMType(ctx, getSelectData(selectable[3], bo), false, 2));
                            writer.write(",");
                            writer.write("PLM1");
                            writer.write(")");
                        }
                    }
                    finally
                    {
                        closeAttrName(writer);
                    }
                    break;

                case 4: // PLMID of the related object
                    openAttrName(ctx, writer, attr);
                    try
                    {
                        if (isRelation && null != objBoWithSelect)
                        {
                            plmidWriter.writePLMID(objBoWithSelect, writer);
                        }
                        else
                        {
                            writer.write("PLMIDv2(");
                            writer.write(MatrixPLMQL.showObjectInformationWhenError(getSelectData(selectable[0], bo), selectable[0], bo));
                            writer.write(",");
                            writer.write(MatrixPLMQL.showObjectInformationWhenError(getSelectData(selectable[1], bo), selectable[1], bo));
                            writer.write(",");
                            writer.write(MatrixPLMQL.showObjectInformationWhenError(getSelectData(selectable[2], bo), selectable[2], bo));
                            writer.write(",");
                            writer.write(IPLMDicoServices.M1Type2PLMType(ctx, getSelectData(selectable[3], bo), false, 2));
                            writer.write(",");
                            writer.write("PLM1");
                            writer.write(")");

                        }
                    }
                    finally
                    {
                        closeAttrName(writer);
                    }
                    break;

                case 2:
                case 7:
                case 8:
                case 10:
                case 11:
                case 12:
                case 13:
                case 15:
                case 20:
                case 23:
                case 24:
                case 47:
                case 48:
                case 57:
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 72:
                case 73: // simple valued attributes (mono or multi-valuated)
                {
                    IPLMDictionaryEntityAdapter dicoType = IPLMDicoServices.PLMType2DicoType(ctx, type);
                    IPLMDictionaryAttributeAdapter dicoAttr = null;
                    if ("".equals(extName))
                    {
                        dicoAttr = dicoType.getAttribute(ctx, attr.getName());
                    }
                    else
                    {
                        String[] extPath = StringUtils.split(extName, "/");
                        IPLMDictionaryExtensionAdapter dicoExt = IPLMDicoServices.PLMType2DicoExtensionType(ctx, extPath[extPath.length - 1]);
                        if (null != dicoExt)
                            dicoAttr = dicoExt.getAttribute(ctx, attr.getName());
                    }

                    if (dicoAttr != null && dicoAttr.isMultiValuated(ctx))
                    {
                        StringList attrValueList = getSelectDataList(selectable[0], bo);
                        if (selectable.length > 1 && "0".equals(getSelectData(selectable[1], bo)))
                            attrValueList = null;
                        if (attrValueList == null)
                        {
                            openAttrName(ctx, writer, attr);
                            closeAttrName(writer);
                        }
                        else
                        {
                            openSetName(ctx, writer, attr);
                            try
                            {
                                for (int i = 0; i < attrValueList.size(); i++)
                                {
                                    formatSingleAttrValue(ctx, writer, attr, attrValueList.get(i).toString(), type, false, dateFormatter,
                                            decimalFormatter);
                                }
                            }
                            finally
                            {
                                closeSetName(writer);
                            }
                        }
                    }
                    else
                    {
                        formatSingleAttrValue(ctx, writer, attr, getSelectData(selectable[0], bo), type, true, dateFormatter, decimalFormatter);
                    }
                    break;
                }

                default:
                    openAttrName(ctx, writer, attr);
                    closeAttrName(writer);
                    break;
                }
            }
        }
        finally
        {
            writer.write("</ATTRIBUTES>");
        }
    }

    private static void writeExtensionsAttributes(StringList interfaces, ErrorObject bo, Context ctx, Writer writer,
            SimpleDateFormat dateFormatter, MxDecimalFormat decimalFormatter) throws MatrixException, IOException
    {
        if (interfaces == null || interfaces.isEmpty() || interfaces.iterator().next().equals(MatrixPLMQL._EMPTY_STRING_))
            return;

        // first: prefetch all values for the potentially multi-level extension relationship
        StringList attributeSelectables = new StringList();
        for (Iterator iterIntf = interfaces.iterator(); iterIntf.hasNext();)
        {
            List<PLMAttribute> mappings = java.util.Arrays.asList(PLMAdmin.getInterfaceAttributes(ctx, (String) (iterIntf.next())));
            for (Iterator iterAttr = mappings.iterator(); iterAttr.hasNext();)
            {
                PLMAttribute attr = (PLMAttribute) (iterAttr.next());
                if (attr != null)
                    attributeSelectables.addElement(attr.getSelectable()[0]);
            }
        }

        ErrorObject valuesPreFetchedForExtensionAttributes = null;
        // pre-fetch in batches
        if (bo instanceof BusinessObject)
            valuesPreFetchedForExtensionAttributes = (ErrorObject) ((BusinessObject) bo).select(ctx, attributeSelectables);
        else if (bo instanceof RelationshipWithSelect)
            valuesPreFetchedForExtensionAttributes = bo;

        for (Iterator iterIntf = interfaces.iterator(); iterIntf.hasNext();)
        {
            List<PLMAttribute> mappings = java.util.Arrays.asList(PLMAdmin.getInterfaceAttributes(ctx, (String) (iterIntf.next())));
            for (Iterator iterAttr = mappings.iterator(); iterAttr.hasNext();)
            {
                PLMAttribute attr = (PLMAttribute) (iterAttr.next());
                if (attr == null)
                    continue;

                openAttrName(ctx, writer, attr);
                String selData = getSelectData(attr.getSelectable()[0], valuesPreFetchedForExtensionAttributes);

                switch (attr.getPrimitive())
                {
                case 35: // real
                    if (selData.length() != 0)
                    {
                        Number number = parseDouble(ctx, decimalFormatter, selData);
                        if (number != null)
                            writer.write(number.toString());
                    }
                    break;
                case 33:
                case 34: // string, text
                    writer.write("'");
                    writer.write(normalize(selData));
                    writer.write("'");
                    break;
                case 36: // date
                    if (selData.length() != 0)
                    {
                        Date d = dateFormatter.parse(selData, new ParsePosition(0));
                        if (d != null)
                            writer.write(Long.toString(d.getTime() / 1000));
                    }
                    break;
                default:
                    writer.write(normalize(selData));
                }
                closeAttrName(writer);
            }
        }
    }

    private static String showObjectInformationWhenError(String value, String castValue, Object bo)
    {
        return value;
    }

    protected static void buildSelect(Context ctx, List typeList, List attrList, Map<String, List<PLMAttribute>> map, StringList boSelectList,
            StringList relSelectList, boolean srListWanted, boolean doRootObject, Map<String, String> delegatedPLMOnM1Map)
            throws MatrixException
    {
        boSelectList.add("type");
        relSelectList.add("type");
        relSelectList.add("interface");

        // Just a map. No value is needed.
        // This map aims to check duplicate.
        // It is seem to be quicker than StringList.contains()
        HashMap hmBoSelectCheck = new HashMap();
        hmBoSelectCheck.put("type", null);
        HashMap hmselectCheck = new HashMap();
        hmselectCheck.put("type", null);
        hmselectCheck.put("interface", null);

        boolean plmidIsSelected = false;

        boolean isFirstAttribute = true;

        Map<String, String> typeOrigineMap = new HashMap<String, String>();

        {
            for (int i = 0; i < attrList.size(); i++)
            {
                PLMAttribute attr = (PLMAttribute) attrList.get(i);
                String[] selectable = attr.getSelectable();
                String plmAttr = delegatedPLMOnM1Map.get(attr.getTypeName());

                boolean bIsRelationship = PLMDicoServices.isPLMTypeMappedOnRel(ctx, plmAttr);

                // semantic relationships (kind 5) are only selected when requested
                if (selectable != null && (attr.getKind() != 5 || true == srListWanted))
                {
                    String interfaceName = attr.getExtension();
                    if (interfaceName != null && interfaceName.length() > 0)
                    {
                        final String keyToCheck = "interface";
                        if (!hmBoSelectCheck.containsKey(keyToCheck))
                        {
                            boSelectList.add(keyToCheck);
                            hmBoSelectCheck.put(keyToCheck, null);
                        }
                    }
                    for (int j = 0; j < selectable.length; j++)
                    {
                        if (bIsRelationship)
                        {
                            final String keyToCheck = selectable[j];
                            if (!hmselectCheck.containsKey(keyToCheck))
                            {
                                relSelectList.add(selectable[j]);
                                hmselectCheck.put(keyToCheck, null);
                            }
                        }
                        else
                        {
                            if (1 == attr.getKind())
                                plmidIsSelected = true;

                            if (16 == attr.getKind())
                            {
                                final String keyToCheck = "attribute[PLMReference.V_isLastVersion]";
                                if (!hmBoSelectCheck.containsKey(keyToCheck))
                                {
                                    boSelectList.add(keyToCheck);
                                    hmBoSelectCheck.put(keyToCheck, null);
                                }
                            }
                            else
                            {
                                final String keyToCheck = selectable[j];
                                if (!hmBoSelectCheck.containsKey(keyToCheck))
                                {
                                    boSelectList.add(selectable[j]);
                                    hmBoSelectCheck.put(keyToCheck, null);
                                }
                            }
                        }
                    }
                }

                // <Store information for the root type into the output's attribute mapping>
                ArrayList attrsForType = (ArrayList) map.get(plmAttr);

                if (attr.getKind() == 6)
                {
                    String[] newSelectable = attr.getSelectable();
                    int len = newSelectable.length;
                    String[] tempSelectable = new String[newSelectable.length + 2];
                    System.arraycopy(newSelectable, 0, tempSelectable, 0, len);
                    tempSelectable[len] = "format.file.store";
                    tempSelectable[len + 1] = "format";
                    attr.setSelectable(tempSelectable);
                    if (isFirstAttribute == true)
                    {
                        boSelectList.add("format.file.store");
                        boSelectList.add("format");
                        isFirstAttribute = false;
                    }
                }
                if (attrsForType == null)
                {
                    attrsForType = new ArrayList();
                    map.put(plmAttr, attrsForType);
                    typeOrigineMap.put(plmAttr, plmAttr);
                }

                attrsForType.add(attr);
                // </Store information for the root type into the output's attribute mapping>
            }

            // <Store information for the subtypes from the root type into the output's attribute mapping>

            Initializer.getDictionary();
            for (Iterator iterType = typeList.iterator(); iterType.hasNext();)
            {
                String plmType = (String) iterType.next();
                PLMDicoServices.PLMType2M1Type(ctx, plmType);
                IVPLMCoreDictionaryType vplmCoreDicoType = PLMDicoServices.PLMType2dicoType(ctx, plmType);
                ArrayList attrsToSet = (ArrayList) map.get(plmType);
                if (vplmCoreDicoType != null)
                {
                    List<IVPLMCoreDictionaryType> subtypes = (List<IVPLMCoreDictionaryType>) (List) vplmCoreDicoType.getSubTypes(ctx, true);
                    for (Iterator iterSubType = subtypes.iterator(); iterSubType.hasNext();)
                    {
                        IVPLMCoreDictionaryType vplmCoreDicoSubType = (IVPLMCoreDictionaryType) iterSubType.next();
                        if (vplmCoreDicoSubType == null)
                        {
                            continue;
                        }

                        String subType = vplmCoreDicoSubType.getModeler(ctx).getName(ctx) + "/" + vplmCoreDicoSubType.getName(ctx);
                        if (!map.containsKey(subType))
                        {
                            map.put(subType, attrsToSet);
                            typeOrigineMap.put(subType, plmType);
                        }
                        // if already present in the map, we must correctly consider the nearest ancestor in case of multi-inheritance
                        else
                            if (!((String) typeOrigineMap.get(subType)).equals(plmType)
                                    && PLMDicoServices.isAKindOf(ctx, plmType, (String) typeOrigineMap.get(subType)))
                            // plmType is the nearest ancestor
                            {
                                map.put(subType, attrsToSet);
                                typeOrigineMap.put(subType, plmType);
                            }
                    }
                }
            }
            // </Store information for the subtypes from the root type into the output's attribute mapping>
        }

        if (true == doRootObject)
        {
            // the PLMID is requested: its from/to selectables are not kept on the relationship select list
            List fromPlmidList = SelectableServices.getFromPlmidList();
            List toPlmidList = SelectableServices.getToPlmidList();
            if (plmidIsSelected)
            {
                for (Iterator iterSel = relSelectList.iterator(); iterSel.hasNext();)
                {
                    Object selectable = iterSel.next();
                    if (fromPlmidList.contains(selectable) || toPlmidList.contains(selectable))
                        iterSel.remove();
                }
            }
        }
    }

    public static final boolean isPosType(String mappedOn)
    {
        return false;
    }

    private static final boolean isBinaryAttr(Context ctx, PLMAttribute attr)
    {
        boolean result = false;
        IVPLMCoreDictionaryAttribute dicAttr = PLMDicoServices.M1Type2dicoType(ctx, attr.getTypeName()).getAttribute(ctx, attr.getName());
        if (dicAttr != null)
        {
            String attrType = dicAttr.getAttributeType(ctx);
            result = attrType.equalsIgnoreCase("Binary");
        }
        return result;
    }

    public static void completeSelectables(Context ctx, String attr, StringList selList, Map selectablesPerType) throws MatrixException
    {
        if (null != attr && null != selList && null != selectablesPerType)
        {

            if (IPLMDicoServices.isPLMTypeMappedOnRel(ctx, attr))
            {
                if (!selList.contains("to.id"))
                {
                    selList.add("to.id");
                }
                if (!selList.contains("to.type"))
                {
                    selList.add("to.type");
                }
                if (!selList.contains("from.id"))
                {
                    selList.add("from.id");
                }
                if (!selList.contains("from.type"))
                {
                    selList.add("from.type");
                }

            }
            else if (IPLMDicoServices.isAKindOf(ctx, attr, "PLMCORE/PLMCoreRepReference"))
            {
                if (!selList.contains("attribute[PLMCoreRepReference.V_isOnceInstantiable]"))
                {
                    selList.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
                }
                if (!selList.contains("minororder"))
                {
                    selList.add("minororder");
                }
                if (!selList.contains("isbestsofar"))
                {
                    selList.add("isbestsofar");
                }
            }

            if (IPLMDicoServices.isUnicorn(ctx, attr))
            {
                if (!selList.contains("physicalid"))
                {
                    selList.add("physicalid");
                }
                if (!selList.contains("logicalid"))
                {
                    selList.add("logicalid");
                }
                if (!selList.contains("majorid"))
                {
                    selList.add("majorid");
                }
                if (!selList.contains("type"))
                {
                    selList.add("type");
                }
            }
            selectablesPerType.put(attr, selList);
        }
    }

    public static void buildSelect_NewMapping(Context ctx, List typeList, List attrList, Map mappingPerType, Map selectablesPerType,
            Map delegatedPLMOnM1Map) throws MatrixException
    {
        {
            BuildSelectServices.generateLocalMappingLists(attrList, mappingPerType);

            for (Iterator iterType = typeList.iterator(); iterType.hasNext();)
            {
                String plmType = (String) iterType.next();
                IPLMDictionaryEntityAdapter vplmCoreDicoType = IPLMDicoServices.PLMType2DicoType(ctx, plmType);

                BuildSelectServices.generateSubtypesMappingLists(ctx, mappingPerType, vplmCoreDicoType, delegatedPLMOnM1Map);
            }

            for (Iterator iter = mappingPerType.entrySet().iterator(); iter.hasNext();)
            {
                Map.Entry pairs = (Map.Entry) iter.next();
                String attr = (String) pairs.getKey();
                List mappings = (List) pairs.getValue();
                StringList selList = new StringList();
                if (mappings != null)
                    for (Iterator iterMapping = ((List) mappings).iterator(); iterMapping.hasNext();)
                    {
                        PLMQLSelectableMapping mapping = (PLMQLSelectableMapping) iterMapping.next();
                        String[] aSelectables = mapping.getSelectables();
                        for (int j = 0; j < aSelectables.length; ++j)
                        {
                            selList.add(aSelectables[j]);
                        }
                    }

                MatrixPLMQL.completeSelectables(ctx, attr, selList, selectablesPerType);

            }

        }
    }

    // Tells whether the attribute of the given extension has to be skipped because the object has no value for it
    // and does not carry the extension (or one of its sub-extensions)
    private static boolean skipExtensionAttribute(Context ctx, ErrorObject bo, IVPLMCoreDictionaryExtensionType extension, String[] selExpr)
    {
        boolean bResult = false;
        if (null != extension)
        {
            bResult = true;
            if (null != selExpr && selExpr.length > 0)
            {
                StringList sl = getSelectDataList(selExpr[0], bo);
                if (null != sl)
                    for (int l = 0; l < sl.size(); ++l)
                    {
                        String sel = (String) sl.get(l);
                        if (null != sel && sel.length() > 0)
                        {
                            bResult = false;
                            break;
                        }
                    }

                if (bResult)
                {
                    StringList interfaces = getSelectDataList("interface", bo);
                    if (null == interfaces || interfaces.size() == 0)
                        bResult = true;
                    else
                        for (Iterator it = PLMDicoServices.M1Itf2PLMExtDico(ctx, interfaces).iterator(); it.hasNext();)
                        {
                            IVPLMCoreDictionaryExtensionType lowLevel = (IVPLMCoreDictionaryExtensionType) it.next();
                            for (;;)
                            {
                                if (null == lowLevel)
                                    break;

                                else
                                    if (lowLevel.getName(ctx).equals(extension.getName(ctx)))
                                    {
                                        bResult = false;
                                        break;
                                    }

                                lowLevel = lowLevel.getSuperType(ctx);
                            }
                        }
                }
            }
        }
        return bResult;
    }

    public static String getUpdateStamp(Context ctx, ErrorObject busobj) throws MatrixException
    {
        StringBuffer command = new StringBuffer();
        command.append("print ");

        if (busobj instanceof BusinessObject)
        {
            command.append("businessobject ");
            command.append(((BusinessObject) busobj).getObjectId());

        }
        else
        {
            command.append("connection ");
            command.append(((Relationship) busobj).getName());
        }

        command.append(" select updatestamp dump;");
        MQLCommand mqlCommand = new MQLCommand();
        mqlCommand.open(ctx);

        mqlCommand.executeCommand(ctx, command.toString(), true);
        if (mqlCommand.getError().length() != 0)
            throw new MatrixException(mqlCommand.getError().trim());
        String updateStamp = mqlCommand.getResult().trim();
        updateStamp.substring(0, updateStamp.length() - 1);
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("updatestamp = " + updateStamp);
        }
        mqlCommand.close(ctx);

        return updateStamp;
    }

    // the context CE stamp, when equal, short-circuits the check
    public static boolean checkCEStamp_BusinessObject(Context ctx, String busId, String cestamp) throws MatrixException
    {
        String ctxUpdate = ctx.getCEStamp();
        boolean ret;
        if (null != ctxUpdate && ctxUpdate.equals(cestamp))
            ret = true;
        else
            ret = BusinessObject.checkCEStamp(ctx, busId, cestamp);
        return ret;
    }

    public static String[] checkCEStamp_BusinessObject(Context ctx, String[] aBusId, String[] aCestamp) throws MatrixException
    {
        String ctxUpdate = ctx.getCEStamp();
        if (null != ctxUpdate)
        {
            List<String> lObjects = new ArrayList<String>(aBusId.length);
            List<String> lCEStamp = new ArrayList<String>(aBusId.length);
            for (int i = 0; i < aBusId.length; ++i)
                if (!ctxUpdate.equals(aCestamp[i]))
                {
                    lObjects.add(aBusId[i]);
                    lCEStamp.add(aCestamp[i]);
                }

            if (lObjects.size() == 0)
                return new String[] {};
            aBusId = lObjects.toArray(new String[lObjects.size()]);
            aCestamp = lCEStamp.toArray(new String[lCEStamp.size()]);
        }
        return BusinessObject.checkCEStamp(ctx, aBusId, aCestamp);
    }

    public static boolean checkCEStamp_Relationship(Context ctx, String busId, String cestamp) throws MatrixException
    {
        String ctxUpdate = ctx.getCEStamp();
        boolean ret;
        if (null != ctxUpdate && ctxUpdate.equals(cestamp))
            ret = true;
        else
            ret = Relationship.checkCEStamp(ctx, busId, cestamp);
        return ret;
    }

    public static String[] checkCEStamp_Relationship(Context ctx, String[] aBusId, String[] aCestamp) throws MatrixException
    {
        String ctxUpdate = ctx.getCEStamp();
        if (null != ctxUpdate)
        {
            List<String> lObjects = new ArrayList<String>(aBusId.length);
            List<String> lCEStamp = new ArrayList<String>(aBusId.length);
            for (int i = 0; i < aBusId.length; ++i)
                if (!ctxUpdate.equals(aCestamp[i]))
                {
                    lObjects.add(aBusId[i]);
                    lCEStamp.add(aCestamp[i]);
                }

            if (lObjects.size() == 0)
                return new String[] {};
            aBusId = lObjects.toArray(new String[lObjects.size()]);
            aCestamp = lCEStamp.toArray(new String[lCEStamp.size()]);
        }
        return Relationship.checkCEStamp(ctx, aBusId, aCestamp);
    }

    static class BuildSelectServices
    {
        static final int STOP_SCANNING = 0;

        static final int RECOMPUTE_NEEDED = 1;

        static final int NO_RECOMPUTE_NEEDED = 2;

        /*
         * Organises the selectable mappings (one per PLMQL select) according to the PLMTYPE on which they apply.
         */
        private static void generateLocalMappingLists(List mappingManagerOutput, Map mappingPerType)
        {
            for (int attrId = 0; attrId < mappingManagerOutput.size(); ++attrId)
            {
                PLMQLSelectableMapping mapping = (PLMQLSelectableMapping) mappingManagerOutput.get(attrId);
                String plmTypeOfMappedObject = mapping.getPLMQLSelectable().getTypeName();
                if (plmTypeOfMappedObject.startsWith("RelationClass/Relation."))
                {
                    plmTypeOfMappedObject = plmTypeOfMappedObject.replaceFirst("RelationClass/Relation.", "RelationClass/");
                }

                List attrs = (ArrayList) mappingPerType.get(plmTypeOfMappedObject);
                if (attrs == null)
                {
                    attrs = new ArrayList();
                    mappingPerType.put(plmTypeOfMappedObject, attrs);
                }
                attrs.add(mapping);
            }
        }

        private static void generateSubtypesMappingLists(Context ctx, Map mappingPerType, IPLMDictionaryEntityAdapter node,
                Map delegatedPLMOnM1Map) throws MatrixException
        {
            String mappedOn = node.getPLMType(ctx);

            List<IPLMDictionaryEntityAdapter> children = node.getSubTypes(ctx, false);
            for (Iterator iter = children.iterator(); iter.hasNext();)
            {
                IPLMDictionaryEntityAdapter subType = (IPLMDictionaryEntityAdapter) iter.next();

                String subTypeMappedOn = subType.getPLMType(ctx);

                if (mappingPerType.containsKey(subTypeMappedOn))
                    continue;

                if (subType.isUnicorn())
                {
                    mappingPerType.put(subTypeMappedOn, (List) mappingPerType.get(mappedOn));
                }
                else
                {
                    Mapping_VPLM_ENTITY oRootMapping = (Mapping_VPLM_ENTITY) Initializer.getMappingManager().getEntityMapping(ctx,
                            node.getIVPLMCoreDictionaryBaseClass());
                    Mapping_VPLM_ENTITY oSubTypeMapping = (Mapping_VPLM_ENTITY) Initializer.getMappingManager().getEntityMapping(ctx,
                            subType.getIVPLMCoreDictionaryBaseClass());

                    int subTypeStatus = getSubTypeStatus(ctx, oRootMapping, oSubTypeMapping);

                    if (subTypeStatus == STOP_SCANNING)
                        continue;

                    List modelMappingList = (List) mappingPerType.get(mappedOn);

                    if (subTypeStatus == NO_RECOMPUTE_NEEDED)
                    {
                        mappingPerType.put(subTypeMappedOn, modelMappingList);
                    }
                    else
                    {
                        modelMappingList = recomputeLocalMappingList(ctx, subTypeMappedOn, modelMappingList, delegatedPLMOnM1Map);
                        generateLocalMappingLists(modelMappingList, mappingPerType);
                    }
                }

                generateSubtypesMappingLists(ctx, mappingPerType, subType, delegatedPLMOnM1Map);

            }
        }

        private static List recomputeLocalMappingList(Context ctx, String type, List attrToReplicate, Map delegatedPLMOnM1Map)
                throws MatrixException
        {

            List newAttrToRecompute = new ArrayList<SimpleAttribute>(attrToReplicate.size());

            for (int oldAttrID = 0; oldAttrID < attrToReplicate.size(); ++oldAttrID)
            {
                PLMQLSelectableMapping oldMapping;
                oldMapping = (PLMQLSelectableMapping) attrToReplicate.get(oldAttrID);
                SimpleAttribute copy = (SimpleAttribute) oldMapping.getPLMQLSelectable().clone();
                copy.setTypeName(type);
                newAttrToRecompute.add(copy);
            }

            return PLMQLSelectableMapping.lookup(ctx, newAttrToRecompute, delegatedPLMOnM1Map);
        }

        private static int getSubTypeStatus(Context ctx, Mapping_VPLM_ENTITY oRootMapping, Mapping_VPLM_ENTITY oSubTypeMapping)
        {
            // pattern 4: the sub type mapping is ignored
            if (oSubTypeMapping != null && oSubTypeMapping.getPattern(ctx) != 4)
            {
                if (oSubTypeMapping.isReadOnly(ctx))
                    return RECOMPUTE_NEEDED;
                return NO_RECOMPUTE_NEEDED;
            }
            return STOP_SCANNING;
        }
    }

    protected int _NbFiles = 0;

    private SR _roleCategoryCache = null;

    protected DLAttributeMatchManager theDLAttributeMatchManager;

    protected PLMID _ActionID;

    protected ChangeLogServices _ChangeLog;

    protected HashMap _ObjectsInActions = null;

    private RuntimeException _cancelTransaction = null;

    protected boolean _stream_must_be_uploaded_ = false;

    protected MergingServices _MergingServices = null;

    protected boolean _isImport = false;

    protected boolean _ReturnAttributes = true;

    protected boolean _ForceWSPChecks = ActiveFeatures.forceWSPReservationChecks;

    protected boolean _NeedCEStampInTransactionParameters = false;

    protected Map<String, String> _SD_TO_FCSURL = new HashMap<String, String>();

    protected Map<String, String> _SD_TO_FCSURL_LF = new HashMap<String, String>();

    protected Map<String, ArrayList<String>> _STORE_TO_FCSURL_List = new HashMap<String, ArrayList<String>>();

    protected Map<String, ArrayList<String>> _STORE_TO_FCSURL_List_LF = new HashMap<String, ArrayList<String>>();

    protected ArrayList<String> _FCSURL_List = new ArrayList<String>();

    protected ArrayList<String> _FCSURL_List_LF = new ArrayList<String>();

    protected HashMap<String, String> _receipt4Stores = new HashMap<String, String>();

    protected HashMap<String, String> _receipt4StoresLF = new HashMap<String, String>();

    protected PLMContext _PLMQLContext = new PLMContext();

    protected final IVPLMCoreDictionary dico;

    protected final MappingManager mapping;

    protected boolean _resolveMerge = false;

    protected MergingServices._RECONCILIATION_STATUS_ _reconciliation_status_ = null;

    protected CEStamp _CEStamp = null;

    protected String modifiedDate = null;

    public Exception _QueryException;

    protected ErrorManager _ErrorManager;

    protected final Context _context;

    protected PLMIDtoBusObjIdMap plmidCache = null;

    public MatrixPLMQL(Context ctx) throws MatrixException
    {
        if (null != ctx && ctx.isTransactionActive())
            _CEStamp = new CEStamp(ctx);
        theDLAttributeMatchManager = new DLAttributeMatchManager();
        _context = ctx;

        PLMAdmin.initialize(_context);
        dico = Initializer.getDictionary();
        mapping = Initializer.getMappingManager();
        if (null == MatrixPLMQL.NOT_THREAD_SAFE_DEFAULT_DATE_FORMAT)
            MatrixPLMQL.NOT_THREAD_SAFE_DEFAULT_DATE_FORMAT = MatrixPLMQL.GetDefaultDateFormat(ctx);
        if (null == MatrixPLMQL.NOT_THREAD_SAFE_DEFAULT_DECIMAL_FORMAT)
            MatrixPLMQL.NOT_THREAD_SAFE_DEFAULT_DECIMAL_FORMAT = MatrixPLMQL.initDecimalParser(ctx);

    }

    public SimpleDateFormat getDefaultDateFormat()
    {
        return (SimpleDateFormat) MatrixPLMQL.NOT_THREAD_SAFE_DEFAULT_DATE_FORMAT.clone();
    }

    @Override
    public boolean noCheckDuplicateNames()
    {
        return !Initializer.MX_CHECK_DUPLICATE_NAMES;
    }

    public boolean isSave()
    {
        return false;
    }

    public boolean isCheck()
    {
        return false;
    }

    @Override
    public void cancelTransaction()
    {
        if (isTransactionCanceled())
            LOGGER.warn("MatrixPLMQL.cancelTransaction : cancelTransaction called twice !");
        _cancelTransaction = new VPLMAbortException();
    }

    @Override
    public boolean isTransactionCanceled()
    {
        return null != _cancelTransaction;
    }

    @Override
    public void initTransaction()
    {
        _cancelTransaction = null;
    }

    public void setErrorManager(ErrorManager em)
    {
        _ErrorManager = em;
    }

    protected CEStamp getCEStamp() throws MatrixException
    {
        if (_CEStamp == null)
        {
            throw new MatrixException("Empty cestamp");
        }
        return _CEStamp;
    }

    public void processPLMQLParameter(String field, String value) throws MatrixException
    {
        processPLMQLParameter(null, field, value);
    }

    public void processPLMQLParameter(Context ctx, String field, String value) throws MatrixException
    {

        if ("cestamp".equals(field))
        {
            _CEStamp = new CEStamp(ctx);
            if (value != null && !_CEStamp.equals(new CEStamp(value)))
            {
                throw new MatrixException("CESTAMP INTERNAL ERROR : " + CEStampWriter.toString(_CEStamp) + "!=" + value + "(ctx=" + ctx
                        + ", isTransactionActive=" + ((ctx != null) ? ctx.isTransactionActive() : "N/A"));
            }
        }
        else
        {
            _PLMQLContext.put(field, value);
            if ("SAVEMODE".equals(field) && "PLMSAVE_IMPORT".equalsIgnoreCase(value))
            {
                this._isImport = true;

                // custom data flag setting a temporary Import mode on the transaction context
                if (ctx != null)
                    ctx.setCustomData("authoring_mode", "IMPORT");
            }

            if ("CCMSERVERSAVE".equals(field) && !ActiveFeatures.enableAsynchronousCCMResolution)
            {
                this._resolveMerge = true;
            }
            if ("RECONCILIATION".equals(field) && null != this._MergingServices)
            {
                value = value.replaceAll("'", _EMPTY_STRING_);
                if (value.equals("NONE"))
                    this._reconciliation_status_ = MergingServices._RECONCILIATION_STATUS_.NONE;
                else
                    if (value.equals("ALL"))
                        this._reconciliation_status_ = MergingServices._RECONCILIATION_STATUS_.ALL;
                    else
                        if (value.equals("COUNTER"))
                            this._reconciliation_status_ = MergingServices._RECONCILIATION_STATUS_.COUNTER;

                this._MergingServices.setReconciliationReportStatus(this._reconciliation_status_);
            }
            
            if ("ReturnAttributes".equalsIgnoreCase(field) && value.equalsIgnoreCase("NO")) 
            {
            	_ReturnAttributes = false;
            }
            
            if ("ForceDWSChecks".equalsIgnoreCase(field) && value.equalsIgnoreCase("YES")) 
            {
            	// force workspace reservation checks
            	_ForceWSPChecks  = true;
            }
        }
    }

    public void writeTransactionParameters(PLMDataSetSaveWriter writer) throws IOException
    {
    }

    public StringList plmqlValueList2M1ValueList(PLMAttribute attr, List valueList)
    {
        StringList result = new StringList();
        // 36: date primitive, values are given in seconds
        if (attr.getPrimitive() != 36)
        {
            result.addAll(valueList);
        }
        else
        {
            for (int ndxVal = 0; ndxVal < valueList.size(); ++ndxVal)
            {
                String value = (String) valueList.get(ndxVal);
                result.addElement(getDefaultDateFormat().format(new Date(1000 * Long.parseLong(value))));
            }
        }
        return result;
    }

    public void start(Context ctx)
    {
        plmidCache = new PLMIDtoBusObjIdMap(this);
    }

    public void processFCSURL(Context ctx) throws MatrixException
    {
        String ODT_FCSFilePath = Sys.getEnv("ADL_ODT_TMP"); // When On ODT

        String nbStore_s = _PLMQLContext.get("store_number");
        if (null == nbStore_s || 0 == nbStore_s.length())
        {
            if (false == _stream_must_be_uploaded_)
                return;

            String skip = _PLMQLContext.get("skip_stream_integrity_test");
            if (skip != null)
            {
                LOGGER.trace("stream descriptor check skip");
                return;
            }
            if (null == ODT_FCSFilePath || 0 >= ODT_FCSFilePath.length())
            {
                try
                {
                    ArrayList bidon = new ArrayList();
                    _ErrorManager.PostFatalGlobalError("PLM_SystemPbInvalidContext", "PLMServerGlobalErrors", bidon, "Modification of StreamDescriptor implies upload of Stream");
                }
                catch (IOException e)
                {
                    LOGGER.catching(e);
                }
            }
            else
                LOGGER.error("Invalid ODT: obliged to skip stream integrity test !!! " + "Each time a sd is modified a stream must be provided");
        }
        else
        {
            int nbStore = -1;
            try
            {
                nbStore = Integer.parseInt(nbStore_s);
            }
            catch (NumberFormatException e)
            {
                LOGGER.catching(e);
                try
                {
                    ArrayList bidon = new ArrayList();
                    _ErrorManager.PostFatalGlobalError("PLM_SystemPbInvalidContext", "PLMServerGlobalErrors", bidon, "store_number not int");
                }
                catch (IOException exc)
                {
                    LOGGER.catching(exc);
                }
            }

            for (int x = 0; x < nbStore; ++x)
            {
                String receipt_context = "store_" + (x + 1) + "_receipt";
                String receipt = (String) _PLMQLContext.get(receipt_context);
                String name_context = "store_" + (x + 1) + "_name";
                String name = (String) _PLMQLContext.get(name_context);

                if (null == name || null == receipt)
                {
                    if (null != ODT_FCSFilePath && 0 < ODT_FCSFilePath.length())
                    {
                        _FCSURL_List.clear();
                        return;
                    }
                    try
                    {
                        ArrayList bidon = new ArrayList();
                        _ErrorManager.PostFatalGlobalError("PLM_SystemPbInvalidContext", "PLMServerGlobalErrors", bidon, "Store name or receipt is null");
                    }
                    catch (IOException e)
                    {
                        LOGGER.catching(e);
                    }
                }

                // Move to ArrayList to preserve orders !!
                ArrayList lstVVSURL_store = null;
                ArrayList lstFCSURL_store_LF = null;

                if (Sys.getEnv("GetUrlsFromMessage") != null)
                {
                    lstVVSURL_store = this._STORE_TO_FCSURL_List.get(name);
                    lstFCSURL_store_LF = this._STORE_TO_FCSURL_List_LF.get(name);
                    if (lstVVSURL_store == null)
                    {
                        lstVVSURL_store = new ArrayList<String>();

                        _STORE_TO_FCSURL_List.put(name, lstVVSURL_store);
                    }
                    if (lstFCSURL_store_LF == null)
                    {
                        lstFCSURL_store_LF = new ArrayList<String>();

                        _STORE_TO_FCSURL_List_LF.put(name, lstFCSURL_store_LF);
                    }
                }
                int protocolCharacterIndex = receipt.indexOf(MatrixPLMQL._VVSPROTOCOL_);
                int VVSurlsCharacterIndex = receipt.indexOf(MatrixPLMQL._VVSURLS_TAG_);
                String vvsUrls = null;
                String protocolUrls = null;
                if (Sys.getEnv("GetUrlsFromMessage") != null)
                {

                    if ((protocolCharacterIndex > 0) && (protocolCharacterIndex < VVSurlsCharacterIndex))
                    {
                        protocolUrls = receipt.substring(VVSurlsCharacterIndex + MatrixPLMQL._VVSURLS_TAG_.length() + 1, receipt.length() - 1);
                        receipt = receipt.substring(0, protocolCharacterIndex);
                    }
                    else
                        if ((protocolCharacterIndex < 0) && (VVSurlsCharacterIndex > 0))
                        {
                            vvsUrls = receipt.substring(VVSurlsCharacterIndex + MatrixPLMQL._VVSURLS_TAG_.length() + 1, receipt.length() - 1);
                            receipt = receipt.substring(0, VVSurlsCharacterIndex);
                        }
                        else
                            if (protocolCharacterIndex > VVSurlsCharacterIndex)
                            {
                                vvsUrls = receipt.substring(VVSurlsCharacterIndex + MatrixPLMQL._VVSURLS_TAG_.length() + 1, protocolCharacterIndex);
                                protocolUrls = receipt.substring(protocolCharacterIndex + MatrixPLMQL._VVSPROTOCOL_.length() + 1,
                                        receipt.length() - 1);
                                receipt = receipt.substring(0, VVSurlsCharacterIndex);
                            }
                            else
                            {
                                throw new MatrixException("Receipt without URLs");
                            }
                }
                Object prev = null;
                if (protocolCharacterIndex > 0)
                {
                    if (Sys.getEnv("GetUrlsFromMessage") != null)
                    {
                        if (protocolUrls != null)
                        {
                            String[] urlTab_LF = StringUtils.split(protocolUrls, "\\|");

                            for (int x2 = 0; x2 < urlTab_LF.length; ++x2)
                            {
                                int indSD_LF = urlTab_LF[x2].indexOf("/SD");
                                int endPos = urlTab_LF[x2].indexOf("/LFInfo", indSD_LF);
                                if (endPos < 0)
                                    endPos = urlTab_LF[x2].length();
                                String sdFileName = urlTab_LF[x2].substring(indSD_LF + 1, endPos);
                                _SD_TO_FCSURL_LF.put(sdFileName, urlTab_LF[x2]);
                                lstFCSURL_store_LF.add(urlTab_LF[x2]);
                                LOGGER.trace("Adding {} in LF list", urlTab_LF[x2]);
                            }
                        }
                    }
                    else
                    {
                        // Without urls from the message, the receipt holding the protocol tag carries the LF urls
                        vvsUrls = receipt.substring(VVSurlsCharacterIndex + MatrixPLMQL._VVSURLS_TAG_.length() + 1, receipt.length() - 1);

                        receipt = receipt.substring(0, protocolCharacterIndex);

                        if (vvsUrls != null)
                        {
                            String[] urlTab_LF = StringUtils.split(vvsUrls, "\\|");
                            for (int j = 0; j < urlTab_LF.length; ++j)
                            {
                                _FCSURL_List_LF.add(urlTab_LF[j]);
                                _FCSURL_List.remove(urlTab_LF[j]);
                                LOGGER.trace("Adding {} in LF list", urlTab_LF[j]);
                            }
                        }
                    }
                    prev = _receipt4StoresLF.put(name, receipt);
                }
                else
                {
                    if (Sys.getEnv("GetUrlsFromMessage") == null || Sys.getEnv("GetUrlsFromMessage").isEmpty())
                    {
                        prev = _receipt4Stores.put(name, receipt);
                    }
                    else
                    {
                        // receipt for each store is done after
                    }
                }

                if (Sys.getEnv("GetUrlsFromMessage") != null)
                {
                    if (VVSurlsCharacterIndex > 0)
                    {
                        if (vvsUrls != null)
                        {
                            String[] urlTab = StringUtils.split(vvsUrls, "\\|");
                            for (int i = 0; i < urlTab.length; ++i)
                            {
                                int indSD = urlTab[i].indexOf("/SD");

                                String sdFileName = urlTab[i].substring(indSD + 1, urlTab[i].length());
                                _SD_TO_FCSURL.put(sdFileName, urlTab[i]);

                                lstVVSURL_store.add(urlTab[i]);
                                LOGGER.trace("Adding {} in Stream list", urlTab[i]);

                            }
                        }

                        prev = _receipt4Stores.put(name, receipt);
                    }
                }
                if (null != prev)
                {
                    try
                    {
                        ArrayList bidon = new ArrayList();
                        _ErrorManager.PostFatalGlobalError("PLM_SystemPbInvalidContext", "PLMServerGlobalErrors", bidon,
                                "Duplicate couple (store,receipt)");
                    }
                    catch (IOException e)
                    {
                        LOGGER.catching(e);
                    }
                }
            }

            if (Sys.getEnv("GetUrlsFromMessage") == null || Sys.getEnv("GetUrlsFromMessage").isEmpty())
            {
                if (!_receipt4Stores.isEmpty())
                    executeDoit(_context, _FCSURL_List, _receipt4Stores);
                if (!_receipt4StoresLF.isEmpty())
                    executeDoit(_context, _FCSURL_List_LF, _receipt4StoresLF);
                _FCSURL_List.clear();
                _FCSURL_List_LF.clear();
            }
        }
    }

    protected void executeDoit(Context ctx, Map<String, ArrayList<String>> url_list, HashMap receiptList) throws MatrixException
    {

        boolean bPushContext = false;
        PLMSecurityManager oSecurityManager = new PLMSecurityManager(ctx);

        try
        {
            bPushContext = true;
            oSecurityManager.pushUserAgentContext();

            final Set keySet_LF = receiptList.keySet();

            String value_LF = null;

            if (keySet_LF.size() == 1) // single store => it's an AM
            {
                Iterator iter_LF = keySet_LF.iterator();
                String store = (String) iter_LF.next();
                ArrayList fcsUrlList = url_list.get(store);
                for (int i = 0; i < fcsUrlList.size(); ++i)
                {
                    String url = (String) fcsUrlList.get(i);
                    String storeShort = url.substring(url.indexOf("/", 6), url.length());
                    fcsUrlList.set(i, "fcs://" + store + storeShort);
                }
            }

            // Cross product between currently available FCSURLs and RECEIPTs

            Iterator iter_LF = keySet_LF.iterator();

            while (iter_LF.hasNext())
            {
                String store = (String) iter_LF.next();
                ArrayList fcsUrlList = url_list.get(store);
                Vector vecUrl = new Vector();
                vecUrl.clear();

                vecUrl.addAll(fcsUrlList);

                Vector newVecUrl_LF = FCSURLServices.createBusProxies(ctx, vecUrl, false);
                Hashtable ht_LF = FCSURLServices.createStoreBOPHash(newVecUrl_LF);
                ArrayList storeUrls_LF = (ArrayList) ht_LF.get(store);

                value_LF = (String) receiptList.get(store);
                ArrayList urls_LF = storeUrls_LF;
                Checkin.doIt(ctx, value_LF, store, urls_LF, true);
            }
        }
        finally
        {
            if (bPushContext)
            {
                oSecurityManager.popUserAgentContext();
            }
        }
    }

    private void executeDoit(Context ctx, ArrayList url_list, HashMap receiptList) throws MatrixException
    {

        boolean bPushContext = false;
        PLMSecurityManager oSecurityManager = new PLMSecurityManager(ctx);

        try
        {
            bPushContext = true;
            oSecurityManager.pushUserAgentContext();

            final Set keySet_LF = receiptList.keySet();
            String value_LF = null;

            if (keySet_LF.size() == 1) // single store => it's an AM
            {
                Iterator iter_LF = keySet_LF.iterator();
                final String store = (String) iter_LF.next();
                for (int i = 0; i < url_list.size(); ++i)
                {
                    String url = (String) url_list.get(i);
                    String storeShort = url.substring(url.indexOf("/", 6), url.length());
                    url_list.set(i, "fcs://" + store + storeShort);
                }
            }
            Vector vecUrl = new Vector();
            vecUrl.addAll(url_list);
            Vector newVecUrl_LF = FCSURLServices.createBusProxies(ctx, vecUrl, false);// BOP created with receipts
            Hashtable ht_LF = FCSURLServices.createStoreBOPHash(newVecUrl_LF);

            Iterator iter_LF = keySet_LF.iterator();

            while (iter_LF.hasNext())
            {
                String store = (String) iter_LF.next();
                ArrayList storeUrls_LF = (ArrayList) ht_LF.get(store);
                value_LF = (String) receiptList.get(store);
                ArrayList urls_LF = storeUrls_LF;

                Checkin.doIt(ctx, value_LF, store, urls_LF, true);
            }
        }
        finally
        {
            if (bPushContext)
            {
                oSecurityManager.popUserAgentContext();
            }
        }
        url_list.clear();
    }

    public void end(Context ctx) throws MatrixException, IOException
    {
        if (isTransactionCanceled())
        {
            LOGGER.catching(_cancelTransaction);
            throw _cancelTransaction;// Propagate internal transaction canceling
        }

        plmidCache = null;
    }

    public void writeNewStreamDesc(PLMID plmid, StreamDescriptorList sdList, PLMDataSetSaveWriter writer) throws IOException
    {

        if (sdList != null && sdList.size() > 0)
        {
            writer.writeStreamDesc(plmid, StoreChooser.getStore(_context, plmid.getTypeName()), sdList);
        }
    }

    protected String registerStreamForSave(PLMID context, final StreamDescriptor sd) throws MatrixException
    {
        ++_NbFiles;
        _stream_must_be_uploaded_ = true;
        String fcsUrl = null;

        if ((Sys.getEnv("GetUrlsFromMessage") != null) && (!Sys.getEnv("GetUrlsFromMessage").isEmpty()))
        {
            // the urls were matched with the receipts in processFCSURL()
            fcsUrl = _SD_TO_FCSURL.get(sd.toString());
            if ((fcsUrl == null) || (fcsUrl.isEmpty()))
            {
                fcsUrl = _SD_TO_FCSURL_LF.get(sd.toString());
            }
        }
        else
        {
            fcsUrl = FCSURLServices.computeVVSURL(context, sd, StoreChooser.getStore(_context, context.getTypeName()));

            _FCSURL_List.add(fcsUrl);
        }
        return fcsUrl;
    }

    protected void createStreamDescAttribute(PLMID obj, PLMAttribute attr, StreamDescriptorList sdList, AttributeList matrixAttributes)
            throws MatrixException
    {
        StringBuffer attrValuesFound = buildSDAttrValue(obj, sdList);

        if (sdList != null)
        {
            int sizeSdList = sdList.size();
            for (int j = 0; j < sizeSdList; ++j)
            {
                StreamDescriptor sd_new = (StreamDescriptor) sdList.get(j);
                registerStreamForSave(obj, sd_new);
            }
        }
        if (null != attrValuesFound)
        {
            matrixAttributes.addElement(new Attribute(new AttributeType(attr.getMxName()), attrValuesFound.toString()));
        }
    }

    private StringBuffer buildSDAttrValue(PLMID context, StreamDescriptorList sdList)
    {
        if (sdList == null)
            return new StringBuffer(_EMPTY_STRING_);

        StringBuffer attr_values = null;

        for (Iterator iter = sdList.iterator(); iter.hasNext();)
        {
            final StreamDescriptor sd = (StreamDescriptor) iter.next();
            if (null == attr_values)
                attr_values = new StringBuffer();
            else
                attr_values.append(":");
            attr_values.append(sd.toString());

        }
        return attr_values;
    }

    public void AddOrOverWriteStreamDescAttribute(PLMID context, PLMAttribute attr, StreamDescriptorList firstSetOfAttr,
            StreamDescriptorList secondSetOfAttr, AttributeList matrixAttributes, boolean bSD_Only) throws MatrixException
    {
        int nb_fifo_1 = secondSetOfAttr == null ? 0 : secondSetOfAttr.size();
        StringBuffer attr_values = null;

        if (nb_fifo_1 == 0)
            return;

        StreamDescriptorList remaining_sd_from_fifo_1_list = new StreamDescriptorList(secondSetOfAttr);

        final int nb_fifo_2 = firstSetOfAttr == null ? 0 : firstSetOfAttr.size();

        if (nb_fifo_2 == 0)
        { // in deported mode, we need to register StreamDescriptors
            if (!bSD_Only)
                createStreamDescAttribute(context, attr, secondSetOfAttr, matrixAttributes);
            else
                internalCreateStreamDescAttribute(context, secondSetOfAttr);
            return;
        }
        for (int i = 0; i < nb_fifo_2; ++i)
        {
            final StreamDescriptor new_sd = firstSetOfAttr.get(i);
            StreamDescriptor sd_updated = new_sd;

            for (int j = remaining_sd_from_fifo_1_list.size() - 1; j >= 0; --j)
            {

                final StreamDescriptor sd_fifo_1 = remaining_sd_from_fifo_1_list.get(j);

                if (new_sd.equals(sd_fifo_1))
                {
                    sd_updated = sd_fifo_1;
                    remaining_sd_from_fifo_1_list.remove(j);
                    break;
                }

            }
            if (null == attr_values)
                attr_values = new StringBuffer();
            else
                attr_values.append(":");
            attr_values.append(sd_updated);
        }

        for (int i = 0; i < nb_fifo_1; ++i)
        { // registers the SD updates
            StreamDescriptor sd_tmp = secondSetOfAttr.get(i);
            registerStreamForSave(context, sd_tmp);
        }

        if (!bSD_Only)
        {
            if (null != attr_values && 0 != remaining_sd_from_fifo_1_list.size())
                attr_values.append(":");

            if (0 != remaining_sd_from_fifo_1_list.size())
                attr_values.append(buildSDAttrValue(context, remaining_sd_from_fifo_1_list));

            matrixAttributes.addElement(new Attribute(new AttributeType(attr.getMxName()), attr_values.toString()));
        }
    }

    private boolean CheckSDListsAreDisjoint(StreamDescriptorList aSDList1, StreamDescriptorList aSDList2) throws MatrixException, IOException
    {
        if (aSDList1 == null)
            return true;

        if (aSDList2 == null)
            return true;

        int szAdd = aSDList1.size();
        int szDel = aSDList2.size();

        for (int i = 0; i < szAdd; ++i)
        {
            StreamDescriptor sd_tmp1 = (StreamDescriptor) aSDList1.get(i);

            for (int j = 0; j < szDel; ++j)
            {
                StreamDescriptor sd_tmp2 = (StreamDescriptor) aSDList2.get(j);

                if (sd_tmp1.equals(sd_tmp2))
                {
                    return false;
                }
            }
        }
        return true;
    }

    public StreamDescriptorList ChangeStreamDescAttribute(PLMID context, PLMAttribute attr, StreamDescriptorList firstSetOfAttr,
            StreamDescriptorList secondSetOfAttr, AttributeList matrixAttributes, boolean bSD_Only) throws MatrixException, IOException
    {
        ArrayList changedSD = secondSetOfAttr.getList();
        int nbChild = changedSD.size();
        StreamDescriptorList sdToAdd = null;
        StreamDescriptorList sdToDel = null;

        if (nbChild > 2) // too much StreamDescriptorList
            _ErrorManager.PostFatalError("InvalidChangeSD", "PLMServerActionErrors", null, null);

        if (nbChild == 0)
            return firstSetOfAttr;

        // the first list is always processed, the second one only when exactly two lists are given
        int nbToProcess = (nbChild == 2) ? 2 : 1;
        for (int i = 0; i < nbToProcess; ++i)
        {
            StreamDescriptorList currentSDList = null;

            Object child = changedSD.get(i);
            if (child instanceof StreamDescriptorList)
                currentSDList = (StreamDescriptorList) child;

            // 1: add, 64: delete
            if (currentSDList.getFunc() == 1)
            {
                sdToAdd = currentSDList;
            }
            else
                if (currentSDList.getFunc() == 64)
                {
                    sdToDel = currentSDList;
                }
                else
                {
                    _ErrorManager.PostFatalError("InvalidChangeSD", "PLMServerActionErrors", null, null);
                }
        }

        StreamDescriptorList res = null;

        if (CheckSDListsAreDisjoint(sdToAdd, sdToDel))
        {
            if (null != sdToAdd)
            {
                // internalAddOrOverWriteStreamDescAttribute performs also registerStreamForSave
                StreamDescriptorList tempAddRes = internalAddOrOverWriteStreamDescAttribute(context, firstSetOfAttr, sdToAdd);
                if (null != sdToDel)
                    res = internalDeleteStreamDescAttribute(tempAddRes, sdToDel);
                else
                    res = tempAddRes;
            }
            else
                if (null != sdToDel)
                {
                    res = internalDeleteStreamDescAttribute(firstSetOfAttr, sdToDel);
                }

            if (!bSD_Only)
            {
                StringBuffer attrValuesToPersitent = buildSDAttrValue(context, res);

                if (null != attrValuesToPersitent)
                    matrixAttributes.addElement(new Attribute(new AttributeType(attr.getMxName()), attrValuesToPersitent.toString()));
            }
        }
        else
        {
            _ErrorManager.PostFatalError("InvalidChangeSD", "PLMServerActionErrors", null, null);
        }

        return res;
    }

    protected StreamDescriptorList internalCreateStreamDescAttribute(PLMID context, StreamDescriptorList sdList) throws MatrixException
    {
        StreamDescriptorList updates = sdList;
        if (sdList != null)
        {
            int sizeSdList = sdList.size();
            for (int j = 0; j < sizeSdList; ++j)
            {
                StreamDescriptor sd_new = (StreamDescriptor) sdList.get(j);
                registerStreamForSave(context, sd_new);
            }
        }
        return updates;
    }

    private StreamDescriptorList internalAddOrOverWriteStreamDescAttribute(PLMID context, StreamDescriptorList firstSetOfAttr,
            StreamDescriptorList secondSetOfAttr) throws MatrixException
    {
        int nb_fifo_1 = secondSetOfAttr == null ? 0 : secondSetOfAttr.size();

        if (nb_fifo_1 == 0)
            return firstSetOfAttr;

        int nb_fifo_2 = firstSetOfAttr == null ? 0 : firstSetOfAttr.size();

        if (nb_fifo_2 == 0)
        { // in deported mode, we need to register StreamDescriptors
            return internalCreateStreamDescAttribute(context, secondSetOfAttr);
        }

        StreamDescriptorList current_sd_from_fifo_1_list = new StreamDescriptorList(firstSetOfAttr.getFunc());
        StreamDescriptorList remaining_sd_from_fifo_1_list = new StreamDescriptorList(secondSetOfAttr);

        for (int i = 0; i < nb_fifo_2; ++i)
        { // firstSetOfAttr (is processed first) is not updated by matches
            final StreamDescriptor old_sd = firstSetOfAttr.get(i);
            StreamDescriptor sd_updated = old_sd;

            for (int j = remaining_sd_from_fifo_1_list.size() - 1; j >= 0; --j)
            {

                final StreamDescriptor sd_fifo_1 = remaining_sd_from_fifo_1_list.get(j);

                if (old_sd.equals(sd_fifo_1))
                {
                    sd_updated = sd_fifo_1;
                    remaining_sd_from_fifo_1_list.remove(j);
                    break;
                }
            }
            current_sd_from_fifo_1_list.add(sd_updated);
        }

        for (int i = 0; i < nb_fifo_1; ++i)
        { // secondSetOfAttr (is processed second) is not updated downside
            StreamDescriptor old_sd = secondSetOfAttr.get(i);
            registerStreamForSave(context, old_sd);
        }

        for (int i = remaining_sd_from_fifo_1_list.size() - 1; i >= 0; --i)
        { // secondSetOfAttr SD updates ONLY appended at the end in the current_sd_from_fifo_1_list
          // registerStreamForSave were already performed
            current_sd_from_fifo_1_list.add(remaining_sd_from_fifo_1_list.get(i));
        }

        return current_sd_from_fifo_1_list;
    }

    private StreamDescriptorList internalDeleteStreamDescAttribute(StreamDescriptorList allSDList, StreamDescriptorList failedSDList)
            throws IOException
    {
        int nb_fifo_1 = failedSDList == null ? 0 : failedSDList.size();

        if (nb_fifo_1 == 0)
            return allSDList;

        StreamDescriptorList updatedSDList = new StreamDescriptorList(allSDList.getFunc());
        StreamDescriptorList remaining_sd_from_fifo_1_list = new StreamDescriptorList(failedSDList);

        int nb_fifo_2 = allSDList == null ? 0 : allSDList.size();

        for (int i = 0; i < nb_fifo_2; ++i)
        { // firstSetOfAttr (is processed first)
            boolean finded = false;
            final StreamDescriptor old_sd = allSDList.get(i);

            for (int j = remaining_sd_from_fifo_1_list.size() - 1; j >= 0; --j)
            {

                final StreamDescriptor sd_fifo_1 = remaining_sd_from_fifo_1_list.get(j);

                if (old_sd.equals(sd_fifo_1))
                {
                    remaining_sd_from_fifo_1_list.remove(j);
                    finded = true;
                    break;
                }
                else
                    if (i == nb_fifo_2 - 1)
                    {
                        if (LOGGER.isDebugEnabled())
                        {
                            LOGGER.debug("Trying to delete an unexisting SD : {}" + sd_fifo_1.toString());
                        }
                        List<String> formatFound = new ArrayList<String>();
                        formatFound.add(sd_fifo_1.toString());
                        if (!"8".equals(sd_fifo_1.getFormat()))
                        {
                            _ErrorManager.PostFatalError("UnExistingSD", "PLMServerActionErrors", formatFound, null);
                            return null;
                        }
                        else
                        {
                            _ErrorManager.PostSucceededWarning("UnExistingSD", "PLMServerActionErrors", formatFound, null);
                        }
                    }

            }
            if (!finded)
                updatedSDList.add(old_sd);
        }
        return updatedSDList;
    }

    public StreamDescriptorList querySDValue(Context ctx, int funcType, BusinessObject bo, PLMAttribute attr) throws MatrixException
    {
        StringList sdSelect = new StringList();
        sdSelect.addElement(attr.getSelectable()[0]);

        BusinessObjectWithSelect sdBosWithSelect = bo.select(ctx, sdSelect);

        String res_new_sd_val = getSelectData((String) sdSelect.get(0), sdBosWithSelect);
        StreamDescriptorList res_new_sd = null;
        if (!res_new_sd_val.equals(_EMPTY_STRING_))
        {
            res_new_sd = new StreamDescriptorList(funcType);
            String[] new_sd_vals = StringUtils.split(res_new_sd_val, "\\:");
            for (int i = 0; i < new_sd_vals.length; i++)
            {
                StreamDescriptor sd = StreamDescriptor.parse(new_sd_vals[i]);
                res_new_sd.add(sd);
            }
        }
        return res_new_sd;

    }

    public StreamDescriptorList queryFormatFileValue(Context ctx, int funcType, BusinessObject bo) throws MatrixException
    {
        StreamDescriptorList res_new_sd = null;
        StringList sdSelect = new StringList();
        sdSelect.addElement(MatrixPLMQL._FILE_NAME_SELECTABLE_);
        sdSelect.addElement(MatrixPLMQL._FILE_FORMAT_SELECTABLE_);
        sdSelect.addElement(MatrixPLMQL._FILE_MODIFIED_SELECTABLE_);

        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("queryFormatFileValue bo={}", bo);
        }
        BusinessObjectWithSelect sdBosWithSelect = bo.select(ctx, sdSelect);

        StringList filenames = getSelectDataList((String) sdSelect.get(0), sdBosWithSelect);
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("queryFormatFileValue filenames={}", filenames);
        }
        StringList fileformats = getSelectDataList((String) sdSelect.get(1), sdBosWithSelect);
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("queryFormatFileValue fileformats={}", fileformats);
        }
        StringList filemodifieds = getSelectDataList((String) sdSelect.get(2), sdBosWithSelect);
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("queryFormatFileValue filemodifieds={}", filemodifieds);
        }

        if (fileformats != null && filenames != null && filemodifieds != null && filenames.size() == fileformats.size()
                && filenames.size() == filemodifieds.size())
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("queryFormatFileValue fileformats.size()={}", fileformats.size());
            }
            res_new_sd = new StreamDescriptorList(funcType);
            for (int i = 0; i < fileformats.size(); i++)
            {
                String the_filename = (String) filenames.get(i);
                String the_fileformat = (String) fileformats.get(i);
                String the_filemodified = (String) filemodifieds.get(i);
                if (the_filemodified != null && the_filemodified.length() > 0)
                {
                    if (LOGGER.isDebugEnabled())
                    {
                        LOGGER.debug("queryFormatFileValue - Add SD");
                    }
                    int intDate = 0;
                    try
                    {
                        intDate = convertDateToInt(ctx, the_filemodified);
                    }
                    catch (ParseException e)
                    {
                        LOGGER.catching(e);
                        throw new MatrixException(e);
                    }
                    StreamDescriptor sd = new StreamDescriptor(the_fileformat, the_filename, intDate);
                    res_new_sd.add(sd);
                }
            }
        }
        return res_new_sd;

    }

    public static int convertDateToInt(Context ctx, String dateBOS) throws ParseException, MatrixException
    {
        // the date pattern is computed once
        if (DEFAULT_DATE_FORMAT_STR == null)
        {
            DEFAULT_DATE_FORMAT_STR = DateFormatUtil.initDateFormat(ctx).toPattern();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT_STR);
        Date d = simpleDateFormat.parse(dateBOS);
        long time = d.getTime();
        time /= 1000;
        return (int) time;
    }

    /*
     * This method is also used to delete a StreamDescriptorList among an attribute => FULLY DELEGATED to the internal method
     */
    public StreamDescriptorList updateStreamDescAttribute(BusinessObject bo, PLMID plmid, AttributeList matrixAttributes,
            PLMAttribute symbolicAttribute, MultiValueAttribute updatedValuesForStreamDescAttr, boolean bSD_only) throws MatrixException,
            IOException
    {

        if (updatedValuesForStreamDescAttr == null)
            return null;

        StreamDescriptorList newValues = null;
        StreamDescriptorList previous_Values = null;

        int funcType = updatedValuesForStreamDescAttr.getFunc();

        if (0 != updatedValuesForStreamDescAttr.list.size())
            newValues = (StreamDescriptorList) updatedValuesForStreamDescAttr;
        switch (funcType)
        {
        case 1: // add
            if (!bSD_only)
                previous_Values = querySDValue(_context, funcType, bo, symbolicAttribute);
            else
                previous_Values = queryFormatFileValue(_context, funcType, bo);

            AddOrOverWriteStreamDescAttribute(plmid, symbolicAttribute, previous_Values, newValues, matrixAttributes, bSD_only);
            break;
        case 2: // valued
            if (!bSD_only)
                previous_Values = querySDValue(_context, funcType, bo, symbolicAttribute);
            else
                previous_Values = queryFormatFileValue(_context, funcType, bo);

            if (null != previous_Values)
            {
                for (int i = 0; i < previous_Values.size(); ++i)
                {
                    StreamDescriptor sdprev = (StreamDescriptor) previous_Values.get(i);
                    String fileName = FCSURLServices.computeFileName(plmid, sdprev);
                    deleteFiles(_context, bo, sdprev, Collections.singletonList(fileName));
                }
            }
            if (!bSD_only)
                createStreamDescAttribute(plmid, symbolicAttribute, newValues, matrixAttributes);
            else
                internalCreateStreamDescAttribute(plmid, newValues);
            break;
        case 8: // change
            if (!bSD_only)
                previous_Values = querySDValue(_context, funcType, bo, symbolicAttribute);
            else
                previous_Values = queryFormatFileValue(_context, funcType, bo);

            if (null == ChangeStreamDescAttribute(plmid, symbolicAttribute, previous_Values, newValues, matrixAttributes, bSD_only))
            { // the change failed => the null result allows to detect delete error cases
                newValues = null;
            }
            break;
        default:
            _ErrorManager.PostGlobalError("Unhandled stream operation");
            break;
        }
        return newValues;
    }

    protected void deleteFiles(Context ctx, BusinessObject bo, StreamDescriptor sdprev, List<String> filenames) throws MatrixException
    {

        int nbFiles = filenames.size();
        if (nbFiles > 0)
        {
            MQLCommand mql = new MQLCommand();
            StringBuffer command = new StringBuffer("delete businessobject ");
            command.append(bo.getObjectId());
            command.append(" format ");
            command.append("'").append(sdprev.getFormat()).append("'");
            command.append(" file ");
            for (int i = 0; i < nbFiles; ++i)
            {
                command.append(" \"");
                command.append(filenames.get(i));
                command.append("\"");
            }
            command.append(" ;");
            mql.executeCommand(ctx, command.toString());
            if (mql.getError().length() != 0)
                throw new MatrixException(mql.getError().trim());
        }
    }

    public boolean includesCDAttributes(String typeNameMappedOn, List VPLMQLattributes) throws MatrixException
    {
        IPLMDictionaryEntityAdapter type_having_attr_defs = IPLMDicoServices.PLMType2DicoType(_context, typeNameMappedOn);
        boolean res = false;
        for (int i = 0; i < VPLMQLattributes.size(); ++i)
        {
            SimpleAttribute saTmp = (SimpleAttribute) VPLMQLattributes.get(i);
            IPLMDictionaryAttributeAdapter the_attr = type_having_attr_defs.getAttribute(_context, saTmp.getName());

            if (the_attr != null && !the_attr.isExtendedEnterprise(_context))
                res = true;
        }

        return res;
    }

    protected boolean isEditable(PLMID plmid) throws MatrixException, IOException
    {
        return isEditable(MatrixObject.wrapMatrixObject(_context, plmid));
    }

    protected boolean isEditable(PLMID objectID, ErrorObject oBusObj) throws MatrixException, IOException
    {
        return isEditable(new MatrixObject(oBusObj, objectID));
    }

    private boolean isEditable(MatrixObject matrixObject) throws MatrixException, IOException
    {
        boolean isOwner = false;
        boolean isLocked = false;
        StringBuffer reservedBy = new StringBuffer();
        matrixObject.isReserved(_context, reservedBy);
        String v = reservedBy.toString();
        isLocked = v.length() > 0;
        if (isLocked)
            isOwner = v.equalsIgnoreCase(_context.getUser());
        boolean editable = !(isLocked) || isOwner;
        if (!editable)
        {
            ArrayList errors = new ArrayList();
            errors.add(v);
            _ErrorManager.PostFatalError("PLM_LockedComponent", "PLMServerActionErrors", errors);
        }
        return editable;
    }

    public void formatAttrOutput_NewMapping(Context ctx, ErrorObject objCompTo, Map mappingPerTypes, OutputStream outputStream,
            String site_name, boolean srListWanted, SRValue[] srList, Set srBoWithSelectSet, int returnObject) throws MatrixException,
            IOException
    {

        OutputStreamWriter writer = null;
        if (outputStream instanceof PLMRouteSetWriter)
        {
            writer = ((PLMRouteSetWriter) outputStream).getWriter();
        }
        else
        {
            writer = new OutputStreamWriter(outputStream, ENCODING_UTF_8);
        }

        try
        {
            formatAttrOutput_NewMapping(ctx, objCompTo, mappingPerTypes, writer, site_name, srListWanted, srList, null, null, srBoWithSelectSet,
                    returnObject);
        }
        finally
        {
            writer.flush();
        }
    }

    protected void formatAttrOutput_NewMapping(Context ctx, ErrorObject bo, Map mappingPerTypes, Writer writer, String siteId,
            boolean srListWanted, SRValue[] srList, BusinessObjectWithSelect srcBoWithSelect, BusinessObjectWithSelect objBoWithSelect,
            Set srBoWithSelectSet) throws MatrixException, IOException
    {
        formatAttrOutput_NewMapping(ctx, bo, mappingPerTypes, writer, siteId, srListWanted, srList, srcBoWithSelect, objBoWithSelect,
                srBoWithSelectSet, 0);
    }

    protected void formatAttrOutput_NewMapping(Context ctx, ErrorObject bo, Map mappingPerTypes, Writer writer, String siteId,
            boolean srListWanted, SRValue[] srList, BusinessObjectWithSelect srcBoWithSelect, BusinessObjectWithSelect objBoWithSelect,
            Set srBoWithSelectSet, int returnObject) throws MatrixException, IOException
    {

        boolean isRelation = (bo instanceof Relationship);

        PLMID plmid = MatrixObject.buildPLMID(ctx, bo, returnObject);

        String type = plmid.getTypeName();
        if (_roleCategoryCache == null)
        {
            _roleCategoryCache = new SR(ctx); // cached per-transaction for the time being
        }

        SimpleDateFormat dateFormatter = this.getDefaultDateFormat();
        MxDecimalFormat decimalFormatter = this.getDefaultDecimalFormat();
        PLMIDWriter plmidWriter = PLMIDWriter.makeWriter(ctx, type);

        if (!mappingPerTypes.containsKey(type))
            return;
        ArrayList attrsByType = (ArrayList) mappingPerTypes.get(type);
        if (attrsByType == null)
            throw new RuntimeException("PLMAdmin integrity violated");
        Iterator iterator = null;
        iterator = attrsByType.iterator();
        writer.write("<ATTRIBUTES>");

        try
        {
            if (IPLMDicoServices.isUnicorn(ctx, type))
            {
                if (writer instanceof PLMRouteSetWriter.Wrapper)
                {
                    ((PLMRouteSetWriter.Wrapper) writer).getPLMRouteSetWriter().writePLMID(plmid);

                }
            }
            while (iterator.hasNext())
            {
                PLMQLSelectableMapping mapping = (PLMQLSelectableMapping) iterator.next();
                // Can be 1, may be 0 if table or extension mapping !!!
                String[] selectable = mapping.getSelectables();
                SimpleAttribute sa = mapping.getPLMQLSelectable();
                if (null != sa)
                {
                    String ext = sa.getExtension();
                    if ((ext != null) && (ext.length() > 0))
                    {
                        IVPLMCoreDictionaryExtensionType extensionAdapter = PLMDicoServices.PLMType2dicoExtensionType(ctx, ext);
                        {
                            if (true == skipExtensionAttribute(ctx, bo, extensionAdapter, selectable))
                            {
                                LOGGER.warn("the extension's attribute '{}' doesn't exist on the object '{}'", sa.getName(), plmid
                                        .toString());
                                continue;
                            }
                        }
                    }
                }

                switch (mapping.getPattern())
                {
                case -2: // PLMID
                    if (writer instanceof PLMRouteSetWriter.Wrapper)
                    {
                        ((PLMRouteSetWriter.Wrapper) writer).getPLMRouteSetWriter().writePLMID(plmid);
                    }
                    else
                    {
                        writer.write("<VAL NAME=\"PLMID\">");
                        plmidWriter.writePLMID(plmid, writer);
                        writer.write("</VAL>");
                    }
                    break;

                case -6: // semantic relationships
                    if (srListWanted)
                    {
                        if (srList != null)
                        {
                            openSetName(ctx, writer, mapping);
                            try
                            {
                                if (writer instanceof PLMRouteSetWriter.Wrapper)
                                {
                                    for (int i = 0; i < srList.length; ++i)
                                        for (final Iterator<SemanticRelationship.PathElementLoadedFromDB> it = srList[i].oPathDesc
                                                .GetPathElements().iterator(); it.hasNext();)
                                        {
                                            final SemanticRelationship.PathElementLoadedFromDB obj = it.next();
                                            ((PLMRouteSetWriter.Wrapper) writer).getPLMRouteSetWriter().writePE(obj.target);
                                        }

                                }
                                else
                                    SemanticRelationship.formatSR(ctx, srList, siteId, writer, _roleCategoryCache);
                            }
                            finally
                            {
                                closeSetName(writer);
                            }
                        }
                        else
                        {
                            openSetName(ctx, writer, mapping);
                            closeSetName(writer);
                        }
                    }
                    break;

                case -11: // list of interfaces or extensions
                {
                    SimpleAttribute selectableAttr = mapping.getPLMQLSelectable();
                    PLMQLSelectableMapping.lookup(ctx, selectableAttr);
                    StringList interfaceNames = getSelectDataList(selectable[0], bo);
                    if (IPLMDicoServices.isUnicorn(ctx, type) || IPLMDicoServices.isUnicornExtension(ctx, selectableAttr.getExtension()))
                    {
                        for (Iterator iter = interfaceNames.iterator(); iter.hasNext();)
                        {
                            String interfaceName = (String) iter.next();
                            if (interfaceName != null && !interfaceName.isEmpty())
                                writeUnvaluedAttrName(writer, "interface[" + interfaceName + "]");
                        }
                    }
                    else
                    {
                        List<String> coreExt = PLMDicoServices.M1Itf2PLMExt(ctx, interfaceNames);
                        for (Iterator<String> iter = coreExt.iterator(); iter.hasNext();)
                        {
                            writeUnvaluedAttrName(writer, "Ext(" + iter.next() + ")");
                        }
                    }
                    break;
                }

                case -12: // attributes of all interfaces or extensions
                {
                    StringList interfaceNames = getSelectDataList(selectable[0], bo);
                    if (interfaceNames != null && !interfaceNames.isEmpty() && !((String) interfaceNames.get(0)).equals(""))
                    {
                        for (int i = 0; i < interfaceNames.size(); i++)
                        {
                            outputAllItfOrExtAttributes((String) interfaceNames.get(i), writer, ctx, mapping, bo, type, dateFormatter,
                                    decimalFormatter);
                        }
                    }
                    break;
                }

                case -5: // attributes of the selectable's interface or extension
                    outputAllItfOrExtAttributes(IPLMDicoServices.PLMExt2M1Itf(ctx, sa.getExtension()), writer, ctx, mapping, bo, type,
                            dateFormatter, decimalFormatter);
                    break;

                case -8: // multi-valuated
                    if (selectable.length > 0)
                    {
                        StringList returnedValues;
                        openSetName(ctx, writer, mapping);
                        try
                        {
                            returnedValues = getSelectDataList(selectable[0], bo);
                            if (returnedValues != null)
                            {
                                int nbVal = returnedValues.size();
                                for (int val = 0; val < nbVal; ++val)
                                {
                                    writer.write("<VAL>");
                                    writer.write(normalize(returnedValues.get(val).toString()));
                                    writer.write("</VAL>");
                                }
                            }
                        }
                        finally
                        {
                            closeSetName(writer);
                        }
                    }
                    else
                    {
                        openAttrName(ctx, writer, mapping);
                        closeAttrName(writer);
                    }
                    break;

                case 10:
                case 11: // owner / instance-of PLMID
                    openAttrName(ctx, writer, mapping);
                    try
                    {
                        String attrName = mapping.getPLMQLSelectable().getName();
                        if (attrName.equals("V_Owner") && null != srcBoWithSelect && isRelation)
                        {
                            plmidWriter.writePLMID(srcBoWithSelect, writer);
                        }
                        else
                            if (attrName.equals("V_InstanceOf") && null != objBoWithSelect)
                            {
                                plmidWriter.writePLMID(objBoWithSelect, writer);
                            }
                            else
                            {
                                if (selectable.length > 0)
                                {
                                    String type_name = IPLMDicoServices.M1Type2PLMType(ctx, getSelectData(selectable[3], bo), false, 2);
                                    if (null != type_name && type_name.length() > 0)
                                    {
                                        writer.write("PLMIDv2(");
                                        writer.write(MatrixPLMQL.showObjectInformationWhenError(getSelectData(selectable[0], bo), selectable[0],
                                                bo));
                                        writer.write(",");
                                        writer.write(MatrixPLMQL.showObjectInformationWhenError(getSelectData(selectable[1], bo), selectable[1],
                                                bo));
                                        writer.write(",");
                                        writer.write(MatrixPLMQL.showObjectInformationWhenError(getSelectData(selectable[2], bo), selectable[2],
                                                bo));
                                        writer.write(",");
                                        writer.write(type_name);
                                        writer.write(",");
                                        writer.write("PLM1");
                                        writer.write(")");
                                    }
                                }
                            }
                    }
                    finally
                    {
                        closeAttrName(writer);
                    }
                    break;

                case 8: // constant
                {
                    String attrVal = ((Mapping_VPLM_SIMPLE_CONSTANT) (Object) mapping.getMapping()).getConstantValue(ctx);

                    IVPLMCoreDictionaryAttribute dictAttr = ((Mapping_VPLM_SIMPLE_CONSTANT) (Object) mapping.getMapping()).getVplmSimple(ctx);

                    if ((dictAttr != null) && (dictAttr.isMultiValuated(ctx)) && (attrVal != null) && (attrVal.length() > 0))
                    {
                        throw new MatrixException("Unsupported: Multi-valuated attribute \"" + dictAttr.getName(ctx)
                                + "\" mapped on non-empty constant value (" + attrVal + ")");
                    }

                    formatSingleAttrValue(ctx, writer, mapping, attrVal, type, true, dateFormatter, decimalFormatter);

                    break;
                }

                case -10:
                case -9:
                case -7:
                case 5:
                case 7: // simple valued attributes (mono or multi-valuated)
                    if (selectable.length > 0)
                    {
                        String extension = mapping.getPLMQLSelectable().getExtension();
                        if (extension != null && !extension.isEmpty()
                                && (bo instanceof BusinessObject || bo instanceof RelationshipWithSelect)
                                && !hasExtension(bo, extension, ctx))
                            continue;

                        if (mapping.getPattern() == 5
                                && ((Mapping_VPLM_SIMPLE) (Object) mapping.getMapping()).getVplmSimple(ctx).isMultiValuated(ctx)
                                || mapping.getPattern() == -9 && selectable.length > 1)
                        {
                            StringList attrValueList = getSelectDataList(selectable[0], bo);
                            if (selectable.length > 1 && "0".equals(getSelectData(selectable[1], bo)))
                                attrValueList = null;

                            if (attrValueList == null)
                            { // PLACE HOLDER ATTRIBUTE NEVER VALUED !!!
                                openAttrName(ctx, writer, mapping);
                                closeAttrName(writer);
                            }
                            else
                            {
                                openSetName(ctx, writer, mapping);
                                try
                                {
                                    int nbValues = attrValueList.size();
                                    for (int v = 0; v < nbValues; ++v)
                                    {
                                        formatSingleAttrValue(ctx, writer, mapping, attrValueList.get(v).toString(), type, false,
                                                dateFormatter, decimalFormatter);
                                    }
                                }
                                finally
                                {
                                    closeSetName(writer);
                                }
                            }
                        }
                        else
                        {
                            formatSingleAttrValue(ctx, writer, mapping, getSelectData(selectable[0], bo), type, true, dateFormatter,
                                    decimalFormatter);
                        }
                    }
                    else
                    {
                        openAttrName(ctx, writer, mapping);
                        closeAttrName(writer);
                    }
                    break;

                case -4: // stream descriptors, valued
                    if (bo instanceof BusinessObjectWithSelect)
                        if (selectable.length > 0)
                        {
                            PLMDataSetWriter.writeStreamDescriptors(ctx, 1, getSelectData(selectable[0], bo),
                                    (BusinessObjectWithSelect) bo, writer, dateFormatter);
                        }
                        else
                        {
                            openAttrName(ctx, writer, mapping);
                            closeAttrName(writer);
                        }
                    break;

                case -3: // stream descriptors
                    if (bo instanceof BusinessObjectWithSelect)
                        if (selectable.length > 0)
                        {
                            PLMDataSetWriter.writeStreamDescriptors(ctx, 0, getSelectData(selectable[0], bo),
                                    (BusinessObjectWithSelect) bo, writer, dateFormatter);
                        }
                        else
                        {
                            openAttrName(ctx, writer, mapping);
                            closeAttrName(writer);
                        }
                    break;

                default:
                    openAttrName(ctx, writer, mapping);
                    closeAttrName(writer);
                    break;
                }
            }
        }
        finally
        {
            writer.write("</ATTRIBUTES>");
        }
    }

    protected void formatAttrOutput_Completion(Context ctx, PLMID plmid, Map mappingPerTypes, PLMRouteSetWriter.Wrapper writer,
            SRValue[] srList) throws MatrixException, IOException
    {

        String type = plmid.getTypeName();

        if (!mappingPerTypes.containsKey(type))
            return;
        ArrayList attrsByType = (ArrayList) mappingPerTypes.get(type);
        if (attrsByType == null)
            throw new RuntimeException("PLMAdmin integrity violated");
        Iterator iterator = null;
        iterator = attrsByType.iterator();
        writer.write("<ATTRIBUTES>");

        try
        {
            writer.getPLMRouteSetWriter().writePLMID(plmid);
            while (iterator.hasNext())
            {
                PLMQLSelectableMapping mapping = (PLMQLSelectableMapping) iterator.next();
                switch (mapping.getPattern())
                {
                case -6: // semantic relationships
                    if (srList != null)
                    {
                        openSetName(ctx, writer, mapping);
                        try
                        {
                            for (int i = 0; i < srList.length; ++i)
                                for (final Iterator<SemanticRelationship.PathElementLoadedFromDB> it = srList[i].oPathDesc
                                        .GetPathElements().iterator(); it.hasNext();)
                                {
                                    final SemanticRelationship.PathElementLoadedFromDB obj = it.next();
                                    writer.getPLMRouteSetWriter().writePE(obj.target);
                                }
                        }
                        finally
                        {
                            closeSetName(writer);
                        }
                    }
                    else
                    {
                        openSetName(ctx, writer, mapping);
                        closeSetName(writer);
                    }
                    break;
                }
            }
        }
        finally
        {
            writer.write("</ATTRIBUTES>");
        }
    }

    private boolean hasExtension(ErrorObject bo, String extensionM1, Context ctx) throws MatrixException
    {
        String boHasTheExtension = _EMPTY_STRING_;
        String lSelection = "interface[" + IPLMDicoServices.PLMExt2M1Itf(ctx, extensionM1) + "]";
        Object bos = null;
        if (bo instanceof BusinessObject)
            bos = ((BusinessObject) bo).select(ctx, new StringList(lSelection));
        else
            if (bo instanceof RelationshipWithSelect)
            {
                String[] args = new String[1];
                args[0] = bo.getName();
                bos = Relationship.getSelectRelationshipData(ctx, args, new StringList(lSelection)).getElement(0);
            }
        boHasTheExtension = getSelectData(lSelection, bos);
        // can be TRUE, or FALSE or something else (like Update Needed)

        return boHasTheExtension.equalsIgnoreCase("TRUE");

    }

    private void outputAllItfOrExtAttributes(String interf, Writer writer, Context ctx, PLMQLSelectableMapping mapping, ErrorObject bo,
            String type, SimpleDateFormat dateFormatter, MxDecimalFormat decimalFormatter) throws MatrixException, IOException
    {
        SimpleAttribute sa = mapping.getPLMQLSelectable();

        if (!IPLMDicoServices.isUnicorn(ctx, sa.getTypeName()) && !IPLMDicoServices.isUnicornExtension(ctx, sa.getExtension()))
        {
            outputAllExtensionAttributes(interf, writer, ctx, mapping, bo, type, dateFormatter, decimalFormatter);
        }
        else
        {
            outputAllInterfaceAttributes(interf, writer, ctx, mapping, bo, type, dateFormatter, decimalFormatter);
        }
    }

    // old extensions mode
    private void outputAllExtensionAttributes(String interf, Writer writer, Context ctx, PLMQLSelectableMapping mapping, ErrorObject bo,
            String type, SimpleDateFormat dateFormatter, MxDecimalFormat decimalFormatter) throws MatrixException, IOException
    {
        Mapping interfaceMapping = Initializer.getMappingManager().getEntityMapping(ctx, new BusinessInterface(interf, null));
        // pattern 1: interface mapped on an extension
        if ((null == interfaceMapping) || (interfaceMapping.getPattern(ctx) != 1))
            return;

        StringList selectableForNames = new StringList();

        final IVPLMCoreDictionaryExtensionType extension_type = ((Mapping_VPLM_EXTENSION) (Object) interfaceMapping).getVplmExtension(ctx);
        final String extensionName = extension_type.getModeler(ctx).getName(ctx) + "/" + extension_type.getName(ctx);

        final List attr_names_4_ext = extension_type.getAttributes(ctx, true);
        for (Iterator it_attr_3 = attr_names_4_ext.iterator(); it_attr_3.hasNext();)
        {
            IVPLMCoreDictionaryAttribute nameOfInterfaceAttr = (IVPLMCoreDictionaryAttribute) it_attr_3.next();
            SimpleAttribute sa = (SimpleAttribute) (mapping.getPLMQLSelectable()).clone();
            sa.setName(nameOfInterfaceAttr.getName(ctx));
            sa.setExtension(extensionName);
            PLMQLSelectableMapping newMp = PLMQLSelectableMapping.lookup(ctx, sa);
            String[] arraySel = newMp.getSelectables();
            for (int i = 0; i < arraySel.length; ++i)
                selectableForNames.addElement(arraySel[i]);

            ErrorObject extensionDataBO = null;
            if (bo instanceof BusinessObject)
                extensionDataBO = (ErrorObject) ((BusinessObject) bo).select(ctx, selectableForNames);
            else
                if (bo instanceof RelationshipWithSelect)
                    extensionDataBO = bo;

            formatSingleAttrValue(ctx, writer, newMp, getSelectData(newMp.getSelectables()[0], extensionDataBO), type, true, dateFormatter,
                    decimalFormatter);
        }
    }

    // new interfaces mode
    private void outputAllInterfaceAttributes(String interf, Writer writer, Context ctx, PLMQLSelectableMapping mapping, ErrorObject bo,
            String type, SimpleDateFormat dateFormatter, MxDecimalFormat decimalFormatter) throws MatrixException, IOException
    {
        String extensionName = "Interface/" + interf;
        String selectableForNames = "interface[" + interf + "].attribute";
        StringList selectableAttr = new StringList();
        selectableAttr.addElement(selectableForNames);
        String[] nameArray = new String[1];
        nameArray[0] = bo.getName();
        Object extensionDataBO = null;
        if (bo instanceof BusinessObject)
        {
            extensionDataBO = ((BusinessObject) bo).select(ctx, selectableAttr);
        }
        else
            if (bo instanceof RelationshipWithSelect)
            {
                extensionDataBO = Relationship.getSelectRelationshipData(ctx, nameArray, selectableAttr).getElement(0);
            }

        StringList attributeNames = getSelectDataList(selectableForNames, extensionDataBO);
        if (attributeNames == null)
            return;
        class StringPair
        {
            String attribute;

            String selectable;
        }
        List<StringPair> pairs = new LinkedList<StringPair>();

        StringList selectableForValues = new StringList();
        for (Iterator it_int = attributeNames.iterator(); it_int.hasNext();)
        {
            String attName = (String) it_int.next();
            String selAtt = "attribute[" + attName + "]";
            selectableForValues.addElement(selAtt);
            StringPair sp = new StringPair();
            sp.attribute = attName;
            sp.selectable = selAtt;
            pairs.add(sp);
        }

        Object valuesDataBO = null;
        if (bo instanceof BusinessObject)
        {
            valuesDataBO = ((BusinessObject) bo).select(ctx, selectableForValues);
        }
        else
            if (bo instanceof RelationshipWithSelect)
            {
                valuesDataBO = Relationship.getSelectRelationshipData(ctx, nameArray, selectableForValues).getElement(0);
            }

        for (Iterator<StringPair> it_int = pairs.iterator(); it_int.hasNext();)
        {
            StringPair sp = it_int.next();

            SimpleAttribute sa = (SimpleAttribute) (mapping.getPLMQLSelectable()).clone();
            sa.setName(sp.attribute);
            sa.setExtension(extensionName);
            PLMQLSelectableMapping newMp = PLMQLSelectableMapping.lookup(ctx, sa);
            String defaultSel = null;
            String[] arraySel = newMp.getSelectables();
            if (arraySel != null && arraySel.length > 0)
                defaultSel = arraySel[0];
            String attrValue = getSelectData(sp.selectable, valuesDataBO, defaultSel);
            formatSingleAttrValue(ctx, writer, newMp, attrValue, type, true, dateFormatter, decimalFormatter);
        }
    }

    protected boolean isObjectInActions(PLMID fullObjectPLMID) throws MatrixException
    {
        boolean objectInActions = false;

        if (null == _ObjectsInActions)
        {
            try
            {
                _ObjectsInActions = ChangeManagement.getObjectsToCorrect(_context, _ChangeLog.getActionIDListFromTransactionHistoryRecords());
            }
            catch (Exception e)
            {
                LOGGER.catching(e);
            }
        }

        if (IPLMDicoServices.isPLMTypeMappedOnRel(_context, fullObjectPLMID.getTypeName()))
        {
            StringList sl = new StringList();
            sl.add("to.attribute[PLMCoreRepReference.V_isOnceInstantiable]");
            sl.add("to.physicalid");
            sl.add("to.logicalid");
            sl.add("to.majorid");
            sl.add("to.type");

            RelationshipWithSelect rws = ((RelationshipWithSelect) Relationship.getSelectRelationshipData(//
                    _context, new String[] { fullObjectPLMID.getPid() }, sl).firstElement());

            // an instance of a once-instantiable representation is checked through the representation itself
            if (Boolean.parseBoolean(getSelectData("to.attribute[PLMCoreRepReference.V_isOnceInstantiable]", rws)))
            {
                fullObjectPLMID = new PLMID(//
                        IPLMDicoServices.M1PointedObject2PLMType(_context, (ErrorObject) rws, "to.type", 0), //
                        getSelectData("to.physicalid", rws), //
                        getSelectData("to.logicalid", rws), //
                        getSelectData("to.majorid", rws));
            }
        }

        if (_ObjectsInActions != null && !_ObjectsInActions.isEmpty())
        {
            boolean bInner = false;
            List LAID = _ChangeLog.getActionIDListFromTransactionHistoryRecords();
            Iterator it = LAID.iterator();
            while (it.hasNext())
            {
                List listInAction = (List) _ObjectsInActions.get(it.next()); // For each Action

                if (null == listInAction)
                    continue;
                bInner = listInAction.contains(fullObjectPLMID);
                if (bInner)
                    break;
            }
            if (bInner)
                objectInActions = true;
        }

        return (objectInActions);
    }

    @Override
    public void cleanUpData()
    {
        // To clean up stale data for repeated Transactions
    }

}
