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

/**
 * Connect to MQL program for DataMigration.
 * This class is called by MQL, and allows to perform a dynamic upgrade of objects.
 * This class is used to update the discipline attribute of System Behavior objects
 * by appending a suffix that depends on the object type.
 */
public final class CATIASystemBehaviorDisciplines implements DataMigration
{
  
  private static final String MX_TYPE_RFLVPMLogicalRepReference    = "VPLMtyp/RFLVPMLogicalRepReference";
  private static final String MX_TYPE_RFLVPMFunctionalRepReference = "VPLMtyp/RFLPLMFunctionalRepReference";
  private static final String MX_TYPE_CATSysBehaviorLibRepReference = "VPLMtyp/CATSysBehaviorLibRepReference";
  private static final String MX_TYPE_CATSysBehaviorLibReference = "VPLMtyp/CATSysBehaviorLibReference";
  
  private static final String MX_ATT_Discipline               = "VPLMatt/PLMEntity/V_discipline";
  
  private static final String MX_ATT_old_Value_Continous = "Behavior_Continuous";
  private static final String MX_ATT_old_Value_Discrete  = "Behavior_Discrete";
  private static final String MX_ATT_old_Value_External  = "Behavior_External";
  private static final String MX_ATT_old_Value_Safety    = "Behavior_Safety";
  private static final String MX_ATT_old_Value_Test      = "TestBehavior";
    
  /* *********************************************************************************************************** */
  private static final String MX_ATT_new_Value_Discrete_Ref= "Behavior_Discrete_BehLibRef";
  private static final String MX_ATT_new_Value_Discrete_Rep= "Behavior_Discrete_BehLibRepRef";
  private static final String MX_ATT_new_Value_Discrete_Fun= "Behavior_Discrete_FunRepRef";
  private static final String MX_ATT_new_Value_Discrete_Log= "Behavior_Discrete_LogRepRef";
  
  private static final String MX_ATT_new_Value_Continous_Ref= "Behavior_Continuous_BehLibRef";
  private static final String MX_ATT_new_Value_Continous_Rep= "Behavior_Continuous_BehLibRepRef";
  private static final String MX_ATT_new_Value_Continous_Fun= "Behavior_Continuous_FunRepRef";
  private static final String MX_ATT_new_Value_Continous_Log= "Behavior_Continuous_LogRepRef";
  
  private static final String MX_ATT_new_Value_Safety_Ref= "Behavior_Safety_BehLibRef";
  private static final String MX_ATT_new_Value_Safety_Rep= "Behavior_Safety_BehLibRepRef";
  private static final String MX_ATT_new_Value_Safety_Fun= "Behavior_Safety_FunRepRef";
  private static final String MX_ATT_new_Value_Safety_Log= "Behavior_Safety_LogRepRef";
  
  private static final String MX_ATT_new_Value_External_Ref= "Behavior_External_BehLibRef";
  private static final String MX_ATT_new_Value_External_Rep= "Behavior_External_BehLibRepRef";
  private static final String MX_ATT_new_Value_External_Fun= "Behavior_External_FunRepRef";
  private static final String MX_ATT_new_Value_External_Log= "Behavior_External_LogRepRef";
  
  private static final String MX_ATT_new_Value_Test_Ref= "TestBehavior_BehLibRef";
  private static final String MX_ATT_new_Value_Test_Rep= "TestBehavior_BehLibRepRef";
  private static final String MX_ATT_new_Value_Test_Fun= "TestBehavior_FunRepRef";
  private static final String MX_ATT_new_Value_Test_Log= "TestBehavior_LogRepRef";
  
  private String queryType = null;
  
/////////////////////////////////////////////////////////////////////////////////////////////
///////////////     SYSTEM BEHAVIOR DISCIPLINES CLASS CONSTRUCTOR      //////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Create an instance of CATIASystemBehaviorDisciplines
   */
  public CATIASystemBehaviorDisciplines() throws Exception, IOException
  {
    
  }
  
