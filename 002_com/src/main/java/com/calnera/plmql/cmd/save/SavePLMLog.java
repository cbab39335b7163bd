/*
 * Collects the PLMIDs deleted during a save into one space-separated string and writes it to the
 * V_DeletedIDList attribute of new PLMLOG/PLMLOGEntity business objects. The owner calls
 * LogDeletedEntity for each deletion and End once afterwards, and both return at once unless
 * SaveCorePLMQL reports a save. When the next ID would pass the length cap, the buffered list goes
 * into a new entity and the buffer restarts with that ID, so one save can yield several entities.
 */
package com.calnera.plmql.cmd.save;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.ArrayList;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The SavePLMLog class creates log entities
 * containing the list of PLMID deleted during a save
 */
public class SavePLMLog {

  /**
   * Cap on the buffered list length; the check also reserves 3 characters beyond the new ID.
   */
  static final int MaxPLMIDListLength = 30000;
  static final String PLMLOG_typename = "PLMLOG/PLMLOGEntity";
  PLMAttribute att_deletedplmidlist = null;

  String M1TypeName = null;
  IVPLMCoreDictionaryType PLMCoreType = null;

  protected SaveCorePLMQL _saveCorePLMQL;
  protected String _policy;
  protected String _vault;
  protected String _revision;
  protected String _cestamp;
  protected String _str_plmidList = ""; // "PLMid1 PLMid2 PLMid3 ..."


  /**
   * Policy, vault and revision are resolved once here and reused for every log entity this
   * instance creates.
   */
  public SavePLMLog(Context context, SaveCorePLMQL saveCorePLMQL) throws MatrixException {
    _saveCorePLMQL = saveCorePLMQL;
    _policy = ChooserServices.getPolicy(context, "PLMLOGEntity");
    _vault = ChooserServices.getVaultForCreation (context, "PLMLOGEntity");
    _revision = PLMAdmin.getRevisionString(context, _policy, 0, 0);
  }

  /**
   * call this method for each deleted plmid during this save opeartion until the end of save
   */

  public void LogDeletedEntity(Context context, PLMID plmid, String cestamp) throws MatrixException, IOException {
    if(false == _saveCorePLMQL.isSave()) {
      return;
    }
    String plmid_str = plmid.toPLMQLFormat();
    // Example: with 29990 characters buffered and a 10-character ID, 29990+10+3 = 30003 exceeds
    // 30000, so the buffer is flushed first.
    if (_str_plmidList.length() + plmid_str.length() + 3 > MaxPLMIDListLength) {
      CreateLogEntity(context, cestamp);
      _str_plmidList = plmid_str;
    } else {
      // The first ID appended to the initial empty buffer gets a leading space.
      _str_plmidList += " " + plmid_str;
      _cestamp = cestamp; //used to create the entity
    }

  }

  /**
   * call this at the end of save, will create the last entity if needed
   * @param context
   * @throws MatrixException
   * @throws IOException
   */
  public void End(Context context) throws MatrixException, IOException{
    if(false == _saveCorePLMQL.isSave()) {
      return;
    }
    // Nothing is created when no deletion was logged.
    if (_str_plmidList.length() > 0) {
      CreateLogEntity(context, _cestamp);
    }
  }

  protected void CreateLogEntity(Context context, String cestamp) throws MatrixException, IOException {
    // These three lookups are cached in fields, so they run only for the first entity this
    // instance creates.
    if (att_deletedplmidlist == null) {
      att_deletedplmidlist = PLMAdmin.lookup(context, new SimpleAttribute("V_DeletedIDList", PLMLOG_typename));
    }
    if(M1TypeName == null ) {
      M1TypeName = IPLMDicoServices.PLMType2M1Type(context, PLMLOG_typename);
    }
    if (PLMCoreType == null) {
      PLMCoreType = PLMDicoServices.PLMType2dicoType(PLMLOG_typename);
    }
    AttributeList attrlist = new AttributeList();

    // The new UUID serves as the object name, the V_VersionID value and all four identifiers
    // passed to create.
    String vid = UUID.getNewUUIDHEXString();

    // init specific attr
    Attribute specificAttribute = new Attribute(new AttributeType(att_deletedplmidlist.getMxName()), _str_plmidList);
    attrlist.addElement(specificAttribute);

      // create entity
    String name = vid;
    // The attribute name form depends on whether the mapping manager reports name mapping.
    Attribute vidAtt = new Attribute(new AttributeType(MappingManager.nameMapping() ? "VPLMatt/PLMReference/V_VersionID" : "PLMReference.V_VersionID"), vid);
    attrlist.addElement(vidAtt);
    BusinessObject entity = new BusinessObject(M1TypeName, name, _revision, _vault);
    // The object is created with an empty attribute list; the collected values are set afterwards,
    // once defaults and mandatory checks have run.
    entity.create(context, _policy, null, new AttributeList(), null, null, vid, vid, vid, vid, new BusinessInterfaceList());

    // apply default & validate mandatory
    ArrayList doNotComputeDefaultAttrList = new ArrayList();

    // No default value is computed for the deleted PLMID list attribute
    doNotComputeDefaultAttrList.add(IPLMDicoServices.getTypeAdapter(PLMCoreType).getAttribute(context, att_deletedplmidlist.getName()));
    PLMID entityPLMID = new PLMID(PLMLOG_typename, vid, vid, vid);
    // attrlist is passed here before its values are written, so whatever it holds after this call
    // is applied to the entity.
    _saveCorePLMQL.setDefaultAndCheckMandatoryAttr(entityPLMID, PLMLOG_typename, null, doNotComputeDefaultAttrList, attrlist);

    if (0 != attrlist.size()) {
      entity.setAttributeValues(context, attrlist);
      attrlist = new AttributeList();

    }
    // Called even when no attribute values were set.
    entity.update(context);
  }
}
