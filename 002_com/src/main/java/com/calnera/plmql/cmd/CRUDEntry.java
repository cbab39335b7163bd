/*
 * Holds one Propagate entry for a PLMQL command: a type, index-aligned lists of attribute names
 * (SimpleAttribute) and values, extension names added and removed, an identifier, a change stamp
 * and options. Constructors that take attributes drop any extension-less interface attribute from
 * both lists afterwards. The composer id, initFromSelf flag and composition relationship fields
 * are filled only through setters.
 */
package com.calnera.plmql.cmd;

import java.util.Iterator;
import java.util.List;

public class CRUDEntry extends PLMQLEntry
{
    /**
     * Extension names carried by the entry; _extNamesDeleted holds the ones being removed.
     */
    protected List _extNames = null;

    protected List _extNamesDeleted = null;

    /**
     * Null unless given to the full constructor or set through setOptionList.
     */
    protected CRUDOption optionList = null;

    protected String _composerID = null;

    protected boolean _initFromSelf = false;

    // this is an optional field for the roles representing a many-to-one cross fl composition(s)
    private String _compositionRel = null;

    /**
     * Composition relationship identifiers stay null unless their setters are called.
     */
    private String _compositionRelPID = null;

    private String _compositionRelLID = null;

    private String _compositionRelMID = null;

    public CRUDEntry()
    {
    }

    /**
     * Picks the identifier from the attributes: the first plmid, or the first physicalid on a type
     * starting with Class/ or RelationClass/, whichever comes first in the list. For example,
     * typename "Class/Part" with physicalid "p1" gives ClassID("Class/Part", "p1"). A physicalid
     * on any other type is skipped, and with neither match the PLMID stays unset.
     */
    public CRUDEntry(String hint, String typename, List atbNames, List atbValues, List extNames)
    {
        setOperation("Propagate");
        setHint(hint);
        setTypename(typename);
        setAtbNames(atbNames);
        setAtbValues(atbValues);
        _extNames = extNames;
        // plmid is identifier of the CRUDEntry
        for (int i = 0; i < atbNames.size(); i++)
        {
            String anInternalAtbName = ((SimpleAttribute) atbNames.get(i)).getName();
            if ("plmid".equalsIgnoreCase(anInternalAtbName))
            {
                // The value at the same index must be a PLMID here, and a String for physicalid,
                // or the cast fails.
                PLMID p = (PLMID) atbValues.get(i);
                setPlmId(p);
                break;
            }
            // find an alternative identifier
            if ("physicalid".equalsIgnoreCase(anInternalAtbName))
            {
                String theValue = (String) atbValues.get(i);
                if (typename.startsWith("Class/"))
                {
                    setPlmId(new ClassID(typename, theValue));
                    break;
                }
                if (typename.startsWith("RelationClass/"))
                {
                    setPlmId(new RelationClassID(typename, theValue));
                    break;
                }
            }
        }
        cleanInterfaceAttribute();
    }

    public CRUDEntry(String hint, String typename, List atbNames, List atbValues, List extNames, List extNamesDeleted, PLMID plmid, CEStamp cestamp,
            CRUDOption options)
    {
        setOperation("Propagate");
        setHint(hint);
        setTypename(typename);
        setAtbNames(atbNames);
        setAtbValues(atbValues);
        _extNames = extNames;
        _extNamesDeleted = extNamesDeleted;
        setPlmId(plmid);
        setCEStamp(cestamp);
        optionList = options;
        cleanInterfaceAttribute();
    }

    /*
     * Builds an entry without attributes.
     */
    public CRUDEntry(String hint, String typename, PLMID plmid, CEStamp cestamp)
    {
        setOperation("Propagate");
        setHint(hint);
        setTypename(typename);
        setPlmId(plmid);
        setCEStamp(cestamp);
    }

    public List getExtNames()
    {
        return _extNames;
    }

    public void setExtNames(List l)
    {
        _extNames = l;
    }

    public List getExtNamesDeleted()
    {
        return _extNamesDeleted;
    }

    public void setExtNamesDeleted(List _extNamesDeleted)
    {
        this._extNamesDeleted = _extNamesDeleted;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("\n=== CRUD Entry : [ PLMID:");
        // Needs a PLMID to be set, since getPLMID() is dereferenced unconditionally.
        sb.append(getPLMID().toPLMQLFormat());
        if (null != getCEStamp())
        {
            sb.append("   CEStamp: ");
        }
        sb.append("]");
        return sb.toString();
    }

    public CRUDOption getOptionList()
    {
        return optionList;
    }

    public void setOptionList(CRUDOption optionList)
    {
        this.optionList = optionList;
    }

    /*
     * Remove the "interface" attribute when it has no extension
     */
    public void cleanInterfaceAttribute()
    {

        // Walks names and values in lockstep and removes through both iterators, so the lists stay
        // index-aligned; both lists must support Iterator.remove. Only an attribute named exactly
        // interface, case-sensitive, with a null extension is removed, and extra entries in the
        // longer list are left alone.
        Iterator iNames = getAtbNames().iterator();
        Iterator iValues = getAtbValues().iterator();

        while (iNames.hasNext() && iValues.hasNext())
        {
            SimpleAttribute s = (SimpleAttribute) iNames.next();
            iValues.next();

            String extension = s.getExtension();
            if (extension == null)
                if (s.getName().equals("interface"))
                {
                    iNames.remove();
                    iValues.remove();
                }
        }
    }

    public String getComposerID()
    {
        return _composerID;
    }

    public void setComposerID(String composerID)
    {
        _composerID = composerID;
    }

    public boolean is_initFromSelf()
    {
        return _initFromSelf;
    }

    public void set_initFromSelf(boolean _initFromSelf)
    {
        this._initFromSelf = _initFromSelf;
    }

    public void setCompositionRelType(String rel)
    {
        _compositionRel = rel;
    }

    public String getCompositionRelType()
    {
        return _compositionRel;
    }

    public void setCompositionRelPID(String rel)
    {
        _compositionRelPID = rel;
    }

    public String getCompositionRelPID()
    {
        return _compositionRelPID;
    }

    public void setCompositionRelLID(String rel)
    {
        _compositionRelLID = rel;
    }

    public String getCompositionRelLID()
    {
        return _compositionRelLID;
    }

    public void setCompositionRelMID(String rel)
    {
        _compositionRelMID = rel;
    }

    public String getCompositionRelMID()
    {
        return _compositionRelMID;
    }

}
