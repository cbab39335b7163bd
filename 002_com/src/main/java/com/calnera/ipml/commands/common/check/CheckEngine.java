package com.calnera.ipml.commands.common.check;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreClassItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreRelationClassItf;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.commands.common.CommonStatementImpl;
import com.calnera.ipml.commands.common.ForeachExp;
import com.calnera.ipml.commands.common.IPMLClass;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLObject;
import com.calnera.ipml.commands.common.IPMLRelationClass;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.util.UObjectWithSelect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class defines the engine associated with the Checkstatement.
 *
 */

public class CheckEngine implements CheckServicesConstants
{
  private static final String TYPE    = "type";
  
  private static final String PID     = "physicalid";

  // Edition Control Stamps
  private static final String CESTAMP      = "cestamp";
  private static final String CESTAMP_IRPC = "cestamp";
  
  // CHECK LOCKBYUSER
  private static final String RESERVED   = "reserved";
  private static final String RESERVEDBY = "reservedby";
  
  // Check Site Owner for Engineering Release
  private static final String SITE_OWNERSHIP    = "RepoPrivilege";
  private static final String SITE_OWNERSHIP_ER = "RepoPrivilege";
  private static final String AUTHORITY_CONTROL = "PLMReference.V_AuthorityControl";
  
  // Check Workspace Belonging
  private static final String WORKSPACEID_PLMENTITY              = "PLMEntity.workspaceid";
  private static final String WORKSPACEID_PLMINSTANCE            = "PLMInstance.workspaceid";
  
  // Check Workspace Reservation
  private static final String WSLOCALRESERVE_PLMENTITY           = "from[WSLocalReserve]";
  private static final String WSLOCALRESERVE_PLMINSTANCE         = "frommid[WSLocalReserve]";
  private static final String WSPARENTRESERVE_PLMENTITY          = "to[WSParentReserve]";
  private static final String WSPARENTRESERVE_PLMINSTANCE        = "tomid[WSParentReserve]";
  
  ////////////
  // Fields //
  ////////////

  private CommonStatementImpl  _statement   = null;
  /**
   * Descriptors are run in insertion order. The same check may be added twice and would then run
   * twice.
   */
  protected List               _checkDescriptors = new ArrayList();
  
  //////////////////
  // Constructors //
  //////////////////
  
  public CheckEngine(CommonStatementImpl  statement)
  {
    _statement = statement;
  }
  
  ////////////////////////
  // Accessors / Utils  //
  ////////////////////////
  
  private Context ctx()
  {
    // The context is fetched from the session on every call rather than cached.
    return _statement.getIPMLSession().getContext();
  }

  /////////////////////////
  // Engine Methods      //
  /////////////////////////
  
  /**
   * Initializes the attributes used in this engine.
   */
  public void prepare() throws MatrixException, IPMLException, IOException
  {
    // Every attribute of every descriptor is initialized, whatever its entity. This must run
    // before fillM1Selectables or execute read those attributes.
    for (Iterator i = _checkDescriptors.iterator(); i.hasNext();)
    {
      CheckDescriptor descriptor = (CheckDescriptor) i.next();
      Map             attributes = descriptor.getAttributes();
      
      // Init the attributes if any
      if (null != attributes)
      {
        for (Iterator j = attributes.values().iterator(); j.hasNext();)
        {
          IPMLObject attr  = (IPMLObject)j.next();
          attr.init();
        }
      }
    }
  }

  /**
   * This method will add the m1 selectable names into the list of m1 selectables of the find
   */
  public void fillM1Selectables(IPMLEntity  entity,
                                StringList  selects)
                         throws MatrixException
  {
    for (Iterator i = _checkDescriptors.iterator(); i.hasNext(); )
    {
      CheckDescriptor descriptor = (CheckDescriptor) i.next();
      
      // Uses the same matching rule as execute, so the selectables fetched for an entity are
      // exactly those its checks will read.
      if (   (entity.getClass().equals(descriptor.getEntity().getClass())
          &&  (entity.getIPMLName().equals(descriptor.getEntity().getIPMLName()))))
      {
         Map attributes = descriptor.getAttributes();

         if (null != attributes)
         {
            for (Iterator j = attributes.values().iterator(); j.hasNext(); )
            {
              IPMLSelectable attribute = (IPMLSelectable) j.next();
              // Only the first M1 selectable of each attribute is requested. A null is skipped,
              // and the contains test keeps the select list free of duplicates when several
              // descriptors share an attribute such as the physical id.
              String         testedM1sel = attribute.getM1Selectable(0);
              
              if ((null!=testedM1sel) && !selects.contains(testedM1sel))
              {
                 selects.add(testedM1sel);
              }
            }
         }
      }
    }
  }