 /////////////////////////////////////////////////////////////////////////////
 ///////////////////   Iterator on instances to treat    ////////////////////
 ////////////////////////////////////////////////////////////////////////////
  
  /**
   * This method must return an iterator restricted to the set of objects
   * which you want to upgrade.
   * 
   * @param context     The context user.
   * @param batchSize   The size of the internal buffer used to retrieve objects.
   * @param writer      A printer for reporting.
   * @param vaultPattern The vaults list.
   * @return            An iterator for the set of objects which have to be
   *                    dynamically upgraded.
   * @throws MatrixException
   * @throws IOException
   */
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter writer, String vaultPattern) throws MatrixException, IOException {
    QueryIterator res = null;
    Query queryObject = new Query();
    
    try {
      String whereClause = "";
      
      // Builds five OR-ed clauses, one per old discipline value: i=0 Continuous, 1 Discrete, 2
      // External, 3 Safety, 4 Test. Changing the count means changing both the ternary and the i
      // != 4 separator test.
      for ( int i=0 ; i<5 ; i++ )
      {
        whereClause += "(";
        whereClause += "attribute[" + MX_ATT_Discipline + "]";
        whereClause += " match ";
        
        whereClause += ( i < 2  ) ? ( ( i == 0 ) ? MX_ATT_old_Value_Continous : MX_ATT_old_Value_Discrete  ) : 
                       ( ( i == 2 ) ? MX_ATT_old_Value_External : ( ( i == 3 ) ? MX_ATT_old_Value_Safety  : MX_ATT_old_Value_Test ) ) ;
        
        whereClause += ")";

        // No separator after the last clause, so the expression never ends with a dangling " || ".
        if ( i != 4 )
          { whereClause += " || "; }
      }
             
      writer.write ("vault " + vaultPattern + "\n");
      
      // Query each type in turn and keep the first one that returns objects
      for ( int type = 0 ; type < 4 ; type++ )
      {
        // Type order is fixed: 0 LogicalRep, 1 FunctionalRep, 2 BehaviorLibRep, 3 BehaviorLib.
        // Only the first type whose query returns objects is kept, so one run treats a single
        // type.
        queryType = ( type < 2  ) ? ( ( type == 0 ) ? MX_TYPE_RFLVPMLogicalRepReference : MX_TYPE_RFLVPMFunctionalRepReference  ) : 
                            ( ( type == 2 ) ? MX_TYPE_CATSysBehaviorLibRepReference : MX_TYPE_CATSysBehaviorLibReference  ) ;
        
        // The same Query is reopened for each type, so the previous open is closed first.
        if(null != queryObject)
           { queryObject.close(context); }
        
      // The iterator from the previous type is dropped before querying the next one. If no type
      // matches, res holds the iterator of the last type tried.
      if (res != null)
         { res.close(); }
      
      res = null;
      
        queryObject.open(context);
        queryObject.setVaultPattern(vaultPattern); 
        queryObject.setBusinessObjectType(queryType);
        // Expanding the type also brings in objects of its derived types, and these get the same
        // suffix.
        queryObject.setExpandType(true);
        
        writer.write(type + " " + whereClause + "\n");
        queryObject.setWhereExpression(whereClause);
        // An empty StringList selects nothing beyond what the iterator fetches itself; objects are
        // read attribute by attribute in process.
        res =  queryObject.getIterator(context, new StringList(), batchSize);
        
        if ( res != null && res.hasNext() )
           { break; }
      }
    } catch (Exception exc) {
     // Errors are only reported here. The method then still returns an iterator wrapping whatever
     // res holds, which may be null.
     writer.write (exc);
    }
    finally{
     // The query is closed on every path, including after a successful break.
     if (null != queryObject)
       queryObject.close(context);
   }
    return (new DataMigrationIterator(res));
  }
  
  /**
   * This method must return an iterator restricted to the set of objects
   * which you want to upgrade.
   * 
   * @param context     The context user.
   * @param batchSize   The size of the internal buffer used to retrieve objects.
   * @param writer      A printer for reporting.
   * @return            An iterator for the set of objects which have to be
   *                    dynamically upgraded.
   * @throws MatrixException
   * @throws IOException
   */
  public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter writer) throws MatrixException, IOException {
    DataMigrationIterator migrationIterator = null;
   try
    {
      // Delegates with the vault pattern "vplm". The overload already catches its own errors, so
      // migrationIterator is null only if the delegate call itself throws.
      migrationIterator = getIteratorOnObjectsToTreat(context, batchSize, writer, "vplm");
    }
   catch (Exception exc)
    {
     writer.write (exc);
    }

    return migrationIterator;
  }
  
  
  /**
   * Iterates on the list of objects to treat, appends the type suffix to
   * their discipline attribute and reports progression.
   * If an error is encountered, the context is aborted and the exception
   * is thrown again in order to stop the process.
   * 
   * @param context The context user.
   * @param writer  A printer for reporting.
   * @param buffer  A list of <code>BusinessObject</code> instances to treat.
   * @param size    The number of objects in the buffer 
   * @return        <code>true</code> if the process ran successfully.
   * @throws Exception
   * @throws IOException
   */
  public boolean process(Context context, DataMigrationWriter writer, List buffer, int size) throws Exception, IOException
  {
    int nbObjUpdated = 0;
    
    try {
      for ( int i=0 ; i<size ; i++ ) 
      {
        // Only the first size entries of buffer are read, and each must be a BusinessObject or the
        // cast fails.
        BusinessObject bo = (BusinessObject)buffer.get(i);
        Attribute attributeDis = bo.getAttributeValues(context,MX_ATT_Discipline);
        String ref = bo.getName();
        writer.write("name is " + ref + " \n");
        String str = "";
        if(attributeDis != null)
        {
          str = (attributeDis.getValue());
          // queryType is the type chosen by the last getIteratorOnObjectsToTreat call, so that
          // call must run first or this line throws. The suffix depends on that type, not on each
          // object's own type. For example, "Behavior_Discrete" on a LogicalRep object becomes
          // "Behavior_Discrete_LogRepRef", which matches MX_ATT_new_Value_Discrete_Log.
          if(queryType.compareTo(MX_TYPE_RFLVPMLogicalRepReference)==0)
            str = str + "_LogRepRef";
          else if(queryType.compareTo(MX_TYPE_RFLVPMFunctionalRepReference)==0)
            str = str + "_FunRepRef";
          else if(queryType.compareTo(MX_TYPE_CATSysBehaviorLibRepReference)==0)
            str = str + "_BehLibRepRef";
          else if(queryType.compareTo(MX_TYPE_CATSysBehaviorLibReference)==0)
            str = str + "_BehLibRef";
          // If queryType matches none of the four types, the value is written back unchanged.
          attributeDis.setValue(str);
          AttributeList attlist = new AttributeList();
          attlist.add(attributeDis);
          // The value is appended to, not replaced, so a second run on the same object adds
          // another suffix. The where clause uses match without wildcards, so objects whose value
          // already carries a suffix are not selected again.
          bo.setAttributeValues(context,attlist);
          bo.update(context);
        }
      }
    } catch (Exception e) {
      writer.write("\nERROR: An error occurred \n");
      writer.write("\tNO data compromised\n");
      writer.writeln("\tThe process has been aborted. Please run the program again.\n");
      writer.writeln("STACK :");
      writer.write(e);
      writer.flush();
      // Aborts the transaction so that updates already made in this batch are rolled back, then
      // rethrows so the caller stops the migration.
      context.abort();
      throw e;
    }

    // Reached only if every object in the buffer was handled. nbObjUpdated is never incremented.
    return true;
  }
/////////////////////////////////////////////////////////////////////////////
///////////////////   End process                       ////////////////////
/////////////////////////////////////////////////////////////////////////////
  
    
  /**
   * This method defines the selectable used to prefetch data for the DataMigration iterator.
   * @see DataMigrationIterator
   * @return the selectable for the object id
   */
  public String getSelectableForId()
  {
    // The id of objects will be cached.
    return "id";
  }

}
