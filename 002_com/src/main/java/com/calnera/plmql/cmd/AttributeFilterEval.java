/*
 * Decides whether one object on a navigation path matches an attribute filter by asking the
 * database to evaluate the expression. value first checks that the object at the current level is
 * a kind of the attribute's type, taking that object from a map keyed by level or from a path
 * array. It then builds an MQL evaluate command with the expression rewritten by MQLEvalNewMapping
 * and runs it on the object id in path. The result is 1 for a match, 0 for no match or a database
 * error, and -1 when the type does not apply. The reset methods let one instance be reused across
 * levels and paths while it keeps its type-name cache.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Compare an entry with a DB expression
 * 
 */
public class AttributeFilterEval implements FilterEval {

	private static final XLogger _logger = XLoggerFactory.getXLogger(AttributeFilterEval.class);

	
	private Context	context		= null;
    private SimpleDateFormat simpleDateFormat = null;
	/**
	 * Cache from admin object kind to PLM type name, filled by getObjectTypename. Resets do not
	 * clear it, so later lookups reuse names already converted.
	 */
	Map				m1admin2PLMTypename		= null;
	
	/**
	 * Object ids indexed by level. The entry at the level being evaluated is added to the MQL
	 * command as its target.
	 */
	private String[] path		= null;
	
	/**
	 * Stays -1 until a reset or setLevel supplies the level to test.
	 */
	private int level			= -1;
	
	/**
	 * After a reset only one of selectData (keyed by Integer level) and pathData (indexed by
	 * level) is non-null. pathData is consulted first when it is set.
	 */
	private Map selectData		= null;	
	private Object[] pathData	= null;
	
    /**
     * Leaves path, level and data unset, so a reset must come before value.
     */
    public AttributeFilterEval (Context c, SimpleDateFormat simpleDateFormat ) {
        this.context = c;
        this.simpleDateFormat = simpleDateFormat;
        this.m1admin2PLMTypename = new HashMap ();
    }

	public AttributeFilterEval (Context c, SimpleDateFormat simpleDateFormat, String[] path, int level, Map selectData ) {
		this(c, simpleDateFormat);
		resetAttributeFilterEval(path, level, selectData);
	}
    
	public AttributeFilterEval (Context c, SimpleDateFormat simpleDateFormat, String[] path, int level, Object[] pathData ) {
        this(c, simpleDateFormat);
		resetAttributeFilterEval(path, level, pathData);
    }
    
	public void resetAttributeFilterEval(String[] path, int level, Map selectData){
		this.path = path;
		this.level = level;
		this.selectData = selectData;
		this.pathData=null;
	}
	
	public void resetAttributeFilterEval(String[] path, int level, Object[] pathData ){
		this.path = path;
		this.level = level;
		this.selectData = null;
		this.pathData=pathData;
	}
	
	public void setLevel(int level){
		this.level=level;
	}

	public int value(String expression, SimpleAttribute attrib, Object arg) {
		Context cx = context;

		try {
			
			if(attrib instanceof PathAttribute) {
				// Composite m1admin
				// 1 - Check that current object is of m1admin type (Relationship or BusinessObject)
				
				PathAttribute pathAttribute = (PathAttribute) attrib;
				
				// A path attribute carries several type names that must match consecutive levels.
				// For level 2 and names [A, B], level 2 is checked against A and level 3 against
				// B, and the expression then runs on path[3].
				int currentLevel = level;
				boolean typeFound = true;
				Iterator i = pathAttribute.getTypeNames().iterator();
				while(i.hasNext()) {
					String s = (String) i.next();
					String m1adminType = (null!=pathData ? getObjectTypename(pathData, currentLevel) : getObjectTypename(selectData, currentLevel));
					typeFound = (null!=m1adminType) && IPLMDicoServices.isAKindOf(cx, m1adminType, s);
					if(!typeFound)
						break;
					// The level advances only between names, so it ends on the object that matched
					// the last name.
					if(i.hasNext())
						currentLevel++;
				}
				
				if(typeFound) {
					// The command reads: evaluate expression "escape <mapped expression>" on
					// businessobject or relationship, followed by the id that evaluateFilter adds.
					StringBuffer buffer = new StringBuffer("evaluate expression ");
					
					// We evaluate "escape <escaped expression>" on <businessobject | relationship> <m1admin pointer>
				buffer.append("\"escape ");
                    //Add PLMQL escaping
                    MQLEvalNewMapping mqlNewEval = new MQLEvalNewMapping( simpleDateFormat);
                    buffer.append( mqlNewEval.value( cx, expression, attrib, arg));
					// The keyword has to match the kind of object at the final level, since the id
					// is evaluated as that kind.
					if(null!=pathData ?isRelationship(pathData, currentLevel) : isRelationship(selectData, currentLevel)) 
						buffer.append("\" on relationship ");
					else
						buffer.append("\" on businessobject ");
						
					if(true == evaluateFilter(cx, buffer.toString(), path[currentLevel]))
						return 1;
					else
						return 0;
				}
				else
					return -1;
				
			} else {
				// 1 - Check that current object is of m1admin type (should be Relationship or BusinessObject)
				String m1AdminType = (null!=pathData ?getObjectTypename(pathData, level): getObjectTypename(selectData, level));
				// A missing object at this level or an unrelated type returns -1, which is
				// distinct from the 0 of a comparison that failed.
				if(null!=m1AdminType && IPLMDicoServices.isAKindOf(cx, m1AdminType, attrib.getTypeName())) {
					// 2 - We evaluate "escape <escaped expression>" on <businessobject | relationship>
					StringBuffer buffer = new StringBuffer("evaluate expression ");
					
					buffer.append("\"escape ");

                    MQLEvalNewMapping mqlNewEval = new MQLEvalNewMapping( simpleDateFormat);
                    buffer.append( mqlNewEval.value( cx, expression, attrib, arg));
					if(null!=pathData ? isRelationship(pathData, level) : isRelationship(selectData, level))
						buffer.append("\" on relationship ");
					else
						buffer.append("\" on businessobject ");
					
					if(true == evaluateFilter(cx, buffer.toString(), path[level]))
						return 1;
					else
						return 0;
				}
				else
					return -1;
			}
		} catch (MatrixException e) {
			// A database error is logged and reported as 0, the same as an object that does not
			// match.
			_logger.catching(e);
			return 0;
		}
    }

