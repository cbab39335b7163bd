package com.calnera.plmql.cmd;

import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.workspace.WSP_Constants;
import com.calnera.vplm.computeLinks;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.ObjectWithSelect;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class wraps either a business or relationship object and gives access to
 * the inner object through type agnostic functions.
 */
public class MatrixObject
{
    /**
     * Object is null or unknown.
     */
    private static final String WRAPPED_OBJECT_IS_NULL_OR_UNKNOWN = "Wrapped object is null or unknown";

    /**
     * Wrapped object.
     */
    private ErrorObject _wrappedObject = null;

    /**
     * PLMID associated to the Wrapped object.
     */
    private PLMID _wrappedPLMID = null;


    /**
     * Contains the admin objects (type, rel)
     */
    private M1AdminObjects _M1AdminObjects = null;
    /**
     * Contains the M1Ecitability services.
     */
    private EditabilityServices _editabilityServices = null;



    /*
     * ===============================================================
     * Constructor and initialization
     * ===============================================================
     */

    /**
     * Wraps a low level Matrix (business or relatioship) object.
     * 
     * @param wrappedObject_p Object to be wrapped
     * 
     * @throws MatrixException error while retrieving preferences.
     */
    protected MatrixObject(Object wrappedObject_p, PLMID newPLMID) throws MatrixException
    {
        // Any object that is not a BusinessObject is cast to Relationship in the else branch, so
        // only those two kinds can be wrapped without a ClassCastException.
        this._wrappedObject = (ErrorObject) wrappedObject_p;
        // Admin objects are read from the select data, so they stay null unless the object was
        // fetched as a BusinessObjectWithSelect or RelationshipWithSelect.
        _M1AdminObjects = getM1AdminObjects(_wrappedObject);
       
        if (this._wrappedObject instanceof BusinessObject)
        {
            _editabilityServices = new BusinessObjectEditabilityServices((BusinessObject) this
                    ._wrappedObject);
        }
        else
        {
            _editabilityServices = new RelationshipEditabilityServices((Relationship) this
                    ._wrappedObject);
        }
        
        // With no PLMID given, one is computed from the raw object with a null context; a given
        // PLMID is kept as is and not checked against the object.
        if(null==newPLMID){
        	 _wrappedPLMID = buildPLMID(null, this._wrappedObject);
        }else{
        	_wrappedPLMID = newPLMID;
        }
    }

    /*
     * ===============================================================
     * Static extended factory method
     * ===============================================================
     */

    /**
     * Extended factory method to build MatrixObject from a BO OID.
     * 
     * @param newContext_p (Control) context
     * @param newPLMID_p PLMID of the matrix version 'leaf' object.
     * 
     * @return MatrixObject
     * 
     * @throws MatrixException While processing the input tree, or when no object matches the PLMID
     */
    public static MatrixObject wrapMatrixObject(Context newContext_p, PLMID newPLMID_p)
            throws MatrixException
    {
        Object rawObject = null;

        MatrixObject matrixObject = null;
        
        String matrixType = newPLMID_p.getTypeName();

        // Types mapped on a relationship are looked up among relationships, all others among
        // business objects; both branches match on physicalid.
        if (!IPLMDicoServices.isPLMTypeMappedOnRel(newContext_p, matrixType))		
        {
            // For a pid of ABC the expression is physicalid == 'ABC'.
            StringBuffer whereExp = new StringBuffer("physicalid");
            whereExp.append(" == '");
            whereExp.append(newPLMID_p.getPid());
            whereExp.append("'");

            IPLMDictionaryEntityAdapter m1Type = IPLMDicoServices.PLMType2DicoType(newContext_p,
            		matrixType);

            // The vault pattern is derived from the dictionary type name, while the query type
            // below uses the M1 type of the same entry.
            String vaultPatternHD = ChooserServices.getQueryVaults(newContext_p, m1Type
                    .getName(newContext_p));

            Query mxQuery = new Query();

            mxQuery.open(newContext_p);
            mxQuery.setVaultPattern(vaultPatternHD);
            mxQuery.setBusinessObjectType(m1Type.getM1Type(newContext_p));
            mxQuery.setWhereExpression(whereExp.toString());
            // Expanding the type lets objects of derived types of the M1 type match too.
            mxQuery.setExpandType(true);

            StringList queryFilter = new StringList();
            // The type select is needed so the constructor can fill the admin objects from the
            // result.
            queryFilter.add("type");

            QueryIterator iter = mxQuery.getIterator(newContext_p, queryFilter, (short) 0);
            try
            {
                // Only the first match is used; no match raises a MatrixException naming the
                // PLMID.
                if (iter.hasNext())
                {
                    rawObject = (ObjectWithSelect) iter.next();
                }
                else
                {
                    throw new MatrixException("cannot determine OID of object "
                            + newPLMID_p.toPLMQLFormat());
                }
            }
            finally
            {
                // The iterator is closed even when the not-found exception is thrown.
                if (iter != null)
                {
                    iter.close();
                }
            }
            // The PLMID passed in is kept, so no second PLMID computation is done for the found
            // object.
            matrixObject=new MatrixObject(rawObject, newPLMID_p);

        }
        else
        {
        	StringBuffer whereExp = new StringBuffer("physicalid");
            whereExp.append(" == '");
            whereExp.append(newPLMID_p.getPid());
            whereExp.append("'");

        	StringList selects = new StringList();
        	selects.add("type");
        	// All relationship types and all vaults are searched; only the type is selected.
        	RelationshipWithSelectList relwselList = Relationship.query(newContext_p, "*", "*", whereExp.toString(), (short)0, selects,new StringList ());
        	// As for business objects, the first match wins and an empty result is an error.
        	if(relwselList.size()>0){
        		rawObject = relwselList.elementAt(0);
        		
        	}else{
        		throw new MatrixException("cannot determine OID of object "
                        + newPLMID_p.toPLMQLFormat());
        	}
        	
        	matrixObject=new MatrixObject(rawObject, newPLMID_p);

        }

        return matrixObject;
    }