  /**
   * Executes the descriptors which are applicable for the given IPMLEntity.
   * Note that 1..n checks can be applied for a given IPMLEntity.
   */
  public void execute(IPMLEntity          entity,
                      UObjectWithSelect   objectSel)
                 throws MatrixException, IPMLException
  {

    // Every matching descriptor runs, in the order it was added. Each check method is expected to
    // signal failure itself, so execute returns normally only when all applicable checks pass.
    for (Iterator i = _checkDescriptors.iterator(); i.hasNext(); )
    {
      CheckDescriptor descriptor = (CheckDescriptor)i.next();
      
      // If it matches
      if (   (entity.getClass().equals(descriptor.getEntity().getClass())
          &&  (entity.getIPMLName().equals(descriptor.getEntity().getIPMLName())))
         )
      {
        // The check type codes here must match the codes passed to the CheckDescriptor
        // constructors in the add methods below. The cases are not in numeric order. Code 10 has
        // no case, so a descriptor built with it, or with any other unlisted code, throws at
        // execution time.
        switch(descriptor.getCheckType())
        {
          case 0:
            CheckServices.checkIsClass(ctx(), objectSel);
          break;

          case 1:
            CheckServices.checkIsRelationClass(ctx(), objectSel);
          break;

          case 2:
            // Get the physical id attribute name
            String pidAttrMapping =  descriptor.getM1Selectable(PID);
            // get the parameters
            String errorKey       =  (String) descriptor.getParameter("param#1");
            // Call the check
            CheckServices.checkCanRetrieveObject(ctx(), objectSel, pidAttrMapping, errorKey);
          break;

          case 3:
            // Get the physical id name
            String physicalidName = descriptor.getM1Selectable(PID);
            // Get the cestamp attribute name
            String CEStampName = descriptor.getM1Selectable(CESTAMP);
            // CEStamp is the 'foreachExp' object
            // CEStampIsExact is the boolean flag
            ForeachExp exp              = (ForeachExp) descriptor.getParameter("param#1");
            Boolean    cestampIsExact   = (Boolean)    descriptor.getParameter("param#2");
            
            // Resolve the cestamp from the physicalid data and call the check
            CheckServices.checkCEStamp(objectSel, CEStampName, exp.getCEStamp(objectSel.getSelectData(physicalidName)), cestampIsExact);
          break;

          case 5:
            CheckServices.checkLockAccess(ctx(), objectSel);
          break;

          case 6:
            CheckServices.checkUnlockAccess(ctx(), objectSel);
          break;

          case 4:
            CheckServices.checkModifyAccess(ctx(), objectSel);
          break;

          case 8:
            CheckServices.checkPromoteAccess(ctx(), objectSel);
          break;

          case 9:
            CheckServices.checkDemoteAccess(ctx(), objectSel);
          break;

          case 7:
            CheckServices.checkChangeOwnerAccess(ctx(), objectSel);
          break;

          case 16:
              CheckServices.checkChangeSOVAccess(ctx(), objectSel);
          break;

          case 11:
            // Get the reserved attribute name
            String isReserved = descriptor.getM1Selectable(RESERVED);
            // Get the reservedby attribute name
            String reservedBy = descriptor.getM1Selectable(RESERVEDBY);
            // Value to be compared to
            Boolean valueBoolean = (Boolean)descriptor.getParameter("param#1");
            // Call the check
            CheckServices.checkIsReserved(ctx(), objectSel, isReserved,
                                     reservedBy, valueBoolean);
          break;

          case 12 :
              // Get the reserved attribute name
              String isReservedByUser = descriptor.getM1Selectable(RESERVED);
              // Value to be compared to
              Boolean value = (Boolean)descriptor.getParameter("param#1");            
              // Call the check
              CheckServices.checkIsNotReserved(ctx(), objectSel, isReservedByUser,
                                       value);
              break;

          case 13 :
          
              // Check the site ownership of the PLM object
              String pResSiteOwnership = descriptor.getM1Selectable(SITE_OWNERSHIP);
              Boolean dtpChange = (Boolean)descriptor.getParameter("param#1");
            
              CheckServices.checkSiteOwnership(objectSel, pResSiteOwnership, dtpChange);
          break;
         
          case 14:
            // If the current object is a PLMEntity (i.e. a class), we need to get PLMEntity.WorkspaceID, otherwise PLMInstance.WorkspaceID
            String WORKSPACEID_ATTR = null;
            // Meta type 0 is treated as a PLMEntity. Any other value reads the PLMInstance
            // workspace id, matching the IPMLClass test used when the descriptor was built.
            if (objectSel.getMetaType() == 0)
              WORKSPACEID_ATTR = descriptor.getM1Selectable(WORKSPACEID_PLMENTITY);
            else
              WORKSPACEID_ATTR = descriptor.getM1Selectable(WORKSPACEID_PLMINSTANCE);
        
            // Value to be compared to
            String workspaceId  = (String)descriptor.getParameter("param#1");
            // Call the check
            CheckServices.checkWorkspaceBelonging(objectSel, WORKSPACEID_ATTR, workspaceId);
          break;
          
          case 15:
            // Determine the kind of attributes to be accessed
            boolean isPLMEntity = (objectSel.getMetaType() == 0);
            // Get the object physicalid
            String thisPIDAttr = descriptor.getM1Selectable(PID);
            //// Get the WorkspaceID
            String thisWSAttr  = isPLMEntity?descriptor.getM1Selectable(WORKSPACEID_PLMENTITY):descriptor.getM1Selectable(WORKSPACEID_PLMINSTANCE);
            //// Get the local reserve
            String thisLRAttr  = isPLMEntity?descriptor.getM1Selectable(WSLOCALRESERVE_PLMENTITY):descriptor.getM1Selectable(WSLOCALRESERVE_PLMINSTANCE);
            //// Get the parent reserve
            String thisPRAttr  = isPLMEntity?descriptor.getM1Selectable(WSPARENTRESERVE_PLMENTITY):descriptor.getM1Selectable(WSPARENTRESERVE_PLMINSTANCE);
            //// Call the check
            CheckServices.checkWorkspaceReservation(ctx(), objectSel, thisPIDAttr, thisWSAttr, thisLRAttr, thisPRAttr);
          break;
          
          // This is an unchecked exception, so it is not declared by execute and stops the loop.
          // Descriptors later in the list are not run for this entity.
          default: throw new RuntimeException("Cannot execute this unknown check");
        }
      }
    }
  }

