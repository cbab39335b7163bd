/*
 * Builds the MQL text that PLMQL queries send to the Matrix database: select lists drawn from
 * query attributes, and where-clause predicates for a single attribute. Static helpers do four
 * jobs: resolve a dictionary entity from a name path, look up its M1 mapping, flatten query
 * attributes into parallel lists of selectables, types, sort modes and inverse flags, and emit
 * matchlist or OR-chain predicates from value lists. The instance method value() is the
 * QueryExpEval entry point. It reads the stored _context for every dictionary and mapping lookup,
 * so setContext has to be called on the instance first. A static keyword table decides when a
 * string literal needs the const prefix. A static date pattern is filled once, from the first
 * context given to init or setContext.
 */
package com.calnera.plmql.cmd.query;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.PLMQLSyntaxException;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.vplm.identification.PLMIDSelector;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_EXTENSION;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_CONSTANT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The two value overloads implement QueryExpEval, and together with setContext,
 * getComparableValue, mappingAttributesCheck and getAttributesSelectables they are the instance
 * methods. Every other method is static and takes its Context as a parameter, so it can be used
 * without an instance.
 */
public class SharedQueryServices implements QueryExpEval {

	/**
	 * Starts at the "*" wildcard, the same text as DEFAULT_VAULT; being protected and per
	 * instance, each evaluator can carry its own vault pattern.
	 */
	protected String currentVault = "*";
	/**
	 * Set only through setContext. value() and mappingAttributesCheck pass it to every dictionary
	 * and mapping call, so an instance whose setContext was never called hands null to those
	 * lookups.
	 */
	protected Context _context;
	
	/**
	 * createMatchlistPredicate puts at most this many values in one quoted matchlist literal. At
	 * each multiple of it the literal is closed and a new OR-ed matchlist starts. Example: 600
	 * short values give three matchlists holding values 0–255, 256–511 and 512–599.
	 */
	private static final int _MAX_VALUES_IN_MATCHLIST_ = 256;
	/**
	 * isLongString treats a value as long when its length is above this, so 255 characters or
	 * more. Long values are compared with the matchlong operator family instead of the standard
	 * ones. A 254-character value still counts as standard.
	 */
	private static final int _MAX_STANDARD_STRING_SIZE_ = 254;

	/**
	 * Shared by all instances and static callers. It stays null until init or setContext reads the
	 * pattern of the context's date format. Both set it only while it is null, so the first
	 * context seen fixes it for the life of the class.
	 */
	protected static String DEFAULT_DATE_FORMAT_STR = null;
	protected static final String DEFAULT_VAULT = "*";
	
	final static String stPLMInstance = "PLMInstance";
	final static String stPLMCoreInstance = "PLMCoreInstance";
	final static String stPLMCoreRepInstance = "PLMCoreRepInstance";

	final static String pageElementsSeparator  = "#" ;
	final static String pageBoundarySeparator  = "," ;
	final static String asterix                = "*" ;
	final static String namingSeparator        = "/" ;
	final static String quote                  = "'" ;
	final static String dot                    = "." ;
	final static String openingParenthesis     = "(" ;
	final static String closingParenthesis     = ")" ;
	final static String DefaultSortMode        = "ASCENDING" ;
	final static String DESCENDINGMode         = "DESCENDING" ;
	final static String COUNT                  = "COUNT" ;
	final static String PLMIDStr                  = "PLMID" ;
	final static String MATURITY_EVENTS  = "MATURITY_EventList";
	final static String  V_StreamDescriptors  = "V_StreamDescriptors";
	final static String  V_PathRelations      = "V_PathRelations";
	final static String  V_SR                 = "V_SR";
	final static String  V_SRs                = "V_SRs";
	final static String  V_PathRelations_DicName = "PLMCoreRepReference.V_PathRelations";
	final static String VAL = "VAL";
	final static String empty_String 		= ""; 
	
	/**
	 * getMappedListWithSortingModeList compares selectables against this text to learn whether the
	 * interface selectable is already requested. If an extension attribute is present and the text
	 * is missing, the method appends it.
	 */
	static public final String MQLInterface     = "interface" ; 
	
	public final static String MX_PID_SELECTABLE    = "physicalid";
	public final static String MX_LID_SELECTABLE    = "logicalid";
	public final static String MX_MID_SELECTABLE    = "majorid";
	public final static String MX_CESTAMP           = "cestamp"; 
	public final static String MX_MATURITY_EVENTS   = "current.signature"; 
	public final static String MX_STREAMDESCRIPTOR  = "attribute[StreamDescriptors]";
	public final static String MX_store_selectable  = "format.file.store";
	public final static String MX_file_format_selectable  = "format.file.format";
	public final static String MX_file_name_selectable    = "format.file.name";
	public final static String MX_file_date_selectable    = "format.file.modified";
	public final static String MX_format_selectable = "format";
	
	private static String VPLMQueryTrace = "VPLMQueryTrace" ;
	/**
	 * Read once, when the class is loaded, through Sys.getEnv using the variable name held in
	 * VPLMQueryTrace. Changing the environment afterwards does not change this static value.
	 */
	protected static String _ActiveQueryTrace = Sys.getEnv(VPLMQueryTrace) ;

	//Initialize the XLogger

	private static final XLogger _logger  = XLoggerFactory.getXLogger(SharedQueryServices.class );

	/**
	 * Lowercases the argument and tests it against the keys of m1KeyWords. value() uses the result
	 * to write const in front of a quoted string literal. A null argument throws
	 * NullPointerException from toLowerCase. Example: "Type" becomes "type", which is a key, so
	 * the predicate text carries const'Type'.
	 */
	static public boolean isMQLConstKeyword(String s){
		return m1KeyWords.containsKey(s.toLowerCase());
	}

	/**
	 * Returns true only when the MX_ACCEPT_IRRELEVANT_SEARCHES environment value equals TRUE,
	 * ignoring case. An unset variable or any other text gives false, because equalsIgnoreCase
	 * returns false for null. A MatrixException from the environment read propagates.
	 */
	static public boolean acceptIrrelevantSearches(Context ctx) throws MatrixException{
		return "TRUE".equalsIgnoreCase(Environment.getValue(ctx, "MX_ACCEPT_IRRELEVANT_SEARCHES"));
	}

	/**
	 * Static way to fill DEFAULT_DATE_FORMAT_STR without an instance; it does the same lazy step
	 * as setContext. Once the pattern is set, further calls with other contexts leave it
	 * unchanged.
	 */
	public static void init(Context ctx) throws MatrixException{
		if( DEFAULT_DATE_FORMAT_STR == null) {
			DEFAULT_DATE_FORMAT_STR =DateFormatUtil.initDateFormat(ctx).toPattern();
		}
	}

	/**
	 * Resolves a dictionary class from a name path by looking up only its last segment, first as a
	 * type and then as an extension type. Returns null when the dictionary knows neither, so
	 * callers have to handle a null result.
	 */
	public static com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass getDictionaryEntity(Context ctx,String namePath ) {
		IVPLMCoreDictionary dico = VPLMCoreDictionaryFactory.createInstance().getDictionary();

		// Example: "A/B/C" yields "C". With no "/" present, lastIndexOf returns -1, the start
		// index becomes 0 and the whole string is used. A path ending in "/" yields an empty class
		// name.
		String className = namePath.substring(namePath.lastIndexOf(namingSeparator)+1);

		_logger.trace( "In QueryEntity.getDictionaryEntity: The required className:={}\n",className);

		com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass dictionaryEntity=dico.getType(ctx, className);

		//test if it can be an Extension
		if (null==dictionaryEntity) {
			// Runs only when no plain type of this name exists, so a type always wins over an
			// extension type with the same name.
			dictionaryEntity = dico.getExtensionType(ctx, className);
		}
		return dictionaryEntity;
	}

	/**
	 * Asks the MappingManager built on the core dictionary for the entity's M1 mapping. Instead of
	 * returning null for an unmapped entity it throws an unchecked RuntimeException naming the
	 * entity, so callers get a non-null result or an exception.
	 */
	public static com.calnera.vplm.m1mapping.Mapping getEntityMapping(Context ctx, com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass dictionaryEntity) {

		com.calnera.vplm.m1mapping.Mapping mapping = (MappingManager.getMappingManager(VPLMCoreDictionaryFactory.createInstance().getDictionary())).getEntityMapping( ctx ,dictionaryEntity) ;
		if (mapping == null) {
			throw new RuntimeException("The Entity named "+dictionaryEntity.getName(ctx)+" is not mapped in Matrix Database !!!!");
		}
		return mapping;
	}

	/**
	 * Finds the M1 mapping of one attribute of an extension. It looks up the attribute by name on
	 * the extension, gets the extension's entity mapping, and asks that mapping for the
	 * attribute's mapping. Returns null when the extension has no entity mapping.
	 */
	public static com.calnera.vplm.m1mapping.Mapping getExtensionAttributeMapping(Context ctx,IVPLMCoreDictionaryExtensionType parentExtension, String parentAttributeName) {
	
		IVPLMCoreDictionaryAttribute attribute = 
			parentExtension.getAttribute(ctx, parentAttributeName) ;
	
		// Casts the entity mapping to Mapping_VPLM_ENTITY, so a mapping of another kind fails here
		// with ClassCastException rather than returning null.
		com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY entityMapping = 
			(com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY) (MappingManager.getMappingManager(VPLMCoreDictionaryFactory.createInstance().getDictionary())).getEntityMapping( ctx ,parentExtension) ;
		if( entityMapping != null)
			return entityMapping.getAttributeMapping( ctx ,attribute);
		return null;
	}

	
	
	/**
	 * Package-level helper that value() and writeStreamDescriptors use to format dates. It casts
	 * the generic date format from DateFormatUtil to SimpleDateFormat, so a different DateFormat
	 * subclass would throw ClassCastException.
	 */
	static SimpleDateFormat buildNewSimpleDateFormat() {
		return (SimpleDateFormat)DateFormatUtil.getGenericDateFormat();
	}
	
	
	/**
	 * Shorthand for getMappedListWithSortingModeList with no sorting or inverse lists. Only the
	 * selectables and, through selectableTypes, their type codes are produced.
	 */
	public static StringList getMappedList(ArrayList attrs, Context ctx,ArrayList selectableTypes) throws Exception {
		
		return getMappedListWithSortingModeList(attrs,ctx , null, selectableTypes, null, null,null) ;
	}

	/**
	 * Flattens the query attributes into one select list. Each attribute can contribute several
	 * selectables. The method fills selectableTypes, and optionally the output sort and inverse
	 * lists, in step with that list, so index k of every output describes the same selectable. The
	 * input sort and inverse lists are indexed by attribute, not by selectable, and the output
	 * lists must be non-null whenever the matching input list is non-null.
	 */
	public static StringList getMappedListWithSortingModeList(ArrayList attrs, Context ctx,StringList inputSortingModeList, ArrayList selectableTypes, StringList outputSortingModeList, List<Boolean>inputInverseValueList, List<Boolean> outputInverseValueList ) throws Exception {

		StringList m1SelectableList = new StringList();
		int attrsSize = attrs.size();
		int totalSelectableSize = 0 ;
		int queryAttributeIndex = attrsSize ;

		boolean issuedFromAnyExtensionAttribute = false ;
		boolean isInterfaceInSelectable = false ;
		
		// Example: attribute A has selectable s1 and attribute B has s2 and s3, with sort modes
		// ASCENDING and DESCENDING and inverse flags true and true. The result is [s1, s2, s3]
		// with modes [ASCENDING, DESCENDING, DESCENDING] and inverse flags [true, false, false].
		for (int i = 0; i < attrsSize; i++) {

			QueryAttribute qAttr = (QueryAttribute) attrs.get(i);
			// Any attribute that comes from an extension, or from a get-all-extensions request,
			// sets the flag. The flag later decides whether the interface selectable must be
			// appended.
			if (qAttr.isFromGetAllExtensions() || qAttr.getIssuedFromExtension()) {
				issuedFromAnyExtensionAttribute = true ;
			}
			// The attribute may return null selectables, in which case selectableSize stays 0. It
			// then adds nothing to any output list but can still set the extension flag.
			String[] attrSelectables = qAttr.getAttributeSelectablesForSelect(ctx);
			short selectablesType[] = qAttr.getAttributeSelectablesTypes();
			int selectableSize = 0 ;
			if (null != attrSelectables) {
				selectableSize = attrSelectables.length;
			}
			for (int j=0; j<selectableSize; j++) {
				m1SelectableList.addElement(attrSelectables[j]);

				// Remembers whether an attribute already asks for the interface selectable, so the
				// extension step below does not add it a second time.
				if( attrSelectables[j].equals(MQLInterface)){
					isInterfaceInSelectable = true ;
				}

				// selectablesType is read at the same index as the selectables, so the attribute
				// must supply at least as many type codes as selectables or the array access
				// fails.
				selectableTypes.add(new Short(selectablesType[j]));
				// Each selectable inherits the sort mode of the attribute it came from. If the
				// input list is given, outputSortingModeList must be non-null or this call throws
				// NullPointerException.
				if( inputSortingModeList != null) {
					outputSortingModeList.add((String)(inputSortingModeList.get(i)));
				}
				// The inverse flag is copied only when the attribute maps to exactly one
				// selectable. A multi-selectable, collection-style attribute gets false for each
				// of its selectables.
				if( inputInverseValueList != null) {
					//Reset inverse value to FALSE if it is a collection Attribute
					outputInverseValueList.add(Boolean.valueOf((selectableSize ==1)?((Boolean)(inputInverseValueList.get(i))).booleanValue():false));
				}
			}
			totalSelectableSize += selectableSize ;
		}
		//Check if Extension Mapping occurs and 
		// the extension interface is not contained in Selectable list 
		if (issuedFromAnyExtensionAttribute && ! isInterfaceInSelectable) {
			// The interface selectable goes after all attribute selectables. It is typed 1, sorted
			// ASCENDING and never inverted, which keeps the four output lists the same length.
			m1SelectableList.addElement(MQLInterface);
			selectableTypes.add(new Short((short)1));
			if( inputSortingModeList != null) {
				outputSortingModeList.add("ASCENDING");
			}
			if( inputInverseValueList != null) {
				outputInverseValueList.add(Boolean.valueOf(false));
			}
		}

		return m1SelectableList;
	}

