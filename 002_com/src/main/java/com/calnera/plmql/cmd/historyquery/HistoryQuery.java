/*
 * Answers PLMQL history selects by turning a decoded where clause into matrix queries and
 * streaming one record per history event to a PLMDataSetQueryWriter. select asks
 * HistoryExpNodeAnalyzer for an operator, values and a relational operator, and builds a matchlist
 * or originated-date where expression. It then hands off to one of three writers: object-history
 * relationships queried directly, transaction records expanded into their ObjectHistoryRecord
 * relationships, or user facts first loaded into IPUserfact and IPEvent objects. Attribute names
 * in the select list decide which selectables are fetched and which attributes are written.
 * DEFAULT_DATE_FORMAT is instance state and must be set before any date is read or formatted.
 */
package com.calnera.plmql.cmd.historyquery;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ExpNode;
import com.calnera.plmql.cmd.HistoryExpNodeAnalyzer;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.CommonHistoryDataReader;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.query.QueryAttribute;
import com.calnera.plmql.cmd.query.QueryParsedData;
import com.calnera.plmql.cmd.query.QueryServices;
import com.calnera.plmql.cmd.query.SharedQueryServices;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetQueryWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringBufferInputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * HistoryQuery offers 6 services to query the VPLM History from the Server Result Stream :<br/>
 * <ol>
 * <li>from PLMID, get list of Events with the wanted attributes</li>
 * <li>from Action PLM ID, get list of Events with the wanted attributes</li>
 * <li>from Owner PLMID, get list of Events with the wanted attributes</li>
 * <li>from Action PLM ID And Target Object, get list of Events with the wanted attributes</li>
 * <li>from date (validity start), get list of Events with the wanted attributes </li>
 * <li>from User Facts, get Events with the wanted attributes </li>
 * </ol><br/>
 * The where clause is decoded to choose the service :<br/>
 * <ol>
 * <li><b>service 1</b> : in the where clause, the statement - 'HISTORY_REQ_GET_INFOS_FROM_PLMID[ParenthesedPLMID]' -
 * is extracted.</li>
 * <li><b>service 2</b> : in the where clause, the statement - 'HISTORY_REQ_GET_INFOS_FROM_ACTION[ParenthesedPLMID]' -
 * is extracted.</li>
 * <li><b>service 3</b> : in the where clause, the statement - 'HISTORY_REQ_GET_INFOS_FROM_OWNER[ParenthesedPLMID]' -
 * is extracted.</li>
 * <li><b>service 4</b> : in the where clause, the statement - 'HISTORY_REQ_GET_INFOS_FROM_ACTION_AND_PLMID[ParenthesedPLMID]
 * AND [ParenthesedPLMID]' - is extracted.</li>
 * <li><b>service 5</b> : in the where clause, the statement - 'HISTORY_REQ_GET_INFOS_FROM_DATE[SelectedDate][Operator]' - is extracted.</li>
 * <li><b>service 6</b> : in the where clause, the statement - 'HISTORY_REQ_GET_INFOS_FROM_USERFACT' - is extracted.</li>
 * </ol>
 */
public class HistoryQuery extends SharedQueryServices implements QueryServices {

	// VPLM Transaction History Record
	private static final String MX_HISTORY_TRANSACTION_TABLE = "VPLMtyp/TransactionHistoryRecord";

	/**
	 * Selectables read on a TransactionHistoryRecord business object itself; the action physical
	 * id is also the column that getPlmidInPredicate matches for action requests.
	 */
	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID = "attribute[VPLMatt/TransactionHistoryRecord/ACTIONPHYSICALID]";

	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID = "attribute[VPLMatt/TransactionHistoryRecord/ACTIONLOGICALID]";

	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID = "attribute[VPLMatt/TransactionHistoryRecord/ACTIONMAJORID]";

	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE = "attribute[VPLMatt/TransactionHistoryRecord/ACTIONTYPE]";

	/**
	 * Raw CESTAMP text; callers pass it through CEStampWriter.writeCEStamp before writing it as
	 * CompCES.
	 */
	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_CESTAMP = "attribute[VPLMatt/TransactionHistoryRecord/CESTAMP]";

	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_VUSER = "attribute[VPLMatt/TransactionHistoryRecord/V_USER]";

	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_VORG = "attribute[VPLMatt/TransactionHistoryRecord/V_ORG]";

	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_VPROJECT = "attribute[VPLMatt/TransactionHistoryRecord/V_PROJECT]";

	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_COMMENT = "attribute[VPLMatt/TransactionHistoryRecord/COMMENT]";

	/**
	 * The record's originated date serves as ModificationDate and is also the column that
	 * getDateInPredicate compares in date requests.
	 */
	private static final String MX_HISTORY_TRANSACTION_SELECTABLE_MODIFDATE = "originated";

	// Attribute Name List to "TO" relationship (eq. ActionID or "to.Attribute[Name]")
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID;
	/**
	 * The to.-prefixed forms read the same transaction attributes when starting from an
	 * ObjectHistoryRecord relationship, reaching the transaction record through the relationship's
	 * to side.
	 */
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID;
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID;
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE;
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_CESTAMP = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_CESTAMP;
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_VUSER = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_VUSER;
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_VORG = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_VORG;
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_VPROJECT = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_VPROJECT;
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_COMMENT = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_COMMENT;
	private static final String MX_TO_HISTORY_TRANSACTION_SELECTABLE_MODIFDATE = "to."
	+ MX_HISTORY_TRANSACTION_SELECTABLE_MODIFDATE;

	// VPLM User Fact
	private static final String MX_USERFACT_SELECTABLE_USERFACTID = "name";
	/**
	 * User fact selectables: name is used as the user fact id, originated as its date, and Order
	 * as the second sort key after the date.
	 */
	private static final String MX_USERFACT_SELECTABLE_USERFACTDATE = "originated";
	private static final String MX_USERFACT_SELECTABLE_USERFACTNAME = "attribute[VPLMatt/UserFact/UserFactName]";
	private static final String MX_USERFACT_SELECTABLE_USERFACTORDER = "attribute[VPLMatt/UserFact/Order]";

	/**
	 * Status is parsed as an int by getOrderedUserFacts and matched against
	 * IPUserfact._STATUS_PENDING_ in getUnProcessedOrderedUserFactIds.
	 */
	private static final String MX_USERFACT_SELECTABLE_USERFACTSTATUS_ = "attribute[VPLMatt/UserFact/Status]";
	
	private static final String MX_USERFACT_SELECTABLE_USERDATA_ = "attribute[VPLMatt/UserFact/UserData]";


	// VPLM Object History Record
	private static final String MX_HISTORY_OBJECT_TABLE = "VPLMrel/ObjectHistoryRecord";

	/**
	 * Selectables read on an ObjectHistoryRecord relationship itself; TARGETPHYSICALID and
	 * OWNERPHYSICALID are also the matchlist columns for PLMID and owner requests.
	 */
	public static final String MX_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID = "attribute[VPLMatt/ObjectHistoryRecord/TARGETPHYSICALID]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID = "attribute[VPLMatt/ObjectHistoryRecord/TARGETLOGICALID]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_TARGETMAJORID = "attribute[VPLMatt/ObjectHistoryRecord/TARGETMAJORID]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_TARGETTYPE = "attribute[VPLMatt/ObjectHistoryRecord/TARGETTYPE]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID = "attribute[VPLMatt/ObjectHistoryRecord/OWNERPHYSICALID]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_OWNERLOGICALID = "attribute[VPLMatt/ObjectHistoryRecord/OWNERLOGICALID]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_OWNERMAJORID = "attribute[VPLMatt/ObjectHistoryRecord/OWNERMAJORID]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_OWNERTYPE = "attribute[VPLMatt/ObjectHistoryRecord/OWNERTYPE]";

	/**
	 * Holds a serialized stream that CommonHistoryDataReader parses into an operation name and an
	 * information map of operation data.
	 */
	public static final String MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream = "attribute[VPLMatt/ObjectHistoryRecord/V_DataAsStream]";
	
	public static final String MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID = "attribute[VPLMatt/ObjectHistoryRecord/DerivedFromPHYSICALID]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID = "attribute[VPLMatt/ObjectHistoryRecord/DerivedFromLOGICALID]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID = "attribute[VPLMatt/ObjectHistoryRecord/DerivedFromMAJORID]";

	public static final String MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE = "attribute[VPLMatt/ObjectHistoryRecord/DerivedFromTYPE]";

	/**
	 * The relationship's own physicalid is what this class reports as EventID.
	 */
	public static final String MX_HISTORY_RECORD_SELECTABLE_EVENTID = "physicalid";


	// "FROM" relationship (eq. UserFactID or "from.Attribute[Name]")
	private static final String MX_FROM_USERFACT_SELECTABLE_USERFACTID = "from[VPLMtyp/UserFact]."
	+ MX_USERFACT_SELECTABLE_USERFACTID;
	/**
	 * The from[VPLMtyp/UserFact] prefix reaches, from an event relationship, the user fact object
	 * at its from end.
	 */
	private static final String MX_FROM_USERFACT_SELECTABLE_USERFACTDATE = "from[VPLMtyp/UserFact]."
	+ MX_USERFACT_SELECTABLE_USERFACTDATE;
	private static final String MX_FROM_USERFACT_SELECTABLE_USERFACTNAME = "from[VPLMtyp/UserFact]."
	+ MX_USERFACT_SELECTABLE_USERFACTNAME;
	private static final String MX_FROM_USERFACT_SELECTABLE_USERFACTORDER = "from[VPLMtyp/UserFact]."
	+ MX_USERFACT_SELECTABLE_USERFACTORDER;
	private static final String MX_FROM_USERFACT_SELECTABLE_USERFACTSTATUS_ = "from[VPLMtyp/UserFact]."
	+ MX_USERFACT_SELECTABLE_USERFACTSTATUS_;
	private static final String MX_FROM_USERFACT_SELECTABLE_USERDATA_ = "from[VPLMtyp/UserFact]."
	+ MX_USERFACT_SELECTABLE_USERDATA_;



	// selectables through the "from" object history relationship (eq. "from[Rel].Attribute[Name]")
	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID;

	/**
	 * The from[VPLMrel/ObjectHistoryRecord] prefix, applied to a user fact object, yields one
	 * value per connected event, so these are read with getSelectDataList and kept aligned by
	 * index.
	 */
	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_TARGETMAJORID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_TARGETMAJORID;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_TARGETTYPE = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_TARGETTYPE;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_EVENTID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_EVENTID;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_V_DataAsStream = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_OWNERLOGICALID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_OWNERLOGICALID;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_OWNERMAJORID = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_OWNERMAJORID;

	private static final String MX_TO_HISTORY_RECORD_SELECTABLE_OWNERTYPE = "from[VPLMrel/ObjectHistoryRecord]."
	+ MX_HISTORY_RECORD_SELECTABLE_OWNERTYPE;


	/**
	 * Operator keywords that select compares case-insensitively with the decoded operator; ACTION,
	 * PLMID and OWNER also tell getPlmidInPredicate which column to match.
	 */
	public static final String HISTORY_REQ_GET_INFOS_FROM_ACTION = "HISTORY_REQ_GET_INFOS_FROM_ACTION";

	public static final String HISTORY_REQ_GET_INFOS_FROM_PLMID = "HISTORY_REQ_GET_INFOS_FROM_PLMID";

	public static final String HISTORY_REQ_GET_INFOS_FROM_OWNER = "HISTORY_REQ_GET_INFOS_FROM_OWNER";

	public static final String HISTORY_REQ_GET_INFOS_FROM_DATE = "HISTORY_REQ_GET_INFOS_FROM_DATE";
	
	public static final String HISTORY_REQ_GET_INFOS_FROM_USERFACT = "HISTORY_REQ_GET_INFOS_FROM_USERFACT";

	public static final String HISTORY_REQ_GET_INFOS_FROM_ACTION_AND_PLMID = "HISTORY_REQ_GET_INFOS_FROM_ACTION_AND_PLMID";

	/**
	 * Values passed to openLocalReport when select meets an operator it does not recognise.
	 */
	private static final String ERROR_REQUEST_FAILED = "Failed";
	
	private static final String ERROR_TAG_InvalidWhereClause = "InvalidWhereClause"; 
	
