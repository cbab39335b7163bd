/*
 * Validates configuration data around a save or import in two phases that share one checker per
 * thread. executePreProcess walks the CRUD entries and sorts each into instance, reference, legacy
 * effectivity or unified effectivity by its type. It turns the operation and hint into create,
 * update or delete, records instance and effectivity operations as nodes in a
 * CfgDataIntegrityChecker, and collects attribute maps; it then resolves orphan effectivities and
 * runs the effectivity validation, which is loaded by reflection. executePostProcess takes the
 * same checker from the thread-local and checks every node, which may rewrite
 * V_hasConfigEffectivity on instances or remove effectivities on import; it then reruns the
 * validation and triggers configuration revision updates, so it must follow the pre phase on the
 * same thread.
 */
package com.lanvebex.vplm.config.services.implementation;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.IConfigurationInternalBL;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.SemanticRelation.ENOVLinkIterator;
import com.calnera.vplm.SemanticRelation.ENOVLinkList;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRFilterCriterion;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Checks the relations between Instance and Effectivity objects during a save or an import operation.
 *
 * Following checks are done on CFG objects:
 *  - Instance without any effectivity pointing to it must have V_hasConfigEffectivity = FALSE
 *  - Instance with an effectivity pointing to it must have V_hasConfigEffectivity = TRUE
 *  - Effectivity created on an instance must be the only one pointing to this instance
 *  - Instance deleted while an effectivity still points to it is rejected on save; on import the effectivity is removed
 *
 *  "preCheck" is called in the pre-process and retrieves the instances pointed by updated or deleted effectivities.
 *  "postCheck" is called in the post-process and checks each node, setting V_hasConfigEffectivity when needed.
 */
@SuppressWarnings({ "deprecation" })
public class CfgInternalBL implements IConfigurationInternalBL {

	
	// Trace channel for entry and exit of the outer phase and query methods; the detailed traces
	// inside them go to the "ConfigExpressionModeler" channel instead.
	private static final String LOGGER = "CfgImmutabilityChecks";
	// The data checker, kept per thread; executePreProcess builds it and
	// executePostProcess reads it, then always clears it in its finally block, so the pair
	// must run in order on the same thread for one transaction.
	private static final ThreadLocal<CfgDataIntegrityChecker> _threadDataChecker = new ThreadLocal<CfgDataIntegrityChecker>();
	// Kind assigned to a CRUD entry in executePreProcess; the isAKindOf tests run in the order
	// instance, reference, effectivity, so a type matching more than one base gets the first that
	// matches.
	private enum ObjectType { REFERENCE, INSTANCE, EFFECTIVITY, UNIFIED_EFF };
	// NO_OPERATION is the default for both sides of a node and marks an instance that is not in
	// the transaction but was found through an effectivity by preCheck.
	private enum OperationType { NO_OPERATION, CREATE, UPDATE, DELETE };
	// IMPORT is chosen only when the global RPE value "IPMLCommandName" equals "IMPORT" ignoring
	// case; any other value, null included, gives SAVE.
	private enum EventType { SAVE, IMPORT };

	// Base type names tested with isAKindOf, so subtypes match too; the effectivity type name also
	// prefixes the V_SRs selectable in queryEffectivityFromInstance.
	private static final String MX_TYPENAME_INSTANCE = "PLMCORE/PLMInstance";	
	private static final String MX_TYPENAME_REFERENCE = "PLMCORE/PLMReference";	
	private static final String MX_TYPENAME_EFFECTIVITY = "VPMCfgEffectivity/VPMCfgEffectivity";	
	// Semantic relation role that links an effectivity to the instance it applies to; the role
	// below links it to a criteria model, and both are matched ignoring case when V_SRs is read.
	private static final String MX_SR_ROLE_EFFECTIVITY_INSTANCE = "CFG_FilterableObject";	
	private static final String MX_SR_ROLE_POINTED_MODEL = "CFG_CriteriaModel";	
	private static final String MX_ATT_TYPE = "type";	
	// Fully qualified attribute name, used to build the AttributeType when writing; CRUD entries
	// carry only the short name "V_hasConfigEffectivity", which is what executePreProcess compares
	// against.
	private static final String MX_ATT_V_HAS_CONFIG_EFFECTIVITY = "PLMInstance.V_hasConfigEffectivity";	
	private static final String MX_ATT_V_EFFECTIVITY_COMPILED_FORM ="PLMInstance.V_EffectivityCompiledForm";
	// Selectable forms "attribute[...]" of the two instance attributes, requested by queryInstance
	// so the fetched instance carries their current values.
	private static final String MX_V_HAS_CONFIG_EFFECTIVITY = "attribute[" + MX_ATT_V_HAS_CONFIG_EFFECTIVITY + "]";
	private static final String MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE = "attribute[" + MX_ATT_V_EFFECTIVITY_COMPILED_FORM + "]";
	/**
	 *==================================================================
	 * Private class to manage data integrity
	 *==================================================================
	 */
	private class CfgDataIntegrityChecker {

		/**
		 * Pairs at most one instance operation and at most one effectivity operation that concern
		 * the same instance; checkNode then decides from that pair whether the data is consistent.
		 * Nodes live in the checker map keyed by instance PLMID, or in the orphan list while the
		 * effectivity's instance is unknown.
		 */
		private class CfgDataNode {
			
			private EventType _eventType;
			private OperationType _instanceOperation = OperationType.NO_OPERATION;
			private PLMID _instancePLMID = null;
			/**
			 * V_hasConfigEffectivity value carried by the instance entry, or null when the entry
			 * did not carry that attribute; isInstanceConfigAttributesModified relies on this
			 * null.
			 */
			private String _instanceAttValueHasEff = null;
			private PLMID _instanceOwnerPLMID = null;
			private OperationType _effectivityOperation = OperationType.NO_OPERATION;
			private PLMID _effectivityPLMID = null;
			private PLMID _effectivityOwnerPLMID = null;
			/**
			 * CE stamp of the transaction, captured once when the checker is built and handed to
			 * every setHasEffectivityOnInstance call.
			 */
			private String _currentCEStamp;
			/**
			 * Reset at the start of each checkNode call and read by postCheck only after checkNode
			 * returned false.
			 */
			private String _checkErrorMessage = "";
			
			
			private CfgDataNode(EventType eventType, String currentCEStamp){
				_eventType = eventType;
				_currentCEStamp = currentCEStamp;
			}
			
			
			private boolean hasInstanceOperation(){
				return !isInstanceOperation(OperationType.NO_OPERATION);
			}

			private boolean hasEffectivityOperation(){
				return !isEffectivityOperation(OperationType.NO_OPERATION);
			}

			private OperationType getEffectivityOperation() {
				return _effectivityOperation;
			}
			
			private boolean isEventType(EventType eventType){
				return eventType.equals(_eventType);
			}

			private boolean isInstanceOperation(OperationType operationType){
				return operationType.equals(_instanceOperation);
			}

			private boolean isEffectivityOperation(OperationType operationType){
				return operationType.equals(_effectivityOperation);
			}

			/**
			 * True only for a create or update entry that carried the attribute; an update entry
			 * without V_hasConfigEffectivity gives false, so checkNode writes the value itself
			 * rather than trusting the entry.
			 */
			private boolean isInstanceConfigAttributesModified() {
				return (isInstanceOperation(OperationType.CREATE) || isInstanceOperation(OperationType.UPDATE)) && (null != _instanceAttValueHasEff);
			}
			
			private PLMID getInstancePLMID() {
				return _instancePLMID;
			}

			private PLMID getEffectivityPLMID() {
				return _effectivityPLMID;
			}

			private PLMID getInstanceOwnerPLMID() {
				return _instanceOwnerPLMID;
			}

			private PLMID getEffectivityOwnerPLMID() {
				return _effectivityOwnerPLMID;
			}

			/**
			 * Records the single instance operation of this node. The PLMID must match one already
			 * set by an effectivity registration, owner and attribute value only overwrite when
			 * given, and the instance PID is added to the checker's _listOfInstancePID, which
			 * later feeds the configuration revision update, even for NO_OPERATION.
			 */
			private void setInstanceOperation(
									OperationType operationType,
									PLMID instancePLMID,
									PLMID instanceOwnerPLMID,
									String instanceAttValueHasEff) throws MatrixException {
				ConfigTrace.TraceIn("ConfigExpressionModeler", "setInstanceOperation");
				ConfigTrace.Trace("ConfigExpressionModeler", "operationType          : " + operationType);
				ConfigTrace.Trace("ConfigExpressionModeler", "instancePLMID          : " + instancePLMID);
				ConfigTrace.Trace("ConfigExpressionModeler", "instanceOwnerPLMID     : " + instanceOwnerPLMID);
				ConfigTrace.Trace("ConfigExpressionModeler", "instanceAttValueHasEff : " + instanceAttValueHasEff);
				try {
					// Null operation or PLMID is rejected before any field changes, so a failed
					// call leaves the node untouched.
					if (null == operationType || null == instancePLMID) {
						throw new MatrixException("CFG_ERROR: Input parameters must be defined");
					}
					// A second instance operation on the same node throws, so two entries for one
					// instance in the same transaction fail the pre phase.
					if (hasInstanceOperation()){
						throw new MatrixException("CFG_ERROR: Instance operation already defined:" + this.toString());
					}
					// _instancePLMID may already be set by an effectivity that pointed to this
					// instance; only the same PLMID is accepted then.
					if (null == _instancePLMID){
						_instancePLMID = instancePLMID;
					} else {
						if (!_instancePLMID.equals(instancePLMID)) {
							throw new MatrixException("CFG_ERROR: Another instance PLMID already defined:" + this.toString());
						}
					}
					_instanceOperation = operationType;
					if (null != instanceOwnerPLMID){
						_instanceOwnerPLMID = instanceOwnerPLMID;
					}
					if (null != instanceAttValueHasEff){
						_instanceAttValueHasEff = instanceAttValueHasEff;
					}
					// _listOfInstancePID belongs to the enclosing checker; the inner class writes
					// it directly, so every registered instance, including ones added by preCheck,
					// is collected there.
					_listOfInstancePID.add(instancePLMID.getPid());
				} catch (MatrixException mex){
					// Rethrows with the input parameters appended to the message but keeps the
					// original stack trace, so the reported location stays at the first throw.
					MatrixException mex2 = new MatrixException(	mex.getMessage() +
																"\nInput parameters:" + operationType + "," + instancePLMID + "," + instanceOwnerPLMID + "," + instanceAttValueHasEff);
					mex2.setStackTrace(mex.getStackTrace());
					throw mex2;
				}
				ConfigTrace.TraceOut("ConfigExpressionModeler");
			}
			
