/*
 * Migrates time-constraint connection objects so that their delay-mode attribute holds "Synchro".
 * getIteratorOnObjectsToTreat queries objects of the constraint type and its subtypes whose
 * dependency type is 2 or 3 and whose delay mode differs, fetching the delay mode with each
 * result. process walks a batch of those results, rechecks the delay mode and writes the new value
 * only where it still differs. Any failure in a batch aborts the context and rethrows.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class OneDELMIATimeConstraintMigration implements DataMigration {

	//changement attribut delaymode Time Constraint
	private static final String MX_TYPE_TimeConstraint         = "DELLmiTimeConstraintCnx";
	/**
	 * Attribute names are the type name plus a suffix, e.g.
	 * "DELLmiTimeConstraintCnx.V_DependencyType".
	 */
	private static final String MX_ATT_DependencyType          = MX_TYPE_TimeConstraint + ".V_DependencyType";
	private static final String MX_ATT_DelayMode               = MX_TYPE_TimeConstraint + ".V_DelayMode";
	private static final String Attr_Value                     = "Synchro";
	/**
	 * The "attribute[...]" form is what the where clause and the select list expect.
	 */
	private static final String MX_ATT_DependencyType_Selecteble               = "attribute[" + MX_ATT_DependencyType + "]";
	private static final String MX_ATT_DelayMode_Selecteble               = "attribute[" + MX_ATT_DelayMode + "]";

	private String queryType = null;

	public OneDELMIATimeConstraintMigration() throws Exception, IOException {
		super();}

	/**
	 * Build an iterator that gives all relevant objects to process Time Relationship
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short size, DataMigrationWriter writer, String vaultname) throws MatrixException, IOException {
		QueryIterator it = null;
		Query query = new Query();
		try {
			if (null!=query){

				queryType = MX_TYPE_TimeConstraint;

				query.open(ctx);
				query.setVaultPattern(vaultname);
				query.setBusinessObjectType(this.queryType);
				query.setExpandType(true);
				// Matches dependency type 2 or 3, and only objects not yet set to "Synchro".
				String whereExp="("+MX_ATT_DependencyType_Selecteble+"==2 || "+MX_ATT_DependencyType_Selecteble+"==3)"+" && ("+MX_ATT_DelayMode_Selecteble+"!="+Attr_Value+")";
				query.setWhereExpression(whereExp);

				StringList selectable=new StringList();
				selectable.add(MX_ATT_DelayMode_Selecteble);
				// size sets how many results the iterator returns per batch.
				it = query.getIterator(ctx,selectable,size);
			}
		} catch (Exception e) {
			// On failure the error is logged and it stays null, so the wrapper gets a null
			// iterator.
			writer.write(e);
		} finally {
			if (null!=query) {query.close(ctx);}
		}
		return new DataMigrationIterator(it);
	}

	/**
	 * Build an iterator that gives all relevant objects to process
	 * Vault pattern is "vplm"
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short size, DataMigrationWriter writer) throws MatrixException, IOException {
		DataMigrationIterator it = null;
		try {
			// Delegates with the fixed vault pattern "vplm".
			it = getIteratorOnObjectsToTreat(ctx, size, writer, "vplm");
		} catch (Exception e) {
			writer.write(e);
		}
		return it;
	}

	/**
	 * process each object :  Time Relationship
	 */
	public boolean process(Context ctx, DataMigrationWriter writer, List results, int size) throws Exception, IOException {
		int i=0;
		try {
			// The loop is bounded by size, not results.size(), so results must hold at least size
			// entries.
			for(i = 0; i < size; i++) {
				BusinessObjectWithSelect obj = (BusinessObjectWithSelect)results.get(i);
				if(obj != null) {

					// Rechecking the fetched value skips objects that are already converted.
					if(!obj.getSelectData(MX_ATT_DelayMode_Selecteble).equals(Attr_Value)) 
					{
						// modify attribute
						Attribute attri = new Attribute(new AttributeType(MX_ATT_DelayMode), Attr_Value);
						AttributeList newValue = new AttributeList();
						newValue.add(attri);
						obj.setAttributeValues(ctx, newValue);	
						// The attribute change is set first, then committed to the object by
						// update.
						obj.update(ctx);
					}}}


		} catch (Exception e) {

			writer.write("\nERROR: An error occurred \n");
			writer.write("\tNO data compromised\n");
			writer.writeln("\tThe process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();

			// The context is aborted before the exception is rethrown to the caller.
			ctx.abort();
			throw e;
		}
		return true;
	}

	/*
	 * Returns the keyword to get the object id
	 */
	public String getSelectableForId() {
		return "id";
	}
}
