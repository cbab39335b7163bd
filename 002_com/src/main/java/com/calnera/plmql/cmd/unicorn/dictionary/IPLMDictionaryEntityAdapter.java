package com.calnera.plmql.cmd.unicorn.dictionary;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreAttributeItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreClassItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreInterfaceItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCorePropertyItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreRelationClassItf;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping_VPLM_BASIC_CONCAT;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Handle the Unicorn types  access and the VPLM classes or VPLM Types access
 */
public class IPLMDictionaryEntityAdapter {

	IPLMDictionaryCoreEntityItf _iPLMDictionaryEntity =null;
	IVPLMCoreDictionaryBaseClass _iVPLMCoreDictionaryBaseClass =null;
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	/**
	 * Store an Unicorn Dictionary Item
	 * @param iPLMDictionaryEntity
	 */
	IPLMDictionaryEntityAdapter(IPLMDictionaryCoreEntityItf iPLMDictionaryEntity) {
			_iPLMDictionaryEntity = iPLMDictionaryEntity;
	}

	/**
	 * Store a VPLM Dictionary Item
	 * @param iVPLMCoreDictionaryBaseClass
	 */
	IPLMDictionaryEntityAdapter(IVPLMCoreDictionaryBaseClass iVPLMCoreDictionaryBaseClass) {
			_iVPLMCoreDictionaryBaseClass = iVPLMCoreDictionaryBaseClass;
	}

	/**
	 * Redefines equals method. Take into account the nature of the wrapped object,
	 * Unicorn class has the priority if it exists otherwise use VPLM comparison function
	 *
	 * @param object Object to compare with
	 * @return boolean result of equals
	 */
	public boolean equals (Object object) {
		boolean finalResult = false;
	    // A non-adapter or null argument gives false. If this is Unicorn but the other wraps a
	    // VPLM item, its Unicorn field is null and getName() on it throws NullPointerException.
	    if (false != object instanceof IPLMDictionaryEntityAdapter) {
	    	// Compare unicorn
	    	if(true == isUnicorn()) {
	    		// Unicorn equality is by name only, so two distinct entity objects with the same
	    		// name compare equal; hashCode must use the same name to keep the equals/hashCode
	    		// contract.
	    		finalResult = _iPLMDictionaryEntity.getName().equals(((IPLMDictionaryEntityAdapter)object)._iPLMDictionaryEntity.getName());
	    	 }
	    	else {
	    		// Compare v5
	    		finalResult = _iVPLMCoreDictionaryBaseClass.equals(((IPLMDictionaryEntityAdapter)object)._iVPLMCoreDictionaryBaseClass);
	    	}
	    }
	    return finalResult;
	}

	/**
	 * Override hash code when custom equals function has been defined
	 * @return hash code of the wrapped object
	 */
	public int hashCode() {
		// Must stay consistent with equals: name hash for Unicorn items, the wrapped object's own
		// hash for VPLM items.
		int finalHash = 0 ;
		if(true == isUnicorn()) {
    		 finalHash =  _iPLMDictionaryEntity.getName().hashCode();
    	 }
    	 else {
    			finalHash =  _iVPLMCoreDictionaryBaseClass.hashCode();
    	 }
		return finalHash;
	}

	/**
	 * Getter for the Unicorn entity item
	 * @return
	 */
	public IPLMDictionaryCoreEntityItf getIPLMDictionaryEntity() {
		return _iPLMDictionaryEntity;
	}

	/**
	 * Getter for the VPLM entity item
	 * @return
	 */
	public IVPLMCoreDictionaryBaseClass getIVPLMCoreDictionaryBaseClass() {
		return _iVPLMCoreDictionaryBaseClass;
	}

	/**
	 * Return true if it is a class in Unicorn mode
	 * @return
	 */
	public boolean isUnicornClass() {
		return (_iPLMDictionaryEntity instanceof IPLMDictionaryCoreClassItf)? true :false;
	}

	/**
	 * Return true if it is a relation class in Unicorn mode
	 * @return
	 */
	public boolean isUnicornRelationClass() {
		return (_iPLMDictionaryEntity instanceof IPLMDictionaryCoreRelationClassItf)? true :false;
	}

