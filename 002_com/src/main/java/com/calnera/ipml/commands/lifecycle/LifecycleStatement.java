/*
 * Runs one of the seven lifecycle statement kinds built by create over the objects selected for
 * each target entity, and writes one result record per object. A caller gets a subclass from
 * create, hands it its arguments, entities, filter and return list through setLifecycleParameters,
 * and then calls prepare and execute in that order. prepare registers checks in two CheckEngines,
 * which execute then runs. execute first validates the session's current actions. If those pass,
 * each entity's objects go through five phases in this order: statement checks, EKL pre-check,
 * doExecute, EKL action and EKL post-check, with each phase finished for all objects before the
 * next begins.
 */
package com.calnera.ipml.commands.lifecycle;

import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.EKLEngine.openings.lib.OpeningsServices;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLResultSet;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.CommonStatementImpl;
import com.calnera.ipml.commands.common.ErrorConstants;
import com.calnera.ipml.commands.common.ForeachExp;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLAuthoringTokenFunction;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLRelationClass;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.RecordWriter;
import com.calnera.ipml.commands.common.WExp;
import com.calnera.ipml.commands.common.check.CheckEngine;
import com.calnera.ipml.commands.common.ekl.IPMLEntry;
import com.calnera.ipml.services.changemanagement.ChangeManagementServices;
import com.calnera.ipml.services.workspace.WorkspaceMappingServices;
import com.calnera.ipml.util.UObject;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.ipml.util.UQuery;
import com.calnera.ipml.util.UQueryIterator;
import com.calnera.ipml.util.chooser.ChooserServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public abstract class LifecycleStatement extends CommonStatementImpl implements LifecycleConstants,ErrorConstants
{	
	protected static final String _UPDATE_="Update";
	protected static final String _APPLYEVENT_="ApplyEvent";
    
	/**
	 * Set by setLifecycleParameters. The subclasses interpret the arguments, while execute handles
	 * the entities one at a time and uses the where or foreach filter to pick their objects.
	 */
	protected List lifecycleArguments = null;
	protected List lifecycleEntities = null;
	protected Map prereqAttributeMap = new HashMap();	
	
    protected WExp whereExpression = null;
	protected ForeachExp foreachExpression = null;
	protected List returnList = null;
	
	/**
	 * actionCheckEngine validates the session's current action objects. statementCheckEngine
	 * validates each target object and also tells execute which selectables to fetch for it.
	 */
	private CheckEngine actionCheckEngine = null;
	private CheckEngine statementCheckEngine = null;
	
	/**
	 * Writes one output record per object, carrying the requested return values and the error for
	 * that object, if any.
	 */
	protected final RecordWriter recordWriter = new RecordWriter(this);
	
	protected WorkspaceMappingServices workspaceMappingServices=null;
	protected IKweBRServices brServices=null;
	protected ChangeManagementServices changeManagementServices=null;
	
	/**
	 * Creates both check engines and the workspace and change-management services bound to ctx(),
	 * then loads the BehaviorServerCustomization library into the knowledge dictionary before any
	 * statement runs.
	 */
	public LifecycleStatement(IPMLSession _session)
	{
		super(_session);
		actionCheckEngine = new CheckEngine(this);
		statementCheckEngine = new CheckEngine(this);
		
	  	workspaceMappingServices= new WorkspaceMappingServices(ctx());
	  	changeManagementServices= new ChangeManagementServices(ctx());
    	brServices = KweInterfacesServices.getBRServicesWithCache();
		KweInterfacesServices.getKweDictionary().loadLibrary(ctx(),"BehaviorServerCustomization");
	}
	
	/**
	 * Maps statement type codes 0 to 6 to their concrete subclasses, and rejects any other code
	 * with a MatrixException.
	 */
	public static LifecycleStatement create(IPMLSession _session,int statementType) throws MatrixException
	{
		switch (statementType)
		{
			case 0:
				return new ChangeMaturityPromoteStatement(_session);
				
			case 1:
				return new ChangeMaturityDemoteStatement(_session);	
				
			case 2:
				return new TransferOwnershipStatement(_session);
				
			case 3:
				return new AddOwnershipStatement(_session);
				
			case 4:
				return new RemoveOwnershipStatement(_session);
				
			case 5:
				return new LockStatement(_session);
				
			case 6:
				return new UnlockStatement(_session);
			default:
                throw new MatrixException("Undefined lifecycle statement");
		}				
	}
		
	/**
	 * Stores the references as given. execute iterates lifecycleEntities and returnList, so this
	 * must run before execute.
	 */
	public void setLifecycleParameters(
		List lifecycleArguments,
		List lifecycleEntities,
		WExp whereExpression,
		ForeachExp foreachExpression,
		List returnList)
		throws MatrixException,IPMLException
	{
		this.lifecycleArguments = lifecycleArguments;
		this.lifecycleEntities = lifecycleEntities;
		this.whereExpression = whereExpression;
		this.foreachExpression = foreachExpression;
		this.returnList = returnList;			
	}
	
	public boolean requiresWriteAccess()
	{
		return true;
	}
	
	protected abstract void doPrepare(CheckEngine statementCheckEngine) throws MatrixException,IPMLException, IOException;		
	
	protected abstract void doExecute(IPMLEntity entity, UObjectWithSelect uObject) throws MatrixException,IPMLException;
		
	/**
	 * Order matters here. Action checks and the workspace mapping for the current workspace are
	 * set up first, then the subclass registers its per-object checks, and only after that are
	 * both engines prepared.
	 */
	public void prepare() throws MatrixException,IPMLException,IOException
	{
		super.prepare();
		addActionsCheck();	
		workspaceMappingServices.loadWorkspaceMappingTable(getIPMLSession().getCurrentWorkspaceId(),true);
		doPrepare(statementCheckEngine);
		actionCheckEngine.prepare();
		statementCheckEngine.prepare();		
	}	

	
    public void execute() throws MatrixException, IPMLException, IOException
    {
    	// When any current action fails its checks, checkActions has already written a record for
    	// it, and no entity is processed at all.
    	boolean actionsOK = checkActions();
    	
	if ( true == actionsOK )
	{		
	    Iterator iter = lifecycleEntities.iterator();
	    IPMLEntity entity;
	    int metaType;
	    
	    while (iter.hasNext())
	    {
		entity = (IPMLEntity) iter.next();
        
        boolean errorsOccurred = false;
        // Relation classes use metatype 1 and every other entity uses 0, for the query, the data
        // fetches and the fallback records.
        metaType = (entity instanceof IPMLRelationClass) ? 1 : 0;
        String type = entity.getM1Name();

        StringList selects = new StringList();
        // Fetch the selectables the statement checks need, plus physicalid, so that every object
        // can be keyed by id in idsToErrors and in the later lookups.
        statementCheckEngine.fillM1Selectables(entity,selects);
        if (!selects.contains("physicalid"))
        	selects.add("physicalid");
		String[] phyIds = null;
        
        // Maps each physical id to the last IPMLException raised for it in any phase. Only status
        // 1 aborts the remaining phases; exceptions with other statuses are recorded but do not
        // stop the run.
        Map idsToErrors = new HashMap();
		// Where branch: query all objects of the entity's type, including subtypes, that match the
		// where clause, in the vaults chosen for that type.
		if(null != whereExpression)
		{
		    String sWhere = whereExpression.toMQLWhereClause();
		    UQuery query = new UQuery(getIPMLSession(), metaType);
		    query.setExpandTypes(true);
            query.setCaseSensitiveOverride(true);
		    query.setWhereExpression(sWhere);
			query.setType(type);
			query.setVaultPattern(ChooserServices.getQueryVaults(ctx(), type));
			query.setSelectList(selects);
            List ids = new ArrayList();
            UQueryIterator iterator = null;
            List objects = new ArrayList(lifecycleEntities.size());
            try
            {
				iterator = query.getIterator();
				// Rows are buffered in objects because each later phase loops over the whole set
				// again.
				while (iterator.hasNext())
	            {              
	            	UObjectWithSelect o = iterator.next();
	            	objects.add(o);
				    String id = o.getSelectData("physicalid");
					ids.add(id);
					try
					{
						statementCheckEngine.execute(entity,o);
					}
					catch(IPMLException ipmle)
					{
						if ( ipmle.getStatus() == 1 )
						 errorsOccurred = true; 
						idsToErrors.put(id,ipmle);
					}
				}
				// Throwing here skips every later phase for this entity. The exception is
				// swallowed just below, so the finally still closes the iterator and output goes
				// on for the ids collected.
				if ( errorsOccurred == true) throw new IPMLExecutionException("Preconditions failure");
				// Example: with objects A and B, if doEKLPreCheck fails on A with status 1, B is
				// still pre-checked, and then doExecute runs for neither of them.
				for(int i=0;i<objects.size();i++){
					UObjectWithSelect o = (UObjectWithSelect)objects.get(i);
					try{
						doEKLPreCheck(entity,o);
					}
					catch(IPMLException  ipmle)
					{
						if ( ipmle.getStatus() == 1 )
						 errorsOccurred = true; 
						idsToErrors.put(o.getSelectData("physicalid"),ipmle);
					}	
				}
				if ( errorsOccurred == true) throw new IPMLExecutionException("EKL prechecks failure");
				// doExecute is reached only when no object raised a status-1 error in the
				// statement checks or the pre-checks.
				for(int i=0;i<objects.size();i++){
					UObjectWithSelect o = (UObjectWithSelect)objects.get(i);
					try{
						doExecute(entity,o); 		
					}
					catch(IPMLException  ipmle)
					{
						if ( ipmle.getStatus() == 1 )
						 errorsOccurred = true; 
						idsToErrors.put(o.getSelectData("physicalid"),ipmle);
					}	
				}	
				if ( errorsOccurred == true) throw new IPMLExecutionException("Execute failure");
				// The EKL action and post-check phases run after doExecute has handled every
				// object, and no step in this method reverses doExecute when these phases fail.
				for(int i=0;i<objects.size();i++){
					UObjectWithSelect o = (UObjectWithSelect)objects.get(i);
					try{
						doEKLAction(entity,o); 		
					}
					catch(IPMLException  ipmle)
					{
						if ( ipmle.getStatus() == 1 )
						 errorsOccurred = true; 
						idsToErrors.put(o.getSelectData("physicalid"),ipmle);
					}	
				}	
				if ( errorsOccurred == true) throw new IPMLExecutionException("EKL actions failure");		
				for(int i=0;i<objects.size();i++){
					UObjectWithSelect o = (UObjectWithSelect)objects.get(i);
					try{
						doEKLPostCheck(entity,o);
					}
					catch(IPMLException  ipmle)
					{
						if ( ipmle.getStatus() == 1 )
						 errorsOccurred = true; 
						idsToErrors.put(o.getSelectData("physicalid"),ipmle);
					}	
				}
				if ( errorsOccurred == true) throw new IPMLExecutionException("EKL postchecks failure");
			}
			catch (IPMLExecutionException ipmlee)
			{}
        	finally {
        		if ( iterator != null)
        			iterator.close();    
        	}
            // ids holds every row the query returned, even when a phase aborted, so each row still
            // gets a record.
            phyIds = (String[]) ids.toArray(new String[0]);            
        }
        else if (null != foreachExpression)
        {
            // Foreach branch: the ids come from the expression, their data is fetched in one map
            // call, and the same five phases run in the same order with the same abort rule.
            phyIds = foreachExpression.getPhysicalIdList(entity);
            try
			{	
            	// An empty id list skips all phases, and the output step then has no ids to write.
            	if ( phyIds.length > 0 )
            	{            		
            		//get all the UObjects
                	Map phyIdToUObject = UObject.getSelectUObjectDataInMap(_session,metaType,phyIds,selects);                
	            	int i;	  
		            UObjectWithSelect o;	            
	            	for (i = 0; i < phyIds.length; i++)
	            	{
	            		o = (UObjectWithSelect) phyIdToUObject.get(phyIds[i]);
	            		try
	            		{	            					            			            					            		
	            			statementCheckEngine.execute(entity,o);
	                }
	                catch(IPMLException ipmle)
	                {
	                		if ( ipmle.getStatus() == 1 )
	                 			errorsOccurred = true; 
	                		idsToErrors.put(phyIds[i],ipmle);
	            		}
		            	}
						if ( errorsOccurred == true) throw new IPMLExecutionException("Preconditions failure");
		            	for (i = 0; i < phyIds.length; i++){
		            		o = (UObjectWithSelect) phyIdToUObject.get(phyIds[i]);
		            		try{
	            				 doEKLPreCheck(entity,o);
   			         			}
		            		catch(IPMLException ipmle){
		            			if ( ipmle.getStatus() == 1 )
		            			errorsOccurred = true; 
		            			idsToErrors.put(phyIds[i],ipmle);
		            		}
		            	}
						if ( errorsOccurred == true) throw new IPMLExecutionException("EKL prechecks failure");
		            	for (i = 0; i < phyIds.length; i++)
		            	{
		            		o = (UObjectWithSelect) phyIdToUObject.get(phyIds[i]);
		            		try{
		            			doExecute(entity, o); 			
		            		}
		            		catch(IPMLException ipmle){
		            			if ( ipmle.getStatus() == 1 )
		            			errorsOccurred = true; 
		            			idsToErrors.put(phyIds[i],ipmle);
		            		}
		            	}
						if ( errorsOccurred == true) throw new IPMLExecutionException("Execute failure");
		            	for (i = 0; i < phyIds.length; i++)
		            	{
		            		o = (UObjectWithSelect) phyIdToUObject.get(phyIds[i]);
		            		try{
		            			doEKLAction(entity, o); 			
		            		}
		            		catch(IPMLException ipmle){
		            			if ( ipmle.getStatus() == 1 )
		            			errorsOccurred = true; 
		            			idsToErrors.put(phyIds[i],ipmle);
		            		}
		            	}
						if ( errorsOccurred == true) throw new IPMLExecutionException("EKL actions failure");
		            	for (i = 0; i < phyIds.length; i++){
		            		o = (UObjectWithSelect) phyIdToUObject.get(phyIds[i]);
		            		try{
		            			doEKLPostCheck(entity,o);
		            		}
		            		catch(IPMLException ipmle){
		            			if ( ipmle.getStatus() == 1 )
		            			errorsOccurred = true; 
		            			idsToErrors.put(phyIds[i],ipmle);
		            		}	
		            	}
						if ( errorsOccurred == true) throw new IPMLExecutionException("EKL postchecks failure");                      	
            	}      	
			
			}
            catch (IPMLExecutionException ipmlee)
			{}            
        }
        
		// Collect the selectables to return for this entity only. Attributes whose root owner is
		// another entity are skipped, as are authoring token functions whose owner is another
		// entity. A token function with no owner is kept.
		StringList selectables = new StringList();
		Iterator selectIter = returnList.iterator();
		while (selectIter.hasNext())
		{
		    IPMLSelectable select =
			(IPMLSelectable) selectIter.next();
            
		    if(select instanceof IPMLAttribute)
		    {
		    	if ( !(((IPMLAttribute) select).getRootOwner().getIPMLName()).equals( entity.getIPMLName() ) )
    	    		continue;
	    	}
		    else if(select instanceof IPMLAuthoringTokenFunction)
		    {
                IPMLEntity owner = ((IPMLAuthoringTokenFunction)select).getOwner();
		    	if(null != owner)
		    	{
                	if ( !( owner.getIPMLName()).equals( entity.getIPMLName() ) )
    	    			continue;
                }
                //else no owner specified so we will print it
	    	}

		    	String selectable = select.getM1Selectable(0);
	    	// Null selectables are dropped, and duplicates are dropped so that each selectable is
	    	// fetched once.
	    	if (null != selectable && !selectables.contains(selectable))
			    selectables.add(selectable);
		}

		// Records are written only when something is to be returned or some object has an error.
		// Their data is read after all the phases have run.
		if ( selectables.size() > 0 || false == idsToErrors.isEmpty() )
		{
		    if(!selectables.contains("physicalid"))
				selectables.add("physicalid");
		    Map phyIdToUObject = UObject.getSelectUObjectDataInMap(_session,metaType,phyIds,selectables);
		    UObjectWithSelect o;
	    	int i;
            for (i = 0; i < phyIds.length; i++)
		    	{
		    	    	o = (UObjectWithSelect) phyIdToUObject.get(phyIds[i]);
                	// An id with no entry in the fetched map is still written, by metatype, entity
                	// name and id, together with its error if there is one.
                	if (null != o)
                	{
                    		recordWriter.write(o, returnList, (IPMLException) idsToErrors.get(phyIds[i]));                    		
                	}
                	else
                	{
                	        recordWriter.write(metaType,entity.getIPMLName(),phyIds[i], (IPMLException) idsToErrors.get(phyIds[i]));                    	                        
                	}               
        }        		
	}
	    }
	}
    }
	    
public void setParameter(String arg0, IPMLResultSet arg1) throws MatrixException, IPMLException{
		throw new MatrixException("Not Implemented");
	}

	public void clearParameters() throws MatrixException, IPMLException{
		throw new MatrixException("Not Implemented");
	}
	
    public IPMLResultSet getResultSet() throws MatrixException, IPMLException{	
		throw new MatrixException("Not Implemented");
	}
    
    /**
     * Only when the session has current action ids, this registers two checks on the generic
     * PLMEntity class: a retrieval check with the PLM_NotRetrievedECA key and a modify access
     * check. checkActions runs both later.
     */
    protected void addActionsCheck() throws MatrixException,IOException,IPMLException
	{
				
		String[] actionIds = getIPMLSession().getCurrentActionIds();
		if ( null != actionIds && actionIds.length > 0)
		{
			IPMLEntity entity = newClass("PLMEntity",null);
			entity.init();
			actionCheckEngine.addCanRetrieveObjectCheck(entity,"PLM_NotRetrievedECA");
			actionCheckEngine.addModifyAccessCheck(entity);
		}
	}
	
	/**
	 * Fetches type and physicalid for each action id as business objects and runs the action
	 * checks on them. On success it logs transaction history with the current CE stamp and
	 * comment. A failing action gets its own record and makes the result false, but the remaining
	 * actions are still checked. The result is true when there are no action ids.
	 */
	protected boolean checkActions() throws MatrixException,IPMLException,IOException
	{
		boolean actionsOK = true;
		String[] actionIds = getIPMLSession().getCurrentActionIds();
		if ( null != actionIds && actionIds.length > 0)
		{
			IPMLEntity entity = newClass("PLMEntity",null);
			entity.init();
				
			UObjectWithSelect o;
		    StringList selectables = new StringList();
		    selectables.add("type");
		    selectables.add("physicalid");
		    Map idToObjects = UObject.getSelectUObjectDataInMap(_session,0,actionIds,selectables);            
			for (int i = 0; i < actionIds.length; i++){
			    	o = (UObjectWithSelect) idToObjects.get(actionIds[i]);
			    	try
				{
					actionCheckEngine.execute(entity,o);					
					changeManagementServices.logTransactionHistory(getIPMLSession().getCurrentCEStamp(), o,getIPMLSession().getCurrentComment());				
				}
			    	catch(IPMLException ipmle)
				{
					recordWriter.write(0,actionIds[i],ipmle);
					actionsOK = false;
				}				
			}
		}
		return actionsOK;
	}
	 
	/**
	 * Subclass hooks for the EKL steps. A null event name disables all three steps.
	 */
	protected abstract String getEventName();
	protected abstract String getPreCheckOpeningID();	
	protected abstract String getActionOpeningID();
	protected abstract String getPostCheckOpeningID();
	protected abstract IPMLEntry getIPMLEntry(IPMLEntity entity, UObjectWithSelect o) throws MatrixException;
	
	/**
	 * Each EKL step is skipped when getEventName returns null. Otherwise it passes the event, the
	 * matching opening id, the subclass's IPMLEntry and the object to OpeningsServices.
	 */
	public void doEKLPreCheck(IPMLEntity entity, UObjectWithSelect o) throws MatrixException,IPMLException, IOException{
	    if(getEventName()!=null)							 
			OpeningsServices.validationStep(new OpeningsParam(brServices,getEventName(),getPreCheckOpeningID(), ctx(), getIPMLEntry(entity,o),o));
	}
	public void doEKLPostCheck(IPMLEntity entity, UObjectWithSelect o) throws MatrixException,IPMLException, IOException{
	    if(getEventName()!=null) 	
			OpeningsServices.validationStep(new OpeningsParam(brServices,getEventName(),getPostCheckOpeningID(), ctx(), getIPMLEntry(entity,o),o));
	}		
	/**
	 * Unlike the two validation steps, the action step also passes the session's current CE stamp.
	 */
	public void doEKLAction(IPMLEntity entity, UObjectWithSelect o) throws MatrixException,IPMLException, IOException{
	    if(getEventName()!=null) 	
			OpeningsServices.actionStep(new OpeningsParam(brServices,getEventName(),getActionOpeningID(), ctx(), getIPMLEntry(entity,o),o, _session.getCurrentCEStamp()));
	}		

	
	//special exception used for canceling execution	
	private class IPMLExecutionException extends Exception{		
		/**
		 * This exception is private and checked. execute throws it only to leave the phase
		 * sequence and catches it straight away, so it never reaches callers.
		 */
		public IPMLExecutionException(String message) {
			super(message);		
		}				
	}		

}
