package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.calnera.ipml.commands.common.ekl.IPMLEntry;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.CloningEntry;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.ImportEntry;
import com.calnera.plmql.cmd.MaturityEntry;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMQLEntry;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * This class store all objects usable by Openings to type Java classes.
 */
public class OpeningsParam {
  /**
   * BusinessRuleServices.
   */
  public IKweBRServices       _BRServ;
  /**
   * the event triggering the BR.
   */
  public String               _Event;
  /**
   * the ID of the Openings.
   */
  public String               _OpeningID;
  /**
   * Knowledgeware context.
   */
  public Context              _M1Ctx;
  /**
   * PLMID of the object or relationship.
   */
  public PLMID                _PLMID;
  /**
   * UObjectWithSelect of the object or relationship.
   */
  public UObjectWithSelect    _Object;
  /**
   * physical id of the object or relationship.
   */
  public String               _PhysicalID;
  /**
   * type of the object or relationship.
   */
  public String               _TypeName;
  /**
   * current state of the object or relationship.
   */
  public String               _CurrentState;
  /**
   * transition used to pass from _CurrentState to another state.
   */
  public String               _Transition;
  /**
   * PLMID of the new object potentially created by the event.
   */
  public PLMID                _NewObjectPLMID;
  public List<SimpleAttribute> _AttrNames;
  public List                 _AttrValues;
  public List                 _ExtNames;
  public PLMID                _WorkspaceId;
  /**
   * list of userfacts modifying this entity.
   */
  public List<IPUserfact>     _Userfacts;
  public ErrorManager         _ErrorManager;
  /**
   * outputStream of return values.
   */
  public PLMDataSetWriter     _Writer;

  /**
   * value of the custom event stamp, can be null.
   */
  public  String              _CEStamp ;

  /**
   * policy of the object, can be null.
   */
  public String               _Policy;

  /**
   * PLMIDs of the objects created, can be null.
   */
  public List<PLMID>          _createdObjects;

  /**
   * Constructor for PLM4E.
   * @param brServices
   *          : BusinessRuleServices.
   * @param event
   *          : the event triggering the BR.
   * @param openingId
   *          : the ID of the Openings.
   * @param context
   *          : Knowledgeware context.
   * @param plmid
   * @param object
   * @param physicalid
   * @param typeName
   * @param currentState
   * @param transition
   * @param newObjectPlmid
   * @param attrNames
   * @param attrValues
   * @param extNames
   * @param workspaceId
   * @param userfacts
   *          : list of userfacts modifying this entity.
   * @param errorManager
   * @param writer
   * @param stamp
   */
  private OpeningsParam(IKweBRServices brServices, String event,
      String openingId, Context context,
      PLMID plmid,UObjectWithSelect object,String physicalid,
      String typeName, String currentState, String transition,
      PLMID newObjectPlmid, List attrNames, List attrValues, List extNames,
      PLMID workspaceId, List<IPUserfact> userfacts,
      ErrorManager errorManager, PLMDataSetWriter writer, String stamp) {

    _BRServ = brServices;
    _Event = event;
    _OpeningID = openingId;
    _M1Ctx = context;
    _PLMID = plmid;
    _Object = object;
    _PhysicalID = physicalid;
    _TypeName = typeName;
    _CurrentState = currentState;
    _Transition = transition;
    _NewObjectPLMID = newObjectPlmid;
    _AttrNames = attrNames;
    _AttrValues = attrValues;
    _ExtNames = extNames;
    _WorkspaceId = workspaceId;
    _Userfacts = userfacts;
    _ErrorManager = errorManager;
    _Writer = writer;
    _CEStamp = stamp;
  }

  /**
   * Constructor for PLM4E.
   * @param brServices
   *          : BusinessRuleServices.
   * @param event
   *          : the event triggering the BR.
   * @param openingId
   *          : the ID of the Openings.
   * @param context
   *          : Knowledgeware context.
   * @param plmid
   * @param object
   * @param physicalid
   * @param typeName
   * @param currentState
   * @param transition
   * @param newObjectPlmid
   * @param attrNames
   * @param attrValues
   * @param extNames
   * @param errorManager
   * @param writer
   * @param stamp
   */
  private OpeningsParam(IKweBRServices brServices, String event,
      String openingId, Context context,
      PLMID plmid,UObjectWithSelect object,String physicalid,
      String typeName, String currentState, String transition,
      PLMID newObjectPlmid, List attrNames, List attrValues, List extNames,
      ErrorManager errorManager, PLMDataSetWriter writer, String stamp) {

    // Chains to the full constructor with null workspace and null userfacts; _createdObjects is
    // never assigned here and stays null.
    this(brServices, event, openingId, context, plmid,object,physicalid,
        typeName,currentState,transition,newObjectPlmid,
        attrNames,attrValues,extNames,null,null,errorManager,writer,stamp);

  }
  /**
   * Constructor for PLM4E.
   * @param brServices
   *          : BusinessRuleServices.
   * @param event
   *          : the event triggering the BR.
   * @param openingId
   *          : the ID of the Openings.
   * @param context
   *          : Knowledgeware context.
   * @param entry
   *          : the IPMLEntry representing this object.
   * @param object
   *          : the UObjectWithSelect representing this object.
   * @param stamp
   */
  public OpeningsParam(IKweBRServices brServices, String event,
      String openingId, Context context, IPMLEntry entry, UObjectWithSelect object, String stamp) {

    // The IPMLEntry path passes a null PLMID and no error manager or writer; the entity is
    // identified by its physical id and type name taken from the entry instead.
    this(brServices, event,openingId, context, null ,object,
        entry.getPid(),entry.getTypeName(),
        entry.getCurrentState(),entry.getTransition(),null,
        entry.getAtbNames(),entry.getAtbValues(),
        entry.getExtNames(),null,null, stamp);

  }

