package com.calnera.vplm.CloningServices;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.save.ChangeLogAccessForTriggerServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.RelationshipInfo.AggregationRelInfo;
import com.calnera.vplm.RelationshipInfo.ReferenceRelInfo;
import com.calnera.vplm.RelationshipInfo.RelationClassInfo;
import com.calnera.vplm.RelationshipInfo.RelationshipInfo;
import com.calnera.vplm.computeLinks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The class collects the pending reroutes and reconnects them between the clones
 *
 */

public final class VPLMPendingReroutes {
  private final XLogger _log = XLoggerFactory.getXLogger(getClass());
  /**
   * Current Stamp in use
   */
  private final CEStamp       _CEStamp;
  private Map                 lData; 
  private Map                 lRelInfo;             
  private Map                 lOutOfScope;             
  private VPLMCloningFactory  _theFactory;             
  private VPLMCloneVersionOptions _Options; 
  private VPLMCloningInput _CloningInput; 
  private PLMID _WorkspaceID;

  public VPLMPendingReroutes(CEStamp iStamp, VPLMCloningFactory iFactory, VPLMCloneVersionOptions iOptions, PLMID iWsID) { 		
    this._CEStamp = iStamp;
    this._WorkspaceID = iWsID;
    lData = new HashMap(); 
    lOutOfScope = new HashMap(); 
    lRelInfo = new HashMap();
    _theFactory = iFactory;
    _Options = iOptions;
    _CloningInput = this._theFactory.getCloningInput();
  }

  public void Remember(Context ctx, RelationshipInfo relInfo, Relationship iRel)  throws MatrixException{
    if ( null == lRelInfo.get( iRel.getName() ))
    {
  	  lRelInfo.put( iRel.getName(), relInfo);
  	  if (_Options.isPLMCopy() && PLMMatrixCoreServices.isPLMInstance(ctx, iRel)) {
 		 if (null != _CloningInput.FindEntry(iRel))
 			lData.put(iRel.getName(), iRel);
 		 else
 			lOutOfScope.put(iRel.getName(), iRel);
  	  } else {
  		  lData.put(iRel.getName(), iRel);		  
  	  }
    }      
  }
  private boolean isOutOfScope(String iName) {
	  boolean result = false;
	  if (_Options.isPLMCopy()) {
		 if (null != lOutOfScope.get(iName))
			 result = true;
	  }
	  
	  return result;
  }


  public int Size()
  { 
    return lData.size(); 
  }

  public String toString()
  {
    StringBuffer theBuffer = new StringBuffer();
    theBuffer.append(" ******   Pending Reroutes: ******\n");
    return (theBuffer.toString());
  }