	private static final String ERROR_CATALOG = "PLMServerActionErrors";

	/**
	 * Largest number of ids put in one matchlist clause; longer lists are split into clauses
	 * joined by OR, so 300 ids give one clause of 256 ids and one of 44.
	 */
	private static final int _MAX_VALUES_IN_MATCHLIST_ = 256;
	
	
	/**
	 * Date format obtained from MatrixPLMQL for the context; select reassigns it on every call,
	 * getOrderedUserFacts only when it is still null, and every date parse or format in this class
	 * reads it.
	 */
	protected SimpleDateFormat DEFAULT_DATE_FORMAT = null;

	private static final String _MATCHLIST_SEPARATOR = ",";

	private static final String _BEGIN_MATCHLIST_ = " matchlist '";

	private static final String _BEGIN_SMATCHLIST_ = " matchlist '";

	private static final String _END_MATCHLIST_ = "' ','";


	/**
	 * Debug traces of selectables, where clauses and record counts, and the catching call in
	 * select, go through this logger.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());


	/**
	 * Always throws, so count requests on history fail before any query runs.
	 */
	@Override
	public int selectCount(Context context, ExpNode whereClauseTree, QueryParsedData queryParsedData, Map userParams)
	throws MatrixException, IOException {
		throw new MatrixException("SELECT COUNT: message not supported");	
	}

	/**
	 * Entry point for a history select: decodes the where clause, picks the request kind from the
	 * operator and writes the matching events into one data-set block on binaryBB. Attribute names
	 * come from a copy of the query's select list. Any failure surfaces as a RuntimeException
	 * whose message starts with HistoryQuery.select:, and the block is closed and flushed on every
	 * path.
	 */
	@Override
	public void select(Context context, OutputStream binaryBB, ExpNode whereClauseTree, QueryParsedData queryParsedData, ArrayList attributes, StringList plmList, Map userParams, List<Boolean> sortedBy)
	throws MatrixException, IOException, Exception {
		OutputStream data_stream = null;
		// Fetched first because getDateInPredicate and every date-reading helper use it.
		DEFAULT_DATE_FORMAT = MatrixPLMQL.GetDefaultDateFormat(context);

		QueryIterator qi = null;
		// openBlockForWrite must come before any record is written; the finally block closes and
		// flushes the block even when a branch throws.
		PLMDataSetQueryWriter binaryBB_jdbc = new PLMDataSetQueryWriter (context, binaryBB, false);
		binaryBB_jdbc.openBlockForWrite();
		try {
			// Each QueryAttribute name in this list drives which selectables are fetched and which
			// attributes each record carries.
			ArrayList select_list = queryParsedData.getSelectListCopy();
			
			
			ArrayList values = new ArrayList();
			StringBuffer operator = new StringBuffer();
			StringBuffer relational_operator = new StringBuffer();
			
				
			// Fills values with the literal arguments, operator with the request keyword and
			// relational_operator with the comparison used by date requests.
			HistoryExpNodeAnalyzer.decodeWhereClause(
					whereClauseTree, values, operator, relational_operator);
				
			// Date request: the value is a seconds-since-epoch string compared against the
			// transaction record's originated date.
			if (operator.toString().equalsIgnoreCase(
					HISTORY_REQ_GET_INFOS_FROM_DATE)) {
				
				String cmp_Date = null;
				
				// decode values
				int	rr_cnt=0;
				// Only the last non-null value is kept; if every value is null, cmp_Date stays
				// null and the where expression ends up empty.
				for (Iterator it_rr = values.iterator(); it_rr.hasNext();) {
					Object val = it_rr.next();
					if (val == null) {
						continue;
					}
					
					cmp_Date = (String) val;
					
					rr_cnt++;
				}

				StringBuffer where_clause_str = new StringBuffer();
	
				// For example value 90 with operator > gives ( originated > '...' ), where the
				// quoted text is the instant 90000 ms after the epoch formatted with
				// DEFAULT_DATE_FORMAT.
				where_clause_str.append(getDateInPredicate(context, cmp_Date, relational_operator.toString(), 
						DEFAULT_DATE_FORMAT));
					
				// Null plmids means events of every target are written.
				writeInfosFromTransactionHistoryRecord(context, select_list, where_clause_str.toString(), binaryBB_jdbc,
						null);	
				return;
			}
			
			else if (operator.toString().equalsIgnoreCase(
					HISTORY_REQ_GET_INFOS_FROM_ACTION_AND_PLMID)) {
				
				// decode Action <--> PLMID where clause
				//
				ArrayList acts = new ArrayList();
				// The left operand of the AND holds the action ids and the right operand the
				// target object ids.
				HistoryExpNodeAnalyzer.decodeExpAndNodeLeft
				(whereClauseTree, acts, new StringBuffer(), new StringBuffer());
	
				// decode values
				int	a_cnt= 0;
				// Null values are skipped and the remaining ids are packed from index 0.
				PLMID[] actions = new PLMID[acts.size()];
				for (Iterator it_rr = acts.iterator(); it_rr.hasNext();) {
						Object val = it_rr.next();
						if (val == null) {
							continue;
						}
		
						PLMID id = (PLMID) val;
						actions[a_cnt] = id;
						a_cnt++;
				}
				
				ArrayList objs = new ArrayList();
				HistoryExpNodeAnalyzer.decodeExpAndNodeRight
				(whereClauseTree, objs, new StringBuffer(), new StringBuffer());

				// decode values
				int	o_cnt= 0;
				// Same packing for the target objects, which become the filter list passed down to
				// writeInfosFromActionID.
				PLMID[] objects = new PLMID[objs.size()];
				for (Iterator it_rr = objs.iterator(); it_rr.hasNext();) {
						Object val = it_rr.next();
						if (val == null) {
							continue;
						}
		
						PLMID id = (PLMID) val;
						objects[o_cnt] = id;
						o_cnt++;
				}
				
				StringBuffer where_clause_str = new StringBuffer();
			
				// generate where clause format : ACTIONPHYSICALID matchlist 'A,B,C'
				// the target objects are filtered while writing the events
				//
				where_clause_str.append(getPlmidInPredicate(
						HISTORY_REQ_GET_INFOS_FROM_ACTION,actions));
	
				// Only the actions reach the where clause; each expanded event is then kept only
				// if its target equals one of objects.
				writeInfosFromTransactionHistoryRecord(context, select_list, where_clause_str.toString(), 
						binaryBB_jdbc,objects);	
				return;
			}


			else if (operator.toString().equalsIgnoreCase(
					HISTORY_REQ_GET_INFOS_FROM_USERFACT)) {

				// User-fact request: values hold user fact names, which
				// getOrderedEventsFromUserFactIds resolves, loads and sorts before
				// writeInfosFromUserFacts streams their events.
				writeInfosFromUserFacts(context, select_list, 
						getOrderedEventsFromUserFactIds(context, select_list, values),
						binaryBB_jdbc);
				
				return;
			}
			else {
				
				// The remaining kinds all take a list of PLMID values, packed the same way as
				// above.
				PLMID[] plmids = new PLMID[values.size()];
				
				// decode values
				int	p_cnt=0;
				for (Iterator it_rr = values.iterator(); it_rr.hasNext();) {
						Object val = it_rr.next();
						if (val == null) {
							continue;
						}
		
						PLMID id = (PLMID) val;
						plmids[p_cnt] = id;
						p_cnt++;
				}
				
							
				// PLMID request: ObjectHistoryRecord relationships whose TARGETPHYSICALID is in
				// the list are queried directly, one record each.
				if (operator.toString().equalsIgnoreCase(
						HISTORY_REQ_GET_INFOS_FROM_PLMID)) {
					
					StringBuffer where_clause_str = new StringBuffer();
					
					// generate where clause format : TARGETPHYSICALID matchlist 'A,B,C'
					//
					where_clause_str.append(getPlmidInPredicate(
							HISTORY_REQ_GET_INFOS_FROM_PLMID,plmids));
					
					writeInfosFromObjectHistoryRecord(context, select_list, plmids, where_clause_str.toString(), binaryBB_jdbc);
					return;
				}
				
				// Action request: transaction records whose ACTIONPHYSICALID is in the list are
				// queried, then each is expanded into its events.
				if (operator.toString().equalsIgnoreCase(
						HISTORY_REQ_GET_INFOS_FROM_ACTION)) {
				
					StringBuffer where_clause_str = new StringBuffer();
				
					// generate where clause format : ACTIONPHYSICALID matchlist 'A,B,C'
					//
					where_clause_str.append(getPlmidInPredicate(
								HISTORY_REQ_GET_INFOS_FROM_ACTION,plmids));
					
					// A page size of -1 means no limit; any other value is cast to short, caps the
					// number of transaction records read and is passed to the query and expansion
					// iterators; values above 32767 wrap in the cast.
					if (queryParsedData.getPageSize() == -1) {
						// no page size: all the data is read at once
						writeInfosFromTransactionHistoryRecord(context, select_list, where_clause_str.toString(), binaryBB_jdbc, null);
					}
					else {
						writeInfosFromTransactionHistoryRecord(context, select_list, where_clause_str.toString(), binaryBB_jdbc, null,(short)queryParsedData.getPageSize());
					}
					return;
				}
		
				// Owner request: like the PLMID request but matching OWNERPHYSICALID.
				if (operator.toString().equalsIgnoreCase(
						HISTORY_REQ_GET_INFOS_FROM_OWNER)) {
			
					StringBuffer where_clause_str = new StringBuffer();
					// generate where clause format : OWNERPHYSICALID matchlist 'A,B,C'
					//
					where_clause_str.append(getPlmidInPredicate(
								HISTORY_REQ_GET_INFOS_FROM_OWNER,plmids));
						
					writeInfosFromObjectHistoryRecord(context, select_list, plmids, where_clause_str.toString(), binaryBB_jdbc);
					return;
				}	
				// !!!!! operator received unknown
				_log.debug("HistoryQuery.select Invalid operation :{}",
						operator.toString());
				// The report is written into the stream as a FATAL local report before the
				// exception is thrown; the catch below wraps that exception again.
				binaryBB_jdbc.openLocalReport(
						ERROR_REQUEST_FAILED,
						"FATAL",
						HistoryQuery.ERROR_TAG_InvalidWhereClause,
						HistoryQuery.ERROR_CATALOG
				);
			
				binaryBB_jdbc.closeLocalReport();
				throw new RuntimeException("Invalid operation\n");
			}

		} catch (java.lang.Exception e) {
			// Every exception, including the one thrown just above, is logged and replaced by a
			// RuntimeException that keeps only the message text, not the cause.
			_log.catching(e);
			StringBuffer sb = new StringBuffer();
			sb.append("HistoryQuery.select: ");
			sb.append(e.getMessage());
			throw new RuntimeException(sb.toString());
		} finally {
			if (qi != null) {
				qi.close();
			}
			
			// Runs on success and failure alike, so the block opened at the start is always closed
			// and pushed out.
			binaryBB_jdbc.closeBlock();
			binaryBB_jdbc.flush();
		}
	}
	
	/**
	 * Builds a parenthesised matchlist predicate over the column chosen by type, listing each
	 * PLMID's getPid(). Two ids p1 and p2 with the action type give ( <ACTIONPHYSICALID
	 * selectable> matchlist 'p1,p2' ','), the trailing ',' naming the separator. After every 256
	 * ids the current list is closed and OR <column> matchlist ' opens a new one, so one clause
	 * never holds more than _MAX_VALUES_IN_MATCHLIST_ ids. An empty array, or a type other than
	 * ACTION, PLMID or OWNER, yields an empty string.
	 */
	private static String getPlmidInPredicate (String type, PLMID[] plmids) {
	    if (plmids.length == 0) {
	        return "";
	    }
	    
	    String column;
	    final StringBuffer predicate = new StringBuffer();
        predicate.append("( ");
	    if (type.equalsIgnoreCase(HISTORY_REQ_GET_INFOS_FROM_ACTION)) {
            column = HistoryQuery.MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID;
        }
        else if (type.equalsIgnoreCase(HISTORY_REQ_GET_INFOS_FROM_PLMID)) {
            column = HistoryQuery.MX_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID;
        }
        else if (type.equalsIgnoreCase(HISTORY_REQ_GET_INFOS_FROM_OWNER)) {
            column = HistoryQuery.MX_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID;
        }
        else {
            return "";
        }
        predicate.append(column);
        predicate.append(" matchlist '");
	    for (int p_cnt = 0; p_cnt < plmids.length; p_cnt++){
	        PLMID id = plmids[p_cnt];
	        if (p_cnt > 0) {
	            if ((p_cnt % _MAX_VALUES_IN_MATCHLIST_) == 0) {
	                predicate.append("' ',' OR ");
	                predicate.append(column);
	                predicate.append(" matchlist '");
	            }
	            else {
	                predicate.append(",");
	            }
	        }
	        predicate.append(id.getPid());
	        
	    }
	    predicate.append("' ',')");
	    
	    return predicate.toString();
	}
	