  /**
   * Constructor for PLM4E.
   *
   * @param brServices
   *          : BusinessRuleServices.
   * @param event
   *          : the event triggering the BR.
   * @param openingId
   *          : the ID of the Openings.
   * @param context
   *          : Knowledgeware context.
   * @param entry
   *          : the PLMQLEntry representing this object.
   * @param errorManager
   *          : the errorManager used by BusinessRuleServices.
   * @param writer
   *          : the ouputStream to write errors.
   */
  public OpeningsParam(IKweBRServices brServices, String event,
      String openingId, Context context, PLMQLEntry entry,
      PLMID workspaceId, ChangeLogServices changeLogServices,
      ErrorManager errorManager, PLMDataSetWriter writer, String stamp) {

    // Delegates with a null createdObjects list, so _createdObjects stays null for callers that do
    // not track created objects.
    this(brServices, event, openingId, context, entry, workspaceId, changeLogServices,
        errorManager, writer, stamp, null);
  }
  
  /**
   * Constructor for PLM4E.
   *
   * @param brServices
   *          : BusinessRuleServices.
   * @param event
   *          : the event triggering the BR.
   * @param openingId
   *          : the ID of the Openings.
   * @param context
   *          : Knowledgeware context.
   * @param entry
   *          : the PLMQLEntry representing this object.
   * @param errorManager
   *          : the errorManager used by BusinessRuleServices.
   * @param writer
   *          : the ouputStream to write errors.
   */
  public OpeningsParam(IKweBRServices brServices, String event,
	      String openingId, Context context, PLMQLEntry entry,
	      PLMID workspaceId, ChangeLogServices changeLogServices,
	      ErrorManager errorManager, PLMDataSetWriter writer, String stamp, List<PLMID> createdObjects) {

	  // Every derived value starts null and is only filled in when the entry is of the matching
	  // subtype, so a plain PLMQLEntry leaves state, transition, attributes and clone id all null.
	  String currentState = null;
	  String transition = null;
	  PLMID newObjectPlmid = null;
	  List atNames = null;
	  List atValues = null;
	  List extNames = null;
	  List<IPUserfact> userfacts = null;

	  // Only a maturity entry carries a current state and transition; the transition is taken from
	  // the entry's event name.
	  if (entry instanceof MaturityEntry) {
		  MaturityEntry maturityEntry = (MaturityEntry) entry;
		  currentState = maturityEntry.getCurrentState();
		  transition = maturityEntry.getEventName();
	  }
	  // These checks are not exclusive: if an entry is both a CRUDEntry and an ImportEntry, the
	  // import values assigned below overwrite the CRUD ones.
	  if (entry instanceof CRUDEntry) {
		  CRUDEntry crudEntry = (CRUDEntry) entry;
		  atNames = crudEntry.getAtbNames();
		  atValues = crudEntry.getAtbValues();
		  extNames = crudEntry.getExtNames();
	  }
	  if (entry instanceof ImportEntry) {
		  ImportEntry importEntry = (ImportEntry) entry;
		  atNames = importEntry.getAtbNames();
		  atValues = importEntry.getAtbValues();
		  extNames = importEntry.getExtNames();
	  }
	
	  // Only a cloning entry sets _NewObjectPLMID, to the id of the clone.
	  if (entry instanceof CloningEntry) {
		  CloningEntry cloningEntry = (CloningEntry) entry;
		  newObjectPlmid = cloningEntry.getCloneId();
	  }
	  // Userfacts are collected only when a change log service is given and the entry has an event
	  // id; otherwise _Userfacts stays null rather than empty.
	  if ((changeLogServices != null) && (entry.getEventID() != null)) {
		  List<IPEvent> events = changeLogServices.getCurrentTransactionEvents(entry.getEventID());
		  // Sized to the event count as an upper bound; null events and null userfacts are
		  // skipped.
		  userfacts = new ArrayList<IPUserfact>(events.size());
		  for (IPEvent event1 : events) {
			  if (event1 == null) {
				  continue;
			  }
			  IPUserfact userfact = event1.getUserfact();
			  // Keeps first-seen order and drops duplicates using equals, so a userfact shared by
			  // several events appears once; the contains check makes this quadratic in the event
			  // count.
			  if ((userfact != null) && !userfacts.contains(userfact)) {
				  userfacts.add(userfact);
			  }
		  }
	  }

	  _BRServ = brServices;
	  _Event = event;
	  _OpeningID = openingId;
	  _M1Ctx = context;
	  // The entry supplies the PLMID; object, physical id and type name are left null on this
	  // path, the reverse of the IPMLEntry path.
	  _PLMID = entry.getPLMID();
	  _Object = null;
	  _PhysicalID = null;
	  _TypeName = null;
	  _CurrentState = currentState;
	  _Transition = transition;
	  _NewObjectPLMID = newObjectPlmid;
	  _AttrNames = atNames;
	  _AttrValues = atValues;
	  _ExtNames = extNames;
	  _WorkspaceId = workspaceId;
	  _Userfacts = userfacts;
	  _ErrorManager = errorManager;
	  _Writer = writer;
	  _CEStamp = stamp;
	  _createdObjects = createdObjects;
}

 
  /**
   * Constructor for PLM4E.
   * @param brServices : BusinessRuleServices.
   * @param event : the event triggering the BR.
   * @param openingId : the ID of the Openings.
   * @param context : Knowledgeware context.
   * @param entry : the PLMQLEntry representing this object.
   * @param errorManager : the errorManager used by BusinessRuleServices.
   * @param writer : the ouputStream to write errors.
   */
  public OpeningsParam(IKweBRServices brServices, String event,
      String openingId,Context context,PLMQLEntry entry,
      ErrorManager errorManager,PLMDataSetWriter writer, String stamp) {

    // Delegates with no workspace and no change log service, so _Userfacts is always null on this
    // path.
    this(brServices,  event,
        openingId, context, entry,
        null,null,errorManager, writer, stamp);
  }

