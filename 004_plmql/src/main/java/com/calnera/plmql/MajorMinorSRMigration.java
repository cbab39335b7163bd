package com.calnera.plmql;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 *
 * MajorMinorSRMigration implements the {@link com.calnera.plmql.DataMigration} interface.
 * Goal of this migration is to set the V_TargetMIDs value with the value of V_TargetPIDs attribute value
 * for each object of the type 'VPMSemanticRelation' found in the (given|specified|default) Vault.
 *
 */
public final class MajorMinorSRMigration implements DataMigration {

	/**
	 * Default constructor
	 */
	public MajorMinorSRMigration() throws Exception, IOException {
	}

	/**
	 * Reveives a matrix context, a number which represents a batch size and a DataMigrationWriter to write on,
	 * it returns a DataMigrationIterator containing all the objects treated by this migration
	 * @param context session Context
	 * @param batchSize batch size for query
	 * @param output Writer on which messages are to be written
	 * @return DataMigrationIterator : returns a DataMigrationIterator
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter output)
			throws MatrixException, IOException {
		DataMigrationIterator result = null;

		try {
			// Defaults to the vault "vplm". A failure is written to the output, and null is
			// returned.
			result = getIteratorOnObjectsToTreat(context, batchSize, output, "vplm");
		}
		catch (Exception e){
			output.write(e);
		}
		return result;
	}

	/**
	 * Reveives a matrix context, a number which represents a batch size, a vault and a DataMigrationWriter to write on,
	 * it returns a DataMigrationIterator containing all the objects treated by this migration
	 * @param context session Context
	 * @param batchSize batch size for query
	 * @param output Writer on which messages are to be written
	 * @param vault vault name
	 * @return DataMigrationIterator : returns a DataMigrationIterator
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter output,
	                                                         String vault) throws MatrixException, IOException {

		RelationshipQueryIterator rqIterator = null;

		RelationshipQuery query = new RelationshipQuery();
		try {

			// Select only the necessary connections with V_TargetMIDs attributes values =''.
			final String whereExpression = "attribute[VPLMatt/VPMSemanticRelation/V_TargetMIDs] == ''";
			query.setVaultPattern(vault);
			query.setRelationshipType("VPLMrel/VPMSemanticRelation");
			query.setWhereExpression(whereExpression);
			StringList selectStmtList = new StringList();
			// process reads the values by position, so this order (PIDs, hash, reverse hash) must
			// stay the same.
			selectStmtList.add("attribute[VPLMatt/VPMSemanticRelation/V_TargetPIDs]");
			selectStmtList.add("attribute[VPLMatt/VPMSemanticRelation/V_HashTargetPIDs1]");
			selectStmtList.add("attribute[VPLMatt/VPMSemanticRelation/V_HashReverseTargetPIDs1]");
			rqIterator = query.getIterator(context, selectStmtList, batchSize);

		}
		catch (Exception e){
			output.write(e);
		}

		// If the query setup failed, the iterator wraps null, because the exception was only
		// written to the output.
		return new DataMigrationIterator(rqIterator);

	}


	/**
	 * Reveives a matrix context, a DataMigrationWriter to write on and a List of objects to migrate,
	 * it returns true if the migration should continue, false otherwise.
	 * @param context session Context
	 * @param output Writer on which messages are to be written
	 * @param objects List of Objects to migrate
	 * @param nbObjects Number of objects to migrate
	 * @return boolean : true if the migration should continue, false otherwise
	 */

	public boolean process(Context context, DataMigrationWriter output, List objects, int nbObjects)
			throws Exception, IOException {

		boolean result = false;

		try {
			for (int i=0; i<nbObjects; i++) {

				Object o = objects.get(i);
				if (o instanceof Relationship) {
					AttributeList attributesToModify = new AttributeList(3);
					Vector objectAttributesVector = ((RelationshipWithSelect)o).getSelectValues();
					// To avoid null pointer exception,  make sure that there are some values for the selected attributes.
					if(null == objectAttributesVector || objectAttributesVector.size() < 1) {
						// stop the migration
						String objectId = ((Relationship)o).getName();
						output.write("\n DATA INCONSISTENCY : The following SemanticRelation is irrelevant because it points to nothing : ");
						output.write(objectId);
						output.write("\n Run 'print connection " + objectId + " ;' to make sure it is inconsistent.\n");
						output.write("\nIt is inconsistent if attribute 'VPLMatt/VPMSemanticRelation/V_TargetPIDs' is empty.\n");
						throw new MatrixException("Semantic Relation Inconsistency");
					}
					else {
						// Add attribute V_TargetMIDs
						final AttributeType targetMIDs = new AttributeType("VPLMatt/VPMSemanticRelation/V_TargetMIDs");
						// Each MID attribute is copied from its matching PID attribute with no
						// change.
						final String targetMIDsValue = (String) objectAttributesVector.get(0);
						Attribute attribute = new Attribute(targetMIDs, targetMIDsValue);
						attributesToModify.add(attribute);
						// Add attribute V_HashTargetMIDs
						final AttributeType hashTargetMIDs = new AttributeType("VPLMatt/VPMSemanticRelation/V_HashTargetMIDs");
						final String hashTargetMIDsValue = (String) objectAttributesVector.get(1);
						Attribute attribute2 = new Attribute(hashTargetMIDs, hashTargetMIDsValue);
						attributesToModify.add(attribute2);
						// Add attribute V_HashReverseTargetMIDs
						final AttributeType hashReverseTargetMIDs = new AttributeType("VPLMatt/VPMSemanticRelation/V_HashReverseTargetMIDs");
						final String hashReverseTargetMIDsValue = (String) objectAttributesVector.get(2);
						Attribute attribute3 = new Attribute(hashReverseTargetMIDs, hashReverseTargetMIDsValue);
						attributesToModify.add(attribute3);
						((Relationship)o).setAttributeValues(context,attributesToModify);

					}
				}
			}
		} catch (Exception e){
			output.write("\nERROR: An error occurred \n");
			output.write("\tNO data compromised\n");
			output.writeln("\tThe process has been aborted. Please run the program again.\n");
			output.writeln("STACK :");
			output.write(e);
			output.flush();
			// Aborting the context rolls back every relation already updated in this batch before
			// the exception is rethrown.
			context.abort();
			throw e;
		}
		result=true;
		return result;
	}

}
