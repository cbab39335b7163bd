/*
 * Migrates the discipline attribute of behavior-related objects by appending a suffix that names
 * the object's type. The four-argument iterator method queries one vault for objects whose
 * PLMEntity.V_discipline matches any of five old values. It tries four types in a fixed order,
 * keeps the first type that returns objects, and records that type in queryType. process then
 * reads each returned object's discipline, appends the suffix chosen by queryType, and writes the
 * value back. process therefore relies on an earlier iterator call on the same instance, and each
 * call handles only one type.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class CATIASystemBehaviorDisciplines
    implements DataMigration {
   private static final String MX_TYPE_RFLVPMLogicalRepReference =
        "RFLVPMLogicalRepReference";
   private static final String MX_TYPE_RFLVPMFunctionalRepReference =
        "RFLPLMFunctionalRepReference";
   private static final String MX_TYPE_CATSysBehaviorLibRepReference =
        "CATSysBehaviorLibRepReference";
   private static final String MX_TYPE_CATSysBehaviorLibReference =
        "CATSysBehaviorLibReference"; 
        
   private static final String MX_ATT_Discipline = "PLMEntity.V_discipline";

   /**
    * Old discipline values the query selects; all five are joined into one OR clause.
    */
   private static final String MX_ATT_old_Value_Continous = "Behavior_Continuous";
   private static final String MX_ATT_old_Value_Discrete = "Behavior_Discrete";
   private static final String MX_ATT_old_Value_External = "Behavior_External";
   private static final String MX_ATT_old_Value_Safety = "Behavior_Safety";
   private static final String MX_ATT_old_Value_Test = "TestBehavior";

   
   /**
    * Each new value is an old value plus a type suffix, the same form process builds by
    * concatenation, e.g. Behavior_Discrete with _BehLibRef appended.
    */
   private static final String MX_ATT_new_Value_Discrete_Ref = "Behavior_Discrete_BehLibRef";
   private static final String MX_ATT_new_Value_Discrete_Rep = "Behavior_Discrete_BehLibRepRef";
   private static final String MX_ATT_new_Value_Discrete_Fun = "Behavior_Discrete_FunRepRef";
   private static final String MX_ATT_new_Value_Discrete_Log = "Behavior_Discrete_LogRepRef";
   
   private static final String MX_ATT_new_Value_Continous_Ref = "Behavior_Continuous_BehLibRef";
   private static final String MX_ATT_new_Value_Continous_Rep = "Behavior_Continuous_BehLibRepRef";
   private static final String MX_ATT_new_Value_Continous_Fun = "Behavior_Continuous_FunRepRef";
   private static final String MX_ATT_new_Value_Continous_Log = "Behavior_Continuous_LogRepRef";
   
   private static final String MX_ATT_new_Value_Safety_Ref = "Behavior_Safety_BehLibRef";
   private static final String MX_ATT_new_Value_Safety_Rep = "Behavior_Safety_BehLibRepRef";
   private static final String MX_ATT_new_Value_Safety_Fun = "Behavior_Safety_FunRepRef";
   private static final String MX_ATT_new_Value_Safety_Log = "Behavior_Safety_LogRepRef";
   
   private static final String MX_ATT_new_Value_External_Ref = "Behavior_External_BehLibRef";
   private static final String MX_ATT_new_Value_External_Rep = "Behavior_External_BehLibRepRef";
   private static final String MX_ATT_new_Value_External_Fun = "Behavior_External_FunRepRef";
   private static final String MX_ATT_new_Value_External_Log = "Behavior_External_LogRepRef";
   
   private static final String MX_ATT_new_Value_Test_Ref = "TestBehavior_BehLibRef";
   private static final String MX_ATT_new_Value_Test_Rep = "TestBehavior_BehLibRepRef";
   private static final String MX_ATT_new_Value_Test_Fun = "TestBehavior_FunRepRef";
   private static final String MX_ATT_new_Value_Test_Log = "TestBehavior_LogRepRef";
   
   /**
    * Type chosen by the latest iterator call; process reads it to pick the suffix, so it stays
    * null until that call runs and is overwritten by each later call.
    */
   private String queryType = null;
    
   public CATIASystemBehaviorDisciplines()
      throws Exception, IOException
   {
   }

   public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short batchSize, DataMigrationWriter writer, String dataspace)
           throws MatrixException, IOException {
       QueryIterator queryIterator = null;
       Query bdoQuery = null;		
       bdoQuery = new Query(); 
       try{
            // Prepare common part of WHERE clause
            String strWhereExpression = "";
            String currentAttributeValue = "";
            // Builds five clauses joined by ||, e.g. i=0 gives (attribute[PLMEntity.V_discipline]
            // match Behavior_Continuous); the separator is skipped after i=4 so the expression
            // does not end with a dangling operator.
            for (int i = 0; i < 5; i++)
            {
                strWhereExpression += "(attribute[";
                strWhereExpression += MX_ATT_Discipline;
                strWhereExpression += "] match ";
                if(i<2){
                    currentAttributeValue = (0 == i) ?  MX_ATT_old_Value_Continous : MX_ATT_old_Value_Discrete;/*Behavior_Continuous :Behavior_Discrete*/
                }
                else if(i == 2)
                    currentAttributeValue = CATIASystemBehaviorDisciplines.MX_ATT_old_Value_External;
                else if(i == 3)
                    currentAttributeValue = CATIASystemBehaviorDisciplines.MX_ATT_old_Value_Safety;
                else 
                	currentAttributeValue = CATIASystemBehaviorDisciplines.MX_ATT_old_Value_Test;
              
                strWhereExpression += currentAttributeValue;
                strWhereExpression += ")";
                if (i!=4)
                   strWhereExpression += " || ";
            }
            // Logs the vault, then each attempted type's index and the where clause, so the log
            // shows which types were tried.
            writer.write("vault "+dataspace+"\n");
		
		// Stop at the first type that has matching objects
		for (int i = 0; i < 4; i++){
			   // Maps the index to a type: 0 logical rep, 1 functional rep, 2 behavior library
			   // rep, 3 behavior library reference. The field keeps the last type tried, so when
			   // no type returns objects it ends as the library reference type.
			   if(i<2)
		           this.queryType = (0 == i) ? MX_TYPE_RFLVPMLogicalRepReference : MX_TYPE_RFLVPMFunctionalRepReference;
			   else if(i == 2)
				   this.queryType = MX_TYPE_CATSysBehaviorLibRepReference;
			   else
				   this.queryType = MX_TYPE_CATSysBehaviorLibReference;

                // Closing before each open lets one Query object be reused across types; the
                // previous iterator is also closed and cleared, so a failed getIterator leaves
                // null rather than a closed iterator.
                if(null != bdoQuery){
                    bdoQuery.close(ctx); 
                }

                if(queryIterator != null){
                    queryIterator.close();
                }	

                queryIterator = null;
                bdoQuery.open(ctx);
                bdoQuery.setVaultPattern(dataspace);
                bdoQuery.setBusinessObjectType(queryType);
                // Expand type makes the query also return objects whose type derives from
                // queryType.
                bdoQuery.setExpandType(true);
                writer.write(i + " "+strWhereExpression+"\n");
                bdoQuery.setWhereExpression(strWhereExpression);
                queryIterator = bdoQuery.getIterator(ctx, new StringList(), batchSize);

                // Stops at the first type with at least one hit; later types are not queried in
                // this call.
                if(null != queryIterator && queryIterator.hasNext())
                    break;
            }		
        } catch (Exception exception) {
            writer.write(exception);	
        } finally {
            // Closes the query even on error; the iterator returned below is not closed here and
            // is left for the caller to consume.
            if( null != bdoQuery )
                bdoQuery.close(ctx);
        }	

        // If an exception was logged before any iterator was built, this wraps null.
        return new DataMigrationIterator(queryIterator); 
   }

    public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short batchSize, DataMigrationWriter writer)
            throws MatrixException, IOException 
    {	
            DataMigrationIterator currentIterator = null;
            // Defaults to the vplm vault; any exception is written to the log and null is returned
            // instead of an iterator.
            String dataspace = "vplm";

            try {
                        currentIterator = getIteratorOnObjectsToTreat(ctx, batchSize, writer, dataspace);
            }
            catch (Exception exception) {
                        writer.write(exception);
            }

            return currentIterator;
    }


   public boolean process(Context ctx, DataMigrationWriter writer, List objectList, int listSize)
      throws Exception, IOException 
   {
      boolean result = false;
      int numTreated = 0;

      try {	// For each object of list
         // Walks only the first listSize entries and casts each one to BusinessObject, so the list
         // must hold at least that many business objects.
         for (int i = 0; i < listSize; i++) {
            BusinessObject currentObj =
               (BusinessObject)objectList.get(i);
            // Recover Attribut Discipline
            String MX_ATT_AttributeDiscipline = MX_ATT_Discipline;
           
            Attribute attrObjDiscipline = currentObj.getAttributeValues(ctx, MX_ATT_AttributeDiscipline);
            String objName = currentObj.getName();
            
            
            writer.write("name is "+objName +" \n");
          
            String new_att_Value = "";
            
            // Objects without the discipline attribute are logged by name and left unchanged.
            if(null == attrObjDiscipline)
            {
           	 // nothing todo	

            }
            else 
            {
           	 String currentAttrValue = attrObjDiscipline.getValue();
           	 new_att_Value = currentAttrValue;

                // The suffix follows the type chosen by the iterator call, e.g. Behavior_Safety on
                // a functional rep becomes Behavior_Safety_FunRepRef. If queryType is null,
                // compareTo throws. A type outside the four writes the value back unchanged.
                if (queryType.compareTo(MX_TYPE_RFLVPMLogicalRepReference) == 0)
                {
               	 new_att_Value = currentAttrValue + "_LogRepRef"; 
                   
                } 
           	    else if (queryType.compareTo(MX_TYPE_RFLVPMFunctionalRepReference) == 0)
                {
               	    new_att_Value = currentAttrValue + "_FunRepRef";
                       
                } 
           	    else if (queryType.compareTo(MX_TYPE_CATSysBehaviorLibRepReference) == 0)
                {
                   new_att_Value = currentAttrValue + "_BehLibRepRef"; 
                   
                }
           	 
                else if (queryType.compareTo(MX_TYPE_CATSysBehaviorLibReference) == 0)
                {
                   new_att_Value = currentAttrValue + "_BehLibRef"; 
                   
                } 
                
                // The changed attribute is sent back as a one-element list before update is called
                // on the object.
                attrObjDiscipline.setValue(new_att_Value);
                AttributeList attlist = new AttributeList();
                attlist.add(attrObjDiscipline);
                currentObj.setAttributeValues(ctx, attlist);
                currentObj.update(ctx);
              
           
                
            }
          	
         }

      	 // True only when every object in the range was handled without an exception.
      	 result = true;
      }
      catch(Exception e)
      {
           	 writer.write("\nERROR: An error occurred \n");
           	 writer.write("\tNO data compromised\n");
           	 writer.writeln("\tThe process has been aborted. Please run the program again.\n");


           	 writer.writeln("STACK :");
           	 writer.write(e);
           	 writer.flush();

           	 // Aborts the transaction on the context after logging, then rethrows so the failure
           	 // reaches the caller.
           	 ctx.abort();

           	 throw e;
      }
         
      return result;
   }

   public String getSelectableForId()
   {
      // The object id is the selectable used to identify objects.
      String selectableForId = "id";

      return(selectableForId);
   }

}