	/**
	 * Builds ( originated <op> '<date>' ) from a seconds-since-epoch string: the value is parsed
	 * with Long.parseLong, multiplied by 1000 in long arithmetic and formatted with df. A null
	 * date yields an empty string. A non-numeric value throws NumberFormatException, which select
	 * wraps. For example 60 with >= compares against the instant one minute after the epoch, as df
	 * formats it.
	 */
	private static String getDateInPredicate(
			Context context, 
			String cmp_date, 
			String relational_operator, 
			SimpleDateFormat df
			) {
		if (cmp_date == null)
			return "";
		
        final StringBuffer predicate = new StringBuffer();
        predicate.append("( ");
        predicate.append(MX_HISTORY_TRANSACTION_SELECTABLE_MODIFDATE);
        predicate.append(" " + relational_operator + " ");
        predicate.append("'");
        
		long seconds = Long.parseLong(cmp_date);
		
		predicate.append(df.format(new Date(1000 * seconds)));
		
        predicate.append("' )");
        return predicate.toString();
    
	}

	/**
	 * Builds the action PLMID from the four action selectables of a transaction record, in type,
	 * physical, logical, major order; it returns null when the physical id is null or empty, which
	 * makes writeInfosFromTransactionHistoryRecord skip the record.
	 */
	private PLMID getActionIDFromRSBO(Context context, BusinessObjectWithSelect record) {
		PLMID actionID = null;

		String actionPhysicalID = record.getSelectData (MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID);
		String actionLogicalID = record.getSelectData (MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID);
		String actionType = record.getSelectData (MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE);
		String actionMajorID = record.getSelectData (MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID);

		if (actionPhysicalID == null || actionPhysicalID.equalsIgnoreCase ("")) {
			return null;
		}
		_log.debug("HistoryQuery.getActionIDFromRS Action ID phyID:{} logID:{} majID:{} typID:{}",actionPhysicalID, actionLogicalID,actionMajorID,actionType);
		actionID = new PLMID (actionType, actionPhysicalID, actionLogicalID, actionMajorID);
		return actionID;
	}

	/**
	 * Reads the raw CESTAMP text of a transaction record; it is called only when CompCES was
	 * requested, so the selectable is in the select list.
	 */
	private String getCEStampFromRSBO(Context context, BusinessObjectWithSelect record) {
		String cesStamp = null;

		cesStamp = record.getSelectData (MX_HISTORY_TRANSACTION_SELECTABLE_CESTAMP);
		_log.debug("HistoryQuery.getCEStampFromRS CEStamp:{}",cesStamp);
		return cesStamp;
	}

	/**
	 * Called only when User was requested; the value comes from the V_USER attribute.
	 */
	private String getUserFromRSBO(Context context,  BusinessObjectWithSelect record) {
		String userName = null;

		userName = record.getSelectData (MX_HISTORY_TRANSACTION_SELECTABLE_VUSER);
		_log.debug("HistoryQuery.getUserFromRSBO User:{}",userName);

		return userName;
	}
	/**
	 * The Role value is read from the V_ORG attribute.
	 */
	private String getRoleFromRSBO(Context context, BusinessObjectWithSelect record) {
		String roleName = null;
		
		roleName = record.getSelectData(MX_HISTORY_TRANSACTION_SELECTABLE_VORG);
		_log.debug("HistoryQuery.getRoleFromRSBO User:{}", roleName);

		return roleName;
	}
	/**
	 * The Project value is read from the V_PROJECT attribute.
	 */
	private String getProjectFromRSBO(Context context, BusinessObjectWithSelect record) {
		String projectName = null;
		
		projectName = record
				.getSelectData(MX_HISTORY_TRANSACTION_SELECTABLE_VPROJECT);
		_log.debug("HistoryQuery.getProjectFromRSBO User:{}", projectName);

		return projectName;
	}

	/**
	 * HistoryComment comes from the record's COMMENT attribute.
	 */
	private String getHistoryCommentFromRSBO(Context context, BusinessObjectWithSelect record) {
		String historyComment = null;
		
		historyComment = record.getSelectData(MX_HISTORY_TRANSACTION_SELECTABLE_COMMENT);
		_log.debug("HistoryQuery.getProjectFromRSBO historyComment:{}", historyComment);

		return historyComment;
	}
	
	/**
	 * Converts the originated text to whole seconds since the epoch: DEFAULT_DATE_FORMAT parses
	 * from position 0 and the milliseconds are divided by 1000 with truncation, so 90500 ms
	 * becomes 90. If parsing fails the result is null and the caller omits ModificationDate.
	 */
	private String getModifiedDateFromRSBO(Context context, BusinessObjectWithSelect record) {
		String modifdate=null;
		
		modifdate = record.getSelectData(MX_HISTORY_TRANSACTION_SELECTABLE_MODIFDATE);
		_log.debug("HistoryQuery.getModifiedDateFromRSBO Modified Date:{}",modifdate);

		String seconds = null;
		Date date = DEFAULT_DATE_FORMAT.parse (modifdate, new ParsePosition(0));
	
		if (date != null) {
			seconds = Long.toString(date.getTime() / 1000);
		}

		return seconds;
	}

	
	
	/**
	 * Same pattern as getActionIDFromRSBO for the derived-from attributes; returns null when the
	 * derived-from physical id is null or empty.
	 */
	private PLMID getDerivedFromFromRSBO(Context context, BusinessObjectWithSelect record) {
		PLMID derivedfromID = null;

		String CompIDPhysicalID = record.getSelectData (MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID);
		String CompIDLogicalID = record.getSelectData (MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID);
		String CompIDType = record.getSelectData (MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE);
		String CompIDMajorID = record.getSelectData (MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID);

		if (CompIDPhysicalID == null || CompIDPhysicalID.equalsIgnoreCase ("")) {
			return null;
		}
		_log.debug("HistoryQuery.getDerivedFromFromRSBO CompID ID phyID:{} logID:{} majID:{} typID:{}",CompIDPhysicalID, CompIDLogicalID,CompIDMajorID,CompIDType);
		derivedfromID = new PLMID (CompIDType, CompIDPhysicalID, CompIDLogicalID, CompIDMajorID);
		return derivedfromID;
	}

	/**
	 * Reads the event physicalid through the from[VPLMrel/ObjectHistoryRecord] prefix on a
	 * business object.
	 */
	private String getEventIDFromRSBO(Context context, BusinessObjectWithSelect record) {
		String eventID = null;

		eventID = record.getSelectData (MX_TO_HISTORY_RECORD_SELECTABLE_EVENTID);
		return eventID;
	}
	
	/**
	 * The user fact's name selectable is what this class treats as its id.
	 */
	private String getUserFactIDFromRSBO(Context context, BusinessObjectWithSelect record) {
		String id = null;

		id = record.getSelectData(MX_USERFACT_SELECTABLE_USERFACTID);
		return id;
	}
	
	private String getUserFactNameFromRSBO(Context context, BusinessObjectWithSelect record) {
		String name = null;

		name = record.getSelectData(MX_USERFACT_SELECTABLE_USERFACTNAME);
		return name;
	}

	/**
	 * Same seconds conversion as getModifiedDateFromRSBO, but when parsing fails the raw
	 * originated text is returned instead of null, and Integer.parseInt in the callers then throws
	 * NumberFormatException.
	 */
	private String getUserFactDateFromRSBO(Context context, BusinessObjectWithSelect record) {
		String date=null;
		
		date = record.getSelectData(MX_USERFACT_SELECTABLE_USERFACTDATE);

		Date d = DEFAULT_DATE_FORMAT.parse (date, new ParsePosition(0));
	
		if (d != null) {
			date = Long.toString(d.getTime() / 1000);
		}
		return date;
	}
	
