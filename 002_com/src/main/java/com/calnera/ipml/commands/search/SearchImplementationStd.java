/*
 * Runs a standard search for one statement in three calls: prepareBefore adds a PageBoundaries
 * output and a default sort when a page size is requested, prepareAfter merges the page-id window
 * into the where clause, and execute writes the object records and then the global record. Records
 * come from a fixed id list, from one full query, or, with a page size, from a cursor that reads
 * only the first page's ids and is then kept open in bndMgr. Count and PageBoundaries outputs,
 * written through SearchRecordWriterStd, later drain that same cursor via computeCount and
 * computeNextPageBoundary, and execute closes it at the end.
 */
package com.calnera.ipml.commands.search;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLCurrentPageFunction;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLEventselectablesFunction;
import com.calnera.ipml.commands.common.IPMLInterface;
import com.calnera.ipml.commands.common.IPMLLiteral;
import com.calnera.ipml.commands.common.IPMLObject;
import com.calnera.ipml.commands.common.IPMLObjectVisitor;
import com.calnera.ipml.commands.common.IPMLRelationClass;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.RecordWriter;
import com.calnera.ipml.commands.common.WComplexExp;
import com.calnera.ipml.commands.common.WExp;
import com.calnera.ipml.commands.common.WSimpleExp;
import com.calnera.ipml.util.ParserUtils;
import com.calnera.ipml.util.UMQLCommand;
import com.calnera.ipml.util.UObject;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.ipml.util.UObjectWithSelectItr;
import com.calnera.ipml.util.UQuery;
import com.calnera.ipml.util.UQueryIterator;
import com.calnera.ipml.util.chooser.ChooserServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.Mime64;
import matrix.util.StringList;

/*
 * Class Search implementation 
 */
class SearchImplementationStd  extends SearchImplementation { 

	/**
	 * Receives every record; it is built over this object so its count, page-boundary and
	 * interface-attribute outputs call back into the methods below.
	 */
	private final RecordWriter recordWriter;
	/**
	 * Cursor over the page-boundary query; set only by the paged branch of executeStd, read again
	 * by computeNextPageBoundary and computeCount, and closed in execute.
	 */
	private BoundaryMgr bndMgr;
	/**
	 * User where clause joined with the page-id window; set by prepareAfter, so it stays null and
	 * the searches use an empty where clause if prepareAfter was not called.
	 */
	private WExp completedWhereExpression;

	// upper limit for the query page size
	private static final short HEURISTIC_PAGE_SIZE = 2500;


	public SearchImplementationStd(SearchStatement stmt) {
		super(stmt);
		this.recordWriter = new SearchRecordWriterStd(this);
		this.bndMgr = null;
		this.completedWhereExpression = null;
	}

	    
	/**
	 * True exactly when a page size is set; prepareBefore nulls the size when a page id is also
	 * given, so after it a statement does not both enumerate and apply page boundaries.
	 */
	private boolean computePageBoundaries() {
		return (stmt.pageSize != null);
	}
 
	public void prepareBefore() throws MatrixException, IPMLException, IOException {

		if ( stmt.pageSize != null && stmt.pageId != null){
			 // ignore pageSize when pageId is specified
			 stmt.pageSize = null;
		}

		// The page size becomes the sole argument of a PageBoundaries output; boundaries are
		// order-by values, so a sort is needed and physicalid of the searched kind is used when
		// none was given.
		if (computePageBoundaries()) {
			List args = new ArrayList();
			args.add(stmt.newLiteral(stmt.pageSize.toString(), null, 2));
			stmt.selectList.add(stmt.newFunction("PageBoundaries", null, args));

			if (stmt.orderbyList.size() == 0 ) {// Add default order by
				IPMLAttribute a;
				if (stmt.anyClass) {
					a = stmt.newAttribute("physicalid", null, 0);
				}
				else if (stmt.anyRelationClass){
					a = stmt.newAttribute("physicalid", null, 1);
				}
				else {
					// A specific type uses the first search entity; executeStd rejects more than
					// one entity later.
					a = stmt.newAttribute("physicalid", null, stmt.searchEntities.get(0));
				}
				stmt.orderbyList.add(a);
			}
		}
	}

