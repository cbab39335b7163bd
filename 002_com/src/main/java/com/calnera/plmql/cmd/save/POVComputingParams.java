package com.calnera.plmql.cmd.save;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;

import java.io.IOException;
import java.util.ArrayList;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

//Organization/Project ownership information.
public class POVComputingParams {

	/**
	 * Computes the project and organization (POV) for an object being created or imported.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(POVComputingParams.class);

	//Operation linked in the command file
	public static enum Operation {
		/**
		 * Only CREATE and IMPORT_CREATED compute a full POV; IMPORT_UPDATED only carries client
		 * values.
		 */
		CREATE, IMPORT_CREATED, IMPORT_UPDATED
	};

	//Current PLMID which is being computed
	private PLMID _PLMID = null;

	//Composer PLMID
	private String _ComposerPID = null;
	//Type parameters required to identify the Type.
	private TypeData _TypeData;
	//Required to identify a composee
	private boolean _IsRepException;
	//Required to identify a composee
	private boolean _IsOnceInstantiable = false;

	//Project and Organization owner from the command file, this is optional
	private String _ProjectDefinedByClient;
	private String _OrganizationDefinedByClient;
	//Project and organization from the Application login context.
	private String _ProjectFromLoginCtx;
	private String _OrganizationFromLoginCtx;

	public POVComputingParams(PLMID plmid, TypeData type, String composerPID, boolean isRepException, boolean isOnceInstantiable, String projectDefinedByClient, String organizationDefinedByClient, String projectFromLoginCtx, String organizationFromLoginCtx) {

		_PLMID = plmid;
		_TypeData = type;
		_ComposerPID = composerPID;
		_IsRepException = isRepException;
		_IsOnceInstantiable = isOnceInstantiable;
		_ProjectDefinedByClient = projectDefinedByClient;
		_OrganizationDefinedByClient = organizationDefinedByClient;
		_ProjectFromLoginCtx = projectFromLoginCtx;
		_OrganizationFromLoginCtx = organizationFromLoginCtx;
	}

	/**
	 * Composee Types: composed type composed by an software component + sub-composed type.
	 * 
	 * @return boolean
	 * @throws MatrixException
	 */
	private boolean isComposeeType() throws MatrixException{
		// Type codes 2 to 5 always count as composees; code 1 only via the once-instantiable rep
		// rule.
		boolean isComposee = false;
		//Composed type composed by a software component
		if(2 == _TypeData._type 
				|| 3 == _TypeData._type 
				|| 4 == _TypeData._type 
				|| 5 == _TypeData._type
				//Rep composed in intance context is for sur the once-instanciable exception.
				|| isRepOnceInstantiable()
				){
			isComposee = true;
		}
		return isComposee;
	}

	/**
	 * Once-Instantiable Rep Composee
	 * 
	 * @return boolean
	 * @throws MatrixException
	 */
	private boolean isRepOnceInstantiable() throws MatrixException{
		boolean isOnceInstantiable = false; 
		// When the feature flag is on, a rep with no composer still qualifies, and computePOV then
		// aborts on the missing composer.
		if (1 == _TypeData._type 
				&& _IsOnceInstantiable 
				&& !_IsRepException 
				&& (_ComposerPID != null || ActiveFeatures.Composer_MAND_ForRepOnceInstantiable)){
			isOnceInstantiable = true;
		}
		return isOnceInstantiable;
	}

	/**
	 * povValues needs at least two slots: index 0 receives the project, index 1 the organization.
	 * Either may be left null.
	 */
	public void computePOV(Context ctx, POVComputingParams.Operation op, String[] povValues, ErrorManager errorManager) throws MatrixException, IOException {

		// Init to null
		povValues[1]=null;
		povValues[0]=null;

		if(Operation.CREATE == op || Operation.IMPORT_CREATED == op){

			// A composee inherits ownership from its composer, so a missing composer is fatal.
			if(ActiveFeatures.OldPOV == false && isComposeeType()){

				if (_ComposerPID == null) {
					errorManager.PostFatalError("PLM_MissingOwnerObject", "PLMServerActionErrors", null);
					throw new VPLMAbortException();
				}

				//Declare
				String composer = _ComposerPID;

				//Select
				StringList listSelectsGrph = new StringList();
				listSelectsGrph.add("project");
				listSelectsGrph.add("organization");

				//Query
				BusinessObjectWithSelectList selectResult = BusinessObject.getSelectBusinessObjectData(ctx, new String[]{composer}, listSelectsGrph);

				// Exactly one row is expected for the single composer id; zero or several rows
				// abort the save.
				if(selectResult == null || selectResult.size() != 1){
					_logger.debug("[NEW POV ACTIVATED] Creating {}. ERROR : Failed in computing ownership of from composer. The composer {} doesn't exist in DB.", _PLMID.toString(), _ComposerPID);
					final ArrayList vals = new java.util.ArrayList();
					vals.add(_ComposerPID);
					errorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", vals);
					throw new VPLMAbortException();
				}
				else{
					//Retrieve Ownership data
					BusinessObjectWithSelect selectedBusObj = (BusinessObjectWithSelect) selectResult.get(0);
					String composerProject = selectedBusObj.getSelectData("project");
					String composerOrganisation = selectedBusObj.getSelectData("organization");

					IPLMDictionaryEntityAdapter dicoType = IPLMDicoServices.M1Type2DicoType(ctx, _TypeData._MatrixTypeName, false, 0);
					//TODO Do something when dicoType is null wrt ROOT or PHYSICAL
					if(dicoType != null){
						// The exception path applies only when the composer project equals the
						// login project; otherwise the composer ownership wins.
						if(dicoType.isExceptionToNewInitPOV(ctx) == true && composerProject.equals(_ProjectFromLoginCtx)){
							_logger.debug("[NEW POV ACTIVATED] Creating {}. INFO : This PLMType {} is a NEW POV Initialisation exception. Take ownership info from login context.", _PLMID.toString(), _PLMID.getTypeName());

							if(_ProjectDefinedByClient != null){
								povValues[0] = _ProjectDefinedByClient;
							}else{
								povValues[0] = _ProjectFromLoginCtx;
							}

							if(_OrganizationDefinedByClient != null){
								povValues[1] = _OrganizationDefinedByClient;
							}else{
								povValues[1] = _OrganizationFromLoginCtx;
							}
						}else{
							_logger.debug("[NEW POV ACTIVATED] Creating {}. INFO : Take ownership info from composer : {}.", _PLMID.toString(), _ComposerPID);
							povValues[0] = composerProject;
							povValues[1] = composerOrganisation;
						}
					}

					// Client values are only logged as ignored here, yet the exception path above
					// does use them.
					if(_ProjectDefinedByClient != null || _OrganizationDefinedByClient != null){

						Object[] logInfos = new Object[3];

						if(Operation.CREATE == op){
							logInfos[0] = "CREATE";
						}else{
							logInfos[0] = "IMPORT CREATED";
						}
						logInfos[1] = _PLMID.toString();

						if(_ProjectDefinedByClient != null ){
							logInfos[2] = _ProjectDefinedByClient;
							// The same array is reused, so the second warning overwrites the third
							// slot.
							_logger.warn(" {} {} with PROJECT value : {}. Ignore this value, since it's a composee type.", logInfos);
						}
						if(_OrganizationDefinedByClient != null){
							logInfos[2] = _OrganizationDefinedByClient;
							_logger.warn(" {} {} with ORGANIZATION value : {}. Ignore this value, since it's a composee type.", logInfos);
						}
					}
				}
			}else{
				if(_ProjectDefinedByClient != null){
					povValues[0] = _ProjectDefinedByClient;
				}else{
					povValues[0] = _ProjectFromLoginCtx;
				}

				if(_OrganizationDefinedByClient != null){
					povValues[1] = _OrganizationDefinedByClient;
				}else{
					povValues[1] = _OrganizationFromLoginCtx;
				}
			}

		}else{
			//On Import Updated. Normally, a Type that updates depend on mandatory attributes(names)
			//Anyway if ownership information are defined in .xml file.
			if(_ProjectDefinedByClient != null){
				povValues[0] = _ProjectDefinedByClient;
			}

			if(_OrganizationDefinedByClient != null){
				povValues[1] = _OrganizationDefinedByClient;
			}
		}
	}
}