    /*
     * ===============================================================
     * PLMID builder
     * ===============================================================
     */

    /**
     * Builds the PLMID from the rawObject in _rawObject attribute.
     * 
     * @param newContext_p (Control) context.
     * @param rawObject_p underlying wrapped Matrix object.
     * 
     * @return PLMID associated to underlying wrapped Matrix object.
     * 
     * @throws MatrixException while setting up metadata.
     */
    public final static PLMID buildPLMID(Context newContext_p, ErrorObject rawObject_p)
            throws MatrixException
    {
        // Shortcut that uses 0 as superiorType.
        return buildPLMID(newContext_p, rawObject_p,0);
    }
    
    
    /**
     * Builds the PLMID from the rawObject in _rawObject attribute.
     * 
     * @param newContext_p (Control) context.
     * @param rawObject_p underlying wrapped Matrix object.
     * 
     * @return PLMID associated to underlying wrapped Matrix object.
     * 
     * @throws MatrixException while setting up metadata.
     */
    public final static PLMID buildPLMID(Context newContext_p, ErrorObject rawObject_p,int superiorType)
            throws MatrixException
    {
        return computeLinks.PlmIdOf(newContext_p,rawObject_p,superiorType);
    }


    /**
     * Builds a PLMID directly from select data when the Matrix type has an entry in the mapping,
     * avoiding the general computation.
     */
    public final static PLMID buildPLMID(Context newContext_p, ErrorObject<?> rawObject_p, Map<String,String> mapping)
    throws MatrixException
    {
	   	String internalMatrixType= MatrixPLMQL.getSelectData("type",rawObject_p);
	   	String plmType=mapping.get(internalMatrixType);
	   	
	   	if(plmType!=null){
	   		// The raw object must carry physicalid, logicalid and majorid select data for this
	   		// path.
	   		return new PLMID(plmType, MatrixPLMQL.getSelectData("physicalid",rawObject_p),
			  MatrixPLMQL.getSelectData("logicalid", rawObject_p),
			  MatrixPLMQL.getSelectData("majorid", rawObject_p));
    	
	   	}else{
	   		// Types absent from the mapping fall back to the general builder.
	   		return buildPLMID(newContext_p, rawObject_p);
	   	}
    }

    /*
     * ===============================================================
     * Getters
     * ===============================================================
     */

    /**
     * @return the _M1AdminObjects
     */
    public M1AdminObjects getM1AdminObjects()
    {
        return _M1AdminObjects;
    }

    /**
     * Value key of a type or relationship plus its interface names; the interface list is kept
     * sorted so that equals and hashCode do not depend on the order in which interfaces were read.
     */
    public static class M1AdminObjects
    {
        public final String typeName,relName;
        public final List itfNames;

