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

/**
 * @usage This program migrates Robot mounting method and kinematic class
 */

public final class DELMIARobotMigration implements DataMigration {


	private static final String MX_TYPE_Robot                 = "VPMReference";
	private static final String MX_ATT_MountingMethod 	 = "Robot.V_DELRmi_MountingMethod";
	private static final String MX_ATT_KinematicClass 	 = "Robot.V_DELRmi_KinematicClass";
	/**
	 * Written when an attribute is empty, and also one of the values the query accepts as already
	 * valid.
	 */
	private static final String defaultValue			=	"NotDefined";


	/**
	 * Selectable form used both in the where clause and when reading select data.
	 */
	private static final String MX_ATT_MountingMethod_Selectable = "attribute[" + MX_ATT_MountingMethod + "]";
	private static final String MX_ATT_KinematicClass_Selectable = "attribute[" + MX_ATT_KinematicClass + "]";

	private String queryType = null;

	/**
	 * Constructor for this class
	 * @throws Exception   if the operation fails
	 * @throws IOException if the operation fails
	 */
	public DELMIARobotMigration() throws Exception, IOException {
	}

	/**
	 *  Gets an iterator on the first X objects to treat
	 * query WHERE Mounting Method Or KinematicClass is not one of the known values
	 * @param context       the eMatrix <code>Context</code> object
	 * @param chunkSize     the size of the chunk that is to be returned
	 * @param writer        The output writer to which the messages will be written
	 * @params vaultPattern pattern name on the vault
	 * @throws MatrixException   if the operation fails
	 * @throws IOException if the operation fails
	 * @return an object used as a handler to arrays of actual Objects to process
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short chunkSize,
			DataMigrationWriter writer, String vaultPattern) throws MatrixException, IOException {
		QueryIterator queryResult = null;          // pour stocker le resultat de la query
		Query query = new Query();
		try {

			if ( null != query ){
				queryType = MX_TYPE_Robot;
				query.open(context); /* open a Query object */
				query.setVaultPattern(vaultPattern);
				query.setBusinessObjectType(queryType);

				// Subtypes of the robot type are also returned.
				query.setExpandType(true);

				// complete the query
				String whereClause =
						"("+MX_ATT_MountingMethod_Selectable+"!=Floor && "+MX_ATT_MountingMethod_Selectable+"!=Ceiling && "+MX_ATT_MountingMethod_Selectable+"!=Wall && "+MX_ATT_MountingMethod_Selectable+"!=Angle && "+MX_ATT_MountingMethod_Selectable+"!="+defaultValue+")"+
								" || "+
								"("+MX_ATT_KinematicClass_Selectable+"!=Articulated && "+ MX_ATT_KinematicClass_Selectable+"!=SCARA && "+MX_ATT_KinematicClass_Selectable+"!=Cartesian && "+MX_ATT_KinematicClass_Selectable+"!=Parallel && "+MX_ATT_KinematicClass_Selectable+"!="+defaultValue+")";


				query.setWhereExpression(whereClause);

				StringList objectSelects = new StringList();
				// These selects must be requested here because process reads them with
				// getSelectData.
				objectSelects.add(MX_ATT_MountingMethod_Selectable);
				objectSelects.add(MX_ATT_KinematicClass_Selectable);

				queryResult = query.getIterator(context, objectSelects, chunkSize);
			}
		} catch (Exception ex) {
			// In case an error happens, an exception must be caught
			// to write it in the error file
			writer.write(ex);
		}
		finally {
			if ( null != query )
				query.close( context );
		}
		// If the query fails, the error is written and the iterator wraps a null result.
		return (new DataMigrationIterator(queryResult));
	}


	/**
	 *  Gets an iterator on the first X objects to treat
	 * @param context       the eMatrix <code>Context</code> object
	 * @param chunkSize     the size of the chunk that is to be returned
	 * @param writer        The output writer to which the messages will be written
	 * @throws MatrixException   if the operation fails
	 * @throws IOException if the operation fails
	 * @return an object used as a handler to arrays of actual Objects to process
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short chunkSize,
			DataMigrationWriter writer) throws MatrixException, IOException {
		DataMigrationIterator iter = null;
		try {
			// Defaults to the vault named "vplm"; errors are written to the writer and null is
			// returned.
			iter = getIteratorOnObjectsToTreat(context, chunkSize, writer, "vplm");
		} catch (Exception ex) {
			// In case an error happens, an exception must be caught
			// to write it in the error file
			writer.write(ex);
		}
		return iter;
	}


	/**
	 * Attempts to write Default value for not defined mounting method and kinematic class.
	 * @param context       the eMatrix <code>Context</code> object
	 * @param writer        The output writer to which the messages will be written
	 * @param objects       SELECTed data of the objects on which to work on
	 * @param nbObjects     The number of BusinessObjects that are to be treated by this method
	 * @throws Exception     the eMatrix <code>Exception</code> object
	 * @throws IOException   if the operation fails
	 * @return true if processing succeeded
	 */
	public boolean process(Context context, DataMigrationWriter writer, List objects, int nbObjects) throws Exception, IOException {
		int updated = 0;
		try {
			// nbObjects bounds the loop rather than objects.size(); null entries are skipped.
			for (int i = 0; i < nbObjects; i++) {
				BusinessObjectWithSelect robot =	(BusinessObjectWithSelect) objects.get(i);
				if (robot != null) {
					// <--------- Mounting Method Traitement---->

					if( (robot.getSelectData(MX_ATT_MountingMethod_Selectable)).equals("")) {

						// The attribute is written as the plain name, while the check above reads
						// it through the attribute[...] selectable.
						Attribute	attrValue = new Attribute(new AttributeType(MX_ATT_MountingMethod), defaultValue);
						AttributeList	attrList =  new AttributeList();
						attrList.add(attrValue);
						robot.setAttributeValues(context, attrList);
						robot.update(context);

					}

					// <--------- Kinematic Class Traitement ---->

					if( (robot.getSelectData(MX_ATT_KinematicClass_Selectable)).equals("")) {

						Attribute	attrValue = new Attribute(new AttributeType(MX_ATT_KinematicClass), defaultValue);
						AttributeList	attrList =  new AttributeList();
						attrList.add(attrValue);
						robot.setAttributeValues(context, attrList);
						robot.update(context);

					}


				}
			}
			return true;
		} catch (Exception ex) {
			writer.write("\nERROR: An error occurred \n");
			writer.write("\tNO data compromised\n");
			writer.writeln("	The process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(ex);
			writer.flush();
			// Aborting the context before rethrowing ends the caller's transaction, so a failure
			// anywhere in the chunk is not committed.
			context.abort();
			throw ex;
		}
	}

	/**
	 * Gets the name the select to use for the ID
	 * @return the 'id' select, or in case there are mapping needed, the name
	 * of the select to use to retrieve the ID
	 */
	public String getSelectableForId() {
		// Objects are identified by the plain id select, with no mapping.
		return "id";
	}


}  // end of class DELMIARobotMigration
