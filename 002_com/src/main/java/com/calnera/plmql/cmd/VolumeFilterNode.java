/*
 * Holds an axis-aligned box given by a low corner (x1, y1, z1) and a high corner (x2, y2, z2),
 * plus a string ts, as an expression node. Construction rejects a box whose low corner exceeds the
 * high corner; both value methods render the same text.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.query.QueryExpEval;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class VolumeFilterNode extends ExpNode
{
	public final double x1, y1, z1;
	public final double x2, y2, z2;
	public final String ts;

	public VolumeFilterNode(Context context, double x1, double y1, double z1,
			double x2, double y2, double z2, String ts)
	{
		super(context);
		this.x1 = x1;
		this.y1 = y1;
		this.z1 = z1;
		this.x2 = x2;
		this.y2 = y2;
		this.z2 = z2;
		this.ts = ts;
		// The check runs after the fields are set and throws an unchecked exception; equal
		// coordinates pass, so a flat or point box is accepted.
		if (x1 > x2 || y1 > y2 || z1 > z2)
			throw new RuntimeException("invalid bounding box specfication");
	}

	public String value(ExpEval constants)
	{
		// The six numbers are joined without separators and ts is left out, so corners (1,2,3) and
		// (4,5,6) give "VolumeFilter(1.02.03.04.05.06.0)".
		return "VolumeFilter(" + new Double(x1) + new Double(y1)
				+ new Double(z1) + new Double(x2) + new Double(y2)
				+ new Double(z2) + ")";
	}

	public String value(QueryExpEval constants) throws Exception
	{
		return "VolumeFilter(" + new Double(x1) + new Double(y1)
				+ new Double(z1) + new Double(x2) + new Double(y2)
				+ new Double(z2) + ")";
	}

	public void validate() throws MatrixException
	{
	}
}
