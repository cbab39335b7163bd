package com.calnera.ipml;

import com.calnera.jsystem.util.Sys;
import com.calnera.search.AttributeDimension;
import com.calnera.search.AutonomySearch;
import com.calnera.search.RecordCount;
import com.calnera.search.SearchRecord;
import com.calnera.search.SearchRefinement;
import com.calnera.search.SearchResult;
import com.calnera.search.TagDimension;
import com.calnera.search.Taxonomy;
import com.calnera.search.TaxonomyDimension;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * @brief Logs requests using IPML Statements. Logging is done depending on the environment variable MX_VPMQUERYTRACE being set.
 * Debugging is done using XLogging with Slf4j.
 *
 */

public class IPMLTrace
{
	public IPMLTrace(Context context)
	{
		this.initCtxEnv(context);
	}

	private boolean _active      = false;
	private boolean _initActive  = false;
	private String  _prefix      = "";
	private final static int LINEMAXLENGTH = 512;

	private final static XLogger _log = XLoggerFactory.getXLogger(IPMLTrace.class);

	private static String StringList2String(StringList list)
	{
		if (list == null)
			return null;
		StringBuffer sb = new StringBuffer("[");
		for (Iterator<String> iter = list.iterator(); iter.hasNext();)
		{
			sb.append(iter.next());
			if (iter.hasNext())
			{
				sb.append(",");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	private static String StringArray2String(String[] list)
	{
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < list.length; ++i)
		{
			sb.append(list[i]);
			if (i < list.length - 1)
			{
				sb.append(",");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Checks the system environment once and if the variable MX_VPMQUERYTRACE is set to "on" it activates the tracing forever.
	 */
	private void initSysEnv()
	{
		String trace = Sys.getEnvEx("MX_VPMQUERYTRACE");
		if (trace == null)
			trace = "";
		if (trace.equalsIgnoreCase("on"))
		{
			_active = true;
			_initActive = true;
		}
	}

	/**
	 * Checks the system environment and the context environment once and if at least one reports MX_VPMQUERYTRACE set to "on" it activates the tracing forever.
	 */
	private void initCtxEnv(Context context)
	{
		_initActive = true;
		this.initSysEnv();
		if (!_active)
		{
			String trace = "";
			try
			{
				trace = Environment.getValue(context, "MX_VPMQUERYTRACE");
			}
			catch (MatrixException e)
			{
				_log.catching(e);
				_log.error("Cannot get context value of MX_VPMQUERYTRACE: {}", e.getMessage());
			}
			if (trace == null)
				trace = "";
			if (trace.equalsIgnoreCase("on"))
				_active = true;
		}
	}

	/**
	 * Checks whether the tracing is currently active/on or not.
	 */
	private boolean isActive(Context context)
	{
		if (!_initActive) // only do it for the first time
		{
			this.initCtxEnv(context);
		}
		return _active;
	}

	/**
	 * Updates member _prefix building the Prefix for the trace lines.
	 * @param fields additional fields appended to the prefix
	 */
	private void updatePrefix(Context context, String... fields)
	{
		// Get the exact time
		Date now = new Date();
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.SSS");

		final Thread thread = Thread.currentThread();

		_prefix = sdf.format(now)
				+ "\tIPMLQUERY\t"
				+ "t@" + thread.getId()
				+ "\t" + "context@" + this.objectId(context)
				+ "\t";
		for (String field : fields) {
			_prefix += field + "\t";
		}
	}
	
	/**
	 * Prints the arguments to the trace-Log
	 * @param lines
	 */
	private void print(String... lines)
	{
		for (String line : lines) {
			for (String tmpStr: line.split("\n")) {
				if (tmpStr.length() >= LINEMAXLENGTH) {
					_log.info(_prefix + tmpStr.substring(0, LINEMAXLENGTH));
					String str = tmpStr.substring(LINEMAXLENGTH);
				    while (str.length() >= LINEMAXLENGTH) {
				        _log.info("{}  {}", _prefix, str.substring(0, LINEMAXLENGTH));
				        str = str.substring(LINEMAXLENGTH);
				    }
				    _log.info("{}  {}", _prefix, str);
				} else {
					_log.info(_prefix + tmpStr);
				}
			}
		}
	}

	private String getContextString(Context context)
	{
		if (context == null) {
			return "NULL";
		} else {
			StringBuffer ret = new StringBuffer("context@" + this.objectId(context) + "=>");
			try {
				ret.append("application:" + context.getApplication());
			} catch (MatrixException e) {
				ret.append("application:EXCEPTION " + e.getMessage());
			}
			ret.append(",locale:"      + context.getLocale());
			ret.append(",vault:"       + context.getVault());
			ret.append(",user:"        + context.getUser());
			ret.append(",role:"        + context.getRole());
			ret.append(",tenant:"      + context.getTenant());
			return ret.toString();
		}
	}

	private void _printObjectWithSelect(BusinessObjectWithSelect data)
	{
		if (data == null) {
			this.print("NULL");
		} else {
			Vector<String> keys = data.getSelectKeys();
			Vector<String> vals = data.getSelectValues();
			short[] types = data.getSelectTypes();
			this.print("{");
			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				String val = vals.get(i).replace("\u0007", ";");
				this.print("key:" + key + ", value:[" + val + "], type:" + types[i]);
			}
			this.print("}");
		}
	}

	private void _printObjectWithSelect(RelationshipWithSelect data)
	{
		if (data == null) {
			this.print("NULL");
		} else {
			Vector<String> keys = data.getSelectKeys();
			Vector<String> vals = data.getSelectValues();
			short[] types = data.getSelectTypes();
			this.print("{");
			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				String val = vals.get(i).replace("\u0007", ";");
				this.print("key:" + key + ", value:[" + val + "], type:" + types[i]);
			}
			this.print("}");
		}
	}

	private String objectId(Object o)
	{
		if (o == null) {
			return "NULL";
		}
		return Integer.toHexString(System.identityHashCode(o)).toString();
	}

	/**
	 * Prints the select keys and values of a BusinessObjectWithSelect
	 * @param origin caller tag for the prefix
	 * @param context Context of the object
	 * @param iter the QueryIterator the object comes from
	 * @param data BusinessObjectWithSelect object to print
	 */
	public void printObjectWithSelect(String origin, Context context, QueryIterator iter, BusinessObjectWithSelect data)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, origin, "QueryIterator@" + this.objectId(iter));
				this._printObjectWithSelect(data);
			}
		}
	}

	/**
	 * Prints the select keys and values of a BusinessObjectWithSelect
	 * @param origin caller tag for the prefix
	 * @param context Context of the object
	 * @param iter the BusinessObjectWithSelectItr the object comes from
	 * @param data BusinessObjectWithSelect object to print
	 */
	public void printObjectWithSelect(String origin, Context context, BusinessObjectWithSelectItr iter, BusinessObjectWithSelect data)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, origin, "BusinessObjectWithSelectItr@" + this.objectId(iter));
				this._printObjectWithSelect(data);
			}
		}
	}

	/**
	 * Prints the select keys and values of a RelationshipWithSelect
	 * @param origin caller tag for the prefix
	 * @param context Context of the object
	 * @param iter the RelationshipQueryIterator the object comes from
	 * @param data RelationshipWithSelect object to print
	 */
	public void printObjectWithSelect(String origin, Context context, RelationshipQueryIterator iter, RelationshipWithSelect data)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, origin, "RelationshipQueryIterator@" + this.objectId(iter));
				this._printObjectWithSelect(data);
			}
		}
	}

	/**
	 * Prints the select keys and values of a RelationshipWithSelect
	 * @param origin caller tag for the prefix
	 * @param context Context of the object
	 * @param iter the RelationshipWithSelectItr the object comes from
	 * @param data RelationshipWithSelect object to print
	 */
	public void printObjectWithSelect(String origin, Context context, RelationshipWithSelectItr iter, RelationshipWithSelect data)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, origin, "RelationshipWithSelectItr@" + this.objectId(iter));
				this._printObjectWithSelect(data);
			}
		}
	}

	/**
	 * Prints log if iterator has next
	 */
	public void printQueryIteratorHasNext(Context context, QueryIterator queryIterator, boolean res)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "HasNext");
				this.print("queryIterator@" + this.objectId(queryIterator) + "\t" + res);
			}
		}
	}

	/**
	 * Prints log if iterator has next
	 */
	public void printQueryIteratorHasNext(Context context, RelationshipQueryIterator queryIterator, boolean res)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "HasNext");
				this.print("relationshipQueryIterator@" + this.objectId(queryIterator) + "\t" + res);
			}
		}
	}

	/**
	 * Prints log if iterator has next
	 */
	public void printObjectWithSelectItrHasNext(Context context, BusinessObjectWithSelectItr selectItr, boolean res)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "HasNext");
				this.print("BusinessObjectWithSelectItr@" + this.objectId(selectItr) + "\t" + res);
			}
		}
	}

	/**
	 * Prints log if iterator has next
	 */
	public void printObjectWithSelectItrHasNext(Context context, RelationshipWithSelectItr selectItr, boolean res)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "HasNext");
				this.print("RelationshipWithSelectItr@" + this.objectId(selectItr) + "\t" + res);
			}
		}
	}

	/**
	 * Prints the Refinements of an UQuery.
	 * @param refs the refinements to print
	 */
	private void printRefinements(SearchRefinement[] refs)
	{
		if (refs == null) {
			this.print("SearchRefinement[]: NULL");
		} else {
			for (int i = 0; i < refs.length; i++) {
				this.print("SearchRefinement[" + i + "]:" + refs[i].toString());
			}
		}
	}

	/**
	 * Prints the values and counts of a facet or a tag.
	 */
	private static String RecordCounts2String(RecordCount[] counts)
	{
		if (counts == null)
			return null;
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < counts.length; ++i)
		{
			sb.append(counts[i].getValue()).append("=").append(counts[i].getCount());
			if (i < counts.length - 1)
			{
				sb.append(",");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Prints the Refinements sent to the full-text search
	 * @param origin caller tag for the prefix
	 * @param context Context of the search
	 * @param search the full-text search the refinements are sent to
	 * @param refs the refinements to print
	 */
	public void printFTSRefinements(String origin, Context context, AutonomySearch search, SearchRefinement[] refs)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, origin, "AutonomySearch@" + this.objectId(search));
				this.print(this.getContextString(context));
				this.printRefinements(refs);
			}
		}
	}

	/**
	 * Prints a page of results of the full-text search
	 * @param origin caller tag for the prefix
	 * @param context Context of the search
	 * @param search the full-text search that returned the page
	 * @param beginIndex FTS index the page starts at
	 * @param result the page to print
	 */
	public void printFTSResults(String origin, Context context, AutonomySearch search, int beginIndex, SearchResult result)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, origin, "AutonomySearch@" + this.objectId(search));
				if (result == null) {
					this.print("SearchResult: NULL");
				} else {
					this.print("beginIndex:" + beginIndex,
							   "totalCount:" + result.getTotalCount(),
							   "ftsIndex:" + result.getFTSIndex());
					SearchRecord[] records = result.getRecords();
					for (int i = 0; records != null && i < records.length; i++) {
						this.print("SearchRecord[" + i + "]:" + records[i].getMXId());
					}
				}
			}
		}
	}

	/**
	 * Prints the taxonomies returned by the full-text search, each with its first level and counts
	 */
	public void printFTSResults(String origin, Context context, AutonomySearch search, Taxonomy[] taxonomies)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, origin, "AutonomySearch@" + this.objectId(search));
				for (int i = 0; taxonomies != null && i < taxonomies.length; i++) {
					StringBuffer sb = new StringBuffer("Taxonomy[" + i + "]:" + taxonomies[i].getName() + " [");
					TaxonomyDimension[] dims = taxonomies[i].getDimensions();
					for (int j = 0; dims != null && j < dims.length; j++) {
						if (dims[j].getTaxonomy() != null)
							sb.append(dims[j].getTaxonomy().getName()).append("=").append(dims[j].getCount()).append(j < dims.length - 1 ? "," : "");
					}
					this.print(sb.append("]").toString());
				}
			}
		}
	}

	/**
	 * Prints the facets returned by the full-text search
	 */
	public void printFTSResults(String origin, Context context, AutonomySearch search, AttributeDimension[] facets)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, origin, "AutonomySearch@" + this.objectId(search));
				for (int i = 0; facets != null && i < facets.length; i++) {
					this.print("AttributeDimension[" + i + "]:" + facets[i].getSelectable() + " " + RecordCounts2String(facets[i].getRecordCount()));
				}
			}
		}
	}

	/**
	 * Prints the tags returned by the full-text search
	 */
	public void printFTSResults(String origin, Context context, AutonomySearch search, TagDimension[] tags)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, origin, "AutonomySearch@" + this.objectId(search));
				for (int i = 0; tags != null && i < tags.length; i++) {
					this.print("TagDimension[" + i + "]:" + tags[i].get_sixw() + " " + tags[i].getName() + " " + RecordCounts2String(tags[i].getRecordCount()));
				}
			}
		}
	}

	/**
	 * Prints the Close of a QueryIterator
	 * @param queryIterator the QueryIterator being closed
	 * @param context Context of the query
	 */
	public void printUQueryIteratorClose(QueryIterator queryIterator, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "Close");
				this.print("QueryIterator@" + this.objectId(queryIterator));
			}
		}
	}

	/**
	 * Prints the Close of a RelationshipQueryIterator
	 * @param queryIterator the RelationshipQueryIterator being closed
	 * @param context Context of the query
	 */
	public void printUQueryIteratorClose(RelationshipQueryIterator queryIterator, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "Close");
				this.print("RelationshipQueryIterator@" + this.objectId(queryIterator));
			}
		}
	}

	/**
	 * Prints the Query and the Parameters which are used to call UQuery against the DB
	 * @param query the Query object
	 * @param page_size the size of the page to fetch
	 */
	public void printUQuery(Query query, Context context, StringList selects, short page_size, StringList orders, boolean raw)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "Query@" + this.objectId(query));
				this.print(this.getContextString(context),
						   "vault:" + query.getVaultPattern(),
						   "type:" + query.getBusinessObjectType(),
						   "whereExpression:" + query.getWhereExpression(),
						   "selectList:" + this.StringList2String(selects),
						   "pageSize:" + page_size,
						   "orderBy:" + this.StringList2String(orders),
						   "substitute:" + raw);

			}
		}
	}

	/**
	 * Prints the RelationshipQuery and the Parameters which are used to call UQuery against the DB
	 * @param query the RelationshipQuery object
	 * @param page_size the size of the page to fetch
	 */
	public void printUQuery(RelationshipQuery query, Context context, StringList selects, short page_size, StringList orders, boolean raw)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "RelationshipQuery@" + this.objectId(query));
				this.print(this.getContextString(context),
						   "vault:" + query.getVaultPattern(),
						   "type:" + query.getRelationshipType(),
						   "whereExpression:" + query.getWhereExpression(),
						   "selectList:" + this.StringList2String(selects),
						   "pageSize:" + page_size,
						   "orderBy:" + this.StringList2String(orders),
						   "substitute:" + raw);
			}
		}
	}

	/**
	 * Prints the QueryIterator which is being fetched from
	 * @param query the Query object
	 */
	public void printUQueryIterator(Query query, QueryIterator queryIterator, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "Query@" + this.objectId(query));
				this.print("QueryIterator@" + this.objectId(queryIterator));
			}
		}
	}

	/**
	 * Prints the RelationshipQueryIterator which is being fetched from
	 * @param query the RelationshipQuery object
	 */
	public void printUQueryIterator(RelationshipQuery query, RelationshipQueryIterator relationshipQueryIterator, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "RelationshipQuery@" + this.objectId(query));
				this.print("RelationshipQueryIterator@" + this.objectId(relationshipQueryIterator));
			}
		}
	}

	/**
	 * Prints the BusinessObjectWithSelectItr and the list it iterates
	 * @param selList the BusinessObjectWithSelectList
	 * @param selItr the iterator over the list
	 */
	public void printObjectWithSelectIterator(BusinessObjectWithSelectList selList, BusinessObjectWithSelectItr selItr, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "BusinessObjectWithSelectItr@" + this.objectId(selItr));
				this.print("BusinessObjectWithSelectList@" + this.objectId(selList));
			}
		}
	}

	/**
	 * Prints the RelationshipWithSelectItr and the list it iterates
	 * @param selList the RelationshipWithSelectList
	 * @param selItr the iterator over the list
	 */
	public void printObjectWithSelectIterator(RelationshipWithSelectList selList, RelationshipWithSelectItr selItr, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "RelationshipWithSelectItr@" + this.objectId(selItr));
				this.print("RelationshipWithSelectList@" + this.objectId(selList));
			}
		}
	}

	/**
	 * Prints the BusinessObjectWithSelectList returned by GetSelectBusinessObjectData
	 * @param parent the caller object
	 */
	public void printBusinessObjectWithSelectList(Object parent, BusinessObjectWithSelectList selList, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "GetSelectBusinessObjectData@" + this.objectId(parent));
				this.print("BusinessObjectWithSelectList@" + this.objectId(selList));
			}
		}
	}

	/**
	 * Prints the RelationshipWithSelectList returned by GetSelectRelationshipData
	 * @param parent the caller object
	 */
	public void printRelationshipWithSelectList(Object parent, RelationshipWithSelectList selList, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "GetSelectRelationshipData@" + this.objectId(parent));
				this.print("RelationshipWithSelectList@" + this.objectId(selList));
			}
		}
	}

	/**
	 * Prints the context and the MQL command to be executed
	 */
	public void printMQLCommand(MQLCommand command, String cmd, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "MQLCommand@" + this.objectId(command));
				this.print(this.getContextString(context),
						   "mqlCmd:" + cmd);
			}
		}
	}

	/**
	 * Prints the error or the result of an executed MQL command
	 */
	public void printMQLCommandResult(MQLCommand command, Context context)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "MQLCommand@" + this.objectId(command));
				if (command.getError().length() != 0) {
					this.print("error:" + command.getError());
				} else {
					this.print("result:" + command.getResult().trim());
				}
			}
		}
	}

	/**
	 * Prints the parameters past to the GetSelect[Business|Relationship]ObjectData method
	 * @param type 0 if this is call of GetSelectBusinessObjectData, 1 otherwise
	 * @param context Context Object of the connection against which the Query is being send
	 * @param ids array of the IDs of the Objects to retrieve information
	 * @param selectList values to fetch
	 */
	public void printGetSelectUObjectData(Object parent, int type, Context context, String[] ids, StringList selectList, boolean raw)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, (type == 0 ? "GetSelectBusinessObjectData@" : "GetSelectRelationshipData@") + this.objectId(parent));
				this.print(this.getContextString(context),
						   "ids:" + this.StringArray2String(ids),
						   "selectList:" + this.StringList2String(selectList),
						   "substitute:" + raw);
			}
		}
	}

	/**
	 * Prints a marker into the log
	 * @param text marker prefix
	 * @param context Context of the object
	 * @param marked object to get the marker hash from
	 */
	public void printMarker(String text, Context context, Object marked)
	{
		if (this.isActive(context))
		{
			synchronized(IPMLTrace.class)
			{
				this.updatePrefix(context, "Marker@" + this.objectId(marked));
				this.print(text);
			}
		}
	}
}
