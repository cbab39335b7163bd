/*
 * Migrates the PlmParameter data model to kernel composition through MQL schema commands, and
 * lists the aggregated parameters for a separate per-object processor. init reads the vault
 * pattern, turns on ODT mode when a named environment variable is non-empty, and may replace the
 * type and relationship names with a test subtype read from the MQL environment.
 * createObjectIterator and close both read the fields init sets, so init has to run before them.
 * createObjectIterator builds a paged query of PlmParameter objects, subtypes included, that are
 * targets of the aggregation relationship, and selects the attributes, interfaces and connection
 * data the processor works on. close, outside ODT mode and outside a tenant, strips attributes,
 * triggers and interfaces from the relationship, swaps uniqueness keys, runs the composition
 * transition and updates properties, commands and forms in one transaction.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;
import java.util.StringTokenizer;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/** This program aims at cleaning the data model of the PlmParameter type and the ParameterAggregation relationship, for the composition migration
* Main rules covered are : 
* - PlmParameter needs to be MayBeAggregated 
* - ParameterAggregation needs to be Aggregation 
* - each extension cannot be related anymore
* - Rev action needs to be removed
* - TNR uniqueness needs to be removed
* ***/

public class PlmParameterCleaningForCompoMigration implements IDataMigration<BusinessObjectWithSelect>
{

    private final XLogger _log = XLoggerFactory.getXLogger(getClass());
    /**
     * Vault pattern copied from the parameters in init and passed unchanged to the query; it may
     * hold wildcards.
     */
    private String _vault = "";
    /**
     * Where expression last built by createObjectIterator, kept in a field so the ODT log prints
     * the exact string given to the query.
     */
    private String _whereClause = "";
    /**
     * Set by init when the environment variable named by _ODT_DESCRIPTION is non-empty; in this
     * mode close changes no schema and the iterator only returns objects marked as test data.
     */
    private boolean _isODTMode = false;
    
    // Static Strings Declaration
    private static final String _ID = "id";
    private static final String _PID = "physicalid";
    private static final String _ACCESS = "access";
    private static final String _POLICY_ATTR = "policy";
    private static final String _TREEORDER = "TreeOrder";
    private static final String _SEQORDER = "Sequence Order";
    private static final String _PARAMUSAGEDESC = "ParameterUsageDescription";
    private static final String _PLMPARAMETER_TYPE = "PlmParameter";
    /**
     * Not final: init sets this and _TYPE to the same test subtype name when one is found, so
     * every relationship command in close then targets that name.
     */
    private String _AGGR_REL = "ParameterAggregation";
    private String _TYPE     = "PlmParameter";
    /**
     * Policy name used only in the ODT listing of matching parameters.
     */
    private static final String _AGGREGATION_POLICY = "ParameterAggregation";
    private static final String _DESCRIPTION = "description";
    /**
     * Serves twice: as the name of the environment variable that turns on ODT mode, and as the
     * description value that marks test objects in where clauses.
     */
    private static final String _ODT_DESCRIPTION = "TEST_PLM_PARAMETER_CLEANINGFORCOMPO_MIGRATION";
    private static final String _CHARAC_ITF_TYPE = "Characteristics";
    private static final String _VAULT = "vault";
    private static final String _CREATED = "originated";
    
    // TEST ONLY : Testing the Composite Migration of a subtype
    private static final String _TEST_TYPE = "PlmParameterCleaningForCompoMigration_SubType";
    
    /**
     * Declares that the migration may run with several threads; createObjectProcessor returns a
     * new processor on each call, so processors share no instance.
     */
    @Override
    public boolean supportMultiThreading() {
       return true;
    }
    