	/**
	 * Writes stream-descriptor data for one result object through the data set writer. It uses the
	 * attribute's first select selectable to pull the bracketed data out of the object, and the
	 * query entity's stream-descriptor format code to decide the layout. A null object writes
	 * nothing.
	 */
	public static void writeStreamDescriptors(Context ctx,QueryAttribute qAttr,Object dataObject, PLMDataSetWriter dataSetWriter) throws MatrixException {

		if (null==dataObject) {
			return;
		}

		String[] attributeSelectables = null ;
		try {
			// getAttributeSelectablesForSelect throws a plain Exception. It is rewrapped as a
			// MatrixException carrying only the message, so the original exception type and stack
			// are not kept.
			attributeSelectables = qAttr.getAttributeSelectablesForSelect(ctx);
		} catch (Exception e) {
			throw new MatrixException( e.getMessage() ) ;
		}
		// Only element 0 is used, so the attribute must return at least one selectable. A null or
		// empty array throws here, before the object type is checked.
		String bracketedSelectable = MatrixPLMQL.getSelectData(attributeSelectables[0],dataObject);

		// Only a BusinessObjectWithSelect is written. Any other non-null object passes the
		// selectable lookup above and then produces no output and no error.
		if (dataObject instanceof BusinessObjectWithSelect) {
			int sdFormat = qAttr.getQueryEntity().getSDFormat(ctx);
			try {
				dataSetWriter.writeStreamDescriptors(sdFormat,bracketedSelectable,(BusinessObjectWithSelect) dataObject, buildNewSimpleDateFormat() );
			} catch (java.io.IOException e) {
				// IOException from the writer is turned into a MatrixException whose message
				// starts with the method name, so callers deal with a single exception type.
				throw new MatrixException("SharedQueryServices.writeStreamDescriptors "+e.getMessage() );
			}
		}
	}

	/**
	 * Builds a set-membership predicate for a selectable. For string types 1 and 6 it uses quoted
	 * matchlist literals for short values and OR-ed long-match terms for long ones. Every other
	 * type becomes a plain OR chain of == terms and ignores op. The result starts with the name
	 * only when includteAttrName is true, since callers such as value() may already have written
	 * it.
	 */
	public static StringBuffer createMatchlistPredicate(String matchlistAttrName, ArrayList attValueList, boolean includteAttrName ,int selTyp ,String op) throws MatrixException {
		// Types 1 and 6 are the string selectables, which value() also quotes. Only they can use
		// the matchlist operator passed in op.
		if ((selTyp ==  1) || (selTyp == 6)) {
			// A missing name or value list yields an empty buffer, not an exception. Callers that
			// append the result then add nothing.
			if ((null==matchlistAttrName)||(null==attValueList)) {
				return new StringBuffer();
			}
			StringBuffer standardPredicate = new StringBuffer();
			StringBuffer longPredicate = new StringBuffer();
			
			ArrayList standardAtts = new ArrayList();
			ArrayList longAtts = new ArrayList();
			// Partitions the values by length while keeping their order inside each group. Every
			// element must be a String, or the cast throws ClassCastException.
			for (final Iterator it = attValueList.iterator(); it.hasNext(); ) {
				final String att = (String) it.next();
				if (isLongString(att)) {
					longAtts.add(att);
				} else {
					standardAtts.add(att);
				}
			}

			if (standardAtts.size() > 0) {
				standardPredicate.append(" ");
				standardPredicate.append(op);
				standardPredicate.append(" ");
				standardPredicate.append(quote);
				for (int i=0; i < standardAtts.size(); i++) {
					// The separator is written before every value except the first, so no comma
					// trails the last value of a literal.
					if (i>0) {
						// Split very long value lists into several OR-ed matchlists
						if (i % _MAX_VALUES_IN_MATCHLIST_ ==0) {
							// Reached at value indexes 256, 512 and so on. The current literal is
							// closed and " OR name op '" starts the next one, so each literal
							// holds at most _MAX_VALUES_IN_MATCHLIST_ values. The name is written
							// here even when includteAttrName is false, because every OR term
							// needs its own left side.
							standardPredicate.append(quote);
							standardPredicate.append(" ");
							standardPredicate.append(",");
							standardPredicate.append(quote);
							standardPredicate.append(" OR ");
							standardPredicate.append(matchlistAttrName);
							standardPredicate.append(" ");
							standardPredicate.append(op);
							standardPredicate.append(" ");
							standardPredicate.append(quote);
						} else {
							standardPredicate.append(",");
						}
					}
					standardPredicate.append((String) standardAtts.get(i));
				}

				// Closes the last literal of standard values. After the value list comes the
				// separator text built from the quote and comma constants.
				standardPredicate.append(quote);
				standardPredicate.append(" ");
				standardPredicate.append(",");
				standardPredicate.append(quote);
			}

			if (longAtts.size() > 0) {
				// An smatchlist request maps to smatchlong and anything else to matchlong, keeping
				// the long values in the same comparison family as the standard matchlist.
				final String longOp = "smatchlist".equals(op) ? "smatchlong" : "matchlong";
				// Built without the name so that the combining step below can decide where the
				// name goes: after an OR when standard values come first, or at the start only if
				// the caller asked for it.
				longPredicate = createOrPredicate(matchlistAttrName, longAtts, false, selTyp, longOp);
			}

			final StringBuffer sb = new StringBuffer();
			// Example with includteAttrName false, one short value a and one long value L, op
			// matchlist: the result is " matchlist 'a' ,'" followed by " OR sel matchlong 'L'",
			// where sel is the selectable name.
			if (standardPredicate.length() > 0) {
				if (includteAttrName) {
					sb.append(matchlistAttrName);
				}
				sb.append(standardPredicate);
			}
			if (longPredicate.length() > 0) {
				// When standard values came first, the long terms need " OR " plus the name in
				// front. When only long values exist, the name is added only if the caller asked
				// for it.
				if (sb.length() > 0) {
					sb.append(" OR ");
					sb.append(matchlistAttrName);
				} else if (includteAttrName) {
					sb.append(matchlistAttrName);
				}
				sb.append(longPredicate);
			}

			return sb;
		}
		// Non-string types skip matchlist literals and always compare with ==. Example: selectable
		// s, values 1 and 2, includteAttrName false give " == 1 OR s == 2".
		return createOrPredicate(matchlistAttrName, attValueList, includteAttrName, selTyp, "==");
	}
	
	/**
	 * Strictly greater than _MAX_STANDARD_STRING_SIZE_; a null argument throws
	 * NullPointerException.
	 */
	private static boolean isLongString(String s) {
		return s.length() > _MAX_STANDARD_STRING_SIZE_;
	}
	
	/**
	 * Joins one "name op value" term per list element with " OR ". The name before the first term
	 * is included only when includteAttrName is true. Empty list: returns an empty buffer.
	 * Elements must be Strings.
	 */
	private static StringBuffer createOrPredicate(String matchlistAttrName, ArrayList attValueList, boolean includteAttrName ,int selTyp ,String op) {
		StringBuffer predicateBuffer = new StringBuffer();
		boolean first = true;
		boolean doQuote = false ;
		// Types 1, 6 and 4 get single quotes around each raw value, and all other types are
		// written bare. Values of type 4 are quoted as given here, not reformatted as dates the
		// way value() formats single date values.
		if( (selTyp == 1) || (selTyp == 6) || (selTyp ==  4) )
		{
		  doQuote = true ;
		}
		// This null test comes after the quoting decision but before any text is built, so a null
		// name or list always returns an empty buffer.
		if ((null==matchlistAttrName)||(null==attValueList)) {
			return predicateBuffer;
		}
		for (Iterator iterator = attValueList.iterator(); iterator.hasNext();) {

			// The first term omits " OR ". Later terms always repeat the name, whatever
			// includteAttrName says, so each OR branch is a complete comparison.
			if (first) {

				if (includteAttrName) {
					predicateBuffer.append(matchlistAttrName);
				}

			} else {
				predicateBuffer.append(" OR ");
				predicateBuffer.append(matchlistAttrName);
			}
			if( doQuote) {
				predicateBuffer.append(" ");
				predicateBuffer.append(op);
				predicateBuffer.append(" ");
				predicateBuffer.append(quote);
				predicateBuffer.append((String) iterator.next());
				predicateBuffer.append(quote);
			} else {
				predicateBuffer.append(" ");
				predicateBuffer.append(op);
				predicateBuffer.append(" ");
				predicateBuffer.append((String) iterator.next());
			}
			first = false;
		}
		return predicateBuffer;
	}

