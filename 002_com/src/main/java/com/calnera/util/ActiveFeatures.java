package com.calnera.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utility class to handle features activation
 * Uses what is in the Environment.
 */
public abstract class ActiveFeatures
{
  private static final XLogger _log = XLoggerFactory.getXLogger(ActiveFeatures.class);
  
  /**
   * Indicates if the given Feature is activated in the Environment
   * @param feature, the string representing the environment variable
   * @return boolean
   */
  private static final boolean isActive(String feature)
  {
    // Only presence is tested, so an environment variable set to an empty string or to "false"
    // still activates the feature.
    if(System.getenv(feature) != null)
    {
      return true;
    }
    return false;
  }

  /** anti mode indicator */
  private static final boolean ANTI = true;
  /** direct mode indicator */
  private static final boolean DIRECT = false;
  /** 
   * Indicates if the given Feature is activated in the Environment
   * @param feature, the string representing the environment variable
   * @param anti, either ANTI or DIRECT
   * @return boolean
   */
  private static final boolean isActive(String feature, boolean anti)
  {
    // In ANTI mode the lookup name is "NO_" plus var, e.g. var "SetExpand" reads NO_SetExpand, and
    // the result is inverted.
    if (anti)
    {
      final String _var = "NO_" + feature;
      boolean f = isActive(_var);
      if (f)
        _log.info("{}->Not Active ({} is defined)", feature, _var);
      else
        _log.info("{}->Active.", feature);
      return !f;
    }
    else
    {
      boolean f = isActive(feature);
      if (f)
        _log.info("{}->Active", feature);
      else
        _log.info("{}->Not Active", feature);
      return f;
    }
  }

  /**
   * Init all the features
   */
  private static void initAllFeatures()
  {
    // getFields returns only public fields, so a flag must be public static to be initialised; a
    // non-static annotated field makes set(null, ...) throw.
    Field[] _fields = ActiveFeatures.class.getFields();
    for (int i = 0; i < _fields.length; ++i)
    {
      Feature _f = _fields[i].getAnnotation(com.calnera.util.ActiveFeatures.Feature.class);
      if (_f != null)
      {
        try
        {
          // Each flag is computed once at class load, so later environment changes are never seen.
          setStatic(_fields[i], (isActive(_f.var(), _f.mode()) ? Boolean.TRUE : Boolean.FALSE));
        }
        catch(Throwable t)
        {
          // A failure on one field is logged and the loop goes on, leaving that field null.
          _log.catching(t);
          _log.error("ERROR while setting {}", _fields[i].getName());
        }
      }
    }
  }
  /**
   * Allows to set static fields.
   * @param field, the field to be set
   * @param o, the Object to set it with
   * @throws Exception, whenever an exception occurs
   */
  private static void setStatic(Field field, Boolean o) throws Exception 
  {
    // sets the new value to the field
    field.set(null, o);
  }