  //////////////////////////////////////////////////////////
  // Methods for adding CheckDescriptors to this engine   //
  //////////////////////////////////////////////////////////

  /**
   * Adds a check isClass in the engine
   */
  public void addIsClassCheck(IPMLEntity entity)
  {
    _checkDescriptors.add(new CheckDescriptor(0, entity));
  }
  
  /**
   * Adds a check isRelClass in the engine
   */
  public void addIsRelationClassCheck(IPMLEntity entity)
  {
    _checkDescriptors.add(new CheckDescriptor(1, entity));
  }
  
  /**
   * Adds a check that the CidLabel is valid in the engine.
   * Defaults the error key to "PLM_NotRetrievedComponent"
   */
  public void addCanRetrieveObjectCheck(IPMLEntity entity)
  throws MatrixException, IOException, IPMLException
  {
    // Supplies the default error key "PLM_NotRetrievedComponent".
    addCanRetrieveObjectCheck(entity, "PLM_NotRetrievedComponent");
  }
  
  /**
   * Adds a check that the CidLabel is valid in the engine
   */
  public void addCanRetrieveObjectCheck(IPMLEntity entity,
                                        String     errorKey)
  throws MatrixException, IOException, IPMLException
  {
    IPLMDictionaryCoreAttributeItf pidDescriptor = null;
    
    // get the pid attribute of the dictionary
    pidDescriptor = getDictionaryAttribute(entity, PID);
    
    // check the attribute
    if (null != pidDescriptor)
    {
      CheckDescriptor descriptor = new CheckDescriptor(2, entity);
      // The attribute is stored under the generic PID key but created from the dictionary's own
      // attribute name. This lets execute look it up without knowing that name.
      descriptor.addAttribute(PID, _statement.newAttribute(pidDescriptor.getName(), null, entity));
      descriptor.addParameter("param#1", errorKey); 
      _checkDescriptors.add(descriptor);
    }
  }

  
  /**
   * Adds a lock check to the collection
   * Depending on the type of object, we should add the lock check or the modification check
   */
  public void addLockAccessCheck(IPMLEntity entity)
  throws MatrixException
  {
    // For entities where isIRPCEntity returns false, including core type 7 and null, a
    // modify-access check is queued instead of a lock check.
    if (true == isIRPCEntity(entity))
    {
      CheckDescriptor descriptor = new CheckDescriptor(5, entity);
      _checkDescriptors.add(descriptor);
    }
    else
    {
      addModifyAccessCheck(entity);
    }
  }
  