        public M1AdminObjects(String _typeName,String _relName )
        {
            this(_typeName,_relName,null);
        }

        public M1AdminObjects(String _typeName,String _relName, List _itfNames)
        {
            this.typeName=_typeName;
            this.relName=_relName;
            if (null!=_itfNames)
            {
                // The caller's list is stored and sorted in place, not copied.
                itfNames=_itfNames;
                Collections.sort(itfNames);
            }
            else
            {
                itfNames=null;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object o)
        {
            if (this==o) return true;
            if (o==null||getClass()!=o.getClass()) return false;

            M1AdminObjects that=(M1AdminObjects)o;

            // typeName and relName compare with null equal to null.
            if (typeName!=null?!typeName.equals(that.typeName):that.typeName!=null) return false;
            if (relName!=null?!relName.equals(that.relName):that.relName!=null) return false;
            // Two null interface lists are equal; a null and a non-null list are not, even if the
            // non-null one is empty.
            if (itfNames==null&&that.itfNames==null) return true;
            if (itfNames!=null&&that.itfNames==null) return false;
            if (itfNames==null&&that.itfNames!=null) return false;
            if (itfNames.size()!=that.itfNames.size()) return false;

            // Sorts the other instance's list in place before the element-by-element comparison.
            Collections.sort(that.itfNames);
            for (Iterator i1=itfNames.iterator(),i2=that.itfNames.iterator();i1.hasNext()&&i2.hasNext(); )
            {
                Object o1=i1.next();
                Object o2=i2.next();
                if (!o1.equals(o2)) return false;
            }
            return true;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode()
        {
            int result;
            // Null fields add nothing to the hash; interfaces are hashed in list order, which is
            // the sorted order set by the constructor.
            result=(typeName!=null?typeName.hashCode():0);
            if (relName!=null)
            {
                result=31*result+relName.hashCode();
            }
            if (null!=itfNames)
            {
                for (Iterator i=itfNames.iterator();i.hasNext(); )
                {
                    Object itfName=i.next();
                    result=31*result+itfName.hashCode();
                }
            }
            return result;
        }
    }


    /**
     * Returns null for any object that is neither a BusinessObjectWithSelect nor a
     * RelationshipWithSelect.
     */
    public static final M1AdminObjects getM1AdminObjects(ErrorObject rawObject)
    {
        M1AdminObjects result=null;

        if (rawObject instanceof BusinessObjectWithSelect)
        {
            result=getM1AdminObjects((BusinessObjectWithSelect)rawObject);
        }
        else if (rawObject instanceof RelationshipWithSelect)
        {
            result=getM1AdminObjects((RelationshipWithSelect)rawObject);
        }

        return result;
    }

    public static final M1AdminObjects getM1AdminObjects(BusinessObjectWithSelect rawElem)
    {
        // For business objects the type select fills typeName and relName stays null.
        String  typeName=MatrixPLMQL.getSelectData("type",rawElem), relName=null;
        StringList itfNames=MatrixPLMQL.getSelectDataList("interface",rawElem);

        return new M1AdminObjects(typeName,relName,itfNames);
    }

    public static final M1AdminObjects getM1AdminObjects(RelationshipWithSelect rawElem)
    {
        // For relationships the type select fills relName and typeName stays null.
        String typeName=null,relName=MatrixPLMQL.getSelectData("type",rawElem);
        StringList itfNames=MatrixPLMQL.getSelectDataList("interface",rawElem);

        return new M1AdminObjects(typeName,relName,itfNames);
    }


    /**
     * @return the _wrappedID
     */
    public PLMID getPLMID()
    {
        return _wrappedPLMID;
    }

    /**
     * @return the wrapped raw object: ErrorObject wrappee (business or relationship object).
     */
    public ErrorObject getObject()
    {
        return _wrappedObject;
    }

    /**
     * @return <code>true</code> when wrapped object is a business object,
     *         <code>false</code> otherwise.
     */
    public boolean isBusinessObject()
    {
        return (_wrappedObject instanceof BusinessObject);
    }

    /**
     * @return <code>true</code> when wrapped object is a relationship,
     *         <code>false</code> otherwise.
     */
    public boolean isRelationship()
    {
        return (_wrappedObject instanceof Relationship);
    }

    /**
     * @return <code>true</code> when object is reserved OR 
     * loked (for relationships), <code>false</code> otherwise.
     * @throws MatrixException 
     *         for null/unknown wrapped object, or null, M1 objects, etc.
     */
    public boolean isReserved(Context newContext_p,StringBuffer lockingBO_p) throws MatrixException
    {
        if (null!=_editabilityServices)
        {
            return _editabilityServices.isReserved(newContext_p, lockingBO_p);
        }
        throw new MatrixException(WRAPPED_OBJECT_IS_NULL_OR_UNKNOWN);
    }

    /**
     * @param reserverName_p name to be used as reserver.
     * 
     * @throws MatrixException
     *         for null/unknown wrapped object, or null, M1 objects, etc.
     */
    public void reserve(Context newContext_p,String reserverName_p) throws MatrixException
    {
        // Dispatches on the runtime kind of the wrapped object; a null wrapped object matches
        // neither test and throws.
        if (isBusinessObject())
        {
            ((BusinessObject)_wrappedObject).reserve(newContext_p,reserverName_p);
        }
        else if (isRelationship())
        {
            ((Relationship)_wrappedObject).reserve(newContext_p,reserverName_p);
        }
        else
        {
            throw new MatrixException(WRAPPED_OBJECT_IS_NULL_OR_UNKNOWN);
        }
    }

    /**
     * @throws MatrixException
     *         for null/unknown wrapped object, or null, M1 objects, etc.
     */
    public void unreserve(Context newContext_p) throws MatrixException
    {
        if (isBusinessObject())
        {
            ((BusinessObject)_wrappedObject).unreserve(newContext_p);
        }
        else if (isRelationship())
        {
            ((Relationship)_wrappedObject).unreserve(newContext_p);
        }
        else
        {
            throw new MatrixException(WRAPPED_OBJECT_IS_NULL_OR_UNKNOWN);
        }
    }

    /**
     * Checks whether current object is editable according to infamous 'editability rules'.
     * 
     * @return <code>true</code> when the object is editable, <code>false</code> otherwise.
     * @throws MatrixException
     *         for null/unknown wrapped object, or null, M1 objects, etc.
     */
    public boolean isEditable(Context newContext_p) throws MatrixException
    {
        if (null!=_editabilityServices)
        {
            return _editabilityServices.isEditable(newContext_p);
        }
        throw new MatrixException(WRAPPED_OBJECT_IS_NULL_OR_UNKNOWN);
    }

    /**
     * Check whether current object is editable with regard to user name & repository access.
     * 
     * @param userName_p user name.
     * 
     * @return boolean boolean
     * @throws MatrixException error messages encapsulated in MatrixException 
     */
    public boolean isEditableAccordingToRepoPrivilege(Context newContext_p,String userName_p,boolean writeForTransfer_p,StringBuffer errorMSg_p)
            throws MatrixException
    {
        if (null!=_editabilityServices)
        {
            // Editability is checked against the type name of the wrapped PLMID.
            return _editabilityServices.isEditableAccordingToRepoPrivilege(newContext_p,this._wrappedPLMID.getTypeName(),writeForTransfer_p,errorMSg_p);
        }
        throw new MatrixException(WRAPPED_OBJECT_IS_NULL_OR_UNKNOWN);
    }

    /**
     * Check whether current object is editable.
     * 
     * @return boolean boolean
     * @throws MatrixException
     *         for null/unknown wrapped object, or null, M1 objects, etc.
     */
    public WSP_Constants.ResEdit isEditableAccordingToWorkspaceReserve(Context newContext_p) throws MatrixException
    {
        WSP_Constants.ResEdit result = WSP_Constants.ResEdit._EDITABLE_;
        
        if(null!=_editabilityServices)
        	result = _editabilityServices.isEditableAccordingToWorkspaceReserve(newContext_p);
        else
        	throw new MatrixException(WRAPPED_OBJECT_IS_NULL_OR_UNKNOWN);
        return result;
    }

   
    public boolean checkAccess(Context newContext_p,short rights_p) throws MatrixException{
        if (isBusinessObject())
        {
        	return ((BusinessObject)_wrappedObject).checkAccess(newContext_p,rights_p);
	   
        }
        else if (isRelationship())
        {
            return ((Relationship)_wrappedObject).checkAccess(newContext_p,rights_p);
        }
        else
        {
            throw new MatrixException(WRAPPED_OBJECT_IS_NULL_OR_UNKNOWN);
        }
    }


   
}