  /**
   * Marks a feature flag field.
   * var is the environment variable; in ANTI mode the feature is active
   * unless NO_&lt;var&gt; is defined.
   */
  @Target(ElementType.FIELD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Feature
  {
    String var();
    /**
     * Defaults to DIRECT, where the feature is active only when the variable itself is defined.
     */
    boolean mode() default DIRECT;
  }
  
  /** PCSTST_PROTO_PBV */
  @Feature(var="PCSTST_PROTO_PBV")
  public static Boolean isProtoPBV = null;

  /**
   * Flags are null until the static block runs, then TRUE or FALSE.
   */
  @Feature(var="SRMigration_MarkerSuffix")
  public static Boolean SRMigration_MarkerSuffix = null;

  @Feature(var="WSP_MAPPINGTABLE", mode=ANTI)
  public static Boolean isWorkspaceMappingTableEnabled = null;

  @Feature(var="ALLOW_VERSION_NAME_MODIFICATION")
  public static Boolean isVersionNameModificationAllowed = null;

  @Feature(var="VPE_SUBSTITUTE", mode=ANTI)
  public static Boolean isSubstituteEnabled = null;

  @Feature(var="CCMDISABLEREPOCHECK")
  public static Boolean isCCMRepoCheckDisabled = null;

  @Feature(var="IterationODTMode")
  public static Boolean isIterationODTMode = null;

  @Feature(var="OptimOnePLMID")
  public static Boolean isOptimOnePLMIDEnabled = null;

  @Feature(var="EnableCCMInDWS")
  public static Boolean isCCMInDWSEnabled = null;

  @Feature(var="EnableReportOutputInSave")
  public static Boolean isReportOutputInSaveEnabled = null;

  @Feature(var="SetExpand", mode=ANTI)
  public static Boolean isSetExpandEnabled = null;

  @Feature(var="SetNavigate", mode=ANTI)
  public static Boolean isSetNavigateEnabled = null;

  @Feature(var="SetSelect")
  public static Boolean isSetSelectEnabled = null;

  @Feature(var="RemoveTypeInFetchQueries", mode=ANTI)
  public static Boolean isRemoveTypeInFetchQueriesEnabled = null;

  @Feature(var="CheckReserveUnreserveAccess")
  public static Boolean CheckReserveUnreserveAccess = null;

  //	Abort usecase if inconsistent access out of scope
  @Feature(var="AbortOnInconsistentOutOfScope", mode=ANTI)
  public static Boolean abortOnInconsistentOutOfScope = null;
  
  @Feature(var="ForceWSPReservationChecks", mode=ANTI)
  public static Boolean forceWSPReservationChecks = null;

  @Feature(var="EOL_Filter_Denied")
  public static Boolean isFilterDeniedEnabled = null;
  @Feature(var="EOL_Dump_Ownership_Info")
  public static Boolean isDumpOwnershipInfoEnabled = null;
  
	@Feature(var="OldPOV")
	public static Boolean OldPOV = null;
	
	@Feature(var="GetSelectExpand_Navigate", mode=ANTI)
	public static Boolean isGetSelectExpand_NavigateEnabled = null;
	
	@Feature(var="WSP_MT_CONCURRENCY_CONTROL", mode=ANTI)
	public static Boolean enableWspMappingTableConcurrencyControl = null;
	@Feature(var="CfgInternalBL", mode=ANTI)
	public static Boolean isCfgInternalBL_ON = null;
	
	@Feature(var="ACTIVATE_CFG_SINGLE_MATRIX")
	public static Boolean isSingleMatrixOfCompositionEnabled = null;
	
	@Feature(var="ChangeLog_Access_From_Triggers")
	public static Boolean ChangeLog_Access_From_Triggers = null;

@Feature(var="Composer_MAND_ForRepOnceInstantiable")
public static Boolean Composer_MAND_ForRepOnceInstantiable = null;

@Feature(var="Composer_MAND_ForPortAndCnx")
public static Boolean Composer_MAND_ForPortAndCnx = null;

@Feature(var="DISABLE_ECA_CHECKS")
public static Boolean Disable_ECA_Checks = null;

@Feature(var="SRLastPIDAndRole", mode=ANTI)
public static Boolean isSRLastPIDAndRoleEnabled = null;

@Feature(var="SRLastPIDAndRoleWriteOnly", mode=ANTI)
public static Boolean isSRLastPIDAndRoleWriteOnlyEnabled = null;

@Feature(var="DISABLE_CLIENTTASKS_CHECKS")
public static Boolean Disable_ClientTasks_Checks = null;

@Feature(var="ENABLE_NAME_IN_PLMQL")
public static Boolean enableNameInPLMQL = null;

@Feature(var="ENABLE_ASYNCHRONOUS_CCM_RESOLUTION")
public static Boolean enableAsynchronousCCMResolution = null;

@Feature(var="PLMIDv2", mode=ANTI)
public static Boolean isPLMIDv2 = null;

@Feature(var="NewImport")
public static Boolean isNewImport = null;

@Feature(var="EndOfMessageMandatory")
public static Boolean isEndOfMessageMandatory = null;

@Feature(var="EnableComposition")
public static Boolean isCompositionEnabled = null;

@Feature(var="SearchEngine")
public static Boolean isSearchEngineEnabled = null;

@Feature(var="RelWhiteList")
public static Boolean isRelWhiteListEnabled = null;

@Feature(var="NativeCESTAMP", mode=ANTI)
public static Boolean isNativeCESTAMP = null;

  // must stay after the field declarations so that their initializers run first
  static
  {
    // Runs after every field initializer has assigned null, so those initializers cannot overwrite
    // the computed values.
    initAllFeatures();
  }
}
