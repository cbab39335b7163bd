package com.lanvebex.vplm.change.services.implementation;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.plmql.cmd.IChangeServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.FlatTableRow;
import matrix.db.FlatTableRowQueryIterator;
import matrix.db.FlatTableRowQueryParams;
import matrix.db.FlatTableRowWithSelect;
import matrix.db.Relationship;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * IChangeServices implementation that consolidates the Change Logs into the context (transaction parameters
 * and custom data), with precondition checks (eg to check if the Change is in a workable state)
 */
public class ContextualChangeLogParser implements IChangeServices {

    /**
     * The parser keeps state across calls: verified Change ids, queried Change objects, and which
     * context entries it has set. One instance should therefore serve a single processing run,
     * with endProcess called at the end.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ContextualChangeLogParser.class.getSimpleName());

    /** List of queried and verified Change Ids */
    private Set<String> _verifiedChangePids = new HashSet<String>();
    /** Map of queried Change object based on the physicalId */
    private Map<String, BusinessObjectWithSelect> _queriedChanges = new HashMap<String, BusinessObjectWithSelect>();

    /** Indicates wether the Transaction Paramater for split has been set. */
    private boolean _isSplitFlagActive = false;
    /** Indicates wether the Transaction Paramater for extend has been set. */
    private boolean _isExtendFlagActive = false;
    /** Indicates wether the Transaction Paramater for changeId has been set. */
    private boolean _isChangeIdFlagActive = false;
    /** Wether the Transaction Paramater for changeId has been set, contains the CA or CAG Id. */
    private String _changeIdFlagValue = null;
    /** Indicates wether the Custom Data for changeId has been set. */
    private boolean _isChangeIdCustomDataActive = false;
    /** Wether the Custom Data for changeId has been set, contains the CA Id. */
    private String _changeIdCustomDataValue = null;
    /** Indicates wether the Custom Data for Change Group Id has been set. */
    private boolean _isChangeGroupIdCustomDataActive = false;
    /** Wether the Custom Data for the change group has been set, contains the CAG Id. */
    private String _changeGroupIdCustomDataValue = null;

