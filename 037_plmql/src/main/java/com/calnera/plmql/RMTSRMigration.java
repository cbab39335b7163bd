/*
 * Rewrites the target-type attribute of semantic relationships that have role 51, so that each
 * pointed type gets a "Class/" or "RelationClass/" prefix. getIteratorOnObjectsToTreat first runs
 * init once; init reads two global environment variables through MQL, builds the where clause from
 * specialization patterns and fills the fallback mapping tables. The method then queries the
 * relationships that match that clause. process walks those relationships and splits the
 * pipe-separated TargetTypes and TargetPIDs values in parallel. It resolves each unprefixed type
 * from a cache, the pointed object, the pointed connection or the fallback tables, and writes the
 * joined value back. Mappings and cache live on the instance, so the iterator method must run
 * before process.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class RMTSRMigration implements DataMigration {

	private static final String _REL_TYPE_AS_STRING_ = "VPLMrel/VPMSemanticRelation";

	/**
	 * Both attributes hold "|"-separated lists whose positions pair up: entry i of TargetTypes
	 * describes the id at entry i of TargetPIDs.
	 */
	private static final String MX_TargetTypes_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetTypes";
	private static final String MX_TargetPIDs_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetPIDs";

	private static final String MX_TargetTypes_SELECTABLE = "attribute[" + MX_TargetTypes_ATTR + "]";
	private static final String MX_TargetPIDs_SELECTABLE = "attribute[" + MX_TargetPIDs_ATTR + "]";

	/**
	 * Global environment variable holding extra type patterns separated by commas; it is read once
	 * in init.
	 */
	private static final String PROPERTY_RMTSRMigration_SPECIALIZATION_PATTERNS = "emxRequirements.SRMigration.Specialization.Patterns";
	private static final String DEFAULT_PATTERN = "VPLMReqProj*";

	private static final String SELECT_TYPE = "type";
	private static final String SELECT_REL_ID = "id[connection]";

	/**
	 * Values starting with either prefix count as already migrated and are copied unchanged, so a
	 * second run leaves them alone.
	 */
	private static final String UNICORN_TYPE_PREFIX = "Class/";
	private static final String UNICORN_REL_PREFIX = "RelationClass/";

	/**
	 * After init, DEFAULT_PATTERN is at index 0 unless the configured list already contained it.
	 */
	private List<String> specializations;
	/**
	 * Cache filled only inside process, mapping a raw type containing "Reference" to "Class/" plus
	 * the type of the object found in the database; it persists across process calls on this
	 * instance.
	 */
	private Map<String, String> typeMapping;
	private String whereClause;
	private Map<String, String> brokenTypeMapping; // polarbear 2 unicorn
	private Map<String, String> brokenRelMapping; // polarbear 2 unicorn

	/**
	 * emxRequirements.SRMigration.PolarBear2Unicorn<br>
	 * value is Type:Class/TypeName;Type2:TypeName2<br>
	 * Example: VPLMReqProjReqSpecification:Requirement Specification;VPLMReqProjCustoSpec:Customer
	 * Specification<br>
	 */
	private static final String PROPERTY_RMTSRMigration_POLARBEAR2UNICORN = "emxRequirements.SRMigration.PolarBear2Unicorn";

	/**
	 * Fallback entries are "key:value" pairs separated by ";"; the key is the whole text before
	 * the colon, slash included, and init adds the "Class/" prefix to each value.
	 */
	private String defaultBrokenTypeMapping = "VPLMReqProjReqSpecification/VPLMReqProjReqSpecificationReference:Requirement Specification;"
			+ "VPLMReqProjCustoSpec/VPLMReqProjCustoSpecReference:Customer Specification;"
			+ "VPLMReqProjCustoReqSpec/VPLMReqProjCustoReqSpecReference:Customer Requirement Specification;"
			+ "VPLMReqProjCustoRespReqSpec/VPLMReqProjCustoRespReqSpecReference:Customer Response Requirement Specification;"
			+ "VPLMReqProjPrdReqSpec/VPLMReqProjPrdReqSpecReference:Product Requirement Specification;"
			+ "VPLMReqProjFeatReqSpec/VPLMReqProjFeatReqSpecReference:Feature Requirement Specification;"
			+ "VPLMReqProjSysReqSpec/VPLMReqProjSysReqSpecReference:System Requirement Specification;"
			+ "VPLMReqProjSubSysReqSpec/VPLMReqProjSubSysReqSpecReference:Sub System Requirement Specification;"
			+ "VPLMReqProjRequirement/VPLMReqProjRequirementReference:Requirement;"
			+ "VPLMReqProjCustoReq/VPLMReqProjCustoReqReference:Customer Requirement;"
			+ "VPLMReqProjUserReq/VPLMReqProjUserReqReference:User Requirement";

	/**
	 * Values in this table get the "RelationClass/" prefix in init and are consulted only for ids
	 * that are not objects.
	 */
	private String defaultBrokenRelMapping = "" + "VPLMReqProjRequirement/VPLMReqProjSubRequirementInstance:Sub Requirement;"
			+ "VPLMReqProjCommon/VPLMReqProjCommonInstance:Specification Structure";

	/**
	 * Set only after init returns normally, so an init that throws is retried on the next iterator
	 * call.
	 */
	private boolean initialized = false;

	RMTSRMigration() {
	}

	/**
	 * Gather information necessary to migration program. Execute once before implementation of
	 * {@link #getIteratorOnObjectsToTreat(Context, short, DataMigrationWriter)}
	 */
	private void init(Context context, DataMigrationWriter writer) throws MatrixException, IOException {

		writer.writeln("current user : " + context.getUser());

		// step 1 - gather user specialization defined for program
		specializations = new ArrayList<String>();
		MQLCommand command = new MQLCommand();
		// If the command fails or returns blank, only the default pattern is used. Example: a
		// value "A*,B" gives ["A*","B"], and after the default is inserted,
		// ["VPLMReqProj*","A*","B"]; entries are not trimmed.
		if (command.executeCommand(context, "get env global $1", new String[] { PROPERTY_RMTSRMigration_SPECIALIZATION_PATTERNS })) {
			String globals = command.getResult().trim();
			if (!globals.isEmpty()) {
				String[] tmpGlobals = globals.split("[,]");
				specializations = new ArrayList<String>(Arrays.asList(tmpGlobals));
			}
		}
		// patch to add default RM pattern
		if (!specializations.contains(DEFAULT_PATTERN)) {
			specializations.add(0, DEFAULT_PATTERN);
		}

		// step 2 - build where clause
		whereClause = "attribute[VPLMatt/VPMSemanticRelation/V_Role]==51 and (";
		String currentPattern;
		for (int i = 0; i < specializations.size(); i++) {
			currentPattern = specializations.get(i);
			// RMT query wildcard possible with *
			if (currentPattern.indexOf("*") < 0) {
				// A pattern without a wildcard becomes a prefix match, e.g. "B" becomes "B*".
				currentPattern += "*";
			}
			whereClause += " attribute[" + MX_TargetTypes_ATTR + "] matchlong " + currentPattern + " ";
			// The separator is skipped after the last pattern. For ["VPLMReqProj*","B"] this
			// yields "...==51 and ( attribute[...V_TargetTypes] matchlong VPLMReqProj*  or
			// attribute[...V_TargetTypes] matchlong B* )".
			if (i != specializations.size() - 1) {
				whereClause += " or ";
			}
		}
		whereClause += ")";
        writer.writeln("Where clause is: " + whereClause);
        
        // step 3 - build mapping types/classes
        writer.writeln("Mappings: ");
        typeMapping = new HashMap<String, String>();
        brokenTypeMapping = new HashMap<String, String>();
        brokenRelMapping = new HashMap<String, String>();

        String polarbear2unicorn = "";
        // The same MQLCommand object is reused; a failed call leaves the string empty so that only
        // the built-in type mappings apply.
        if(command.executeCommand(context, "get env global $1", new String[] { PROPERTY_RMTSRMigration_POLARBEAR2UNICORN })) {
            polarbear2unicorn = command.getResult().trim();
        }

        // types       
        String[] mappings = (defaultBrokenTypeMapping + (polarbear2unicorn.isEmpty()?"":";"+polarbear2unicorn)).split("[;]");
        for(String current : mappings) {
        	String[] pair = current.split("[:]");
        	String newKey = pair[0].trim();
        	String newType = pair[1].trim();
        	newType = newType.startsWith(UNICORN_TYPE_PREFIX) ? newType : UNICORN_TYPE_PREFIX + newType;
        	// An entry with an empty key such as ":Foo" is not stored.
        	if(!newKey.isEmpty()) {
        		brokenTypeMapping.put(newKey, newType);
        		writer.writeln("\t" + newKey + " => " + newType);
        	}
        }
        
        // rel
        mappings = defaultBrokenRelMapping.split("[;]");
        for(String current : mappings) {
        	String[] pair = current.split("[:]");
        	String newKey = pair[0].trim();
        	String newType = pair[1].trim();
        	newType = newType.startsWith(UNICORN_REL_PREFIX) ? newType : UNICORN_REL_PREFIX + newType;
        	if(!newKey.isEmpty()) {
        		brokenRelMapping.put(newKey, newType);
        		writer.writeln("\t" + newKey + " => " + newType);
        	}
        }

	}

	/**
	 * Returns an iterator on specialized SR objects to update
	 */
	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short iteratorStrategy, DataMigrationWriter writer, String myVaultPattern)
			throws MatrixException, IOException {

		// init
		if(!initialized) {
			// Runs once per instance; later calls reuse the where clause and tables built here.
			init(context, writer);
			initialized = true;
		}
		
		
		RelationshipQuery query = new RelationshipQuery();
		RelationshipQueryIterator relQueryIter = null;
		try {
			// "*" is passed in by the three-argument overload to cover every vault.
			query.setVaultPattern(myVaultPattern);
			query.setRelationshipType(_REL_TYPE_AS_STRING_);

			// The selects include the connection id so that process can name the relationship in
			// its log lines.
			StringList objectSelects = new StringList(new String[] { MX_TargetTypes_SELECTABLE, MX_TargetPIDs_SELECTABLE, SELECT_REL_ID });

			query.setWhereExpression(whereClause);

			RelationshipQueryIterator relIte = query.getIterator(context, objectSelects, iteratorStrategy);
			return new DataMigrationIterator(relIte);

		} catch (Exception e) {
			// Any failure is logged and then rethrown wrapped in a MatrixException.
			writer.write(e);
			throw new MatrixException(e);
		} finally {
			if (null != query)
				query.close(context);
		}
	}

	/**
	 * Returns an iterator on specialized SR objects to update, in any vault.
	 */
	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short iteratorStrategy, DataMigrationWriter writer) throws MatrixException,
			IOException {
		// Delegates with "*" as the vault pattern.
		return getIteratorOnObjectsToTreat(context, iteratorStrategy, writer, "*");
	}

	/**
	 * Returns true only when every relationship in the list was updated. It returns false at the
	 * first inconsistent relationship or unmapped id, or on any exception; relationships handled
	 * earlier in the list keep their new values.
	 */
	@Override
	public boolean process(Context context, DataMigrationWriter writer, List objectsToTreat, int factor) throws Exception, IOException {


		try {

			String connectionId, targetType, mappedType, targetPID;
			String[] pointedTypes;
			String[] pointedTypeIds;

			int migratedCount = 0;

			// for each SR
			BusinessObject boPid;

			// The list elements must be RelationshipWithSelect; any other element throws
			// ClassCastException, which the catch below turns into false.
			for (RelationshipWithSelect srRel : (List<RelationshipWithSelect>) objectsToTreat) {

				boolean replaced; // true if an item of pointed types is replaced
				String replacedPointedElement = ""; // new pointed item

				// get attribute targettypes and targespids
				Attribute targetTypesAtt = srRel.getAttributeValues(context, MX_TargetTypes_ATTR);
				Attribute targetPIDsAtt = srRel.getAttributeValues(context, MX_TargetPIDs_ATTR);
				String strTargetTypes = targetTypesAtt.getValue();
				String strTargetPIDS = targetPIDsAtt.getValue();
				connectionId = srRel.getSelectData(SELECT_REL_ID);

				// split data: all data multivalued by "|"
				pointedTypes = strTargetTypes.split("\\|");
				pointedTypeIds = strTargetPIDS.split("\\|");

				// integrity check
				if (pointedTypes.length != pointedTypeIds.length) {
					writer.writeln("Invalid SR " + connectionId + ": number of pointed types (" + pointedTypes.length + ") and pointed items ("
							+ pointedTypeIds.length + ") are inconsistent");
					writer.writeln("Please fix and try again");
					return false;
				}

				// prepare update with
				StringBuffer newPointedTypes = new StringBuffer(50);

				// for each pointed type: treat type + item mapping
				for (int indexPointedType = 0; indexPointedType < pointedTypes.length; indexPointedType++) {

					targetType = pointedTypes[indexPointedType];

					replaced = false;
					// Entries already carrying a prefix keep replaced false and are appended
					// unchanged.
					if (targetType.startsWith(UNICORN_TYPE_PREFIX) || targetType.startsWith(UNICORN_REL_PREFIX)) {
						// already migrated
						replaced = false;

					} else {

						// 2 possible ways of initialization
						
						// A: lookup mapping table
						if (typeMapping.containsKey(targetType)) {
							replacedPointedElement = typeMapping.get(targetType);
							replaced = true;
							
						} else {// B: lookup into the database

							targetPID = pointedTypeIds[indexPointedType];
							boPid = new BusinessObject(targetPID);
							// Whether the PID names an existing object decides between the object
							// branch and the connection branch.
							if (boPid.exists(context)) {// pointed item is an object
								
								boPid.open(context);
								String newType = boPid.getTypeName();
								
								if (newType != null && newType.length() != 0) {

									replacedPointedElement = UNICORN_TYPE_PREFIX + newType;
									replaced = true;

									// for SR Reference object, type is different at SR level and pointed subreq level
									// => hence, do not store for object not Reference
									if(targetType.contains("Reference")) {
										typeMapping.put(targetType, replacedPointedElement);
									}

								} else {
									// possible broken links
									
									writer.writeln("Empty new type for object " 
											+ targetPID + ", type " + targetType + ", SR " + connectionId 
											+ ", migrate using types mapping");
									// Fallback lookup is keyed by the raw target type string,
									// exactly as stored in the attribute.
									replacedPointedElement = brokenTypeMapping.get(targetType);
									if (replacedPointedElement == null || replacedPointedElement.length() == 0) {
										writer.writeln("Mapping not found for object " + targetPID + ", type " + targetType);
										writer.writeln("Please fix the mapping and try again.");
										return false;
									}
									replaced = true;
								}

								boPid.close(context);
							} else {// pointed item is not object: relationship?


									
									// An id that is not an object is queried as a connection; only
									// the first returned element is read.
									RelationshipWithSelectList relations = Relationship.getSelectRelationshipData(context, new String[] { targetPID },
											new StringList(new String[] { SELECT_TYPE, SELECT_REL_ID }));
									RelationshipWithSelect relParsed = (RelationshipWithSelect) relations.getElement(0);
									String relType = relParsed.getSelectData(SELECT_TYPE);
									
									if(relType != null && relType.length() > 0){
										replacedPointedElement = UNICORN_REL_PREFIX + relType;
										replaced = true;
									}else{
										
										// NULL ID is possibly a broken link
										String relId = relParsed.getSelectData(SELECT_REL_ID);
										// The two messages only tell apart a connection found with
										// an empty type from an id not found at all; both then use
										// the same fallback.
										if(relId != null && !relId.isEmpty()) {
											writer.writeln("Empty new type for connection " 
												+ targetPID + ", type " + targetType + ", SR " + connectionId 
												+ ", migrate using types mapping");
										}else {
											writer.writeln("Broken SR: id " + targetPID + " not found in the database, type " + targetType + ", SR " + connectionId
													+ ", migrate using mapping");
										}
										
										// The type table is tried first, so a key present in both
										// tables resolves to a "Class/" value.
										replacedPointedElement = brokenTypeMapping.get(targetType);
										if (replacedPointedElement == null || replacedPointedElement.length() == 0) {
											replacedPointedElement = brokenRelMapping.get(targetType);
										}
										if (replacedPointedElement == null || replacedPointedElement.length() == 0) {
											writer.writeln("Mapping not found for id " + targetPID + ", type " + targetType);
											writer.writeln("Please fix the mapping and try again.");
											return false;
										}
										replaced = true;
										
									}
									

								}
						}
					}
					// append new/current value
					newPointedTypes.append(replaced ? replacedPointedElement : targetType);

					// append separator except last element
					if (indexPointedType + 1 != pointedTypes.length) {
						newPointedTypes.append("|");
					}
				}
				// compute new TargetTypes value
				targetTypesAtt.setValue(newPointedTypes.toString());

				// apply to DB
				AttributeList atl = new AttributeList();
				atl.add(targetTypesAtt);
				// Each relationship is written as soon as it is processed rather than at the end
				// of the batch.
				srRel.setAttributeValues(context, atl);

				migratedCount++;

			}

		} catch (Exception e) {
			writer.write("\nERROR: An error occurred during the requirement SR migration\n");
			writer.write("	NO data compromised\n");
			writer.writeln("	The process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();
			return false;
		}


		return true;
	}
}