    @Override
    public void init(Context context, MTParameters mtParameters, String[] options) throws Exception
    {
        _log.info("init");
        
        // get vaults to include with wildcard support
        _vault = mtParameters.getVaultPattern();
        
        // detect if ODT Mode is enabled (variable can be left undefined)
        String envODTMode = System.getenv(_ODT_DESCRIPTION);

        // Any non-empty value enables ODT mode; an unset or empty variable leaves it off.
        if (null != envODTMode && envODTMode.length() > 0)
            _isODTMode = true;

        // TEST ONLY : The migration of a given subtype can be tested 
        MQLCommand local_mqlCommand = new MQLCommand();
        // Any exception from the MQL call is swallowed, so the default PlmParameter names stay in
        // place when the test variable cannot be read.
        try
        {
            // Reads the MQL environment variable named by _TEST_TYPE; an empty trimmed result
            // keeps the default names.
            local_mqlCommand.executeCommand(context, "get env $1", new String[]{_TEST_TYPE});
            String testType = local_mqlCommand.getResult().trim();
            if ((null != testType) && !testType.isEmpty())
            {
               // Both names take the same value, so the relationship commands in close and the
               // iterator address a relationship named like the test subtype.
               _TYPE = testType;
               _AGGR_REL = _TYPE;
            }
        }
        catch(Exception e)
        {
            // do nothing
        }
    }