	/**
	 * Joins the user where expression with the page-id window using code 1, the code the nested
	 * window uses for its AND terms; buildPageIdWExp returns null when no page id is set.
	 */
	public void prepareAfter() throws MatrixException, IPMLException, IOException {
		WExp pageIdWExp = buildPageIdWExp();
		completedWhereExpression = WComplexExp.build(stmt, stmt.whereExpression, 1, pageIdWExp);
	}

	/**
	 * The global record is written before the finally block closes bndMgr because the count and
	 * page-boundary outputs it may contain read that cursor; the cursor is closed even if writing
	 * fails.
	 */
	public void execute() throws MatrixException, IPMLException, IOException {
		try
		{
			executeStd();
			executeGlobalRecord();
		}
		finally {
			if (bndMgr != null) {
				bndMgr.close();
			}
		}
	}


	/**
	 * Writes one record per found object; nothing is written when there are no local outputs.
	 * Exactly one search entity is required unless any class or any relation class is searched.
	 */
	private void executeStd() throws MatrixException, IPMLException, IOException {

		if (stmt.localSelectList.size() > 0) {

			if (stmt.searchEntities.size() > 1) {
				throw new MatrixException("Multi-type not supported (" + stmt.searchEntities.size() + ")");
			}
			else if ((stmt.searchEntities.size() < 1) && !(stmt.anyClass || stmt.anyRelationClass)) {
				throw new MatrixException("Invalid input types (" + stmt.searchEntities.size() + ")");
			}

			IPMLEntity claif = null;
			// 0 = business object, 1 = relationship
			int iApiKind = 0;
			String type = null;

			if (!stmt.anyClass && !stmt.anyRelationClass) {
				claif = stmt.searchEntities.get(0);
				iApiKind = ( claif instanceof IPMLRelationClass) ? 1 : 0;
				type = claif.getM1Name();
			}
			else if ( stmt.anyClass) {
				iApiKind = 0;
			}
			else if (  stmt.anyRelationClass) {
				iApiKind = 1;
			}

			// The linked set keeps first-insertion order and drops duplicate selectables, so two
			// outputs on the same attribute fetch it once.
			java.util.Set<String> allSelects  = new LinkedHashSet<String>();
	
			// The interface-attribute output needs these four selects; the interface list is what
			// getInterfaceAttributes reads per object.
			if ( stmt._hasIPMLInterfaceAttributeFunction ) {
				allSelects.add("attribute.generic");
				allSelects.add("attribute.type.name");
				allSelects.add("attribute.size");
				allSelects.add("interface");
			}

			for (IPMLSelectable output : stmt.localSelectList ) {
				String s0 = output.getM1Selectable(0);
				// With that output present, attribute outputs are not selected by name; every
				// other output with a non-null selectable is.
				if (s0 != null && (! stmt._hasIPMLInterfaceAttributeFunction || !output.isM1Attribute())) {
					allSelects.add(s0);
				}
			}

			// Id-list mode: records follow the order of foreachList, and each id yields either a
			// record or a PLM_NotRetrievedComponent error record.
			if (stmt.foreachList != null) {
			
				String[] oids = stmt.foreachList.toArray(new String[stmt.foreachList.size()]);	
				String kindofSelect = null;

				if (! stmt.anyClass && ! stmt.anyRelationClass) {
					// Added only for a specific type; the test below compares its value with
					// "true" ignoring case.
					kindofSelect = "type.kindof[" + type + "]";
					allSelects.add(kindofSelect);
				}

				Map<String, UObjectWithSelect> map = UObject.getSelectUObjectDataInMap(stmt.getIPMLSession(), iApiKind, oids, toStringList(allSelects));

				for (int i = 0; i < oids.length; i++) {
					
					UObjectWithSelect uObject = map.get(oids[i]);

					if ( uObject == null) {
						IPMLException iex = new IPMLException(1, 3, "PLM_NotRetrievedComponent", "PLMServerActionErrors");
						recordWriter.write(iApiKind, oids[i], iex);
						continue;
					}

					// kindofSelect is null for any class or relation class, so the short-circuit
					// must come first to avoid looking up a null select.
					if (stmt.anyClass || stmt.anyRelationClass ||
						uObject.getSelectData(kindofSelect).equalsIgnoreCase("true")) {
						recordWriter.write(uObject, stmt.localSelectList);
					}
					else {
						IPMLException iex = new IPMLException(1, 3, "PLM_NotRetrievedComponent", "PLMServerActionErrors");  
						recordWriter.write(iApiKind, oids[i], iex);
					}
				}
			}
			else { // Standard Search

				
				// Standard search: one query over the type, or over every type and vault with "*"
				// when any class or relation class is searched.
				String whereRel = (completedWhereExpression != null) ? completedWhereExpression.toMQLWhereClause() : "";


				StringList tmpSelOrder      = null;  
				StringList tmpSelPgBoundary = null; 
 
				if (stmt.orderbyList.size() > 0) {
					tmpSelOrder      = new StringList(stmt.orderbyList.size());
					tmpSelPgBoundary = new StringList(stmt.orderbyList.size());
					for (IPMLAttribute attr : stmt.orderbyList) {
						String path = attr.getM1Selectable(0);
						// Sort keys carry a sign: order 2 gets "-", any other value "+"; the
						// boundary select list gets the same paths unsigned.
						tmpSelOrder.add( (( attr.getOrder() == 2) ? "-" : "+" ) + path);
						tmpSelPgBoundary.add(path);
					}
				}


				UQuery query = new UQuery(stmt.getIPMLSession(), iApiKind);
				query.setExpandTypes(true);
				query.setCaseSensitiveOverride(true);
				query.setWhereExpression(whereRel);

				if (!stmt.anyClass && !stmt.anyRelationClass) {
					query.setType(type);
					String vaults = ChooserServices.getQueryVaults(stmt.ctx(), type);
					query.setVaultPattern(vaults); 
				}
				else {
					query.setType("*");
					query.setVaultPattern("*"); 
				}	

				// Stays null when there is no order by.
				query.setOrderBy(tmpSelOrder);

				// Unpaged: every match is read with all selects, using query page size
				// HEURISTIC_PAGE_SIZE, and written; the iterator is closed even when writing
				// fails.
				if (!computePageBoundaries()) {
					query.setSelectList(toStringList(allSelects));
					query.setPageSize(HEURISTIC_PAGE_SIZE);  
					UQueryIterator it = null;
					try {
						it = query.getIterator();
						while (it.hasNext()) {
							UObjectWithSelect uObject = it.next();
							recordWriter.write(uObject, stmt.localSelectList);
						}
					}
					finally {
						if (it != null) {
							it.close();
						}
					}
				}
				else { // Page boundaries 
					// Paged: the query selects only the order-by paths, enough to build boundaries
					// later and, with the default sort, to get physicalid.
					query.setSelectList(tmpSelPgBoundary);
					// Twenty pages' worth capped at the limit: pageSize 50 gives 1000, pageSize
					// 200 gives min(2500, 4000) = 2500.
					short heuristicPageSize = (short) Math.min(HEURISTIC_PAGE_SIZE, (20 * stmt.pageSize.intValue()));
					query.setPageSize((short) heuristicPageSize);
					StringList requestedOids = new StringList() ;
					bndMgr = new BoundaryMgr(stmt.ctx(), query);
					// Reads the first page of ids, fewer if fewer match; the cursor is left open
					// just past them, so computeNextPageBoundary continues from object pageSize +
					// 1.
					while (bndMgr.hasNext() && bndMgr.nbObjs() < stmt.pageSize) {
						UObjectWithSelect uObject = bndMgr.next();
						requestedOids.add(uObject.getSelectData("physicalid")); 
					}

					String[] oids = (String[]) requestedOids.toArray(new String[requestedOids.size()]);	
					// The first page's ids are then fetched with the full select list in one call
					// and written.
					UObjectWithSelectItr it = UObject.getSelectUObjectData(stmt.getIPMLSession(), iApiKind, oids, toStringList(allSelects)).iterator();
					while(it.hasNext()) {
						UObjectWithSelect uObject = it.next();
						recordWriter.write(uObject, stmt.localSelectList);
					}
				}	
			}
		}
	}