	// MQL keywords; a value equal to one of them needs the const prefix in a where clause
	static private final HashMap m1KeyWords = new HashMap();
	/**
	 * isMQLConstKeyword lowercases its argument before calling containsKey, so only lowercase keys
	 * can ever match. The mapped values are all null because only key presence is tested. Entries
	 * added again leave the set unchanged.
	 */
	static
	{
		m1KeyWords.put("!=", null);
		m1KeyWords.put("!access", null);
		m1KeyWords.put("!active", null);
		m1KeyWords.put("!add", null);
		m1KeyWords.put("!addinterface", null);
		m1KeyWords.put("!addonly", null);
		m1KeyWords.put("!allowreuse", null);
		m1KeyWords.put("!allowusername", null);
		m1KeyWords.put("!application", null);
		m1KeyWords.put("!approve", null);
		m1KeyWords.put("!archive", null);
		m1KeyWords.put("!association", null);
		m1KeyWords.put("!attribute", null);
		m1KeyWords.put("!basic", null);
		m1KeyWords.put("!business", null);
		m1KeyWords.put("!captured", null);
		m1KeyWords.put("!changelattice", null);
		m1KeyWords.put("!changename", null);
		m1KeyWords.put("!changeowner", null);
		m1KeyWords.put("!changepolicy", null);
		m1KeyWords.put("!changesov", null);
		m1KeyWords.put("!changetype", null);
		m1KeyWords.put("!changevault", null);
		m1KeyWords.put("!checkaccess", null);
		m1KeyWords.put("!checkin", null);
		m1KeyWords.put("!checkout", null);
		m1KeyWords.put("!clear", null);
		m1KeyWords.put("!client", null);
		m1KeyWords.put("!connect", null);
		m1KeyWords.put("!copyonwrite", null);
		m1KeyWords.put("!create", null);
		m1KeyWords.put("!creator", null);
		m1KeyWords.put("!default", null);
		m1KeyWords.put("!delete", null);
		m1KeyWords.put("!deletefiles", null);
		m1KeyWords.put("!demangle", null);
		m1KeyWords.put("!demote", null);
		m1KeyWords.put("!derived", null);
		m1KeyWords.put("!disable", null);
		m1KeyWords.put("!disconnect", null);
		m1KeyWords.put("!downloadable", null);
		m1KeyWords.put("!enable", null);
		m1KeyWords.put("!enforce", null);
		m1KeyWords.put("!enforcereserveaccess", null);
		m1KeyWords.put("!execute", null);
		m1KeyWords.put("!expandtype", null);
		m1KeyWords.put("!expires", null);
		m1KeyWords.put("!expression", null);
		m1KeyWords.put("!external", null);
		m1KeyWords.put("!file", null);
		m1KeyWords.put("!fileinfile", null);
		m1KeyWords.put("!foreign", null);
		m1KeyWords.put("!form", null);
		m1KeyWords.put("!format", null);
		m1KeyWords.put("!freeze", null);
		m1KeyWords.put("!fromconnect", null);
		m1KeyWords.put("!fromdisconnect", null);
		m1KeyWords.put("!fromrelationship", null);
		m1KeyWords.put("!full", null);
		m1KeyWords.put("!global", null);
		m1KeyWords.put("!grant", null);
		m1KeyWords.put("!group", null);
		m1KeyWords.put("!hashed", null);
		m1KeyWords.put("!hidden", null);
		m1KeyWords.put("!history", null);
		m1KeyWords.put("!icon", null);
		m1KeyWords.put("!ignore", null);
		m1KeyWords.put("!immediate", null);
		m1KeyWords.put("!inactive", null);
		m1KeyWords.put("!index", null);
		m1KeyWords.put("!inheritancerule", null);
		m1KeyWords.put("!inquiry", null);
		m1KeyWords.put("!keepvid", null);
		m1KeyWords.put("!linear", null);
		m1KeyWords.put("!location", null);
		m1KeyWords.put("!lock", null);
		m1KeyWords.put("!lockout", null);
		m1KeyWords.put("!logov", null);
		m1KeyWords.put("!mail", null);
		m1KeyWords.put("!majorrevise", null);
		m1KeyWords.put("!match", null);
		m1KeyWords.put("!maxlength", null);
		m1KeyWords.put("!maxsize", null);
		m1KeyWords.put("!menu", null);
		m1KeyWords.put("!minorrevise", null);
		m1KeyWords.put("!minsize", null);
		m1KeyWords.put("!mixedalphanumeric", null);
		m1KeyWords.put("!modify", null);
		m1KeyWords.put("!modifyform", null);
		m1KeyWords.put("!monitor", null);
		m1KeyWords.put("!multiline", null);
		m1KeyWords.put("!multirange", null);
		m1KeyWords.put("!multivalue", null);
		m1KeyWords.put("!needsbusinessobject", null);
		m1KeyWords.put("!neverexpires", null);
		m1KeyWords.put("!null", null);
		m1KeyWords.put("!override", null);
		m1KeyWords.put("!overwrite", null);
		m1KeyWords.put("!passwordexpired", null);
		m1KeyWords.put("!path", null);
		m1KeyWords.put("!person", null);
		m1KeyWords.put("!pipe", null);
		m1KeyWords.put("!policy", null);
		m1KeyWords.put("!pooled", null);
		m1KeyWords.put("!portal", null);
		m1KeyWords.put("!preserve", null);
		m1KeyWords.put("!preventduplicates", null);
		m1KeyWords.put("!privilegedbusinessadmin", null);
		m1KeyWords.put("!process", null);
		m1KeyWords.put("!program", null);
		m1KeyWords.put("!promote", null);
		m1KeyWords.put("!propagateconnection", null);
		m1KeyWords.put("!propagatemodify", null);
		m1KeyWords.put("!propagaterename", null);
		m1KeyWords.put("!property", null);
		m1KeyWords.put("!published", null);
		m1KeyWords.put("!rangevalue", null);
		m1KeyWords.put("!read", null);
		m1KeyWords.put("!reject", null);
		m1KeyWords.put("!relationship", null);
		m1KeyWords.put("!relationshiprule", null);
		m1KeyWords.put("!removeinterface", null);
		m1KeyWords.put("!report", null);
		m1KeyWords.put("!required", null);
		m1KeyWords.put("!reserve", null);
		m1KeyWords.put("!resetonclone", null);		
		m1KeyWords.put("!resetonrevision", null);		
		m1KeyWords.put("!restore", null);
		m1KeyWords.put("!revise", null);
		m1KeyWords.put("!revoke", null);
		m1KeyWords.put("!role", null);
		m1KeyWords.put("!rule", null);
		m1KeyWords.put("!schedule", null);
		m1KeyWords.put("!server", null);
		m1KeyWords.put("!set", null);
		m1KeyWords.put("!show", null);
		m1KeyWords.put("!site", null);
		m1KeyWords.put("!smatch", null);
		m1KeyWords.put("!sparse", null);
		m1KeyWords.put("!splitchangetypeinterfaceaccess", null);
		m1KeyWords.put("!state", null);
		m1KeyWords.put("!status", null);
		m1KeyWords.put("!store", null);
		m1KeyWords.put("!structure", null);
		m1KeyWords.put("!substitute", null);
		m1KeyWords.put("!system", null);
		m1KeyWords.put("!table", null);
		m1KeyWords.put("!temporary", null);
		m1KeyWords.put("!tenant", null);
		m1KeyWords.put("!thaw", null);
		m1KeyWords.put("!toconnect", null);
		m1KeyWords.put("!todisconnect", null);
		m1KeyWords.put("!torelationship", null);
		m1KeyWords.put("!trusted", null);
		m1KeyWords.put("!type", null);
		m1KeyWords.put("!unique", null);
		m1KeyWords.put("!unlock", null);
		m1KeyWords.put("!unreserve", null);
		m1KeyWords.put("!usesexternalinterface", null);
		m1KeyWords.put("!vault", null);
		m1KeyWords.put("!viewform", null);
		m1KeyWords.put("!warnduplicates", null);
		m1KeyWords.put("!web", null);
		m1KeyWords.put("!wizard", null);
		m1KeyWords.put("!workspace", null);
		m1KeyWords.put("(", null);
		m1KeyWords.put(")", null);
		m1KeyWords.put("1", null);
		m1KeyWords.put("<", null);
		m1KeyWords.put("<=", null);
		m1KeyWords.put("=", null);
		m1KeyWords.put(">", null);
		m1KeyWords.put(">=", null);
		m1KeyWords.put("abort", null);
		m1KeyWords.put("abortprocess", null);
		m1KeyWords.put("abstract", null);
		m1KeyWords.put("acceptactivity", null);
		m1KeyWords.put("access", null);
		m1KeyWords.put("accesslist", null);
		m1KeyWords.put("accessupdateinterval", null);
		m1KeyWords.put("aclonly", null);
		m1KeyWords.put("action", null);
		m1KeyWords.put("activate", null);
		m1KeyWords.put("activateactivity", null);
		m1KeyWords.put("activateautoactivity", null);
		m1KeyWords.put("active", null);
		m1KeyWords.put("activefilters", null);
		m1KeyWords.put("actual", null);
		m1KeyWords.put("add", null);
		m1KeyWords.put("addinterface", null);
		m1KeyWords.put("addonly", null);
		m1KeyWords.put("addownership", null);
		m1KeyWords.put("address", null);
		m1KeyWords.put("admin", null);
		m1KeyWords.put("adminnames", null);
		m1KeyWords.put("adminset", null);
		m1KeyWords.put("after", null);
		m1KeyWords.put("age", null);
		m1KeyWords.put("alias", null);
		m1KeyWords.put("all", null);
		m1KeyWords.put("allowremotecheckout", null);
		m1KeyWords.put("allowreuse", null);
		m1KeyWords.put("allowusername", null);
		m1KeyWords.put("allstate", null);
		m1KeyWords.put("alltenantsdiskusage", null);
		m1KeyWords.put("alpha", null);
		m1KeyWords.put("alt", null);
		m1KeyWords.put("alternative", null);
		m1KeyWords.put("altowner1", null);
		m1KeyWords.put("altowner2", null);
		m1KeyWords.put("and", null);
		m1KeyWords.put("anonymize", null);
		m1KeyWords.put("any", null);
		m1KeyWords.put("app", null);
		m1KeyWords.put("append", null);
		m1KeyWords.put("application", null);
		m1KeyWords.put("appliesto", null);
		m1KeyWords.put("approve", null);
		m1KeyWords.put("archive", null);
		m1KeyWords.put("argument", null);
		m1KeyWords.put("as", null);
		m1KeyWords.put("asanorg", null);
		m1KeyWords.put("asaproject", null);
		m1KeyWords.put("asaprojectgroup", null);
		m1KeyWords.put("asarole", null);
		m1KeyWords.put("assert", null);
		m1KeyWords.put("assign", null);
		m1KeyWords.put("assignee", null);
		m1KeyWords.put("assignment", null);
		m1KeyWords.put("association", null);
		m1KeyWords.put("att", null);
		m1KeyWords.put("attach", null);
		m1KeyWords.put("attribute", null);
		m1KeyWords.put("autoheight", null);
		m1KeyWords.put("automated", null);
		m1KeyWords.put("automatic", null);
		m1KeyWords.put("autostart", null);
		m1KeyWords.put("autowidth", null);
		m1KeyWords.put("average", null);
		m1KeyWords.put("background", null);
		m1KeyWords.put("basic", null);
		m1KeyWords.put("batchclone", null);
		m1KeyWords.put("batchrevise", null);
		m1KeyWords.put("bcc", null);
		m1KeyWords.put("before", null);
		m1KeyWords.put("beforeatime", null);
		m1KeyWords.put("bestsofar", null);
		m1KeyWords.put("between", null);
		m1KeyWords.put("binary", null);
		m1KeyWords.put("block", null);
		m1KeyWords.put("boolean", null);
		m1KeyWords.put("both", null);
		m1KeyWords.put("branch", null);
		m1KeyWords.put("branchid", null);
		m1KeyWords.put("branchtag", null);
		m1KeyWords.put("branchuuid", null);
		m1KeyWords.put("browse", null);
		m1KeyWords.put("bucketsync", null);
		m1KeyWords.put("bulk", null);
		m1KeyWords.put("businessobject", null);
		m1KeyWords.put("businessobjectlist", null);
		m1KeyWords.put("buslist", null);
		m1KeyWords.put("bustypeshowable", null);
		m1KeyWords.put("button", null);
		m1KeyWords.put("by", null);
		m1KeyWords.put("calculated", null);
		m1KeyWords.put("captured", null);
		m1KeyWords.put("capturedfile", null);
		m1KeyWords.put("cardinality", null);
		m1KeyWords.put("casesensitive", null);
		m1KeyWords.put("casualhour", null);
		m1KeyWords.put("category", null);
		m1KeyWords.put("cc", null);
		m1KeyWords.put("certificate", null);
		m1KeyWords.put("cestamp", null);
		m1KeyWords.put("chain", null);
		m1KeyWords.put("chainattribute", null);
		m1KeyWords.put("changelattice", null);
		m1KeyWords.put("changename", null);
		m1KeyWords.put("changeowner", null);
		m1KeyWords.put("changepolicy", null);
		m1KeyWords.put("changesov", null);
		m1KeyWords.put("changetype", null);
		m1KeyWords.put("changevault", null);
		m1KeyWords.put("channel", null);
		m1KeyWords.put("check", null);
		m1KeyWords.put("checkaccess", null);
		m1KeyWords.put("checkbox", null);
		m1KeyWords.put("checkin", null);
		m1KeyWords.put("checkintag", null);
		m1KeyWords.put("checkout", null);
		m1KeyWords.put("checkouthistory", null);
		m1KeyWords.put("checkshowaccess", null);
		m1KeyWords.put("checksumoff", null);
		m1KeyWords.put("checksumon", null);
		m1KeyWords.put("checksumwarnonlyoff", null);
		m1KeyWords.put("checksumwarnonlyon", null);
		m1KeyWords.put("child", null);
		m1KeyWords.put("cipher", null);
		m1KeyWords.put("class", null);
		m1KeyWords.put("cleanup", null);
		m1KeyWords.put("clear", null);
		m1KeyWords.put("client", null);
		m1KeyWords.put("clienttask", null);
		m1KeyWords.put("clone", null);
		m1KeyWords.put("cluster", null);
		m1KeyWords.put("code", null);
		m1KeyWords.put("color", null);
		m1KeyWords.put("column", null);
		m1KeyWords.put("combobox", null);
		m1KeyWords.put("command", null);
		m1KeyWords.put("comment", null);
		m1KeyWords.put("commit", null);
		m1KeyWords.put("community", null);
		m1KeyWords.put("compact", null);
		m1KeyWords.put("compare", null);
		m1KeyWords.put("compile", null);
		m1KeyWords.put("compilerflags", null);
		m1KeyWords.put("complete", null);
		m1KeyWords.put("completeactivity", null);
		m1KeyWords.put("completeautoactivity", null);
		m1KeyWords.put("composed", null);
		m1KeyWords.put("composee", null);
		m1KeyWords.put("composeeaccess", null);
		m1KeyWords.put("composeeproperty", null);
		m1KeyWords.put("composer", null);
		m1KeyWords.put("composition", null);
		m1KeyWords.put("compositional", null);
		m1KeyWords.put("comrellogicalid", null);
		m1KeyWords.put("comrelmajorid", null);
		m1KeyWords.put("comrelphysicalid", null);
		m1KeyWords.put("concurrentdebug", null);
		m1KeyWords.put("config", null);
		m1KeyWords.put("confirm", null);
		m1KeyWords.put("connect", null);
		m1KeyWords.put("connection", null);
		m1KeyWords.put("consecutive", null);
		m1KeyWords.put("constraint", null);
		m1KeyWords.put("cont", null);
		m1KeyWords.put("containing", null);
		m1KeyWords.put("containsany", null);
		m1KeyWords.put("containssequence", null);
		m1KeyWords.put("content", null);
		m1KeyWords.put("contentid", null);
		m1KeyWords.put("contenturl", null);
		m1KeyWords.put("context", null);
		m1KeyWords.put("continue", null);
		m1KeyWords.put("contractor", null);
		m1KeyWords.put("convert", null);
		m1KeyWords.put("copy", null);
		m1KeyWords.put("copyfilesflag", null);
		m1KeyWords.put("copyfromstore", null);
		m1KeyWords.put("copyhistoryflag", null);
		m1KeyWords.put("copyonwrite", null);
		m1KeyWords.put("copypathsflag", null);
		m1KeyWords.put("correct", null);
		m1KeyWords.put("corruptsummary", null);
		m1KeyWords.put("count", null);
		m1KeyWords.put("cowdblockondelete", null);
		m1KeyWords.put("cowlockcopymode", null);   
		m1KeyWords.put("create", null);
		m1KeyWords.put("creator", null);
		m1KeyWords.put("csharp", null);
		m1KeyWords.put("cue", null);
		m1KeyWords.put("cumulative", null);
		m1KeyWords.put("current", null);
		m1KeyWords.put("currenttime", null);
		m1KeyWords.put("custom", null);
		m1KeyWords.put("customer", null);
		m1KeyWords.put("customevent", null);
		m1KeyWords.put("daily", null);
		m1KeyWords.put("data", null);
		m1KeyWords.put("database", null);
		m1KeyWords.put("databasetableversion", null);
		m1KeyWords.put("dataobject", null);
		m1KeyWords.put("datatype", null);
		m1KeyWords.put("date", null);
		m1KeyWords.put("dbservertimezonefromdb", null);
		m1KeyWords.put("debug", null);
		m1KeyWords.put("decimal", null);
		m1KeyWords.put("deduplicatefile", null);
		m1KeyWords.put("default", null);
		m1KeyWords.put("defaultformat", null);
		m1KeyWords.put("deferred", null);
		m1KeyWords.put("definition", null);
		m1KeyWords.put("del", null);
		m1KeyWords.put("delegation", null);
		m1KeyWords.put("delete", null);
		m1KeyWords.put("deletefiles", null);
		m1KeyWords.put("deletetrigger", null);
		m1KeyWords.put("delimiter", null);
		m1KeyWords.put("demangle", null);
		m1KeyWords.put("demote", null);
		m1KeyWords.put("derivative", null);
		m1KeyWords.put("derived", null);
		m1KeyWords.put("description", null);
		m1KeyWords.put("designsync", null);
		m1KeyWords.put("detach", null);
		m1KeyWords.put("detail", null);
		m1KeyWords.put("dimension", null);
		m1KeyWords.put("directory", null);
		m1KeyWords.put("directorytextbox", null);
		m1KeyWords.put("disable", null);
		m1KeyWords.put("disconnect", null);
		m1KeyWords.put("diskusage", null);
		m1KeyWords.put("dispatchtask", null);
		m1KeyWords.put("displayrule", null);
		m1KeyWords.put("download", null);
		m1KeyWords.put("downloadable", null);
		m1KeyWords.put("drawborder", null);
		m1KeyWords.put("dump", null);
		m1KeyWords.put("duplicatefile", null);
		m1KeyWords.put("duration", null);
		m1KeyWords.put("dynamic", null);
		m1KeyWords.put("dynamic-relationship", null);
		m1KeyWords.put("edit", null);
		m1KeyWords.put("ekl", null);
		m1KeyWords.put("element", null);
		m1KeyWords.put("elevate", null);
		m1KeyWords.put("email", null);
		m1KeyWords.put("emptyname", null);
		m1KeyWords.put("emptyprefix", null);
		m1KeyWords.put("enable", null);
		m1KeyWords.put("encode", null);
		m1KeyWords.put("encrypt", null);
		m1KeyWords.put("end", null);
		m1KeyWords.put("ending", null);
		m1KeyWords.put("endswithany", null);
		m1KeyWords.put("endswithbustype", null);
		m1KeyWords.put("endswithreltype", null);
		m1KeyWords.put("endswithsequence", null);
		m1KeyWords.put("enforce", null);
		m1KeyWords.put("enforcereserveaccess", null);
		m1KeyWords.put("enumeration", null);
		m1KeyWords.put("environment", null);
		m1KeyWords.put("epilogue", null);
		m1KeyWords.put("error", null);
		m1KeyWords.put("erroronly", null);
		m1KeyWords.put("escalation", null);
		m1KeyWords.put("escape", null);
		m1KeyWords.put("evaluate", null);
		m1KeyWords.put("event", null);
		m1KeyWords.put("eventmonitor", null);
		m1KeyWords.put("events", null);
		m1KeyWords.put("every", null);
		m1KeyWords.put("exception", null);
		m1KeyWords.put("exclude", null);
		m1KeyWords.put("exclusive", null);
		m1KeyWords.put("execut", null);
		m1KeyWords.put("executable", null);
		m1KeyWords.put("execute", null);
		m1KeyWords.put("exists", null);
		m1KeyWords.put("expand", null);
		m1KeyWords.put("expandtype", null);
		m1KeyWords.put("expires", null);
		m1KeyWords.put("export", null);
		m1KeyWords.put("exportbyoid", null);
		m1KeyWords.put("expression", null);
		m1KeyWords.put("external", null);
		m1KeyWords.put("extract", null);
		m1KeyWords.put("fakeraw", null);
		m1KeyWords.put("false", null);
		m1KeyWords.put("family", null);
		m1KeyWords.put("familyid", null);
		m1KeyWords.put("fax", null);
		m1KeyWords.put("fcs", null);
		m1KeyWords.put("fcsbegin", null);
		m1KeyWords.put("fcsdbchecksum", null);
		m1KeyWords.put("fcsend", null);
		m1KeyWords.put("fcsextensions", null);
		m1KeyWords.put("fcsfile", null);
		m1KeyWords.put("fcsfileaux", null);
		m1KeyWords.put("fcsfileexist", null);
		m1KeyWords.put("fcsfileidupgrade", null);
		m1KeyWords.put("fcsorphanfiledelete", null);
		m1KeyWords.put("fcsorphanfileexist", null);
		m1KeyWords.put("fcssettings", null);
		m1KeyWords.put("field", null);
		m1KeyWords.put("file", null);
		m1KeyWords.put("fileindex", null);
		m1KeyWords.put("fileinfile", null);
		m1KeyWords.put("filemodified", null);
		m1KeyWords.put("filename", null);
		m1KeyWords.put("filetextbox", null);
		m1KeyWords.put("filter", null);
		m1KeyWords.put("finish", null);
		m1KeyWords.put("finishprocess", null);
		m1KeyWords.put("firstpage", null);
		m1KeyWords.put("fix", null);
		m1KeyWords.put("fixedpoints", null);
		m1KeyWords.put("flattablerow", null);
		m1KeyWords.put("flattabletype", null);
		m1KeyWords.put("float", null);
		m1KeyWords.put("font", null);
		m1KeyWords.put("footer", null);
		m1KeyWords.put("for", null);
		m1KeyWords.put("force", null);
		m1KeyWords.put("forceindex", null);
		m1KeyWords.put("forceindexing", null);
		m1KeyWords.put("foreign", null);
		m1KeyWords.put("form", null);
		m1KeyWords.put("format", null);
		m1KeyWords.put("frame", null);
		m1KeyWords.put("freeze", null);
		m1KeyWords.put("freezethaw", null);
		m1KeyWords.put("from", null);
		m1KeyWords.put("fromconnect", null);
		m1KeyWords.put("fromdisconnect", null);
		m1KeyWords.put("fromrel", null);
		m1KeyWords.put("fromtype", null);
		m1KeyWords.put("fromuser", null);
		m1KeyWords.put("full", null);
		m1KeyWords.put("fullname", null);
		m1KeyWords.put("gb", null);
		m1KeyWords.put("geometry", null);
		m1KeyWords.put("get", null);
		m1KeyWords.put("global", null);
		m1KeyWords.put("globalonly", null);
		m1KeyWords.put("globaluniquetnr", null);
		m1KeyWords.put("goldpartner", null);
		m1KeyWords.put("grant", null);
		m1KeyWords.put("grantactivity", null);
		m1KeyWords.put("grantee", null);
		m1KeyWords.put("grantor", null);
		m1KeyWords.put("graphic", null);
		m1KeyWords.put("group", null);
		m1KeyWords.put("groupby", null);
		m1KeyWords.put("groupbyseparator", null);
		m1KeyWords.put("hashed", null);
		m1KeyWords.put("header", null);
		m1KeyWords.put("height", null);
		m1KeyWords.put("help", null);
		m1KeyWords.put("hidden", null);
		m1KeyWords.put("highlight", null);
		m1KeyWords.put("history", null);
		m1KeyWords.put("historyname", null);
		m1KeyWords.put("historyoff", null);
		m1KeyWords.put("historyon", null);
		m1KeyWords.put("host", null);
		m1KeyWords.put("href", null);
		m1KeyWords.put("icon", null);
		m1KeyWords.put("iconmail", null);
		m1KeyWords.put("ignore", null);
		m1KeyWords.put("image", null);
		m1KeyWords.put("imagesize", null);
		m1KeyWords.put("immediate", null);
		m1KeyWords.put("immediateattribute", null);
		m1KeyWords.put("immediatederivative", null);
		m1KeyWords.put("implicitcopy", null);
		m1KeyWords.put("implicitdelete", null);
		m1KeyWords.put("implicitmajorrevision", null);
		m1KeyWords.put("implicitminorrevision", null);
		m1KeyWords.put("import", null);
		m1KeyWords.put("in", null);
		m1KeyWords.put("inactive", null);
		m1KeyWords.put("inches", null);
		m1KeyWords.put("include", null);
		m1KeyWords.put("includeadaplet", null);
		m1KeyWords.put("includemaxval", null);
		m1KeyWords.put("includemnval", null);
		m1KeyWords.put("inclusive", null);
		m1KeyWords.put("incomplete", null);
		m1KeyWords.put("incremental", null);
		m1KeyWords.put("index", null);
		m1KeyWords.put("indexhost", null);
		m1KeyWords.put("indexport", null);
		m1KeyWords.put("indexspace", null);
		m1KeyWords.put("inheritancerule", null);
		m1KeyWords.put("inheritfilesflag", null);
		m1KeyWords.put("initonly", null);
		m1KeyWords.put("inivariable", null);
		m1KeyWords.put("input", null);
		m1KeyWords.put("inquiry", null);
		m1KeyWords.put("insert", null);
		m1KeyWords.put("instruction", null);
		m1KeyWords.put("integer", null);
		m1KeyWords.put("interactive", null);
		m1KeyWords.put("interface", null);
		m1KeyWords.put("interfacerulesflag", null);
		m1KeyWords.put("interval", null);
		m1KeyWords.put("into", null);
		m1KeyWords.put("invalidate", null);
		m1KeyWords.put("inventory", null);
		m1KeyWords.put("isassigned", null);
		m1KeyWords.put("isrelevant", null);
		m1KeyWords.put("issuppressedinbatch", null);
		m1KeyWords.put("istenantscope", null);
		m1KeyWords.put("iterate", null);
		m1KeyWords.put("iteration", null);
		m1KeyWords.put("iterative", null);
		m1KeyWords.put("java", null);
		m1KeyWords.put("json", null);
		m1KeyWords.put("justify", null);
		m1KeyWords.put("kb", null);
		m1KeyWords.put("keep", null);
		m1KeyWords.put("keepcestampflag", null);
		m1KeyWords.put("keepformat", null);
		m1KeyWords.put("keeplogicalidflag", null);
		m1KeyWords.put("keepreservedflag", null);
		m1KeyWords.put("keepupdatestampflag", null);
		m1KeyWords.put("keepvid", null);
		m1KeyWords.put("key", null);
		m1KeyWords.put("kill", null);
		m1KeyWords.put("kind", null);
		m1KeyWords.put("label", null);
		m1KeyWords.put("language", null);
		m1KeyWords.put("last", null);
		m1KeyWords.put("lastpage", null);
		m1KeyWords.put("lattice", null);
		m1KeyWords.put("leaf", null);
		m1KeyWords.put("less", null);
		m1KeyWords.put("level", null);
		m1KeyWords.put("license", null);
		m1KeyWords.put("limit", null);
		m1KeyWords.put("lin", null);
		m1KeyWords.put("linear", null);
		m1KeyWords.put("linestyle", null);
		m1KeyWords.put("link", null);
		m1KeyWords.put("list", null);
		m1KeyWords.put("listbox", null);
		m1KeyWords.put("listnames", null);
		m1KeyWords.put("listusers", null);
		m1KeyWords.put("load", null);
		m1KeyWords.put("localfilter", null);
		m1KeyWords.put("location", null);
		m1KeyWords.put("lock", null);
		m1KeyWords.put("locker", null);
		m1KeyWords.put("lockout", null);
		m1KeyWords.put("log", null);
		m1KeyWords.put("logbusreltypeoff", null);
		m1KeyWords.put("logbusreltypeon", null);
		m1KeyWords.put("logicalid", null);
		m1KeyWords.put("login", null);
		m1KeyWords.put("logincontext", null);
		m1KeyWords.put("logov", null);
		m1KeyWords.put("lowobjectcount", null);
		m1KeyWords.put("lxfileunique", null);
		m1KeyWords.put("mail", null);
		m1KeyWords.put("mailid", null);
		m1KeyWords.put("major", null);
		m1KeyWords.put("majorid", null);
		m1KeyWords.put("majororder", null);
		m1KeyWords.put("majorrevise", null);
		m1KeyWords.put("majorrevision", null);
		m1KeyWords.put("majorsequence", null);
		m1KeyWords.put("many", null);
		m1KeyWords.put("map", null);
		m1KeyWords.put("margins", null);
		m1KeyWords.put("master", null);
		m1KeyWords.put("masterdetail", null);
		m1KeyWords.put("masterrowuuid", null);
		m1KeyWords.put("match", null);
		m1KeyWords.put("maturity", null);
		m1KeyWords.put("maxexclude", null);
		m1KeyWords.put("maxgroupings", null);
		m1KeyWords.put("maxinclude", null);
		m1KeyWords.put("maxlength", null);
		m1KeyWords.put("maxsize", null);
		m1KeyWords.put("maxval", null);
		m1KeyWords.put("maybecomposed", null);
		m1KeyWords.put("mb", null);
		m1KeyWords.put("meaning", null);
		m1KeyWords.put("mechanisms", null);
		m1KeyWords.put("mem", null);
		m1KeyWords.put("member", null);
		m1KeyWords.put("members", null);
		m1KeyWords.put("memory", null);
		m1KeyWords.put("menu", null);
		m1KeyWords.put("merge", null);
		m1KeyWords.put("message", null);
		m1KeyWords.put("metadata", null);
		m1KeyWords.put("method", null);
		m1KeyWords.put("mib", null);
		m1KeyWords.put("mime", null);
		m1KeyWords.put("minexclude", null);
		m1KeyWords.put("mininclude", null);
		m1KeyWords.put("minor", null);
		m1KeyWords.put("minororder", null);
		m1KeyWords.put("minorrevise", null);
		m1KeyWords.put("minorrevision", null);
		m1KeyWords.put("minorsequence", null);
		m1KeyWords.put("minsize", null);
		m1KeyWords.put("minval", null);
		m1KeyWords.put("mixedalphanumeric", null);
		m1KeyWords.put("mkbranch", null);
		m1KeyWords.put("mod", null);
		m1KeyWords.put("mode", null);
		m1KeyWords.put("modified", null);
		m1KeyWords.put("modify", null);
		m1KeyWords.put("modifyattribute", null);
		m1KeyWords.put("modifyconnection", null);
		m1KeyWords.put("modifydescription", null);
		m1KeyWords.put("modifyform", null);
		m1KeyWords.put("modifyfrom", null);
		m1KeyWords.put("modifyto", null);
		m1KeyWords.put("modifytype", null);
		m1KeyWords.put("module", null);
		m1KeyWords.put("monitor", null);
		m1KeyWords.put("monthly", null);
		m1KeyWords.put("move", null);
		m1KeyWords.put("movefrom", null);
		m1KeyWords.put("moveto", null);
		m1KeyWords.put("mql", null);
		m1KeyWords.put("mrowuuidlist", null);
		m1KeyWords.put("msgtype", null);
		m1KeyWords.put("multiline", null);
		m1KeyWords.put("multipleinterfaces", null);
		m1KeyWords.put("multiplier", null);
		m1KeyWords.put("multivalue", null);
		m1KeyWords.put("n", null);
		m1KeyWords.put("name", null);
		m1KeyWords.put("needsbusinessobject", null);
		m1KeyWords.put("neverexpires", null);
		m1KeyWords.put("newpassword", null);
		m1KeyWords.put("newrow", null);
		m1KeyWords.put("no", null);
		m1KeyWords.put("node", null);
		m1KeyWords.put("nogroupbyheader", null);
		m1KeyWords.put("noindex", null);
		m1KeyWords.put("none", null);
		m1KeyWords.put("normal", null);
		m1KeyWords.put("nosynconcopy", null);
		m1KeyWords.put("notaccess", null);
		m1KeyWords.put("notactive", null);
		m1KeyWords.put("notaddinterface", null);
		m1KeyWords.put("notaddonly", null);
		m1KeyWords.put("notallowreuse", null);
		m1KeyWords.put("notallowusername", null);
		m1KeyWords.put("notapplication", null);
		m1KeyWords.put("notapprove", null);
		m1KeyWords.put("notarchive", null);
		m1KeyWords.put("notassociation", null);
		m1KeyWords.put("notattribute", null);
		m1KeyWords.put("notbasic", null);
		m1KeyWords.put("notbusiness", null);
		m1KeyWords.put("notcaptured", null);
		m1KeyWords.put("notchangelattice", null);
		m1KeyWords.put("notchangename", null);
		m1KeyWords.put("notchangeowner", null);
		m1KeyWords.put("notchangepolicy", null);
		m1KeyWords.put("notchangesov", null);
		m1KeyWords.put("notchangetype", null);
		m1KeyWords.put("notchangevault", null);
		m1KeyWords.put("notcheckaccess", null);
		m1KeyWords.put("notcheckin", null);
		m1KeyWords.put("notcheckout", null);
		m1KeyWords.put("notclient", null);
		m1KeyWords.put("notconnect", null);
		m1KeyWords.put("notcopyonwrite", null);
		m1KeyWords.put("notcreate", null);
		m1KeyWords.put("notcreator", null);
		m1KeyWords.put("notdefault", null);
		m1KeyWords.put("notdelete", null);
		m1KeyWords.put("notdeletefiles", null);
		m1KeyWords.put("notdemangle", null);
		m1KeyWords.put("notdemote", null);
		m1KeyWords.put("notderived", null);
		m1KeyWords.put("notdisable", null);
		m1KeyWords.put("notdisconnect", null);
		m1KeyWords.put("notdownloadable", null);
		m1KeyWords.put("notenable", null);
		m1KeyWords.put("notenforce", null);
		m1KeyWords.put("notenforcereserveaccess", null);
		m1KeyWords.put("notes", null);
		m1KeyWords.put("notexecute", null);
		m1KeyWords.put("notexpandtype", null);
		m1KeyWords.put("notexpires", null);
		m1KeyWords.put("notexpresion", null);
		m1KeyWords.put("notexternal", null);
		m1KeyWords.put("notfile", null);
		m1KeyWords.put("notforeign", null);
		m1KeyWords.put("notform", null);
		m1KeyWords.put("notformat", null);
		m1KeyWords.put("notfreeze", null);
		m1KeyWords.put("notfromconnect", null);
		m1KeyWords.put("notfromdisconnect", null);
		m1KeyWords.put("notfromrelationship", null);
		m1KeyWords.put("notfull", null);
		m1KeyWords.put("notglobal", null);
		m1KeyWords.put("notgrant", null);
		m1KeyWords.put("notgroup", null);
		m1KeyWords.put("nothashed", null);
		m1KeyWords.put("nothidden", null);
		m1KeyWords.put("nothistory", null);
		m1KeyWords.put("notice", null);
		m1KeyWords.put("notify", null);
		m1KeyWords.put("notignore", null);
		m1KeyWords.put("notimmediate", null);
		m1KeyWords.put("notinactive", null);
		m1KeyWords.put("notindex", null);
		m1KeyWords.put("notinheritancerule", null);
		m1KeyWords.put("notinquiry", null);
		m1KeyWords.put("notkeepvid", null);
		m1KeyWords.put("notlinear", null);
		m1KeyWords.put("notlocation", null);
		m1KeyWords.put("notlock", null);
		m1KeyWords.put("notlockout", null);
		m1KeyWords.put("notlogov", null);
		m1KeyWords.put("notmail", null);
		m1KeyWords.put("notmajorrevise", null);
		m1KeyWords.put("notmaxsize", null);
		m1KeyWords.put("notmenu", null);
		m1KeyWords.put("notminorrevise", null);
		m1KeyWords.put("notminsize", null);
		m1KeyWords.put("notmixedalphanumeric", null);
		m1KeyWords.put("notmodify", null);
		m1KeyWords.put("notmodifyform", null);
		m1KeyWords.put("notmonitor", null);
		m1KeyWords.put("notmultiline", null);
		m1KeyWords.put("notmultivalue", null);
		m1KeyWords.put("notneverexpires", null);
		m1KeyWords.put("notnull", null);
		m1KeyWords.put("notoverride", null);
		m1KeyWords.put("notoverwrite", null);
		m1KeyWords.put("notpasswordexpired", null);
		m1KeyWords.put("notpath", null);
		m1KeyWords.put("notperson", null);
		m1KeyWords.put("notpipe", null);
		m1KeyWords.put("notpolicy", null);
		m1KeyWords.put("notpooled", null);
		m1KeyWords.put("notportal", null);
		m1KeyWords.put("notpreserve", null);
		m1KeyWords.put("notpreventduplicates", null);
		m1KeyWords.put("notprivilegedbusinessadmin", null);
		m1KeyWords.put("notprocess", null);
		m1KeyWords.put("notprogram", null);
		m1KeyWords.put("notpromote", null);
		m1KeyWords.put("notpropagateconnection", null);
		m1KeyWords.put("notpropagatemodify", null);
		m1KeyWords.put("notpropagaterename", null);
		m1KeyWords.put("notproperty", null);
		m1KeyWords.put("notpublished", null);
		m1KeyWords.put("notrangevalue", null);
		m1KeyWords.put("notread", null);
		m1KeyWords.put("notreject", null);
		m1KeyWords.put("notrelationship", null);
		m1KeyWords.put("notrelationshiprule", null);
		m1KeyWords.put("notremoveinterface", null);
		m1KeyWords.put("notreport", null);
		m1KeyWords.put("notrequired", null);
		m1KeyWords.put("notreserve", null);
		m1KeyWords.put("notresetonclone", null);
		m1KeyWords.put("notresetonrevision", null);
		m1KeyWords.put("notrestore", null);
		m1KeyWords.put("notrevise", null);
		m1KeyWords.put("notrevoke", null);
		m1KeyWords.put("notrole", null);
		m1KeyWords.put("notrule", null);
		m1KeyWords.put("notschedule", null);
		m1KeyWords.put("notserver", null);
		m1KeyWords.put("notset", null);
		m1KeyWords.put("notshow", null);
		m1KeyWords.put("notsite", null);
		m1KeyWords.put("notsparse", null);
		m1KeyWords.put("notsplitchangetypeinterfaceaccess", null);
		m1KeyWords.put("notstatus", null);
		m1KeyWords.put("notstore", null);
		m1KeyWords.put("notstructure", null);
		m1KeyWords.put("notsubstitute", null);
		m1KeyWords.put("notsystem", null);
		m1KeyWords.put("nottable", null);
		m1KeyWords.put("nottemporary", null);
		m1KeyWords.put("notthaw", null);
		m1KeyWords.put("nottoconnect", null);
		m1KeyWords.put("nottodisconnect", null);
		m1KeyWords.put("nottorelationship", null);
		m1KeyWords.put("nottrusted", null);
		m1KeyWords.put("nottype", null);
		m1KeyWords.put("notunique", null);
		m1KeyWords.put("notunlock", null);
		m1KeyWords.put("notunreserve", null);
		m1KeyWords.put("notusesexternalinterface", null);
		m1KeyWords.put("notvault", null);
		m1KeyWords.put("notviewform", null);
		m1KeyWords.put("notwarnduplicates", null);
		m1KeyWords.put("notweb", null);
		m1KeyWords.put("notwizard", null);
		m1KeyWords.put("nowait", null);
		m1KeyWords.put("noworkspace", null);
		m1KeyWords.put("numeric", null);
		m1KeyWords.put("object", null);
		m1KeyWords.put("objects", null);
		m1KeyWords.put("observer", null);
		m1KeyWords.put("obsolete", null);
		m1KeyWords.put("octree", null);
		m1KeyWords.put("oem", null);
		m1KeyWords.put("off", null);
		m1KeyWords.put("offline", null);
		m1KeyWords.put("offset", null);
		m1KeyWords.put("oid", null);
		m1KeyWords.put("oids", null);
		m1KeyWords.put("on", null);
		m1KeyWords.put("one", null);
		m1KeyWords.put("online", null);
		m1KeyWords.put("onlineinstance", null);
		m1KeyWords.put("onto", null);
		m1KeyWords.put("openedit", null);
		m1KeyWords.put("opening", null);
		m1KeyWords.put("openmaxval", null);
		m1KeyWords.put("openminval", null);
		m1KeyWords.put("openview", null);
		m1KeyWords.put("operateson", null);
		m1KeyWords.put("or", null);
		m1KeyWords.put("oracleset", null);
		m1KeyWords.put("order", null);
		m1KeyWords.put("orderby", null);
		m1KeyWords.put("organization", null);
		m1KeyWords.put("organizationflag", null);
		m1KeyWords.put("original", null);
		m1KeyWords.put("originated", null);
		m1KeyWords.put("other", null);
		m1KeyWords.put("output", null);
		m1KeyWords.put("over", null);
		m1KeyWords.put("override", null);
		m1KeyWords.put("overrideactivity", null);
		m1KeyWords.put("overrideautoactivity", null);
		m1KeyWords.put("overwrite", null);
		m1KeyWords.put("owner", null);
		m1KeyWords.put("ownerflag", null);
		m1KeyWords.put("ownership", null);
		m1KeyWords.put("ownertype", null);
		m1KeyWords.put("package", null);
		m1KeyWords.put("pageobject", null);
		m1KeyWords.put("parallelroute", null);
		m1KeyWords.put("params", null);
		m1KeyWords.put("parent", null);
		m1KeyWords.put("part", null);
		m1KeyWords.put("partner", null);
		m1KeyWords.put("password", null);
		m1KeyWords.put("passwordexpired", null);
		m1KeyWords.put("path", null);
		m1KeyWords.put("pathtype", null);
		m1KeyWords.put("pathvault", null);
		m1KeyWords.put("pathvaultindexspace", null);
		m1KeyWords.put("pathvaulttablespace", null);
		m1KeyWords.put("pattern", null);
		m1KeyWords.put("pause", null);
		m1KeyWords.put("pecontainsany", null);
		m1KeyWords.put("pecontainsequence", null);
		m1KeyWords.put("peendswithany", null);
		m1KeyWords.put("peendswithsequence", null);
		m1KeyWords.put("peer", null);
		m1KeyWords.put("perline", null);
		m1KeyWords.put("permission", null);
		m1KeyWords.put("perpage", null);
		m1KeyWords.put("persistentforeignids", null);
		m1KeyWords.put("person", null);
		m1KeyWords.put("personal", null);
		m1KeyWords.put("pertenant", null);
		m1KeyWords.put("pervalue", null);
		m1KeyWords.put("pestartswithany", null);
		m1KeyWords.put("pestartswithsequence", null);
		m1KeyWords.put("phone", null);
		m1KeyWords.put("physicalid", null);
		m1KeyWords.put("physicalidlist", null);
		m1KeyWords.put("picas", null);
		m1KeyWords.put("pipe", null);
		m1KeyWords.put("place", null);
		m1KeyWords.put("points", null);
		m1KeyWords.put("policy", null);
		m1KeyWords.put("pooled", null);
		m1KeyWords.put("pop", null);
		m1KeyWords.put("port", null);
		m1KeyWords.put("portal", null);
		m1KeyWords.put("portlet", null);
		m1KeyWords.put("precommit", null);
		m1KeyWords.put("prefix", null);
		m1KeyWords.put("preserve", null);
		m1KeyWords.put("preventduplicates", null);
		m1KeyWords.put("pri", null);
		m1KeyWords.put("primary", null);
		m1KeyWords.put("print", null);
		m1KeyWords.put("priority", null);
		m1KeyWords.put("private", null);
		m1KeyWords.put("privilegedbusinessadmin", null);
		m1KeyWords.put("process", null);
		m1KeyWords.put("product", null);
		m1KeyWords.put("profile", null);
		m1KeyWords.put("program", null);
		m1KeyWords.put("project", null);
		m1KeyWords.put("projectflag", null);
		m1KeyWords.put("prologue", null);
		m1KeyWords.put("promote", null);
		m1KeyWords.put("prompt", null);
		m1KeyWords.put("propagate", null);
		m1KeyWords.put("propagateconnection", null);
		m1KeyWords.put("propagatemodify", null);
		m1KeyWords.put("propagaterename", null);
		m1KeyWords.put("property", null);
		m1KeyWords.put("prot", null);
		m1KeyWords.put("protected", null);
		m1KeyWords.put("protocol", null);
		m1KeyWords.put("proxystamp", null);
		m1KeyWords.put("public", null);
		m1KeyWords.put("publish", null);
		m1KeyWords.put("published", null);
		m1KeyWords.put("pull", null);
		m1KeyWords.put("pure", null);
		m1KeyWords.put("purge", null);
		m1KeyWords.put("push", null);
		m1KeyWords.put("qstore", null);
		m1KeyWords.put("qtype", null);
		m1KeyWords.put("qualifier", null);
		m1KeyWords.put("query", null);
		m1KeyWords.put("querytrigger", null);
		m1KeyWords.put("queue", null);
		m1KeyWords.put("quit", null);
		m1KeyWords.put("quote", null);
		m1KeyWords.put("radiobutton", null);
		m1KeyWords.put("range", null);
		m1KeyWords.put("rangevalue", null);
		m1KeyWords.put("rate", null);
		m1KeyWords.put("raw", null);
		m1KeyWords.put("read", null);
		m1KeyWords.put("real", null);
		m1KeyWords.put("reassign", null);
		m1KeyWords.put("reassignactivity", null);
		m1KeyWords.put("reassignautoactivity", null);
		m1KeyWords.put("reassignprocess", null);
		m1KeyWords.put("receive", null);
		m1KeyWords.put("rechecksum", null);
		m1KeyWords.put("recordseparator", null);
		m1KeyWords.put("recurse", null);
		m1KeyWords.put("reference", null);
		m1KeyWords.put("refresh", null);
		m1KeyWords.put("refresh-autoinheritance", null);
		m1KeyWords.put("register", null);
		m1KeyWords.put("rehash", null);
		m1KeyWords.put("reimport", null);
		m1KeyWords.put("reject", null);
		m1KeyWords.put("relationship", null);
		m1KeyWords.put("relationshiprule", null);
		m1KeyWords.put("relcomposer", null);
		m1KeyWords.put("relocatefile", null);
		m1KeyWords.put("rem", null);
		m1KeyWords.put("remaining", null);
		m1KeyWords.put("remove", null);
		m1KeyWords.put("removefile", null);
		m1KeyWords.put("removeinterface", null);
		m1KeyWords.put("removeownership", null);
		m1KeyWords.put("rename", null);
		m1KeyWords.put("renamefile", null);
		m1KeyWords.put("renumber", null);
		m1KeyWords.put("replace", null);
		m1KeyWords.put("replicate", null);
		m1KeyWords.put("replicationtrigger", null);
		m1KeyWords.put("replyq", null);
		m1KeyWords.put("report", null);
		m1KeyWords.put("reporttype", null);
		m1KeyWords.put("required", null);
		m1KeyWords.put("reserve", null);
		m1KeyWords.put("resetonclone", null);
		m1KeyWords.put("resetonrevision", null);
		m1KeyWords.put("resetperpage", null);
		m1KeyWords.put("resize", null);
		m1KeyWords.put("resizeheight", null);
		m1KeyWords.put("resizewidth", null);
		m1KeyWords.put("resource", null);
		m1KeyWords.put("response", null);
		m1KeyWords.put("restore", null);
		m1KeyWords.put("result", null);
		m1KeyWords.put("resume", null);
		m1KeyWords.put("resumeactivity", null);
		m1KeyWords.put("resumeautoactivity", null);
		m1KeyWords.put("resumeprocess", null);
		m1KeyWords.put("reversefilters", null);
		m1KeyWords.put("revise", null);
		m1KeyWords.put("revision", null);
		m1KeyWords.put("revoke", null);
		m1KeyWords.put("richclient", null);
		m1KeyWords.put("role", null);
		m1KeyWords.put("rollover", null);
		m1KeyWords.put("route", null);
		m1KeyWords.put("rowuuid", null);
		m1KeyWords.put("rowuuidlist", null);
		m1KeyWords.put("rule", null);
		m1KeyWords.put("rulefoot", null);
		m1KeyWords.put("rulehead", null);
		m1KeyWords.put("rulekey", null);
		m1KeyWords.put("ruleleft", null);
		m1KeyWords.put("ruleright", null);
		m1KeyWords.put("ruleuser", null);
		m1KeyWords.put("run", null);
		m1KeyWords.put("s3", null);
		m1KeyWords.put("sandbox", null);
		m1KeyWords.put("save", null);
		m1KeyWords.put("savepoint", null);
		m1KeyWords.put("scale", null);
		m1KeyWords.put("schedule", null);
		m1KeyWords.put("schema", null);
		m1KeyWords.put("scroll", null);
		m1KeyWords.put("search", null);
		m1KeyWords.put("searchcriteria", null);
		m1KeyWords.put("searchindex", null);
		m1KeyWords.put("searchindexcustom", null);
		m1KeyWords.put("searchindexdefault", null);
		m1KeyWords.put("secondary", null);
		m1KeyWords.put("security", null);
		m1KeyWords.put("select", null);
		m1KeyWords.put("selectable", null);
		m1KeyWords.put("selected", null);
		m1KeyWords.put("selector", null);
		m1KeyWords.put("selectorlist", null);
		m1KeyWords.put("send", null);
		m1KeyWords.put("senderemail", null);
		m1KeyWords.put("sendsyn", null);
		m1KeyWords.put("separator", null);
		m1KeyWords.put("sequence", null);
		m1KeyWords.put("server", null);
		m1KeyWords.put("service", null);
		m1KeyWords.put("sessions", null);
		m1KeyWords.put("set", null);
		m1KeyWords.put("setroleaction", null);
		m1KeyWords.put("setting", null);
		m1KeyWords.put("shared", null);
		m1KeyWords.put("shell", null);
		m1KeyWords.put("shortbinary", null);
		m1KeyWords.put("shortdescription", null);
		m1KeyWords.put("show", null);
		m1KeyWords.put("signature", null);
		m1KeyWords.put("signer", null);
		m1KeyWords.put("silent", null);
		m1KeyWords.put("simul", null);
		m1KeyWords.put("site", null);
		m1KeyWords.put("size", null);
		m1KeyWords.put("skip", null);
		m1KeyWords.put("slave", null);
		m1KeyWords.put("smatch", null);
		m1KeyWords.put("smtp", null);
		m1KeyWords.put("snapshot", null);
		m1KeyWords.put("snmp", null);
		m1KeyWords.put("sort", null);
		m1KeyWords.put("sortattributes", null);
		m1KeyWords.put("sorted", null);
		m1KeyWords.put("sorttype", null);
		m1KeyWords.put("source", null);
		m1KeyWords.put("sourcefile", null);
		m1KeyWords.put("sparse", null);
		m1KeyWords.put("split", null);
		m1KeyWords.put("splitchangetypeinterfaceaccess", null);
		m1KeyWords.put("sql", null);
		m1KeyWords.put("sqlmap", null);
		m1KeyWords.put("start", null);
		m1KeyWords.put("starting", null);
		m1KeyWords.put("startprocess", null);
		m1KeyWords.put("startswithany", null);
		m1KeyWords.put("startswithbustype", null);
		m1KeyWords.put("startswithreltype", null);
		m1KeyWords.put("startswithsequence", null);
		m1KeyWords.put("state", null);
		m1KeyWords.put("statekey", null);
		m1KeyWords.put("stateproperty", null);
		m1KeyWords.put("stateuser", null);
		m1KeyWords.put("static", null);
		m1KeyWords.put("statistics", null);
		m1KeyWords.put("status", null);
		m1KeyWords.put("stop", null);
		m1KeyWords.put("stopprocess", null);
		m1KeyWords.put("store", null);
		m1KeyWords.put("string", null);
		m1KeyWords.put("structure", null);
		m1KeyWords.put("subject", null);
		m1KeyWords.put("subject", null);
		m1KeyWords.put("subprocess", null);
		m1KeyWords.put("subscribe", null);
		m1KeyWords.put("subset", null);
		m1KeyWords.put("substitute", null);
		m1KeyWords.put("suffix", null);
		m1KeyWords.put("sum", null);
		m1KeyWords.put("summary", null);
		m1KeyWords.put("supplier", null);
		m1KeyWords.put("supportpage", null);
		m1KeyWords.put("suppressinbatch", null);
		m1KeyWords.put("suspend", null);
		m1KeyWords.put("suspendactivity", null);
		m1KeyWords.put("suspendautoactivity", null);
		m1KeyWords.put("suspendprocess", null);
		m1KeyWords.put("sync", null);
		m1KeyWords.put("synccksumchk", null);
		m1KeyWords.put("syncconcurrency", null);
		m1KeyWords.put("synchronized", null);
		m1KeyWords.put("syncmaxfilenum", null);
		m1KeyWords.put("syncmaxsize", null);
		m1KeyWords.put("synctocentral", null);
		m1KeyWords.put("system", null);
		m1KeyWords.put("systemmailmessages", null);
		m1KeyWords.put("table", null);
		m1KeyWords.put("tablespace", null);
		m1KeyWords.put("tag", null);
		m1KeyWords.put("targetfile", null);
		m1KeyWords.put("taskmail", null);
		m1KeyWords.put("tcl", null);
		m1KeyWords.put("temp", null);
		m1KeyWords.put("template", null);
		m1KeyWords.put("temporary", null);
		m1KeyWords.put("tenant", null);
		m1KeyWords.put("tenantadmin", null);
		m1KeyWords.put("tenantonly", null);
		m1KeyWords.put("tenantuid", null);
		m1KeyWords.put("terse", null);
		m1KeyWords.put("test", null);
		m1KeyWords.put("text", null);
		m1KeyWords.put("textbox", null);
		m1KeyWords.put("thaw", null);
		m1KeyWords.put("thread", null);
		m1KeyWords.put("tidy", null);
		m1KeyWords.put("time", null);
		m1KeyWords.put("timeout", null);
		m1KeyWords.put("timestamp", null);
		m1KeyWords.put("timezone", null);
		m1KeyWords.put("tip", null);
		m1KeyWords.put("title", null);
		m1KeyWords.put("tnr", null);
		m1KeyWords.put("to", null);
		m1KeyWords.put("toconnect", null);
		m1KeyWords.put("todisconnect", null);
		m1KeyWords.put("toolset", null);
		m1KeyWords.put("topic", null);
		m1KeyWords.put("torel", null);
		m1KeyWords.put("totype", null);
		m1KeyWords.put("touser", null);
		m1KeyWords.put("trace", null);
		m1KeyWords.put("tracked", null);
		m1KeyWords.put("transaction", null);
		m1KeyWords.put("transition", null);
		m1KeyWords.put("trigger", null);
		m1KeyWords.put("triggeroff", null);
		m1KeyWords.put("true", null);
		m1KeyWords.put("truncatehistory", null);
		m1KeyWords.put("trusted", null);
		m1KeyWords.put("type", null);
		m1KeyWords.put("unblock", null);
		m1KeyWords.put("undo", null);
		m1KeyWords.put("unique", null);
		m1KeyWords.put("uniquekey", null);
		m1KeyWords.put("unit", null);
		m1KeyWords.put("unitdescription", null);
		m1KeyWords.put("units", null);
		m1KeyWords.put("unlock", null);
		m1KeyWords.put("unreserve", null);
		m1KeyWords.put("unset", null);
		m1KeyWords.put("unsign", null);
		m1KeyWords.put("update", null);
		m1KeyWords.put("updatestamp", null);
		m1KeyWords.put("updatestate", null);
		m1KeyWords.put("upgrade", null);
		m1KeyWords.put("upload", null);
		m1KeyWords.put("upperbound", null);
		m1KeyWords.put("url", null);
		m1KeyWords.put("use", null);
		m1KeyWords.put("user", null);
		m1KeyWords.put("usesallpackage", null);
		m1KeyWords.put("usescustompackage", null);
		m1KeyWords.put("usesexternalinterface", null);
		m1KeyWords.put("usespackage", null);
		m1KeyWords.put("util", null);
		m1KeyWords.put("uuid", null);
		m1KeyWords.put("validate", null);
		m1KeyWords.put("value", null);
		m1KeyWords.put("vault", null);
		m1KeyWords.put("vcconnection", null);
		m1KeyWords.put("vcfile", null);
		m1KeyWords.put("vcfolder", null);
		m1KeyWords.put("vcjpo", null);
		m1KeyWords.put("vcmodule", null);
		m1KeyWords.put("verbose", null);
		m1KeyWords.put("version", null);
		m1KeyWords.put("versioned", null);
		m1KeyWords.put("versionid", null);
		m1KeyWords.put("versiontag", null);
		m1KeyWords.put("view", null);
		m1KeyWords.put("viewform", null);
		m1KeyWords.put("visible", null);
		m1KeyWords.put("wait", null);
		m1KeyWords.put("warnduplicates", null);
		m1KeyWords.put("warning", null);
		m1KeyWords.put("web", null);
		m1KeyWords.put("webclient", null);
		m1KeyWords.put("webpart", null);
		m1KeyWords.put("webreport", null);
		m1KeyWords.put("weekly", null);
		m1KeyWords.put("where", null);
		m1KeyWords.put("widget", null);
		m1KeyWords.put("width", null);
		m1KeyWords.put("with", null);
		m1KeyWords.put("withdependencies", null);
		m1KeyWords.put("withroots", null);
		m1KeyWords.put("wizard", null);
		m1KeyWords.put("workflow", null);
		m1KeyWords.put("workspace", null);
		m1KeyWords.put("workspaceOnly", null);
		m1KeyWords.put("write", null);
		m1KeyWords.put("xcoord", null);
		m1KeyWords.put("xml", null);
		m1KeyWords.put("xsd", null);
		m1KeyWords.put("ycoord", null);
		m1KeyWords.put("zip", null);
		m1KeyWords.put("zipsync", null);
	}

