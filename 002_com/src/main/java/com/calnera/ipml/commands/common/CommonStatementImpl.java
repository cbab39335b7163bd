/*
 * Base for statements that build query objects (classes, relation classes, interfaces, attributes,
 * functions, literals) and lend them the session's services. Objects made through the new*
 * factories are gathered until prepare() runs. prepare() indexes them by alias and then
 * initializes each one, so that alias references between objects can be resolved. After that, the
 * factories initialize new objects at once instead. Accessors such as ctx(), dico() and writer()
 * simply forward to the session held by the superclass.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.calnera.ipml.IPMLDataSetWriter;
import com.calnera.ipml.IPMLErrorManager;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLExecuteStatement;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.util.TypeConverter;
import com.calnera.jsystem.util.MxDecimalFormat;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class CommonStatementImpl extends IPMLExecuteStatement
{
	/**
	 * Objects gathered before prepare(), which initializes the entries in insertion order.
	 */
	private List<IPMLObject> allObjects = new ArrayList<IPMLObject>();
	/**
	 * Filled only by prepare(), where each non-null alias maps to exactly one object.
	 */
	private Map<String,IPMLObject> aliasToObject = new HashMap<String,IPMLObject>();
	/**
	 * Once true, register() stops collecting, so objects created later are neither indexed by
	 * alias nor initialized by prepare().
	 */
	private boolean autoInit = false;//All objects built after this will be automatically inited.
    private boolean explicitInterfaceDependencies = true; // default
    private List<IPMLInterface> requiredInterfaceList = new ArrayList<IPMLInterface>();

	public CommonStatementImpl(IPMLSession session)
	{
		super(session);
	}

	/**
	 * After prepare() the object is ignored here, because the factories then initialize it
	 * themselves.
	 */
	void register(IPMLObject obj)
	{
		//Don't register objects once they are inited
		if(!autoInit)
			allObjects.add(obj);
	}

	public IPMLObject getObject(String alias) throws MatrixException
	{
		// Returns null for an unknown alias and for any lookup made before prepare() has filled
		// the map. IPMLAttribute.init and IPMLAuthoringTokenFunction.init turn that null into a
		// "Cannot resolve alias" error.
		IPMLObject ret = aliasToObject.get(alias);
		return ret;
	}

	public Iterator<IPMLObject> getIPMLObjectIterator()
	{
		return allObjects.iterator();
	}

	/**
	 * All aliases are mapped before any init() runs. Attribute and AuthoringToken init() look up
	 * their owner by alias, and would fail if that owner came later in the list.
	 */
	public void prepare() throws MatrixException, IPMLException, IOException
	{
		//basic checks:
		//mapping from alias to IPMLObject, and only one object per alias
		for(IPMLObject obj : allObjects) {
			String alias = obj.getAlias();
			// Objects with a null alias are skipped here but still initialized below. A duplicate
			// throws as soon as put() returns a previous value: with two objects aliased "a", the
			// second fails, leaving the map partly filled and nothing initialized.
			if(alias!=null)
				if(null!=aliasToObject.put(alias, obj))
					throw new MatrixException("Duplicated alias "+alias);
		}
		for(IPMLObject obj : allObjects) {
			obj.init();
		}
		// From here on the factories initialize new objects immediately, and register() ignores
		// them.
		autoInit=true;
	}

	public Context ctx() {
		return _session.getContext();
	}

	public IPLMDictionaryCoreItf dico() {
		return _session.getDictionary();
	}

	public DateFormat mxDateFormat()throws MatrixException{
		return _session.getMxDateFormat();
	}

	public MxDecimalFormat mxDecimalFormat()throws MatrixException{
		return _session.getMxDecimalFormat();
	}

	public boolean isServerCaseSensitive() throws MatrixException {
		return _session.isServerCaseSensitive();
	}

	/** Whether the word is an MQL reserved word
	 * @param word
	 */
	public boolean isMQLReservedWord(String word){
		return _session.isMQLReservedWord(word);
	}

	public IPMLDataSetWriter writer() {
		return _session.getWriter();
	}

	public TypeConverter converter() {
		return _session.getConverter();
	}

	public IPMLErrorManager errorManager() {
        return _session.getErrorManager();
    }


    /**
     * Are ResultObject's InterfaceDependency when returning Interface Attributes value to be explicit.
     * That means the InterfaceDependency attribute of a ResultObject is non-null and is a string that
     * indicates which required interfaces the Iob should have, and which attributes belonging to that
     * interface the client expect the Iob to have.
     */
    public boolean explicitInterfaceDependencies() {
        return this.explicitInterfaceDependencies;
    }

    public void setExplicitInterfaceDependencies(boolean b) {
        explicitInterfaceDependencies = b;
    }

    /**
     * Obtain list of Required Interfaces required for this statement.
     */
    public List<IPMLInterface> getRequiredInterfaceList() {
        // Returns the stored list itself, so a caller that adds to it changes this statement's
        // list; it starts empty.
        return requiredInterfaceList;
    }

    public void setRequiredInterfaceList( List<IPMLInterface> list ) {
        // Stores the given list reference as is, so the caller's later changes to it show through.
        requiredInterfaceList = list;
    }

    /** Whether multiple types are supported
     * @return always true
     */
    public boolean supportMultitype(){
        return true;
    }


	public IPMLAttribute newAttribute(String id, String alias, IPMLEntity rootOwner) throws MatrixException, IOException, IPMLException
	{
	    // Delegates with no last owner; IPMLAttribute.init then uses the root owner as the last
	    // owner too.
	    return newAttribute(id, alias, rootOwner, null);
	}

    public IPMLAttribute newAttribute(String id, String alias, int metaType) throws MatrixException, IOException, IPMLException
    {
        // Built from a meta type instead of an owner: IPMLAttribute.init looks up class basic
        // attributes for 0 and relation-class basic attributes for 1.
        IPMLAttribute obj = new IPMLAttribute(this,id,alias,metaType);
        if(autoInit)
            obj.init();
        return obj;
    }

	public IPMLAttribute newAttribute(String id, String alias, String rootOwnerAlias) throws MatrixException, IOException, IPMLException
	{
        return newAttribute(id, alias, rootOwnerAlias, null);
    }

	public IPMLAttribute newAttribute(String id, String alias, IPMLEntity rootOwner, IPMLEntity lastOwner) throws MatrixException, IOException, IPMLException
    {
        // Every attribute factory constructs first and only calls init() after prepare(), so a
        // failed dictionary lookup for a late object surfaces here rather than in prepare().
        IPMLAttribute obj = new IPMLAttribute(this,id,alias,rootOwner,lastOwner);
        if(autoInit)
            obj.init();
        return obj;
    }

    public IPMLAttribute newAttribute(String id, String alias, String rootOwnerAlias, IPMLEntity lastOwner) throws MatrixException, IOException, IPMLException
    {
        IPMLAttribute obj = new IPMLAttribute(this,id,alias,rootOwnerAlias,lastOwner);
        if(autoInit)
            obj.init();
        return obj;
    }

    public IPMLClass newClass(String id, String alias) throws MatrixException, IOException, IPMLException
	{
		IPMLClass obj = new IPMLClass(this, id,alias);
		if(autoInit)
			obj.init();
		return obj;
    }

	public IPMLInterface newInterface(String id, String alias) throws MatrixException, IOException, IPMLException
	{
        IPMLInterface obj = new IPMLInterface(this, id,alias);
		if(autoInit)
			obj.init();
		return obj;
	}

	public IPMLFunction newFunction(String id, String alias, List arguments) throws MatrixException, IOException, IPMLException
	{
		// Passes a null owner alias, which only the AuthoringToken branch of newFunction reads.
		return newFunction(id, alias, (String)null, arguments);
	}

    public IPMLFunction newFunction(String id, String alias, String rootOwnerAlias, List arguments) throws MatrixException, IOException, IPMLException
    {
        IPMLFunction obj = null;
        // AuthoringToken is matched ignoring case and is the only function that keeps
        // rootOwnerAlias. Every other id goes to _newFunctionWithoutOwner, which drops it.
        if("AuthoringToken".equalsIgnoreCase(id))
            obj = new IPMLAuthoringTokenFunction(this,alias,rootOwnerAlias,arguments);
        else
            obj = _newFunctionWithoutOwner(id,alias,arguments);

        if(autoInit)
            obj.init();
        return obj;
    }

    //Construction of Function that don't have a rootOwner
    private IPMLFunction _newFunctionWithoutOwner(String id, String alias, List arguments) throws MatrixException, IOException, IPMLException
    {
        IPMLFunction obj = null;
        // Count, HasInterface and Eventselectables ignore case, but InterfaceAttribute,
        // PageBoundaries and CurrentPage must match exactly. For example, "currentpage" falls
        // through to the unsupported-function error.
        if("Count".equalsIgnoreCase(id))
            obj = new IPMLCountFunction(this,alias,arguments);
        else if("HasInterface".equalsIgnoreCase(id))
            obj = new IPMLHasInterfaceFunction(this,alias,arguments);
        else if("InterfaceAttribute".equals(id))
            obj = new IPMLInterfaceAttributeFunction(this,alias,arguments);
        else if("PageBoundaries".equals(id))
            obj = new IPMLPageBoundariesFunction(this,alias,arguments);
        else if("CurrentPage".equals(id))
            obj = new IPMLCurrentPageFunction(this,alias,arguments);
        else if("Eventselectables".equalsIgnoreCase(id))
            obj = new IPMLEventselectablesFunction(this,alias,arguments);
        else
            throw new MatrixException("Unsupported Function \""+id+"\"");

        return obj;
    }

	public IPMLLiteral newLiteral(String id, String alias, int type) throws MatrixException, IOException, IPMLException
	{
		IPMLLiteral obj = new IPMLLiteral(this,id,alias,type);
		if(autoInit)
			obj.init();
		return obj;
	}

	public IPMLRelationClass newRelationClass(String id, String alias) throws MatrixException, IOException, IPMLException
    {
		IPMLRelationClass obj = new IPMLRelationClass(this, id, alias);
		if(autoInit)
			obj.init();
		return obj;
    }

    public IPMLSimpleSelectable newSimpleSelectable(String id) {
        // Unlike the other factories, this never initializes the selectable, whether or not
        // prepare() has run.
        return new IPMLSimpleSelectable(this,id);
    }
}