	private String getUserDataFromRSBO(Context context, BusinessObjectWithSelect record) {
		String userData = null;

		userData = record.getSelectData(MX_USERFACT_SELECTABLE_USERDATA_);
		return userData;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for an empty or non-numeric Order, so every
	 * user fact loaded here needs a numeric Order.
	 */
	private int getUserFactOrderFromRSBO(Context context, BusinessObjectWithSelect record) {
		int order = 0;

		String str_order = record.getSelectData(MX_USERFACT_SELECTABLE_USERFACTORDER);
		order = Integer.parseInt(str_order);
		return order;
	}
	
	
	/**
	 * Builds the target PLMID of an ObjectHistoryRecord relationship from its four TARGET
	 * selectables, which must be in the relationship's select list; returns null when the target
	 * physical id is null or empty.
	 */
	public PLMID getCompIDFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		PLMID CompID = null;

		String CompIDPhysicalID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID);
		String CompIDLogicalID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID);
		String CompIDType = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_TARGETTYPE);
		String CompIDMajorID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_TARGETMAJORID);

		if (CompIDPhysicalID == null || CompIDPhysicalID.equalsIgnoreCase ("")) {
			return null;
		}
		_log.debug("HistoryQuery.getCompIDIDFromRS CompID ID phyID:{} logID:{} majID:{} typID:{}",CompIDPhysicalID, CompIDLogicalID,CompIDMajorID,CompIDType);
		CompID = new PLMID (CompIDType, CompIDPhysicalID, CompIDLogicalID, CompIDMajorID);
		return CompID;
	}

	/**
	 * Owner PLMID of an event; null when the owner physical id is null or empty, in which case no
	 * CompOwner is written.
	 */
	private PLMID getOwnerIDFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		PLMID OwnerID = null;

		String OwnerPhysicalID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID);
		String OwnerLogicalID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_OWNERLOGICALID);
		String OwnerType = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_OWNERTYPE);
		String OwnerMajorID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_OWNERMAJORID);

		if (OwnerPhysicalID == null || OwnerPhysicalID.equalsIgnoreCase ("") || OwnerPhysicalID.equalsIgnoreCase ("")) {
			return null;
		}
		_log.debug("HistoryQuery.getOwnerFromRSRS Owner ID phyID:{} logID:{} majID:{} typID:{}",OwnerPhysicalID, OwnerLogicalID,OwnerMajorID,OwnerType);
		OwnerID = new PLMID (OwnerType, OwnerPhysicalID, OwnerLogicalID, OwnerMajorID);
		return OwnerID;
	}

	/**
	 * Reads CESTAMP on the transaction record through the relationship's to side.
	 */
	private String getCEStampFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String cesStamp = null;

		cesStamp = RSRelationship.getSelectData (MX_TO_HISTORY_TRANSACTION_SELECTABLE_CESTAMP);
		_log.debug("HistoryQuery.getCEStampFromRSRS CEStamp:{}",cesStamp);
		return cesStamp;
	}

	/**
	 * These to.-prefixed readers return the transaction record's values for an event relationship,
	 * so every event of one transaction reports the same user, role and project.
	 */
	private String getUserFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String userName = null;

		userName = RSRelationship.getSelectData (MX_TO_HISTORY_TRANSACTION_SELECTABLE_VUSER);
		_log.debug("HistoryQuery.getUserFromRSRS User:{}",userName);
		return userName;
	}
	private String getRoleFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String roelName = null;
		
		roelName = RSRelationship.getSelectData(MX_TO_HISTORY_TRANSACTION_SELECTABLE_VORG);
		_log.debug("HistoryQuery.getRoleFromRSRS Role:{}", roelName);
		return roelName;
	}
	private String getProjectFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String projectName = null;

		projectName = RSRelationship.getSelectData(MX_TO_HISTORY_TRANSACTION_SELECTABLE_VPROJECT);
		_log.debug("HistoryQuery.getProjectFromRSRS Projet:{}", projectName);
		return projectName;
	}
	
	/**
	 * Relationship counterpart of getModifiedDateFromRSBO: the transaction's originated date in
	 * whole seconds, or null when it cannot be parsed.
	 */
	private String getModifiedDateFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String modifdate=null;
		
		modifdate = RSRelationship.getSelectData(MX_TO_HISTORY_TRANSACTION_SELECTABLE_MODIFDATE);
		_log.debug("HistoryQuery.getModifiedDateFromRSBO Modified Date:{}",modifdate);

		String seconds = null;
		Date date = DEFAULT_DATE_FORMAT.parse (modifdate, new ParsePosition(0));
		if (date != null) {
			seconds = Long.toString(date.getTime() / 1000);
		}
	
		return seconds;
	}

	private String getHistoryCommentFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String historyComment = null;
		
		historyComment = RSRelationship.getSelectData(MX_TO_HISTORY_TRANSACTION_SELECTABLE_COMMENT);
		_log.debug("HistoryQuery.getHistoryCommentFromRSRS historycomment :{}", historyComment);

		return historyComment;
	}
	
	/**
	 * Parses the event's V_DataAsStream text with CommonHistoryDataReader and lets
	 * getInformationsXML write the operation data straight into the current record; an IOException
	 * is swallowed, so the caller still closes the record.
	 */
	private void getHistoryInfosFromRS (RelationshipWithSelect RSRelationship, PLMDataSetQueryWriter binaryBB) {
		String stream_data = null;
		StringBufferInputStream strVal;

		stream_data = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream);
		strVal = new StringBufferInputStream(stream_data);
		try {
			new CommonHistoryDataReader(strVal).getInformationsXML(binaryBB);
		}
		catch (IOException ex) {
			// this should never happen with string data as stream
		}		
	}
	
	/**
	 * Action PLMID reached through the relationship's to side; null when the action physical id is
	 * null or empty, in which case no ActionID is written.
	 */
	private PLMID getActionIDFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		PLMID actionID = null;

		String actionPhysicalID = RSRelationship.getSelectData (MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID);
		String actionLogicalID = RSRelationship.getSelectData (MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID);
		String actionType = RSRelationship.getSelectData (MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE);
		String actionMajorID = RSRelationship.getSelectData (MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID);

		_log.debug("HistoryQuery.getActionIDFromRSRS Action ID phyID:{} logID:{} majID:{} typID:{}",actionPhysicalID,actionLogicalID,actionMajorID,actionType);
		if (actionPhysicalID == null || actionPhysicalID.length() == 0) {
			return null;
		}
		actionID = new PLMID (actionType, actionPhysicalID, actionLogicalID, actionMajorID);
		return actionID;
	}

	/**
	 * Reads the physical id first and fetches the other three derived-from values only when it is
	 * non-empty; otherwise returns null.
	 */
	private PLMID getDerivedFromFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		PLMID derivedfromID = null;

		String CompIDPhysicalID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID);
		
		if (null == CompIDPhysicalID || CompIDPhysicalID.length() == 0) {
			return null;
		}
		
		String CompIDLogicalID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID);
		String CompIDType = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE);
		String CompIDMajorID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID);
		
		derivedfromID = new PLMID (CompIDType, CompIDPhysicalID, CompIDLogicalID, CompIDMajorID);

		return derivedfromID;
	}

	/**
	 * The event id is the relationship's own physicalid.
	 */
	private String getEventIDFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String eventID = null;

		eventID = RSRelationship.getSelectData (MX_HISTORY_RECORD_SELECTABLE_EVENTID);
		return eventID;
	}
	
	/**
	 * User fact values are read on the object at the event's from[VPLMtyp/UserFact] end.
	 */
	private String getUserFactIDFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String id = null;

		id = RSRelationship.getSelectData(MX_FROM_USERFACT_SELECTABLE_USERFACTID);
		return id;
	}
	
	private String getUserFactNameFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String name = null;

		name = RSRelationship.getSelectData(MX_FROM_USERFACT_SELECTABLE_USERFACTNAME);
		return name;
	}
	
	/**
	 * Seconds conversion like getUserFactDateFromRSBO; returns the raw text when parsing fails.
	 */
	private String getUserFactDateFromRSRS(Context context, RelationshipWithSelect rsRelationship) {
		String date = null;

		date = rsRelationship.getSelectData(MX_FROM_USERFACT_SELECTABLE_USERFACTDATE);
		Date d = DEFAULT_DATE_FORMAT.parse (date, new ParsePosition(0));
		if (d != null) {
			date = Long.toString(d.getTime() / 1000);
		}
		return date;
	}
	
	private String getUserDataFromRSRS(Context context, RelationshipWithSelect RSRelationship) {
		String userData = null;

		userData = RSRelationship.getSelectData(MX_FROM_USERFACT_SELECTABLE_USERDATA_);
		return userData;
	}


	/**
	 * Returns the operation name stored in the event's stream, or an empty string when there is
	 * none or reading fails; it becomes the IPEvent semantic.
	 */
	private String getOperationFromRSRS(Context context, RelationshipWithSelect rsRelationship) {

		String streamString = rsRelationship.
			getSelectData(MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream);
		
		StringBufferInputStream inStream = new StringBufferInputStream(streamString);
		
		String opString = null;
		try {
			CommonHistoryDataReader posthdr =
				new CommonHistoryDataReader(inStream);
			opString = posthdr.getOpName();
			
		}
		catch (IOException ex) {
			// this should never happen with string data as stream
		}
		if (opString == null) {
			opString = "";
		}
		return opString;
	}

	/**
	 * Returns the event's information map with the Operation entry removed, so only operation data
	 * remains; an empty HashMap replaces a missing map or a read failure.
	 */
	private Map getOperationDataFromRSRS(Context context, RelationshipWithSelect rsRelationship) {

		String streamString = rsRelationship.
			getSelectData(MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream);
		
		StringBufferInputStream inStream = new StringBufferInputStream(streamString);
		
		Map infoMap = null;
		try {
			CommonHistoryDataReader posthdr =
				new CommonHistoryDataReader(inStream);
			infoMap = posthdr.getInformations();
			infoMap.remove("Operation");
		}
		catch (IOException ex) {
			// this should never happen with string data as stream
		}
		if (infoMap == null) {
			infoMap = new HashMap();
		}
		return infoMap;
	}

	/**
	 * Runs one Relationship.query over ObjectHistoryRecord relationships matching where_clause and
	 * writes one record per relationship. Requested attribute names, compared case-insensitively,
	 * add their selectables; unknown names are ignored, and the four target selectables are always
	 * added. Transaction values such as User or CompCES come through to.-prefixed selectables, and
	 * user fact values come through from[VPLMtyp/UserFact]. Attributes are written in a fixed
	 * order, not in the order they were requested.
	 */
	private void writeInfosFromObjectHistoryRecord (Context context,
			ArrayList attributes,
			PLMID[] plmids,
			String where_clause,
			PLMDataSetQueryWriter binaryBB) throws IOException, MatrixException {
			StringList selectList = new StringList();

			boolean doInCompID = false;
			boolean doOperationData = false;
			boolean doOperation = false;
			boolean doInCompCES = false;
			boolean doProject = false;
			boolean doUser = false;
			boolean doRole = false;
			boolean doModifiedDate=false;
			boolean doHistoryComment=false;
			boolean doOwnerID = false;
			boolean doEventID=false;
			boolean doDerivedFrom=false;
			boolean doUserFactID=false;
			boolean doUserFactName=false;
			boolean doUserFactDate=false;
			boolean doUserData=false;
 	
			// create selectList
      for (Iterator it_res = attributes.iterator(); it_res.hasNext();) {
				QueryAttribute rr = (QueryAttribute) it_res.next();
				String rr_name = rr.getName();
				if (rr_name.equalsIgnoreCase("ActionID")) {
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID);
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID);
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE);
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID);
				} else if (rr_name.equalsIgnoreCase("CompPLMID")) {
					// No selectable is needed here, because the target selectables are added
					// unconditionally after the loop.
					doInCompID = true;
				} else  if (rr_name.equalsIgnoreCase("OperationData")) {
					// OperationData and Operation both need V_DataAsStream; the contains check
					// keeps it from being selected twice when both are asked for.
					if (selectList.contains(MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream)==false)
					{
						selectList.add(MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream);
					}
					// Owner selectables let CompOwner be written alongside the operation data.
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_OWNERLOGICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_OWNERTYPE);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_OWNERMAJORID);
					doOperationData = true;
				} else  if (rr_name.equalsIgnoreCase("Operation")) {
					doOperation = true;
					if (selectList.contains(MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream)==false)
					{
						selectList.add(MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream);
					}
				} else if (rr_name.equalsIgnoreCase("CompCES")) {
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_CESTAMP);
					doInCompCES = true;
				} else if (rr_name.equalsIgnoreCase("User")) {
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_VUSER);
					doUser = true;
				} else if (rr_name.equalsIgnoreCase("Role")) {
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_VORG);
					doRole = true;
				} else if (rr_name.equalsIgnoreCase("Project")) {
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_VPROJECT);
					doProject = true;
				} else if (rr_name.equalsIgnoreCase("HistoryComment")) {
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_COMMENT);
					doHistoryComment = true;
				} else if (rr_name.equalsIgnoreCase("ModificationDate")) {
					doModifiedDate = true;
					selectList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_MODIFDATE);
				} else if (rr_name.equalsIgnoreCase("EventID")) {
					doEventID = true;
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_EVENTID);
				} else if (rr_name.equalsIgnoreCase("DerivedFrom")) {
					doDerivedFrom= true;
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID);
				}
				else if (rr_name.equalsIgnoreCase("UserFactID")) {
					doUserFactID= true;
					selectList.add(MX_FROM_USERFACT_SELECTABLE_USERFACTID);
				}
				else if (rr_name.equalsIgnoreCase("UserFactName")) {
					doUserFactName= true;
					selectList.add(MX_FROM_USERFACT_SELECTABLE_USERFACTNAME);
				}
				else if (rr_name.equalsIgnoreCase("UserData")) {
					doUserData= true;
					selectList.add(MX_FROM_USERFACT_SELECTABLE_USERDATA_);
				}
				else if (rr_name.equalsIgnoreCase("UserFactDate")) {
					doUserFactDate= true;
					selectList.add(MX_FROM_USERFACT_SELECTABLE_USERFACTDATE);
				}
			}
			
			// the target PLMID is always selected
			//
			selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID);
			selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID);
			selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETTYPE);
			selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETMAJORID);

			_log.debug("HistoryQuery.getActionIDFromCompID selectorder={}", selectList.toString());
			
			_log.debug("HistoryQuery.getActionIDFromCompID whereclause={}", where_clause);
			
			_log.debug("HistoryQuery.getActionIDFromCompID table={}", MX_HISTORY_OBJECT_TABLE);
			
			RelationshipWithSelectList rsl = null;
			
			// Returns every matching relationship in one list; nb_record is only logged.
			rsl = Relationship.query(context, MX_HISTORY_OBJECT_TABLE, "*", where_clause,
							(short)0, selectList, new StringList());


			int nb_record = rsl.size();
			_log.debug("HistoryQuery.getActionIDFromCompID nbr record={}", nb_record);
			
			RelationshipWithSelectItr rsi = new RelationshipWithSelectItr (rsl);
			
			while (rsi.next()) {
				
				RelationshipWithSelect rs = rsi.obj();
			
				// Action selectables are present only when ActionID was requested; otherwise this
				// returns null and no ActionID is written.
				PLMID actionID = getActionIDFromRSRS (context, rs);
				// The target is read for every record, since its selectables are always present.
				PLMID CompID = getCompIDFromRSRS (context, rs);
					
				String commentCES = null;
				// Optional values stay null unless requested, and null values are not written
				// below.
				if (doInCompCES == true)
					commentCES = getCEStampFromRSRS (context, rs);
				
				String userName = null;
				if (doUser == true)
					userName = getUserFromRSRS (context, rs);
			
				String roleName = null;
				if (doRole == true)
					roleName = getRoleFromRSRS (context, rs);

				String projectName = null;
				if (doProject == true)
					projectName = getProjectFromRSRS (context, rs);
			
				String modificationDate = null;
				if (doModifiedDate == true)
					modificationDate = getModifiedDateFromRSRS (context, rs);
		
				String historyComment = null;
				if (doHistoryComment == true)
					historyComment = getHistoryCommentFromRSRS (context, rs);

				// openRecordForWrite and openAttributesForWrite are paired with closeAttributes
				// and closeRecord at the end of the loop body, once per relationship.
				binaryBB.openRecordForWrite();
				//
				// write the infos records
				//
				binaryBB.openAttributesForWrite();
		
				if (doInCompID  == true) {
					binaryBB.writeAttribute("CompPLMID", CompID.toPLMQLFormat());
				}
				if (actionID != null) {
					binaryBB.writeAttribute("ActionID", actionID.toPLMQLFormat());
				}
				if (commentCES != null) {
				binaryBB.writeAttribute("CompCES",
						CEStampWriter.writeCEStamp (commentCES));
				}
			
				if (userName != null) {
					binaryBB.writeAttribute("User", userName.toString ());
				}
				if (roleName != null) {
					binaryBB.writeAttribute("Role", roleName.toString ());
				}

				if (projectName != null) {
					binaryBB.writeAttribute("Project", projectName.toString ());
				}

				if (modificationDate != null) {
					binaryBB.writeAttribute("ModificationDate", modificationDate.toString ());
				}
	
				if (historyComment != null) {
					binaryBB.writeAttribute("HistoryComment", historyComment.toString ());
				}

				// EventID comes from the relationship's own physicalid.
				if (doEventID==true){
					String eventID = getEventIDFromRSRS(context, rs);
					binaryBB.writeAttribute("EventID", eventID.toString ());
				}
				// DerivedFrom is written as an empty string when absent, so a requested
				// DerivedFrom appears on every record.
				if (doDerivedFrom == true) {
					PLMID derivedfromID = getDerivedFromFromRSRS (context, rs);
					if (null != derivedfromID) {
						binaryBB.writeAttribute("DerivedFrom", derivedfromID.toPLMQLFormat());
					}
					else {
						binaryBB.writeAttribute("DerivedFrom", "");
					}
				}
				// User fact values come from the user fact at the event's from end, with
				// UserFactDate converted to seconds.
				if (doUserFactID==true){
					String factid = getUserFactIDFromRSRS(context, rs);
					binaryBB.writeAttribute("UserFactID", factid.toString ());
				}
				if (doUserFactName==true){
					String factname = getUserFactNameFromRSRS(context, rs);
					binaryBB.writeAttribute("UserFactName", factname.toString ());
				}
				if (doUserFactDate==true){
					String factdate = getUserFactDateFromRSRS(context, rs);
					binaryBB.writeAttribute("UserFactDate", factdate.toString ());
				}
				if (doUserData==true){
					String userdata = getUserDataFromRSRS(context, rs);
					binaryBB.writeAttribute("UserData", userdata.toString ());
				}
				
				// CompOwner is written only when an owner physical id exists; the stream's
				// operation data is then appended to the same record.
				if (doOperationData == true) {
					PLMID ownerID = getOwnerIDFromRSRS (context, rs);
					if (ownerID != null)
					{
						HistoryAttribute att = new HistoryAttribute (
								"CompOwner", ownerID.toPLMQLFormat());
						binaryBB.writeAttribute(att.getName(), att.getValue());
					}
					getHistoryInfosFromRS(rs, binaryBB);
				}
				
				binaryBB.closeAttributes();

				
				binaryBB.closeRecord();
			}
		}

		/**
		 * Same as the six-argument form with page size 0, which sets no record limit.
		 */
		private void writeInfosFromTransactionHistoryRecord (Context context,
				ArrayList attributes,
				String where_clause,
				PLMDataSetQueryWriter binaryBB_jdbc,
				PLMID[] plmids) throws MatrixException, IOException {
			writeInfosFromTransactionHistoryRecord (context, attributes, where_clause,
					binaryBB_jdbc, plmids, (short)0);
		}		
		
		/**
		 * Queries TransactionHistoryRecord business objects matching where_clause. For each record
		 * that has an action id, it gathers the transaction-level attributes once and lets
		 * writeInfosFromActionID write one record per ObjectHistoryRecord event of that
		 * transaction. A non-null plmids restricts the events to those targets. A pageSize above
		 * zero stops after that many transaction records and is passed to both iterators; 0 reads
		 * all records. The query and the iterator are closed in finally even if one close throws.
		 */
		private void writeInfosFromTransactionHistoryRecord (Context context,
				ArrayList attributes,
				String where_clause,
				PLMDataSetQueryWriter binaryBB_jdbc,
				PLMID[] plmids, short pageSize) throws MatrixException, IOException {
	
		StringList selectList = new StringList();
		boolean doActionID = false;
		boolean doInCompCES = false;
		boolean doProject = false;
		boolean doUser = false;
		boolean doRole = false;
		boolean doModifiedDate = false;
		boolean doHistoryComment = false;


		// create selectList
        for (Iterator it_res = attributes.iterator(); it_res.hasNext();) {
			QueryAttribute rr = (QueryAttribute) it_res.next();
			String rr_name = rr.getName();

			// ActionID only sets a flag: the action selectables are always added below, because
			// the action id decides whether a record is written at all.
			if (rr_name.equalsIgnoreCase("ActionID")) {
				doActionID = true;
			} else if (rr_name.equalsIgnoreCase("CompCES")) {
				selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_CESTAMP);
				doInCompCES = true;
			} else if (rr_name.equalsIgnoreCase("User")) {
				selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_VUSER);
				doUser = true;
			} else if (rr_name.equalsIgnoreCase("Role")) {
				selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_VORG);
				doRole = true;
			} else if (rr_name.equalsIgnoreCase("Project")) {
				selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_VPROJECT);
				doProject = true;
			} else if (rr_name.equalsIgnoreCase("HistoryComment")) {
				selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_COMMENT);
				doHistoryComment = true;
			} else if (rr_name.equalsIgnoreCase("ModificationDate")) {
				doModifiedDate = true;
				selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_MODIFDATE);
			}
		}
			
		// the action PLMID is always selected
		//
		selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID);
		selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID);
		selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE);
		selectList.add(MX_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID);
			
		StringBuffer objectType = new StringBuffer();
		objectType.append(MX_HISTORY_TRANSACTION_TABLE);
		_log.debug("HistoryQuery.getInfosFromActionIDs selectorder={}", selectList.toString());
		
		_log.debug("HistoryQuery.getInfosFromActionIDs whereclause={}", where_clause);
		
		_log.debug("HistoryQuery.getInfosFromActionIDs ObjectType={}", objectType);
		
		int nb_record = 0;
		// Type and where expression are the only restrictions set on the query.
		Query query = new Query();
		query.setBusinessObjectType(objectType.toString());
		query.setWhereExpression(where_clause);
		
		
		QueryIterator qi = null;

		boolean reachedPageSize = false;
		try {
			qi = query.getIterator(context, selectList, pageSize);

			while (qi.hasNext() && reachedPageSize == false) {
				// Flags the record that reaches pageSize so the loop ends after it: with pageSize
				// 3, records 1 and 2 leave it false and record 3 sets it; with 0 it never becomes
				// true. Records later skipped for a missing action id still count.
				reachedPageSize = (pageSize > 0 && (nb_record + 1) == pageSize);
				nb_record++;

				BusinessObjectWithSelect record = qi.next();
						
				PLMID actionID = getActionIDFromRSBO (context, record);
				// Transaction records without an action physical id produce no output.
				if (actionID != null) {

					// There is no need for an exception hander here. If a problem
					// occurs, the exception is thrown and handled by our caller.
					String commentCES = null;
					if (doInCompCES == true)
						commentCES = getCEStampFromRSBO (context, record);

					String userName = null;
					if (doUser == true)
						userName = getUserFromRSBO (context, record);
						
					String roleName = null;
					if (doRole == true)
						roleName = getRoleFromRSBO (context, record);
							
					String projectName = null;
					if (doProject == true)
						projectName = getProjectFromRSBO (context, record);

					String historyComment = null;
					if (doHistoryComment == true)
						historyComment = getHistoryCommentFromRSBO (context, record);

					String modifiedDate = null;
					if (doModifiedDate == true)
						modifiedDate = getModifiedDateFromRSBO (context, record);

					// Transaction-level attributes are built once per record and repeated on every
					// event record of this transaction.
					ArrayList<HistoryAttribute>  atts = new ArrayList<HistoryAttribute>();
					HistoryAttribute att = null;
					// ActionID is written only when requested, even though the action id is always
					// read.
					if (actionID != null && doActionID == true) {
						att = new HistoryAttribute(
								"ActionID", actionID.toPLMQLFormat());
						atts.add(att);
					}
					if (commentCES != null) {
						att = new HistoryAttribute(
								"CompCES",
								CEStampWriter.writeCEStamp (commentCES));
						atts.add(att);
					}

					if (userName != null) {
						att = new HistoryAttribute(
								"User", userName.toString ());
						atts.add(att);
					}
	
					if (roleName != null) {
						att = new HistoryAttribute(
								"Role", roleName.toString ());
						atts.add(att);
					}
	
					if (projectName != null) {
						att = new HistoryAttribute(
								"Project", projectName.toString ());
						atts.add(att);
					}
	
					if (historyComment != null) {
						att = new HistoryAttribute(
								"HistoryComment", historyComment.toString ());
						atts.add(att);
					}

					if (modifiedDate != null) {
						att = new HistoryAttribute(
								"ModificationDate", modifiedDate.toString ());
						atts.add(att);
					}

					// All events of this transaction are written here, filtered by plmids when it
					// is given.
					writeInfosFromActionID (context, attributes, atts, actionID.getPid(),
						binaryBB_jdbc, plmids, record, pageSize);
				}
			}
			_log.debug("HistoryQuery.getInfosFromActionIDs nbr bloc found={}", nb_record);
		} finally {
			// The nested finally closes the iterator even when query.close throws.
			try {
				query.close(context);
			} finally {
				if (qi != null) {
					qi.close();
				}
			}
		}
	}

	
		/**
		 * Page-size-0 overload of the expansion below.
		 */
		private ExpansionIterator computeObjectHistoryRecordFromTransactionHistoryRecord (Context context,
		 StringList relationshipSelect, BusinessObjectWithSelect record) throws MatrixException {
			return computeObjectHistoryRecordFromTransactionHistoryRecord (
					context, relationshipSelect, record, (short)0);
		}
		/**
		 * Opens an ExpansionIterator from a transaction record over its
		 * VPLMrel/ObjectHistoryRecord relationships with an empty type pattern, returning the
		 * given relationship selectables; the caller owns the iterator and must close it.
		 */
		private ExpansionIterator computeObjectHistoryRecordFromTransactionHistoryRecord (Context context,
				 StringList relationshipSelect, BusinessObjectWithSelect record, 
				 short pageSize) throws MatrixException {
			
			StringList typePattern = new StringList();
		
			ExpansionIterator ei = record.getExpansionIterator(
					context, MX_HISTORY_OBJECT_TABLE, "*",
					typePattern, relationshipSelect, true, false, (short)1,
					"", "", pageSize,
					false, false, (short)1024);	
		
			return ei;
		}
		

		
		
			/**
			 * Page-size-0 overload of writeInfosFromActionID.
			 */
			private void writeInfosFromActionID (Context context,
				ArrayList attributes,
				ArrayList hAttributes,
				String actionID,
				PLMDataSetQueryWriter binaryBB,
				PLMID[] plmids, BusinessObjectWithSelect record) throws MatrixException, IOException {
			writeInfosFromActionID (context, attributes, hAttributes, actionID,
					binaryBB, plmids, record, (short)0);
		}
		
		/**
		 * Expands one transaction record into its ObjectHistoryRecord relationships and writes one
		 * record per event. Each record holds the shared hAttributes first, then CompPLMID, user
		 * fact values, EventID, DerivedFrom and operation data, as requested. Unknown attribute
		 * names add nothing. When plmids is non-null, events whose target PLMID equals none of its
		 * entries are dropped before anything is written.
		 */
		private void writeInfosFromActionID (Context context,
				ArrayList attributes,
				ArrayList hAttributes,
				String actionID,
				PLMDataSetQueryWriter binaryBB,
				PLMID[] plmids, BusinessObjectWithSelect record, short pageSize
				) throws MatrixException, IOException {

			StringList selectList = new StringList();
			boolean doInCompID = false;
			boolean doOperationData = false;
			boolean doUserFactID=false;
			boolean doUserFactName=false;
			boolean doUserFactDate=false;
			boolean doUserData = false;
			boolean doEventID=false;
			boolean doDerivedFrom=false;
		
				// create selectList
	        for (Iterator it_res = attributes.iterator(); it_res.hasNext();) {
				QueryAttribute rr = (QueryAttribute) it_res.next();
				String rr_name = rr.getName();

				// Only event-level names are handled here; the caller has already turned the
				// transaction-level ones into hAttributes.
				if (rr_name.equalsIgnoreCase("CompPLMID")) {
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETTYPE);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETMAJORID);
					doInCompID = true;
				}
				else if (rr_name.equalsIgnoreCase("OperationData")) {
					// operation's additionnal data PLM IDs are in "target" (logical) and "ownner" lists
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_OWNERLOGICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_OWNERTYPE);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_OWNERMAJORID);
					doOperationData = true;
				}
				else if (rr_name.equalsIgnoreCase("UserFactID")) {
					doUserFactID= true;
					selectList.add(MX_FROM_USERFACT_SELECTABLE_USERFACTID);
				}
				else if (rr_name.equalsIgnoreCase("UserFactName")) {
					doUserFactName= true;
					selectList.add(MX_FROM_USERFACT_SELECTABLE_USERFACTNAME);
				}
				else if (rr_name.equalsIgnoreCase("UserFactDate")) {
					doUserFactDate= true;
					selectList.add(MX_FROM_USERFACT_SELECTABLE_USERFACTDATE);
				}
				else if (rr_name.equalsIgnoreCase("UserData")) {
					doUserData= true;
					selectList.add(MX_FROM_USERFACT_SELECTABLE_USERDATA_);
				}
				else if (rr_name.equalsIgnoreCase("EventID")) {
					doEventID= true;
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_EVENTID);
				}
				else if (rr_name.equalsIgnoreCase("DerivedFrom")) {
					doDerivedFrom= true;
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE);
					selectList.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID);
				}
			}
			// the target PLMID is needed to filter the events of the requested target objects
			if (plmids != null && doInCompID == false) {
				selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID);
				selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID);
				selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETTYPE);
				selectList.add(MX_HISTORY_RECORD_SELECTABLE_TARGETMAJORID);
			}
			_log.debug("HistoryQuery.getInfosFromActionID selectorder={}", selectList.toString());
			
			int nb_bloc = 0;
			
			// The iterator is closed in the finally block below, whichever way the loop ends.
			ExpansionIterator ei = computeObjectHistoryRecordFromTransactionHistoryRecord (
					context, selectList, record, pageSize);
			try {
				while (ei.hasNext()) {
					nb_bloc++;
					RelationshipWithSelect rs = (RelationshipWithSelect) ei.next();
				
					PLMID CompID = null;
					String userFactID=null, userFactName=null, userFactDate=null, userData=null, eventId = null;
					PLMID derivedFrom = null;
					// The target is read when it is either written or needed for filtering.
					if (doInCompID == true || plmids != null) {
						CompID = getCompIDFromRSRS (context, rs);
					}
				
					if (doUserFactID == true) {
						userFactID = getUserFactIDFromRSRS (context, rs);
					}
				
					if (doUserFactName == true) {
						userFactName = getUserFactNameFromRSRS(context, rs);
					}
					if (doUserFactDate == true) {
						userFactDate = getUserFactDateFromRSRS (context, rs);
					}
					if (doUserData == true) {
						userData = getUserDataFromRSRS (context, rs);
					}
					if (doEventID == true) {
						eventId = getEventIDFromRSRS (context, rs);
					}
					if (doDerivedFrom == true) {
						derivedFrom = getDerivedFromFromRSRS (context, rs);
					}

				// keep only the events of the requested target objects
				if (plmids != null) {
					// Linear scan with PLMID.equals: with objects {A, B}, an event targeting C
					// matches neither, and the continue skips it without opening a record.
					boolean found = false;
					for (int p_cnt = 0; p_cnt < plmids.length; p_cnt++){
						PLMID id = plmids[p_cnt];
						if (id.equals(CompID) == true) {
							found = true;
							break;
						}
					}	
					if (found == false) {
						continue;
					}
				}

				binaryBB.openRecordForWrite();
				//
				// write the infos records
				//
				binaryBB.openAttributesForWrite();
				// write the common atributes
				//
	        for (Iterator it_res = hAttributes.iterator(); it_res.hasNext();) {
					// Null entries, and entries with a null name or value, are skipped.
					HistoryAttribute histoAttribute = (HistoryAttribute) it_res.next();
					if (histoAttribute != null) {
						String histoAttrName = histoAttribute.getName();
						String histoAttrValue = histoAttribute.getValue();
						if (histoAttrName != null && histoAttrValue != null) {
							binaryBB.writeAttribute(histoAttrName, histoAttrValue);
						}
					}
				}
				
				// CompPLMID is written only when requested, even though the target may have been
				// read just for filtering.
				if (doInCompID  == true) {
					HistoryAttribute att = new HistoryAttribute (
							"CompPLMID", CompID.toPLMQLFormat());
					binaryBB.writeAttribute(att.getName(), att.getValue());
				}
				
				// User fact, event id and derived-from values are written only when they were
				// requested and are non-null.
				if(userFactID!=null)
					binaryBB.writeAttribute("UserFactID",userFactID.toString());

				if(userFactName!=null)
					binaryBB.writeAttribute("UserFactName",userFactName.toString());

				if(userFactDate!=null)
					binaryBB.writeAttribute("UserFactDate",userFactDate.toString());

				if(userData!=null)
					binaryBB.writeAttribute("UserData",userData.toString());
				
				if (eventId!=null)
					binaryBB.writeAttribute("EventID",eventId.toString());
				
				if (null != derivedFrom)
					binaryBB.writeAttribute("DerivedFrom",derivedFrom.toPLMQLFormat());
				
				// Same owner and stream handling as in writeInfosFromObjectHistoryRecord.
				if (doOperationData == true) {
					PLMID ownerID = getOwnerIDFromRSRS (context, rs);
					if (ownerID != null)
					{
						HistoryAttribute att = new HistoryAttribute (
								"CompOwner", ownerID.toPLMQLFormat());
						binaryBB.writeAttribute(att.getName(), att.getValue());
					}
					getHistoryInfosFromRS(rs, binaryBB);
				}
				
				binaryBB.closeAttributes();

				binaryBB.closeRecord();
				}
				_log.debug("HistoryQuery.getInfosFromActionID nbr bloc found={}", nb_bloc);
			} finally {
				if (ei != null) {
					ei.close();
				}
			}
		}
		
		/**
		 * Loads the given user facts with the default user fact selectables, using a fresh
		 * selectable list on each call because the private overload appends to it.
		 */
		public List<IPUserfact> getOrderedUserFacts(Context context, List<String> userfactIds) throws MatrixException {
			return getOrderedUserFacts(context, getDefaultUserFactSelectables(), userfactIds);
		}
		/**
		 * Builds one IPUserfact per returned business object, in the order
		 * getSelectBusinessObjectData returns them: id from name, status, user data, originated
		 * seconds and order. Each fact gets one IPEvent per connected ObjectHistoryRecord, with
		 * target, derived-from, owner, action and stream data. Event values arrive as
		 * index-aligned lists read through from[VPLMrel/ObjectHistoryRecord]. Action ids for all
		 * events of one fact are fetched in a single relationship call. Throws MatrixException
		 * when the derived-from lists and the event ids differ in length, or when a stream cannot
		 * be read.
		 */
		private List<IPUserfact> getOrderedUserFacts(Context ctx, StringList select, List<String> userfactIds) throws MatrixException {
			// Set lazily because this method may run without select having run on this instance.
			if (null == DEFAULT_DATE_FORMAT){
				DEFAULT_DATE_FORMAT = MatrixPLMQL.GetDefaultDateFormat(ctx);
			}

			// The ids are handed to getSelectBusinessObjectData as object ids.
			String[] ids = (String[]) userfactIds.
			toArray(new String[userfactIds.size()]);
					
			List<IPUserfact> userfacts = new ArrayList<IPUserfact>(userfactIds.size());
			// Event map physical ids
			
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID);
			// These selectables are appended to the caller's list, which is why the public
			// overload passes a new one.
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_TARGETMAJORID);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_TARGETTYPE);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_EVENTID);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_V_DataAsStream);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_OWNERLOGICALID);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_OWNERMAJORID);
			select.add(MX_TO_HISTORY_RECORD_SELECTABLE_OWNERTYPE);
			
	        // Date and Order back setOriginated and setOrder below.
	        select.add(MX_USERFACT_SELECTABLE_USERFACTDATE);
	        select.add(MX_USERFACT_SELECTABLE_USERFACTORDER);
	        
			BusinessObjectWithSelectList userfactRS = 
				BusinessObject.getSelectBusinessObjectData(ctx, ids, select);
	
			int cnt_uf = userfactRS.size();
			for (int u_cnt = 0; u_cnt < cnt_uf; u_cnt++) {
				String name=null, date=null, userData=null;
				int status = 0;
				
				BusinessObjectWithSelect boRS = (BusinessObjectWithSelect) userfactRS.get(u_cnt);
				
				// The name selectable becomes the IPUserfact id, while the UserFactName attribute
				// becomes its name.
				name = boRS.getSelectData(MX_USERFACT_SELECTABLE_USERFACTID);
				IPUserfact uf = new IPUserfact(
					boRS.getSelectData(MX_USERFACT_SELECTABLE_USERFACTNAME));
				
				uf.setId(name);
				
				// A non-numeric Status throws NumberFormatException and aborts the whole load.
				status = Integer.parseInt(
						boRS.getSelectData(MX_USERFACT_SELECTABLE_USERFACTSTATUS_));
				uf.setStatus(status);
				
				userData = boRS.getSelectData(MX_USERFACT_SELECTABLE_USERDATA_);
				uf.setUserData(userData);
				
				date = getUserFactDateFromRSBO(ctx, boRS);
				// The seconds string must parse as an int; a raw, unparsed date would throw here.
				uf.setOriginated(Integer.parseInt(date));

				uf.setOrder(getUserFactOrderFromRSBO(ctx, boRS));

			
				// Each list holds one entry per connected event, and index e_cnt in every list
				// refers to the same event.
				StringList eventids = 
						boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_EVENTID);
				
				StringList eventsTargetTypes = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_TARGETTYPE);				
				StringList eventsTargetPIDs = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID);				
				StringList eventsTargetLIDs = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID);				
				StringList eventsTargetMIDs = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_TARGETMAJORID);
				StringList eventsDerfrTypes = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE);				
				StringList eventsDerfrPIDs = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID);				
				StringList eventsDerfrLIDs = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID);				
				StringList eventsDerfrMIDs = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID);
				StringList eventsStream = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_V_DataAsStream);

				
				StringList ownerTypes = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_OWNERTYPE);				
				StringList ownerPIDs = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID);				
				StringList ownerLIDs = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_OWNERLOGICALID);				
				StringList ownerMIDs = 
					boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_OWNERMAJORID);				

				// A user fact with no events yields a null list, counted as zero.
				int cnt_e = eventids!=null?eventids.size():0;
				
				// The derived-from lists must line up with the event ids, even for events without
				// a derived-from, so the index pairing below stays correct.
				if (	cnt_e != eventsDerfrTypes.size() ||  
						cnt_e != eventsDerfrPIDs.size() || 
						cnt_e != eventsDerfrLIDs.size() || 
						cnt_e != eventsDerfrMIDs.size() ) {
					
					throw new MatrixException("Invalid Event");
				}
				
				// First load the map between events and ActionIDs
				String actPIDs[] = null;
				// Maps each event id to its action PLMID, or to null when the action physical id
				// is empty.
				Map eai = new HashMap();
				
				actPIDs = (String[]) eventids.toArray(new String[cnt_e]);		

				StringList eaiList = new StringList();
				eaiList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID);
				eaiList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID);
				eaiList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE);
				eaiList.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID);
				
				// One server call fetches the action selectables for every event of this user
				// fact.
				RelationshipWithSelectList eaiRS = 
					Relationship.getSelectRelationshipData(ctx, actPIDs, eaiList);
				
				int cnt_eai = eaiRS.size();
				for (int e_cnt = 0; e_cnt < cnt_eai; e_cnt++) {
					RelationshipWithSelect eaiRel = (RelationshipWithSelect) eaiRS.get(e_cnt);
					
					String pid = eaiRel.getSelectData(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID);
					String lid = eaiRel.getSelectData(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID);
					String typ = eaiRel.getSelectData(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE);
					String mid = eaiRel.getSelectData(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID);
					
					PLMID aid = null;
					
					
					if (pid != null && pid.length() != 0) {
						aid = new PLMID(typ, pid, lid, mid);
					}
					
					// Results are paired with event ids by position, so this relies on
					// getSelectRelationshipData returning them in request order.
					eai.put(eventids.get(e_cnt), aid);
				}
				
				// Second load the events to userfact mapping
				for (int e_cnt = 0; e_cnt < cnt_e; e_cnt++) {
					
					String evid = (String) eventids.get(e_cnt);
					
					String targettyp = (String) eventsTargetTypes.get(e_cnt);
					String targetpid = (String) eventsTargetPIDs.get(e_cnt);
					String targetlid = (String) eventsTargetLIDs.get(e_cnt);
					String targetmid = (String) eventsTargetMIDs.get(e_cnt);
					
					PLMID plm = new PLMID(targettyp, targetpid, targetlid, targetmid);
					
					
					String stream = (String) eventsStream.get(e_cnt);
					StringBufferInputStream in = new StringBufferInputStream(stream);
					
					HashMap infomap = null;
					String semantic = null;
					
					try {
						CommonHistoryDataReader posthdr =
							new CommonHistoryDataReader(in);
						infomap = posthdr.getInformations();
						// Operation is removed from the map and used as the event semantic; the
						// rest becomes the event's in-data.
						semantic = (String) infomap.remove("Operation");
					}
					catch (IOException ex) {
						// this should never happen with string data as stream
						throw new MatrixException(ex.getMessage());
					}
	
					
					
					IPEvent event = new IPEvent(evid, plm, semantic);
					
					String dft = null;
					
					dft = (String) eventsDerfrTypes.get(e_cnt);
					// A derived-from id is set only when its type is non-empty; the owner below
					// follows the same rule, reusing dft.
					if (dft != null && dft.length() > 0) {
						String dfpid = (String) eventsDerfrPIDs.get(e_cnt);
						String dflid = (String) eventsDerfrLIDs.get(e_cnt);
						String dfmid = (String) eventsDerfrMIDs.get(e_cnt);
						
						event.setDerivedFromId(new PLMID(dft, dfpid, dflid, dfmid));
					}

					dft = (String) ownerTypes.get(e_cnt);
					if (dft != null && dft.length() > 0) {
						String dfpid = (String) ownerPIDs.get(e_cnt);
						String dflid = (String) ownerLIDs.get(e_cnt);
						String dfmid = (String) ownerMIDs.get(e_cnt);
						
						event.setOwnerId(new PLMID(dft, dfpid, dflid, dfmid));
					}

					
					// Events whose action was not found keep no action id.
					PLMID actPLM = (PLMID) eai.get(evid);
					if (actPLM != null) {
						event.setActionId(actPLM);
					}
					
					event.addInDataAsStream(infomap);
					
					uf.addEvent(event);
				}
				// Each user fact is added after all its events, so the list order follows the
				// business-object results.
				userfacts.add(uf);
				
			}
			return userfacts;
		}
		

		/**
		 * Resolves user fact names to physical ids, keeping the input order; a name with no
		 * matching object gives a null entry at its position.
		 */
		private String[] getUserFactPhysicalIdsFromUserFactIds(Context context, List userfactIds) throws MatrixException {
			Map userFactIdToUserFactPhysicalId = getUserFactIdToUserFactPhysicalId(context, userfactIds);
			int size = userfactIds.size();
			String[] ufphysicakids = new String[size];
			for (int i=0; i < size;i++){
				ufphysicakids[i] = (String)userFactIdToUserFactPhysicalId.get(userfactIds.get(i));
			}
			return ufphysicakids;
		}

		/**
		 * Queries VPLMtyp/UserFact objects in vault vplm whose name equals the single id or is in
		 * the matchlist, so ids a and b give name matchlist 'a,b' ','. Returns a map from name to
		 * physicalid.
		 */
		private Map getUserFactIdToUserFactPhysicalId(Context context, List userfactIds) throws MatrixException {
			 StringList selectables = new StringList(2);
			 
			 selectables.add (MX_USERFACT_SELECTABLE_USERFACTID);
			 selectables.add ("physicalid");
			 
			 Query query=new Query();
			 
			 StringBuffer where_clause_str = new StringBuffer();
			 where_clause_str.append(MX_USERFACT_SELECTABLE_USERFACTID);
			 int l=userfactIds.size();
			 // A single id is compared with == and written unquoted; several ids go into one
			 // comma-separated matchlist.
			 if (l == 1) {
					where_clause_str.append (" == ");
					where_clause_str.append( userfactIds.get(0) );
			 }
			 else {
				 where_clause_str.append (" matchlist '");
				 for (int i=0;i<l-1;i++){
					 where_clause_str.append(userfactIds.get(i));
					 where_clause_str.append(",");
				 }
				 where_clause_str.append(userfactIds.get(l-1));
				 where_clause_str.append("' ','");
			 }
			 query.setBusinessObjectType("VPLMtyp/UserFact");
			 query.setVaultPattern("vplm");
			 query.setWhereExpression(where_clause_str.toString());
			 
			 QueryIterator qi = null;
			 Map userFactIdToPhysicalId = new HashMap (l);
			 try{
				 qi = query.getIterator(context,selectables, (short)0);
				 while (qi.hasNext()) {
					 BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect)qi.next();
					 userFactIdToPhysicalId.put(businessObjectWithSelect.getSelectData(MX_USERFACT_SELECTABLE_USERFACTID),
							 businessObjectWithSelect.getSelectData("physicalid"));
				 }
			 } finally {
				 // The query is closed first, then the iterator, which is closed even if
				 // query.close throws.
				 try {
					 query.close(context);
				 } finally {
					 if (qi != null) {
						 qi.close();
					 }
				 }
			 }
			 return userFactIdToPhysicalId;
		}


		/**
		 * Returns the physical ids of the pending user facts, ordered by date and order.
		 * @param context context to do the query against.
		 * @return physical ids of the pending user facts
		 * @throws MatrixException
		 */
		public List<String> getUnProcessedOrderedUserFactIds(final Context context) throws MatrixException {
			// A null restriction returns every pending user fact.
			return getUnProcessedOrderedUserFactIds(context, null);
		}
		
		/**
		 * Returns the physical ids of the pending user facts, ordered by date and order.
		 * @param context context to do the query against.
		 * @param userFactIdsSet user fact names to restrict the query to, or null for all
		 * @return physical ids of the pending user facts
		 * @throws MatrixException
		 */
		public List<String> getUnProcessedOrderedUserFactIds(
				final Context context, final List<String> userFactIdsSet
		) throws MatrixException {
			
			StringList selectables = new StringList(1);
			
			selectables.add (MX_USERFACT_SELECTABLE_USERFACTID);
			selectables.add ("physicalid");
			
			Query query = new Query();
			
			StringBuffer where_clause_str = new StringBuffer();
			
			// Base condition: attribute[...Status].value == the pending status, optionally
			// followed by an AND on names.
			where_clause_str.append (MX_USERFACT_SELECTABLE_USERFACTSTATUS_);
			where_clause_str.append (".value");

			where_clause_str.append (" == ");
			where_clause_str.append (IPUserfact._STATUS_PENDING_);
			
			// With names a and b the clause becomes ... AND ( name matchlist 'a,b' ','), split
			// into OR'd matchlists every 256 names as in getPlmidInPredicate; a null or empty list
			// adds nothing.
			if (null != userFactIdsSet && 0 < userFactIdsSet.size()) {
				String[] ufids = new String[userFactIdsSet.size()];
				userFactIdsSet.toArray(ufids);
				where_clause_str.append(" AND ");
		        where_clause_str.append("( ");
		        where_clause_str.append(MX_USERFACT_SELECTABLE_USERFACTID);
		        where_clause_str.append(" matchlist '");
			    for (int p_cnt = 0; p_cnt < ufids.length; p_cnt++){
			        if (p_cnt > 0) {
			            if ((p_cnt % _MAX_VALUES_IN_MATCHLIST_) == 0) {
			                where_clause_str.append("' ',' OR ");
			                where_clause_str.append(MX_USERFACT_SELECTABLE_USERFACTID);
			                where_clause_str.append(" matchlist '");
			            }
			            else {
			                where_clause_str.append(",");
			            }
			        }
			        where_clause_str.append(ufids[p_cnt]);
			    }
			    where_clause_str.append("' ',')");
			}
			
			query.setBusinessObjectType("VPLMtyp/UserFact");
			query.setVaultPattern("vplm");
			query.setWhereExpression(where_clause_str.toString());
			
			QueryIterator qi = null;
			
			List<String> unprocessedUserFactIds = new ArrayList<String>();
			
			try {
				
				// Results come back sorted by originated date, then by Order, as set by
				// getUserFactOrderBy.
				qi = query.getIterator(context, selectables, (short)0, HistoryQuery.getUserFactOrderBy());
				
				while (qi.hasNext()) {
					BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect)qi.next();
					unprocessedUserFactIds.add(businessObjectWithSelect.getSelectData("physicalid"));
				}
				
			} finally {
				
				try {
					query.close(context);
				} finally {
					
					if (qi != null) {
						qi.close();
					}
					
				}
				
			}
			
			return unprocessedUserFactIds;
			
		}

		/** Default selectables read on the user fact objects.
		 *  
		 * @return the selectables
		 */
		private static StringList getDefaultUserFactSelectables () {
			// A new list is built on each call because callers append their own selectables to it.
			StringList slName = new StringList();
			
			slName.add (MX_USERFACT_SELECTABLE_USERFACTID);
			slName.add (MX_USERFACT_SELECTABLE_USERFACTDATE);
			slName.add (MX_USERFACT_SELECTABLE_USERFACTNAME);
			slName.add (MX_USERFACT_SELECTABLE_USERFACTORDER);
			slName.add (MX_USERFACT_SELECTABLE_USERFACTSTATUS_);
			slName.add (MX_USERFACT_SELECTABLE_USERDATA_);
			
			return slName;
					
		}
		
		/**
		 * Sort keys for pending user facts: originated date first, with Order breaking ties.
		 */
		private static StringList getUserFactOrderBy () {
			StringList slName = new StringList(2);
			
			slName.add (MX_USERFACT_SELECTABLE_USERFACTDATE);
			slName.add (MX_USERFACT_SELECTABLE_USERFACTORDER);
			
			return slName;
					
		}
		
		/**
		 * Resolves user fact names to physical ids and loads each fact with its id, name, date and
		 * order. It then fetches every connected event in one relationship call and attaches each
		 * event to its fact by the fact name read from the event. Optional event values are filled
		 * only for requested attribute names. The facts are returned sorted by IPUserfact's
		 * natural ordering.
		 */
		private List<IPUserfact> getOrderedEventsFromUserFactIds (
				final Context context, final ArrayList mqlAttributes, final List userFactIds)
			throws MatrixException {
		
			StringList eventPhysicalIds = new StringList();
			int cnt_uf = userFactIds.size();
			String[] userFactPhysicalIds = getUserFactPhysicalIdsFromUserFactIds(context, userFactIds);
			
			StringList slName = getDefaultUserFactSelectables();
			slName.add (MX_TO_HISTORY_RECORD_SELECTABLE_EVENTID);
			
			List<IPUserfact> userFacts = new ArrayList<IPUserfact>(cnt_uf);
			Map userFactsMap = new HashMap(userFactIds.size());
			BusinessObjectWithSelectList userFactRSList = 
				BusinessObject.getSelectBusinessObjectData(context, userFactPhysicalIds, slName);
			
			// The count is reset to the number of objects actually returned.
			cnt_uf = userFactRSList.size();
			for (int u_cnt = 0; u_cnt < cnt_uf; u_cnt++) {
				BusinessObjectWithSelect boRS = (BusinessObjectWithSelect) userFactRSList.get(u_cnt);
				
				IPUserfact uf = null;
				
				String ufid = getUserFactIDFromRSBO(context, boRS);
				String ufname = getUserFactNameFromRSBO(context, boRS);
				
				String ufdate = getUserFactDateFromRSBO(context, boRS);
				int	ufOrder = getUserFactOrderFromRSBO(context, boRS);
				
				uf = new IPUserfact(ufname);
				uf.setId(ufid);
				uf.setOriginated(Integer.parseInt(ufdate));
				uf.setOrder(ufOrder);
				
				// Facts are keyed by name; the events below find their fact through this key.
				userFactsMap.put(ufid, uf);
				// Event ids of all facts are gathered into one list for a single fetch.
				eventPhysicalIds.addAll(boRS.getSelectDataList(MX_TO_HISTORY_RECORD_SELECTABLE_EVENTID));
			}
			
		    HashSet neededAttributes = new HashSet(mqlAttributes.size());
	    	// The user fact name is always needed to route each event back to its fact, so it is
	    	// added when not requested.
	    	StringList who = getHistoryEventSelectableFrom(mqlAttributes, neededAttributes);
	    	if (who.contains(MX_FROM_USERFACT_SELECTABLE_USERFACTID) == false) {
	    		who.add(MX_FROM_USERFACT_SELECTABLE_USERFACTID);
	    	}
		    
		    int cnt_e = eventPhysicalIds.size();
		    RelationshipWithSelectList eventList = 
		    	Relationship.getSelectRelationshipData(context, (String[])eventPhysicalIds.toArray(new String[cnt_e]), who);

			// Relies on eventList holding one entry per requested id, in request order.
			for (int i0=0; i0 < cnt_e; i0++) {
				RelationshipWithSelect rel = (RelationshipWithSelect) eventList.get(i0);
				
				// always return Target !
				PLMID targetID = getCompIDFromRSRS(context, rel);
				String eventID = getEventIDFromRSRS(context, rel);
				String semantic = getOperationFromRSRS(context, rel);
				
				IPEvent event = new IPEvent(eventID, targetID, semantic);
				
				String ufid = getUserFactIDFromRSRS(context, rel);
				// The fact is looked up by the name read at the event's from end.
				IPUserfact userFact = (IPUserfact) userFactsMap.get(ufid);
				userFact.addEvent(event);
				
				// optional attributes
				if (neededAttributes.contains("ActionID")) {
					// neededAttributes holds names exactly as written in the query, so these
					// checks are case-sensitive, unlike the equalsIgnoreCase tests that chose the
					// selectables.
					PLMID actionID = getActionIDFromRSRS(context, rel);
					event.setActionId(actionID);
				}
				// Operation data is kept as the stream's map minus Operation, plus the owner id,
				// which may be null.
				if (neededAttributes.contains("OperationData")) {
					Map inDataAsString = getOperationDataFromRSRS(context, rel);
					PLMID ownerID = getOwnerIDFromRSRS(context, rel);

					event.addInDataAsStream(inDataAsString);
					event.setOwnerId(ownerID);
				}

				if (neededAttributes.contains("CompCES")) {
					String ces = getCEStampFromRSRS(context, rel);
					event.setCompCES(new CEStamp(ces));
				}
				if (neededAttributes.contains("User")) {
					String user = getUserFromRSRS(context, rel);
					event.setUser(user);
				}
				if (neededAttributes.contains("Role")) {
					String role= getRoleFromRSRS(context, rel);
					event.setRole(role);
				}
				if (neededAttributes.contains("Project")) {
					String project = getProjectFromRSRS(context, rel);
					event.setProject(project);
				}
				if (neededAttributes.contains("HistoryComment")) {
					String historyComment = getHistoryCommentFromRSRS(context, rel);
					event.setHistoryComment(historyComment);
				}
				if (neededAttributes.contains("ModificationDate")) {
					String modifDate = getModifiedDateFromRSRS(context, rel);
					event.setModifiedDate(modifDate);
				}
				if (neededAttributes.contains("DerivedFrom")) {
					PLMID DerivedFrom = getDerivedFromFromRSRS(context, rel);
					event.setDerivedFromId(DerivedFrom);
				}
			}
			
			// HashMap values come out in no defined order; the sort then orders the facts using
			// IPUserfact's own comparison.
			userFacts.addAll(userFactsMap.values());
		    Collections.sort(userFacts);
			
		    return userFacts;
		}

		/**
		 * Adds every requested name, exactly as written, to neededAttributes and returns the
		 * relationship selectables those names need, matched case-insensitively. The event id and
		 * the four target selectables are always appended, since every IPEvent is built with an id
		 * and a target. writeInfosFromUserFacts calls it only for the filled set.
		 */
		private StringList getHistoryEventSelectableFrom (
				final List mqlAttributes, final Set neededAttributes
			) {
		    
		    StringList who = new StringList();

		    // fill needed attributes
		    //
	        for (Iterator it_res = mqlAttributes.iterator(); it_res.hasNext();) {
				QueryAttribute rr = (QueryAttribute) it_res.next();
				String rr_name = rr.getName();
	
	        	neededAttributes.add(rr_name);
	        	
				if (rr_name.equalsIgnoreCase("ActionID")) {
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONPHYSICALID);
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONLOGICALID);
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONTYPE);
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_ACTIONMAJORID);
				} else  if (rr_name.equalsIgnoreCase("OperationData")) {
					who.add(MX_HISTORY_RECORD_SELECTABLE_V_DataAsStream);
					who.add(MX_HISTORY_RECORD_SELECTABLE_OWNERLOGICALID);
					who.add(MX_HISTORY_RECORD_SELECTABLE_OWNERPHYSICALID);
					who.add(MX_HISTORY_RECORD_SELECTABLE_OWNERTYPE);
					who.add(MX_HISTORY_RECORD_SELECTABLE_OWNERMAJORID);
				} else if (rr_name.equalsIgnoreCase("CompCES")) {
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_CESTAMP);
				} else if (rr_name.equalsIgnoreCase("User")) {
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_VUSER);
				} else if (rr_name.equalsIgnoreCase("Role")) {
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_VORG);
				} else if (rr_name.equalsIgnoreCase("Project")) {
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_VPROJECT);
				} else if (rr_name.equalsIgnoreCase("HistoryComment")) {
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_COMMENT);
				} else if (rr_name.equalsIgnoreCase("ModificationDate")) {
					who.add(MX_TO_HISTORY_TRANSACTION_SELECTABLE_MODIFDATE);
				} else if (rr_name.equalsIgnoreCase("DerivedFrom")) {
					who.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMPHYSICALID);
					who.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMLOGICALID);
					who.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMTYPE);
					who.add(MX_HISTORY_RECORD_SELECTABLE_DERIVEDFROMMAJORID);
				} else if (rr_name.equalsIgnoreCase("UserFactID")) {
					who.add(MX_FROM_USERFACT_SELECTABLE_USERFACTID);
				} else if (rr_name.equalsIgnoreCase("UserFactName")) {
					who.add(MX_FROM_USERFACT_SELECTABLE_USERFACTNAME);
				} else if (rr_name.equalsIgnoreCase("UserData")) {
					who.add(MX_FROM_USERFACT_SELECTABLE_USERDATA_);
				} else if (rr_name.equalsIgnoreCase("UserFactDate")) {
					who.add(MX_FROM_USERFACT_SELECTABLE_USERFACTDATE);
				}
	        }
	        who.add(MX_HISTORY_RECORD_SELECTABLE_EVENTID);
	        who.add(MX_HISTORY_RECORD_SELECTABLE_TARGETPHYSICALID);
	        who.add(MX_HISTORY_RECORD_SELECTABLE_TARGETLOGICALID);
	        who.add(MX_HISTORY_RECORD_SELECTABLE_TARGETTYPE);
	        who.add(MX_HISTORY_RECORD_SELECTABLE_TARGETMAJORID);
	        
	        return who;
	        
		}

		/**
		 * Writes one record per event, with facts in list order and events in each fact's order.
		 * Attributes are chosen by the requested names and written in a fixed order. All values
		 * come from the IPUserfact and IPEvent objects already loaded, not from new queries.
		 */
		private void writeInfosFromUserFacts (
				final Context context,
				final ArrayList mqlAttributes,
				final List<IPUserfact> userFacts,
				final PLMDataSetQueryWriter dataSetWriter)
			throws MatrixException, IOException {
			
			final Set neededAttributes = new HashSet(mqlAttributes.size() + 10);
			
			// Called only to fill neededAttributes; the returned selectables are not needed here.
			getHistoryEventSelectableFrom(mqlAttributes, neededAttributes);
			
			for (int ui = 0, uiSize  = userFacts.size(); ui < uiSize; ui++) {
				
				IPUserfact userFact = (IPUserfact) userFacts.get(ui);
				
				List events = userFact.getEvents();
				for (int ei = 0, eiSize  = events.size(); ei < eiSize; ei++) {
			    
					IPEvent event = (IPEvent) events.get(ei);
					dataSetWriter.openRecordForWrite();
			    
					dataSetWriter.openAttributesForWrite ();

					if (neededAttributes.contains("UserFactID")) {
						dataSetWriter.writeAttribute("UserFactID", userFact.getId());
					}

					if (neededAttributes.contains("UserFactName")) {
						dataSetWriter.writeAttribute("UserFactName", userFact.getName());
					}

					if (neededAttributes.contains("UserFactDate")) {
					dataSetWriter.writeAttribute("UserFactDate", "");
					}
					if (neededAttributes.contains("UserData")) {
						dataSetWriter.writeAttribute("UserData", userFact.getUserdata());
					}
					if (neededAttributes.contains("EventID")) {
						dataSetWriter.writeAttribute("EventID", event.getEventId());
					}
					if (neededAttributes.contains("ActionID")) {
						PLMID actionID = event.getActionId();
						if (actionID != null){
							dataSetWriter.writeAttribute("ActionID", 
									actionID.toPLMQLFormat());
						}
					}
					// Every event carries the target it was built with.
					if (neededAttributes.contains("CompPLMID")) {
						dataSetWriter.writeAttribute("CompPLMID", event.
								getTargetId().toPLMQLFormat());
					}

					if (neededAttributes.contains("OperationData")) {
						
						PLMID ownerID = event.getOwnerId();
						if (ownerID != null)
						{
							dataSetWriter.writeAttribute("CompOwner", ownerID.toPLMQLFormat());
						}
						
						// The event's in-data is serialized back into a stream and parsed again,
						// so CommonHistoryDataReader writes it in the same XML form as
						// getHistoryInfosFromRS; new String uses the platform default charset.
						ByteArrayOutputStream boas = new ByteArrayOutputStream();
						event.writeDataAsStream (boas);
						String stream_data = new String(boas.toByteArray());

						StringBufferInputStream strVal = new StringBufferInputStream(stream_data);
						(new CommonHistoryDataReader(strVal)).getInformationsXML(dataSetWriter);
						
					}
					
					// The CEStamp object is turned back into text and then into its written
					// CompCES form.
					if (neededAttributes.contains("CompCES")) {
						dataSetWriter.writeAttribute("CompCES", 
								CEStampWriter.writeCEStamp(CEStampWriter.toString(event.getCompCES())));
					}
					if (neededAttributes.contains("User")) {
						dataSetWriter.writeAttribute("User", event.getUser());
					}
					if (neededAttributes.contains("Role")) {
						dataSetWriter.writeAttribute("Role", event.getRole());
					}
					if (neededAttributes.contains("Project")) {
						dataSetWriter.writeAttribute("Project", event.getProject());
					}
					if (neededAttributes.contains("ModificationDate")) {
						dataSetWriter.writeAttribute("ModificationDate", event.getModifiedDate());
					}
					if (neededAttributes.contains("HistoryComment")) {
						dataSetWriter.writeAttribute("HistoryComment", event.getHistoryComment());
					}
					// DerivedFrom is written as an empty string when the event has none.
					if (neededAttributes.contains("DerivedFrom")) {
						PLMID derivedfromID = event.getDerivedFromId();
						if (null != derivedfromID) {
							dataSetWriter.writeAttribute("DerivedFrom", derivedfromID.toPLMQLFormat());
						}
						else {
							dataSetWriter.writeAttribute("DerivedFrom", "");
						}						
					}
					
					dataSetWriter.closeAttributes();
					dataSetWriter.closeRecord();
				}
			}
		}

		
}