	/**
	 * Turns a raw value into where-clause text for the given selectable type. Types 1, 6 and 4 are
	 * wrapped in single quotes and every other type is returned as is. Null and empty strings are
	 * returned unchanged, so an empty value never becomes ''. Example: type 1 and abc give 'abc';
	 * type 2 and 5 give 5.
	 */
	protected String getComparableValue(short selectableType, String value) {
		String val = null;
		if ((value != null) && (value.length() > 0)) {
			int stype = selectableType;
			switch (stype) {
				case 1:
				case 6:
				case 4:
					val = quote + value + quote;
					break;
				default:
					val = value;
			}
		} else {
			val = value;
		}
		return val;
	}
	
	/**
	 * Stores the context that value() and mappingAttributesCheck use. It also fills the shared
	 * date pattern on first use, the same way init does. It must run before value() is called on
	 * this instance.
	 */
	public void setContext(Context ctx) throws MatrixException{
		this._context = ctx;
		
		if( DEFAULT_DATE_FORMAT_STR == null) {
			DEFAULT_DATE_FORMAT_STR =DateFormatUtil.initDateFormat(ctx).toPattern();
		}
	}

	/**
	 * Same as the five-argument form with useGeneric false, so the selectable is written without
	 * the ".generic" suffix.
	 */
	@Override
	public String value(final String op, final QueryAttribute qAttribute, final Object attributeValue1, final Object attributeValue2) throws PLMQLSyntaxException, MatrixException {
		return value(op, qAttribute, attributeValue1, attributeValue2, (boolean) false );
	}
	