	/**
	 * Return true if it is a class or relation  class in Unicorn mode
	 * @return
	 */
	public boolean isUnicorn() {
		return (isUnicornClass() || isUnicornRelationClass()) ;
	}
	
	/**
	 * The core type codes used below are 1 connection, 2 port, 3 reference, 4 rep reference, 5
	 * instance, 6 rep instance and 7 relation; a relation class always reports 7.
	 */
	public boolean isPLMCoreReference(Context context) throws MatrixException {
		return (3 == getCoreType(context))? true : false;
	}
	
	public boolean isPLMCoreRepReference(Context context) throws MatrixException {
		return (4 == getCoreType(context))? true : false;
	}
	
	public boolean isPLMCoreInstance(Context context) throws MatrixException {
		return (5 == getCoreType(context))? true : false;
	}
	
	public boolean isPLMCoreRepInstance(Context context) throws MatrixException {
		return (6 == getCoreType(context))? true : false;
	}

	/**
	 * Is a PLM port
	 * @param context
	 * @return
	 * @throws MatrixException
	 */
	public boolean isPLMPort(Context context) throws MatrixException {
		return (2 == getCoreType(context))? true : false;
	}

	/**
	 * Is a PLM connection
	 * @param context
	 * @return
	 * @throws MatrixException
	 */
	public boolean isPLMConnection(Context context) throws MatrixException {
		return (1 == getCoreType(context))? true : false;
	}

	/**
	 * Is a CBP type
	 * @param context
	 * @return boolean
	 * @throws MatrixException
	 */
	public boolean isCBPType(Context context) throws MatrixException {
		boolean bResult=false;
		
		if(true == isUnicorn())
		{
			// Unicorn: relation core type
			bResult= (7 == getCoreType(context)) ? true : false;
			
		} else {
			bResult= PLMDicoServices.isCBPType(context, _iVPLMCoreDictionaryBaseClass);
	    }
		return bResult;	
	}
	
	
	
	/**
	 * Returns the name of the dictionary entity
	 * @return String Adminname of the class
	 */
	public String getName(){
		// Passes a null context; in the VPLM branch the name lookup then runs with no context.
		return getName(null);
	}
	
	/**
	 * Returns the name of the dictionary entity
	 * @param Context 
	 * @return String Adminname of the class
	 */
	public String getName(Context context){
		String sName = null;
		if(true == isUnicorn())
		{
			sName = _iPLMDictionaryEntity.getName();
		} else{
			sName = _iVPLMCoreDictionaryBaseClass.getName(context);
	    }
		return sName;  	
	}

	/**
	 * Is a type usable in relation
	 * @param context
	 * @return
	 */
	public boolean isMappedOnRel(Context context) {
		boolean result = false;

		if(true == isUnicornRelationClass()) {
			// Unicorn is always mapped on relation
			result = true;
		}
		else if(true == isUnicornClass()) {
			// Unicorn is always not mapped on relation
			result = false;
		}
		else  {
			// VPLM items are asked through their "modeler/name" PLM type string built by
			// getPLMType.
			result = PLMDicoServices.isPLMTypeMappedOnRel(context, getPLMType(context));
		}

		return result;
	}
	
	/**
	 * Is a kind of Test
	 * @param context
	 * @param sAdminName of Unicorn class or V5 Dictionary type
	 * @return boolean
	 * @throws MatrixException
	 */
	public boolean isAKindOf(Context context, String sAdminName) throws MatrixException{
		IPLMDictionaryEntityAdapter dictionaryEntity = null;
		
		// A name that resolves to nothing gives a null adapter, and the overload below then
		// returns false.
		dictionaryEntity = IPLMDicoServices.PLMType2DicoType(context, sAdminName);
				
		return isAKindOf(context,dictionaryEntity);		
	}