    @Override
    public void close(Context context) throws Exception
    {
        _log.info("close");
     
        // In ODT mode the whole schema block is skipped and only the final success message is
        // logged.
        if (!_isODTMode)
        {
           MQLCommand local_mqlCommand = new MQLCommand();
           // the data model is only updated outside of a tenant
           boolean testResult = !context.isTenant();
           // Tenant status is read from the incoming context before it is replaced; every later
           // command runs on this frame context.
           context = context.getFrameContext("PlmParameterCleaningForCompoMigration");
           // Opens the transaction that commitWithCheck ends at the bottom; all schema changes
           // below belong to it.
           context.start(true, true, true);
           
           // On a tenant the else branch returns at once, with no commit and no success message.
           if (testResult) 
           {
               // Removal of the Sequence Order attribute
               local_mqlCommand.executeCommand(context, "print rel $1 select $2 dump", new String[]{_AGGR_REL, "attribute["+ _SEQORDER + "]"});
               // The dump prints whether the relationship has the attribute; Boolean.parseBoolean
               // accepts true in any letter case and treats anything else, including an empty
               // result from a failed print, as absent, so a rerun logs a warning instead of
               // failing.
               if(Boolean.parseBoolean(local_mqlCommand.getResult().trim()))
               {
                  // A failed removal throws, which leaves the frame context's transaction
                  // uncommitted and stops all later steps.
                  if(false == local_mqlCommand.executeCommand(context, "mod rel $1 remove $2 $3", new String[]{_AGGR_REL, "attribute", _SEQORDER}))
                  {
                      String errMes = "The removal of ParameterAggregation "+ _SEQORDER +" attribute failed / Error: " + local_mqlCommand.getError();
                      _log.error(errMes);
                      throw new Exception(errMes);
                  }
                  _log.info(_SEQORDER+" has been removed from the ParameterAggregation relationship");
               }
               else
               {
                  _log.info("WARNING: The " + _SEQORDER + " attribute has already been removed from the ParameterAggregation relationship");
               }
               
               // Removal of the Parameter Usage Description attribute
               local_mqlCommand.executeCommand(context, "print rel $1 select $2 dump", new String[]{_AGGR_REL, "attribute["+ _PARAMUSAGEDESC + "]"});
               // Same check-then-remove pattern as for Sequence Order, so a rerun skips an
               // attribute that is already gone.
               if(Boolean.parseBoolean(local_mqlCommand.getResult().trim()))
               {
                  if(false == local_mqlCommand.executeCommand(context, "mod rel $1 remove $2 $3", new String[]{_AGGR_REL, "attribute", _PARAMUSAGEDESC}))
                  {
                      String errMes = "The removal of ParameterAggregation "+ _PARAMUSAGEDESC +" attribute failed / Error: " + local_mqlCommand.getError();
                      _log.error(errMes);
                      throw new Exception(errMes);
                  }
                  _log.info(_PARAMUSAGEDESC+" has been removed from the ParameterAggregation relationship");
               }
               else
               {
                  _log.info("WARNING: The " + _PARAMUSAGEDESC + " attribute has already been removed from the ParameterAggregation relationship");
               }
               
               // Removal of the TreeOrder attribute
               local_mqlCommand.executeCommand(context, "print rel $1 select $2 dump", new String[]{_AGGR_REL, "attribute["+ _TREEORDER + "]"});
               // Same check-then-remove pattern again, for TreeOrder.
               if(Boolean.parseBoolean(local_mqlCommand.getResult().trim()))
               {
                  if(false == local_mqlCommand.executeCommand(context, "mod rel $1 remove $2 $3", new String[]{_AGGR_REL, "attribute", _TREEORDER}))
                  {
                      String errMes = "The removal of ParameterAggregation "+ _TREEORDER +" attribute failed / Error: " + local_mqlCommand.getError();
                      _log.error(errMes);
                      throw new Exception(errMes);
                  }
                  _log.info(_TREEORDER+" has been removed from the ParameterAggregation relationship");
               }
               else
               {
                  _log.info("WARNING: The " + _TREEORDER + " attribute has already been removed from the ParameterAggregation relationship");
               }
               
               // Removal of the triggers on the ParameterAggregation relationship   
               if(false == local_mqlCommand.executeCommand(context, "mod rel $1 remove $2 $3 $4 remove $5 $6 $7 remove $8 $9 $10 remove $11 $12 $13 remove $14 $15 $16",
                     new String[]{_AGGR_REL, "trigger","create","check","trigger","delete","action","trigger","modifyfrom","check","trigger","modifyfrom","action","trigger","addinterface","check"}))
               {
                   // Reached when the single command removing five triggers fails: create check,
                   // delete action, modifyfrom check, modifyfrom action and addinterface check,
                   // each passed as a trigger, event, kind triple after the relationship name.
                   String errMes = "The removal of ParameterAggregation triggers failed / Error: " + local_mqlCommand.getError();
                   _log.error(errMes);
                   throw new Exception(errMes);
               }

               // Removal of the interfaces extending the ParameterAggregation relationship
               local_mqlCommand.executeCommand(context, "list interface $1 where $2", new String[]{"*", "relationship=="+_AGGR_REL});
               // Names of every interface whose relationship list includes the aggregation
               // relationship; an empty result means the loop below does nothing.
               String listExtensionToRemove = local_mqlCommand.getResult().trim();
               // Default StringTokenizer delimiters are whitespace, so each name printed on its
               // own line becomes one token.
               StringTokenizer extTok = new StringTokenizer(listExtensionToRemove);
               while (extTok.hasMoreTokens())
               {
                  String extToRemove = extTok.nextToken().trim();
                  if (null != extToRemove && !extToRemove.isEmpty()) {
                     // Removing the relationship from each interface means that interface can no
                     // longer be added on its connections.
                     if (false == local_mqlCommand.executeCommand(context, "mod interface $1 remove $2 $3",
                            new String[] { extToRemove, "relationship", _AGGR_REL })) {
                        String errMes = "The removal of the ParameterAggregation relationship as extensible by " + extToRemove
                              + " failed / Error: " + local_mqlCommand.getError();
                        _log.error(errMes);
                        throw new Exception(errMes);
                     }
                     _log.info(
                           "The interface {} cannot be added anymore on the ParameterAggregation relationship",
                           extToRemove);
                  }
               }
               
               // Replacement of the mxTNR uniqueness of PlmParameter by the paramTNRC uniquekey
               if (_TYPE.equals(_PLMPARAMETER_TYPE))
               {
                   // Only the real PlmParameter type gets this block, a test subtype skips it;
                   // PARParameter and then PlmParameter leave mxTNR before the replacement key is
                   // created.
                   if (false == local_mqlCommand.executeCommand(context, "mod uniquekey $1 remove $2 $3", new String[]{ "mxTNR","type", "PARParameter"}))
                   {
                       String errMes = "The removal of PARParameter from the mxTNR uniqueKey failed / Error: " + local_mqlCommand.getError();
                       _log.error(errMes);
                       throw new Exception(errMes);
                   }

                   if (false == local_mqlCommand.executeCommand(context, "mod uniquekey $1 remove $2 $3", new String[]{ "mxTNR","type", _PLMPARAMETER_TYPE}))
                   {
                       String errMes = "The removal of PlmParameter from the mxTNR uniqueKey failed / Error: " + local_mqlCommand.getError();
                       _log.error(errMes);
                       throw new Exception(errMes);
                   }

                   // An empty listing means paramTNRC does not exist yet; otherwise creation is
                   // skipped, so a rerun only checks the enabled state.
                   local_mqlCommand.executeCommand(context, "list uniquekey $1",new String[]{"paramTNRC"} );
                   if (local_mqlCommand.getResult().trim().isEmpty())
                   {
                       // The global key combines the type, name, revision and composer fields and
                       // is restricted to the PlmParameter type.
                       if (false == local_mqlCommand.executeCommand(context, "add uniquekey $1 $2 $3 global description $4 field $5 $6 $7 $8",
                             new String[]{ "paramTNRC","type", _PLMPARAMETER_TYPE, "Unique key to support the composition of PlmParameter","type","name","revision","composer"}))
                       {
                           // Puts PlmParameter back into mxTNR before throwing, so the type is not
                           // left outside both keys when creation fails.
                           local_mqlCommand.executeCommand(context, "mod uniquekey $1 add $2 $3", new String[]{ "mxTNR","type", _PLMPARAMETER_TYPE} );
                           String errMes = "The creation of the paramTNRC uniquekey for PlmParameter failed / Error: " + local_mqlCommand.getError();
                           _log.error(errMes);
                           throw new Exception(errMes);
                       }
                       _log.info("The paramTNRC uniquekey has been created for the PlmParameter type");
                   }
                   else
                   {
                       _log.info("WARNING: paramTNRC uniquekey has already been created");
                   }

                   local_mqlCommand.executeCommand(context, "print uniquekey $1 select $2 dump", new String[]{"paramTNRC","enabled"} );
                   // Enabling runs only when the printed enabled flag does not parse as true, so
                   // an already enabled key is just reported.
                   if(!Boolean.parseBoolean(local_mqlCommand.getResult().trim()))
                   {
                       if (false == local_mqlCommand.executeCommand(context, "enable uniquekey $1",new String[]{"paramTNRC"} ) )
                       {
                           String errMes = "The activation of the paramTNRC uniquekey for PlmParameter failed / Error: " + local_mqlCommand.getError();
                           _log.error(errMes);
                           throw new Exception(errMes);
                       }    
                       _log.info("The paramTNRC uniquekey has been enabled");
                   }
                   else
                   {
                       _log.info("WARNING: paramTNRC uniquekey has already been activated");
                   }
               }
               
               // Removal of Rev Action
               if(false == local_mqlCommand.executeCommand(context, "mod type $1 remove $2 $3 $4", new String[]{_PLMPARAMETER_TYPE,"trigger","revision","action"} ) )
               {
                  // Reached when removing the revision action trigger fails; that command always
                  // targets PlmParameter itself, even when init switched _TYPE to a test subtype.
                  String errMes = "The removal of the PlmParameter revision action trigger failed / Error: " + local_mqlCommand.getError();
                  _log.error(errMes);
                  throw new Exception(errMes);
               }

               // Type transition to MayBeComposed
               String transitionCMD = "transition $1 $2 $3";
               // Elapsed time is measured around the transition call alone and logged after the
               // result check.
               long start=System.currentTimeMillis();
               // Runs the maybecomposed transition with the compositional option on the
               // aggregation relationship; this must precede the composee access declaration
               // below.
               boolean result = local_mqlCommand.executeCommand(context, transitionCMD, new String[]{"maybecomposed", "compositional", _AGGR_REL});
               long end=System.currentTimeMillis();
               if (false == result)
               {
                   String errMes = "The transition of PlmParameter to maybecomposed failed / Error: " + local_mqlCommand.getError();
                   _log.error(errMes);
                   throw new Exception(errMes);
               }
               _log.info("Time spent in the transition command: {}ms", String.valueOf(end-start));

               // Removal of the create action trigger and declaration of the composee access
               if(false == local_mqlCommand.executeCommand(context, "mod rel $1 remove $2 $3 $4 $5 add $6 $7,$8",new String[]{_AGGR_REL, "trigger","create","action","compositional", "composeeaccess", "read", "show",} ) )
               {
                  // Reached when the combined command fails: it removes the create action trigger,
                  // carries the compositional keyword and adds read and show, joined by a comma
                  // into one list, as composee access.
                  String errMes = "The removal of the IA and the declaration of composeeaccess failed / Error: " + local_mqlCommand.getError();
                  _log.error(errMes);
                  throw new Exception(errMes);
               }
               
               // Updating IPML.ObjectNature property value on Type
               if(false == local_mqlCommand.executeCommand(context, "mod type $1 add $2 $3 value $4", new String[]{_PLMPARAMETER_TYPE,"property","IPML.ObjectNature","MayBeAggregated"} ) )
               {
                  // The IPML.ObjectNature property is set on PlmParameter regardless of _TYPE;
                  // failure throws like the structural steps.
                  String errMes = "The update of PlmParameter IPML.ObjectNature failed / Error: " + local_mqlCommand.getError();
                  _log.error(errMes);

                  throw new Exception(errMes);
               }
               
               _log.info("The IPML.ObjectNature property of PlmParameter has been set to MayBeAggregated");
               
               // Updating IPML.RelationNature property value on new Aggregation relationship
               if(false == local_mqlCommand.executeCommand(context, "mod rel $1 add $2 $3 value $4", new String[]{_AGGR_REL,"property","IPML.RelationNature","Aggregation"} ) )
               {
                  // The IPML.RelationNature value written to the relationship is Aggregation;
                  // failure throws.
                  String errMes = "The update of ParameterAggregation IPML.RelationNature failed / Error: " + local_mqlCommand.getError();
                  _log.error(errMes);

                  throw new Exception(errMes);
               }
               
               _log.info("The IPML.RelationNature property of ParameterAggregation has been set to MayBeAggregated");
               
               // Removal of the emxParameterNumberGenerator program
               local_mqlCommand.executeCommand(context, "list prog $1", new String[]{"emxParameterNumberGenerator.tcl"} );
               // An empty listing means the program is absent, so deletion is skipped and a rerun
               // still succeeds.
               String list_prog = local_mqlCommand.getResult().trim();
               _log.info("~~~~~~~~ list prog emxParameterNumberGenerator.tcl: {}", list_prog);
               if (!list_prog.isEmpty())
               {
                   if(!local_mqlCommand.executeCommand(context, "del prog $1", new String[]{"emxParameterNumberGenerator.tcl"} ) )
                   {
                      String errMes = "The removal of the emxParameterNumberGenerator program failed / Error: " + local_mqlCommand.getError();
                      _log.error(errMes);
                      throw new Exception(errMes);
                   }
               }

              // PARAddAggregatedParameterActionLink - updating the href
              if(!local_mqlCommand.executeCommand(context, "mod command $1 href $2",
                            new String[]{"PARAddAggregatedParameterActionLink", "${COMMON_DIR}/emxCreate.jsp?form=PARCreateParameterWebForm&type=type_PlmParameter&typeChooser=false&nameField=both&autoNameChecked=true&policy=policy_ParameterAggregation&submitAction=refreshCaller&showApply=true&createJPO=emxParameterModel:createComposedParameter&postProcessJPO=emxParameterEdit:updateNewConnection&postProcessURL=${SUITE_DIR}/emxParameterResetCreateForm.jsp"}))
              {
                  // A failed href update is only logged at info level and does not stop the
                  // migration or the commit.
                  String errMes = "The PARAddAggregatedParameterActionLink command has not been updated correctly / Error: " + local_mqlCommand.getError();
                  _log.info(errMes);
              }
              
              // PARCreateParameterWebForm - removal of the update Program and update Function
              if(!local_mqlCommand.executeCommand(context, "mod form $1 field mod name $2 remove setting $3 remove setting $4",
                            new String[]{"PARCreateParameterWebForm", "Dimension", "'Update Program'", "'Update Function'"}))
              {
                 // The two setting names are quoted because they contain spaces; a failure here is
                 // also logged without throwing.
                 String errMes = "The PARCreateParameterWebForm form has not been updated correctly / Error: " + local_mqlCommand.getError();
                 _log.info(errMes);
              }
               
            // Commit the session
            if(false == context.commitWithCheck())
            {
               // Reached when commitWithCheck reports failure; on success the else branch shuts
               // the frame context down.
               throw new Exception("Transaction commit failed.");
            }
            else
               context.shutdown();
         }
           else
           {
               // Tenant case leaves without committing or logging the success message below.
               return;
           }
        }

        // Logged after a successful commit, and also in ODT mode where no change was made.
        _log.info("The data model of PLMParameter has been successfully migrated to the kernel composition");
    } 