			/**
			 * Registers an effectivity operation on this node.
			 *   The pointed instance is recorded when known; another instance than the one already
			 *   registered is rejected.
			 *   If an effectivity operation is already defined, only a delete operation is accepted
			 *   (delete of an effectivity followed by the create of a new one); it leaves the current status.
			 *    
			 * @param operationType
			 * @param effectivityPLMID
			 * @param instancePLMID
			 * @param effectivityOwnerPLMID
			 */
			private void setEffectivityOperation(
									OperationType operationType,
									PLMID effectivityPLMID,
									PLMID instancePLMID,
									PLMID effectivityOwnerPLMID) throws MatrixException {
				ConfigTrace.TraceIn("ConfigExpressionModeler", "setEffectivityOperation");
				ConfigTrace.Trace("ConfigExpressionModeler", "operationType         : " + operationType);
				ConfigTrace.Trace("ConfigExpressionModeler", "effectivityPLMID      : " + effectivityPLMID);
				ConfigTrace.Trace("ConfigExpressionModeler", "instancePLMID         : " + instancePLMID);
				ConfigTrace.Trace("ConfigExpressionModeler", "effectivityOwnerPLMID : " + effectivityOwnerPLMID);
				try {
					if (null == operationType || null == effectivityPLMID) {
						throw new MatrixException("CFG_ERROR: Input parameters must be defined");
					}
					// First effectivity operation on the node: records the effectivity PLMID, the
					// operation, the owner when given and, when known, the pointed instance, which
					// must match any instance already on the node.
					if (!hasEffectivityOperation()){
						if (null == _effectivityPLMID){
							_effectivityPLMID = effectivityPLMID;
						} else {
							if (!_effectivityPLMID.equals(effectivityPLMID)) {
								throw new MatrixException("CFG_ERROR: Another effectivity PLMID already defined:" + this.toString());
							}
						}
						_effectivityOperation = operationType;
						if (null != effectivityOwnerPLMID){
							_effectivityOwnerPLMID = effectivityOwnerPLMID;
						}
						// instancePLMID is null when V_SRs carried no instance link; the node's
						// instance is then left as it is.
						if (null != instancePLMID) {
							if (null != _instancePLMID && !_instancePLMID.equals(instancePLMID)) {
								throw new MatrixException("CFG_ERROR: Another instance PLMID already defined:" + this.toString());
							} 
							if (null == _instancePLMID){
								_instancePLMID = instancePLMID;
							}
						}
					} else {
						// Case of delete of first effectivity and then create of new effectivity
						if (		OperationType.DELETE == operationType &&
									hasEffectivityOperation() ) {
							ConfigTrace.Trace("ConfigExpressionModeler", "Case delete of effectivity " + effectivityPLMID + " pointing an instance " + instancePLMID + " now pointed by create of new effectivity " + _effectivityPLMID);
						} else {
							throw new MatrixException("CFG_ERROR: Effectivity operation already defined:" + this.toString());
						}
					}
				} catch (MatrixException mex){
					MatrixException mex2 = new MatrixException(	mex.getMessage() +
																"\nInput parameters:" + operationType + "," + effectivityPLMID + "," + instancePLMID + "," + effectivityOwnerPLMID);
					mex2.setStackTrace(mex.getStackTrace());
					throw mex2;
				}
				ConfigTrace.TraceOut("ConfigExpressionModeler");
			}
			
			/**
			 * Returns true when the node is consistent, possibly after writing
			 * V_hasConfigEffectivity on the instance, and false with _checkErrorMessage set
			 * otherwise. The branches are tried in order: missing instance, differing owners, then
			 * the effectivity operation decides before the instance operation, so the
			 * instance-only cases run only when no effectivity operation is present.
			 */
			private boolean checkNode(Context context, SR srRoleCategory) throws MatrixException {
				ConfigTrace.TraceIn("ConfigExpressionModeler", "checkNode");
				_checkErrorMessage = "";
				// Data integrity on operation
				if (null == getInstancePLMID()){
					_checkErrorMessage = "No instance is associated to current node: " + this.toString();
					ConfigTrace.TraceOut("ConfigExpressionModeler");
					return false;
				} else if (		null != getInstanceOwnerPLMID() &&
								null != getEffectivityOwnerPLMID() &&
								!getInstanceOwnerPLMID().equals(getEffectivityOwnerPLMID())){
					_checkErrorMessage = "Instance and associated Effectivity didn't have the same owner: " + this.toString();
					ConfigTrace.TraceOut("ConfigExpressionModeler");
					return false;
				} else if (isEffectivityOperation(OperationType.CREATE)){
					// CASE CREATE OF EFFECTIVITY
					try {
						// The %d placeholder is filled with the count by
						// queryEffectivityFromInstance, which throws when more than one
						// effectivity points to the instance; for example two found gives "ERROR
						// on create effectivity: 2 effectivities found on instance ...". The query
						// runs in the post phase, so the effectivity just created is one of those
						// counted.
						String errorMessage = "ERROR on create effectivity: %d effectivities found on instance " + getInstancePLMID().getPid();
						queryEffectivityFromInstance(context, getInstancePLMID(), srRoleCategory, errorMessage, null);
					} catch (Exception e){
						_checkErrorMessage = e.getMessage();
						ConfigTrace.TraceOut("ConfigExpressionModeler");
						return false;
					}
					// On SAVE this branch needs the instance entry to carry
					// V_hasConfigEffectivity; a saved effectivity creation whose instance entry
					// lacks it skips the IMPORT test and ends in the error branch below. A false
					// result from setHasEffectivityOnInstance, when the instance cannot be found,
					// fails the node.
					if (isEventType(EventType.SAVE) && isInstanceConfigAttributesModified()) { 
						// SAVE: instance created or updated, V_hasConfigEffectivity must be TRUE
						if (!"TRUE".equalsIgnoreCase(_instanceAttValueHasEff)) {
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return setHasEffectivityOnInstance(context, getInstancePLMID(), "TRUE", _currentCEStamp);
						} else {
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return true;
						}
					} else if (isEventType(EventType.IMPORT) && !isInstanceOperation(OperationType.DELETE)) {
						// IMPORT: instance not deleted, V_hasConfigEffectivity must be TRUE
						if (		isInstanceConfigAttributesModified() &&
									"TRUE".equalsIgnoreCase(_instanceAttValueHasEff) ) {
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return true;
						} else {
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return setHasEffectivityOnInstance(context, getInstancePLMID(), "TRUE", _currentCEStamp);
						}
					} else {
						_checkErrorMessage = "Unexpected to create effectivity without creating or updating associated instance: " + this.toString();
						ConfigTrace.TraceOut("ConfigExpressionModeler");
						return false;
					}
				} else if (isEffectivityOperation(OperationType.UPDATE)){
					// CASE UPDATE OF EFFECTIVITY
					if(	isEventType(EventType.SAVE) &&
						isInstanceOperation(OperationType.UPDATE) ) { // SAVE with instance updated. Need to check V_hasConfigEffectivity.
						if ( isInstanceConfigAttributesModified() && // ... V_hasConfigEffectivity is changed on Instance resource and is TRUE. It's ok.
								"TRUE".equalsIgnoreCase(_instanceAttValueHasEff) ) {
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return true;
						} else { // ... V_hasConfigEffectivity is not defined or is not TRUE
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return setHasEffectivityOnInstance(context, getInstancePLMID(), "TRUE", _currentCEStamp);
						}
					} else if (	isEventType(EventType.IMPORT) &&
								(isInstanceOperation(OperationType.UPDATE) || isInstanceOperation(OperationType.NO_OPERATION)) ) { // IMPORT with instance updated or not in the transaction
						if ( isInstanceConfigAttributesModified() &&
								"TRUE".equalsIgnoreCase(_instanceAttValueHasEff) ) {
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return true;
						} else {
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return setHasEffectivityOnInstance(context, getInstancePLMID(), "TRUE", _currentCEStamp);
						}
					} else if (	isInstanceOperation(OperationType.CREATE) &&
								"TRUE".equalsIgnoreCase(_instanceAttValueHasEff) ) { // Instance must be created, its V_hasConfigEffectivity attributes is TRUE
						ConfigTrace.TraceOut("ConfigExpressionModeler");
						return true;
					} else {
						_checkErrorMessage = "Unexpected to update effectivity without updating associated instance: " + this.toString();
						ConfigTrace.TraceOut("ConfigExpressionModeler");
						return false;
					}
				} else if (isEffectivityOperation(OperationType.DELETE)){
					// CASE DELETE OF EFFECTIVITY
					if (isInstanceOperation(OperationType.DELETE)) { // Instance is deleted together with its effectivity
						ConfigTrace.TraceOut("ConfigExpressionModeler");
						return true;
					} else if (isInstanceOperation(OperationType.UPDATE)) {	// Instance updated, V_hasConfigEffectivity must be FALSE
						if (		isInstanceConfigAttributesModified() && // ... V_hasConfigEffectivity is changed on Instance resource and is FALSE. It's ok.
									"FALSE".equalsIgnoreCase(_instanceAttValueHasEff) ) {
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return true;
						} else {
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return setHasEffectivityOnInstance(context, getInstancePLMID(), "FALSE", _currentCEStamp);
						}
					} else if (!hasInstanceOperation()) {	// instance is not part of the transaction
						// The result of the write is not used here, so an instance that cannot be
						// found does not fail the node; the node is reported consistent either
						// way.
						setHasEffectivityOnInstance(context, getInstancePLMID(), "FALSE", _currentCEStamp);
						ConfigTrace.TraceOut("ConfigExpressionModeler");
						return true;
					} else {
						_checkErrorMessage = "Unexpected to delete effectivity without deleting or updating associated instance: " + this.toString();
						ConfigTrace.TraceOut("ConfigExpressionModeler");
						return false;
					}	
				} else if ( isInstanceOperation(OperationType.CREATE) || isInstanceOperation(OperationType.UPDATE) ){
					// CASE UPDATE OR CREATE OF INSTANCE
					if (isInstanceConfigAttributesModified()){
						if (isInstanceOperation(OperationType.CREATE)) {
							if (!"FALSE".equalsIgnoreCase(_instanceAttValueHasEff)) {
								ConfigTrace.TraceOut("ConfigExpressionModeler");
								return setHasEffectivityOnInstance(context, getInstancePLMID(), "FALSE", _currentCEStamp);
							}
						} else {
							// No error message is passed, so the query never throws on the count;
							// only null versus non-null matters.
							if (null == queryEffectivityFromInstance(context, getInstancePLMID(), srRoleCategory, null, null)){ // if instance have effectivities, V_hasConfigEffectivity shoud be true
								if (!"FALSE".equalsIgnoreCase(_instanceAttValueHasEff)) {
									ConfigTrace.TraceOut("ConfigExpressionModeler");
									return setHasEffectivityOnInstance(context, getInstancePLMID(), "FALSE", _currentCEStamp);
								}
							} else {
								if (!"TRUE".equalsIgnoreCase(_instanceAttValueHasEff)) {
									ConfigTrace.TraceOut("ConfigExpressionModeler");
									return setHasEffectivityOnInstance(context, getInstancePLMID(), "TRUE", _currentCEStamp);
								}
							}
						}
					}
					ConfigTrace.TraceOut("ConfigExpressionModeler");
					return true;
				} else if ( isInstanceOperation(OperationType.DELETE)){
					// Here the query also fills orphanEffPLMIDList with every pointing
					// effectivity, and throws when more than one is found; that exception is not
					// caught in checkNode and reaches postCheck's handler.
					String errorMessage = "ERROR: %d effectivities found on instance: " + getInstancePLMID().getPid() + " while deleting it";
					List<PLMID> orphanEffPLMIDList = new ArrayList<PLMID>();
					BusinessObjectWithSelect effectivityBOWS = queryEffectivityFromInstance(context, getInstancePLMID(), srRoleCategory, errorMessage, orphanEffPLMIDList);
					if (null == effectivityBOWS) { // no effectivity pointing the instance, it's fine
						ConfigTrace.TraceOut("ConfigExpressionModeler");
						return true;
					} else {	// an effectivity points already to the instance
						// On IMPORT each pointing effectivity is removed at once from the database
						// by its PID; on SAVE the node fails, naming the first effectivity found.
						if (isEventType(EventType.IMPORT)) {
							// IMPORT of data with delete hint. Effectivity has to be deleted.
							for (PLMID orphanEffPLMID: orphanEffPLMIDList){
								ConfigTrace.Trace("ConfigExpressionModeler","Removing effectivity: " + orphanEffPLMID.toString() + ": " + this.toString());
								new BusinessObject(orphanEffPLMID.getPid()).remove(context);
							}
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return true;
						} else {
							_checkErrorMessage = "Deleting an instance without deleting pointing effectivity " + orphanEffPLMIDList.get(0) + ": " + this.toString();
							ConfigTrace.TraceOut("ConfigExpressionModeler");
							return false;
						}
					}
				} else { // no operation on current node
					// Reached when neither side carries an operation, for example a node whose
					// instance was only resolved with NO_OPERATION and whose effectivity operation
					// was never set.
					_checkErrorMessage = "Processing a node with unexpected case: " + this.toString();
					ConfigTrace.TraceOut("ConfigExpressionModeler");
					return false;
				}
			}