  public boolean ManageReroutes(Context ctx, VPLMCloningInput input, VPLMCloningPerimeter iPerimeter, ErrorManager theErrorManager)
  throws MatrixException  {
	  _log.entry(this, iPerimeter);
    boolean result = true;
    boolean kLockForAll = false;
    int nElt = lData.size();
    _log.debug("Reroutes contains {} items", nElt);
    PLMSecurityToken token = new PLMSecurityToken(ctx);
    String [] sec = { token.getUserId(), token.getOrganizationId(), token.getProjectId() };

    	String keys[] = new String[nElt];
    	Set keySet = null;
    	keySet = lData.keySet();
    	keySet.toArray(keys);

    	StringList olist = new StringList();
    	olist.add("interface");
    	if (_Options.isPLMCopy()) {
	    	olist.add("owner");
	    	olist.add("organization");
	    	olist.add("project");
	    	olist.add("reserved");
	    	olist.add("reservedby");
    	}
    	RelationshipWithSelectList rwl = Relationship.getSelectRelationshipData(ctx, keys, olist);

    	Map tmpMap = new HashMap(rwl.size());
    	final Iterator itRWS = rwl.iterator();
    	while (itRWS.hasNext()) {
    		RelationshipWithSelect rws = (RelationshipWithSelect) itRWS.next();
    		
    		tmpMap.put(rws.getName(), rws);

    	}
	    for (Iterator iter = keySet.iterator(); result && iter.hasNext(); )
	    {
	      // Get From and To objects	
	      Relationship rel = (Relationship) lData.get((String) iter.next());
	      // From : the parent of the relationship we are cloning
	      // ----   is part of the perimeter

	      BusinessObject oFrom = rel.getFrom();
	      oFrom.open(ctx);

	      BusinessObject oTo = VPLMCloningServices.getTarget(ctx, rel); 
	      oTo.open(ctx);
	      PLMID idFrom = null, idTo = null, idRel = null;
	         
	      try {
	    	  idFrom = computeLinks.PlmIdOf(ctx, oFrom);
	      } catch (IllegalArgumentException e) {
	    	  idFrom = computeLinks.PlmIdOf(ctx, oFrom, 1);
	      }
	        
	      try {
	    	  idTo = computeLinks.PlmIdOf(ctx, oTo);
	      } catch (IllegalArgumentException e) {
	    	  idTo = computeLinks.PlmIdOf(ctx, oTo, 1);
	      }
	        
	      boolean ObjectFriend = false;
	      boolean LinkFriend = false;
	      RelationshipInfo pRelInfo = (RelationshipInfo) lRelInfo.get(rel.getName());
	      if (pRelInfo instanceof  ReferenceRelInfo) {
	    	  ObjectFriend = true; LinkFriend=false;
	      } else if (pRelInfo instanceof  AggregationRelInfo) {
	    	  boolean isUnique = ((AggregationRelInfo)pRelInfo).isUniqueInstance(); 
	          ObjectFriend = isUnique;
	      } else if (pRelInfo instanceof  RelationClassInfo) {
	    	  LinkFriend = true; ObjectFriend=false;
	      }

	      BusinessObject cloneFrom = (BusinessObject) iPerimeter.LocateClone(idFrom);
	      PLMID cloneFromPlmId = iPerimeter.LocatePLMIDClone(idFrom);
	      if (null == cloneFrom) {
	    	  cloneFrom = oFrom;
	          cloneFromPlmId = idFrom;  
	      }  
	      BusinessObject cloneTo = (BusinessObject) iPerimeter.LocateClone(idTo);
	      PLMID cloneToPlmId = iPerimeter.LocatePLMIDClone(idTo);
	      if (null == cloneTo && ObjectFriend)
	      {	    
	    	  // no clone found by id: look for a clone of the same major id
	    	  cloneTo = (BusinessObject) iPerimeter.LocateCloneByMID(idTo);
	    	  if (null != cloneTo)
	    		  cloneToPlmId = computeLinks.PlmIdOf(ctx, cloneTo);
	      }
	      if (null == cloneTo)
	      {
	          cloneTo  = oTo;  
	          cloneToPlmId = idTo;
	      }

	      // new version cannot be done to/from object not part of the version workspace
	      final BusinessObject tmpTo = cloneTo;
	      _log.debug("Connecting : (RelType = {} )", rel.getRelationshipType());
	      _log.debug("{}  with  {}", cloneFrom, cloneTo);

	      AttributeList attrList = rel.getAttributes(ctx, true);
	      VPLMOptionsForPLMCopy copyOptions = null;
	      if (LinkFriend) 
	        idRel = computeLinks.PlmIdOf(ctx, rel, 1);
	      else 
	          idRel = computeLinks.PlmIdOf(ctx, rel);
	      if (ObjectFriend || LinkFriend)
	      { 
	        AttributeList attrListOfInterest = new AttributeList();
	        _theFactory.completeAttributeListWhenResetOnXXXing(ctx, rel, _Options, idRel.getTypeName(), attrListOfInterest);
	        VPLMCloningServices.addAllAttributes(attrList, attrListOfInterest);
	        if (!ActiveFeatures.isNativeCESTAMP)
	          attrList.addElement(new Attribute(new AttributeType("cestamp"), CEStampWriter.toString(_CEStamp))); 
	      }

	      if (_Options.isPLMCopy() && (ObjectFriend || LinkFriend)) {   
	    	  copyOptions = _CloningInput.GetOptionsForPLMCopy(ctx, rel);
	    	  VPLMCloningServices.addAllAttributes(attrList, _CloningInput.GetAttributeListOf(rel));    	  
	      }


        if(ObjectFriend) 
        {	
      	  if (null != this._WorkspaceID)
      		  attrList.add(new Attribute(new AttributeType("PLMInstance.workspaceid"), this._WorkspaceID.getPid()));
      	  else
      		  attrList.add(new Attribute(new AttributeType("PLMInstance.workspaceid"), "")); // Empty workspace id => default workspace 		  
        }

	      BusinessInterfaceList interfaceList = new BusinessInterfaceList();
	      Vault oVault = new Vault(cloneFrom.getVault());
	      String interfaces = MatrixPLMQL.getSelectData("interface", (RelationshipWithSelect)tmpMap.get(rel.getName()));
	      if (interfaces != null && interfaces.length() > 0)
	      {
	    	  String[] itfs = StringUtils.split(interfaces,"\u0007");
	    	  for(int i=0; i< itfs.length; i++)
	    	  {
	      			interfaceList.add(new BusinessInterface(itfs[i], oVault));
	    	  }
	      }

	      // keepOwnership, keepOrganization and keepProject decide which security strings
	      // are propagated to the new connection; without copy options the current ones are used
	      boolean keepOwnership = (null != copyOptions && copyOptions.KeepOwnership());
	      boolean keepLock = (null != copyOptions && copyOptions.KeepLock());
	      boolean keepStamp = (null != copyOptions && copyOptions.KeepCEStamp());
	      boolean keepOrganization = (null != copyOptions && copyOptions.KeepOrganization());
	      boolean keepProject = (null != copyOptions && copyOptions.KeepProject());
	      if (false == kLockForAll)
	    	  kLockForAll = keepLock;

	      Relationship outRel = null;

	      final ChangeLogAccessForTriggerServices _changeLogSvc; 
	      if (!ObjectFriend && !LinkFriend) {
	          outRel = cloneFrom.connect(ctx, null, rel.getRelationshipType(), true, cloneTo, interfaceList, attrList);
	      } else {
	    	  RelationshipWithSelect relws = (RelationshipWithSelect)tmpMap.get(rel.getName());
	          sec = new String[] { token.getUserId(), token.getOrganizationId(), token.getProjectId() };
	          if (keepOwnership)
	          {
	        	  // Keeping the ownership also keeps the organization and the project
	            	sec[0] = relws.getSelectData("owner");
	            	sec[1]  = relws.getSelectData("organization");
	            	sec[2] = relws.getSelectData("project");
	          }
	          if (keepOrganization)
	          {
	            	sec[1] = relws.getSelectData("organization");
	          }
	          if (keepProject)
	          {
	            	sec[2] = relws.getSelectData("project");
	          }
	          String lidToUse = null;
	          String midToUse = null; 
	          String uuid = UUID.getNewUUIDHEXString();
	          if (! BusinessObjectEditabilityServices.belongsToWorkspace(ctx, tmpTo, this._WorkspaceID)
	        		  && ! checkObjectInParentWorkspace(ctx, tmpTo)) {
	    			try {
						theErrorManager.getWriter().openRecordForWrite(idFrom);
		    			theErrorManager.PostFatalError("PLM_ObjectInstanciatedNotInCurrentOrParentWorkspace", "PLMServerActionErrors", null);
	    				theErrorManager.getWriter().closeRecord();
	    			} catch (IOException e) {
	    				throw new MatrixException(e);
	    			}
	    			return false;
	    		}
	          if (_Options.KeepFamily()) {
	              if (_Options.isMinorVersion() && !_Options.isIntoFamily()) {
	              	midToUse = idRel.getMid();
	              	lidToUse = idRel.getLid();
	              } else {
	            	  midToUse = uuid;
	            	  lidToUse = idRel.getLid();
	              }
	          } else {
	            	  lidToUse = uuid; // the LID is always fresh here
	            	  midToUse = lidToUse;
	          }
	          _changeLogSvc = new ChangeLogAccessForTriggerServices(ctx);
	          _changeLogSvc.setChangeLogParamsForCloneOrNewversionOperation(_Options.isNewVersion(), idRel.getPid(), uuid);
	          outRel = cloneFrom.connect(ctx, null, rel.getRelationshipType(), true, cloneTo, interfaceList, attrList,
	                  sec[0],
	                  sec[1],
	                  sec[2],
	        		  uuid,
	        		  lidToUse,
	        		  midToUse);
	          _changeLogSvc.cleanChangeLog();
	          _changeLogSvc.cleanChangeLogIndex();
	      }
	      outRel.setUpdateStamp(ctx, MatrixPLMQL.getUpdateStamp(ctx, rel));
	      
	      // lock outRel
	      if (keepLock)
	      {
	    	  RelationshipWithSelect relws = (RelationshipWithSelect)tmpMap.get(rel.getName());
	          // Retrieve the lock
	          String isLock = relws.getSelectData("reserved");
	          if (isLock.length() > 0 && "TRUE".equalsIgnoreCase(isLock))
	          {
	        	  // We keep the lock
	        	  String locker = relws.getSelectData("reservedby");
	        	  String relID = outRel.getName();
	        	  String theCommand = "modify connection $1 reserve user $2";
	        	  MQLCommand mql = new MQLCommand();
	        	  mql.executeCommand(ctx, theCommand, new String[] { relID  , locker });
		  	      if (mql.getError().length() >0)
		  	      {
		  	    	  List aliases = new ArrayList();
		  	    	  aliases.add("Error when cloning " + idRel.toPLMQLFormat() + " ! Could not keep the lock on the new instance !");
		  	    	  ErrorManager _theErrorManager = _theFactory.getErrorManager();
					  try {
							_theErrorManager.PostFatalError("OperationError", "PLMServerActionErrors", aliases);
					  } catch (IOException e) {
							// ignored
					  }
		  	          return false;
		  	      }
	          }
	      }
	      if (ObjectFriend || LinkFriend) {	    	  
	    	  PLMID idClone = null;
	    	  if ( LinkFriend )
	    		  idClone = computeLinks.PlmIdOf(ctx, outRel, 1);
	    	  else 
	    		  idClone = computeLinks.PlmIdOf(ctx, outRel);
	    	  iPerimeter.Add(idRel, rel, idClone, outRel, cloneFromPlmId, cloneToPlmId);
	      }
	    }       
	    _log.debug("iPerimeter={}", iPerimeter);
	    if (kLockForAll) {
	    	PLMSecurityManager user = new PLMSecurityManager(ctx);
	    	user.pushUserAgentContext();
	    	VPLMCloningServices.cloneSemanticRelations(ctx, iPerimeter, _Options, lOutOfScope);  
	    	user.popUserAgentContext();
	    } else {
	    	VPLMCloningServices.cloneSemanticRelations(ctx, iPerimeter, _Options, lOutOfScope);  		
	    }
    return result;
  }
  