  /**
   * Adds a unlock check to the collection
   */
  public void addUnlockAccessCheck(IPMLEntity entity)
  throws MatrixException
  {
    // Follows the same fallback rule as addLockAccessCheck: a modify check replaces the unlock
    // check when isIRPCEntity is false.
    if (true == isIRPCEntity(entity))
    {
      CheckDescriptor descriptor = new CheckDescriptor(6, entity);
      _checkDescriptors.add(descriptor);
    }
    else
    {
      addModifyAccessCheck(entity);
    }
  }

  /**
   * Adds a promote check to the collection
   */
  public void addPromoteAccessCheck(IPMLEntity entity)
  {
    CheckDescriptor descriptor = new CheckDescriptor(8, entity);
    _checkDescriptors.add(descriptor);
  }

  /**
   * Adds a demote check to the collection
   */
  public void addDemoteAccessCheck(IPMLEntity entity)
  {
    CheckDescriptor descriptor = new CheckDescriptor(9, entity);
    _checkDescriptors.add(descriptor);
  }

  /**
   * Adds a change owner check to the collection
   */
  public void addChangeOwnerAccessCheck(IPMLEntity entity)
  {
    CheckDescriptor descriptor = new CheckDescriptor(7, entity);
    _checkDescriptors.add(descriptor);
  }

  /**
   * Adds a change SOV check to the collection
   */
  public void addChangeSOVAccessCheck(IPMLEntity entity)
  {
    CheckDescriptor descriptor = new CheckDescriptor(16, entity);
    _checkDescriptors.add(descriptor);
  }

  /**
   * Adds a modify check to the collection
   */
  public void addModifyAccessCheck(IPMLEntity entity)
  {
    CheckDescriptor descriptor = new CheckDescriptor(4, entity);
    _checkDescriptors.add(descriptor);
  }

  /**
   * Adds a CE stamp check to the collection
   */
  public void addCEStampCheck(IPMLEntity      entity,
                                 ForeachExp      CEStamp,
                                 Boolean     CEStampIsExact)
  throws MatrixException, IOException, IPMLException
  {
    // A null stamp expression adds nothing, so execute never reaches case 3 with a null
    // expression.
    if (null != CEStamp)
    {
      CheckDescriptor descriptor  = null;
      // try to get the attribute descriptor in the dictionary
      IPLMDictionaryCoreAttributeItf descriptorAttr = null;
      
      // Get the cestamp attribute depending on the type of class or relation
      if (true == isIRPCEntity(entity))
      {
          descriptorAttr = getDictionaryAttribute(entity, CESTAMP);
      }
      else
      {
        descriptorAttr = getDictionaryAttribute(entity, CESTAMP);
      }
      
      // If found
      if (null != descriptorAttr)
      {
        descriptor = new CheckDescriptor(3, entity);
        // The PID attribute is created from the literal selectable name rather than from a
        // dictionary lookup. Only the cestamp attribute must exist in the dictionary for this
        // check to be added.
        descriptor.addAttribute(PID, _statement.newAttribute(PID, null, entity));
        descriptor.addAttribute(CESTAMP, _statement.newAttribute(descriptorAttr.getName(), null, entity));
        // Insert parameters: CEStamp and CEStampIsExact
        descriptor.addParameter("param#1", CEStamp);
        descriptor.addParameter("param#2", CEStampIsExact);
        _checkDescriptors.add(descriptor);
      }
    }
  }
  
  /**
   * Adds a check Site Ownership for Engineering Release Object
   */
  public void  addSiteOwnershipCheck(IPMLEntity  entity,
                                     Boolean     dontThrowException)
  throws MatrixException, IOException, IPMLException
  {  
    CheckDescriptor descriptor  = null;
    IPLMDictionaryCoreAttributeItf descriptorAttr = null;
   
    // Get the site ownership attribute depending on the type of class or relation
    if (true == isIRPCEntity(entity))
    {
       descriptorAttr = getDictionaryAttribute(entity, SITE_OWNERSHIP_ER);
    }
    else
    {
       descriptorAttr = getDictionaryAttribute(entity, SITE_OWNERSHIP);
    }       
    // When the entity has no site ownership attribute in the dictionary, the check is dropped
    // without error.
    if (null != descriptorAttr)
       {
      descriptor = new CheckDescriptor(13, entity);       
      descriptor.addAttribute(SITE_OWNERSHIP,_statement.newAttribute(descriptorAttr.getName(), null, entity));      
      // Insert the boolean parameter
      descriptor.addParameter("param#1", dontThrowException); 
      _checkDescriptors.add(descriptor);
    }
  }