	/**
	 * Builds the where-clause text for one predicate on one attribute, using op and one or two
	 * values. The PLMID pseudo-attribute goes through the PLMID selector. Other attributes must
	 * exist in the dictionary and have a mapping of pattern 5, 7 or 8, and the text then depends
	 * on the selectable type: quoted strings, parsed reals, formatted dates, or raw numbers. An
	 * extension attribute also gets an interface filter appended. Invalid input is reported
	 * through QueryAttributeException or PLMQLSyntaxException.
	 */
	@Override
	public String value(final String op, final QueryAttribute qAttribute, final Object attributeValue1, final Object attributeValue2, final boolean useGeneric) throws PLMQLSyntaxException, MatrixException {
		StringBuffer buffer = new StringBuffer();
		String tmpString = null;

		// Built on the first date value and reused for a second bound, so a BETWEEN on dates
		// formats both ends with the same formatter.
		SimpleDateFormat tmpDateFormat = null;

		String qAttributeName = qAttribute.getName();
		
	     /*******							Step 1
	     *  Several Checks are done in order to insure that the predicate is build from
	     *  attribute value and composed on M1 selectable.
	     */

		/*
		 *  One shall not submit predicate based on non explicit attribute.
		 *  Among this type of predicate, lets mention "*".
		 *  ie: 
		 *       All where includes ( * == 1234 )
		 *       one should end to an exception !!!
		 */
		if ( true == qAttributeName.equals( SharedQueryServices.asterix ) ) {
			throw new QueryAttributeException( "Predicate must be build using a defined attribute; "+
				SharedQueryServices.asterix + " is undefined One !!!") ;
		}

		/**
		 * We have now to check that the attribute do exist in the PLMDictionary
		 */
		Mapping attributeMapping = null ;
		// The mapping is resolved before the dictionary test, so a failing lookup is reported as a
		// mapping failure even for an attribute that would later be rejected as unknown to the
		// dictionary.
		try {
			attributeMapping =  qAttribute.getAttributeMapping(_context) ;
		} catch (Exception me) {
			throw new QueryAttributeException("QueryAttribute " + qAttributeName + 
					" mapping failed: " + me.getMessage());
		}

		// An attribute with no dictionary entry is accepted only when its name is PLMID. Any other
		// unknown name ends the predicate with a QueryAttributeException.
		if ( null == qAttribute.getDictionaryAttribute(_context) ) {
			if (!qAttribute.getName().equals(PLMIDStr)) {
				/**
				 * The attribute shall be known within the pLMCoreDictionery !!!
				 * This represents a Query Error
				 */
				throw new QueryAttributeException("Query Error: Where Clause Invalid. \n Predicate must be build using an attribute defined in PLMDictionary !!!\n"+
				"The attribute named "+qAttribute.getName()+" does not fullfill this requirement !!!" );
			} else {
				// For ==, attributeValue1 must be a single PLMID, and the text comes entirely from
				// the attribute's PLMID selector. No selectable, quoting or const handling from
				// this class is applied.
				if ( op.compareTo("==") == 0) {
					buffer.append(((PLMIDSelector)(qAttribute.getPLMIDInterface(_context))).getPlmidEqualsPredicate((PLMID)attributeValue1));
				} else if (op.compareTo("matchlist") == 0) {
					// For matchlist, attributeValue1 must be an ArrayList of PLMID. It is copied
					// into an array in list order for the selector's membership predicate; an
					// empty list gives an empty array.
					int num_elements = ((ArrayList)attributeValue1).size();
					PLMID[] plmids = new PLMID[num_elements];
					for (int i = 0 ; i < num_elements ; i++) {
						plmids[i] = (PLMID)(((ArrayList)attributeValue1).get(i));
					}
					buffer.append(((PLMIDSelector)(qAttribute.getPLMIDInterface(_context))).getPlmidInPredicate(plmids));
				} else {
					throw new QueryAttributeException("Query Error: Where Clause Invalid. \n"+
							" ONLY Equals and In Predicate based on PLMID are allowed with PLMID attribute!!!\n"+
							"The operand  "+op+" is not meaningfull for PLMID !!!" );
				}
			}
		} else {

			if ( null == attributeMapping ) {
	
				/**
				 * The attribute shall be known within the pLMCoreDictionery !!!
				 * This represents a Query Error
				 */
				throw new QueryAttributeException("Query Error: Where Clause Invalid. \n"+
						" Predicate must be build on attribute defined in PLMDictionary and having an M1 mapping !!!\n"+
						"The attribute named "+qAttribute.getName()+" does not fullfill this requirement !!!" );
			}
	
			// The pattern code chooses the branch below: 5, 7 and 8 build a predicate, 10 and 11
			// throw, and any other pattern leaves the buffer empty without an error.
			int mappingPattern = attributeMapping.getPattern(_context);

			// Only mapping patterns 5, 7 and 8 give a predicate; 10 and 11 are relationship based
			if (mappingPattern == 5 || mappingPattern == 7 || mappingPattern == 8) {
				
				String[] whereClauseSelectables = null ;
				String valueWanted = null ;
				try{
					// For patterns 5 and 7 the where-clause selectables come straight from the
					// attribute.
					if (mappingPattern != 8) {
						whereClauseSelectables = qAttribute.getAttributeSelectablesForWhereClause(_context);
					} else {
						// Constant mapping: the constant value replaces the selectable
						whereClauseSelectables = qAttribute.getAttributeSelectablesForWhereClause(_context);
						// For a constant mapping the attribute must hold a
						// Mapping_VPLM_SIMPLE_CONSTANT, or the cast throws and is rewrapped below
						// as a QueryAttributeException with the same message.
						valueWanted= ((Mapping_VPLM_SIMPLE_CONSTANT)(qAttribute.getAttributeMapping(_context))).getConstantValue( _context );
						short slST[]= qAttribute.getAttributeSelectablesTypes();
						// The constant is quoted only when there is exactly one type code and it
						// is 1, 6 or 4, mirroring the quoting rule of getComparableValue.
						if ( slST.length == 1 && ( (slST[0] == 1) || (slST[0] == 6) || (slST[0] == 4) ) )
						{
							valueWanted = SharedQueryServices.quote + valueWanted + SharedQueryServices.quote ;
						}
						
						// The selectables fetched just above are replaced by a one-element array
						// holding the constant, so the comparison is written with the constant
						// literal on the left. Example: constant X of type 1 compared with == to X
						// gives "'X'  == 'X'".
						String tmpSel[] = new String[1]; 
						tmpSel[0] = valueWanted ;
						whereClauseSelectables  = tmpSel ;
					}
				}catch(Exception me){
					throw new QueryAttributeException(me.getMessage() ) ;
				}
				// A plain attribute may map to one selectable and a collection attribute to at
				// most two. More than that raises PLMQLSyntaxException, since only element 0 is
				// written into the predicate.
				if ( ( whereClauseSelectables.length > (qAttribute.isCollection() ? 2 : 1)) ){
					/**
					 * one shall continue to have only one selectable which describe the attribute !!! 
					 */
					throw new PLMQLSyntaxException("Query Error: Where Clause Invalid. \n"+
							" Predicate must be build using an attribute that corresponds to a single M1 selectable !!!\n"+
							"The attribute named "+qAttribute.getName()+" does not fullfill this requirement !!!" );
				}

				// Only the first type code drives formatting, even for a collection with two
				// selectables.
				short sT = qAttribute.getAttributeSelectablesTypes()[0];

				// A wildcard "*" under ~= or ~~ on a string attribute matches everything, so the
				// always-true " 1==1 " is written and the selectable, any .generic suffix and the
				// operator are all left out. This test calls attributeValue1.toString(), so a null
				// first value throws here for string and non-string types alike.
				if ( (sT == 1 || (sT == 6) ) && "*".equals(attributeValue1.toString()) && ("~=".equals(op) || ("~~".equals(op)))) {
					buffer.append(" 1==1 ");
				} else {
					buffer.append(whereClauseSelectables[0]);

					// The suffix follows only this first copy of the selectable. BETWEEN forms
					// write the selectable again from whereClauseSelectables without it.
					if( useGeneric ){
						buffer.append(".generic"); //$NON-NLS-1$
					}
					// Passed to createMatchlistPredicate as includteAttrName. It stays false
					// because the selectable is already in the buffer, and writing it again would
					// repeat the name.
					boolean  catenatedAttribute = false ;

					switch(sT){
					
					/*
					 *  String selectables (types 1 and 6): values are quoted
					 */
						case 1: 
						case 6: 
						{
							buffer.append(" "); //$NON-NLS-1$
	
							// Example: selectable name, values a and b give "name  >= 'a' AND name
							// <= 'b'". The two bounds are joined with AND around the repeated
							// selectable, and each bound gets const when it is an MQL keyword.
							if ( op.compareTo( "BETWEEN" ) == 0 ) {
							
								buffer.append(" " ) ;
								buffer.append(">= " ) ;
								// Keyword values such as type or name get the const prefix right
								// before the opening quote, giving const'type'. The test is done
								// separately for each bound.
								if (SharedQueryServices.isMQLConstKeyword( attributeValue1.toString() ) ) 
								{
									buffer.append("const") ;
								}
								buffer.append(SharedQueryServices.quote ) ;
								buffer.append( attributeValue1 ) ;
								buffer.append(SharedQueryServices.quote ) ;
								buffer.append(" " ) ;
								buffer.append( "AND " ) ;
							
								buffer.append(whereClauseSelectables[0]);
								
								buffer.append(" " ) ;
								buffer.append( "<= " ) ;
								if (SharedQueryServices.isMQLConstKeyword( attributeValue2.toString() ) ) 
								{
									buffer.append("const") ;
								}
								buffer.append(SharedQueryServices.quote ) ;
								buffer.append( attributeValue2 ) ;
								buffer.append(SharedQueryServices.quote ) ;
						
							} else if ( op.compareTo( "NOT_BETWEEN" ) == 0 ) {
								// Example: selectable name, values a and b give "name  < 'a' OR
								// name > 'b'", matching values outside the closed range. The same
								// const rule applies to each bound.
								buffer.append( " < " ) ;
								if (SharedQueryServices.isMQLConstKeyword( attributeValue1.toString() ) ) 
								{
									buffer.append("const") ;
								}
								buffer.append(SharedQueryServices.quote ) ;
								buffer.append( attributeValue1 ) ;
								buffer.append(SharedQueryServices.quote ) ;
								buffer.append( " OR " ) ;
								
								buffer.append(whereClauseSelectables[0]);
								
								buffer.append( " > " ) ;
								if (SharedQueryServices.isMQLConstKeyword( attributeValue2.toString() ) ) 
								{
									buffer.append("const") ;
								}
								buffer.append(SharedQueryServices.quote ) ;
								buffer.append( attributeValue2 ) ;
								buffer.append(SharedQueryServices.quote ) ;
	
							} else {
	
								// Any operator other than matchlist and smatchlist is written as
								// given between the selectable and the single quoted value, for
								// example "name  == 'abc'".
								if ( op.compareTo("matchlist")!= 0 && op.compareTo("smatchlist")!= 0) {
									String operator = op;
									
									// Values too long for the standard operators use the long variants
									if (SharedQueryServices.isLongString(attributeValue1.toString())) {
										// Only the four pattern operators are remapped for values
										// over 254 characters, each to its long form with the same
										// negation and case handling. Other operators such as ==
										// keep their text whatever the value length.
										if ("~=".equals(op)){
											operator = "matchlong";
										}else if ("~~".equals(op)){
											operator = "smatchlong";
										}else if ("!~=".equals(op)){
											operator = "nmatchlong";
										}else if ("!~~".equals(op)){
											operator = "nsmatchlong";
										}
									}
									
									buffer.append(" ");
									buffer.append(operator);
									buffer.append(" ");
									// Only attributeValue1 is used by these single-value
									// operators. attributeValue2 is ignored outside the BETWEEN
									// forms.
									if (SharedQueryServices.isMQLConstKeyword( attributeValue1.toString() ) ) 
									{
										buffer.append("const") ;
									}
									buffer.append(SharedQueryServices.quote ) ;
									buffer.append( attributeValue1 ) ;
									buffer.append(SharedQueryServices.quote ) ;
	                             } else {
									// The set operators need attributeValue1 to be an ArrayList of
									// Strings. A value of another type is reported as a syntax
									// error instead of a ClassCastException.
									if (null!=attributeValue1) {
										ArrayList attr1_1 ;
										try {
											attr1_1 = (ArrayList) attributeValue1;
										} catch (java.lang.ClassCastException Cce){
											throw new PLMQLSyntaxException("Left operand of IN is not a set " ) ;
										}
										// Passes the string type code and op, so short values
										// become quoted matchlist literals and long ones matchlong
										// or smatchlong terms, all after the selectable already in
										// the buffer.
										buffer.append( createMatchlistPredicate(whereClauseSelectables[0],attr1_1 ,catenatedAttribute,sT,op)); 
									} else {
										throw new PLMQLSyntaxException("Missing set of values for IN operator") ;
									}
								}
							}
						break ;}
						/*
						 * Numeric, date and binary selectables (types 2 to 5):
						 * type 3 is a real, type 4 a date given in seconds.
						 */
						case 2 :
						case 3 :
						case 4 :
						case 5 :
	
							// An empty first value cannot make a numeric or date comparison, so it
							// is rejected before any parsing. attributeValue2 is not checked for
							// emptiness.
							if (true == attributeValue1.equals("") ) {
	
					/*********							Value not filled
					 *  As the value (one or range) shall be given in order to be able to compute
					 *  the In Predicate, if this one (all of them) is empty, we have to raise an exception.
					*/
								throw new PLMQLSyntaxException("Predicate must have a non empty Value to compare To !!" ) ;
							} else {
								 
								// Single-value and range operators convert each bound to text by
								// type first. The BETWEEN, NOT_BETWEEN or plain operator text is
								// then built from those converted values.
								if ( op.compareTo("matchlist") != 0 && op.compareTo("smatchlist") != 0) {
									
									String val1_1 = null ;
									String val1_2 = null ;

									// Reals go through MatrixPLMQL.parseDouble and are re-rendered
									// with Number.toString, so the clause holds the parsed form
									// and not the text as typed. Both values must be Strings here
									// or the cast throws ClassCastException.
									if (sT == 3) {
										Number f = MatrixPLMQL.parseDouble( null , (String)attributeValue1);
										if (f != null ){
											val1_1 = f.toString();
										}
									
										if ( attributeValue2 != null ){
											Number f1 = MatrixPLMQL.parseDouble( null , (String)attributeValue2);
											if (f1 != null ){
												val1_2 = f1.toString();
											}
										}

									} else if (sT == 4)    {
										// Built only on the date branch, so numeric predicates
										// never create a formatter.
										if (tmpDateFormat == null) {
											tmpDateFormat = SharedQueryServices.buildNewSimpleDateFormat();
										}
	
										// Date values arrive as whole seconds and are multiplied
										// by 1000 for the millisecond Date constructor, then
										// formatted and quoted. Example: "86400" becomes the date
										// one day after the epoch in the generic format. Text that
										// is not a whole number throws NumberFormatException.
										Date d = new Date( 1000L * Long.parseLong( attributeValue1.toString() ) );
										StringBuffer dateString = new StringBuffer( 15 ) ;
										dateString.append(SharedQueryServices.quote) ;
										dateString.append( tmpDateFormat.format(d) ) ;
										dateString.append(SharedQueryServices.quote ) ;
										val1_1 = dateString.toString();
										
										if (attributeValue2 != null) {
	
											d = new Date( 1000L * Long.parseLong( attributeValue2.toString()) );
											StringBuffer dateString1 = new StringBuffer(15);
										
											dateString1.append(SharedQueryServices.quote);
											dateString1.append(tmpDateFormat.format(d));
											dateString1.append(SharedQueryServices.quote);
											
											val1_2 = dateString1.toString();
										}
									} else  {
										// Integer and binary types (2 and 5) are written as their
										// raw text, with no parsing and no quotes.
										val1_1 = attributeValue1.toString();
										if( attributeValue2 != null ){
											val1_2 = attributeValue2.toString();
										}
									}
	
									// Example: selectable s, values 1 and 9 give "s >= 1 AND s <=
									// 9". The second bound comes from attributeValue2, so BETWEEN
									// needs both values.
									if ( op.compareTo("BETWEEN") == 0 ) {
	
										buffer.append(" " ) ;
										buffer.append( ">= " ) ;
										buffer.append( val1_1 ) ;
										buffer.append(" " ) ;
										buffer.append( "AND " ) ;
	
										buffer.append(whereClauseSelectables[0]);
	
										buffer.append( " <= " ) ;
										buffer.append( val1_2 ) ;
	
									} else if ( op.compareTo("NOT_BETWEEN") == 0 ){
	
										// Example: selectable s, values 1 and 9 give "s < 1 OR s >
										// 9", matching values outside the closed range.
										buffer.append( " < " ) ;
										buffer.append( val1_1 ) ;
										buffer.append( " OR " ) ;
										
										buffer.append(whereClauseSelectables[0]);
	
										buffer.append( " > " ) ;
										buffer.append( val1_2 ) ;
									}  else {
		
										// Any other operator is placed between the selectable and
										// the converted first value, for example "s == 5"; for a
										// date the value is the quoted formatted date.
										buffer.append(" " ) ;
										buffer.append( op + " " ) ;
										buffer.append( val1_1 ) ;
			
									} 
								} else {
									// Set operators on non-string types go to
									// createMatchlistPredicate, which sends them to the == OR
									// chain. Example: values 1 and 2 give "s == 1 OR s == 2". Date
									// values are quoted but not converted from seconds on this
									// path.
									if (null!=attributeValue1) {
										ArrayList attr1_1 ;
										try {
											attr1_1 = (ArrayList) attributeValue1 ;
										} catch (java.lang.ClassCastException Cce){
											throw new PLMQLSyntaxException( "Left operand of in is not a set " ) ;
										}
										buffer.append( createMatchlistPredicate(whereClauseSelectables[0], attr1_1 ,catenatedAttribute,sT,op) ) ;
									}
	
								}
							} 

						// Reached by falling through from cases 2 to 5, and directly for any other
						// type code. Those other codes leave only the selectable, plus .generic
						// when requested, in the buffer.
						default :
							break;	
						}
					}
			} else if ( mappingPattern == 10 ) {

				// Relationship-based mappings (patterns 10 and 11) always end the predicate with
				// PLMQLSyntaxException.
				throw new PLMQLSyntaxException("Predicate based on RELATIONSHIP attributes is not yet supported !!!") ;
			} else if ( mappingPattern == 11 ) {

				throw new PLMQLSyntaxException("Predicate based on RELATIONSHIP attributes is not yet supported  !!!") ;
			}
		}

		if (   qAttribute.getDetailedName().indexOf( "EXT(" ) >= 0
			|| qAttribute.getDetailedName().indexOf( "Ext(" ) >= 0) {


			/*
			 * The filter interface as to be automatically inserted when using the
			 * extension attribute...
			 */
			
			buffer.append( " and ( interface.kindof[" ) ;
			// The last dictionary entity of an extension attribute is expected to be an extension
			// type; anything else throws ClassCastException.
			IVPLMCoreDictionaryExtensionType extType =  (IVPLMCoreDictionaryExtensionType) qAttribute.getLastDictionaryEntity(_context);
			
			// getEntityMapping throws when the extension is unmapped, and the mapping must be a
			// Mapping_VPLM_EXTENSION to give the M1 interface name.
			String m1Ext = ((Mapping_VPLM_EXTENSION)getEntityMapping(_context, extType)).getM1Interface(_context).getName() ;
	
			// A wildcard interface name cannot select a particular extension, so it is rejected
			// with an unchecked exception instead of producing kindof[*].
			if (m1Ext.equals("*")) {
				throw new RuntimeException("Can not define a predicate based on non explicit Extension !!!");
			}
			buffer.append(m1Ext);
			buffer.append("]==true )");
		}

		// The text holds only the predicate, or an empty string for unsupported mapping patterns.
		// Any outer parentheses or joining with other predicates is left to the caller.
		return ( buffer.toString() );
	}