  protected boolean checkObjectInParentWorkspace(Context ctx, BusinessObject newObj) throws MatrixException {
	  boolean result = false;
	  final String [] ids = new String[1];
	  final StringList obj_selectables  = new StringList();
	  ids[0] = newObj.getObjectId();
	  final String workspaceSelectStr = "attribute[PLMEntity.workspaceid]";
	  obj_selectables.addElement(workspaceSelectStr);
	  final BusinessObjectWithSelectList objWithChildrenList = BusinessObject.getSelectBusinessObjectData(ctx, ids, obj_selectables);
	  if ( objWithChildrenList != null && objWithChildrenList.size() == 1)
	    {
	      final BusinessObjectWithSelect bobj = (BusinessObjectWithSelect)objWithChildrenList.get(0);
	      String workspace = null;
	      if (null != bobj)
	    	  workspace =  bobj.getSelectData(workspaceSelectStr);
	      if (ActiveFeatures.isWorkspaceMappingTableEnabled && null != this._WorkspaceID)
	    	  result =  WorkspaceMappingServices.isParentWorkspace(ctx, workspace, this._WorkspaceID.getPid()); 
	      else
	    	  result =  "".equals(workspace); // default workspace => hence, all instantiated objects are in this one , returns true
	    }
	  
	  return result;
  }
}