    /**
     * Appends the id, runs the command and turns any MQL error text into a MatrixException. Only a
     * first result line equal to TRUE, ignoring case, counts as a match.
     */
    static boolean evaluateFilter(Context cx, String expressionMacro, String oid) throws MatrixException {
		StringBuffer buffer = new StringBuffer(expressionMacro);
		buffer.append(oid);

		MQLCommand mql = new MQLCommand();
		mql.executeCommand(cx, buffer.toString());

		if(mql.getError().length()!=0)
			throw new MatrixException(mql.getError().trim());

		String res = mql.getResult().trim();
		// Only the first line of a multi-line result is compared, so for "TRUE\nextra" the test
		// sees "TRUE".
		int index = res.indexOf('\n');
		if(index>0)
			res = res.substring(0, index);

		return res.equalsIgnoreCase("TRUE");
    }
    
    private String getObjectTypename(Map objectTypenameMap, int key) throws MatrixException {
	    
      	// Map keys are Integer levels, so the int is boxed to match them.
      	Object aKey = new Integer(key);
      	
      String plmTypename = null;
      Object o = objectTypenameMap.get(aKey);
	  if (null!= o)
      {
        // The stored object is cast to ErrorObject, and its admin kind is the cache key, so
        // objects of the same kind share one conversion.
        MatrixObject.M1AdminObjects m1AdminObject = MatrixObject.getM1AdminObjects((ErrorObject)o);
        plmTypename = (String) m1admin2PLMTypename.get(m1AdminObject);
        if ( null == plmTypename) 
        {
          plmTypename = IPLMDicoServices.M1Object2PLMType(context, (ErrorObject)o, 2);
          m1admin2PLMTypename.put(m1AdminObject, plmTypename);
        }
	    
      }
      return plmTypename;
    }
    
    
    private String getObjectTypename(Object[] path, int key) throws MatrixException {
      
        String plmTypename=null;
        
        Object o = path[key];
          
        if (null!= o) 
        {			    		
          MatrixObject.M1AdminObjects m1AdminObject = MatrixObject.getM1AdminObjects((ErrorObject)o);
          plmTypename = (String) m1admin2PLMTypename.get(m1AdminObject);
          if ( null == plmTypename ){
            // A null conversion is cached as well, but get returns null for it, so it is computed
            // again on the next lookup.
            plmTypename = IPLMDicoServices.M1Object2PLMType(context, (ErrorObject)o, 2);
            m1admin2PLMTypename.put(m1AdminObject, plmTypename);
          }
        }
        return plmTypename;
      }
    
    private boolean isRelationship(Map objectTypenameMap, int key) {
      
      	// The same Integer key as in getObjectTypename, so both lookups see the same level's
      	// entry.
      	Object aKey = new Integer(key);
      	
      return (objectTypenameMap.get(aKey) instanceof Relationship ? true : false);
    }
    
    private boolean isRelationship(Object[] path, int key) {
      
      return (path[key] instanceof Relationship ? true : false);
    }
    
    
}
