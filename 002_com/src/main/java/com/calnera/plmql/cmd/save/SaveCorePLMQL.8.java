package com.calnera.plmql.cmd.save;

import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.CoreServices.SRLogEntry;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.ITransactionManager;
import com.calnera.plmql.cmd.MQLEntry;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.PLMQLEntry;
import com.calnera.plmql.cmd.PathEntry;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.Utils;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.ExceptionTool;
import com.calnera.vplm.ErrorHandler;
import com.calnera.vplm.Initializer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import matrix.db.AttributeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SaveCorePLMQL extends MatrixPLMQL implements ITransactionManager, SaveServices
{
	
	// Deferred connection, performed by fixup.
	protected static abstract class PendingConnection
	{
		public abstract void fixup(Context context) throws MatrixException, IOException;
	}

    /**
     * Update the Semantic Relation.
     * This method is used by the inherited class.
     */
    protected void updateSRs(boolean isWrite, BusinessObject bo) throws MatrixException
    {
        // Counts calls, not relations: the counter goes up once per call whatever the size of the
        // pending log.
        _NbUpdatedSR++;
        SemanticRelation.UpdateSRs(_context, m_array_sr_log, (ErrorObject) bo, _ErrorManager);
        // The log is replaced with a fresh list rather than cleared, so a list already handed to
        // UpdateSRs is never mutated afterwards.
        m_array_sr_log = new ArrayList<SRLogEntry>();
    }

    /**
     * Specific pre creation check for semantic relation.
     * This method used by the inherited class
     *
     * @param context	Context
     * @param id		the PLMID of the source object
     * @param to		has a mxid which corresponds to a business object
     * @param eventid   Eventid of the DRM or RM request
     * @return true if the check successfully passed, false in other cases
     */
    private boolean preCreateCheck(Context context, PLMID id, BusinessObject to, String eventid) throws MatrixException, IOException {
        return true;
    }
    /**
     * Test if a transaction has been cancelled or not.
     * Database errors cancel a transaction.
     * @return true if a transaction has been cancelled.
     */
    public boolean isTransactionCancelled() {
        return _ErrorManager.isTransactionAborted();
    }

    /**
     * Is a physid object mapped to ematrix or not?
     * The object exists, this methods tells whether the object is an Unicorn one or not.
     */
    public boolean isM1mapped(PLMID physid) {
        String plmtype = physid.getTypeName();
        // Unicorn types count as mapped before any dictionary lookup, so their mapping pattern is
        // never checked.
        if(IPLMDicoServices.isUnicorn(_context, plmtype))
            return true;
        // A type missing from the dictionary is reported as not mapped rather than raising an
        // error.
        IVPLMCoreDictionaryType iVPLMtype = PLMDicoServices.PLMType2dicoType(_context, plmtype);
        if(iVPLMtype != null)
        {
            // An entity whose mapping pattern is 4 is treated as not mapped, even though its
            // dictionary type is known.
            if(4 == Initializer.getMappingManager().getEntityMapping(_context, iVPLMtype).getPattern(_context)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Specific database independent code independent code
     * before the beginning of a transaction.
     */
    public boolean preProcess(Context context, PLMDataSetSaveWriter writer, List eMatrixTenantAdmins) throws MatrixException, IOException {
        return true;
    }
    /**
     * Specific database independent code independent code
     * after a transaction.
     */
    public boolean postProcess(Context context, PLMDataSetSaveWriter writer, List eMatrixTenantAdmins) throws MatrixException, IOException {
        return true;
    }

    protected IKweBRServices  _brServices = null;   // Cache about Behavior Server interface.

    protected ChangeLogAccessForTriggerServices _ChangeLogForTriggerServices = null;

    /**
     * Get BR Services
     */
    protected IKweBRServices getBRServices()
    {
        if(null == _brServices)
        {
            // The service and the BehaviorServerCustomization library are loaded together on first
            // use only; later calls return the cached service without reloading the library.
            _brServices = KweInterfacesServices.getBRServicesWithCache();

            /**
             * Loads BSC library in session
             */
            KweInterfacesServices.getKweDictionary().loadLibrary(_context, "BehaviorServerCustomization");
        }
        return _brServices;
    }


	static final Pattern flattablerowWritePattern = Pattern.compile("^\\s*(modify|delete|add|mod|del)\\s+flattablerow\\s+.+");

    /**
     * Loads events for the current session.
     *
     * @throws MatrixException
     */
    public void loadEvents() throws MatrixException
    {
        List<IPUserfact> eventsHistory;
        // Loads only the events stamped with the current CE stamp.
        eventsHistory = _ChangeLog.loadTransactionEvents(CEStampWriter.toString(getCEStamp()),false);
        StringBuilder changeLogBuffer = new StringBuilder();
        if(null != eventsHistory)
        {
            for(IPUserfact events : eventsHistory)
            {
                _MergingServices.addToScope(events);

                //for split case only: need to keep mapping between new Ids and workspace not visible by user
				if (null != _WorkspaceID && null != _WorkspaceMapping && "SPLIT".equalsIgnoreCase(events.getName())) {
					// split case
					for (IPEvent event : events.getEvents()) {
						if ("create".equalsIgnoreCase(event.getOperationName())) {
							_WorkspaceMapping.addSytemUpdatedObjectForWorkspace(event.getDerivedFromId());
						}
					}
				}

                // Every userfact is offered for extraction, so the buffer collects split or
                // replace events across the whole history before it is stored in one call.
                _ChangeLogForTriggerServices.ExtractSplitOrReplaceEvent(events, changeLogBuffer);
            }
            try
            {
                // Verifies that userfacts are valid.
                _MergingServices.checkUserFactsInScope();
            }catch(MatrixException  e) {
                _logger.catching(e);
                // Invalid userfacts abort the transaction.
                try {
               
                    _ErrorManager.PostFatalGlobalError("WrongInputMessage", "PLMServerActionErrors",   Collections.singletonList(e), null);
                }catch(IOException io) {
                    _logger.catching(io);
                }

                // The fatal error is posted before aborting; if posting fails with an I/O error,
                // the abort still happens.
                throw new VPLMAbortException();
            }
            
            try
            {
                _ChangeLogForTriggerServices.setChangeLog(changeLogBuffer.toString());
            } catch (MatrixException e1) {
                _logger.debug("Processing caught MatrixException: {}",e1);
                //The MQL command called in 'setChangeLog' may fail with 'PLM_SecurityDeniedECA', so we have to manage it in here.
                try
                {
                    // The message is expected as "code|plmid"; the id after the bar names the
                    // record that gets the security error.
                    String[] msg = Utils.splitAndKeepArraySize(e1.getMessage(),"|");
                    if(msg[0].equals("PLM_SecurityDeniedECA"))
                    {
                        // The error is written inside a record opened for the object that was
                        // denied, so the client can tie the failure to that object.
                        _writer.openRecordForWrite(new PLMID(msg[1]));
                        _ErrorManager.PostFatalError("PLM_SecurityDeniedECA", "PLMServerActionErrors", null);
                        _writer.closeRecord();
                        throw new VPLMAbortException();
                    }
                    else
                    {
                        //Else forward thrown exception to upper level.
                        _logger.throwing(e1);
                        // Any other MatrixException propagates; only I/O errors raised while
                        // reporting are logged and swallowed here.
                        throw e1;
                    }
                }catch(IOException ioe) {
                    // ignore
                    _logger.catching(ioe);
                }
            }
        }

    }

    /**
     * @param context The context
     * @param p The OpeningsParam
     * @param plm PLMQLEntry
     * @param doLoadPolicyIfRequired if policy is not defined and this flag is set to <em>true</em>, the policy is loaded from the BusinessObject.
     * @throws MatrixException
     */
    protected void setPolicyOnEKLParam(Context context, OpeningsParam p, PLMQLEntry plm, boolean doLoadPolicyIfRequired) throws MatrixException
    {
        if(plm != null && p != null)
        {
            SimpleAttribute key = new SimpleAttribute("policy",plm.getPLMID().getTypeName());
            int idx=-1;
            // The policy is looked up as an attribute keyed by the name "policy" and the object's
            // type name; a null attribute list counts as not found.
            idx = (null==plm.getAtbNames())?-1:plm.getAtbNames().indexOf(key);
            if(idx >= 0)
            {
                // Values are read at the same index as the names, so the two lists must stay
                // aligned.
                p._Policy =(String)plm.getAtbValues().get(idx);
            }
            else if(doLoadPolicyIfRequired)
            {
                // Falls back to the stored object only when the caller allows it; if the object
                // does not exist, or the policy query fails, the policy is left unchanged.
                BusinessObject bo = new BusinessObject(plm.getPLMID().getPid());
                if(bo.exists(context))
                {
                    try
                    {
                        p._Policy = bo.getPolicy(context).getName();
                        _logger.trace("Policy {} found for BusinessObject {}", p._Policy, plm.getPLMID().getPid());
                    }
                    catch(MatrixException e)
                    {
                        _logger.catching(e);
                    }
                }
                else
                {
                    _logger.trace("BusinessObject {} does not exist", plm.getPLMID().getPid());
                }
            }
        }
    }

    protected final PLMDataSetSaveWriter _writer;

    protected PLMID _WorkspaceID;
    protected WorkspaceMappingServices _WorkspaceMapping;


    protected int _NbUpdatedSR = 0;

    int _NbObjectInBuffer = 0 ;

    /**
     * @see SaveServices#setMQLCommand(MQLEntry)
     * 
     */
    public void setMQLCommand(MQLEntry entry) throws MatrixException, IOException
    {
        // purge buffer before adding to it.
        purgeBufferIfNecessary();

        _NbObjectInBuffer = _NbObjectInBuffer + 1;

		Matcher flattablerowWriteMatcher = flattablerowWritePattern.matcher(entry.getCommand());
		
        // Only flattablerow write commands whose first parameter is "ChangeLog" go to the "before"
        // list, after being stamped with the CES; every other MQL entry, including flattablerow
        // writes on other tables, goes to the "after" list.
        if(flattablerowWriteMatcher.matches() && !entry.getParams().isEmpty() && entry.getParams().get(0).equals("ChangeLog") ) {
	    	//complete the ChangeLog entry with the CES
	    	completeChangeLogEntryWithCES(entry);

	    	listOfMQLEntriesBefore.add(entry);
        } else {
        	listOfMQLEntriesAfter.add(entry);
        }
    }

    /**
     * Returns the composer id if it exists.
     * For ports and connections, falls back to the from id unless Composer_MAND_ForPortAndCnx is active.
     * @param at Attribute whole information
     * @param tp type information
     * @return the pid value or null
     */
    private String getComposerID(AttributeData at, TypeData tp)
    {
        // Type 1 and type 6 use only the explicit composer id; types 2 and 3 may fall back to the
        // from id's pid.
        String pComposerID = null;
        if (tp._type == 1) {
            if (at._composerID != null) {
                pComposerID = at._composerID;
            }
        } else if (tp._type == 3 || tp._type == 2) {
            // With this feature active, ports and connections need an explicit composer id and
            // never fall back to the from id.
            if (ActiveFeatures.Composer_MAND_ForPortAndCnx) {
                if (at._composerID != null) {
                    pComposerID = at._composerID;
                }
            } else {
                if (at._composerID != null) {
                    pComposerID = at._composerID;
                } else if (at._fromid != null) {
                    pComposerID = at._fromid.getPid();
                } else {
                    pComposerID = null;
                }
            }
        } else if (tp._type == 6) {
            pComposerID = at._composerID;
        }
        return pComposerID;
    }
    
   private List<MQLEntry> listOfMQLEntriesBefore = new ArrayList<MQLEntry>();
   private List<MQLEntry> listOfMQLEntriesAfter = new ArrayList<MQLEntry>();
     
	/**
	 * List of path arguments to flush before push attr.
	 */

   protected List<PathEntry> _PathData = null;

    /**
     * Method to add MQLEntries to the List containing the <b>PathEntry</b>'s
     * 
     * @param entry
     *            MQLEntry to add to the List
     */
    public void addPathEntries(PathEntry entry) {

        if (_PathData == null) {
            _PathData = new LinkedList<PathEntry>();
        }
        _PathData.add(entry);
    }

    /**
     * @throws MatrixException
     */
    public void managePathEntries() throws IOException, MatrixException {

        if (_PathData == null)
            return;

        // Entries run in insertion order, so a path must be added before a later entry modifies or
        // deletes it.
        Iterator<PathEntry> it = _PathData.iterator();

        // flush path commands for push/flush cache data
        while (it.hasNext()) {

            PathEntry obj = (PathEntry) it.next();

            // AddPath
            if ("AddPath".equals(obj.getHint())) {
                addPathEntry(obj);
            }
            else if ("ModPath".equals(obj.getHint())) {
                modPathEntry(obj);
            } else if ("DelPath".equals(obj.getHint())) {
                delPathEntry(obj);
            }
            else {
                // An unknown hint aborts the whole transaction; entries already run in this loop
                // are not undone here.
                String sComp = obj.getOperation() + " " + obj.getHint();
                _ErrorManager.PostFatalError("WrongInputMessage", "PLMServerActionErrors", Collections.singletonList(sComp), null);
                throw new VPLMAbortException();
            }
        }
    }

    /**
     * @param pentry
     *            Path information.
     */
    protected void addPathEntry(PathEntry pentry) throws MatrixException
    {
        // $1 to $3 are taken by type, owner kind and owner id, so the numbering of optional
        // clauses starts at 4. For example, one interface and one element use $4 for the interface
        // and $5 to $11 for the seven element fields.
        int param = 3;
        StringBuffer sb = new StringBuffer("add path $1 owner $2 $3");
        List<String> params = new ArrayList<String>();

        // type
        params.add(pentry.getTypename());
        // owner
        if (pentry.getOwnerKind() == 2)
            params.add("connection");
        else
            params.add("businessobject");
        // id
        params.add(pentry.getOwner());

        // Interfaces
        List<String> extnames = pentry.getExtNames();
        for (int i = 0; i < extnames.size(); i++) {
            param++;
            sb.append(" interface $" + param);
            params.add(extnames.get(i));
        }

        // Element
        Iterator<Path.Element> ite = pentry.getPathElementList().iterator();
        while (ite.hasNext()) {
            Path.Element elem = ite.next();
            param++;
            sb.append(" element kind $" + param);
            // Kind 1 is a business object; every other kind is written as a connection.
            params.add(elem.Kind == 1 ? "businessobject" : "connection");
            param++;
            sb.append(" type $" + param);
            params.add(elem.Type);
            param++;
            sb.append(" physicalid $" + param);
            params.add(elem.PhysicalId);
            param++;
            sb.append(" logicalid $" + param);
            params.add(elem.LogicalId);
            param++;
            sb.append(" majorid $" + param);
            params.add(elem.MajorId);
            param++;
            sb.append(" proxystamp $" + param);
            params.add(elem.ProxyStamp);
            param++;
            sb.append(" isrelevant $" + param);
            params.add(elem.isRelevant ? "true" : "false");
        }

        // Attributes
        List<SimpleAttribute> atbnames = pentry.getAtbNames();
        List<String> atbvalues = pentry.getAtbValues();

        // Attributes are written as name/value pairs only when both lists have the same size;
        // otherwise they are all skipped silently.
        if (atbnames.size() == atbvalues.size()) {
            for (int i = 0; i < atbvalues.size(); i++) {
                if (atbnames.size() != atbvalues.size()) {
                    break;
                }
                param++;
                sb.append(" $" + param);
                params.add(atbnames.get(i).getName());
                param++;
                sb.append(" $" + param);
                params.add(atbvalues.get(i));
            }
        }

        String commandString = sb.toString();
        _logger.debug("path command: {}", commandString);
        _logger.debug("parameters size({})", Integer.valueOf(params.size()));
        _logger.debug("parameters = {}", params);

        // Create MQLCommand and execute
        MQLCommand mql = new MQLCommand();
        mql.open(_context);
        // Values are passed as separate parameters rather than pasted into the command text, so
        // the $n placeholders must match the params list one for one.
        mql.executeCommand(_context, sb.toString(), params);
        mql.close(_context);

        // Checks error.
        if (mql.getError().length() != 0) {
            throw new MatrixException(mql.getError());
        }
    }

    /**
     * @param pentry
     *            Path information.
     */
    protected void modPathEntry(PathEntry pentry) throws MatrixException {
        // Only $1 (the path id) is fixed here, so numbering of optional clauses starts at 2.
        int param = 1;
        StringBuffer sb = new StringBuffer("mod path $1");
        List<String> params = new ArrayList<String>();

        // pathid
        params.add(pentry.getPathid());

        // New Interfaces

        List<String> extnames = pentry.getExtNames();
        for (int i = 0; i < extnames.size(); i++) {
            param++;
            sb.append(" add interface $" + param);
            params.add(extnames.get(i));
        }

        // delete interface

        List<String> extnamesDel = pentry.getExtNamesDeleted();
        // Interface additions are emitted before removals within the same command.
        for (int i = 0; i < extnamesDel.size(); i++) {
            param++;
            sb.append(" remove interface $" + param);
            params.add(extnamesDel.get(i));
        }

        // Element
        Iterator<Path.Element> ite = pentry.getPathElementList().iterator();

        while (ite.hasNext()) {
            Path.Element elem = ite.next();
            param++;
            sb.append(" element $" + param);
            // Each element is addressed by its order so the command can tell which position in the
            // path to change.
            params.add(Integer.toString(elem.order));
            param++;
            sb.append(" kind $" + param);
            params.add(elem.Kind == 1 ? "businessobject" : "connection");
            param++;
            sb.append(" type $" + param);
            params.add(elem.Type);
            param++;
            sb.append(" physicalid $" + param);
            params.add(elem.PhysicalId);
            param++;
            sb.append(" logicalid $" + param);
            params.add(elem.LogicalId);
            param++;
            sb.append(" majorid $" + param);
            params.add(elem.MajorId);
            param++;
            sb.append(" proxystamp $" + param);
            params.add(elem.ProxyStamp);
        }

        List<SimpleAttribute> atbnames = pentry.getAtbNames();
        List<String> atbvalues = pentry.getAtbValues();

        if (atbnames.size() == atbvalues.size()) {
            for (int i = 0; i < atbvalues.size(); i++) {
                if (atbnames.size() != atbvalues.size()) {
                    break;
                }
                param++;
                sb.append(" $" + param);
                params.add(atbnames.get(i).getName());
                param++;
                sb.append(" $" + param);
                params.add(atbvalues.get(i));
            }
        }

        String commandString = sb.toString();
        _logger.debug("path command: {}", commandString);
        _logger.debug("parameters size({})", Integer.valueOf(params.size()));
        _logger.debug("parameters = {}", params);

        // Create MQLCommand and execute
        MQLCommand mql = new MQLCommand();
        mql.open(_context);
        mql.executeCommand(_context, sb.toString(), params);
        mql.close(_context);

        // Checks error.
        if (mql.getError().length() != 0) {
            throw new MatrixException(mql.getError());
        }
    }

    /**
     * @param pentry
     *            Path information.
     */
    protected void delPathEntry(PathEntry pentry) throws MatrixException {
        // Create MQLCommand and execute
        MQLCommand mql = new MQLCommand();
        mql.open(_context);
        mql.executeCommand(_context, "delete path $1", new String[] { pentry.getPathid() });
        mql.close(_context);

        // Checks error.
        if (mql.getError().length() != 0) {
            throw new MatrixException(mql.getError());
        }
    }

    /**
     *   LoadContext errorManager.
     *   Posts a security or not-retrieved error for data that cannot be loaded.
     */
    class LoadDataErrorManager extends ErrorHandler {

        /**
         * Posts the error into a record for the object and always aborts the transaction. Access
         * check 1 tells a denied read apart from an object that is really missing.
         */
        @Override
        protected void onNotFoundError(Context context, PLMID plmid, BusinessObjectWithSelect bows) throws MatrixException {
            try {
                _writer.openRecordForWrite(plmid, "Update");
                if (!bows.checkAccess(context, (short) 1)) {
                    _ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
                } else {
                    _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null);
                }
            } catch (IOException e) {
                _logger.catching(e);
                throw new MatrixException(e);
            } finally {
                // The record is closed on every exit, including when posting fails, so the writer
                // never keeps a record open.
                try {
                    //Close the open record
                    _writer.closeRecord();
                } catch (IOException ee) {
                    _logger.catching(ee);
                }
            }

            throw new VPLMAbortException();
        }

        /**
         * Unlike the business object case, this variant does not abort; it throws a plain
         * MatrixException after posting the error.
         */
        @Override
        protected void onNotFoundError(Context context, PLMID plmid, RelationshipWithSelect rws) throws MatrixException {
            try {
                _writer.openRecordForWrite(plmid, "Update");
                if (!rws.checkAccess(context, (short) 31)) {
                    _ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
                } else {
                    _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null);
                }
            } catch (IOException e) {
                _logger.catching(e);
                throw new MatrixException(e);
            } finally {
                try {
                    //Close the open record
                    _writer.closeRecord();
                } catch (IOException ee) {
                    _logger.catching(ee);
                }
            }

            throw new MatrixException("Unable to load data for " + plmid);
        }
    }

    /**
     * Pending connection between two business objects.
     */
    public class SimpleConnection extends PendingConnection
    {
        protected final RelationshipType reltype;
        protected final PLMID fromid;
        protected final PLMID toid;
        protected final AttributeList mxatts;
        protected final List mxmultiattlist;

        public SimpleConnection(RelationshipType pReltype, PLMID pFromid, PLMID pToid, AttributeList pMXatts, List pMxmultiattlist)
        {
            reltype = pReltype;
            fromid = pFromid;
            toid =  pToid;
            mxatts = pMXatts;
            mxmultiattlist = pMxmultiattlist;
        }

        private final BusinessObject getBo(Context ctx, PLMID id) throws MatrixException
        {
            // Object ids are resolved once per PLMID and cached, so repeated connections to the
            // same end avoid extra lookups.
            String oid = plmidCache.get(ctx, id);
            if (oid == null) {
                oid = PLMMatrixCoreServices.getOid(ctx, id);
                plmidCache.put(id, oid);
            }
            return (BusinessObject) PLMMatrixCoreServices.newMatrixObject(ctx, oid, id.getTypeName());
        }

        protected final BusinessObject getBo1(Context ctx) throws MatrixException
        {
            return getBo(ctx, fromid);
        }

        protected final BusinessObject getBo2(Context ctx) throws MatrixException
        {
            return getBo(ctx, toid);
        }

        @Override
        public void fixup(Context ctx) throws MatrixException, IOException
        {
            // A connect failure is posted as a fatal error instead of being thrown, so the other
            // pending connections can still be fixed up.
            try {
                BusinessObject lToBo1 = getBo1(ctx);
                BusinessObject lToBo2 = getBo2(ctx);
                Relationship outRel = null;
                // The connect call that carries attributes is used only when an attribute list is
                // present.
                if(mxatts != null)
                    outRel = lToBo1.connect(ctx, null, reltype, true, lToBo2, mxatts);
                else
                    outRel = lToBo1.connect(ctx, null, reltype, true, lToBo2);
            } catch(MatrixException ex) {
                try {
                    _ErrorManager.PostFatalError(ex);
                } catch(IOException ioe) {
                    ExceptionTool.ConvertAndThrowThrowable(ioe);
                }
            }
        }
    }

    /**
     * A transaction simple SimpleConnection with interface.
     */
    protected class ConnectionWithInterface extends SimpleConnection
    {
        protected final BusinessInterface itf = null;
        protected final List _mxinter;
        protected final PLMID _plmid;
        protected final String _user;
        protected final String _org;
        protected final String _project;
        protected final String _updatestamp;
        protected final List _sr_log;

        public ConnectionWithInterface(RelationshipType pReltype,
                                       PLMID plmid,
                                       PLMID pFromid,
                                       PLMID pToid,
                                       AttributeList mxatts,
                                       List pMxmultiattlist,
                                       List pMxinterface,
                                       String pUser,
                                       String pOrg,
                                       String pProject,
                                       String pUpdateStamp,
                                       List<SRLogEntry> pSr_log)
        {
            super(pReltype, pFromid, pToid, mxatts, pMxmultiattlist);
            _mxinter = pMxinterface;
            _plmid = plmid;
            _user = pUser;
            _org = pOrg;
            _project = pProject;
            _updatestamp = pUpdateStamp;
            _sr_log = pSr_log;
        }

        protected boolean check(Context ctx, BusinessObject lToBo1, BusinessObject lToBo2) throws MatrixException, IOException
        {
            return true;
        }

        @Override
        public void fixup(Context ctx) throws MatrixException, IOException
        {
            try {
                BusinessObject lToBo1 = getBo1(ctx);
                BusinessObject lToBo2 = getBo2(ctx);

                // When check returns false, nothing is connected and no error is posted here.
                if(check(ctx, lToBo1, lToBo2))
                {
                    // Connect
                    Relationship outRel;
                
                    BusinessInterfaceList mxBil = new BusinessInterfaceList();
                    if (itf != null)
                        mxBil.add(itf);
                
                    //add new Interfaces
                    PLMMatrixCoreServices.addItfName2BIL(ctx, mxBil, _mxinter);
                    try {
                        ConnectParameters connectParams = new ConnectParameters(_user, _org, _project, _plmid.getPid(), _plmid.getLid(), _plmid.getMid(), _updatestamp, mxatts, mxBil);
                        outRel = lToBo1.connect(ctx, null, reltype, true, lToBo2, connectParams);
                    } catch (MatrixException me) {
                        // A failed connect stops this fixup before attributes are written or
                        // semantic relations are created for a relationship that does not exist.
                        _ErrorManager.PostFatalError(me);
                        return;
                    }

                    if(_ReturnAttributes)
                    {
                       // Attributes are written under the "SaveNew" label only when returning
                       // attributes was requested.
                       theDLAttributeMatchManager.writeDLAttributes(ctx, _writer, _plmid, "SaveNew");
                    }
                    
                    // Semantic relations are created only after the relationship exists, because
                    // they are attached to it.
                    SemanticRelation.CreateSRs(ctx, _sr_log, (ErrorObject) outRel);
                }    
                
            } catch(MatrixException mae) {
                _logger.catching(mae);
                _ErrorManager.PostFatalError(mae);
            }
        }

    }

    protected final class ConnectionWithInterfaceWithCheck extends ConnectionWithInterface
    {
        private String _eventID;
        public ConnectionWithInterfaceWithCheck(RelationshipType pReltype,
                                       PLMID plmid,
                                       PLMID pFromid,
                                       PLMID pToid,
                                       AttributeList mxatts,
                                       List pMxmultiattlist,
                                       List pMxinterface,
                                       String pUser,
                                       String pOrg,
                                       String pProject,
                                       String pUpdateStamp,
                                       String pEventID,
                                       List<SRLogEntry> pSr_log)
        {
            super(pReltype, plmid, pFromid, pToid, mxatts, pMxmultiattlist, pMxinterface, pUser, pOrg, pProject, pUpdateStamp, pSr_log);
            _eventID = pEventID;
        }

        @Override
        protected boolean check(Context ctx, BusinessObject lToBo1, BusinessObject lToBo2) throws MatrixException, IOException
        {
            // The check is run on the source object's PLMID together with the event id.
            return preCreateCheck(ctx, fromid, lToBo1, _eventID);
        }
    }

    /**
     * Gets the owner relation based on the kind.
     * @param ownerKind
     * <li> 2 for a port</li>
     * <li> 3 for a connection</li>
     * @return The relation ship name, or null for any other kind
     */
    private static String getOwnerRel(byte ownerKind) {

        // Any kind other than 2 or 3 yields null, so callers must handle a missing owner relation.
        switch (ownerKind) {
        case 2:

            return "VPLMrel/PLMPort/V_Owner";
        case 3:

            return "VPLMrel/PLMConnection/V_Owner";

        default:
            break;

        }
        return null;
    }

    /**
     * Holds the semantic relation log between updates; updateSRs swaps in a new list after each
     * flush.
     */
    private ArrayList m_array_sr_log = new ArrayList(512);

    private static final XLogger _logger = XLoggerFactory.getXLogger(SaveCorePLMQL.class);
}