	/**
	 * Is a kind of call inside the Dictionary
	 * @param context
	 * @param iPLMDictionaryEntityAdapterRef Unicorn  or Dictionary entity
	 * @return boolean
	 * @throws MatrixException
	 */
	public boolean isAKindOf(Context context, IPLMDictionaryEntityAdapter iPLMDictionaryEntityAdapterRef) throws MatrixException{
		boolean bResult=false;
		
		if(null!= iPLMDictionaryEntityAdapterRef)
		{
			// Unicorn model
			if((isUnicornClass()) && (true == iPLMDictionaryEntityAdapterRef.isUnicornClass()))
			{
				bResult=internalIsAKindOf(context,_iPLMDictionaryEntity,iPLMDictionaryEntityAdapterRef.getIPLMDictionaryEntity());
			}
			else if((true == isUnicornRelationClass()) && (true == iPLMDictionaryEntityAdapterRef.isUnicornRelationClass()))
			{
				bResult=internalIsAKindOf(context,_iPLMDictionaryEntity,iPLMDictionaryEntityAdapterRef.getIPLMDictionaryEntity());
			}
			// V5 model
			else if((false == isUnicornClass() && (false == isUnicornRelationClass()) &&
				(false == iPLMDictionaryEntityAdapterRef.isUnicornClass() && (false == iPLMDictionaryEntityAdapterRef.isUnicornRelationClass()))))
			{
				// VPLM base classes that are not full types cannot be compared and give false.
				if(_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType &&
				   iPLMDictionaryEntityAdapterRef.getIVPLMCoreDictionaryBaseClass() instanceof IVPLMCoreDictionaryType)
				{
					bResult = ((IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass).
						isKindOf(context,
							(IVPLMCoreDictionaryType)iPLMDictionaryEntityAdapterRef.getIVPLMCoreDictionaryBaseClass());
				}
			}
		}
		return bResult;
	}

	/**
	 * Check if two class are kind of
	 * @param context
	 * @param ClassRef
	 * @param ClassEvolution
	 * @return
	 * @throws MatrixException
	 */
	private boolean internalIsAKindOf(Context context,IPLMDictionaryCoreEntityItf ClassRef, IPLMDictionaryCoreEntityItf ClassEvolution) throws MatrixException
	{
		boolean bResult =false;
		
		// The recursion walks up the parents of ClassRef until the name matches or getParent
		// returns null (the root), which ends the walk with false. For example, with a chain C ->
		// B -> A, asking whether C is a kind of A checks C, then B, then A.
		if((null!=ClassRef) && (null!=ClassEvolution))
		{
			// Check current
			if(ClassRef.getName().equals(ClassEvolution.getName()))
			{
				bResult = true;
			}
		 	else
			{
				// Otherwise check the parent for ref
				bResult = this.internalIsAKindOf(context, ClassRef.getParent(context), ClassEvolution);
			}

		}
		return bResult;
	}


	/**
	 * Returns null, not an empty array, for a VPLM item that has no entity mapping or no "name"
	 * concatenation.
	 */
	public IPLMDictionaryAttributeAdapter[] getIdentifierSetAttributes(Context context)  throws MatrixException{
		IPLMDictionaryAttributeAdapter[] iRet = null;
		IVPLMCoreDictionaryAttribute [] iConcat=null;

		if(true == isUnicorn())
		{
			// Unicorn items are identified by the single "name" attribute; VPLM items by the
			// attributes concatenated into the mapped "name".
			iRet = new IPLMDictionaryAttributeAdapter[1];
			iRet[0]=new IPLMDictionaryAttributeAdapter(this, 
					_iPLMDictionaryEntity.getAttribute(context, "name"));
		}
		else
				{
			Mapping_VPLM_ENTITY vplm_entity =(Mapping_VPLM_ENTITY)Initializer.getMappingManager().getEntityMapping(context, _iVPLMCoreDictionaryBaseClass);

			if(vplm_entity!=null)
			{
				Mapping_VPLM_BASIC_CONCAT vplm_concat = (Mapping_VPLM_BASIC_CONCAT)vplm_entity.get_M1BasicConcat_Mapping(context, "name");
				if(vplm_concat !=null)    iConcat = vplm_concat.getVplmConcat(context).localList;

				if(iConcat!=null)
				{
					iRet = new IPLMDictionaryAttributeAdapter[iConcat.length];
					for( int i=0;i<iConcat.length;i++)
					{
						iRet[i]=new IPLMDictionaryAttributeAdapter(this, (IVPLMCoreDictionaryAttribute)(iConcat[i]));
					}
				}
			}
		}

		return iRet;
	}

	public IPLMDictionaryAttributeAdapter getAttribute(Context context, String sName) throws MatrixException{
		IPLMDictionaryAttributeAdapter dicoAttrAdapter = null;
		if(true == isUnicorn())
		{
			IPLMDictionaryCoreAttributeItf dicoAttr = _iPLMDictionaryEntity.getAttribute(context, sName);
			if(dicoAttr!=null)  {	dicoAttrAdapter = new IPLMDictionaryAttributeAdapter(this,dicoAttr);	}
		}
		else {
			if(_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType) {
                IVPLMCoreDictionaryType dicoType =(IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass;
				IVPLMCoreDictionaryAttribute dicoAttr= dicoType.getAttribute(context, sName);
				if(dicoAttr!=null)  { dicoAttrAdapter = new IPLMDictionaryAttributeAdapter(this,dicoAttr);	}
			}
		}
		return dicoAttrAdapter;
	}
	
	
	/**
	 * The extension is searched among all extending interfaces, inherited ones included (true).
	 * The loop stops at the first interface of that name that has the attribute.
	 */
	public IPLMDictionaryAttributeAdapter getAttributeFromExtension(Context context, String sInterfaceName, String sName) throws MatrixException{
		IPLMDictionaryAttributeAdapter dicoAttrAdapter = null;
		if(_iPLMDictionaryEntity!=null)
		{
			List<IPLMDictionaryCoreInterfaceItf> interfaces = _iPLMDictionaryEntity.getExtendingInterfaces(context, true);
			Iterator<IPLMDictionaryCoreInterfaceItf> iterator = interfaces.iterator();
			while(iterator.hasNext() && dicoAttrAdapter == null){
                IPLMDictionaryCoreInterfaceItf inter = iterator.next();
				// The interface name is compared ignoring case. A null sInterfaceName throws here.
				if(sInterfaceName.equalsIgnoreCase(inter.getName())==true) {
					IPLMDictionaryCoreAttributeItf dicoAttr = inter.getAttribute(context,sName);
					if(dicoAttr!=null)  {	dicoAttrAdapter = new IPLMDictionaryAttributeAdapter(this,dicoAttr);	}
				}
			}
		}
		else if( _iVPLMCoreDictionaryBaseClass != null)
		{
			if(_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType) {
                IVPLMCoreDictionaryType dicoType =(IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass;
				// Only the part after the last "/" is kept. For example "Modeler/MyExt" gives
				// "MyExt"; a name without "/" is kept whole, because lastIndexOf returns -1 and
				// the substring starts at 0.
				String type = sInterfaceName.substring(sInterfaceName.lastIndexOf("/")+1,sInterfaceName.length());
				List<IVPLMCoreDictionaryExtensionType> interfaces = dicoType.getExtensionTypes(context, true);
				Iterator<IVPLMCoreDictionaryExtensionType> iterator = interfaces.iterator();
				while(iterator.hasNext() && dicoAttrAdapter == null){
                    IVPLMCoreDictionaryExtensionType inter = iterator.next();
					if(type.equalsIgnoreCase(inter.getName(context))==true) {
						IVPLMCoreDictionaryAttribute dicoAttr = inter.getAttribute(context,sName);
						if(dicoAttr!=null)  
                        { 
                            // The attribute's owner here is an adapter on the extension type, not
                            // this adapter.
                            dicoAttrAdapter = new IPLMDictionaryAttributeAdapter(new IPLMDictionaryEntityAdapter(inter),dicoAttr,inter);
                        }
					}
				}
			}
		}
		
		return dicoAttrAdapter;
	}
	
	

	/**
	 *
	 * @param context Context resolution
	 * @return List of IPLMDictionaryAttributeAdapter
	 * @throws MatrixException
	 */
	public List getAttributes(Context context)  throws MatrixException{
		return getAttributes(context, false);

	}

	/**
	 *
	 * @param context Context resolution
	 * @param removeInherited Remove inherited properties from the result
	 * @return List of IPLMDictionaryAttributeAdapter
	 * @throws MatrixException
	 *
	 */
	public List getAttributes(Context context, boolean removeInherited)  throws MatrixException{
		// Returns null, not an empty list, for a VPLM base class that is not a type.
		List resultList = null;

		if(true == isUnicorn()) {
			 resultList = new ArrayList();
			List list = _iPLMDictionaryEntity.getAttributes(context, removeInherited);

			if(null!=list) {
				Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    resultList.add(new IPLMDictionaryAttributeAdapter(this, (IPLMDictionaryCoreAttributeItf) iter.next()));
                }
			}
		}
		else if(_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType) {
			resultList = new ArrayList();
            IVPLMCoreDictionaryType dicoType =(IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass;
			List list= dicoType.getAttributes(context, removeInherited);
			if(null!=list)
			{
				Iterator iter = list.iterator();
				while(iter.hasNext()) { resultList.add(new IPLMDictionaryAttributeAdapter(this,(IVPLMCoreDictionaryAttribute)iter.next())); }
			}
		}
		return resultList;
	}

	/**
	 *
	 * @param context
	 * @return Int Core Type
	 * @throws MatrixException
	 *
	 */
	public int getCoreType(Context context) throws MatrixException	 {
		// Stays 0 when no branch applies, which matches none of the codes 1 to 7 tested by the is*
		// methods.
		int coreType=0;

		if(true == isUnicornClass())
		{
			coreType = ((IPLMDictionaryCoreClassItf)_iPLMDictionaryEntity).getCoreType(context) ;
		}
		else if (true == isUnicornRelationClass())
		{
			// Relation core type
			coreType = 7;
		}
		else if (_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType)
		{
			IVPLMCoreDictionaryType dicoType =(IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass;
			// The VPLM core type is converted into the Unicorn numbering so callers can compare
			// both kinds against the same codes.
			coreType = IPLMDictionaryAccessUtilAdapter.convertToUnicornBaseType(dicoType.getCoreType(context));
		}

		return coreType;
	}


	/**
	 *
	 * @param context
	 * @return Parent class or Dictionary type
	 *
	 */
	public IPLMDictionaryEntityAdapter getParentType(Context context) throws MatrixException
	{
		IPLMDictionaryEntityAdapter anAdapter= null;

		if(true == isUnicorn())
		{
			IPLMDictionaryCoreEntityItf newParent =_iPLMDictionaryEntity.getParent(context);
			if (null != newParent) {
				anAdapter= new IPLMDictionaryEntityAdapter(newParent);
			}
		}
		else if(null!=_iVPLMCoreDictionaryBaseClass &&
				(_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType))
		{
			IVPLMCoreDictionaryType dicoType =(IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass;
            IVPLMCoreDictionaryType newParent= dicoType.getSuperType(context);
			if (null != newParent) {
				anAdapter= new IPLMDictionaryEntityAdapter(newParent);
			}
		}

		return anAdapter;
	}

	/**
	 * Retrieve the subTypes of the current type recursively or not
	 * @param context Context for request
	 * @param bRecursive Is the navigation performed recursively
	 * @return List of IPLMDicoEntityAdapter of the subtypes
	 * @throws MatrixException
	 */
	public List<IPLMDictionaryEntityAdapter> getSubTypes(Context context,boolean bRecursive)  throws MatrixException	{
		return getSubTypes(context,bRecursive,false);
	}

	public List<IPLMDictionaryEntityAdapter> getSubTypes(Context context,boolean bRecursive, boolean bSkipAbstract)	throws MatrixException	{
		List<IPLMDictionaryEntityAdapter> listResult = new ArrayList<>();

		// Case unicorn
		if(true == isUnicornClass())
		{
			List subClass = ((IPLMDictionaryCoreClassItf)_iPLMDictionaryEntity).getSubClasses(context, bRecursive);
			if(null !=  subClass ) {
				for(Object par: subClass) {
					if((true == bSkipAbstract) && (((IPLMDictionaryCoreClassItf)par).isAbstract(context))) {
						// skip unwanted
					}
					else {
						listResult.add(new IPLMDictionaryEntityAdapter((IPLMDictionaryCoreClassItf)par));
					}
				}
			}
		}
		else if (true == isUnicornRelationClass())
		{
			List subRelationClass = ((IPLMDictionaryCoreRelationClassItf)_iPLMDictionaryEntity).getSubRelations(context, bRecursive);
			if(null !=  subRelationClass ) {
				for(Object relPar: subRelationClass) {
					if((true == bSkipAbstract) && (((IPLMDictionaryCoreRelationClassItf)relPar).isAbstract(context))) {
						// Skip unwanted
					}
					else {
						listResult.add(new IPLMDictionaryEntityAdapter((IPLMDictionaryCoreRelationClassItf)relPar));
					}
				}
			}
		}		
		else
		{
			if(null!=_iVPLMCoreDictionaryBaseClass &&
			   _iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType)
			{
				List vplmList = ((IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass).getSubTypes(context,bRecursive);
				if(null!=vplmList)
				{
					for(Object par: vplmList) {
						if((true == bSkipAbstract) && (((IVPLMCoreDictionaryType)par).isAbstract(context))) {
							// skip unwanted
						}
						else {
							listResult.add(new IPLMDictionaryEntityAdapter((IVPLMCoreDictionaryType)par));
						}
					}
				}
			}
		}
		return listResult;
	}

	/**
	 *
	 * @param context Resoltution context
	 * @return Boolean result of the request
	 */
	public boolean isAbstract(Context context) throws MatrixException {
		boolean result = false ;

	// Non-type VPLM items fall into the Unicorn branch, where the Unicorn field is null.
	if(_iVPLMCoreDictionaryBaseClass!=null &&
			_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType )
		{
			result = ((IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass).isAbstract(context);
		}
		else
		{
			result = _iPLMDictionaryEntity.isAbstract(context);
		}
		return result;
	}



	public final String getPLMType(Context context) {
		String type = null;

		if(true == isUnicornClass())
		{
			 // The "Class/" and "RelationClass/" prefixes mirror getMetatype. For example a class
			 // named X gives "Class/X".
			 type = "Class/"+getName(context);
		}
		else if(true == isUnicornRelationClass())
		{
			type = "RelationClass/"+getName(context);
		}
		else if(_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType) {
            IVPLMCoreDictionaryType type5 =(IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass;
			String name = type5.getName(context);
			String modeler = type5.getModeler(context).getName(context);
			// VPLM types come out as "modeler/name", the form whose tail getAttributeFromExtension
			// keeps.
			type = modeler+"/"+name;
		}
		return type;
	}

	/**
	 *
	 * @return String M1 Type
	 * @throws MatrixException
	 */
	public String getM1Type() throws MatrixException {
		// Passes a null context into the mapping lookup for VPLM items.
		return getM1Type(null);
	}
    
	/**
	 *
	 * @param context
	 * @return String M1 Type
	 * @throws MatrixException
	 */
	public final String getM1Type(Context context) throws MatrixException {
		String type = null;
		if(true == isUnicornClass())
		{
			type = _iPLMDictionaryEntity.getName();
		}

		else if(true == isUnicornRelationClass())
		{
			// For relation classes the M1 type is the persistent name, not the dictionary name.
			type = ((IPLMDictionaryCoreRelationClassItf)_iPLMDictionaryEntity).getPersistentName();
		}

		else if(_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType)
		{
			type = PLMDicoServices.extractNameFromMapping(context, Initializer.getMappingManager().getEntityMapping(context, (IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass));
		}
		return type;
	}

	/**
	 *
	 * @return metatype of the class i.e  Class or RelationClass
	 */
	public final String getMetatype() {
		String metaType = null;
		if(true ==isUnicornClass()) {
			metaType = "Class";
		}
		else if(true ==isUnicornRelationClass()) {
			metaType = "RelationClass";
		}
		// Null for VPLM items.
		return metaType;
	}



	/**
	 *
	 * @param context
	 * @param name Name of the user exit to search
	 * @return The user exit implementation name
	 * @throws MatrixException
	 */
	public String getUserExitImplName(Context context, String name) throws MatrixException {
		String result = null;
		if(true ==isUnicornClass()) {
			result = ((IPLMDictionaryCoreClassItf)_iPLMDictionaryEntity).getUserExitImplName(context, name);
		}
		return result;
	}

	
	/**
	 *  Check if the type can be iterated
	 *
	 * @param context
	 * @return true if it is iterable
	 * @throws MatrixException
	 */
	public boolean isIterable(Context context) throws MatrixException {
		boolean result = false;
		// Only rep references (core type 4) can be iterable; all other core types give false
		// without asking the dictionary.
		if(getCoreType(context) == 4)
		{
			if(_iPLMDictionaryEntity!=null && _iPLMDictionaryEntity instanceof IPLMDictionaryCoreClassItf ){
				result = ((IPLMDictionaryCoreClassItf)_iPLMDictionaryEntity).supportsOperation(context, "IterationAvailability");
			}
			else if(_iVPLMCoreDictionaryBaseClass!=null && _iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType) {
				result = ((IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass).supportsOperation(context, "IterationAvailability");
			}
		}
		return result;
	}
	
	/**
	 * Is the type is reroutable
	 *
	 * @param context
	 * @param linkName
	 * @return true if it is reroutable
	 * @throws MatrixException
	 */	
	public boolean isReroutable(Context context, String linkName) throws MatrixException {
		boolean boIsReroutable = false;
		String propName = null;
		String propValue = null;
		// Only relation core type 7 is checked. For VPLM items this code is never set to 7 here
		// unless the conversion yields it, and then the property lookup is skipped, so the result
		// is false.
		if(getCoreType(context) == 7)
		{
			_log.trace("Is reroutable for command [{}] ", linkName);
            if(_iPLMDictionaryEntity!=null && _iPLMDictionaryEntity instanceof IPLMDictionaryCoreRelationClassItf ) {
                List<IPLMDictionaryCorePropertyItf> properties = ((IPLMDictionaryCoreRelationClassItf) _iPLMDictionaryEntity).getProperties(context);
                for (IPLMDictionaryCorePropertyItf property : properties) {
                    propName = property.getPropertyName();
                    propValue = property.getPropertyValue();

                    // Matches any property whose name contains "IncludeOnReroute" plus linkName,
                    // not only one equal to it; the first match decides and ends the loop.
                    if (propName.indexOf("IncludeOnReroute" + linkName) >= 0) {
                        boIsReroutable = "Yes".equalsIgnoreCase(propValue);
                        break;
                    }
                }
            }
            if(boIsReroutable) {
				_log.trace("[TRUE]");
			} else {
				_log.trace("[FALSE]");
			}
		}
		return boIsReroutable;
	}	
	
	/**
	 *
	 * @param context
	 * @return true if it is an exception to the new POV initialisation
	 * @throws MatrixException
	 */	
	public boolean isExceptionToNewInitPOV(Context context) throws MatrixException {
		boolean boException = false;
		String propName = null;
		String propValue = null;
		// This test and the lookup below are both on the Unicorn field.
		if(_iPLMDictionaryEntity!=null && _iPLMDictionaryEntity instanceof IPLMDictionaryCoreRelationClassItf )
		{
			_log.trace("Is an exception to the new POV initialisation.");
			List<IPLMDictionaryCorePropertyItf> properties = ((IPLMDictionaryCoreRelationClassItf) _iPLMDictionaryEntity).getProperties(context);
			for (IPLMDictionaryCorePropertyItf property : properties) {
				propName = property.getPropertyName();
				// The property name must match exactly and case-sensitively; its value is then
				// compared with "Yes" ignoring case.
				if (propName.equals("ExceptionToNewPOV")) {
					propValue = property.getPropertyValue();
					boException = "Yes".equalsIgnoreCase(propValue);
					break;
				}
			}
		}
		if(boException) {
			_log.trace("[TRUE]");
		} else {
			_log.trace("[FALSE]");
		}
		return boException;
	}
	
	/**
	 * Is The type  is v2.0
	 *
	 * @param context
	 * @return true if it is a V2 type
	 * @throws MatrixException
	 *
	 */
	public boolean isV2Type(Context context) throws MatrixException	 {
		boolean coreType= false;

		// It is a class
		if(null!= _iPLMDictionaryEntity && (true == isUnicornClass()))
		{
			coreType = ((IPLMDictionaryCoreClassItf)_iPLMDictionaryEntity).isV2Type(context) ;
		}

		else if(_iVPLMCoreDictionaryBaseClass!= null &&
				(_iVPLMCoreDictionaryBaseClass instanceof IVPLMCoreDictionaryType))
		{
			coreType = ((IVPLMCoreDictionaryType)_iVPLMCoreDictionaryBaseClass).isV2Type(context);
		}
		return coreType;
	}
	
}