    /**
     * Process the list of changelogRowIds in the given context<br>
     * It means: <br>
     * - handle the Extend/Split <br>
     * - check if the change is workable <br>
     * - activate the required context for the dataset concerned by the changes <br>
     * 
     * @param context
     * @param changeLogRowIds
     *            Rowids of the ChangeLog in the flattable
     * @param changeCanNotBePropagatedCause
     * @return if the changeLog has not produced any Cause of not being propagated
     * @throws Exception
     */
    @Override
    public boolean processChangeLogEntries(Context context, List<String> changeLogRowIds, StringBuffer changeCanNotBePropagatedCause) throws Exception {
        // Each context entry is only removed if this instance has flagged it as set, so keys set
        // by other code stay in place.
        _log.trace("processChangeLogEntries starts for changeLogRowIds: {}", changeLogRowIds);
        if (changeLogRowIds == null || changeLogRowIds.isEmpty()) {
            // Unset the Timeline Extend/Split transaction parameters
            if (_isSplitFlagActive) unsetSplitTransactionParameter(context);
            if (_isExtendFlagActive) unsetExtendTransactionParameter(context);
            if (_isChangeIdFlagActive) unsetChangeIdTransactionParameter(context);

            if (_isChangeIdCustomDataActive) unsetChangeIdCustomData(context);
            if (_isChangeGroupIdCustomDataActive) unsetChangeGroupIdCustomData(context);

            return true;
        }

        // Empty rows are possible even when ids were given, for example when none match in view
        // scope. In that case the loop leaves changeId null and the else branch clears the Change
        // entries.
        List<FlatTableRowWithSelect> flattableRows = retrieveFlattableRowsFromIds(context, changeLogRowIds);
        _log.trace("flattableRows found: {}", flattableRows);
        // The list was already checked above and is not changed by the fetch, so this branch never
        // runs.
        if (changeLogRowIds == null || changeLogRowIds.isEmpty()) {
            // Unset the Timeline Extend/Split transaction parameters
            if (_isSplitFlagActive) unsetSplitTransactionParameter(context);
            if (_isExtendFlagActive) unsetExtendTransactionParameter(context);
            if (_isChangeIdFlagActive) unsetChangeIdTransactionParameter(context);

            if (_isChangeIdCustomDataActive) unsetChangeIdCustomData(context);
            if (_isChangeGroupIdCustomDataActive) unsetChangeGroupIdCustomData(context);

            return true;
        }

        boolean isSplit = false;
        boolean isExtend = false;
        String changeId = null;
        // Split takes precedence over Extend within a row. Across rows either flag becomes true if
        // any row matches. changeId is overwritten on every row, so only the last row's
        // ActionPhysicalId counts; a last row without one yields null and clears the Change
        // entries.
        for (FlatTableRowWithSelect flattable : flattableRows) {
            // Set the Timeline Extend/Split transaction parameters
            if (flattable.getSelectData(ChangeAndChangeLogConstants.ftUserfactNameSelectable) != null
                    && flattable.getSelectData(ChangeAndChangeLogConstants.ftUserfactNameSelectable).equals(ChangeAndChangeLogConstants.ftSplitUserFactName)) {
                isSplit = true;
            } else if (flattable.getSelectData(ChangeAndChangeLogConstants.ftuserdataSelectable) != null
                    && flattable.getSelectData(ChangeAndChangeLogConstants.ftuserdataSelectable).contains(ChangeAndChangeLogConstants.ftExtendFlagInUserData)) {
                isExtend = true;
            }
            // Set the ChangeAction Id from the flattable
            changeId = flattable.getSelectData(ChangeAndChangeLogConstants.ftActionPhysicalIdSelectable);
        }
        _log.trace("isSplit: {}", isSplit);
        _log.trace("isExtend: {}", isExtend);
        _log.trace("changeId: {}", changeId);

        // The split and extend parameters are only set or removed on a change of state, so
        // repeated batches with the same flags make no calls on the context.
        if (isSplit && !_isSplitFlagActive) {
            setSplitTransactionParameter(context);
        } else if (!isSplit && _isSplitFlagActive) {
            unsetSplitTransactionParameter(context);
        }

        if (isExtend && !_isExtendFlagActive) {
            setExtendTransactionParameter(context);
        } else if (!isExtend && _isExtendFlagActive) {
            unsetExtendTransactionParameter(context);
        }

        if (changeId != null && !changeId.isEmpty()) {
            // A Change that passed the check once is not queried again for the life of this
            // instance. State changes made to it afterwards are not seen.
            if (!_verifiedChangePids.contains(changeId)) {
                // Check the Change
                if (!checkChangeForWorkUnder(context, changeId, changeCanNotBePropagatedCause))
                    return false; // Does not match the preconditions for the Change Action
            }
            // Set the ChangeId Custom Data
            if (_changeIdCustomDataValue == null || !_changeIdCustomDataValue.equals(changeId)) {
                // On a failed check the method returns before this point, so the previously set
                // Change entries stay in the context until a later call or endProcess.
                setChangeIdCustomData(context, changeId);
            }
            // Set the ChangeGroupId Custom Data
            BusinessObjectWithSelect tmp = _queriedChanges.get(changeId);
            // This assumes the cache is keyed by the same string as changeId. The check caches
            // under the physicalid it selected, so an id in any other form finds no entry and tmp
            // is null.
            String tmpCAGId = tmp.getSelectData(ChangeAndChangeLogConstants.changeGroupPhysicalidSelectable);
            if (tmpCAGId != null && !tmpCAGId.isEmpty()) {
                if (_changeGroupIdCustomDataValue == null || !_changeGroupIdCustomDataValue.equals(tmpCAGId)) {
                    setChangeGroupIdCustomData(context, tmpCAGId);
                }
            }
            // Set the ChangeId TransactionParameter
            if (tmpCAGId != null && !tmpCAGId.isEmpty()) {
                if (_changeIdFlagValue == null || !_changeIdFlagValue.equals(tmpCAGId)) {
                    setChangeIdTransactionParameter(context, tmpCAGId);
                }
            } else {
                if (_changeIdFlagValue == null || !_changeIdFlagValue.equals(changeId)) {
                    setChangeIdTransactionParameter(context, changeId);
                }
            }
        } else {
            // Unset the ChangeId TransactionParameter / Custom Data
            if (_isChangeIdFlagActive) unsetChangeIdTransactionParameter(context);
            if (_isChangeIdCustomDataActive) unsetChangeIdCustomData(context);
            if (_isChangeGroupIdCustomDataActive) unsetChangeGroupIdCustomData(context);
        }

        _log.trace("processChangeLogEntries ends for changeLogRowIds: {}", changeLogRowIds);
        return true;
    }