  /**
   * Constructor for PLM4E.
   * @param brServices : BusinessRuleServices.
   * @param event : the event triggering the BR.
   * @param openingId : the ID of the Openings.
   * @param context : Knowledgeware context.
   * @param plmid
   * @param newObjectPlmid
   * @param workspaceId
   * @param userfacts : list of userfacts modifying this entity.
   * @param errorManager : the errorManager used by BusinessRuleServices.
   * @param writer : the ouputStream to write errors.
   * @param stamp
   */
  public OpeningsParam(IKweBRServices brServices, String event,
      String openingId, Context context,PLMID plmid,
      PLMID newObjectPlmid,PLMID workspaceId,List<IPUserfact> userfacts,ErrorManager errorManager, PLMDataSetWriter writer, String stamp) {

    // For callers that already hold a PLMID and a list of userfacts: all state, transition and
    // attribute data stays null.
    this(brServices,event, openingId, context,plmid,
        null,null,null,null,null,newObjectPlmid,
        null,null,null,workspaceId,userfacts,errorManager,writer, stamp);

  }


  /**
   * Constructor for PLM4E.
   *
   * @param brServices
   *          : BusinessRuleServices.
   * @param event
   *          : the event triggering the BR.
   * @param openingId
   *          : the ID of the Openings.
   * @param context
   *          : Knowledgeware context.
   * @param entry
   *          : the IPMLEntry representing this object.
   * @param object
   *          : the UObjectWithSelect representing this object.
   */
  public OpeningsParam(IKweBRServices brServices, String event,
      String openingId, Context context, IPMLEntry entry,
      UObjectWithSelect object) {

  	// Delegates with a null stamp, leaving _CEStamp null.
  	this(brServices, event,openingId, context, entry ,object,null	);
  }

  /**
   * Constructor for PLM4E.
   *
   * @param brServices
   *          : BusinessRuleServices.
   * @param event
   *          : the event triggering the BR.
   * @param openingId
   *          : the ID of the Openings.
   * @param context
   *          : Knowledgeware context.
   * @param plmid
   * @param newObjectPlmid
   * @param workspaceId
   * @param userfacts
   *          : list of userfacts modifying this entity.
   * @param errorManager
   * @param writer
   */
  public OpeningsParam(IKweBRServices brServices, String event,
      String openingId, Context context, PLMID plmid, PLMID newObjectPlmid,
      PLMID workspaceId, List<IPUserfact> userfacts, ErrorManager errorManager,
      PLMDataSetWriter writer) {

    // Delegates with a null stamp, leaving _CEStamp null.
    this(brServices,event, openingId, context, plmid, newObjectPlmid,
        workspaceId, userfacts, errorManager, writer, null);

  }