	private void executeGlobalRecord() throws MatrixException, IPMLException, IOException {
		recordWriter.write(stmt.globalSelectList);
	}

	/**
	 * Total of matches: the id-list size in id-list mode; nbObjs once the paged cursor is
	 * exhausted, which holds after PageBoundaries has been written or when the first page already
	 * reached the end; otherwise a fresh count with the same type, vault and where clause.
	 */
	int computeCount() throws MatrixException, IPMLException, IOException{
		int result = 0;
		if (stmt.foreachList != null) {
			result = stmt.foreachList.size();
		}
		else if (bndMgr != null && !bndMgr.hasNext()) {
			result = bndMgr.nbObjs();
		} 
		else {
			if (stmt.searchEntities.size() > 1) {
				throw new MatrixException("Multi-type not supported (" + stmt.searchEntities.size() + ")");
			}
			else if (stmt.searchEntities.size() < 1 && !(stmt.anyClass ||  stmt.anyRelationClass)) {
				throw new MatrixException("Invalid input types (" + stmt.searchEntities.size() + ")");
			}

			String type = null;
			IPMLEntity claif = null;
			int iApiKind;

			if (!stmt.anyClass && !stmt.anyRelationClass) {
				claif = stmt.searchEntities.get(0);
				iApiKind = ( claif instanceof IPMLRelationClass ) ? 1 : 0;
				type = claif.getM1Name();
			}
			else if( stmt.anyClass) { 
				iApiKind = 0;
			}
			else if( stmt.anyRelationClass) { 
				iApiKind = 1;
			}
			else { 
				iApiKind = 0;
			}
						
			String wExpr = (completedWhereExpression != null) ? completedWhereExpression.toMQLWhereClause() : "";

			// business objects are counted with an MQL evaluate expression instead of iterating a query
			if (iApiKind == 0) { // Specific to BO 
				boolean useEscape = false;
				
				// Double quotes in the where clause or type would end the quoted MQL arguments, so
				// they are escaped and the command is prefixed with "escape".
				if (wExpr.indexOf("\"") >= 0) {
					wExpr = ParserUtils.escape(wExpr,'\"', false);
					useEscape = true;
				}
				if (type != null && type.indexOf("\"") >= 0) {
					type = ParserUtils.escape(type,'\"', false);
					useEscape = true;
				}

				StringBuffer sb = new StringBuffer();
				if (useEscape) {
					sb.append("escape "); 
				}

				// Example for type T, vaults V and where clause W: evaluate expression 'count
				// TRUE' on temp query businessobject "T" * * vault "V" casesensitive where "W".
				sb.append("evaluate expression 'count TRUE' on temp query businessobject ");

				if ( stmt.anyClass) {
					sb.append("* * * ");
					sb.append("vault * ");
				} 
				else {
					sb.append('\"').append(type).append('\"').append(" * * ");
					String vaults = ChooserServices.getQueryVaults(stmt.ctx(), type);
					sb.append("vault " ).append('\"').append(vaults).append('\"').append( " ");	
				}
			
				sb.append("casesensitive ");

				if (wExpr.length() > 0 ) {
					sb.append("where ").append('\"').append(wExpr).append('\"');
				}

				UMQLCommand command = new UMQLCommand(stmt.getIPMLSession());
				String res = command.executeCommand(sb.toString());

				// Only the first line holds the number: "42\n..." parses as 42; a result without a
				// newline is parsed whole.
				int index = res.indexOf('\n');
				if (index > 0) {
					result = Integer.parseInt( res.substring(0,index));
				}
				else {
					result = Integer.parseInt(res);
				}
			}
			else {

				// Relationships are counted by iterating a query that selects nothing, one
				// increment per object.
				UQuery query = new UQuery(stmt.getIPMLSession(), iApiKind);
				query.setExpandTypes(true);
				query.setCaseSensitiveOverride(true);
				query.setWhereExpression(wExpr);

				if (stmt.anyRelationClass) {
					query.setType("*");
					query.setVaultPattern("*"); 
				}
				else {
					query.setType(type);
					String vaults = ChooserServices.getQueryVaults(stmt.ctx(), type);
					query.setVaultPattern(vaults); 
				}
	
				query.setSelectList(new StringList());
				query.setPageSize((short) HEURISTIC_PAGE_SIZE);

				UQueryIterator it = null;
				try {
					it = query.getIterator();
					while (it.hasNext()) {
						UObjectWithSelect uObject = it.next();
						result++;
					}
				}
				finally {
					if (it != null) {
						it.close();
					}
				}
			}
		}

		return result;
	}
 

