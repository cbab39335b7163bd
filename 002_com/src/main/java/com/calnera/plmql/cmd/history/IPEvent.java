/*
 * Represents one history event on a target object, keeping related objects as PLMID values and
 * copying their pids into inherited fields. Incoming key-value data goes through
 * addInDataAsStream: known keys go to setters and the rest stay in a case-insensitive map.
 * writeDataAsStream serializes the operation and the remaining data. fillIdsAndTypeFromPLMID later
 * resolves lids, mids, types and kinds through the dictionary for a given Context.
 */
package com.calnera.plmql.cmd.history;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.itf.IPEventItf;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.util.MatrixException;

public class IPEvent extends IPEventItf
{
	private PLMID _derivedFromPLMID;
	private PLMID _actionPLMID;
	private PLMID _targetPLMID;
	private PLMID _ownerPLMID;
	private PLMID _InstanceOfPLMID;
	private boolean _root;
	private IPUserfact _userfact = null;


	//////////////////////////////////////////////////////////////////////////
	////  public method
	//////////////////////////////////////////////////////////////////////////

	public IPEvent( String hEventName, PLMID targetPLMID, String user ) throws IllegalArgumentException
	{
		// The target's pid is passed to the superclass, so a null targetPLMID throws
		// NullPointerException before any field is set.
		super(hEventName,null,targetPLMID.getPid(),user);
		_targetPLMID = targetPLMID;
		_root = false;
		// Case-insensitive ordering makes keys such as derivedFrom and DerivedFrom name the same
		// entry, and lets the containsKey and remove checks below match any spelling.
		_dataAsStream = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	}

	///////  Setter method

	public void setDerivedFromId( PLMID derivedFromPLMID )
	{
		// A null argument clears the PLMID but keeps any pid copied earlier; the same holds for
		// the other id setters.
		_derivedFromPLMID = derivedFromPLMID;
		if (derivedFromPLMID != null)
		{
			_derivedFromPid = derivedFromPLMID.getPid();
		}
	}
    
	public void setOwnerId( PLMID ownerPLMID )
	{
		_ownerPLMID = ownerPLMID;
		if (ownerPLMID != null)
		{
			_ownerPid = ownerPLMID.getPid();
		}
	}

	public void setRoot(boolean root)
	{
		_root = root;
	}

	///////  Getter method

	public PLMID getDerivedFromId()
	{
		return _derivedFromPLMID;
	}

	public PLMID getTargetId()
	{
		return _targetPLMID;
	}

	public PLMID getOwnerId()
	{
		return _ownerPLMID;
	}

	public PLMID getInstanceOfId()
	{
		return _InstanceOfPLMID;
	}

	public boolean getRoot()
	{
		return _root;
	}

	public void addInDataAsStream( final String key, final String value  ) throws IllegalArgumentException
	{
		if( key != null && value != null )
		{
			// Recognized keys are matched ignoring case and never reach the map; CompOwner, User,
			// Role and Project have no branch here, so they are stored as plain data, unlike in
			// the map overload.
			if (key.equalsIgnoreCase("DerivedFrom"))
				setDerivedFromId(new PLMID(value));
			else	if (key.equalsIgnoreCase("ActionID"))
				setActionId(new PLMID(value));
			else	if (key.equalsIgnoreCase("CompCES"))
				setCompCES(new CEStamp(value));
			else	if (key.equalsIgnoreCase("ModificationDate"))
				setModifiedDate(value);
			else	if (key.equalsIgnoreCase("HistoryComment"))
				setHistoryComment(value);
			else if(key.equalsIgnoreCase("CompInstanceOf"))
			  setInstanceOfId(new PLMID(value));
			else
				_dataAsStream.put( key , value );
		}
		else
		{
			throw new IllegalArgumentException("Input null");
		}
	}														 

	public void addInDataAsStream( Map<String,String> hosmap) throws IllegalArgumentException
	{
		if( hosmap != null )
		{
			// Everything is copied first, then each recognized key is removed and applied, so only
			// unrecognized keys remain; a key present both in hosmap and in earlier data takes the
			// hosmap value.
			_dataAsStream.putAll( hosmap );
			if (_dataAsStream.containsKey("DerivedFrom"))
				setDerivedFromId(new PLMID(_dataAsStream.remove("DerivedFrom")));
			if (_dataAsStream.containsKey("ActionID"))
				setActionId(new PLMID(_dataAsStream.remove("ActionID")));
			if (_dataAsStream.containsKey("CompCES"))
				setCompCES(new CEStamp(_dataAsStream.remove("CompCES")));
			if (_dataAsStream.containsKey("ModificationDate"))
				setModifiedDate(_dataAsStream.remove("ModificationDate"));
			if (_dataAsStream.containsKey("HistoryComment"))
				setHistoryComment(_dataAsStream.remove("HistoryComment"));
			if (_dataAsStream.containsKey("CompOwner"))
				setOwnerId(new PLMID(_dataAsStream.remove("CompOwner")));
			if (_dataAsStream.containsKey("User"))
				setUser(_dataAsStream.remove("User"));
			if (_dataAsStream.containsKey("Role"))
				setRole(_dataAsStream.remove("Role"));
			if (_dataAsStream.containsKey("Project"))
				setProject(_dataAsStream.remove("Project"));
			if(_dataAsStream.containsKey("CompInstanceOf"))
			  setInstanceOfId(new PLMID(_dataAsStream.remove("CompInstanceOf")));
		}
		else
		{
			throw new IllegalArgumentException("Input null");
		}
	}                                                        