    @Override
    public boolean processSingleChange(Context context, String changeId, StringBuffer changeCanNotBePropagatedCause) throws Exception {
        _log.trace("processSingleChange starts for changeId: {}", changeId);
        // Unset the Timeline Extend/Split transaction parameters
        if (_isSplitFlagActive) unsetSplitTransactionParameter(context);
        if (_isExtendFlagActive) unsetExtendTransactionParameter(context);
        // An empty changeId is handled the same as null: all Change entries are removed.
        if (changeId != null && !changeId.isEmpty()) {
            if (!_verifiedChangePids.contains(changeId)) {
                // Check the Change if not already verified
                if (!checkChangeForWorkUnder(context, changeId, changeCanNotBePropagatedCause))
                    return false; // Does not match the preconditions for the Change Action
            }
            // Set the ChangeId Custom Data
            if (_changeIdCustomDataValue == null || !_changeIdCustomDataValue.equals(changeId)) {
                setChangeIdCustomData(context, changeId);
            }
            // Set the ChangeGroupId Custom Data
            BusinessObjectWithSelect tmp = _queriedChanges.get(changeId);
            // This assumes the key matches the physicalid cached by the check; otherwise tmp is
            // null.
            String tmpCAGId = tmp.getSelectData(ChangeAndChangeLogConstants.changeGroupPhysicalidSelectable);
            if (tmpCAGId != null && !tmpCAGId.isEmpty()) {
                if (_changeGroupIdCustomDataValue == null || !_changeGroupIdCustomDataValue.equals(tmpCAGId)) {
                    setChangeGroupIdCustomData(context, tmpCAGId);
                }
            }
            // Set the ChangeId TransactionParameter
            if (tmpCAGId != null && !tmpCAGId.isEmpty()) {
                if (_changeIdFlagValue == null || !_changeIdFlagValue.equals(tmpCAGId)) {
                    setChangeIdTransactionParameter(context, tmpCAGId);
                }
            } else {
                if (_changeIdFlagValue == null || !_changeIdFlagValue.equals(changeId)) {
                    setChangeIdTransactionParameter(context, changeId);
                }
            }
            // When Check-Edit, we activate the Split condition
            boolean checkEdit = false;
            String command = PropertyUtil.getGlobalRPEValue(context, "IPMLCommandName");
            // The test is a substring match, so any command name containing "CheckEdit" turns
            // split on. Split is set again even if already active, and it is cleared at the start
            // of the next processSingleChange call.
            if (command != null && command.contains("CheckEdit")) checkEdit = true;

            if (checkEdit) {
                // Set the Split TransactionParameter
                setSplitTransactionParameter(context);
            }
        } else {
            // Unset the ChangeId TransactionParameter / Custom Data
            if (_isChangeIdFlagActive) unsetChangeIdTransactionParameter(context);
            if (_isChangeIdCustomDataActive) unsetChangeIdCustomData(context);
            if (_isChangeGroupIdCustomDataActive) unsetChangeGroupIdCustomData(context);
        }
        _log.trace("processSingleChange ends for changeId: {}", changeId);
        return true;
    }

    @Override
    public void endProcess(Context context) throws Exception {
        _log.trace("endProcess starts");
        // Clears only the entries this instance recorded as set. The verification and query caches
        // are kept.
        if (_isSplitFlagActive) unsetSplitTransactionParameter(context);
        if (_isExtendFlagActive) unsetExtendTransactionParameter(context);
        if (_isChangeIdFlagActive) unsetChangeIdTransactionParameter(context);
        if (_isChangeIdCustomDataActive) unsetChangeIdCustomData(context);
        if (_isChangeGroupIdCustomDataActive) unsetChangeGroupIdCustomData(context);

        _log.trace("endProcess ends");
    }

