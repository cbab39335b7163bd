package com.calnera.plmql.cmd.query;

import com.calnera.plmql.cmd.ExpNode;
import com.calnera.plmql.cmd.WhereClauseException;
import com.calnera.plmql.cmd.stream.PLMDataSetQueryWriter;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *   The QueryDriver class is responsible for supporting coarse-grained query
 *   semantics (such as search and count).  The Query Driver
 *   is called with the specified expression
 *   representing the "where" clause.  Depending on the query semantic
 * (e.g. search), an operation on the target instance (e.g. select)
 * is called with the "where" clause.
 */
public class QueryDriver {
    private static final XLogger _log = XLoggerFactory.getXLogger(QueryDriver.class);

  // Constants for representing query mode (e.g. select) 
  static final String QueryServices    = "QueryServices";

  /**
   *  This  method is used  for executing a query and returning a result.
   */
  public static void fetchQuery(final Context context,
                                OutputStream outStream,
                                ExpNode expWhereClause,
                                QueryParsedData parsedData,
                                ArrayList sortColList,
                                StringList selList, 
                                Map pageCtl, 
                                List<Boolean> forwardFlags) 
	    throws MatrixException, IOException, Exception
  {

      // ---
      // Raise an error centrally in the case of sorting or paginating over multiple types.
      // ---
      if( (parsedData.getQEntityCount() > 1) && (sortColList.size() > 0) ) {
          // Sorting and paging are applied per type, so they cannot span several entities; both
          // are refused before any output is written.
          throw new QueryAttributeException("Query Error: Invalid Query. \n "+
                                            "Sort in not supported in case of multi-typed queries !!!");
      }

      if( (parsedData.getQEntityCount() > 1) && (parsedData.getPageIdentification().length() > 0) ) {
          throw new QueryAttributeException("Query Error: Invalid Query. \n "+
                 "Pagination in not supported in case of multi-typed queries !!!");
      }

      // Out
      OutputStreamWriter outputWriter = new OutputStreamWriter( outStream );

      // The actual error for remote failure during query against multi-type query
      QueryLocalException finalQueryLocalException = null;
      try {

        Iterator qEntityItr = parsedData.getQueryEntityIterator();
        while( qEntityItr.hasNext() ) {

          QueryEntity qEntity = (QueryEntity) qEntityItr.next();
          Object queryServices = null;

          Mapping_VPLM_ENTITY entityMapping = (Mapping_VPLM_ENTITY) qEntity.getClassMapping( context );
          // Each entity's mapping provides its own QueryServices implementation; the result is
          // cast to QueryServices below.
          queryServices  = entityMapping.makeInstance( context, QueryServices );

          OneTypeQueryParsedData oneTypeQueryParsedData = OneTypeQueryParsedData.create( context
                                                                                       , qEntity
                                                                                       , parsedData
                                                                       );

          // Optimisation:
          // If no attributes of a particular type has to be returned, No need to run the query.
          if( oneTypeQueryParsedData.getSelectListSize() == 0 ) {
              // No attributes selected for this type means nothing to write, so no query is run.
              continue;
          }

          // For irrelevant search, where where clause is empty,
          // If accepted, all objects contained in the context of the current user will be returned.
          // If not, a WhereClauseException error exception is raised
          if ( ! SharedQueryServices.acceptIrrelevantSearches( context ) ) {
              if(expWhereClause == null) {
                  throw new WhereClauseException(2,
                                                 "Empty where-clause not supported");
              }
              // The where-clause check is repeated for every entity, though it depends only on the
              // context and the clause.
              expWhereClause.validate();
          }

          long start = System.currentTimeMillis();
          try {
              ((QueryServices) queryServices).select(      context,
                                         outStream,
                                         expWhereClause,
                                         oneTypeQueryParsedData,
                                         sortColList, 
                                         selList,
                                         pageCtl,
                                         forwardFlags);
          }
          catch( QueryLocalException qre ) {

              // Keep the first error in the case of multitype query.
              // The caller will get the actual error 
              if( finalQueryLocalException == null ) {
                  // Later types are still queried after a local failure, and only the first error
                  // is rethrown once all have run.
                  finalQueryLocalException = qre;
              }
          }

          long end = System.currentTimeMillis();
          _log.debug("Time spent to operate a Single Fetch Query :={} ms", end - start);

        } // While( qEntityItr.hasNext() )

        // Raised
        if( finalQueryLocalException != null ) {
            throw finalQueryLocalException;
        }
      }
      catch( Throwable t ) {
          _log.catching(t);
          // Rethrowing after logging keeps the original exception type for the caller.
          throw t;
      }
      finally {
          // Out
          outputWriter.flush();
      }

  }

  /**
   *  Count the limited number of objects.
   */
  public static void count( final Context context,
                                OutputStream outStream,
                                ExpNode expWhereClause,
                                QueryParsedData parsedData,
                                Map pageCtl )
       throws java.io.IOException, Exception
  {
      // The false flag leaves outStream open for the caller after the writer finishes.
      PLMDataSetQueryWriter outputWriter = new PLMDataSetQueryWriter( context 
                                                                    , outStream       // queryWriter->out 
                                                                    , false           // closeStream
                                                                    );
      // Open the main object
      outputWriter.openBlockForWrite();
      outputWriter.openRecordForWrite();

      //<DATASET><RECORD><ATTRIBUTES><NAME>
      outputWriter.openAttributesForWrite();
      // The record frame is opened before the query, and the finally block closes it even on
      // failure, so the output stays well formed.
      outputWriter.writeAttributeName( "COUNT" );

      try {
          // For irrelevant search, where where clause is empty,
          // If accepted, all objects contained in the context of the current user will be returned.
          // If not, a WhereClauseException error exception is raised 
          if ( ! SharedQueryServices.acceptIrrelevantSearches( context ) ) {
              if(expWhereClause == null) {
                  throw new WhereClauseException(2,
                                                 "Empty where-clause not supported");
              }
              expWhereClause.validate();
          }
          
          // Start the timer.
          long start = System.currentTimeMillis();

          int resCount = 0;

          Iterator qEntityItr = parsedData.getQueryEntityIterator();
          while( qEntityItr.hasNext() ) {

            QueryEntity qEntity = (QueryEntity) qEntityItr.next();
            Object queryServices = null;

            Mapping_VPLM_ENTITY entityMapping = (Mapping_VPLM_ENTITY) qEntity.getClassMapping( context );
            queryServices  = entityMapping.makeInstance( context, QueryServices );

            OneTypeQueryParsedData oneTypeQueryParsedData = OneTypeQueryParsedData.create( context
                                                                                         , qEntity
                                                                                         , parsedData
                                                                         );

            // <DATASET><RECORD><ATTRIBUTES><NAME>
            // Some frame around is already sent.
            resCount = ((QueryServices) queryServices).selectCount( context,
                                                  expWhereClause,
                                                  parsedData,
                                                  pageCtl );
          }

          // End the timer and trace a messages.
          long end = System.currentTimeMillis();
          _log.info("Time spent to operate a single select Count Query :={} ms", end - start);

          // And the total count.
          String returnString = String.valueOf( resCount );
          outputWriter.write( returnString );

      } finally {
          outputWriter.closeAttribute();
          outputWriter.closeAttributes();
          outputWriter.closeRecord();
          outputWriter.closeBlock();
          outputWriter.flush();
      }
  }
}
