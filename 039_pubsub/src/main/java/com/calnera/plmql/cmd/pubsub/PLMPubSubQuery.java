/*
 * Answers a publish/subscribe query by reading the current user's event subscriptions through the
 * emxSubscriptionUtil JPO and streaming them as PLM data-set records. select pulls a type UUID, a
 * physical id and a source flag out of the query expression, then resolves the type to its mapped
 * class, relationship or interface. Flag "1" asks for subscriptions on the mapped type name, and
 * flag "3" first turns the physical id into an object id and asks for subscriptions on that
 * object. Each returned pipe-separated entry becomes one record, or two when its notification type
 * is Both, and all records go into one block of a single writer. Counting is not supported.
 */
package com.calnera.plmql.cmd.pubsub;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ExpNode;
import com.calnera.plmql.cmd.ExpNodeAnalyzer;
import com.calnera.plmql.cmd.query.QueryParsedData;
import com.calnera.plmql.cmd.query.QueryServices;
import com.calnera.plmql.cmd.query.SharedQueryServices;
import com.calnera.plmql.cmd.stream.PLMDataSetQueryWriter;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL_ITF;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PLMPubSubQuery
  extends SharedQueryServices
  implements QueryServices
{
  /**
   * Every count request fails here with a MatrixException, whatever the expression or parameters.
   */
  public int selectCount(Context context, ExpNode expNode, QueryParsedData queryParsedData, Map params)
    throws MatrixException, IOException
  {
    throw new MatrixException("SELECT COUNT: message not supported");
  }
  
  public void select(Context context, OutputStream workingStream, ExpNode expNode, QueryParsedData queryParsedData, ArrayList selectKeys, StringList cols, Map optionalParams, java.util.List<Boolean> sortedBy)
    throws MatrixException, IOException, Exception
  {
    String firstName = context.getUser();
    // All four buffers are handed to buildWCList; afterwards the method reads the type UUID, the
    // physical id and the source flag from them.
    StringBuffer userBW = new StringBuffer(firstName);
    StringBuffer objTypeUuidBW = new StringBuffer("");
    StringBuffer physicalIdBW = new StringBuffer("");
    StringBuffer sourceSubscribedBW = new StringBuffer("");
    
    // One writer serves the whole call, and both record helpers write into it, so block and record
    // opening and closing must stay balanced across them.
    PLMDataSetQueryWriter z = new PLMDataSetQueryWriter(context, workingStream, false);
    String deliveryType = "";
    String instancePhysicalId = "";
    String relogicalId = "";
    StringList objectIdList = new StringList();
    
    ExpNodeAnalyzer.buildWCList(expNode, userBW, objTypeUuidBW, physicalIdBW, sourceSubscribedBW);
    String physicalId = physicalIdBW.toString();
    
    IVPLMCoreDictionary dictionary = VPLMCoreDictionaryFactory.createInstance().getDictionary();
    IVPLMCoreDictionaryType type = dictionary.getTypeByUuid(objTypeUuidBW.toString());
    Mapping mapping = MappingManager.getMappingManager(dictionary).getEntityMapping(type);
    // A type with no entity mapping is rejected before any block is opened, so nothing has been
    // written to the stream yet.
    if (mapping == null)
    {
      StringBuffer msg = new StringBuffer("The Entity named ");
      msg.append(type.getName());
      msg.append(" is not mapped in Matrix Database !!!!");
      throw new RuntimeException(msg.toString());
    }
    String mod_type;
    String code;
    // Pattern 0 is cast to a class mapping, 2 to a relationship and 3 to an interface; each cast
    // depends on the pattern matching the subclass. Any other pattern, 1 included, prints a stack
    // trace and throws.
    switch (mapping.getPattern())
    {
    case 0: 
      Mapping_VPLM_CLASS mappingClass = (Mapping_VPLM_CLASS)mapping;
      mod_type = mappingClass.getM1Type().getName();
      code = "REFERENCE";
      
      break;
    case 2: 
      Mapping_VPLM_REL mappingRel = (Mapping_VPLM_REL)mapping;
      mod_type = mappingRel.getM1Relationship().getName();
      code = "RELATION";
      
      break;
    case 3: 
      Mapping_VPLM_REL_ITF mappingItf = (Mapping_VPLM_REL_ITF)mapping;
      mod_type = mappingItf.getM1Interface().getName();
      code = "RELATION_INTERFACE";
      
      break;
    default: 
      MatrixException exe = new MatrixException("PLMPubSubQuery:Select Invalid mapping type.");
      exe.printStackTrace();
      throw exe;
    }
    String[] args_str;
    

    String user = context.getUser();
    String objectId = "";
    // The source flag picks the lookup: "1" queries by mapped type name, "3" by a single resolved
    // object, and any other value is rejected at the end.
    if (sourceSubscribedBW.toString().equals("1"))
    {
      args_str = new String[] { mod_type, user };
      String[] inpArray = new String[0];
      if (code.equals("REFERENCE")) {
        // code is always one of the three values set by the switch, so exactly one JPO call
        // replaces objectIdList here.
        objectIdList = (StringList)JPO.invoke(context, "emxSubscriptionUtil", inpArray, "getSubscribedEventsAndNotificationTypes", args_str, StringList.class);
      } else if (code.equals("RELATION_INTERFACE")) {
        objectIdList = (StringList)JPO.invoke(context, "emxSubscriptionUtil", inpArray, "getSubscribedEventsAndNotificationTypesOnInterface", args_str, StringList.class);
      } else if (code.equals("RELATION")) {
        objectIdList = (StringList)JPO.invoke(context, "emxSubscriptionUtil", inpArray, "getSubscribedEventsAndNotificationTypesOnRelationship", args_str, StringList.class);
      }
      String newDecision;
      // A null result only prints a warning and opens no block, so the stream gets no records for
      // this query.
      if (objectIdList == null)
      {
        System.out.println("WARNING sub on TYPE  ObjectTypeEventNotifType==null");
      }
      else
      {
        StringBuffer ObjectTypeEventNotifType = new StringBuffer();
        if (objectIdList != null) {
          for (int i = 0; i < objectIdList.size(); i++)
          {
            ObjectTypeEventNotifType.append(objectIdList.get(i).toString());
            ObjectTypeEventNotifType.append("|");
          }
        }
        // Joining every entry with a trailing "|" and splitting gives one flat token array; split
        // drops the final empty token. For example, "A|Create|Both" and "A|Modify|Email" become
        // six tokens, and after the mapping below, positions 2 and 5 hold "B" and "E".
        String[] resultArrayType = ObjectTypeEventNotifType.toString().split("\\|");
        for (int v = 0; v < resultArrayType.length; v++) {
          // Any token spelled Both, Email or IconMail, in any case, is shortened here, not just
          // the notification-type tokens.
          if (resultArrayType[v].equalsIgnoreCase("Both")) {
            resultArrayType[v] = "B";
          } else if (resultArrayType[v].equalsIgnoreCase("Email")) {
            resultArrayType[v] = "E";
          } else if (resultArrayType[v].equalsIgnoreCase("IconMail")) {
            resultArrayType[v] = "C";
          }
        }
        // each entry holds three tokens; the notification type is the third one
        int ind = 2;
        z.openBlockForWrite();
        if (objectIdList != null) {
          for (int i = 0; i < objectIdList.size(); i++)
          {
            z.openRecordForWrite();
            String dataFromObjectList = objectIdList.get(i).toString();
            StringTokenizer st = new StringTokenizer(dataFromObjectList, "|");
            // A well-formed entry gives one record, or two for Both. A malformed entry closes the
            // open record and block before the exception is thrown.
            if (st.countTokens() == 3)
            {
              // The first token is skipped; only the event and the notification type are used.
              st.nextToken();
              String eventNeed = st.nextToken();
              String notifTypeNeed = st.nextToken();
              newDecision = resultArrayType[ind];
              // Both is split into an Email record with delivery "1" and an IconMail record with
              // delivery "2". Both records carry the same event and shortened letter.
              if (notifTypeNeed.equals("Both")) {
                writePlmDataSetForType(context, z, eventNeed, "Email", objTypeUuidBW, "1", sourceSubscribedBW, 
                  newDecision);
                z.closeRecord();
                z.openRecordForWrite();
                writePlmDataSetForType(context, z, eventNeed, "IconMail", objTypeUuidBW, "2", sourceSubscribedBW, 
                  newDecision);
              } else {
                writePlmDataSetForType(context, z, eventNeed, notifTypeNeed, objTypeUuidBW, 
                  PLMPubSubUtils.getDeliveryType(notifTypeNeed), sourceSubscribedBW, newDecision);
              }
              z.closeRecord();
              // ind only moves on after a well-formed entry, which keeps it aligned with the third
              // token of the next three-token entry.
              ind += 3;
            }
            else
            {
              z.closeRecord();
              z.closeBlock();
              StringBuffer msg = new StringBuffer("The Type subscription on Bussiness Object : ");
              msg.append(mod_type);
              msg.append(" , should return 3 elements (object type , Event name , Notification type ) !!!\n");
              msg.append("It returns ");
              msg.append(st.countTokens());
              msg.append(" elements instead. ");
              throw new RuntimeException(msg.toString());
            }
          }
        }
        z.closeBlock();
      }
    }
    else if (sourceSubscribedBW.toString().equals("3"))
    {
      String[] resultArray;
      if (code.equals("REFERENCE")) {
        // References resolve the physical id with getM1idFromPHYSICALID, and relationships and
        // interfaces use the instance variant. When objectId stays empty, nothing is written and
        // no warning is printed.
        objectId = PLMPubSubUtils.getM1idFromPHYSICALID(context, physicalId);
      } else if ((code.equals("RELATION")) || (code.equals("RELATION_INTERFACE"))) {
        objectId = PLMPubSubUtils.getM1idFromPHYSICALIDInstance(context, physicalId);
      }
      if (objectId.length() > 0)
      {
        String[] inpArray = new String[0];
        if (code.equals("REFERENCE"))
        {
          args_str = new String[] { objectId, user };
          objectIdList = (StringList)JPO.invoke(context, "emxSubscriptionUtil", inpArray, "getSubscribedEventsAndNotificationTypes", args_str, StringList.class);
        }
        else if (code.equals("RELATION_INTERFACE"))
        {
          // The interface lookup gets only the object id, while the reference and relationship
          // lookups also get the user name.
          args_str = new String[] { objectId };
          objectIdList = (StringList)JPO.invoke(context, "emxSubscriptionUtil", inpArray, "getSubscribedEventsAndNotificationTypesOnInterface", args_str, StringList.class);
        }
        else if (code.equals("RELATION"))
        {
          args_str = new String[] { objectId, user };
          objectIdList = (StringList)JPO.invoke(context, "emxSubscriptionUtil", inpArray, "getSubscribedEventsAndNotificationTypesOnRelationship", args_str, StringList.class);
        }
        if ((objectIdList != null) && (objectIdList.size() > 0))
        {
          StringBuffer ObjectTypeEventNotifType = new StringBuffer();
          if (objectIdList != null) {
            for (int i = 0; i < objectIdList.size(); i++)
            {
              ObjectTypeEventNotifType.append(objectIdList.get(i).toString());
              ObjectTypeEventNotifType.append("|");
            }
          }
          // The same flattening as the type path, but with two tokens per entry. For example,
          // "Create|IconMail" and "Delete|Both" become "Create","C","Delete","B", so positions 1
          // and 3 hold the letters.
          resultArray = ObjectTypeEventNotifType.toString().split("\\|");
          for (int i = 0; i < resultArray.length; i++) {
            if (resultArray[i].equalsIgnoreCase("Both")) {
              resultArray[i] = "B";
            } else if (resultArray[i].equalsIgnoreCase("Email")) {
              resultArray[i] = "E";
            } else if (resultArray[i].equalsIgnoreCase("IconMail")) {
              resultArray[i] = "C";
            }
          }
          String newDecision;
          z.openBlockForWrite();
          if ((objectIdList != null) && (objectIdList.size() > 0))
          {
            int i = 0;
            // each entry holds two tokens; the notification type is the second one
            for (int c = 1; i < objectIdList.size(); i++)
            {
              z.openRecordForWrite();
              String dataFromObjectList = objectIdList.get(i).toString();
              StringTokenizer st = new StringTokenizer(dataFromObjectList, "|");
              if (st.countTokens() == 2)
              {
                String eventNeed = st.nextToken();
                String notifTypeNeed = st.nextToken();
                newDecision = resultArray[c];
                if (notifTypeNeed.equals("Both")) {
                  writePlmDataSetForObject(context, z, eventNeed, "Email", objectId, "1", sourceSubscribedBW, 
                    newDecision);
                  z.closeRecord();
                  z.openRecordForWrite();
                  writePlmDataSetForObject(context, z, eventNeed, "IconMail", objectId, "2", sourceSubscribedBW, 
                    newDecision);
                } else {
                  writePlmDataSetForObject(context, z, eventNeed, notifTypeNeed, objectId, 
                    PLMPubSubUtils.getDeliveryType(notifTypeNeed), sourceSubscribedBW, newDecision);
                }
                z.closeRecord();
                c += 2;
              }
              else
              {
                z.closeRecord();
                z.closeBlock();
                StringBuffer msg = new StringBuffer("The Object subscription on Bussiness Object ");
                msg.append(" should return 2 elements ( Event name , Notification type ) !!!\n");
                msg.append("It returns ");
                msg.append(st.countTokens());
                msg.append(" elements instead. ");
                throw new RuntimeException(msg.toString());
              }
            }
          }
          z.closeBlock();
        }
        else
        {
          // A null or empty result prints a warning and writes no block.
          System.out.println("WARNING sub on OBJECT  ObjectTypeEventNotifType==null ou size == 0");
        }
      }
    }
    else
    {
      // The exception message includes the unhandled flag value as read from the buffer.
      StringBuffer msg = new StringBuffer("The subscription of type : ");
      msg.append(sourceSubscribedBW.toString());
      msg.append(" , is not handled!!!");
      throw new RuntimeException(msg.toString());
    }
  }
  
  /**
   * Writes one record's attributes. The PLMID is "PLMIDv0(service,typeUuid,name,PLM1)", or, when
   * PLMIDv2 is active, "PLMIDv2(service,typeUuid,service,name,PLM1)". The name is
   * "PLMPubSub/PLMSubscription" when name mapping is on and "PLMSubscription" otherwise. The
   * writer is flushed after each record.
   */
  private void writePlmDataSetForType(Context context, PLMDataSetQueryWriter z, String eventName, String notifType, StringBuffer objTypeUuidBW, String typeDeliv, StringBuffer sourceSubscribedBW, String identBtype)
    throws MatrixException, IOException
  {
    z.openAttributesForWrite();
    
    StringBuffer value = new StringBuffer();
    if (ActiveFeatures.isPLMIDv2) {
      value.append("PLMIDv2(");
    } else {
      value.append("PLMIDv0(");
    }
    // replaceFirst treats "^." as a regex, so only the first character of the service name is
    // swapped for the delivery string from notifType; an empty service name is left unchanged. The
    // replacement text is also read as a regex replacement, so "$" or "\" in it would be
    // interpreted.
    String serviceTmp = PLMPubSubUtils.getServiceName(eventName).replaceFirst("^.", PLMPubSubUtils.getDeliveryTypeString(notifType));
    value.append(serviceTmp);
    value.append(",");
    value.append(objTypeUuidBW);
    if (ActiveFeatures.isPLMIDv2)
    {
      value.append(",");
      value.append(serviceTmp);
    }
    value.append(",");
    value.append(MappingManager.nameMapping() ? "PLMPubSub/PLMSubscription" : "PLMSubscription");
    value.append(",PLM1)");
    z.writeAttribute("PLMID", value.toString());
    CEStamp ceStamp = new CEStamp();
    z.writeCEStampAttr(ceStamp);
    // V_Service keeps the unmodified service name inside x'...', unlike the prefixed form in the
    // PLMID.
    z.writeAttribute("V_Service", "x'" + PLMPubSubUtils.getServiceName(eventName) + "'");
    z.writeAttribute("V_Recipient", context.getUser());
    // The recipient is always the context user with recipient type "1"; V_Target repeats the
    // source flag, here "1".
    z.writeAttribute("V_RecipientType", "1");
    z.writeAttribute("V_Delivery", typeDeliv);
    z.writeAttribute("V_Target", sourceSubscribedBW.toString());
    z.closeAttributes();
    z.flush();
  }
  
  /**
   * The same record layout as the type variant, but the PLMID begins with the object id encoded
   * with the notification type's delivery character. Here the service prefix comes from
   * identBtype, the shortened letter, and not from notifTypeNeed. With PLMIDv2 the encoded id is
   * repeated after the service.
   */
  private void writePlmDataSetForObject(Context context, PLMDataSetQueryWriter z, String eventNeed, String notifTypeNeed, String objectId, String typeDelModule, StringBuffer sourceSubscribedBW, String identBtype)
    throws MatrixException, IOException
  {
    z.openAttributesForWrite();
    
    StringBuffer value = new StringBuffer();
    if (ActiveFeatures.isPLMIDv2) {
      value.append("PLMIDv2(");
    } else {
      value.append("PLMIDv0(");
    }
    String idM1CodedWithDeliveryList = PLMPubSubUtils.encodeM1id(objectId, PLMPubSubUtils.getDeliveryTypeChar(notifTypeNeed));
    value.append(idM1CodedWithDeliveryList);
    value.append(",");
    String serviceTmp = PLMPubSubUtils.getServiceName(eventNeed).replaceFirst("^.", PLMPubSubUtils.getDeliveryTypeString(identBtype));
    value.append(serviceTmp);
    if (ActiveFeatures.isPLMIDv2)
    {
      value.append(",");
      value.append(idM1CodedWithDeliveryList);
    }
    value.append(",");
    value.append(MappingManager.nameMapping() ? "PLMPubSub/PLMSubscription" : "PLMSubscription");
    value.append(",PLM1)");
    z.writeAttribute("PLMID", value.toString());
    // V_Service is written before the CE stamp here, the reverse of the type variant's order.
    z.writeAttribute("V_Service", "x'" + PLMPubSubUtils.getServiceName(eventNeed) + "'");
    CEStamp ceStamp = new CEStamp();
    z.writeCEStampAttr(ceStamp);
    z.writeAttribute("V_Recipient", context.getUser());
    z.writeAttribute("V_RecipientType", "1");
    z.writeAttribute("V_Delivery", typeDelModule);
    z.writeAttribute("V_Target", sourceSubscribedBW.toString());
    z.closeAttributes();
    z.flush();
  }
}