    /**
     * Check if the Change is suitable for the contextual update of the 3D data.
     * 
     * @param context
     *            User context
     * @param changeObjectId
     *            Change Id
     * @param changeCanNotBePropagatedCause
     *            message to propagate in case of failure.
     * @return true if the Change is suitable against our criteria.
     * @throws Exception
     *             if any error happen during the check
     */
    private boolean checkChangeForWorkUnder(Context context, String changeObjectId, StringBuffer changeCanNotBePropagatedCause) throws Exception {
        // Fetches every value the CA and ECA checks need in one select. The result is cached by
        // the returned physicalid before either check runs, so it is cached even when the check
        // fails.
        _log.trace("checkChangeForWorkUnder starts for changeObjectId: {}", changeObjectId);

        StringList busSelect = new StringList();
        busSelect.add(ChangeAndChangeLogConstants.physicalidSelectable);
        busSelect.add(ChangeAndChangeLogConstants.currentSelectable);
        busSelect.add(ChangeAndChangeLogConstants.ownerSelectable);
        busSelect.add(ChangeAndChangeLogConstants.policySelectable);
        busSelect.add(ChangeAndChangeLogConstants.onHoldSelectable);
        busSelect.add(ChangeAndChangeLogConstants.assigneeNameSelectable);
        busSelect.add(ChangeAndChangeLogConstants.assigneeNameThroughGroupSelectable);
        busSelect.add(ChangeAndChangeLogConstants.changeGroupPhysicalidSelectable);
        busSelect.add(ChangeAndChangeLogConstants.changeGroupCurrentSelectable);
        busSelect.add(ChangeAndChangeLogConstants.kindOfCASelectable);
        busSelect.add(ChangeAndChangeLogConstants.kindOfECASelectable);
        busSelect.add(ChangeAndChangeLogConstants.repoPrivilegeSelectable);
        BusinessObject caObj = new BusinessObject(changeObjectId);
        BusinessObjectWithSelect caWithSelect = caObj.select(context, busSelect, false);

        String caPhysicalid = caWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable);
        _queriedChanges.put(caPhysicalid, caWithSelect);