			private String getCheckErrorMessage() {
				return this._checkErrorMessage;
			}

			@Override
			public String toString() {
				return "CfgDataNode [_eventType=" + _eventType + ", _instanceOperation=" + _instanceOperation
						+ ", _instancePLMID=" + _instancePLMID + ", _instanceOwnerPLMID=" + _instanceOwnerPLMID
						+ ", _instanceAttValueHasEff=" + _instanceAttValueHasEff + ", _effectivityOperation=" + _effectivityOperation
						+ ", _effectivityPLMID=" + _effectivityPLMID + ", _effectivityOwnerPLMID=" + _effectivityOwnerPLMID 
						+ ", _currentCEStamp=" + _currentCEStamp
						+ ", _checkErrorMessage=" + _checkErrorMessage + "]";
			}
			
		} // End of CfgDataNode
		
		/**
		 * Transaction-wide state of the checker. The SR role category is built once and reused for
		 * every semantic relation query, the map relies on PLMID equality to merge operations on
		 * one instance, and the orphan list holds effectivity nodes whose instance is not yet
		 * known.
		 */
		private EventType _eventType;
		private String _currentCEStamp; 
		private SR _srRoleCategoryCache;
		private Map<PLMID, CfgDataNode> _mapInstanceEffectivityNode;
		private List<CfgDataNode> _listOrphanEffectivityNode;
		private Set<String> _listOfInstancePID = null;
		
		// Attributes gathered for the additional effectivity checks
		public Map<String,Map<String, Object>> mapOfReferencesAttributes = new HashMap<String,Map<String, Object>>();
		/**
		 * Attribute maps keyed by object PID, stored only for SAVE transactions and passed to the
		 * reflective validation. After a failed validation, the instance entries are scanned for
		 * the keys "ImmutabilityCheck" and "DataIntegrity" to name the culprit instances.
		 */
		public Map<String,Map<String, Object>> mapOfInstancesAttributes = new HashMap<String,Map<String, Object>>();
		public Map<String,Map<String, Object>> mapOfLegacyEffectivitiesAttributes = new HashMap<String,Map<String, Object>>();
		public Map<String,Map<String, Object>> mapOfUEEffectivitiesAttributes = new HashMap<String,Map<String, Object>>();
		/**
		 * PID sets filled for both SAVE and IMPORT; getAdditionalAttributes uses them to fetch
		 * extra data for instances and unified effectivities.
		 */
		public Set<String> setOfInstancePIDs = new HashSet<String>();
		public Set<String> setOfUEEffectivitiesPIDs = new HashSet<String>();

		
		/**
		 * initialSize is only a capacity hint for the map, list and set; executePreProcess passes
		 * half the number of CRUD entries.
		 */
		private CfgDataIntegrityChecker(EventType eventType, int initialSize, String currentCEStamp, SR srRoleCategory){
			ConfigTrace.TraceIn("ConfigExpressionModeler", "CfgDataIntegrityChecker");
			_eventType = eventType;
			_currentCEStamp = currentCEStamp;
			_mapInstanceEffectivityNode = new HashMap<PLMID, CfgDataNode>(initialSize);
			_listOrphanEffectivityNode = new ArrayList<CfgDataNode>(initialSize);
			_listOfInstancePID = new HashSet<String>(initialSize);
			_srRoleCategoryCache = srRoleCategory;
			ConfigTrace.TraceOut("ConfigExpressionModeler");
		}
		