    @Override
    public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor()
    {
        // A new processor on each call, so threads do not share processor state.
        return new PlmParameterCleaningForCompoMigrationProcessor();
    }

    @Override
    public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception
    {
        // Start time for the whole iterator creation, including the ODT checks; the total is
        // logged before returning.
        long start=System.currentTimeMillis();

        // QueryIterator
        QueryIterator objects = null;
        Query query = new Query();

        try
        {   
           if (_isODTMode){
              // Check the data integrity for ParameterAggregation and its data source
              boolean AtleastOneConnectionDisconnection = true;
              // The multi-aggregation flag starts true, so a failed count command also ends with
              // the warning; the first count is of connections whose target is a test parameter,
              // the second of test parameters that have at least one incoming connection.
              String mqlCommand = "eval expr $1 on query connection type $2 where $3";
              String mqlWhereClause1 = "to.type==" + _TYPE;
              String mqlCommand2 = "eval expr $1 on temp query bus $2 $3 $4 where $5";
              String mqlWhereClause2 = "to[" + _AGGR_REL + "]";
              StringBuilder whereClause_ParameterAggregationConnect = new StringBuilder(mqlWhereClause1);
              whereClause_ParameterAggregationConnect.append(" && ");
              whereClause_ParameterAggregationConnect.append("to."+_DESCRIPTION+"==");
              whereClause_ParameterAggregationConnect.append(_ODT_DESCRIPTION);
              StringBuilder whereClause_AggregatedParameter = new StringBuilder(mqlWhereClause2);
              whereClause_AggregatedParameter.append(" && ");
              whereClause_AggregatedParameter.append(_DESCRIPTION+"==");
              whereClause_AggregatedParameter.append(_ODT_DESCRIPTION);

              StringList strLstArgs = StringList.create(new String[] { "count=true", _AGGR_REL, whereClause_ParameterAggregationConnect.toString() });
              StringList strLstArgs2 = StringList.create(new String[] { "count=true", _TYPE, "*","*",whereClause_AggregatedParameter.toString() });
              MQLCommand local_mqlCommand = new MQLCommand();
              try
              {
                 if (local_mqlCommand.executeCommand(context, mqlCommand, strLstArgs)) {
                    String PropDeclaringResult = local_mqlCommand.getResult().trim();
                    System.out.println("Number of ParameterAggregation connections: " + PropDeclaringResult);

                    if (local_mqlCommand.executeCommand(context, mqlCommand2, strLstArgs2)) {
                       String PropUsageResult = local_mqlCommand.getResult().trim();
                       System.out.println("Number of aggregated PlmParameters: " + PropUsageResult);

                       // Example: 5 connections to test parameters but only 4 aggregated
                       // parameters means one parameter has two parents, so the flag stays true; 4
                       // and 4 clear it. The trimmed outputs are compared as strings.
                       if (PropUsageResult.equals(PropDeclaringResult))
                          AtleastOneConnectionDisconnection = false;
                    }
                 }

                 // Lists test parameters that either have an incoming ParameterAggregation
                 // connection or use the aggregation policy, dumped with a pipe separator, for the
                 // ODT log only.
                 if(local_mqlCommand.executeCommand(context, "temp query bus $1 $2 $3 where \"$4\" dump $5", new String[] {_TYPE,"*","*", "((to[ParameterAggregation]) || (policy=="+_AGGREGATION_POLICY+")) && ("+_DESCRIPTION+" smatch "+_ODT_DESCRIPTION +")","|"}))
                 {
                    String PropResult = local_mqlCommand.getResult();
                    // display for ODT logs
                    System.out.println("Matching parameters:\n" + PropResult);
                 }
              } catch (MatrixException e) {
                 // Only MatrixException is caught here; the flag stays true and the main query
                 // below still runs.
                 System.out.println(
                       "::createObjectIterator:: mql commands to count the number of ParameterAggregation relationships and aggregated Parameters failed! "
                             + "\nSTACK: " + e.getMessage());
              }

              // Printed when the counts differ or could not both be read.
              if (AtleastOneConnectionDisconnection) {
                 System.out.println(
                       "::createObjectIterator:: Multi aggregated parameters have been detected");
              }
           }
           // Expand type makes the query also return subtypes of _TYPE.
           query.setVaultPattern(_vault);
           query.setBusinessObjectType(_TYPE);
           query.setExpandType(true);
           
           // GetTreeOrder/AggregationUsage/Characteristics
           StringBuilder whereClause = new StringBuilder("(to[" + _AGGR_REL  + "])");
           // The base clause keeps only objects that are targets of the aggregation relationship;
           // ODT mode narrows it to objects whose description matches the test marker.
           if (_isODTMode)
           {
              whereClause.append( " && ("+_DESCRIPTION+" smatch "+_ODT_DESCRIPTION +")");
           }
           _whereClause = whereClause.toString();
           query.setWhereExpression(_whereClause);
           // Selects object data and, through to[...], data of every incoming aggregation
           // connection, including its id, originated date, interfaces and the vault and id of its
           // from side, for the processor to read per object.
           StringList objectInfoList = StringList.create(
              new String[]{
                 _PID,
                 _ID,
                 "attribute[" + _TREEORDER + "]",
                 "attribute[" + _SEQORDER + "]",
                 "attribute[" + _PARAMUSAGEDESC + "]",
                 "interface[" + _CHARAC_ITF_TYPE + "]",
                 "to[" + _AGGR_REL  + "]" + ".attribute[" + _TREEORDER + "]",
                 "to[" + _AGGR_REL  + "]" + ".attribute[" + _SEQORDER + "]",
                 "to[" + _AGGR_REL  + "]" + ".attribute[" + _PARAMUSAGEDESC + "]",
                 _POLICY_ATTR,
                 _VAULT,
                 "to[" + _AGGR_REL  + "]" + ".from." + _VAULT,
                 "to[" + _AGGR_REL  + "]" + ".interface",
                 "to[" + _AGGR_REL  + "]" + ".from." + _ID,
                 _ACCESS,
                 "to[" + _AGGR_REL  + "]",
                 "to[" + _AGGR_REL  + "]" + "." + _ID,
                 "to[" + _AGGR_REL  + "]" + "." + _CREATED,
               });

           if (_isODTMode) {
              // logging the arguments of the query
              System.out.println("GMX - Launching check query with arguments :");
              System.out.println("GMX - vaultPattern : " + _vault);
              System.out.println("GMX - BusinessObjectType : " + _TYPE);
              System.out.println("GMX - WhereExpression : ' " + _whereClause + " '");
           }

           // Results are fetched in pages of 1024 objects.
           objects = query.getIterator(context, objectInfoList, (short)1024);

        } 
        catch (Exception e)
        {
            // Logs the message and rethrows, so the caller still receives the original exception.
            _log.error("createObjectIterator is ending WITH errors {}", e.getMessage());
            throw e;
        }

        long end=System.currentTimeMillis();
        _log.info("::createObjectIterator::{}",end-start);

        // Wraps the query iterator so it is returned as an Iterator of BusinessObjectWithSelect.
        return new IteratorAdapterForBO(objects);
    }
}
