/*
 * Switches PlmParameter objects (subtypes included) from the "Parameter" policy to
 * "ParameterAggregation" when they are the target of a ParameterAggregation relationship.
 * getIteratorOnObjectsToTreat runs the query that picks these objects and wraps its iterator.
 * process then takes a batch of them: it looks up the target policy from the first object's type,
 * confirms each object still has an incoming aggregation relationship, and sets and saves the new
 * policy. A static test-mode flag, set by the constructor from an environment variable, narrows
 * the query to objects with a fixed description and adds query logging.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.db.PolicyList;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PlmParameterAggregationPolicyMigration implements DataMigration {
    public static final String PLM_PARAMETER_TYPE = "PlmParameter";
    public static final String POLICY_ATTR = "policy";
    public static final String REL_ATTR = "relationship";
    public static final String AGGR_REL = "ParameterAggregation";
    public static final String PARAM_POLICY = "Parameter";
    public static final String AGGREGATION_POLICY = "ParameterAggregation";
    public static final String DESCRIPTION = "description";
    public static final String ODT_DESCRIPTION = "PlmParameterTestAggregationPolicyMigration";
    /**
     * Static and only ever set to true, so once any instance sees the variable set, every later
     * instance in the same JVM runs in test mode.
     */
    public static boolean isODTMode = false;

    public PlmParameterAggregationPolicyMigration() {
        String envODTName = System.getenv("TEST_AGGREGATION_POLICY_MIGRATION");
        // Any non-empty value turns test mode on; an unset or empty variable leaves the flag
        // unchanged.
        if (null != envODTName && envODTName.length() > 0) isODTMode = true;
    }

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short queryIterationIdentifier, DataMigrationWriter writer, String vaultPattern) throws MatrixException, IOException {
        QueryIterator queryIterator = null;
        Query query = new Query();
        try {
            query.open(context);
            query.setVaultPattern(vaultPattern);
            query.setBusinessObjectType(PLM_PARAMETER_TYPE);
            // Expanding the type makes the query also return objects of subtypes of PlmParameter.
            query.setExpandType(true);

            // where
            StringBuilder whereExpression = new StringBuilder()
                    .append(POLICY_ATTR).append(" == ").append(PARAM_POLICY)
                    .append(" && ")
                    .append("to[").append(AGGR_REL).append("] == True");
            // In normal mode the built expression reads "policy == Parameter &&
            // to[ParameterAggregation] == True"; test mode appends " && description ==
            // 'PlmParameterTestAggregationPolicyMigration'".
            if(isODTMode) { // ODT mode : we check if the object we are treating is sent to us via ODT (based on it's description)
                whereExpression.append(" && ")
                        .append(DESCRIPTION).append(" == '").append(ODT_DESCRIPTION).append("'");
            }
            query.setWhereExpression(whereExpression.toString());

            // select
            StringList objectSelects = new StringList();
            objectSelects.add("id");
            objectSelects.add(POLICY_ATTR);
            objectSelects.add(REL_ATTR);

            if(isODTMode) { // ODT mode : print logs to know what is happening
                System.out.println("GMX - Launching check query with arguments :");
                System.out.println("GMX - vaultPattern : " + vaultPattern);
                System.out.println("GMX - BusinessObjectType : " + PLM_PARAMETER_TYPE);
                System.out.println("GMX - WhereExpression : ' " + whereExpression + " '");
            }

            // The iterator is obtained inside the try, before the finally block closes the query.
            queryIterator = query.getIterator(context, objectSelects, queryIterationIdentifier);

        } catch (Exception ex) {
            // Errors are written rather than thrown, so the caller gets a DataMigrationIterator
            // wrapping a null iterator.
            writer.write(ex);
        } finally {
            if (null != query) {
                query.close(context);
            }
        }
        return new DataMigrationIterator(queryIterator);
    }

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short queryIterationIdentifier, DataMigrationWriter writer) throws MatrixException, IOException {
        // Without a vault pattern, the query runs against the "vplm" vault.
        return getIteratorOnObjectsToTreat(context, queryIterationIdentifier, writer, "vplm");
    }

    @Override
    public boolean process(Context context, DataMigrationWriter errorWriter, List objectsList, int statusOnTreatedObject) throws Exception, IOException {
        // Stays false unless every entry of the batch is handled, so any early return reports
        // failure.
        boolean isProcessOK = false;
        try {
            System.out.println("GMX - Launching fix query...");
            System.out.println("GMX - Nb of objects to fix : " + statusOnTreatedObject);
            System.out.println("GMX - User : " + context.getUser());
            // Get Policy Object
            Policy paramAggPolicy = null;
            // statusOnTreatedObject is used as the number of entries to read from objectsList. A
            // list shorter than that makes get throw, which takes the catch path below.
            for(int i = 0; i < statusOnTreatedObject; i++) {
                BusinessObject bizObj = (BusinessObject) objectsList.get(i);
                if(bizObj != null) {
                    bizObj.open(context);
                    // The policy is resolved once, from the business type of the first non-null
                    // object, and reused for every later object in the batch.
                    if (null == paramAggPolicy) {
                        BusinessType businessType = bizObj.getBusinessType(context);
                        if (businessType != null) {
                            PolicyList policyList = businessType.getPolicies(context);
                            if (policyList != null) {
                                int policySize = policyList.size();
                                boolean policyFound = false;
                                for (int j = 0; j < policySize && !policyFound; j++) {
                                    Policy policyj = (Policy) policyList.get(j);
                                    if (policyj != null) {
                                        if (policyj.getName().equals(AGGREGATION_POLICY)) {
                                            paramAggPolicy = policyj;
                                            policyFound = true;
                                            System.out.println("GMX - " + policyj.getName() + " found on " + businessType.getName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // When that type has no policy named ParameterAggregation, the method returns
                    // false straight away and none of the remaining objects are changed.
                    if(null == paramAggPolicy) {
                        return isProcessOK;
                    }

                    System.out.println("GMX - Object TNR : " + bizObj.getTypeName() + " " + bizObj.getName() + " " + bizObj.getRevision());

                    // policy
                    String policyAttr = bizObj.getPolicy(context).getName();

                    // rel
                    String relAttr = "";
                    // Get aggregation Rel
                    RelationshipList relationshipList = bizObj.getToRelationship(context);
                    // The loop stops at the first ParameterAggregation relationship. relAttr ends
                    // up holding the type name of the last relationship read, which is the
                    // aggregation one when it is found.
                    int relSize = relationshipList.size();
                    boolean isParentFound = false;
                    for(int j = 0; j < relSize && !isParentFound; j++) {
                        Relationship relationshipj = (Relationship) relationshipList.get(j);
                        if(relationshipj != null) {
                            // Each relationship is opened only if needed, then closed once its
                            // type name has been read.
                            if (!relationshipj.isOpen()) {
                                relationshipj.open(context);
                            }

                            String relTypeName = relationshipj.getTypeName();
                            relAttr = relTypeName;
                            System.out.println("GMX - Relation " + j + " : " + relTypeName);
                            if(relTypeName.equals(AGGR_REL)) {
                                isParentFound = true;
                            }
                            if (relationshipj.isOpen()) {
                                relationshipj.close(context);
                            }
                        }
                    }
                    // An object without an incoming aggregation relationship ends the batch with
                    // false. Objects earlier in the batch have already been updated by then.
                    if(!isParentFound) {
                        return isProcessOK;
                    }

                    // modification
                    System.out.println("GMX - BEFORE : ");
                    System.out.println("GMX - policyAttr : " + policyAttr);
                    System.out.println("GMX - relAttr : " + relAttr);
                    // setPolicy only changes the object in memory; update saves it, and the policy
                    // is read again afterwards to log the stored value.
                    bizObj.setPolicy(context, paramAggPolicy);
                    bizObj.update(context);
                    policyAttr = bizObj.getPolicy(context).getName();

                    System.out.println("GMX - AFTER : ");
                    System.out.println("GMX - policyAttr : " + policyAttr);
                    System.out.println("GMX - relAttr : " + relAttr);

                    // close
                    bizObj.close(context);
                }
            }
            // Reached only after every entry has been processed or skipped as null.
            isProcessOK = true;
        } catch (Exception ex) {
            errorWriter.write("\nERROR: An error occurred \n");
            errorWriter.write("\tNO data compromised\n");
            errorWriter.writeln("\tThe process has been aborted. Please run the program again.\n");
            errorWriter.writeln("STACK :");
            errorWriter.write(ex);
            errorWriter.flush();

            // The transaction on the context is aborted and the original exception is rethrown, so
            // the caller sees the failure after the error text has been flushed.
            context.abort();
            throw ex;
        }
        return isProcessOK;
    }
}
