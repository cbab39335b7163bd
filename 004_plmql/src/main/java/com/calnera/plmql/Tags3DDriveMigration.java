/*
 * Rewrites the RDFUri attribute of RDFResource objects whose value matches a 3D Drive URI pattern
 * into the form "driveid:" plus the last path segment. getIteratorOnObjectsToTreat queries the
 * SIXW vault and selects RDFUri, so each returned object carries that value. process then reads
 * the value for each object in a batch and writes back the new attribute. A failure during query
 * setup is only logged, while a failure in process aborts the context's transaction and is
 * rethrown.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Migration program for Tags that are stored in 3D Drive
 * (Converts value of attribute RDFUri to driveid:guidstring)
 * 
 */
public final class Tags3DDriveMigration implements DataMigration {

  private static final String                 _ATTRIBUTE_RDFUri_            = "RDFUri";
  /**
   * Wildcard pattern used in the where clause of the query.
   */
  private static final String                 _URI_TO_SEARCH_               = "enovia/resources/3ddrive/v1/bos/*";
  private static final String                 _ATTRIBUTE_RDFUri_SELECTABLE_ = "attribute[" + _ATTRIBUTE_RDFUri_ + "]";
  private static final String                 _TYPE_RDFResource_            = "RDFResource";
  private static final String                 _VAULT_SIXW_                  = "SIXW";
  private static final String                 _BEGINNING_NEW_RDFUri_        = "driveid:";

  
  public Tags3DDriveMigration() throws Exception, IOException
  {
  }

  @Override
  /**
   * Queries the RDFResource objects whose RDFUri points to 3D Drive
   */
  public final DataMigrationIterator getIteratorOnObjectsToTreat(final Context context, final short batchSize, final DataMigrationWriter writer) throws MatrixException, IOException
  {
    // Stays null only if the overload throws.
    DataMigrationIterator iterator = null;
    try
    {
    	iterator = getIteratorOnObjectsToTreat(context,batchSize,writer, _VAULT_SIXW_);      	
    }
    catch (Exception e)
    {
    	writer.write(e); 
    }
    
    return iterator;
  }
  
  /**
   * Queries the RDFResource objects whose RDFUri points to 3D Drive.
   * The search is always done in the SIXW vault, whatever vault is given.
   */
  public final DataMigrationIterator getIteratorOnObjectsToTreat(final Context context, final short batchSize, final DataMigrationWriter writer, String vault) throws MatrixException, IOException
  {
    QueryIterator queryIterator = null;
    Query query = new Query();
    try
    {
      
      // Produces a where clause matching RDFUri values against the 3D Drive pattern.
      String queryExpr = _ATTRIBUTE_RDFUri_SELECTABLE_+ "~=const\"" + _URI_TO_SEARCH_ + "\"";
      query.setBusinessObjectType(_TYPE_RDFResource_);
      query.setWhereExpression(queryExpr);
      // The vault argument is overwritten here, so callers cannot change the searched vault.
      vault = _VAULT_SIXW_;
      query.setVaultPattern(vault);
      StringList selectables = new StringList();
      selectables.add(_ATTRIBUTE_RDFUri_SELECTABLE_);
      // Selecting RDFUri makes it the first select value that process reads for each object.
      queryIterator = query.getIterator(context, selectables,(short)batchSize);      
    }
    catch (Exception e)
    {
    	writer.write(e); 
    }
    
    // If setup failed, the error has been written and the wrapper receives a null QueryIterator.
    return new DataMigrationIterator(queryIterator);
  }
    
  /**
   * Process a batch of business objects, within a transaction
   **/
  @Override
  public final boolean process(final Context context, final DataMigrationWriter writer, final List objects, final int size) throws Exception, IOException 
  {
	int dataGetError=0;
	
    try 
    {
    	// Only the first size entries of the list are handled.
    	for (int j = 0; j < size; j++) 
        {
          final Object object = objects.get(j);
          // Entries that are not business objects are skipped, and the next cast assumes they
          // carry select values.
          if (!(object instanceof BusinessObject)) {
            continue;
          }
          
          final AttributeList setAttributeList = new AttributeList(2);
          
          Vector vecSelectValues = ((BusinessObjectWithSelect)object).getSelectValues();
          
          // A missing select value throws, which aborts the whole batch and not just this object.
          if (null==vecSelectValues || vecSelectValues.size()<1){
            throw new Exception("GetSelectValues empty.");
          }
                    
          AttributeType atColl = new AttributeType(_ATTRIBUTE_RDFUri_);
          String coll = "";
          coll = (String)vecSelectValues.get(0);
  		  if(coll ==null){
  			throw new Exception("Missing attribute : RDFUri");
  		  }
          // For example, "enovia/resources/3ddrive/v1/bos/AB12" gives "AB12" and then
          // "driveid:AB12". With no '/', lastIndexOf returns -1 and the whole value is kept.
          final String driveId = coll.substring(coll.lastIndexOf('/') + 1);
          coll = _BEGINNING_NEW_RDFUri_ + driveId;
      
          setAttributeList.add(new Attribute(atColl, coll));

                   
          ((BusinessObject)object).setAttributeValues(context, setAttributeList);
        }
    	// Reached only once every object in the batch has been updated.
    	return true;
    } 
    catch (final Exception e)
    {
    	writer.write("\nERROR: An error occurred \n");
    	writer.write("\tNO data compromised\n");
    	writer.writeln("\tThe process has been aborted. Please run the program again.\n");
    	writer.writeln("STACK :");
    	writer.write(e);
    	writer.flush();
    	// Aborting the transaction here means updates made earlier in the batch are not kept, and
    	// the exception still reaches the caller.
    	context.abort();
    	throw e;
  	}
  }
}
