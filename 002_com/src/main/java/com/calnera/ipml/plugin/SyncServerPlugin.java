/*
 * Iterates physical ids from an IPML search page by page: each page is fetched by building an
 * EXECUTE SEARCH command, running it through IPMLParser.parse into an in-memory buffer and
 * scanning the XML reply. Ids from ATT elements named physicalid go into a bounded queue that
 * getNext drains, while VAL texts inside a FUNC element whose single attribute starts with
 * PageBoundaries are appended to _pageIDs. _currPage is -1 until the first fetch, which asks for
 * PAGE_SIZE; later fetches use PAGE_ID with the boundary at _currPage and the one after it.
 * getNext also triggers the first fetch when hasNext has not been called.
 */
package com.calnera.ipml.plugin;

import com.calnera.fcs.common.plugins.BusIDIterator;
import com.calnera.ipml.parser.ipml.IPMLParser;
import com.calnera.jsystem.xml.Factory;
import com.calnera.jsystem.xml.IReader;
import com.calnera.jsystem.xml.ReaderException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.xml.sax.InputSource;

/**
 * BusIDIterator implementation that pages physical ids out of an IPML search.
 *
 */
public class SyncServerPlugin implements BusIDIterator {
	
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	private Context _context;
	private String _whereClause = null;
	private String _ipmlType = null;
	private Vector _pageIDs;
	/**
	 * Holds at most pageSize ids: ArrayBlockingQueue.add throws IllegalStateException once full,
	 * so a single fetch must not return more ids than pageSize.
	 */
	private Queue _phycalIDs;
	
	private static final String _ATTNode = "ATT";
	private static final String _VALNode = "VAL";
	private static final String _NAMEAtt = "Name";
	private static final String _physicalid = "physicalid";
	private static final String _FUNCNode = "FUNC";
	private static final String _PageBoundaries = "PageBoundaries";
	private int _pageSize = 0;
	/**
	 * -1 means no page has been fetched yet; fetchPhysicalIDs reads it to choose between PAGE_SIZE
	 * and PAGE_ID.
	 */
	private int _currPage = -1;
	
	/**
	 * Constructor.
	 * 
	 * @param context			The context instance
	 * @param whereClause		The where clause that limits the scope of the changed object collection we want to process.
	 * @param ipmlType			The IPML type that is being used to query the objects.
	 * @param pageSize			The number of objects to retrieve, per page
	 */
	
	public SyncServerPlugin( Context context, String whereClause, String ipmlType, int pageSize ) {
		_context = context;
		_whereClause = whereClause;
		_ipmlType = ipmlType;
		_currPage = -1;
		// ArrayBlockingQueue rejects a capacity below 1, so pageSize must be positive.
		_phycalIDs = new ArrayBlockingQueue<String>(pageSize);
		_pageIDs = new Vector<String>(20);
		_pageSize = pageSize;
	}
	
	
	/**
	 * True only when the current token is of kind 2 and its name equals Node exactly; the reader
	 * is not advanced.
	 */
	private static boolean IsNodeEnd(IReader reader, String Node) throws ReaderException
    {
        boolean bFound = false;

        if (reader.current() == 2)
        {
            if (Node.equals(reader.getName()))
            {
                bFound = true;
            }
        }
        return bFound;
    }
	
	
	  /**
	   * Advances the reader until the end of Node or the first token of kind 3, returning that
	   * token's text, or null if Node ends first; after a hit the reader has moved one token past
	   * the text.
	   */
	  private static String readDATA(IReader reader, String Node) throws ReaderException
	    {
	        String szVal = null;

	        boolean bFound = false;
	        while (!IsNodeEnd(reader, Node) && !bFound)
	        {
	            if ((reader.current() == 3) && !bFound)
	            {
	                szVal = reader.getText();
	                bFound = true;
	            }
	            reader.next();
	        }
	        return szVal;
	    }
	
	/*******************************************************************************
	 * Returns the next physical ID to be processed.
	 * 
	 * When the cached IDs are exhausted, the next page is fetched through IPML.
	 * Returns null when no page remains.
	 *******************************************************************************/
	public String getNext() throws Exception {
		String phycalID =null;
		try
        {
			  phycalID = (String)_phycalIDs.remove();         
            
        }
        catch (NoSuchElementException nse)
        {
        	// Refetches only while _currPage is below the number of known boundaries; past them
        	// the method returns null. The fetch uses the page index before it is incremented, and
        	// if it yields no ids the second remove throws NoSuchElementException to the caller.
        	if ( _currPage < _pageIDs.size()) {
        		fetchPhysicalIDs();
            	_currPage++;
            	phycalID = (String)_phycalIDs.remove(); 
        	}
                       
        }
		return phycalID;
	}
	
