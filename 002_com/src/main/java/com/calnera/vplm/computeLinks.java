/*
 * Builds the PLMID (dictionary type plus physical, logical and major ids) of a persistent business
 * object or relationship. The Object overload first asks the dictionary for a type and, if it gets
 * one, reads the ids straight from the object's select data. Otherwise it hands off to the typed
 * overloads, which reuse the object's own select data when all three ids are present and otherwise
 * fetch type and ids in one query. Overloads without scopeMode pass 0.
 */
package com.calnera.vplm;

import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMIDWithoutCheck;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public abstract class computeLinks {

  /**
   * The private constructor and the abstract modifier leave the static methods as the only entry
   * points.
   */
  private computeLinks() {
  }

  public static final PLMID
  PlmIdOf(Context ctx, Object o, int scopeMode) throws MatrixException
  {
    // The cast means o must be an ErrorObject, else a ClassCastException is thrown before the type
    // checks below.
    String t = IPLMDicoServices.M1Object2PLMType(ctx, (ErrorObject)o, scopeMode);
    if(null!=t)
      return new PLMID(t,
		       MatrixPLMQL.getSelectData("physicalid", o),
		       MatrixPLMQL.getSelectData("logicalid", o),
		       MatrixPLMQL.getSelectData("majorid", o));
    // The casts pick the typed overloads at compile time; without them the call would resolve back
    // to this method and recurse.
    if(o instanceof BusinessObject)
      return PlmIdOf(ctx, (BusinessObject)o, scopeMode);
    if(o instanceof Relationship)
      return PlmIdOf(ctx, (Relationship)o, scopeMode);
    throw new MatrixException("cannot compute PLMID of non persistent object");
  }
  
  public static final PLMID
  PlmIdOf(Context ctx, Object o) throws MatrixException
  {
    return PlmIdOf(ctx, o, 0);
  }
  
  public static final PLMID
  PlmIdOf(Context ctx, BusinessObject bo) throws MatrixException
  {
    return PlmIdOf(ctx, bo, 0);
  }

  public static final PLMID
  PlmIdOf(Context ctx, BusinessObject bo, int scopeMode) throws MatrixException
  {
    BusinessObjectWithSelect bows = null;
    if(bo instanceof BusinessObjectWithSelect) {
      bows = (BusinessObjectWithSelect) bo;
      if((null==bows.getSelectDataList("physicalid"))
	 || (null==bows.getSelectDataList("logicalid"))
	 || (null==bows.getSelectDataList("majorid")))
	bows = null;
    }
    // Reached for a plain BusinessObject or for select data lacking any of the three ids; the
    // object is re-read by its id with type and the three ids.
    if(null==bows) {
      StringList selectables = new StringList();
      selectables.add("type");
      selectables.add("physicalid");
      selectables.add("logicalid");
      selectables.add("majorid");
      bows=(BusinessObjectWithSelect)BusinessObject.getSelectBusinessObjectData(
										ctx,
										new String[] {bo.getObjectId()},
										selectables).elementAt(0);
    }
    String bophy = MatrixPLMQL.getSelectData("physicalid", bows);
    String bolog = MatrixPLMQL.getSelectData("logicalid", bows);
    String bomaj = MatrixPLMQL.getSelectData("majorid", bows);
    // Only physicalid is required to be non-empty here; the logical and major ids are not checked.
    if(bophy==null || bophy.length()==0)
      throw new MatrixException("PlmIdOf ErrorCode:4000036 (formerly thrown by BusinessObject.getSelectBusinessObjectData)");
    String t = IPLMDicoServices.M1Object2PLMType(ctx, (ErrorObject)bows, scopeMode);
    return new PLMID(t, bophy, bolog, bomaj);
  }
  
  public static final PLMID
  PlmIdOf(Context ctx, Relationship rel) throws MatrixException
  {
    return PlmIdOf(ctx, rel, 0);
  }
  
  public static final PLMID
  PlmIdOf(Context ctx, Relationship rel, int scopeMode) throws MatrixException
  {
    RelationshipWithSelect rows = null;
    if(rel instanceof RelationshipWithSelect) {
      rows = (RelationshipWithSelect) rel;
      if((null==rows.getSelectDataList("physicalid"))
	 || (null==rows.getSelectDataList("logicalid"))
	 || (null==rows.getSelectDataList("majorid")))
	rows = null;
    }
    if(null==rows) {
      StringList selectables = new StringList();
      selectables.add("type");
      selectables.add("physicalid");
      selectables.add("logicalid");
      selectables.add("majorid");
      // Relationships are re-read by getName rather than an object id, and unlike business objects
      // no physicalid check follows. The result is a PLMIDWithoutCheck.
      rows=(RelationshipWithSelect)Relationship.getSelectRelationshipData(
									  ctx,
									  new String[] {rel.getName()},
									  selectables).elementAt(0);
    }
    String relphy = MatrixPLMQL.getSelectData("physicalid", rows);
    String rellog = MatrixPLMQL.getSelectData("logicalid", rows);
    String relmaj = MatrixPLMQL.getSelectData("majorid", rows);
    String t = IPLMDicoServices.M1Object2PLMType(ctx, (ErrorObject)rows, scopeMode);
    return new PLMIDWithoutCheck(t, relphy, rellog, relmaj);
  }
}
