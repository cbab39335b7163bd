/*
 * Holds one changed object, as a PLMIDSet plus a flag saying it existed but has been deleted, as
 * an EKL value used as the before or after side of a family. mInstantiate and valuateInternal
 * build and copy it the same way the family does, and isNull depends only on the PLMID set. Two
 * script methods are exposed through EKL_EXTERNAL_METHODS: one gives the set to the caller's
 * context and returns it as an EKL list, the other returns the deleted flag as an EKL boolean.
 * Traces go to an slf4j logger at info level, gated by the trace flag of
 * VPMChgEKLImplementedItemFamily.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.knowledge_itfs.KweValueAdapter;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPMChgEKLImplementedItemFamilyMember  extends KweValueAdapter implements IKweValue 
{    
 
  // ---------------------------------------------------------------------------------
  // Trace parameters definition 
  // ---------------------------------------------------------------------------------		
  static final boolean areTracesOn = (null != System.getenv("CHG_EKLIMPLEMENTED_ITEM_FAMILY_MEMBER_TRACES"));
  /**
   * Frame 1 is the static initializer, so this is the name of this class, later cut after the last
   * dot for the trace header.
   */
  static String fullClassName = Thread.currentThread().getStackTrace()[1].getClassName();
  static String className = fullClassName.substring(fullClassName.lastIndexOf(".")+1);
  private static final XLogger _log = XLoggerFactory.getXLogger(VPMChgEKLImplementedItemFamilyMember.class);

  @SuppressWarnings("unused")
  public static void TRACEIN(){
	// The guard reads the family class's flag, so CHG_EKLIMPLEMENTED_ITEM_FAMILY_TRACES is what
	// turns these logs on.
	if (VPMChgEKLImplementedItemFamily.areTracesOn) {
      // Frame 2 is the caller of this method; the next two lines strip the package and any outer
      // class before the '$'.
      String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();
      fullClassName = fullClassName.substring(fullClassName.lastIndexOf(".")+1); 
      String className = fullClassName.substring(fullClassName.lastIndexOf("$")+1); 
      String methName = Thread.currentThread().getStackTrace()[2].getMethodName();
      methName = methName.substring(methName.lastIndexOf(".")+1);
      int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();

      // Placeholders are filled by slf4j only when info is enabled, but the stack walk above runs
      // whenever the flag is set.
      _log.info("{}.java", VPMChgEKLImplementedItemFamilyMember.className);
      _log.info("{} (Inner class)", className );
      _log.info(" ---> {} - line number : {}", methName , lineNumber );

	}
  }
  
  @SuppressWarnings("unused")
  public static void TRACEOUT(){
	if (VPMChgEKLImplementedItemFamily.areTracesOn) {
      String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();
      fullClassName = fullClassName.substring(fullClassName.lastIndexOf(".")+1);      
      String className = fullClassName.substring(fullClassName.lastIndexOf("$")+1);
      String methName = Thread.currentThread().getStackTrace()[2].getMethodName();
      methName = methName.substring(methName.lastIndexOf(".")+1);
      int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();

      _log.info("{}.java", VPMChgEKLImplementedItemFamilyMember.className);
      _log.info("{} (Inner class)", className );
      _log.info(" ---> {} - line number : {}", methName , lineNumber );

	}
  }
  
  public static void TRACE(String message){
	if (VPMChgEKLImplementedItemFamily.areTracesOn) {
      // The message is passed as the format string, so a null message reaches the logger as null.
      _log.info(message);
	}
  }

  // ---------------------------------------------------------------------------------
  // Data definition 
  // ---------------------------------------------------------------------------------
  private PLMIDSet				_plmidMember = null;

  /**
   * Starts false and is only changed through its setter, directly or when copying another member.
   */
  private boolean				objectExistedButHasBeenDeleted = false ;
  private IKweType								_typeMember = null;

  public boolean objectExistedButHasBeenDeleted ()
  {
    // Each read is traced, so copying in valuateInternal also writes a trace.
    TRACE ("getObjectExistedButHasBeenDeleted :"+objectExistedButHasBeenDeleted ); 
    return objectExistedButHasBeenDeleted ;
  }
  public void setObjectExistedButHasBeenDeleted (boolean pObjectExistedButHasBeenDeleted)
  {
	this.objectExistedButHasBeenDeleted = pObjectExistedButHasBeenDeleted;
    TRACE ("setObjectExistedButHasBeenDeleted :" +
    		this.objectExistedButHasBeenDeleted );
  }
  public PLMIDSet getPLMID()                      { return _plmidMember;}
  public void setPLMID(PLMIDSet pPLMID)                      { _plmidMember = pPLMID;}

  // isNull
  @Override
  public boolean isNull()
  {  
     // The deleted flag is ignored here, so a member with the flag set but no PLMID set counts as
     // null.
     if (_plmidMember == null)
    return true;
  else
    return false; 
  }
    
  /**
   * Same rule as the family: true only when both sides are null, false whenever this member holds
   * a PLMID set.
   */
  public boolean compare(IKweValue pValue)
  {
    if (isNull())
    {
      if ((pValue == null) || pValue.isNull())
      return true;
      else
    	  return false;
    }// End if (isNull())
    else
    {
      if ((pValue == null) || pValue.isNull())
    	  return false;
      return false;
    }// End else of // End if (isNull()) 
  }// End compare(IKweValue pValue)
   
  /**
   * The family's GetBeforeECA and GetAfterECA declare this name as their return type, and
   * mInstantiate accepts only it, so all of them must match.
   */
  public static final String EKL_TYPENAME = "KweImplementedItemFamilyMember";
  public static final String EKL_FATHER_TYPENAME = "ObjectType";

  /**
   * EKL_EXTERNAL_METHODS declares the methods exposed to EKL for this type.
   */
  public static Object[][] EKL_EXTERNAL_METHODS = {
    {
	      KweSignatureMethod_GetObjectPLMID.class.getName(), 
	      "GetObjectPLMID", // EKL signature
	      new Object[][] { { "aObject", "In", "KweImplementedItemFamilyMember" } }, "List" },
    {
	      KweSignatureMethod_ObjectWasHereButIsNotAccessible.class.getName(), 
	      "ObjectWasHereButIsNotAccessible", // EKL signature
	      new Object[][]
	        {{ "aObject", "In", EKL_TYPENAME}},	
	    	"Boolean"
    }
  };
  // mInstanciate !
  public static IKweValue mInstantiate(IKweType pType, Object pSrc) 
  {
	  // A null type or a type of another name gives null, so the caller must check the result.
	  if (!((pType != null) && (EKL_TYPENAME.equals(pType
			  .getName())))) {
		  return null;
	  }
	  IKweValue aNewValue = new  VPMChgEKLImplementedItemFamilyMember(pType);
	  // A value source is copied and an instance source is bound; anything else leaves an empty
	  // member whose isNull is true.
	  if (pSrc instanceof IKweValue) {
		  aNewValue.valuate(((IKweValue) pSrc));
	  } // End if (pSrc instanceof IKweValue)
	  else if (pSrc instanceof IKweInstance) {
		  aNewValue.setInstanceValue(((IKweInstance) pSrc));
	  } // End else of if (pSrc instanceof IKweValue)
	  return aNewValue;
  }

  protected boolean valuateInternal(IKweValue pOther)
  {
    // Any non-null pOther returns true, even when nothing is copied because it is not a member.
    if (pOther != null)
    {
      Object aImplementationObject = pOther.getImplementationObject();
      if ( (aImplementationObject != null ) && (aImplementationObject instanceof
    		  VPMChgEKLImplementedItemFamilyMember))
      {
        VPMChgEKLImplementedItemFamilyMember aToCopy = (VPMChgEKLImplementedItemFamilyMember) aImplementationObject;
  	   
        // The PLMIDSet reference is shared with the source, so a later setContext on one is seen
        // through the other.
        setPLMID(aToCopy.getPLMID());
        setObjectExistedButHasBeenDeleted(aToCopy.objectExistedButHasBeenDeleted());  
      }// End if ( (aImplementationObject != null ) && (aImplementationObject instanceof
      return true;
    }// End if (pOther != null)
    else
      return false;
  }// End valuateInternal(IKweValue pOther)
  

  // 3 ---------------------------------------------------------------------------------
  // *** The constructors
  // 3 ---------------------------------------------------------------------------------
  public VPMChgEKLImplementedItemFamilyMember()
  {
    super();
  }  
     
  public VPMChgEKLImplementedItemFamilyMember(IKweType pType)
  {
    super();
    // Returned by getType; the no-argument constructor leaves it null.
    _typeMember = pType;
  }// End VPMChgEKLImplementedItemFamilyMember(IKweType pType)
  
  // ---------------------------------------------------------------------------------
  // *** Getters and setters for the attributes collected 
  // ---------------------------------------------------------------------------------  
  // 1 ---------------------------------------------------------------------------------
  // getType
  // 1 ---------------------------------------------------------------------------------
  public IKweType getType()  {return _typeMember; }// End getType()
  
  // 1 ---------------------------------------------------------------------------------
  // getImplementationObject
  // 1 ---------------------------------------------------------------------------------
  @Override
  public Object getImplementationObject() { return this; } // End getImplementationObject()
 
  // 3 ---------------------------------------------------------------------------------
  // *** D E F I N E    E X T E R N A L   M E T H O D S
  // 3 ---------------------------------------------------------------------------------
  public static class KweSignatureMethod_GetObjectPLMID extends KweSignatureMethodAdapter implements IKweSignatureMethod 
  {
    protected IKweValue executeInternal(Object pContext, IKweValue[] pParams)
    throws KweEvaluationException
    {
   	   TRACEIN();
       IKweValue rResult = null;
	   PLMIDSet	aPLMIDSet = null;

	   // The context
       Context aContext = null;
       // A non-null context must be a matrix.db.Context or the cast throws; a null context stays
       // null and is passed to the set.
       if (pContext != null)
        aContext = (Context) pContext;
       
  	   // The member is taken through getImplementationObject, so pParams[0] must wrap this class.
  	   aPLMIDSet = ((VPMChgEKLImplementedItemFamilyMember)  pParams[0]
				.getImplementationObject()).getPLMID() ; 
       // With no PLMID set the method returns null to the engine rather than an empty list.
       if(aPLMIDSet != null){
      	 // The context is set before getPLMIDSetValue builds the list, and it stays stored in the
      	 // shared set after the call.
      	 aPLMIDSet.setContext(aContext);
      	 // The PLMID set is transformed in KweList
         rResult  = aPLMIDSet.getPLMIDSetValue() ;
       }
	                   
       if((aPLMIDSet != null) && (aPLMIDSet.getContext() == null)){
       }
        
   	   TRACEOUT();
       return rResult;
     }// End protected ...
   }// End class KweSignatureMethod_GetObjectPLMID extends ...
  
   public static class KweSignatureMethod_ObjectWasHereButIsNotAccessible extends // Boolean
   	 											KweSignatureMethodAdapter implements
	                                			IKweSignatureMethod
   {
     protected IKweValue executeInternal(Object pContext, IKweValue[] pParams)
                throws KweEvaluationException
     {
    	 TRACEIN();
       int rResult = 0;
	       
   		// The context
 		Context aContext = null;
 		if (pContext != null)
 			aContext = (Context) pContext;
   		
   		// The flag is read through its getter, so it is traced when tracing is on.
   		boolean result = ((VPMChgEKLImplementedItemFamilyMember)  pParams[0]
				.getImplementationObject()).
				objectExistedButHasBeenDeleted ();   
   		
 	   	TRACEOUT();
   		 		
   		// The boolean is made in the cast context, which is null when the caller gave none.
   		return KweInterfacesServices.getKweValueFactory().
    			createBoolean(aContext,
    					result) ;
     }// End protected...
   }// End class KweSignatureMethod_ObjectWasHereButIsNotAccessible extends ...
 
}// End public class VPMChgEKLImplementedItemFamilyMember  extends ...
