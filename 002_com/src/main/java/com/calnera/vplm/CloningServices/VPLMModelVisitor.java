/*
 * Declares callbacks for walking a model: two Visit overloads take a node as a BusinessObject with
 * clone options, and two take a link as a Relationship with its RelationshipInfo.
 */
package com.calnera.vplm.CloningServices;

import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.vplm.RelationshipInfo.RelationshipInfo;

import java.io.IOException;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public interface VPLMModelVisitor {

	/**
	 * Of the node overloads, only this one also receives the perimeter flag and an identifier
	 * string.
	 */
	public boolean Visit(Context ctx, BusinessObject iTo, ItfVPLMCloneVersionOptions iOptions, boolean iIsInPerimeter, String iIdentifier) throws MatrixException, IOException; // Node Before

	public boolean Visit(Context ctx, BusinessObject iTo, ItfVPLMCloneVersionOptions iOptions) throws MatrixException, IOException; // Node After

	public boolean Visit(Context ctx, Relationship iRel, RelationshipInfo iRelInfo) throws MatrixException, IOException; // Link Before

	/**
	 * Of the link overloads, only this one also receives the perimeter flag.
	 */
	public boolean Visit(Context ctx, Relationship iRel, RelationshipInfo iRelInfo, boolean iIsInPerimeter) throws MatrixException, IOException; // Link After

}