  /**
   * Adds a for check we need to select the Reserved attribute
   */
  public void  addIsReservedCheck(IPMLEntity   entity, Boolean dontThrowException)
  throws MatrixException, IOException, IPMLException
  {
    // Only classes and relation classes get the check. Any other entity kind adds nothing. The
    // dictionary supplies the real reserved and reserved-by attribute names.
    if (entity instanceof IPMLClass)
    {
      IPMLClass ipmlClass = (IPMLClass)entity;
      // Get the Dictionary definition of the current object
      IPLMDictionaryCoreClassItf dicObject = ipmlClass.getDicObject();
      
      // Push the reserved in the Attributes Map in case of the type is a class
      CheckDescriptor descriptor = new CheckDescriptor(11, entity);
      descriptor.addAttribute(RESERVED,   _statement.newAttribute(dicObject.getReservedAttributeName(), null, entity));
      descriptor.addAttribute(RESERVEDBY, _statement.newAttribute(dicObject.getReservedByAttributeName(), null, entity));
      descriptor.addParameter("param#1", dontThrowException);
      _checkDescriptors.add(descriptor);
    }
    else if (entity instanceof IPMLRelationClass)
    {
      IPMLRelationClass ipmlRelationClass = (IPMLRelationClass)entity;
      // Get the Dictionary definition of the current object
      IPLMDictionaryCoreRelationClassItf dicObject = ipmlRelationClass.getDicObject();
      
      // Push the reserved in the Attributes Map in case of the type is a relation class
      CheckDescriptor descriptor = new CheckDescriptor(11, entity);
      descriptor.addAttribute(RESERVED,   _statement.newAttribute(dicObject.getReservedAttributeName(), null, entity));
      descriptor.addAttribute(RESERVEDBY, _statement.newAttribute(dicObject.getReservedByAttributeName(), null, entity));
      descriptor.addParameter("param#1", dontThrowException);
      _checkDescriptors.add(descriptor);
    }
  }
  
  /**
   * Adds a for check we need to select the Reserved attribute
   */
  public void  addIsNotReservedCheck(IPMLEntity   entity, Boolean dontThrowException)
  throws MatrixException, IOException, IPMLException
  {
    // Same rule as addIsReservedCheck, but only the reserved attribute is registered, because case
    // 12 reads nothing else.
    if (entity instanceof IPMLClass)
    {
      IPMLClass ipmlClass = (IPMLClass)entity;
      // Get the Dictionary definition of the current object
      IPLMDictionaryCoreClassItf dicObject = ipmlClass.getDicObject();
      
      // Push the reserved in the Attributes Map in case of the type is a class
      CheckDescriptor descriptor = new CheckDescriptor(12, entity);
      descriptor.addAttribute(RESERVED,   _statement.newAttribute(dicObject.getReservedAttributeName(), null, entity));
      descriptor.addParameter("param#1", dontThrowException);
      _checkDescriptors.add(descriptor);
    }
    else if (entity instanceof IPMLRelationClass)
    {
      IPMLRelationClass ipmlRelationClass = (IPMLRelationClass)entity;
      // Get the Dictionary definition of the current object
      IPLMDictionaryCoreRelationClassItf dicObject = ipmlRelationClass.getDicObject();
      
      // Push the reserved in the Attributes Map in case of the type is a relation class
      CheckDescriptor descriptor = new CheckDescriptor(12, entity);
      descriptor.addAttribute(RESERVED,   _statement.newAttribute(dicObject.getReservedAttributeName(), null, entity));
      descriptor.addParameter("param#1", dontThrowException);
      _checkDescriptors.add(descriptor);
    }
  }
  

