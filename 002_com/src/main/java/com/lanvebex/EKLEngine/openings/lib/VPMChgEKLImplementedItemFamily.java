/*
 * Wraps a before and after pair of family members, a main operation string and a date as one value
 * that the EKL engine can hold and pass to script methods. mInstantiate builds an instance only
 * for the type named by EKL_TYPENAME, then fills it from another value through valuate or binds it
 * to an engine instance. The EKL_EXTERNAL_METHODS table ties each EKL method name, its single
 * parameter of this type and its return type name to a nested signature class, whose
 * executeInternal reads one field from the first parameter. Tracing goes to standard output and is
 * switched on by an environment variable read once at class load.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.knowledge_itfs.KweValueAdapter;

import java.util.Date;

public class VPMChgEKLImplementedItemFamily  extends KweValueAdapter implements IKweValue 
{    
  /**
   * Only the presence of the variable matters, so any value, even an empty one, turns tracing on,
   * and changing it later has no effect because it is read in the static initializer.
   */
  static final boolean areTracesOn = (null != System.getenv("CHG_EKLIMPLEMENTED_ITEM_FAMILY_TRACES"));
  /**
   * Frame 0 is getStackTrace itself and frame 1 is the static initializer, so this gives the name
   * of the enclosing class, which the next line cuts after the last dot.
   */
  static String fullClassName = Thread.currentThread().getStackTrace()[1].getClassName();
  static String className = fullClassName.substring(fullClassName.lastIndexOf(".")+1);
    

  @SuppressWarnings("unused")
  public static void TRACEIN(){
	if (areTracesOn) {
      // Frame 2 is whoever called TRACEIN, which is usually one of the nested signature classes.
      String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();
      fullClassName = fullClassName.substring(fullClassName.lastIndexOf(".")+1); 
      // For "VPMChgEKLImplementedItemFamily$KweSignatureMethod_GetBeforeECA" this keeps
      // "KweSignatureMethod_GetBeforeECA"; with no '$', lastIndexOf gives -1, the start becomes 0
      // and the whole name is kept.
      String className = fullClassName.substring(fullClassName.lastIndexOf("$")+1); 
      String methName = Thread.currentThread().getStackTrace()[2].getMethodName();
      // Method names from a stack frame hold no dot, so lastIndexOf gives -1 and the name stays as
      // it is.
      methName = methName.substring(methName.lastIndexOf(".")+1);
      int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
      System.out.println("");
      System.out.println(VPMChgEKLImplementedItemFamily.className+".java");
      System.out.println(className+" (Inner class)");
      System.out.println(" ---> " + methName + " - line number : " + lineNumber);
      System.out.println("");
	}
  }
  @SuppressWarnings("unused")
  public static void TRACEOUT(){
	// Same caller lookup as TRACEIN, but the exit is marked with an arrow pointing back.
	if (areTracesOn) {
      String fullClassName = Thread.currentThread().getStackTrace()[2].getClassName();
      fullClassName = fullClassName.substring(fullClassName.lastIndexOf(".")+1);      
      String className = fullClassName.substring(fullClassName.lastIndexOf("$")+1);
      String methName = Thread.currentThread().getStackTrace()[2].getMethodName();
      methName = methName.substring(methName.lastIndexOf(".")+1);
      int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
      System.out.println("");
      System.out.println(VPMChgEKLImplementedItemFamily.className+".java");
      System.out.println(className+" (Inner Class)");
      System.out.println(" <--- " + methName + " - line number : " + lineNumber);      
      System.out.println("");
	}
  }
  
  public static void TRACE(String message){
	if (VPMChgEKLImplementedItemFamily.areTracesOn) {
      // A null message prints as "null", which happens when the main operation has not been set.
      System.out.println(message); 
	}
  }
  
  @Override
  public boolean isNull()
  {  
    // Only the two members count; a value with just a date or a main operation set is still null.
    if ((_ImplementedItemAfter == null) && (_ImplementedItemBefore == null))
      return true;
    else
      return false; 
  }
    
  public boolean compare(IKweValue pValue)
  {
    // Returns true only when both sides are null, where a null reference for pValue counts as
    // null.
    if (isNull())
    {
      if ((pValue == null) || pValue.isNull())
        return true;
      else
        return false;
    }// End if (isNull())
    else
    {
      // When this value holds a member, the result is false whatever pValue holds, even for the
      // same object.
      if ((pValue == null) || pValue.isNull())
    	return false;
      return false;
    }// End else of // End if (isNull()) 
  }// End compare(IKweValue pValue)
   
  /**
   * Member for the state after the change; GetAfterECA hands it to EKL as is.
   */
  private VPMChgEKLImplementedItemFamilyMember	_ImplementedItemAfter = null;
  private VPMChgEKLImplementedItemFamilyMember	_ImplementedItemBefore = null;
  /**
   * Set by the caller and returned by GetMainOperation; nothing here checks its content.
   */
  private String								_MainOperation = null;
  private Date								    _Date = null;
  /**
   * Type given at construction; the no-argument constructor leaves it null, and getType then
   * returns null.
   */
  private IKweType								_typeFamily = null;

 private enum OperationType  
  {    
    OT_UNDEFINED,      
    OT_CREATE,      
    OT_UPDATE,      
    OT_DELETE,      
	OT_CHANGESTATUS,
	OT_LOCK,
	OT_UNLOCK,
	OT_CHANGEAUTHORITYCONTROL,
	OT_TRANSFEROWNERSHIP,
    OT_NEWVERSION, 
    OT_CLONE, 
    OT_MODIFCORRECTION,
    OT_NEWMINORVERSION
  }//  End private enum OperationType
   
  /**
   * mInstantiate accepts a type only when its name equals this string, and the
   * EKL_EXTERNAL_METHODS entries spell the same name for their parameter, so the two must be
   * changed together.
   */
  public static final String EKL_TYPENAME = "KweImplementedItemFamily";
  public static final String EKL_FATHER_TYPENAME = "ObjectType";

  public VPMChgEKLImplementedItemFamily()
  {
    super();
  }// End VPMChgEKLImplementedItemFamily()
 
  public VPMChgEKLImplementedItemFamily(IKweType pType)
  {
    super();
    _typeFamily = pType;
  }// End VPMChgEKLImplementedItemFamily(IKweType pType)
    
  public IKweType getType()     
  {
    return _typeFamily;
  }// End getType()
  /**
   * EKL_EXTERNAL_METHODS declares the methods exposed to EKL for this type.
   */
   public static Object[][] EKL_EXTERNAL_METHODS = {	
		{
  	     	KweSignatureMethod_GetMainOperation.class.getName(), 
			"GetMainOperation", // EKL signature
  	     		new Object[][] {{ "aFeat", "In", "KweImplementedItemFamily"}},	
	    	"String"
	    },
		{
  	     	KweSignatureMethod_GetBeforeECA.class.getName(), 
			"GetBeforeECA", // EKL signature
  	     		new Object[][] {{ "aFeat", "In", "KweImplementedItemFamily"}},	
	    	"KweImplementedItemFamilyMember"
	    },
		{
  	     	KweSignatureMethod_GetAfterECA.class.getName(), 
			"GetAfterECA", // EKL signature
  	     		new Object[][] {{ "aFeat", "In", "KweImplementedItemFamily"}},	
	    	"KweImplementedItemFamilyMember"
	    },
   }; 
   /////////////////////////////////////////////////////////////////////////////////
   // Getters and setters for the data collected :
   /////////////////////////////////////////////////////////////////////////////////  
   public VPMChgEKLImplementedItemFamilyMember getBeforeECA ()          { return _ImplementedItemBefore ;}
   public VPMChgEKLImplementedItemFamilyMember getAfterECA ()           { return _ImplementedItemAfter ;}

   public void setBeforeECA (VPMChgEKLImplementedItemFamilyMember pImplementedItemBefore)          { this._ImplementedItemBefore = pImplementedItemBefore ;}
   public void setAfterECA (VPMChgEKLImplementedItemFamilyMember pImplementedItemAfter)            { this._ImplementedItemAfter = pImplementedItemAfter ;}
   
   public Date getDate ()                                               { return _Date ;}
   public void setDate (Date pDate)                               		{this._Date = pDate ;}
   
   /**
    * Each call writes enter, value and exit traces when tracing is on, including calls made from
    * valuateInternal.
    */
   public String getMainOperation ()  
   {
	    TRACEIN();
	    TRACE(_MainOperation);
	    TRACEOUT();
	    return _MainOperation ;    
	}
   public void setMainOperation (String pMainOperation)                    { _MainOperation = pMainOperation ;}
   
   // mInstanciate
   public static IKweValue mInstantiate (IKweType pType, Object pSrc)
   {
     // A null type or any other name, for example "KweImplementedItemFamilyMember", gives null
     // instead of a new value.
     if ((pType != null) &&
    	(EKL_TYPENAME.equals(pType.getName()))
    	)
     {
       IKweValue aNewValue = new VPMChgEKLImplementedItemFamily (pType);
       // A value source is copied and an instance source is bound; any other source, including
       // null, leaves the new value empty, so isNull returns true.
       if (pSrc  instanceof IKweValue )
       {
         aNewValue.valuate((IKweValue )pSrc);
       }// End if (pSrc  instanceof IKweValue )
       else if (pSrc  instanceof IKweInstance )
       {
         aNewValue.setInstanceValue((IKweInstance )pSrc);
       }// End else of // End if (pSrc  instanceof IKweValue )
       return aNewValue;
     }// End if ((pType != null) && EKL_TYPENAME.equals(pType.getName()))
     else
       return null;
   }// End mInstanciate (IKweType pType, Object pSrc)
   
   protected boolean valuateInternal(IKweValue pOther)
   {
     // Any non-null pOther returns true, even one whose implementation object is of another class
     // and so copies nothing.
     if (pOther != null)
     {
       Object aImplementationObject = pOther.getImplementationObject();
       if ( (aImplementationObject != null ) && (aImplementationObject instanceof
				   VPMChgEKLImplementedItemFamily))
       {
    	   VPMChgEKLImplementedItemFamily aToCopy = (VPMChgEKLImplementedItemFamily ) aImplementationObject;

    	   // References are copied, not the objects, so both values then share the same member,
    	   // Date and String objects.
    	   setBeforeECA(aToCopy.getBeforeECA());	         
    	   setAfterECA(aToCopy.getAfterECA());          
			
    	   setDate(aToCopy.getDate()); 
			
    	   setMainOperation(aToCopy.getMainOperation());
       }// End if ( (aImplementationObject != null ) && (aImplementationObject instanceof
 					//   VPMChgEKLImplementedItemFamily))
       return true;
     }// End if (pOther != null)
     else
       return false;
   }// End valuateInternal(IKweValue pOther)
    
   @Override
   public Object getImplementationObject()
   {
     // Returning this lets valuateInternal and the signature classes cast the engine value back to
     // this class.
     return this;
   }// End getImplementationObject()
  
   ///////////////////////////////////////////////////////////////////////////////
   // D E F I N E    E X T E R N A L   M E T H O D S
   ///////////////////////////////////////////////////////////////////////////////
   public static class KweSignatureMethod_GetMainOperation extends 
                                                  KweSignatureMethodAdapter implements
                          IKweSignatureMethod 
   {
     protected IKweValue executeInternal(Object pContext, IKweValue[] pParams)
                                  throws KweEvaluationException
     {
   	   VPMChgEKLImplementedItemFamily.TRACEIN();
       IKweValue rResult = null;
	   String aMainOperation = null;
	   // The parameter is cast directly rather than through getImplementationObject, so the first
	   // argument must be this class itself or a ClassCastException is thrown.
	   aMainOperation = ((VPMChgEKLImplementedItemFamily) pParams[0]).getMainOperation() ;
  	   // The string is made in the caller's context, and a null main operation is passed to the
  	   // factory unchanged.
  	   rResult =  KweInterfacesServices.getKweValueFactory().createString(pContext, aMainOperation) ;
  	   VPMChgEKLImplementedItemFamily.TRACE(rResult.toString());
   	   VPMChgEKLImplementedItemFamily.TRACEOUT();
       return rResult;
     }// End protected...
   }// End class KweSignatureMethod_GetMainOperation extends ...

   public static class KweSignatureMethod_GetBeforeECA extends
                                KweSignatureMethodAdapter implements
                                IKweSignatureMethod
   {
     protected IKweValue executeInternal(Object pContext, IKweValue[] pParams)
                throws KweEvaluationException
     {
   	   VPMChgEKLImplementedItemFamily.TRACEIN();
       IKweValue rResult = null;
	   VPMChgEKLImplementedItemFamilyMember aImplementedItemFamilyMember = null;
	 
	   // The table declares one parameter, so pParams[0] is the family whose before member is
	   // wanted.
	   VPMChgEKLImplementedItemFamily aImplementedItemFamily = (VPMChgEKLImplementedItemFamily)
	                            pParams[0].getImplementationObject();
	   	   
	   aImplementedItemFamilyMember = aImplementedItemFamily.getBeforeECA() ; 

       // A member is itself an IKweValue, so it is returned without wrapping, and null is returned
       // when none was set.
       rResult = aImplementedItemFamilyMember; 
   	   VPMChgEKLImplementedItemFamily.TRACEOUT();
      return rResult;
    }// End protected ...
   }// End class KweSignatureMethod_GetBeforeECA extends ...

   public static class KweSignatureMethod_GetAfterECA extends
                                KweSignatureMethodAdapter implements
                                IKweSignatureMethod
   {
     protected IKweValue executeInternal(Object pContext, IKweValue[] pParams)
                throws KweEvaluationException
     {
    	 VPMChgEKLImplementedItemFamily.TRACEIN();
       IKweValue rResult = null;
	   VPMChgEKLImplementedItemFamilyMember aImplementedItemFamilyMember = null;
	 
	   VPMChgEKLImplementedItemFamily aImplementedItemFamily = (VPMChgEKLImplementedItemFamily)
	                            pParams[0].getImplementationObject();
	   	   
	   // Same path as GetBeforeECA, reading the after member instead.
	   aImplementedItemFamilyMember = aImplementedItemFamily.getAfterECA() ; 

       rResult = aImplementedItemFamilyMember; 
   	   VPMChgEKLImplementedItemFamily.TRACEOUT();
       return rResult;
     }// End protected ...
   }// End class KweSignatureMethod_GetAfterECA extends ...
}// End public class VPMChgEKLImplementedItemFamily  extends ...
