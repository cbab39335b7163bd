/*
 * Migrates the discipline attribute of port business objects so that it agrees with each port's
 * V_Type value. getIteratorOnObjectsToTreat runs up to five queries in a fixed order and returns
 * an iterator on the first one that finds objects. It records the queried type in the queryType
 * field, and process reads that same field to pick the rewrite rules for each object it receives.
 * Because of this shared field, process must run after getIteratorOnObjectsToTreat, and each batch
 * is handled under the rules of the query that produced it. Type and attribute names switch
 * between two naming forms depending on MappingManager.nameMapping().
 */
package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class DELMIAPPRPortHeadMigration implements DataMigration
{
	/**
	 * Each name is resolved once, at class load: the slash form when nameMapping() returns true,
	 * otherwise the plain or dotted form.
	 */
	private static final String MX_TYPE_ProductPort                  = com.calnera.vplm.m1mapping.MappingManager.nameMapping() ? "VPLMtyp/VPMPort" : "VPMPort";
	private static final String MX_TYPE_MountHeadPort				 = com.calnera.vplm.m1mapping.MappingManager.nameMapping() ? "VPLMtyp/MfgResource_MountHead" : "MfgResource_MountHead";
	private static final String MX_ATT_Discipline                    = com.calnera.vplm.m1mapping.MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_discipline" : "PLMEntity.V_discipline";
	private static final String MX_ATT_Type                          = com.calnera.vplm.m1mapping.MappingManager.nameMapping() ? "VPLMatt/PLMDELMechanicalPort/V_Type" : "PLMDELMechanicalPort.V_Type";
	/**
	 * In process, a discipline holding the old value is rewritten to the new value on mount-head
	 * ports and on V_Type 2 ports.
	 */
	private static final String MX_ATT_old_Value_MountHead	         = "MfgResource_Head";
	private static final String MX_ATT_New_Value_MountHead			 = "MfgResource_MountHead";
	private static final String MX_Disc_Value_Mount					 = "DELMechPortExt_Mount";
	private static final String MX_Disc_Value_Mechanical			 = "DELMechPortExt_PLMPort";
	private static final String MX_Disc_Value_Tool					 = "MfgResource_Tool";
	private static final String MX_Disc_Value_Workpiece				 = "MfgResource_Workpiece"; 
	private static final String MX_Disc_Value_Head				     = "MfgResource_Head";
	private static final String MX_Disc_Value_MountHead				 = "MfgResource_MountHead";
	private static final String MX_Disc_Value_TCP					 = "DELMechPortExt_TCP";
	private static final String MX_Disc_Value_Base					 = "DELMechPortExt_Base";
	
	/**
	 * Holds the type queried by the latest getIteratorOnObjectsToTreat call and is null until that
	 * call runs; process compares against it directly, so calling process first throws a
	 * NullPointerException.
	 */
	private String queryType = null;

	  public DELMIAPPRPortHeadMigration()
	    throws Exception, IOException
	  {
	  }
	  
	/**
	 * Tries five queries in turn, each expanding to subtypes, and returns an iterator on the first
	 * that has an object. The order is: V_Type 1 ports not Head or Base, V_Type 2 ports outside
	 * the Mount family, V_Type 3 ports not TCP, V_Type 4 or 5 ports not mechanical, then
	 * mount-head ports still holding the Head discipline. Each where clause leaves out values
	 * already in their target form. On an exception the error goes to out, and the returned
	 * iterator wraps whatever qIt held then, possibly null.
	 */
	@SuppressWarnings("null")
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter out, String customerVault) throws MatrixException, IOException
	{
		QueryIterator qIt = null;
		Query q = new Query();
		// With an empty select list the iterator carries no extra selectables; process reads the
		// attributes itself.
		StringList busSelects = new StringList();
		try{
		//case of the ProductPort
			queryType = MX_TYPE_ProductPort;
			
			q.open(context);
			q.setVaultPattern(customerVault);
			q.setBusinessObjectType(queryType);
			q.setExpandType(true);
			//case of the Base
			String whereExpr = "((attribute["+MX_ATT_Discipline+"] nmatch "+MX_Disc_Value_Head+") "
			   + "&& (attribute["+MX_ATT_Discipline+"] nmatch "+MX_Disc_Value_Base+") "
			   + "&& (attribute["+MX_ATT_Type+"] match 1))";			
			q.setWhereExpression(whereExpr);
			qIt = q.getIterator(context, busSelects, batchSize);
			// The query is closed as soon as its iterator exists, and the code keeps using the
			// iterator after that.
			if (null != q) {
				q.close(context);
			}
			// A non-empty result ends the search and leaves queryType set for process; an empty
			// iterator is closed before the next stage.
			if (null != qIt && qIt.hasNext()) {
				return new DataMigrationIterator(qIt);
			}
			if (null != qIt) {
				qIt.close();
			}
		
			qIt = null;
			// Each stage builds a new Query because the previous one is already closed.
			q = new Query();
			queryType = MX_TYPE_ProductPort;
			
			q.open(context);
			q.setVaultPattern(customerVault);
			q.setBusinessObjectType(queryType);
			q.setExpandType(true);
			//case of the Mount
			whereExpr = "((attribute["+MX_ATT_Discipline+"] nmatch "+MX_Disc_Value_MountHead+") "
			   + "&& (attribute["+MX_ATT_Discipline+"] nmatch "+MX_Disc_Value_Tool+") "
			   + "&& (attribute["+MX_ATT_Discipline+"] nmatch "+MX_Disc_Value_Workpiece+") "
			   + "&& (attribute["+MX_ATT_Discipline+"] nmatch "+MX_Disc_Value_Mount+") "
			   + "&& (attribute["+MX_ATT_Type+"] match 2))";
			// Example: a V_Type 2 port with discipline MfgResource_Head is selected here, because
			// only the mount-head, tool, workpiece and mount values are excluded.
			q.setWhereExpression(whereExpr);
			qIt = q.getIterator(context, busSelects, batchSize);
			if (null != q) {
				q.close(context);
			}
			if (null != qIt && qIt.hasNext()) {
				return new DataMigrationIterator(qIt);
			}
			if (null != qIt) {
				qIt.close();
			}
			
			qIt = null;
			q = new Query();
			queryType = MX_TYPE_ProductPort;
			
			q.open(context);
			q.setVaultPattern(customerVault);
			q.setBusinessObjectType(queryType);
			q.setExpandType(true);
			//case of the TCP
			whereExpr = "((attribute["+MX_ATT_Discipline+"] nmatch "+MX_Disc_Value_TCP+") "
					   + "&& (attribute["+MX_ATT_Type+"] match 3))";
			q.setWhereExpression(whereExpr);
			qIt = q.getIterator(context, busSelects, batchSize);
			if (null != q) {
				q.close(context);
			}
			if (null != qIt && qIt.hasNext()) {
				return new DataMigrationIterator(qIt);
			}
			if (null != qIt) {
				qIt.close();
			}
			
			qIt = null;
			q = new Query();
			queryType = MX_TYPE_ProductPort;
			
			q.open(context);
			q.setVaultPattern(customerVault);
			q.setBusinessObjectType(queryType);
			q.setExpandType(true);
			//case of any mechanical port
			whereExpr = "((attribute["+MX_ATT_Discipline+"] nmatch "+MX_Disc_Value_Mechanical+") "
					   + "&& ((attribute["+MX_ATT_Type+"] match 4) || (attribute["+MX_ATT_Type+"] match 5)))";
			// V_Type 4 and 5 share one stage because process maps both to the mechanical
			// discipline.
			q.setWhereExpression(whereExpr);
			qIt = q.getIterator(context, busSelects, batchSize);
			if (null != q) {
				q.close(context);
			}
			if (null != qIt && qIt.hasNext()) {
				return new DataMigrationIterator(qIt);
			}
			if (null != qIt) {
				qIt.close();
			}
			
			qIt = null;
			q = new Query();
			// The last stage switches queryType to the mount-head port type, which process handles
			// in its own branch.
			queryType = MX_TYPE_MountHeadPort;
			
			q.open(context);
			q.setVaultPattern(customerVault);
			q.setBusinessObjectType(queryType);
			q.setExpandType(true);
			//case of the Mount Head Port
			whereExpr = "(attribute["+MX_ATT_Discipline+"] match "+MX_Disc_Value_Head+")";
			q.setWhereExpression(whereExpr);
			// This iterator is returned below whether or not it holds any objects.
			qIt = q.getIterator(context, busSelects, batchSize);
			
		} catch (Exception e) {
			out.write(e);
		} finally {
			// Closes the most recently opened query, including on the early return paths.
			if (null != q) {
				q.close(context);
			}
		}

		return new DataMigrationIterator(qIt);
	}

	/**
	 * Delegates with the vault pattern fixed to vplm; if that throws, the error is written and
	 * null is returned.
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter out) throws matrix.util.MatrixException, java.io.IOException
	{
		DataMigrationIterator ret = null;
		try {
			ret = getIteratorOnObjectsToTreat(context, batchSize, out, "vplm");
		} catch (Exception e) {
			out.write(e);
		}
		return ret;
	}

	/**
	 * Applies the rules for the current queryType to the first size entries, writing the
	 * discipline back and updating each object. Returns true only when every entry has been
	 * handled. On any exception it reports the error, aborts the context transaction and rethrows,
	 * so a failed batch never returns false.
	 */
	public boolean process(Context context, DataMigrationWriter writer, List listOfObjects, int size) throws Exception, IOException
	{
		int i;
		boolean ret=false;
		try {
			for (i = 0; i < size; i++) {
				
				// Null entries are skipped.
				BusinessObject bo = (BusinessObject) listOfObjects.get(i);
				
				if(null != bo)
				{
					BusinessObjectWithSelect bows = (BusinessObjectWithSelect) (Object) bo;
					
					if(null != bows){
				        bows.getSelectData("type");
						String attributeName = MX_ATT_Discipline;
						
						Attribute attribute = bo.getAttributeValues(context, attributeName);
						
						
						if (null != attribute) {
							
							String type = null;
							
							/* Update the Attribute */
							if (queryType.equals(MX_TYPE_MountHeadPort))
							{
								// On mount-head ports only the Head value changes, becoming
								// MountHead; every other value is left as read.
								String attrValOnMountHeadPort = attribute.getValue();
								if (attrValOnMountHeadPort.compareTo(MX_ATT_old_Value_MountHead) == 0)
								{
									attribute.setValue(MX_ATT_New_Value_MountHead);
								}
							}else if(queryType.equals(MX_TYPE_ProductPort)){
								String attrTypeName = MX_ATT_Type;
								Attribute attrAttribute = bo.getAttributeValues(context, attrTypeName);
								// The V_Type string picks the rule; a value other than 1 to 5
								// leaves the discipline as read.
								type = attrAttribute.getValue();
								if (type.compareTo("2") == 0)
								{
									//The port may be Mount or MountHead
									String attrValueOnProductPort = attribute.getValue();
									// Example: MfgResource_Head becomes MfgResource_MountHead, and
									// DELMechPortExt_PLMPort becomes DELMechPortExt_Mount; Tool,
									// Workpiece and Mount values are kept.
									if (attrValueOnProductPort.compareTo(MX_ATT_old_Value_MountHead) == 0)
									{
										attribute.setValue(MX_ATT_New_Value_MountHead);
									} else if (attrValueOnProductPort.compareTo(MX_ATT_old_Value_MountHead) != 0 
												&& attrValueOnProductPort.compareTo(MX_Disc_Value_Tool) != 0 
												&& attrValueOnProductPort.compareTo(MX_Disc_Value_Workpiece) != 0 
												&& attrValueOnProductPort.compareTo(MX_Disc_Value_Mount) != 0)
									{
										attribute.setValue(MX_Disc_Value_Mount); //Any other value is set to Mount
									}
								} 
								else if(type.compareTo("1") == 0)
								{
									String attrValueOnProductPort = attribute.getValue(); 
									// On V_Type 1 ports the Head value is kept and any other value
									// that is not Base becomes Base.
									if (attrValueOnProductPort.compareTo(MX_ATT_old_Value_MountHead) != 0
											&& attrValueOnProductPort.compareTo(MX_Disc_Value_Base) != 0)
									{
										attribute.setValue(MX_Disc_Value_Base);
									}
									
								}
								else if(type.compareTo("3") == 0)
								{
									String attrValueOnProductPort = attribute.getValue();
									if (attrValueOnProductPort.compareTo(MX_Disc_Value_TCP) != 0)
									{
										attribute.setValue(MX_Disc_Value_TCP);
									}
									
								}
								else if(type.compareTo("4") == 0 || type.compareTo("5") == 0)
								{
									String attrValueOnProductPort = attribute.getValue();
									if (attrValueOnProductPort.compareTo(MX_Disc_Value_Mechanical) != 0)
									{
										attribute.setValue(MX_Disc_Value_Mechanical);
									}
									
								}
							}
						// The attribute is written back and the object updated even when no branch
						// changed its value.
						AttributeList attrList = new AttributeList();
						attrList.add(attribute);
						bo.setAttributeValues(context, attrList);
						bo.update(context);
						}
					}
				}
			}
			ret = true;
		} catch (Exception e) {
				writer.write("\nERROR: An error occurred \n"); 
				writer.write("\tNO data compromised\n");
				writer.writeln("\tThe process has been aborted. Please run the program again.\n");
				writer.writeln("STACK :");
				writer.write(e);
				writer.flush();
				// Aborts the context transaction before the exception is rethrown to the caller.
				context.abort();
				throw e;
		}
		return ret;
	}

	public String getSelectableForId()
	{
		return "id";
	}
	
}