	/**
	 * Returns the next page's boundary, or null once the cursor is exhausted, closing it then.
	 * Before each read, nbObjs divisible by pageSize marks the object about to be read as the
	 * first of a new page: with pageSize 50, executeStd leaves nbObjs at 50, so object 51 gives a
	 * boundary, objects 52 to 100 are skipped and object 101 gives the next.
	 */
	String computeNextPageBoundary() throws MatrixException, IPMLException, IOException {

		String result = null;

		if (bndMgr != null) {
			while (bndMgr.hasNext()) {
				boolean pageLimitReached =  (bndMgr.nbObjs() % stmt.pageSize.intValue() == 0);
				UObjectWithSelect uObject = bndMgr.next();
				if (pageLimitReached) {
					result = buildBoundary(uObject);
					return result;
				}
			}
			bndMgr.close();
		}

		return result;
	}

	/**
	 * Encodes one object's order-by values as IPML text, each the base64 of its UTF-8 bytes,
	 * joined by "#": values a and b give "YQ==#Yg==". Base64 output uses neither "#" nor ",", so
	 * decodePageBoundaries can split on them.
	 */
	private String buildBoundary(UObjectWithSelect uObject) throws MatrixException, IOException {
		StringBuffer sb = new StringBuffer();
		for (IPMLAttribute attr : stmt.orderbyList) {
			String path = attr.getM1Selectable(0);  
			String attrVal = uObject.getSelectData(path);
			String convertedVal =  stmt.converter().mxToIPML(attrVal, attr.getType()); 
			sb.append(marshall64(convertedVal)).append("#");
		}
		
		// Drops the trailing "#"; with no order-by attributes the result is empty.
		if (sb.length()>0) {
			sb.setLength(sb.length()-1);
		}

		return sb.toString();
	}



