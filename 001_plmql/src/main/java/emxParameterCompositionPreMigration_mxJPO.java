import java.util.Iterator;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class emxParameterCompositionPreMigration_mxJPO
{
	private static String _traceName = "emxParameterCompositionPreMigration";

	/**
	 * Constructor java method.
	 */
	public emxParameterCompositionPreMigration_mxJPO(Context context, String[] args) throws Exception
	{
		
	}

	/**
	 * Made to protect the main method.
	 * A method has to be specified on invocation.
	 */
	public int mxMain(Context context, String[] args) throws Exception
	{
		// Reached only when no method name is given, so running the class bare always fails
		// instead of changing data.
		throw new Exception("A method has to be specified on emxParameterCompositionPreMigration invocation");
	}

	public int cleanupBeforeMigration(Context context, String[] args) throws Exception
	{
		Logger logger = LoggerFactory.getLogger( _traceName );
		logger.debug("emxParameterCompositionPreMigration_mxJPO.cleanupBeforeMigration");

		try {
			String typePattern = "PlmParameter";
			String relPattern = "to[ParameterAggregation]";
			final String ORDER_ATTR = "attribute[TreeOrder]";
			String orderPattern = relPattern + "." + ORDER_ATTR;
			final String FROM_ID = "id";
			String fromObjIdPattern = relPattern + ".from.id";
			String toObjVaultPattern = relPattern + ".from.vault";
			String fromObjVaultPattern = "vault";
			final String POLICY_ATTR = "policy";
			String fromObjPolicyPattern = POLICY_ATTR;
			String relIdPattern = relPattern + ".id";
			String interfacePattern = relPattern + ".interface";
			String attributePattern = relPattern + ".attribute";
			String intfAttributePattern = relPattern + ".interface.attribute";

			MQLCommand mqlCommand = new MQLCommand();
			mqlCommand.executeCommand(
				context,
				"temp query bus $1 $2 $3 where $4 select $5 $6 $7 $8 $9 $10 $11 $12 $13 $14 dump $15",
					new String[] {
						typePattern,
						"*",
						"*",
						relPattern,
						orderPattern,
						FROM_ID,
						fromObjIdPattern, 
						fromObjVaultPattern,
						fromObjPolicyPattern,
						toObjVaultPattern, 
						interfacePattern,
						relIdPattern,
						attributePattern,
						intfAttributePattern,
						"|" });

			String queryResults = mqlCommand.getResult();
            
			StringTokenizer stLines = new StringTokenizer(queryResults, "\n");
			while (stLines.hasMoreTokens()) {

				String objOrder = "";
				String fromId = "";
				String fromVault = "";
				String toVault = "";
				String relId = "";
				String policy = "";
				StringList lSourceIds = new StringList();
				StringList lInterface = new StringList();
				StringList lAttrbiutes = new StringList();
				int nbParentVaults = 0;

				String line = stLines.nextToken().trim();
				StringTokenizer stValues = new StringTokenizer(line, "|");
				// The line starts with the object's type, name and revision
				for (int i = 0; i < 3 && stValues.hasMoreTokens(); i++)
					stValues.nextToken();
				// The dumped values come in the order of the selects; each is classified by its shape: order number, object/relationship id or plain text
				while (stValues.hasMoreTokens()) {

					String value = stValues.nextToken().trim();
					
					// Ids are four dot-separated groups of one to five digits, e.g. 12345.6.78.9;
					// anything else is treated as an order number or text.
					boolean isObjectId = (null != value ) ? value.matches("^\\d{1,5}(\\.\\d{1,5}){3}$") : false;

					// The values before the object's id are the TreeOrder of each connection: the
					// first one is taken; if it does not parse as a number, the order falls back to 1.0.
					if (fromId.isEmpty() && !isObjectId) {
						try {
							Double.parseDouble(value);
							if (objOrder.isEmpty())
								objOrder = value;
						} catch (Exception e) {
							objOrder = "1.0";
						}
					} else if (isObjectId) {
						// Id order follows the select order: the object's own id, then one or more
						// parent ids, and once the vault is read, the relationship ids (the first
						// one, of the connection kept, is taken).
						if (fromId.isEmpty())
							fromId = value;
						else if (fromVault.isEmpty())
							lSourceIds.add(value);
						else if (relId.isEmpty())
							relId = value;
					} else {
						// Plain text fills the object vault, the policy and the parent vaults (the
						// first parent's is kept) in that order; later text is interface names
						// before the relationship ids, attribute names after them.
						if (fromVault.isEmpty())
							fromVault = value;
						else if (policy.isEmpty())
							policy = value;
						else if (nbParentVaults < lSourceIds.size()) {
							if (nbParentVaults++ == 0)
								toVault = value;
						} else if (relId.isEmpty())
							lInterface.add(value);
						else
							lAttrbiutes.add(value);
					}
				}
				// Only objects with an order, a parent, an id and both vaults are repaired; other
				// lines go straight to the connection checks.
				if (!objOrder.isEmpty() && !lSourceIds.isEmpty() && !fromId.isEmpty() && !fromVault.isEmpty()
						&& !toVault.isEmpty()) {
					int size = lSourceIds.size();
					if (size > 1) {
						// The first parent is kept; every further ParameterAggregation parent is
						// disconnected, and any MQL error stops the whole run.
						for (int i = 1; i < size; i++) {

							String sourceId = (String) lSourceIds.get(i);
							logger.debug(
									"emxParameterCompositionPreMigration_mxJPO - ILLEGAL PATTERN - Disconnection of bus " + fromId + " from bus "
											+ sourceId);

							mqlCommand.executeCommand(context, "disconnect bus $1 relationship $2 from $3",
									new String[] { fromId, "ParameterAggregation", sourceId });
							String error = mqlCommand.getError();
							if (!error.isEmpty()) {
								throw new Exception(
										"emxParameterCompositionPreMigration_mxJPO - ERROR during illegal relationship disconnection: "
												+ error);
							}
						}
					}

					String modQuery = "mod bus $1 $2 $3";
					StringList lParam = new StringList();
					lParam.add(fromId);
					lParam.add("TreeOrder");
					lParam.add(objOrder);

					// The object moves to its parent's vault only when the two differ, so the
					// vault argument is added only then.
					if (!toVault.equals(fromVault)) {
						modQuery = modQuery.concat(" vault $4");
						lParam.add(toVault);
					}

					// The policy placeholder takes the next number, $4 when no vault clause was added.
					if ("Parameter".equals(policy)) {
						modQuery = modQuery.concat(" policy $" + (lParam.size() + 1));
						lParam.add("ParameterAggregation");
						
					}

					mqlCommand.executeCommand(context, modQuery, lParam);

				}
				if (!relId.isEmpty()) {
					if (!lInterface.isEmpty()) {

						String modQuery = "mod connection $1";
						StringList lParam = new StringList();
						lParam.add(relId);

						// Placeholders start at $2 because $1 is the connection id; each interface
						// takes the next number, e.g. two interfaces use $2 and $3.
						int nbParam = 2;
						int sizeIntf = lInterface.size();
						for (int i = 0; i < sizeIntf; i++ ) {

							modQuery = modQuery.concat(" remove interface $" + String.valueOf(nbParam));
							nbParam = nbParam + 1;
							String intf = (String) lInterface.get(i);
							lParam.add(intf);
							logger.debug(
									"emxParameterCompositionPreMigration_mxJPO - ILLEGAL PATTERN - Interface " + intf
											+ " is not allowed on connection " + relId);
						}

						mqlCommand.executeCommand(context, modQuery, lParam);

					}
					if (!lAttrbiutes.isEmpty()) {

						// Attributes allowed on the connection are dropped first (those of every
						// connection read), so only the others can make the line fail.
						lAttrbiutes.removeAll(java.util.Arrays.asList("TreeOrder", "Sequence Order", "ParameterUsageDescription"));

						// A name listed twice is removed in both places, leaving only names seen
						// once; the loop runs over a copy, as entries are removed from the list.
						for (Iterator iterator = new StringList(lAttrbiutes).iterator(); iterator.hasNext();) {
							String attrElt = (String) iterator.next();
							int firstIndex = lAttrbiutes.indexOf(attrElt);
							int lastIndex = lAttrbiutes.lastIndexOf(attrElt);
							if (firstIndex != lastIndex) {
								lAttrbiutes.remove(lastIndex);
								lAttrbiutes.remove(firstIndex);
							}
						}
						int attrSize = lAttrbiutes.size();
						for (int i = 0; i < attrSize; i++) {
							String attr = (String) lAttrbiutes.get(i);
							logger.debug(
									"emxParameterCompositionPreMigration_mxJPO - ILLEGAL PATTERN - Attribute " + attr
											+ " is not allowed on connection " + relId);
						}
						// Connection attributes cannot be removed, so any left over ends the run
						// with an exception.
						if (attrSize != 0) {
							throw new Exception(
									"emxParameterCompositionPreMigration_mxJPO - Illegal pattern that cannot be fixed / Attributes cannot be removed from a connection");
						}
					}
				}
			}
		} catch (Exception ex) {
			// Every failure, including those thrown above, is logged at debug level and passed on
			// to the caller, so the run stops.
			logger.debug("emxParameterCompositionPreMigration.cleanupBeforeMigration Error: " + ex.getMessage());
			throw ex;
		}
		return 0;
	}

}