	/**
	 * Resolves the mapping of every attribute from the iterator against the stored context. Any
	 * mapping failure surfaces as an exception before a query is built; the mappings themselves
	 * are discarded.
	 */
	public void mappingAttributesCheck(Iterator falliter) throws Exception {

		// A null iterator means there is nothing to check and is not an error.
		if( null==falliter) {
			return;
		}
		while (falliter.hasNext()) {
			((QueryAttribute) falliter.next()).getAttributeMapping(_context);
		}

	}

	/**
	 * Concatenates the select selectables of each attribute in iterator order. Unlike
	 * getMappedListWithSortingModeList it records no types, sort modes or inverse flags and never
	 * adds the interface selectable.
	 */
	public StringList getAttributesSelectables(Context ctx, Iterator faniter) throws Exception {

		StringList selList = new StringList();
		if (null != faniter) {
			while (faniter.hasNext()) {
				QueryAttribute Qattr = (QueryAttribute) faniter.next();
				String attSelectables[] = Qattr.getAttributeSelectablesForSelect(ctx);
				// An attribute with null selectables contributes nothing, and a null iterator
				// gives an empty list.
				if (null != attSelectables) {
					for (int i = 0; i < attSelectables.length; i++) {
						selList.addElement(attSelectables[i]);
					}
				}
			}
		}
		return selList;
	}
}
