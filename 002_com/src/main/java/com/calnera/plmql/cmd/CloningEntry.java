/*
 * A PLMQL entry for cloning that also carries copy options, the id of the clone and an event
 * string, each stored as given by its setter.
 */
package com.calnera.plmql.cmd;

import com.calnera.vplm.CloningServices.VPLMOptionsForPLMCopy;

import java.util.List;

public class CloningEntry extends PLMQLEntry {

	private VPLMOptionsForPLMCopy PLMCopyOptions;
	private PLMID _cloneId;
	private String _event;

    public CloningEntry() {
		super();
	}
	
    public CloningEntry(String event) {
        super();
        _event = event;
    }
    
	public CloningEntry(PLMID plmid, CEStamp cestamp, List children, List parents){
		super(plmid, cestamp, children, parents);
		// Copy options start unset and are added later through setPLMCopyOptions.
		PLMCopyOptions = null;
	}

	public VPLMOptionsForPLMCopy getPLMCopyOptions() {
		return this.PLMCopyOptions;
	}

	public void setPLMCopyOptions( VPLMOptionsForPLMCopy options ) {
		PLMCopyOptions = options;
	}

    public PLMID getCloneId() {
    	return _cloneId;
    }

    public void setCloneId(PLMID v) {
        _cloneId = v;
    }
	
    public String getEvent() {
        return _event;
    }

    public void setEvent(String v) {
        _event = v;
    }
    
	/**
	 * Needs a PLMID to be set, which is shown in PLMQL format.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\n=== Clone Entry : [ PLMID:");
		sb.append(this.getPLMID().toPLMQLFormat());
		if (null != this.getCEStamp()) {
			sb.append("   CEStamp: ");
		}
		sb.append("]");
			
		return sb.toString();
	}
}