  /**
   * Constructor for PLM4E.
   *
   * @param brServices
   *          : BusinessRuleServices.
   * @param event
   *          : the event triggering the BR.
   * @param openingId
   *          : the ID of the Openings.
   * @param context
   *          : Knowledgeware context.
   * @param entry
   *          : the PLMQLEntry representing this object.
   * @param workspaceId
   * @param changeLogServices
   *          : changeLogServices of IPML, used to retrieve userfacts.
   * @param errorManager
   *          : the errorManager used by BusinessRuleServices.
   * @param writer
   *          : the ouputStream to write errors.
   */
  public OpeningsParam(IKweBRServices brServices, String event,
      String openingId, Context context, PLMQLEntry entry,
      PLMID workspaceId, ChangeLogServices changeLogServices,
      ErrorManager errorManager, PLMDataSetWriter writer) {

	    // Duplicates the eleven-argument entry constructor, with two differences: attributes are
	    // also read from any PLMQLEntry, and neither _CEStamp nor _createdObjects receives a
	    // value.
	    String currentState = null;
	    String transition = null;
	    PLMID newObjectPlmid = null;
	    List atNames = null;
	    List atValues = null;
	    List extNames = null;
	    List<IPUserfact> userfacts = null;

	    if (entry instanceof MaturityEntry) {
	      MaturityEntry maturityEntry = (MaturityEntry) entry;
	      currentState = maturityEntry.getCurrentState();
	      transition = maturityEntry.getEventName();
	    }
	    if (entry instanceof CRUDEntry) {
	      CRUDEntry crudEntry = (CRUDEntry) entry;
	      atNames = crudEntry.getAtbNames();
	      atValues = crudEntry.getAtbValues();
	      extNames = crudEntry.getExtNames();
	    }
	    if (entry instanceof ImportEntry) {
	      ImportEntry importEntry = (ImportEntry) entry;
	      atNames = importEntry.getAtbNames();
	      atValues = importEntry.getAtbValues();
	      extNames = importEntry.getExtNames();
	    }

	    // entry is declared as PLMQLEntry, so this test passes for every non-null entry; its
	    // attribute names and values replace the CRUD and import values above, while the extension
	    // names set there are kept.
	    if (entry instanceof PLMQLEntry) {
	        PLMQLEntry plmEntry = (PLMQLEntry) entry;
	        atNames = plmEntry.getAtbNames();
	        atValues = plmEntry.getAtbValues();
	      }

	    if (entry instanceof CloningEntry) {
	      CloningEntry cloningEntry = (CloningEntry) entry;
	      newObjectPlmid = cloningEntry.getCloneId();
	    }
	    if ((changeLogServices != null) && (entry.getEventID() != null)) {
	      List<IPEvent> events = changeLogServices.getCurrentTransactionEvents(entry
	          .getEventID());
	      userfacts = new ArrayList<IPUserfact>(events.size());
	      for (IPEvent event1 : events) {
	        if (event1 == null) {
	          continue;
	        }
	        IPUserfact userfact = event1.getUserfact();
	        if ((userfact != null) && !userfacts.contains(userfact)) {
	          userfacts.add(userfact);
	        }
	      }
	    }

	    _BRServ = brServices;
	    _Event = event;
	    _OpeningID = openingId;
	    _M1Ctx = context;
	    _PLMID = entry.getPLMID();
	    _Object = null;
	    _PhysicalID = null;
	    _TypeName = null;
	    _CurrentState = currentState;
	    _Transition = transition;
	    _NewObjectPLMID = newObjectPlmid;
	    _AttrNames = atNames;
	    _AttrValues = atValues;
	    _ExtNames = extNames;
	    _WorkspaceId = workspaceId;
	    _Userfacts = userfacts;
	    _ErrorManager = errorManager;
	    _Writer = writer;
	    // This path never takes a stamp, so the custom event stamp is always null.
	    _CEStamp = null;

  }

  /**
   * Constructor for PLM4E.
   *
   * @param brServices
   *          : BusinessRuleServices.
   * @param event
   *          : the event triggering the BR.
   * @param openingId
   *          : the ID of the Openings.
   * @param context
   *          : Knowledgeware context.
   * @param entry
   *          : the PLMQLEntry representing this object.
   * @param errorManager
   *          : the errorManager used by BusinessRuleServices.
   * @param writer
   *          : the ouputStream to write errors.
   */
  public OpeningsParam(IKweBRServices brServices, String event,
      String openingId, Context context, PLMQLEntry entry,
      ErrorManager errorManager, PLMDataSetWriter writer) {

    // Passes no workspace and no change log service, so _Userfacts stays null.
    this(brServices, event, openingId, context, entry, null, null,
        errorManager, writer);
  }

}