        // The ECA test comes first, so an object matching both kinds is checked only as an ECA.
        // The select values are compared with the exact string "TRUE".
        if (caWithSelect.getSelectData(ChangeAndChangeLogConstants.kindOfECASelectable) != null
                && caWithSelect.getSelectData(ChangeAndChangeLogConstants.kindOfECASelectable).equals("TRUE")) {
            if (!checkForECA(context, caWithSelect, changeCanNotBePropagatedCause)) {
                return false;
            }
        } else if (caWithSelect.getSelectData(ChangeAndChangeLogConstants.kindOfCASelectable) != null
                && caWithSelect.getSelectData(ChangeAndChangeLogConstants.kindOfCASelectable).equals("TRUE")) {
            if (!checkForCA(context, caWithSelect, changeCanNotBePropagatedCause)) {
                return false;
            }
        } else {
            changeCanNotBePropagatedCause.append(caWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable));
            changeCanNotBePropagatedCause.append(" is not a Change object");
            return false;
        }
        _log.trace("checkChangeForWorkUnder ends for changeObjectId: {}", changeObjectId);
        return true;
    }

    /**
     * Check if the Engineering Change is suitable for the contextual update of the 3D data.
     * 
     * @param context
     *            User context
     * @param ecaWithSelect
     *            Eca with select
     * @param changeCanNotBePropagatedCause
     *            message to propagate in case of failure.
     * @return true if the Change is suitable against our criteria.
     * @throws Exception
     *             if any error happen during the check
     */
    private boolean checkForECA(Context context, BusinessObjectWithSelect ecaWithSelect, StringBuffer changeCanNotBePropagatedCause) throws Exception {
        _log.trace("checkForECA starts for ecaWithSelect physicalid: {}", ecaWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable));

        BusinessObject implementedItemMAO = null;
        boolean hasDomainCfgApp = false;
        for (Iterator relIterator = ecaWithSelect.getFromRelationship(context).iterator(); relIterator.hasNext();) {
            Relationship rel = (Relationship) relIterator.next();
            String type = rel.getTypeName();
            _log.trace("fromRelationshipTypeName: {}", type);

            // Only relationships whose type name ends with "V_Owner" are examined. Their targets
            // are matched by type-name suffix.
            if (type != null && type.endsWith("V_Owner")) {
                BusinessObject implementedItem = rel.getTo();
                String typeItemImp = implementedItem.getTypeName();
                _log.trace("toObjectType: {}", typeItemImp);

                if (typeItemImp != null) {
                    if (typeItemImp.endsWith("PLMChgMAO")) {
                        implementedItemMAO = implementedItem;
                        // Access mask 1 is used as-is. Failing it on any matching target rejects
                        // the whole ECA.
                        if (!implementedItemMAO.checkAccess(context, (short) 1)) {
                            _log.trace("No modify access on PLMChgMAO");
                            changeCanNotBePropagatedCause.append(ecaWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable));
                            changeCanNotBePropagatedCause.append(" implemented items access denied");
                            return false;
                        }
                    } else if (typeItemImp.endsWith("VPMCfgApplicability")) {
                        hasDomainCfgApp = true;
                        String publicationStatus = implementedItem.getAttributeValues(context, "VPMCfgApplicability.V_PublicationStatus", true).getValue();
                        // Only a publication status of "1" allows work. Any other value rejects
                        // the ECA. A null attribute value would throw here.
                        if (!publicationStatus.equalsIgnoreCase("1")) {
                            _log.trace("publicationStatus is not equal to 1");
                            changeCanNotBePropagatedCause.append(ecaWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable));
                            changeCanNotBePropagatedCause.append(" already officialized or rejected");
                            return false;
                        }
                    }
                }
            }
        }

        // Without a configuration applicability, access on the ECA itself is required
        if (!hasDomainCfgApp && !ecaWithSelect.checkAccess(context, (short) 1)) return false;

        _verifiedChangePids.add(ecaWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable));

        _log.trace("checkForECA ends for ecaWithSelect physicalid: {}", ecaWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable));
        return true;
    }

    /**
     * Check if the Change Action is suitable for the contextual update of the 3D data.
     * 
     * @param context
     *            User context
     * @param caWithSelect
     *            Ca with select
     * @param changeCanNotBePropagatedCause
     *            message to propagate in case of failure.
     * @return true if the Change is suitable against our criteria.
     * @throws Exception
     *             if any error happen during the check
     */
    private boolean checkForCA(Context context, BusinessObjectWithSelect caWithSelect, StringBuffer changeCanNotBePropagatedCause) throws Exception {
        _log.trace("checkForCA starts for caWithSelect physicalid: {}", caWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable));

        String automationContext = "VPLMInteg-DuringCaAutoExecution";
        String automationCustomData = context.getCustomData(automationContext);
        _log.trace("automationCustomData: {}", automationCustomData);

        // During CA auto-execution every check is skipped and the id is not added to the verified
        // set, so it is checked again on the next call.
        if (automationCustomData != null && automationCustomData.equals("TRUE")) {
            return true;
        }

        String changePid = caWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable);
        _log.trace("physicalid: {}", changePid);
        String changeCurrent = caWithSelect.getSelectData(ChangeAndChangeLogConstants.currentSelectable);
        _log.trace("current: {}", changeCurrent);
        String changePolicy = caWithSelect.getSelectData(ChangeAndChangeLogConstants.policySelectable);
        _log.trace("policy: {}", changePolicy);
        String changeOwner = caWithSelect.getSelectData(ChangeAndChangeLogConstants.ownerSelectable);
        _log.trace("owner: {}", changeOwner);
        String changeOnHold = caWithSelect.getSelectData(ChangeAndChangeLogConstants.onHoldSelectable);
        _log.trace("onHold: {}", changeOnHold);
        StringList changeAssigneesName = caWithSelect.getSelectDataList(ChangeAndChangeLogConstants.assigneeNameSelectable);
        _log.trace("assignees: {}", changeAssigneesName);
        StringList changeAssigneesGroupName = caWithSelect.getSelectDataList(ChangeAndChangeLogConstants.assigneeNameThroughGroupSelectable);
        _log.trace("assigneesGroup: {}", changeAssigneesGroupName);
        String changeGroupCurrent = caWithSelect.getSelectData(ChangeAndChangeLogConstants.changeGroupCurrentSelectable);
        _log.trace("changeGroupCurrent: {}", changeGroupCurrent);
        String persoLevel = caWithSelect.getSelectData(ChangeAndChangeLogConstants.repoPrivilegeSelectable);
        _log.trace("repoPrivilege: {}", persoLevel);

        // Check InWork State & Not On Hold & User right set on the CA
        if (!(changeCurrent != null
                && ((changeCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", changePolicy, "state_InWork"))))
                && ((changeOnHold == null || !changeOnHold.equalsIgnoreCase("TRUE"))) && (persoLevel == null || persoLevel.isEmpty() || persoLevel.equals("0")))) {
            changeCanNotBePropagatedCause.append(changePid);
            changeCanNotBePropagatedCause.append(" " + EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), "UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
            return false;
        }

        // Check the user is owner or into CA assignees
        boolean isAssignee = false;
        boolean isOwner = false;
        String user = context.getUser();
        // The owner is compared ignoring case. Assignee and group-member names are matched
        // case-sensitively through contains.
        if (changeOwner != null && changeOwner.equalsIgnoreCase(user)) {
            isOwner = true;
        } else if (changeAssigneesName != null && changeAssigneesName.contains(user)) {
            isAssignee = true;
        } else if (changeAssigneesGroupName != null && changeAssigneesGroupName.contains(user)) {
            isAssignee = true;
        }

        // Owner can always work under the CA
        if (!isOwner && !isAssignee) {
            changeCanNotBePropagatedCause.append(changePid);
            changeCanNotBePropagatedCause.append(" " + EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), "UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
            return false;
        }

        // Check the Change Group has a State different from Inactive
        if (changeGroupCurrent != null && !changeGroupCurrent.isEmpty() && changeGroupCurrent.equals("Inactive")) {
            changeCanNotBePropagatedCause.append(changePid);
            changeCanNotBePropagatedCause.append(" " + EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), "UnifiedChangeMgt.Notice.CannotWorkUnderChangeGroupInactive"));
            return false;
        }
        // CA Verified !
        _verifiedChangePids.add(changePid);

        _log.trace("checkForCA ends for caWithSelect physicalid: {}", caWithSelect.getSelectData(ChangeAndChangeLogConstants.physicalidSelectable));
        return true;
    }

    /**
     * Retrieve Flattable rows from the list of Flattable Row Ids.
     * 
     * @param context
     *            User context
     * @param changeLogRowIds
     *            List of Flattable rows Ids
     * @return List of Flattable rows
     * @throws Exception
     *             if any error happen during retrieving the Flattable rows
     */
    private List<FlatTableRowWithSelect> retrieveFlattableRowsFromIds(Context context, List<String> changeLogRowIds) throws Exception {
        _log.trace("retrieveFlattableRowsFromIds starts for changeLogRowIds: {}", changeLogRowIds);

        List<FlatTableRowWithSelect> flattableRows = new ArrayList<>();

        // Rows are read from the ChangeLog flat table in view scope, 10 per page. Only the three
        // columns the parser tests are selected.
        FlatTableRowQueryParams flatTableRowQueryParams = FlatTableRowQueryParams.getParams();
        flatTableRowQueryParams.setFlatTableName("ChangeLog");
        flatTableRowQueryParams.setTableScope(FlatTableRow.TableScope.VIEWSCOPE);
        flatTableRowQueryParams.setPageSize((short) 10);
        flatTableRowQueryParams.setRowuuids(new StringList(changeLogRowIds));
        StringList fString = new StringList();
        fString.add(ChangeAndChangeLogConstants.ftUserfactNameSelectable);
        fString.add(ChangeAndChangeLogConstants.ftActionPhysicalIdSelectable);
        fString.add(ChangeAndChangeLogConstants.ftuserdataSelectable);
        flatTableRowQueryParams.setSelectStatements(fString);

        FlatTableRowQueryIterator flatTableRowQueryItr = flatTableRowQueryParams.exec(context);
        // The iterator is closed in finally, so a failure while reading rows still releases the
        // query.
        try {
            while (flatTableRowQueryItr != null && flatTableRowQueryItr.hasNext()) {
                FlatTableRowWithSelect flattableRow = (FlatTableRowWithSelect) flatTableRowQueryItr.next();
                flattableRows.add(flattableRow);
            }
        } finally {
            if (flatTableRowQueryItr != null) {
                flatTableRowQueryItr.close();
            }
        }

        _log.trace("retrieveFlattableRowsFromIds ends for changeLogRowIds: {}", changeLogRowIds);
        return flattableRows;
    }


    // ************************************************* //
    // ******** TransactionParameters Services ********* //
    // ************************************************* //

    /**
     * Set the ChangeId in the TransactionParameters and update the _isChangeIdFlagActive.
     * 
     * @param context
     *            User context
     * @param changeId
     *            Change Id to be set as TransactionParameter
     * @throws Exception
     *             if any error happens
     */
    private void setChangeIdTransactionParameter(Context context, String changeId) throws Exception {
        _log.trace("setChangeIdTransactionParameter starts for id: {}", changeId);

        // Set ChangeId into TransactionParameters
        context.getTransactionParams().setData(context, ChangeAndChangeLogConstants.changeIdTransactionParameter, changeId);
        // Set Flag for ChangeId to true
        _isChangeIdFlagActive = true;
        // Update ChangeId Value to given one.
        _changeIdFlagValue = changeId;

        _log.trace("setChangeIdTransactionParameter ends for id: {}", changeId);
    }

    /**
     * Unset the ChangeId from the TransactionParameters and update the _isChangeIdFlagActive.
     * 
     * @param context
     *            User context
     * @throws Exception
     *             if any error happens
     */
    private void unsetChangeIdTransactionParameter(Context context) throws Exception {
        _log.trace("unsetChangeIdTransactionParameter starts");

        // Unset ChangeId from TransactionParameters
        context.getTransactionParams().removeKey(context, ChangeAndChangeLogConstants.changeIdTransactionParameter);
        // Set Flag for ChangeId to false
        _isChangeIdFlagActive = false;
        // Update ChangeId to null
        _changeIdFlagValue = null;

        _log.trace("unsetChangeIdTransactionParameter ends");
    }

    // ************************************************* //
    // ************* Custom Data Services ************** //
    // ************************************************* //

    /**
     * Set the changeId in the CustomData and update _isChangeIdCustomDataActive flag.
     * 
     * @param context
     *            User context
     * @param changeId
     *            ChangeId to be set as CustomData
     * @throws Exception
     *             if any error happens
     */
    private void setChangeIdCustomData(Context context, String changeId) throws Exception {
        _log.trace("setChangeIdCustomData starts for id: {}", changeId);

        // Set ChangeId into CustomData
        context.setCustomData(ChangeAndChangeLogConstants.changeIdCustomData, changeId);
        // Set Flag for ChangeId to true
        _isChangeIdCustomDataActive = true;
        // Update ChangeId Value to given one.
        _changeIdCustomDataValue = changeId;

        _log.trace("setChangeIdCustomData ends for id: {}", changeId);
    }

    /**
     * Unset the ChangeId from the CustomData and update _isChangeIdCustomDataActive flag.
     * 
     * @param context
     *            User context
     * @throws Exception
     *             if any error happens
     */
    private void unsetChangeIdCustomData(Context context) throws Exception {
        _log.trace("unsetChangeIdCustomData starts");

        // Remove ChangeId from CustomData
        context.removeFromCustomData(ChangeAndChangeLogConstants.changeIdCustomData);
        // Set Flag for ChangeId to false
        _isChangeIdCustomDataActive = false;
        // Update ChangeId Value to null
        _changeIdCustomDataValue = null;

        _log.trace("unsetChangeIdCustomData ends");
    }

    /**
     * Set the changeGroupId in the CustomData and update _isChangeGroupIdCustomDataActive flag.
     * 
     * @param context
     *            User context
     * @param changeGroupId
     *            ChangeGroupId to be set as CustomData
     * @throws Exception
     *             if any error happens
     */
    private void setChangeGroupIdCustomData(Context context, String changeGroupId) throws Exception {
        _log.trace("setChangeGroupIdCustomData starts for id: {}", changeGroupId);

        // Set changeGroupId into CustomData
        context.setCustomData(ChangeAndChangeLogConstants.changeGroupIdCustomData, changeGroupId);
        // Set Flag for changeGroupId to true
        _isChangeGroupIdCustomDataActive = true;
        // Update changeGroupId Value to given one.
        _changeGroupIdCustomDataValue = changeGroupId;

        _log.trace("setChangeGroupIdCustomData ends for id: {}", changeGroupId);
    }

    /**
     * Unset the changeGroupId from the CustomData and update _isChangeGroupIdCustomDataActive flag.
     * 
     * @param context
     *            User context
     * @throws Exception
     *             if any error happens
     */
    private void unsetChangeGroupIdCustomData(Context context) throws Exception {
        _log.trace("unsetChangeGroupIdCustomData starts");

        // Remove changeGroupId from CustomData
        context.removeFromCustomData(ChangeAndChangeLogConstants.changeGroupIdCustomData);
        // Set Flag for changeGroupId to false
        _isChangeGroupIdCustomDataActive = false;
        // Update changeGroupId Value to null
        _changeGroupIdCustomDataValue = null;

        _log.trace("unsetChangeGroupIdCustomData ends");
    }

    // ************************************************* //
    // ****** Split TransactionParameter Services ****** //
    // ************************************************* //

    /**
     * Set the Split condition in transactionParameters and update the _isSplitFlagActive flag.
     * 
     * @param context
     *            User context
     * @throws Exception
     *             if any error happen during the update of the transaction parameters
     */
    private void setSplitTransactionParameter(Context context) throws Exception {
        _log.trace("setSplitTransactionParameter starts");

        // Set Split flag into TransactionParameters
        context.getTransactionParams().setData(context, ChangeAndChangeLogConstants.splitTransactionParameter, "TRUE");
        // Set Flag for Split to true
        _isSplitFlagActive = true;

        _log.trace("setSplitTransactionParameter ends");
    }

    /**
     * Unset the Split condition from transactionParameters and update the _isSplitFlagActive flag.
     * 
     * @param context
     *            User context
     * @throws Exception
     *             if any error happen during the update of the transaction parameters
     */
    private void unsetSplitTransactionParameter(Context context) throws Exception {
        _log.trace("unsetSplitTransactionParameter starts");

        // Unset Split flag from TransactionParameters
        context.getTransactionParams().removeKey(context, ChangeAndChangeLogConstants.splitTransactionParameter);
        // Set Flag for Split to false
        _isSplitFlagActive = false;

        _log.trace("unsetSplitTransactionParameter ends");
    }

    // ************************************************* //
    // ***** Extend TransactionParameter Services ****** //
    // ************************************************* //

    /**
     * Set the Extend condition in transactionParameters and update the _isExtendFlagActive flag.
     * 
     * @param context
     *            User context
     * @throws Exception
     *             if any error happen during the update of the transaction parameters
     */
    private void setExtendTransactionParameter(Context context) throws Exception {
        _log.trace("setExtendTransactionParameter starts");

        // Set Extend flag into TransactionParameters
        context.getTransactionParams().setData(context, ChangeAndChangeLogConstants.extendTransactionParameter, "TRUE");
        // Set Flag for Extend to true
        _isExtendFlagActive = true;

        _log.trace("setExtendTransactionParameter ends");
    }

    /**
     * Unset the Extend condition from transactionParameters and update the _isExtendFlagActive flag.
     * 
     * @param context
     *            User context
     * @throws Exception
     *             if any error happen during the update of the transaction parameters
     */
    private void unsetExtendTransactionParameter(Context context) throws Exception {
        _log.trace("unsetExtendTransactionParameter starts");

        // Unset Extend flag from TransactionParameters
        context.getTransactionParams().removeKey(context, ChangeAndChangeLogConstants.extendTransactionParameter);
        // Set Flag for Extend to false
        _isExtendFlagActive = false;

        _log.trace("unsetExtendTransactionParameter ends");
    }
}