		public boolean isSaveTransaction(){
			if (_eventType == EventType.SAVE){
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Gets or creates the node keyed by the instance PLMID, so an effectivity registered
		 * earlier with the same instance shares the node and the order of entries does not matter.
		 */
		private void registerInstanceOperation(	OperationType operationType,
												PLMID instancePLMID,
												PLMID instanceOwnerPLMID,
												String instanceAttValueHasEff) throws MatrixException {
			ConfigTrace.TraceIn("ConfigExpressionModeler", "registerInstanceOperation");
			if (null != operationType && null != instancePLMID){
				CfgDataNode instanceNode = _mapInstanceEffectivityNode.get(instancePLMID);
				if (null == instanceNode){
					instanceNode = new CfgDataNode(_eventType, _currentCEStamp);
					_mapInstanceEffectivityNode.put(instancePLMID, instanceNode);
				}
				ConfigTrace.Trace("ConfigExpressionModeler", "instanceNode : " + instanceNode.toString());
				instanceNode.setInstanceOperation(operationType, instancePLMID, instanceOwnerPLMID, instanceAttValueHasEff);
				ConfigTrace.TraceOut("ConfigExpressionModeler");
			} else {
				throw new MatrixException("CFG_ERROR: Input parameters must be defined");
			}
		}
		
		/**
		 * An effectivity with a known instance joins that instance's node; one without gets a
		 * fresh orphan node every time, so two orphan effectivities are never merged here.
		 */
		private void registerEffectivityOperation(	OperationType operationType,
													PLMID effectivityPLMID,
													PLMID instancePLMID,
													PLMID effectivityOwnerPLMID) throws MatrixException {
			ConfigTrace.TraceIn("ConfigExpressionModeler", "registerEffectivityOperation");
			if (null != operationType && null != effectivityPLMID){
				CfgDataNode effectivityNode = null;
				if (null == instancePLMID) { // Pointed instance is not yet defined
					effectivityNode = new CfgDataNode(_eventType, _currentCEStamp);
					_listOrphanEffectivityNode.add(effectivityNode);
				} else {
					effectivityNode = _mapInstanceEffectivityNode.get(instancePLMID);
					if (null == effectivityNode){
						effectivityNode = new CfgDataNode(_eventType, _currentCEStamp);
						_mapInstanceEffectivityNode.put(instancePLMID, effectivityNode);
					}
				}
				ConfigTrace.Trace("ConfigExpressionModeler", "effectivityNode : " + effectivityNode.toString());
				effectivityNode.setEffectivityOperation(operationType, effectivityPLMID, instancePLMID, effectivityOwnerPLMID);
				ConfigTrace.TraceOut("ConfigExpressionModeler");
			} else {
				throw new MatrixException("CFG_ERROR: Input parameters must be defined");
			}
		} 
		
		/**
		 * This method is called before processing objects. It finds the pointed instance of
		 * orphan effectivities that are updated or deleted, and attaches them to the instance node.
		 *  
		 * @param context
		 * @param errorWriter
		 * @param errorManager
		 * @return false if the pointed instance of an effectivity could not be retrieved
		 * @throws IOException 
		 */
		private boolean preCheck(	Context context,
									PLMDataSetSaveWriter errorWriter,
									ErrorManager errorManager
									) throws IOException {
			ConfigTrace.TraceIn(LOGGER, "preCheck");
			boolean preCheckRes = true;
			// The list is copied and cleared so that nodes left unresolved can be added back while
			// the loop walks the copy.
			List<CfgDataNode> newOrphanEffectivityNode = new ArrayList<CfgDataNode>(_listOrphanEffectivityNode.size());
			newOrphanEffectivityNode.addAll(_listOrphanEffectivityNode);
			_listOrphanEffectivityNode.clear();
			for (CfgDataNode cfgNode: newOrphanEffectivityNode) {
				ConfigTrace.Trace("ConfigExpressionModeler", "cfgNode : " + cfgNode.toString());
				try {
					if (		cfgNode.isEffectivityOperation(OperationType.UPDATE) ||
								cfgNode.isEffectivityOperation(OperationType.DELETE) ){	// try to recover instance impacted by the update or delete of effectivities
						// Asks the database through the semantic relations;
						// queryInstancePLMIDFromEffectivity throws when the effectivity is missing
						// or does not point to exactly one instance, and returns null only when
						// the relation lookup gave no map.
						PLMID instancePLMID = queryInstancePLMIDFromEffectivity(context, cfgNode.getEffectivityPLMID(), _srRoleCategoryCache);
						if (null == instancePLMID ){
							String errorMessage = "Unable to retrieve pointed instance PLMID for effectivity " + cfgNode.getEffectivityPLMID();
							throw new MatrixException(errorMessage);
						} else {
							// Merges into the node already holding this instance; if that node
							// already has an effectivity operation, only a DELETE is accepted, as
							// in a delete-then-create of effectivities.
							if ( _mapInstanceEffectivityNode.containsKey(instancePLMID) ){	// a node is already defined for this instance
								CfgDataNode instanceNode = _mapInstanceEffectivityNode.get(instancePLMID);
								instanceNode.setEffectivityOperation(	cfgNode.getEffectivityOperation(),
																		cfgNode.getEffectivityPLMID(),
																		instancePLMID,
																		cfgNode.getEffectivityOwnerPLMID());
							} else {
								// The orphan node becomes the instance's node with NO_OPERATION:
								// its instance PLMID is set and the PID is added to
								// _listOfInstancePID, while hasInstanceOperation stays false.
								cfgNode.setInstanceOperation(OperationType.NO_OPERATION, instancePLMID, null, null);
								_mapInstanceEffectivityNode.put(instancePLMID, cfgNode);	// Instance entry is not present in the saved list of objects.
							}
						}
					} else {	// orphan effectivity is not updated neither deleted
						// Created orphans stay in the list; postCheck checks them, and with no
						// instance PLMID they fail there.
						_listOrphanEffectivityNode.add(cfgNode);
					}
				} catch (MatrixException mex) {
					preCheckRes = false;
					mex.printStackTrace();
					break;
				}
			}
			if (!preCheckRes) {
				// A single global fatal error is posted for any failure here; no error is attached
				// to a particular record.
				errorManager.PostFatalGlobalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_INTEGRITY_CHECKER", null, null);	 
			}
			ConfigTrace.TraceOut(LOGGER);
			return preCheckRes;
		}
		
		/**
		 * Method to call at the end of the process, checks every node gathered in previous phases
		 *  
		 * @param context
		 * @param errorWriter
		 * @param errorManager
		 * @return
		 * @throws IOException
		 */
		private boolean postCheck(	Context context,
									PLMDataSetSaveWriter errorWriter,
									ErrorManager errorManager ) throws IOException {
			ConfigTrace.TraceIn(LOGGER, "postCheck");
			boolean postCheckRes = true;
			try {
				// Orphans are checked before the mapped nodes. A created effectivity still
				// orphaned has no instance PLMID, so checkNode reports it.
				for (CfgDataNode cfgNode: _listOrphanEffectivityNode) {
					ConfigTrace.Trace("ConfigExpressionModeler", "cfgNode : " + cfgNode.toString());
					if ( !cfgNode.checkNode(context, _srRoleCategoryCache) ){
						postCheckRes = false;
						String errorMessage = cfgNode.getCheckErrorMessage();
						// The error is attached to each side that carries an operation; an
						// instance with NO_OPERATION is not in the transaction, so only the
						// effectivity record is flagged then.
						if (cfgNode.hasInstanceOperation()){
							// The record is opened before PostFatalError so the error attaches to
							// that object, and closed after.
							errorWriter.openRecordUpdateForWrite(cfgNode.getInstancePLMID());
							errorManager.PostFatalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_INTEGRITY_CHECKER", null, errorMessage);
							errorWriter.closeRecordUpdate();
						}
						if (cfgNode.hasEffectivityOperation()){
							errorWriter.openRecordUpdateForWrite(cfgNode.getEffectivityPLMID());
							errorManager.PostFatalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_INTEGRITY_CHECKER", null, errorMessage);
							errorWriter.closeRecordUpdate();
						}
						ConfigTrace.Trace("ConfigExpressionModeler","CFG_ERROR: Error retrieved during config data integrity check for orphan effectivity:\n" + errorMessage);
					}
				}
				// HashMap order is not defined, so the order in which checkNode writes attributes
				// or removes effectivities is unspecified.
				for (CfgDataNode cfgNode: _mapInstanceEffectivityNode.values()) {
					ConfigTrace.Trace("ConfigExpressionModeler", "cfgNode : " + cfgNode.toString());
					if ( !cfgNode.checkNode(context, _srRoleCategoryCache) ){
						postCheckRes = false;
						String errorMessage = cfgNode.getCheckErrorMessage();
						if (cfgNode.hasInstanceOperation()){
							errorWriter.openRecordUpdateForWrite(cfgNode.getInstancePLMID());
							errorManager.PostFatalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_INTEGRITY_CHECKER", null, errorMessage);
							errorWriter.closeRecordUpdate();
						}
						if (cfgNode.hasEffectivityOperation()){
							errorWriter.openRecordUpdateForWrite(cfgNode.getEffectivityPLMID());
							errorManager.PostFatalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_INTEGRITY_CHECKER", null, errorMessage);
							errorWriter.closeRecordUpdate();
						}
						ConfigTrace.Trace("ConfigExpressionModeler","CFG_ERROR: Error retrieved during config data integrity check:\n" + errorMessage);
					}
				}
			} catch (MatrixException mex) {
				postCheckRes = false;
				ConfigTrace.Trace("ConfigExpressionModeler","CFG_ERROR: Exception during call to postCheck():\n" + this.toString());
				ConfigTrace.Trace("ConfigExpressionModeler",mex);
			}
			if (!postCheckRes) {
				errorManager.PostFatalGlobalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_INTEGRITY_CHECKER", null, null);	
			}
			ConfigTrace.TraceOut(LOGGER);
			return postCheckRes;
		}
		
		/**
		 * Function to gather additional attributes (physicalid, type, from) of instances and unified effectivities
		 */
		private void getAdditionalAttributes(Context context) throws Exception{
			ConfigTrace.TraceIn(LOGGER, "getAdditionalAttributes");
			ConfigTrace.Trace("ConfigExpressionModeler","setOfInstancePIDs size        : " + this.setOfInstancePIDs.size());
			ConfigTrace.Trace("ConfigExpressionModeler","setOfUEEffectivitiesPIDs size : " + this.setOfUEEffectivitiesPIDs.size());

			// Runs only when both an instance and a unified effectivity were seen; otherwise the
			// maps keep only their CRUD attributes.
			if (this.setOfInstancePIDs.size() > 0 && this.setOfUEEffectivitiesPIDs.size() > 0)
			{
				StringList listPIDs = new StringList();
				listPIDs.addAll(this.setOfInstancePIDs);
				listPIDs.addAll(this.setOfUEEffectivitiesPIDs);

				StringList selectRelStmts = new StringList();
				String selectID = "physicalid";
				selectRelStmts.add(selectID);
				String selectType = "type";
				selectRelStmts.add(selectType);
				String selectFrom = "from.physicalid";
				selectRelStmts.add(selectFrom);
				String selectFromRel = "fromrel.physicalid";
				selectRelStmts.add(selectFromRel);
				
				// One database call fetches physicalid, type and the from-side IDs for all
				// instance and unified effectivity PIDs together, as relationships.
				RelationshipWithSelectList listRelSelects = Relationship.getSelectRelationshipData(context,listPIDs,selectRelStmts);

				for (int i = 0; i < listRelSelects.size(); i++) {
					RelationshipWithSelect ueBo = (RelationshipWithSelect) listRelSelects.getElement(i);

					String pid = ueBo.getSelectData(selectID);
					String type = ueBo.getSelectData(selectType);
					String fromPid = ueBo.getSelectData(selectFrom);
					String fromRelPid = ueBo.getSelectData(selectFromRel);
					
					// Results are matched back by physicalid; an instance map gets "from" from
					// from.physicalid, while a unified effectivity map gets it from
					// fromrel.physicalid.
					if(null!=pid && !pid.isEmpty())
					{
						Map<String, Object> mapInst = this.mapOfInstancesAttributes.get(pid);

						// The maps hold entries only for SAVE transactions, so on IMPORT nothing
						// is enriched.
						if (mapInst!=null)
						{
							mapInst.put(selectID, pid);
							mapInst.put(selectType, type);
							mapInst.put("from", fromPid);
						}

						Map<String, Object> mapUEEff = this.mapOfUEEffectivitiesAttributes.get(pid);

						if (mapUEEff!=null)
						{
							mapUEEff.put(selectID, pid);
							mapUEEff.put(selectType, type);
							mapUEEff.put("from", fromRelPid);
						}
					}
				}
			}
			ConfigTrace.TraceOut(LOGGER);
		} 
		
		/**
		 * Function to update the ConfigurationRevision effectivities connected to impacted instances
		 */
		private void  checkForConfigurationRevisionImpacts(Context context) throws MatrixException{
			// Presence of this environment variable, with any value, skips the update.
			if (null != System.getenv ("CFG_deactivateCfgRevImpacts")) {
				return;
			}
			
			if ((null != _listOfInstancePID)) {

			    ConfigTrace.Trace("ConfigExpressionModeler", "Now update the ConfigurationRevision effectivities of those instances, if any");
				Class loadCfgRevServClass = null;

				try{	
					// The services class is loaded and called by name through reflection; any
					// failure, a missing class included, is printed and swallowed, so the
					// transaction goes on.
					loadCfgRevServClass = Class.forName("com.lanvebex.plm.configrevision.impl.ConfigurationRevisionServicesImpl");
					Object loadCfgRevSer = loadCfgRevServClass.newInstance();

					Object[] argsCfgRevSer = new Object[2];
					argsCfgRevSer[0] = context;
					// Passes the checker's own set of instance PIDs, gathered by
					// setInstanceOperation, as the Set argument.
					argsCfgRevSer[1] = _listOfInstancePID;

					Class[] queryClsCfgRevSer = new Class[2];
					queryClsCfgRevSer[0] = Context.class;
					queryClsCfgRevSer[1] = Set.class;

					Method callCfgRecInst = loadCfgRevServClass.getMethod("updateCfgRevEffAfterEffectivityModificationFromCATIA", queryClsCfgRevSer);
					callCfgRecInst.invoke(loadCfgRevSer, argsCfgRevSer);
				}catch(Exception exceptionCallingCfgRevMethod){
					exceptionCallingCfgRevMethod.printStackTrace();
				}	
			}

		}
		

		@Override
		public String toString() {
			return "CfgDataIntegrityChecker [_eventType=" + _eventType 
					+ ", _currentCEStamp=" + _currentCEStamp 
					+ ", _srRoleCategoryCache=" + _srRoleCategoryCache+ ", _mapInstanceEffectivityNode=" + _mapInstanceEffectivityNode
					+ ", _listOrphanEffectivityNode=" + _listOrphanEffectivityNode + "]";
		}
		
	} // End of CfgDataIntegrityChecker
	
	/**
	 * Search instance with PLMID and specific selectables
	 * Returns the first instance found or null if not found
	 * 
	 * @param context
	 * @param instancePLMID
	 * @return
	 * @throws MatrixException 
	 */
    private RelationshipWithSelect queryInstance(Context context, PLMID instancePLMID) throws MatrixException{
		ConfigTrace.TraceIn(LOGGER, "queryInstance");
		ConfigTrace.Trace("ConfigExpressionModeler", "instancePLMID : " + instancePLMID);
		RelationshipWithSelect instance = null;
		// An instance is read as a relationship; a single PID is looked up with the selectables
		// needed to rewrite its attributes.
		String[] relPIDs = new String[1];
		relPIDs[0] = instancePLMID.getPid();
        StringList selects = new StringList(6);
        selects.add("physicalid");
        selects.add("logicalid");
        selects.add("majorid");
        selects.add(MX_ATT_TYPE);
        selects.add(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
        selects.add(MX_V_HAS_CONFIG_EFFECTIVITY);
		RelationshipWithSelectList instances = Relationship.getSelectRelationshipData(context, relPIDs, selects);
        RelationshipWithSelectItr rwsi = new RelationshipWithSelectItr(instances);
        
        if(rwsi.next()) {
        	instance = (RelationshipWithSelect) rwsi.obj();
        	if ("0.1.0.1".equals(instance.getName())) {
        		instance = null;
        	}
        }
		ConfigTrace.Trace("ConfigExpressionModeler", "found instance : " + instance);
        ConfigTrace.TraceOut(LOGGER);
        return instance;
	}
    
    /**
     * Set value in V_hasConfigEffectivity attribute
     * 
     * @param context
     * @param instancePLMID
     * @param value
     * @param currentCEStamp
     * @return false if the instance is not found
     * @throws MatrixException
     */
    private boolean setHasEffectivityOnInstance(Context context, PLMID instancePLMID, String value, String currentCEStamp) throws MatrixException{
		ConfigTrace.TraceIn("ConfigExpressionModeler", "setHasEffectivityOnInstance");
		ConfigTrace.Trace("ConfigExpressionModeler", "instancePLMID       : " + instancePLMID);
		ConfigTrace.Trace("ConfigExpressionModeler", "hasEffectivityValue : " + value);
		ConfigTrace.Trace("ConfigExpressionModeler", "ceStamp             : " + currentCEStamp);
		// With a null PLMID the query is skipped and the method returns false, as it does for an
		// instance that cannot be found; checkNode turns that false into a failed node.
		RelationshipWithSelect instance = null;
		if (null != instancePLMID){
			instance =  queryInstance(context, instancePLMID);
		}
		if (null == instance) {
	        ConfigTrace.TraceOut("ConfigExpressionModeler");
	        return false;
		}
		AttributeList attributesToModify = new AttributeList(2);
		AttributeType attribTypeHasEff = new AttributeType(MX_ATT_V_HAS_CONFIG_EFFECTIVITY);
		Attribute attribHasEff = new Attribute(attribTypeHasEff,value);
		attributesToModify.add(attribHasEff);
		// Writing FALSE also clears V_EffectivityCompiledForm to an empty string; for example
		// "false" writes both attributes, while "TRUE" writes only V_hasConfigEffectivity.
		if(	"FALSE".equalsIgnoreCase(value) )
		{
			// Reset current V_EffectivityCompiledForm
			AttributeType attribTypeCompForm = new AttributeType(MX_ATT_V_EFFECTIVITY_COMPILED_FORM);
			Attribute attribCompForm = new Attribute(attribTypeCompForm,"");
			attributesToModify.add(attribCompForm);
		}
		// Both attributes are set in one call on the fetched relationship.
		instance.setAttributes(context, attributesToModify);
        ConfigTrace.TraceOut("ConfigExpressionModeler");
        return true;
    }
    
    /**
     * Return PLMID of the instance pointed by the effectivity. Exactly 1 pointed instance is expected.
     * 
     * @param context
     * @param effectivityPLMID
     * @param srRoleCategory
     * @return
     * @throws MatrixException
     */
    private PLMID queryInstancePLMIDFromEffectivity(Context context, PLMID effectivityPLMID, SR srRoleCategory) throws MatrixException{
		ConfigTrace.TraceIn(LOGGER, "queryInstancePLMIDFromEffectivity");
		ConfigTrace.Trace("ConfigExpressionModeler", "effectivityPLMID : " + effectivityPLMID);
		// The effectivity must exist in the database; an effectivity created in the same
		// transaction and not yet stored makes this throw.
		BusinessObjectWithSelect effectivityBOWS = queryEffectivity(context, effectivityPLMID);
		if (null == effectivityBOWS) {
			throw new MatrixException("Unable to retrieve effectivity " + effectivityPLMID);
		}
		SROptions srOptionsRetrieve = new SROptions(srRoleCategory);
		ListOfSRFilterCriteria filterCriteria = new ListOfSRFilterCriteria();
		// Filters the effectivity's semantic relations to the instance role only, so links to
		// criteria models are ignored.
		filterCriteria.add(new SRFilterCriterion(srRoleCategory.findRole(MX_SR_ROLE_EFFECTIVITY_INSTANCE), null));	// Find the pointed instance
		Map emapOwners_Links = SemanticRelation.GetSRsFromOwners(	context,
																	Arrays.asList(effectivityBOWS),
																	null,
																	filterCriteria,
																	srOptionsRetrieve);
		PLMID instancePLMID = null;
        if(null != emapOwners_Links && null != emapOwners_Links.keySet()){
        	String objPID = effectivityBOWS.getObjectId();
        	List listSI = (List) emapOwners_Links.get(objPID);
        	// Zero or more than one instance link throws, so the null return below happens only
        	// when the lookup itself returned no map.
        	if (null == listSI || 1 != listSI.size()) {	// Effectivity pointed no instance or more than 1 instance
            	throw new MatrixException("ERROR-CFG: (Unexpected Error) Unable to retrieve effectivity " + effectivityPLMID);
            }
        	// The instance is the last PLMID of the relation's path.
        	ENOVLinkListImpl.SimpleItem instanceSI = (ENOVLinkListImpl.SimpleItem) listSI.get(0);
        	instancePLMID = instanceSI.lastPLMID();
        }
        ConfigTrace.TraceOut(LOGGER);
		return instancePLMID;
	}
    
    /**
	 * Search effectivity with PLMID and specific selectables
	 * Returns the first effectivity found or null if not found
	 * 
	 * @param context
	 * @param effectivityPLMID
	 * @return effectivity or null if not found
	 * @throws MatrixException
	 */
    private BusinessObjectWithSelect queryEffectivity(Context context, PLMID effectivityPLMID) throws MatrixException{
		ConfigTrace.TraceIn(LOGGER, "queryEffectivity");
		ConfigTrace.Trace("ConfigExpressionModeler", "effectivityPLMID : " + effectivityPLMID);
		// Same shape as queryInstance, but an effectivity is read as a business object with only
		// its identity and type.
		BusinessObjectWithSelect effectivity = null;
		String[] relPIDs = new String[1];
		relPIDs[0] = effectivityPLMID.getPid();
        StringList selects = new StringList(4);
        selects.add("physicalid");
        selects.add("logicalid");
        selects.add("majorid");
        selects.add(MX_ATT_TYPE);
		BusinessObjectWithSelectList effForthisInst = BusinessObject.getSelectBusinessObjectData(context, relPIDs, selects);
        BusinessObjectWithSelectItr rwsi = new BusinessObjectWithSelectItr(effForthisInst);
        
        if(rwsi.next()) {
        	effectivity = rwsi.obj();
        	if ("0.1.0.1".equals(effectivity.getName())) {
        		effectivity = null;
        	}
        }
		ConfigTrace.Trace("ConfigExpressionModeler", "found effectivity : " + effectivity);
        ConfigTrace.TraceOut(LOGGER);
        return effectivity;
	}
    
    /**
     * Query one or many effectivities from instance PLMID.
     * If an error message is specified, method will throw an exception when more than one effectivity is found
     * 
     * @param context
     * @param instanceID
     * @param srRoleCategory
     * @param errorMessage
     * @param listOfEffectivityPLMIDs filled with the PLMIDs of the effectivities found, if not null
     * @return last effectivity found or null if not found
     * @throws MatrixException if error Message is defined and found more than one effectivity
     */
	private BusinessObjectWithSelect queryEffectivityFromInstance(	Context context,
	                                                            	PLMID instanceID,
	                                                                SR srRoleCategory,
	                                                                String errorMessage,
	                                                                List<PLMID> listOfEffectivityPLMIDs) throws MatrixException {
		ConfigTrace.TraceIn(LOGGER, "queryEffectivityFromInstance");
        ConfigTrace.Trace("ConfigExpressionModeler", "instancePLMID : " + instanceID);
		SROptions srOptionsRetrieve = new SROptions(srRoleCategory);
        boolean useException = false;
        // A non-null errorMessage turns on the count check; it must hold one %d, which
        // String.format fills with the count.
        if (null != errorMessage ) {
        	useException = true;
        }
        StringList selects = new StringList();
		selects.add(MX_TYPENAME_EFFECTIVITY + "::V_SRs");
		ListOfSRFilterCriteria filterCriteria = new ListOfSRFilterCriteria();
		filterCriteria.add(new SRFilterCriterion(srRoleCategory.findRole(MX_SR_ROLE_EFFECTIVITY_INSTANCE), null));	// Detect pointing effectivity
		// Reverse lookup: relations ending on the instance PID, restricted to the instance role,
		// whose owners are the pointing effectivities.
		Map emapOwners_Links = SemanticRelation.NEWGetRelationshipsEndingWithPids(context,
																				Arrays.asList(instanceID.getPid()),
																				selects,
																				filterCriteria,
																				null,
																				srOptionsRetrieve);	
		BusinessObjectWithSelect eff = null;
        // An empty map returns null, meaning no effectivity points to the instance.
        if(!emapOwners_Links.isEmpty()){
        	String objPID = instanceID.getPid();
        	// A non-empty map is expected to hold an entry for the instance PID; the link list
        	// under it is walked in full.
        	ENOVLinkIterator effectivites = ((ENOVLinkList) emapOwners_Links.get(objPID)).GetIterator();
        	int effCount = 0;
            // Every owner PLMID is appended to the list when one is given, and eff keeps the last
            // owner, so with several effectivities the last one is returned.
            while (effectivites.Next()) {
            	effCount++;
            	eff = (BusinessObjectWithSelect) ((ENOVLinkListImpl.SimpleItem) effectivites.Current()).Owner();
            	PLMID effPLMID = PLMMatrixCoreServices.buildFromBows(context, eff);
            	if (null != listOfEffectivityPLMIDs){
            		listOfEffectivityPLMIDs.add(effPLMID);
            	}
    			ConfigTrace.Trace("ConfigExpressionModeler", "found effectivity : " + effPLMID);
            }
            // The count check runs after the loop, so the list is already complete when it throws;
            // for example three effectivities give "3" in the message, while one never throws.
            if (useException && effCount > 1){
            	String finalErrormessage = String.format(errorMessage, effCount);
            	throw new MatrixException(finalErrormessage);
            }
        }
        ConfigTrace.TraceOut(LOGGER);
		return eff;
	}
	
	/**
	 * @see com.calnera.plmql.cmd.IConfigurationInternalBL#executePreProcess(matrix.db.Context, com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter, com.calnera.plmql.cmd.ErrorManager, java.util.List)
	 */
	@Override
	public boolean executePreProcess(Context context, PLMDataSetSaveWriter errorWriter, ErrorManager errorManager, List atbCmd) throws MatrixException, IOException {
		ConfigTrace.TraceIn(LOGGER, "executePreProcess");
		boolean isValidated = true;
		// Local checker for this call; it becomes visible to executePostProcess only once stored
		// in the thread-local at the end of the try block.
		CfgDataIntegrityChecker _dataChecker = null;
	    try
	    {
	        String entryHint = null;
	        OperationType operationType = null;
			_dataChecker = null;
	        CRUDEntry crudEntry;
	        PLMID entryPLMID = null;
	        for (Iterator iterator = atbCmd.iterator(); iterator.hasNext();){
	            crudEntry = (CRUDEntry) iterator.next();
				entryPLMID = crudEntry.getPLMID();
				ConfigTrace.Trace("ConfigExpressionModeler", "crudEntry : " + crudEntry.toString());
				ConfigTrace.Trace("ConfigExpressionModeler","entryPLMID.getTypeName() : " + entryPLMID.getTypeName());
				String objPid = entryPLMID.getPid();
				ConfigTrace.Trace("ConfigExpressionModeler","objectPID : " + objPid);
				ObjectType objectType = null;
				PLMID ownerPLMID = null;

				// Entries of any other type are skipped; the unified effectivity matches by exact
				// type name, not by isAKindOf.
				if(IPLMDicoServices.isAKindOf(context, entryPLMID.getTypeName(), MX_TYPENAME_INSTANCE))
					objectType = ObjectType.INSTANCE;
				else if(IPLMDicoServices.isAKindOf(context, entryPLMID.getTypeName(), MX_TYPENAME_REFERENCE))
					objectType = ObjectType.REFERENCE;
				else if(IPLMDicoServices.isAKindOf(context, entryPLMID.getTypeName(), MX_TYPENAME_EFFECTIVITY))
					objectType = ObjectType.EFFECTIVITY;
				else if(entryPLMID.getTypeName()!=null && entryPLMID.getTypeName().equals("RelationClass/UnifiedEffectivityInfo"))
					objectType = ObjectType.UNIFIED_EFF;
				else
					continue; // other types are not checked

				String entryOperation = crudEntry.getOperation();
				ConfigTrace.Trace("ConfigExpressionModeler","  entryOperation : " + entryOperation);
				
				operationType = null;
				// "propagate" entries use the hints create, update and delete, and "import"
				// entries the past forms created, updated and deleted, all ignoring case; any
				// other operation or hint leaves operationType null.
				if ("propagate".equalsIgnoreCase(entryOperation)){
					entryHint = crudEntry.getHint();
					if ("create".equalsIgnoreCase(entryHint)){
						operationType = OperationType.CREATE;
					} else if ("update".equalsIgnoreCase(entryHint)){
						operationType = OperationType.UPDATE;
					} else if ("delete".equalsIgnoreCase(entryHint)){
						operationType = OperationType.DELETE;
					}
				} else if ("import".equalsIgnoreCase(entryOperation)){
					entryHint = crudEntry.getHint();
					if ("created".equalsIgnoreCase(entryHint)){
						operationType = OperationType.CREATE;
					} else if ("updated".equalsIgnoreCase(entryHint)){
						operationType = OperationType.UPDATE;
					} else if ("deleted".equalsIgnoreCase(entryHint)){
						operationType = OperationType.DELETE;
					}
				}

				// Operation is not recognized, this data is not checked
				if (null == operationType){
					continue;
				}
				// The checker is built lazily on the first entry that is checked, so a transaction
				// without such entries stores null and the post phase does nothing.
				if (null == _dataChecker){
					EventType eventType = null;
					String currentCommand = PropertyUtil.getGlobalRPEValue(context, "IPMLCommandName");
					if ("IMPORT".equalsIgnoreCase(currentCommand)) {
						eventType = EventType.IMPORT;
					} else {
						eventType = EventType.SAVE;
					}
					// The CE stamp and SR role category are computed once here and shared by every
					// node of the transaction.
					String currentCEStamp = CEStampWriter.toString( new CEStamp(context) );
			        SR srRoleCategory = new SR(context);
					// For example 10 entries give an initial size of 5, and a single entry gives
					// 0, which the collections accept.
					_dataChecker = new CfgDataIntegrityChecker(eventType, atbCmd.size()/2, currentCEStamp, srRoleCategory);
				}
				
				
				if (ObjectType.INSTANCE == objectType){
					// get the value for V_hasConfigEffectivity and retrieved on instance modify or create
					List atbNames = crudEntry.getAtbNames();
					String hasEffectivityValue = null;
					ConfigTrace.Trace("ConfigExpressionModeler","  INSTANCE");
					
					
					//add attributes in map for additional checks 
					Map<String, Object> mapOfAttributesAndValues = _dataChecker.mapOfInstancesAttributes.get(objPid);

					if (mapOfAttributesAndValues == null) {
						mapOfAttributesAndValues = new HashMap<String, Object>();
						if (_dataChecker.isSaveTransaction())
						{
							//put map only if save
							_dataChecker.mapOfInstancesAttributes.put(objPid, mapOfAttributesAndValues);
						}
					}
					// Keys "operation", "CRUD" and "plmid" hold the raw operation, the raw hint
					// and the PLMID; "plmid" is later read back to attach validation errors.
					mapOfAttributesAndValues.put("operation", entryOperation);
					mapOfAttributesAndValues.put("CRUD", crudEntry.getHint());
					mapOfAttributesAndValues.put("plmid", entryPLMID);
					
					// Attribute names and values are parallel lists read by the same index.
					if(null != atbNames){
						List atbValues = crudEntry.getAtbValues();
						for (int i = 0; i < atbNames.size(); i++) {
				    		SimpleAttribute attName = (SimpleAttribute)atbNames.get(i);
				    		Object atbValue = atbValues.get(i);
				    		String attNameAsString = attName.getName();
							ConfigTrace.Trace("ConfigExpressionModeler","  INSTANCE attName : " + attNameAsString + "  value : " + atbValue);
				    		
				    		mapOfAttributesAndValues.put(attNameAsString, atbValue);

				    		if ("V_hasConfigEffectivity".equals(attNameAsString)) {
				    			hasEffectivityValue = (String)atbValue;
				    		} else if ("V_Owner".equals(attNameAsString)) {
				    			// V_Owner arrives as a PLMID; the map entry written just above is
				    			// replaced by its PID string, while the PLMID goes to the node for
				    			// the owner comparison.
				    			ownerPLMID = (PLMID)atbValue;
				    			String ownerIdAsString = ownerPLMID.getPid();
				    			mapOfAttributesAndValues.put(attNameAsString, ownerIdAsString);
				    		}
						}
					}
					// Throws for a second operation on the same instance, which aborts the whole
					// pre phase through the catch at the end.
					_dataChecker.registerInstanceOperation(operationType, entryPLMID, ownerPLMID, hasEffectivityValue);
					
					// Fill "instances" collection
					_dataChecker.setOfInstancePIDs.add(objPid);

				} else if (ObjectType.EFFECTIVITY == objectType){
					ConfigTrace.Trace("ConfigExpressionModeler","  EFFECTIVITY");
					// Stays null unless V_SRs carries an instance link, in which case the
					// effectivity is registered as an orphan.
					PLMID instancePLMID = null;
					List atbNames = crudEntry.getAtbNames();

					//add attributes in map for additional checks 
					Map<String, Object> mapOfAttributesAndValues = _dataChecker.mapOfLegacyEffectivitiesAttributes.get(objPid);

					if (mapOfAttributesAndValues == null) {
						mapOfAttributesAndValues = new HashMap<String, Object>();
						if (_dataChecker.isSaveTransaction())
						{
							//put map only if save
							_dataChecker.mapOfLegacyEffectivitiesAttributes.put(objPid, mapOfAttributesAndValues);
						}
					}
					mapOfAttributesAndValues.put("operation", entryOperation);
					mapOfAttributesAndValues.put("CRUD", crudEntry.getHint());
					mapOfAttributesAndValues.put("plmid", entryPLMID);
					
					if(null != atbNames){
						List atbValues = crudEntry.getAtbValues();
						// Models are numbered from 1 in the order met, giving keys
						// "PointedModel1", "PointedModel2" and so on.
						int modelCount = 1;
						for (int i = 0; i < atbNames.size(); i++) {
				    		SimpleAttribute attName = (SimpleAttribute)atbNames.get(i);
				    		Object atbValue = atbValues.get(i);
				    		String attNameAsString = attName.getName();
							ConfigTrace.Trace("ConfigExpressionModeler","  EFFECTIVITY attName : " + attNameAsString + "  value : " + atbValue);
				    		if ("V_Owner".equals(attNameAsString)) {
				    			ownerPLMID = (PLMID)atbValue;
				    			String ownerId = ownerPLMID.getPid();
				    			mapOfAttributesAndValues.put(attNameAsString, ownerId);
				    		} else if ("V_SRs".equals(attNameAsString)) {
				    			// Semantic relations: retrieve the pointed instance and the pointed models
				    	    	MultiValueAttribute multiValueAttribute = (MultiValueAttribute)atbValue;
					    		// A V_SRs row is either a nested MultiValueAttribute of links or a
					    		// single SemanticRelationship; both shapes are handled alike, and
					    		// V_SRs itself is not copied into the map.
					    		for(Iterator rowsIterator=multiValueAttribute.iterator();rowsIterator.hasNext();)
					    		{
					    			Object oneRow = rowsIterator.next();
					    			if (oneRow != null) {
					    			    if ((oneRow instanceof MultiValueAttribute)) {
					    			      MultiValueAttribute providing_edges = (MultiValueAttribute)oneRow;
					    			      
					    			      for (Iterator rowsIterator_edges = providing_edges.iterator(); rowsIterator_edges.hasNext();)
					    			      {
					    			        Object oneLink = rowsIterator_edges.next();
					    			        if ((oneLink instanceof SemanticRelationship))
					    			        {
					    			          SemanticRelationship providing_link = (SemanticRelationship)oneLink;
					    			          if (CfgInternalBL.MX_SR_ROLE_EFFECTIVITY_INSTANCE.equalsIgnoreCase(providing_link.role))
					    			          {
					    			        	// If several instance links appear, the last one
					    			        	// wins for both the map and the registration.
					    			        	instancePLMID = providing_link.GetPathDesc().lastPLMID();
					    			        	mapOfAttributesAndValues.put("PointedInstance", instancePLMID.getPid());
					    			          } else if (CfgInternalBL.MX_SR_ROLE_POINTED_MODEL.equalsIgnoreCase(providing_link.role)) {
					    			        	PLMID targetModelPLMID = providing_link.GetPathDesc().lastPLMID();
					    			        	mapOfAttributesAndValues.put("PointedModel" + modelCount, targetModelPLMID.getPid());
					    			        	modelCount++;
					    			          }	// end CFG_Filterable Object or Model
					    			        }
					    			      }	// end for on edges of the row (roles)
					    			    } else if ((oneRow instanceof SemanticRelationship)) {
					    			    	SemanticRelationship link = (SemanticRelationship)oneRow;
					    			    	if (CfgInternalBL.MX_SR_ROLE_EFFECTIVITY_INSTANCE.equalsIgnoreCase(link.role)) {
					    			    		instancePLMID = link.GetPathDesc().lastPLMID();
					    			    		mapOfAttributesAndValues.put("PointedInstance", instancePLMID.getPid());
					    			    	} else if (CfgInternalBL.MX_SR_ROLE_POINTED_MODEL.equalsIgnoreCase(link.role)) {
					    			    		PLMID targetModelPLMID = link.GetPathDesc().lastPLMID();
					    			    		mapOfAttributesAndValues.put("PointedModel" + modelCount, targetModelPLMID.getPid());
					    			    		modelCount++;
					    			    	}
					    			    }
					    			}
					    		}	// end for on rows
				    		} else {
				    			mapOfAttributesAndValues.put(attNameAsString, atbValue);
				    		}
						}
					}
					// Registration with a null instance PLMID makes the node an orphan that
					// preCheck tries to resolve.
					_dataChecker.registerEffectivityOperation(operationType, entryPLMID, instancePLMID, ownerPLMID);
					
				} else if (ObjectType.UNIFIED_EFF == objectType) {

					// Unified effectivities get no node; only their attributes and PID are kept
					// for validation and getAdditionalAttributes.
					ConfigTrace.Trace("ConfigExpressionModeler","  UNIFIED_EFF");
					List atbNames = crudEntry.getAtbNames();

					//add attributes in map for additional checks 
					Map<String, Object> mapOfAttributesAndValues = _dataChecker.mapOfUEEffectivitiesAttributes.get(objPid);

					if (mapOfAttributesAndValues == null) {
						mapOfAttributesAndValues = new HashMap<String, Object>();
						if (_dataChecker.isSaveTransaction())
						{
							//put map only if save
							_dataChecker.mapOfUEEffectivitiesAttributes.put(objPid, mapOfAttributesAndValues);
						}
					}
					mapOfAttributesAndValues.put("operation", entryOperation);
					mapOfAttributesAndValues.put("CRUD", crudEntry.getHint());
					mapOfAttributesAndValues.put("plmid", entryPLMID);
					
					if(null != atbNames){
						List atbValues = crudEntry.getAtbValues();
						for (int i = 0; i < atbNames.size(); i++) {
				    		SimpleAttribute attName = (SimpleAttribute)atbNames.get(i);
				    		Object atbValue = atbValues.get(i);
				    		String attNameAsString = attName.getName();
							ConfigTrace.Trace("ConfigExpressionModeler","  UNIFIED_EFF attName : " + attNameAsString + "  value : " + atbValue);
				    		mapOfAttributesAndValues.put(attNameAsString, atbValue);
						}
					}

					// Fill "effectivities" collection
					_dataChecker.setOfUEEffectivitiesPIDs.add(objPid);

				} else if (ObjectType.REFERENCE == objectType) {

					// References get no node and no PID set; their attributes only go to the
					// validation.
					ConfigTrace.Trace("ConfigExpressionModeler","  REFERENCE");
					List atbNames = crudEntry.getAtbNames();

					//add attributes in map for additional checks 
					Map<String, Object> mapOfAttributesAndValues = _dataChecker.mapOfReferencesAttributes.get(objPid);

					if (mapOfAttributesAndValues == null) {
						mapOfAttributesAndValues = new HashMap<String, Object>();
						if (_dataChecker.isSaveTransaction())
						{
							//put map only if save
							_dataChecker.mapOfReferencesAttributes.put(objPid, mapOfAttributesAndValues);
						}
					}
					mapOfAttributesAndValues.put("operation", entryOperation);
					mapOfAttributesAndValues.put("CRUD", crudEntry.getHint());
					mapOfAttributesAndValues.put("plmid", entryPLMID);
					
					if(null != atbNames){
						List atbValues = crudEntry.getAtbValues();
						for (int i = 0; i < atbNames.size(); i++) {
				    		SimpleAttribute attName = (SimpleAttribute)atbNames.get(i);
				    		Object atbValue = atbValues.get(i);
				    		String attNameAsString = attName.getName();
							ConfigTrace.Trace("ConfigExpressionModeler","  REFERENCE attName : " + attNameAsString + "  value : " + atbValue);
				    		mapOfAttributesAndValues.put(attNameAsString, atbValue);
						}
					}
				}
			}
	        
			if (null != _dataChecker) {
				// A false preCheck is returned without an exception, and the checker is still
				// stored for the post phase.
				isValidated = _dataChecker.preCheck(context, errorWriter, errorManager);
				// The validation runs only when the instance map has entries, which happens only
				// for SAVE transactions with at least one instance entry.
				if(isValidated && _dataChecker.mapOfInstancesAttributes.size() > 0) {
					isValidated = validateEffectivities(context, true, _dataChecker.isSaveTransaction(), _dataChecker.mapOfReferencesAttributes, _dataChecker.mapOfInstancesAttributes, _dataChecker.mapOfLegacyEffectivitiesAttributes, _dataChecker.mapOfUEEffectivitiesAttributes);
					if (!isValidated)
					{
						ConfigTrace.Trace(LOGGER, "validateEffectivities failed during precheck, post an error and raise an exception");
						int objectFound = 0;
						ConfigTrace.Trace("ConfigExpressionModeler","Get the instances that break immutability or integrity");
						// Walks every instance map for the markers "ImmutabilityCheck" and
						// "DataIntegrity"; each marked instance gets a fatal error on its record,
						// or a general one when its PLMID is missing.
						for(String instancePID: _dataChecker.mapOfInstancesAttributes.keySet()) {
							Map<String, Object> mapOfAttributesAndValues = _dataChecker.mapOfInstancesAttributes.get(instancePID);
							if (mapOfAttributesAndValues !=null) {
								Object breakImmutability = mapOfAttributesAndValues.get("ImmutabilityCheck");
								if (breakImmutability != null)
								{
									objectFound = 1;
									PLMID plmid = null;
									String errorMessage = "instance breaking immutability : " + instancePID;
							        ConfigTrace.Trace("ConfigExpressionModeler", errorMessage);
									plmid = (PLMID) mapOfAttributesAndValues.get("plmid");
									 
									if (plmid != null)
									{
										ConfigTrace.Trace("ConfigExpressionModeler", "found the PLMID : " + plmid.toString());
										errorWriter.openRecordUpdateForWrite(plmid);
										errorManager.PostFatalError("CONFIG_DATA_IMMUTABILITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, errorMessage);
										errorWriter.closeRecordUpdate();
									}
									else
									{
										ConfigTrace.Trace("ConfigExpressionModeler", "PLMID not found");
								        errorManager.PostFatalError("CONFIG_DATA_IMMUTABILITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, errorMessage);
									}										
								}
								Object breakDataIntegrity = mapOfAttributesAndValues.get("DataIntegrity");
								if (breakDataIntegrity != null)
								{
									objectFound = 1;
									PLMID plmid = null;
									String errorMessage = "instance breaking integrity : " + instancePID;
							        ConfigTrace.Trace("ConfigExpressionModeler", errorMessage);
									plmid = (PLMID) mapOfAttributesAndValues.get("plmid");
									
									if (plmid != null)
									{
										ConfigTrace.Trace("ConfigExpressionModeler", "found the PLMID : " + plmid.toString());
										errorWriter.openRecordUpdateForWrite(plmid);
										errorManager.PostFatalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, errorMessage);
										errorWriter.closeRecordUpdate();
									}
									else
									{
										ConfigTrace.Trace("ConfigExpressionModeler", "PLMID not found");
									    errorManager.PostFatalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, errorMessage);
									}										
								}
							}
						}
						//Here we arrive because a check fails
						if (objectFound == 0)
						{
							// no instance could be identified as the cause of the failure
							errorManager.PostFatalError("CONFIG_DATA_IMMUTABILITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, null);
						
						}
						ConfigTrace.Trace("ConfigExpressionModeler", "now calling PostFatalGlobalError");
						// A global error is posted after the per-instance ones, and the exception
						// thrown next is caught below, wrapped and rethrown.
						errorManager.PostFatalGlobalError("CONFIG_DATA_IMMUTABILITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, null);	
				
						throw new MatrixException("Save breaks immutability or integrity");
					}
				}
			}
			// Stored even when null, so executePostProcess on this thread reads this transaction's
			// checker or nothing.
			_threadDataChecker.set(_dataChecker);
	    } catch(Exception e) {
	    	// On any failure the thread-local is cleared, so a later executePostProcess on this
	    	// thread finds no checker and skips its checks.
	    	_dataChecker = null;
	    	_threadDataChecker.remove();
			ConfigTrace.Trace("ConfigExpressionModeler","exception : " + e);
			MatrixException mex = new MatrixException(e);
			mex.setStackTrace(e.getStackTrace());
	        ConfigTrace.TraceOut(LOGGER);
			throw mex;
	    }
	    
	    ConfigTrace.Trace(LOGGER,"isValidated : " + isValidated);
        ConfigTrace.TraceOut(LOGGER);
		return isValidated;
	}

	private boolean validateEffectivities(Context context, boolean doPreCheck, boolean isSave, Map<String,Map<String, Object>> mapOfReferencesAttributes, Map<String,Map<String, Object>> mapOfInstancesAttributes,
			Map<String,Map<String, Object>> mapOfLegacyEffectivitiesAttributes,
			Map<String,Map<String, Object>> mapOfUEEffectivitiesAttributes) throws Exception {
		// result stays true when the invoked method returns null or something other than a
		// Boolean.
		boolean result = true;
        ConfigTrace.TraceIn(LOGGER, "validateEffectivities");
        try
        {
			// Checks are delegated to the ConfigNavSaveChecksFromCATIA class, loaded by reflection
			Class loadValidClass = null;
			// The checks class is loaded and called by name through reflection; any exception,
			// from a missing class to one thrown inside the check, is traced and turns the result
			// into false.
			loadValidClass = Class.forName("com.lanvebex.plm.config.filterable.list.ConfigNavSaveChecksFromCATIA");
			Object loadValid = loadValidClass.newInstance();
			Object[] loadVarValid= new Object[7];
			loadVarValid[0] = context;
			loadVarValid[1] = new Boolean(doPreCheck);
			loadVarValid[2] = new Boolean(isSave);
			loadVarValid[3] = mapOfReferencesAttributes;
			loadVarValid[4] = mapOfInstancesAttributes;
			loadVarValid[5] = mapOfLegacyEffectivitiesAttributes;
			loadVarValid[6] = mapOfUEEffectivitiesAttributes;
			// The declared parameter types are the wrapper Boolean, so getMethod finds the target
			// only if it is declared with Boolean rather than boolean parameters.
			Class[] queryClsValid = new Class[7];
			queryClsValid[0] = Context.class;
			queryClsValid[1] = Boolean.class;
			queryClsValid[2] = Boolean.class;
			queryClsValid[3] = Map.class;
			queryClsValid[4] = Map.class;
			queryClsValid[5] = Map.class;
			queryClsValid[6] = Map.class;
			
			Method callLS = loadValidClass.getMethod("validateEffectivities", queryClsValid);
			Object outputObjectValidClass = callLS.invoke(loadValid, loadVarValid);

			if (outputObjectValidClass != null && outputObjectValidClass instanceof Boolean) {
				result = (Boolean)outputObjectValidClass;
				ConfigTrace.Trace("ConfigExpressionModeler","reading the output : " + result);
			}

        } catch(Exception e) {
			ConfigTrace.Trace("ConfigExpressionModeler","exception caught : " + e);
			result = false;
		}
        ConfigTrace.TraceOut(LOGGER);  	  	
		return result;
	}

	/**
	 * @see com.calnera.plmql.cmd.IConfigurationInternalBL#executePostProcess(matrix.db.Context, com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter, com.calnera.plmql.cmd.ErrorManager, java.util.List)
	 */
	@Override
	public boolean executePostProcess(Context context, 	PLMDataSetSaveWriter errorWriter,
														ErrorManager errorManager,
														List atbCmdTrans) throws MatrixException, IOException {
		ConfigTrace.TraceIn(LOGGER, "executePostProcess");
		boolean isValidated = true;
		// Checker left by executePreProcess on this thread; null when the pre phase saw no checked
		// entry or failed.
		CfgDataIntegrityChecker _dataChecker = _threadDataChecker.get();
	    try
	    {
			if (null != _dataChecker) {
				CRUDEntry crudEntry;
				// The loop only traces the operation of each transaction entry; nodes are not
				// updated from atbCmdTrans.
				for (Iterator iterator = atbCmdTrans.iterator(); iterator.hasNext();){
		            crudEntry = (CRUDEntry)iterator.next();
					ConfigTrace.Trace("ConfigExpressionModeler", "entryOperation : "+ crudEntry.getOperation() );
				}
				// When postCheck fails, the additional attributes and the validation are skipped
				// and false is returned without an exception.
				isValidated = _dataChecker.postCheck(context, errorWriter, errorManager);
				if(isValidated){
					// Extra IDs and types are added to the maps before the second validation so it
					// sees the stored state.
					_dataChecker.getAdditionalAttributes(context);
					if (_dataChecker.mapOfInstancesAttributes.size() > 0) {
						// doPreCheck is false here, which lets the validation tell this call from
						// the one made in the pre phase.
						isValidated = validateEffectivities(context, false, _dataChecker.isSaveTransaction(), _dataChecker.mapOfReferencesAttributes, _dataChecker.mapOfInstancesAttributes, _dataChecker.mapOfLegacyEffectivitiesAttributes, _dataChecker.mapOfUEEffectivitiesAttributes);
						if (!isValidated)
						{
							ConfigTrace.Trace(LOGGER, "validateEffectivities failed during postcheck, post an error and raise an exception");
							
							int objectFound = 0;
							ConfigTrace.Trace("ConfigExpressionModeler","Get the instances that break immutability or integrity");
							for(String instancePID: _dataChecker.mapOfInstancesAttributes.keySet()) {
								Map<String, Object> mapOfAttributesAndValues = _dataChecker.mapOfInstancesAttributes.get(instancePID);
								if (mapOfAttributesAndValues !=null) {
									Object breakImmutability = mapOfAttributesAndValues.get("ImmutabilityCheck");
									if (breakImmutability != null)
									{
										objectFound = 1;
										PLMID plmid = null;
										String errorMessage = "instance breaking immutability : " + instancePID;
								        ConfigTrace.Trace("ConfigExpressionModeler", errorMessage);
										plmid = (PLMID) mapOfAttributesAndValues.get("plmid");
										 
										if (plmid != null)
										{
											ConfigTrace.Trace("ConfigExpressionModeler", "found the PLMID : " + plmid.toString());
											errorWriter.openRecordUpdateForWrite(plmid);
											errorManager.PostFatalError("CONFIG_DATA_IMMUTABILITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, errorMessage);
											errorWriter.closeRecordUpdate();
										}
										else
										{
											ConfigTrace.Trace("ConfigExpressionModeler", "PLMID not found");
									        errorManager.PostFatalError("CONFIG_DATA_IMMUTABILITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, errorMessage);
										}										
									}
									Object breakDataIntegrity = mapOfAttributesAndValues.get("DataIntegrity");
									if (breakDataIntegrity != null)
									{
										objectFound = 1;
										PLMID plmid = null;
										String errorMessage = "instance breaking integrity : " + instancePID;
								        ConfigTrace.Trace("ConfigExpressionModeler", errorMessage);
										plmid = (PLMID) mapOfAttributesAndValues.get("plmid");
										
										if (plmid != null)
										{
											ConfigTrace.Trace("ConfigExpressionModeler", "found the PLMID : " + plmid.toString());
											errorWriter.openRecordUpdateForWrite(plmid);
											errorManager.PostFatalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, errorMessage);
											errorWriter.closeRecordUpdate();
										}
										else
										{
											ConfigTrace.Trace("ConfigExpressionModeler", "PLMID not found");
										    errorManager.PostFatalError("CONFIG_DATA_INTEGRITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, errorMessage);
										}										
									}
								}
							}
							//Here we arrive because a check fails
							if (objectFound == 0)
							{
								// no instance could be identified as the cause of the failure
								errorManager.PostFatalError("CONFIG_DATA_IMMUTABILITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, null);
							
							}
							ConfigTrace.Trace("ConfigExpressionModeler", "now calling PostFatalGlobalError");
							errorManager.PostFatalGlobalError("CONFIG_DATA_IMMUTABILITY_ERROR", "CFG_IMMUTABILITY_CHECKER", null, null);	
							ConfigTrace.Trace("ConfigExpressionModeler", "executePostProcess was not validated, throw the exception to stop Save");
							// Thrown so the transaction stops; the catch below wraps it in a new
							// MatrixException and the finally clears the thread-local.
							throw new MatrixException("Save breaks immutability");
						}
					}
				}
				// Runs whether or not postCheck passed, unless an exception was raised earlier in
				// this block.
				_dataChecker.checkForConfigurationRevisionImpacts(context);
			}
	    } catch(Exception e) {
		    _dataChecker = null;
			ConfigTrace.Trace("ConfigExpressionModeler","exception : " + e);
			MatrixException mex = new MatrixException(e);
			mex.setStackTrace(e.getStackTrace());
			ConfigTrace.TraceOut(LOGGER);
			throw mex;
	    } finally {
	    	// The finally always clears the thread-local, on success or failure, so no checker
	    	// outlives its transaction on a pooled thread.
	    	_dataChecker = null;
	    	_threadDataChecker.remove();
	    }
	    ConfigTrace.TraceOut(LOGGER);
		return isValidated;
	}

}
