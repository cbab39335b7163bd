/*
 * Pairs a stream-descriptor attribute with its list of descriptors.
 */
package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.StreamDescriptorList;

public class SDData {

	public PLMAttribute _SDAttribute;
	public StreamDescriptorList _SDList;
}