	/**
	 * Splits a page id into comma-separated boundaries, keeping empty parts (limit -1) as null
	 * entries; each non-empty part must have one "#" field per order-by attribute. Example:
	 * ",YQ==" with a single sort key gives {null, {"a"}}.
	 */
	protected String[][] decodePageBoundaries(String encodedStr) throws MatrixException, IOException {
		
		String[] tmp = encodedStr.split(",", -1);
		String[][] res = new String[tmp.length][];
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].length() > 0) {
				String[] tmp2 = tmp[i].split("#", -1);
				String[] buf = new String[tmp2.length];
				if (stmt.orderbyList.size() != tmp2.length) { 
					throw new MatrixException("PageId not consistent with OrderBy clause");	
				}
	
				for (int j = 0; j < tmp2.length; j++) {
					buf[j] = unmarshall64(tmp2[j]);
				}
				res[i] = buf;
			}
			else {
				res[i] = null;
			}
		}
		return res;
	}

	/*
	 * Build algo :
	 *   leading order by values shared by both boundaries give an equality part,
	 *   then for first/last boundary, derive a nested expression, for example:
	 *   (FnB <op> VnB) OR (FnB = VnB AND (FnC <op> VnC))
	 */
	private WExp buildPageIdWExp() throws MatrixException, IOException, IPMLException {
		
		WExp result = null;

		if (stmt.pageId != null)
		{
			// Index 0 is the lower boundary and 1 the upper, so a page id is expected to contain a
			// comma; either side may be empty.
			String[][] bnd = decodePageBoundaries(stmt.pageId); 

			// now that all marshalling is done, we can work on boolean algebra to define an order for PageBoundary = equivalent to orderBy
			WExp equalsPart = null; 
			int startNeq = -1;

			// first build the equality part of the query, only when both boundaries are given
			if (bnd[0] != null && bnd[1] != null ) 
			{
				if (bnd[0].length != bnd[1].length) {
					throw new MatrixException("inconsistent page boundaries \"" + stmt.pageId + "\"");
				}

				// Walks the common leading values of both boundaries, adding attribute code-1
				// value for each, and stops at the first difference; startNeq ends as the last
				// shared index, or -1 if the first values differ.
				for (int i = 0; i < bnd[0].length; i++) {
					if (!bnd[0][i].equals(bnd[1][i])) {
						break;
					}

					IPMLAttribute attr = (IPMLAttribute) stmt.orderbyList.get(i);
					IPMLLiteral l = stmt.newLiteral(bnd[0][i], null , (int)attr.getType());
					WSimpleExp eNeq = new WSimpleExp(stmt, attr, 1, l, null);
					equalsPart = WComplexExp.build(stmt, equalsPart, 1, eNeq);
					startNeq = i;
				}
			}

			// for boundary in [min, max], build a side part
			WExp boundPart = null;
			// Per side, only positions after the shared prefix are used, built from the last key
			// inward; codes 3 and 4 belong to the lower side, 5 to the upper.
			for (int b = 0; b < 2; b++) { //   o for b=0 min 
				                          //   o for b=1 max  
				int Gt = (b == 0) ? 3 : 5;
				int neqOp = (b == 0) ? 4 : 5;

				if (bnd[b] != null && bnd[b].length > 0) {
					WExp subExpr = null;
					// Example with keys F1,F2, lower boundary (v1,v2) and no shared prefix: i=1
					// gives F2 op4 v2, then i=0 wraps it as (F1 op3 v1) code2 ((F1 code1 v1) code1
					// (F2 op4 v2)).
					for (int i = (bnd[b].length - 1); i > startNeq; i--) {
						IPMLAttribute attr = (IPMLAttribute) stmt.orderbyList.get(i);
						IPMLLiteral l = stmt.newLiteral(bnd[b][i], null , (int)attr.getType());

						if (subExpr == null) {
							subExpr = new WSimpleExp(stmt, attr, neqOp, l, null);
						}
						else {
							WSimpleExp eEq = new WSimpleExp(stmt, attr, 1, l, null);
							WComplexExp cAnd = new WComplexExp(stmt, eEq, 1, subExpr);
							WSimpleExp eGte = new WSimpleExp(stmt, attr, Gt, l, null);
							subExpr = new WComplexExp(stmt, eGte, 2, cAnd);
						}
					}
					boundPart = WComplexExp.build(stmt, boundPart, 1, subExpr);
				}
			}
			// Both sides are joined with code 1, then the shared prefix is joined in front of
			// them.
			result = WComplexExp.build(stmt, equalsPart, 1, boundPart);
		}
		return result;
	}


	/**
	 * Attributes for the interface-attribute output of one object. With an interface given, its
	 * dictionary attributes sorted by name; without one, the object's "interface" values are
	 * sorted, empty names skipped and each expanded by a recursive call, so output is grouped by
	 * interface in name order.
	 */
	List<IPMLAttribute> getInterfaceAttributes(UObjectWithSelect uObject, IPMLInterface iAliasOrAttr) throws MatrixException, IOException,   IPMLException  {
		List<IPMLAttribute> res = new ArrayList<IPMLAttribute>();

		if (iAliasOrAttr != null) {
			List<IPLMDictionaryCoreAttributeItf> tmp = iAliasOrAttr.getDicObject().getAttributes(stmt.ctx(), true); 
			List<String> attributesName = new ArrayList<String>(tmp.size());
		
			for (IPLMDictionaryCoreAttributeItf tmpi:tmp) {
				attributesName.add(tmpi.getName());
			}
			Collections.sort(attributesName);
		
			for (String attrName: attributesName) {
				res.add(stmt.newAttribute(attrName, null, iAliasOrAttr)); 
			}
		}
		else {
			StringList iAliases = uObject.getSelectDataList("interface");
			if  (iAliases != null) {
				List<String> myList = new ArrayList<String>(iAliases);
				Collections.sort(myList);
				for (String iAliasn:myList) {
					if (iAliasn.length() > 0) {
						res.addAll(getInterfaceAttributes(uObject, stmt.newInterface(iAliasn, null)));
					}
				}
			}
		}
		return res;
	}
	
 
	/**
	 * Null and empty text both encode to "", so the two cannot be told apart after unmarshall64.
	 */
	private String marshall64(String text)  throws IOException {
		String base64 = "";
		if (text != null && text.length() > 0) { 
			base64 = Mime64.encode(text.getBytes("UTF8"));
		}
		return base64;
	}

	/**
	 * Inverse of marshall64; an empty field decodes to "".
	 */
	private String unmarshall64(String base64) throws IOException {
		String converted = "";
		if (base64 != null && base64.length() > 0 ) {
			converted =  new String(Mime64.decode(base64), "UTF8");
		}
		return converted;
	} 

	 /**
	  * Copies in iteration order, so allSelects keeps its insertion order in the query.
	  */
	 public StringList toStringList(Collection<String> c) {
		 StringList sl = new StringList(c.size());    
		 sl.addAll(c);                         
		 return sl;                             
	}


	/**
	 * Visits every object of the statement and returns the CurrentPage and Eventselectables
	 * function calls found, in visit order.
	 */
	static List<Object> getIncompatibleElements(SearchStatement stmt) throws MatrixException, IPMLException, IOException{
		GetIncompatibleElementsVisitor gcev = new GetIncompatibleElementsVisitor();
		for (Iterator<IPMLObject> it = stmt.getIPMLObjectIterator(); it.hasNext(); ) {
			IPMLObject tmp = it.next();
			tmp.accept(gcev);
		}

		return gcev.getList(); 
	}	 


	// Helper visitor - collects the elements a standard search does not support
	private static class GetIncompatibleElementsVisitor extends IPMLObjectVisitor {

		List<Object> list;

		GetIncompatibleElementsVisitor() {
			this.list = new ArrayList<Object>();
		}
		List<Object> getList() {
			return this.list;
		}

		@Override
		protected void visit_IPMLCurrentPageFunction(IPMLCurrentPageFunction object) {
			list.add(object);
		}

		protected void visit_IPMLEventselectablesFunction(IPMLEventselectablesFunction object) {
			list.add(object);
		}
	}
}