  /**
   * Adds a for check to get the PLMEntity.WorkspaceID or PLMInstance.WorkspaceID according to the selectable type.
   */ 
  public void addWorkspaceBelongingCheck(IPMLEntity entity, String workspaceId) throws MatrixException, IOException, IPMLException
  {
    IPLMDictionaryCoreAttributeItf wsAttr = null;
    String                         wsAttrName = null;
    
    // Any entity that is not an IPMLClass uses the PLMInstance workspace id. The chosen key is
    // also the key later read back in case 14.
    if (entity instanceof IPMLClass)
      wsAttrName = WORKSPACEID_PLMENTITY;
    else
      wsAttrName = WORKSPACEID_PLMINSTANCE;
    
    wsAttr = getDictionaryAttribute(entity, wsAttrName);

    if (null != wsAttr)
    {
      CheckDescriptor descriptor = new CheckDescriptor(14, entity);
      descriptor.addAttribute(wsAttrName, _statement.newAttribute(wsAttr.getName(), null, entity));
      descriptor.addParameter("param#1", workspaceId);
    
      _checkDescriptors.add(descriptor);
    }
  }
  
  /**
   * Adds a for check to perform the workspace belonging and reservation checks
   */
  public void addWorkspaceReservationCheck(IPMLEntity entity)
  throws MatrixException, IOException, IPMLException
  {
    // Determine the kind of attributes contained
    boolean isPLMEntity = (entity instanceof IPMLClass);
    
    // get the workspaceid and the local and parent reserve selectables
    String wsidAttrName          = isPLMEntity?WORKSPACEID_PLMENTITY:WORKSPACEID_PLMINSTANCE;
    String wsLocalReserveName    = isPLMEntity?WSLOCALRESERVE_PLMENTITY:WSLOCALRESERVE_PLMINSTANCE;
    String wsParentReserveName   = isPLMEntity?WSPARENTRESERVE_PLMENTITY:WSPARENTRESERVE_PLMINSTANCE;
    // Only the workspace id must exist in the dictionary. The local and parent reserve entries are
    // plain selectables added without a lookup, and they are skipped entirely when the workspace
    // id is missing.
    IPLMDictionaryCoreAttributeItf wsidAttr = getDictionaryAttribute(entity, wsidAttrName);
    if (null != wsidAttr)
    {
      CheckDescriptor descriptor = new CheckDescriptor(15, entity);
      descriptor.addAttribute(PID, _statement.newAttribute(PID, null, entity));
      descriptor.addAttribute(wsidAttrName, _statement.newAttribute(wsidAttr.getName(), null, entity));
      // The reserve selectables are stored under their own selectable strings as keys, so execute
      // can fetch them with the same constants.
      descriptor.addAttribute(wsLocalReserveName, _statement.newSimpleSelectable(wsLocalReserveName));
      descriptor.addAttribute(wsParentReserveName, _statement.newSimpleSelectable(wsParentReserveName));
      _checkDescriptors.add(descriptor);
    }
  }
  
  private IPLMDictionaryCoreAttributeItf getDictionaryAttribute(IPMLEntity entity, String attributeName)
  throws MatrixException
  {
    // Returns null for an entity that is neither a class nor a relation class, or when the
    // dictionary lacks the attribute. Callers treat null as "do not add this check".
    IPLMDictionaryCoreAttributeItf attrDesc  = null;

    // check the class or relation of the CidObject: get the corresponding attribute container
    if (entity instanceof IPMLClass)
    {
      attrDesc = ((IPMLClass) entity).getDicObject().getAttribute(ctx(), attributeName);
    }
    else if (entity instanceof IPMLRelationClass)
    {
      attrDesc = ((IPMLRelationClass) entity).getDicObject().getAttribute(ctx(), attributeName);
    }
    return attrDesc;
  }
  
  // False when the dictionary class or relation class has core type 7
  private boolean isIRPCEntity(IPMLEntity entity)
  throws MatrixException
  {
    boolean isIPRC = false;
    if (null!=entity)
    {
      IPLMDictionaryCoreEntityItf entityDic = entity.getDicObject();
      // True unless the dictionary object is a class or a relation class whose core type is 7. A
      // null entity gives false, so lock and unlock requests for it fall back to a modify-access
      // check.
      isIPRC = !((entityDic instanceof IPLMDictionaryCoreClassItf) 
              && ((IPLMDictionaryCoreClassItf)entityDic).getCoreType(ctx()) == 7)
            && !((entityDic instanceof IPLMDictionaryCoreRelationClassItf)
                 && ((IPLMDictionaryCoreRelationClassItf)entityDic).getCoreType(ctx()) == 7);                
    }
    
    return isIPRC;
  }
}