	public Map getDataAsStream()
	{
		// Returns a HashMap copy, so callers cannot change the event's data, and the copy loses
		// the case-insensitive key lookup.
		return new HashMap<String,String>(_dataAsStream);
	}
	public void setActionId( PLMID actionPLMID )
	{
		_actionPLMID = actionPLMID;
		if (actionPLMID != null)
		{
			_actionPid = actionPLMID.getPid();
		}
	}
	                                                   
	public void setInstanceOfId( PLMID instanceOfPLMID )
	{
	  _InstanceOfPLMID = instanceOfPLMID;
		if (instanceOfPLMID != null)
		{
			_instanceOfPid = instanceOfPLMID.getPid();
		}
	}


	public PLMID getActionId()
	{
		return _actionPLMID;
	}

	public void setUserfact(IPUserfact uf)
	{
		// IPUserfact.addEvent calls this to link the event back to its group; the id is copied at
		// that moment.
		_userfact = uf;
		if (uf != null)
		{
			_userfactId = uf.getId();
		}
	}
	
	public IPUserfact getUserfact()
	{
		return _userfact;
	}

	/**
	 * Writes the operation name, CompInstanceOf and the operation data as a history stream, in the
	 * form CommonHistoryDataReader reads back.
	 */
	public void writeDataAsStream( OutputStream os )
	{
		CommonHistoryDataWriter w = new CommonHistoryDataWriter(os);
		// Records are written in a fixed order: Operation first, CompInstanceOf only when set,
		// then the remaining data in case-insensitive key order.
		w.saveRecord("Operation", _operationName);
		if (_InstanceOfPLMID != null)
			w.saveRecord("CompInstanceOf", _InstanceOfPLMID.toPLMQLFormat());
		for (Map.Entry<String, String> e : _dataAsStream.entrySet())
			w.saveRecord(e.getKey(), e.getValue());
	}

	public void addInDataAsJSon( String bendedJSon )
	{
	}

	/**
	 * Each non-null PLMID fills its pid, lid, mid, M1 type and kind, where kind is 2 for a PLM
	 * type mapped on a relation and 1 otherwise. The action PLMID is not resolved here. A
	 * MatrixException from the dictionary leaves the blocks before it already filled.
	 */
	public void fillIdsAndTypeFromPLMID(Context ctx) throws MatrixException
	{
		if (_targetPLMID != null)
		{
			_targetPid = _targetPLMID.getPid();
			_targetLid = _targetPLMID.getLid();
			_targetMid = _targetPLMID.getMid();
			String plmType = _targetPLMID.getTypeName();
			_targetType = IPLMDicoServices.PLMType2M1Type(ctx, plmType);
			_targetKind = IPLMDicoServices.isPLMTypeMappedOnRel(ctx, plmType) ? 2 : 1;
		}
		if (_derivedFromPLMID != null)
		{
			_derivedFromPid = _derivedFromPLMID.getPid();
			_derivedFromLid = _derivedFromPLMID.getLid();
			_derivedFromMid = _derivedFromPLMID.getMid();
			String plmType = _derivedFromPLMID.getTypeName();
			_derivedFromType = IPLMDicoServices.PLMType2M1Type(ctx, plmType);
			_derivedFromKind = IPLMDicoServices.isPLMTypeMappedOnRel(ctx, plmType) ? 2 : 1;
		}
		if (_ownerPLMID != null)
		{
			_ownerPid = _ownerPLMID.getPid();
			_ownerLid = _ownerPLMID.getLid();
			_ownerMid = _ownerPLMID.getMid();
			String plmType = _ownerPLMID.getTypeName();
			_ownerType = IPLMDicoServices.PLMType2M1Type(ctx, plmType);
			_ownerKind = IPLMDicoServices.isPLMTypeMappedOnRel(ctx, plmType) ? 2 : 1;
		}
    if (_InstanceOfPLMID != null)
    {
			_instanceOfPid = _InstanceOfPLMID.getPid();
			_instanceOfLid = _InstanceOfPLMID.getLid();
			_instanceOfMid = _InstanceOfPLMID.getMid();
			String plmType = _InstanceOfPLMID.getTypeName();
			_instanceOfType = IPLMDicoServices.PLMType2M1Type(ctx, plmType);
			_instanceOfKind = IPLMDicoServices.isPLMTypeMappedOnRel(ctx, plmType) ? 2 : 1;
		}
	}
}