	private void fetchPhysicalIDs() throws Exception  {

		StringBuffer sbCommand = new StringBuffer(40 + _whereClause.length() + _ipmlType.length());
		sbCommand.append("EXECUTE SEARCH FROM Class \"");
		sbCommand.append(_ipmlType);
		sbCommand.append("\" SELECT physicalid WHERE ");
		sbCommand.append(_whereClause);
		sbCommand.append(" ORDER_BY physicalid ");
		if( -1 == _currPage ) {
				sbCommand.append(" PAGE_SIZE ");
				sbCommand.append(String.valueOf(_pageSize));
			} else {
				// With boundaries [a,b,c] and _currPage 1 the clause is PAGE_ID 'b,c'; at
				// _currPage 2, the last index, it is PAGE_ID 'c,'.
				sbCommand.append(" PAGE_ID '");
				sbCommand.append((String) _pageIDs.get(_currPage));
				sbCommand.append(",");
				if (_currPage == _pageIDs.size()-1) {
					  sbCommand.append("'");
				} else {
					  sbCommand.append((String) _pageIDs.get(_currPage+1));
					  sbCommand.append("'");
				}
				
		   }
		sbCommand.append(";");
		// getBytes uses the platform default charset, and the whole reply is buffered in memory
		// before parsing.
		ByteArrayInputStream inStram = new ByteArrayInputStream(sbCommand.toString().getBytes());
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(500000);
		IPMLParser.parse(_context, inStram, outStream);
		ByteArrayInputStream inStram2 = new ByteArrayInputStream(outStream.toByteArray());
		InputSource source = new InputSource( inStram2  );
		IReader reader = Factory.createInstance("com.calnera.jsystem.xml.impl.FactoryImpl")
				.createReader( source, new HashMap() );
				
		String sNode = null;
		int nReaderToken = 0;
		// Reads tokens until one of kind 7; only tokens of kind 1 are inspected.
		while (nReaderToken != 7)
        {
			nReaderToken = reader.next();
            if(nReaderToken == 1)
            {
            	sNode = reader.getName();
            	if (_FUNCNode.equals(sNode) && 1 == reader.getAttributeCount()) {
            		String attVal = reader.getAttributeValue(0);
            		// Every VAL text up to the end of this FUNC is appended to _pageIDs, which is
            		// never cleared, so each reply carrying a boundary block extends the list.
            		if (null != attVal && attVal.startsWith(_PageBoundaries) ) {
            			while (!(IsNodeEnd(reader, _FUNCNode))) {
            				nReaderToken = reader.next();
            				if(nReaderToken == 1) {
            					sNode = reader.getName();
            					if (_VALNode.equalsIgnoreCase(sNode)) {
            						String id = readDATA(reader, _VALNode);
                                    _pageIDs.add(id);
            					}
            				}
            			}
            		}
            	}
            	// Requires exactly one attribute, named Name with value physicalid, both compared
            	// case-insensitively; the element text becomes a queued id.
            	if ( _ATTNode.equals(sNode) && (1 == reader.getAttributeCount() && _NAMEAtt.equalsIgnoreCase(reader.getAttributeName(0)) && _physicalid.equalsIgnoreCase(reader.getAttributeValue(0)))) {
            		String id = readDATA(reader, _ATTNode);
            		_phycalIDs.add(id);
            	}
            }
        }
		
		
		_log.info("SyncServer IPML Plugin parsed {} physical ids", _phycalIDs.size());
		_log.info("SyncServer IPML Plugin parsed {} page ids", _pageIDs.size());
	}
	

	/*******************************************************************************
	 * Returns true if more IDs remain to be processed.
	 *******************************************************************************/
	public boolean hasNext() throws Exception {
				
		// The first call fetches the first page and moves to page 0.
		if( -1 == _currPage ) {					
				fetchPhysicalIDs();
				_currPage = 0;
				return _phycalIDs.size() > 0;
				
			} else if( _currPage < _pageIDs.size()  ) { 
					return true;                   
			} else {
				 return _phycalIDs.size() > 0 ;
			} 
		
	}
	
	
}
