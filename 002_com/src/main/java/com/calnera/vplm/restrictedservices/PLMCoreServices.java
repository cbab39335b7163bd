package com.calnera.vplm.restrictedservices;

import com.lanvebex.infra.scramble.ScramblingFactory;
import com.lanvebex.infra.scramble.itf.IScrambling;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMIDWithoutCheck;
import com.calnera.vplm.bindObjects;
import com.calnera.vplm.computeLinks;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Static conversions between the M1ID, PLMID, PID and XID forms. The repository ID and scrambling
 * key are read once from the database and cached for the life of the class.
 */
public abstract class PLMCoreServices {
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(PLMCoreServices.class);
	public static final String _scramblingVersion = "1";
	private static String _scramblingKey = null;
	private static byte[] _repoID = null;

	/**
	 * Maximum number of PIDs put into one where expression by convertPIDinPLMID.
	 */
	static final int NB_OBJECTS_IN_CHUNK = 60;
	/**
	 * Columns selected for every object and relationship lookup; the conversions below read id,
	 * type, physicalid, logicalid and majorid back from them.
	 */
	static final StringList selectStmts = new StringList();

	static {
		selectStmts.add("id");
		selectStmts.add("type");
		selectStmts.add("interface");
		selectStmts.add("physicalid");
		selectStmts.add("logicalid");
		selectStmts.add("majorid");
	}

	/**
	 * Convert a list of PLMID into a table of M1ID
	 *
	 * @param context                the user's context
	 * @param pPLMIdentifiersToLoad  the PLMID to load
	 * @return an array of M1IDs
	 * @exception Exception If the operation fails
	 */
	public static String[] PLMID2M1ID(Context context, List pPLMIdentifiersToLoad) throws Exception {
		// The result keeps the input length, and an entry stays null when its object did not load.
		String[] list = new String[pPLMIdentifiersToLoad == null ? 0 : pPLMIdentifiersToLoad.size()];

		Object[] loadList = com.calnera.vplm.bindObjects.loadListOfObjects(context, pPLMIdentifiersToLoad);
		try {
			BusinessObject m1Object;
			for (int i = 0; i < loadList.length; ++i) {
				m1Object = (BusinessObject) loadList[i];
				if (null != m1Object) {
					list[i] = m1Object.getObjectId();
				}
			}
		} catch (ClassCastException e) {
			// A loaded entry that is not a BusinessObject makes the cast fail, which is reported
			// as an unsupported use.
			throw new RuntimeException("This service cannot be used for instance");
		}

		return list;
	}

	/**
	 * Convert a list of M1ID into a list of PLMID
	 *
	 * @param context                the user's context
	 * @param pM1Ids                 the M1Ids
	 * @return a list of PLMID
	 * @exception Exception If the operation fails
	 */
	public static List M1ID2PLMID(Context context, List pM1Ids) throws Exception {
		return M1ID2PLMID(context, pM1Ids, 0);
	}

	/**
	 * Convert a list of M1ID into a list of PLMID.
	 *
	 * @param context the user's context
	 * @param pM1Ids  the M1Ids
	 * @param options bit mask of options passed on to computeLinks.PlmIdOf
	 * @return a list of PLMID, with a null entry for an id whose PLMID has no type
	 * @exception Exception If the operation fails
	 */
	public static List<PLMID> M1ID2PLMID(Context context, List<String> pM1Ids, int options) throws Exception {
		int len = pM1Ids == null ? 0 : pM1Ids.size();

		List<PLMID> list = new ArrayList<PLMID>(len);
		if (len == 0)
			return list;

		try {
			Set<String> otherTypes = new HashSet<String>();
			Set<String> bsfIds = new HashSet<String>();

			// Ids ending in ":BSF" skip the business object lookup and go straight to the
			// relationship lookup. Every id must be non-null.
			for (String id : pM1Ids) {
				if (id.endsWith(":BSF"))
					bsfIds.add(id);
				else
					otherTypes.add(id);
			}

			// The sets remove duplicates before counting, so an id repeated in the input is
			// expected to resolve only once.
			int count = otherTypes.size() + bsfIds.size();

			Map<String, PLMID> m1id2plmid = new HashMap<String, PLMID>();
			Map<String, PLMID> m1pid2plmid = new HashMap<String, PLMID>();
			PLMID plmid;
			BusinessObjectWithSelectList bol = BusinessObject.getSelectBusinessObjectData(context,
					otherTypes.toArray(new String[otherTypes.size()]), selectStmts);

			BusinessObjectWithSelect bo;
			for (int i = 0; i < bol.size(); i++) {
				bo = (BusinessObjectWithSelect) bol.elementAt(i);
				try {
					plmid = computeLinks.PlmIdOf(context, bo, options);
					if (null == plmid.getTypeName())
						plmid = null;
					m1id2plmid.put(bo.getObjectId(), plmid);
					String m1pid = bo.getSelectData("physicalid");
					m1pid2plmid.put(m1pid, plmid);
					// Removing both the object id and its physicalid marks the input as resolved,
					// whichever of the two forms it used.
					otherTypes.remove(bo.getObjectId());
					otherTypes.remove(m1pid);
				} catch (MatrixException e) {
					// Only this PlmIdOf error is tolerated; the id stays in otherTypes and is
					// retried as a relationship below.
					if (!e.getMessage().startsWith("PlmIdOf ErrorCode:4000036"))
						throw e;
				}

			}

			// ids not resolved as business objects are looked up as relationships
			if (! bsfIds.isEmpty() || ! otherTypes.isEmpty()) {
				if (!otherTypes.isEmpty()) {
					// Ids still unresolved join the relationship lookup.
					bsfIds.addAll(otherTypes);
				}

				RelationshipWithSelectList rel21 = Relationship.getSelectRelationshipData(context,
						bsfIds.toArray(new String[bsfIds.size()]), selectStmts);
				RelationshipWithSelect rwl;

				for (int i = 0; i < rel21.size(); i++) {
					rwl = (RelationshipWithSelect) rel21.elementAt(i);

					plmid = computeLinks.PlmIdOf(context, rwl, options);
					if (null == plmid.getTypeName())
						plmid = null;
					String new_id = rwl.getSelectData("id");
					String m1pid = rwl.getSelectData("physicalid");
					if (new_id != null && m1pid != null && new_id.length() != 0 && m1pid != null) {
						m1id2plmid.put(new_id, plmid);
						m1pid2plmid.put(m1pid, plmid);
					}
				}

			}

			// Every distinct input id must have resolved to a distinct physicalid, or the whole
			// call fails.
			if (count != m1pid2plmid.size()) {
				throw new MatrixException("Unable to solve all ids");
			}
			// The output follows input order and length. Each id is looked up by object id first,
			// then by physicalid, and the entry is null where the PLMID had no type name.
			for (int i = 0; i < len; i++) {
				String id = pM1Ids.get(i);
				plmid = m1id2plmid.get(id);
				if (plmid != null) {
					list.add(plmid);
				} else {
					list.add(m1pid2plmid.get(id));
				}

			}
			return list;

		} catch (MatrixException e) {
			LOGGER.catching(e);
			// Any MatrixException is logged and rethrown as a new one with this prefix on its
			// message.
			throw new MatrixException("Error while converting Ids: " + e.getMessage());
		}
	}

	/**
	 * Convert a list of PID into a table of XID
	 *
	 * @param context the user's context
	 * @param pPIDs   the PIDs to convert
	 * @return an array of XIDs
	 * @exception Exception If the operation fails
	 */
	public static byte[][] convertPIDinXID(Context context, String[] pPIDs) throws Exception {
		if (pPIDs == null)
			return null;

		if (context == null)
			throw new Exception("Invalid Context");

		byte[] repoID = getRepositoryID(context);// the get key is done with the get ID.
		String key = getScramblingKey(context);

		IScrambling scrambling = ScramblingFactory.getInstance(_scramblingVersion);

		byte[][] result = new byte[pPIDs.length][];
		for (int i = 0; i < result.length; ++i) {
			byte[] pid = hexStringToByteArray(pPIDs[i]);
			// A PID must be 32 hex characters, decoding to exactly 16 bytes.
			if (pid == null || pid.length != 16)
				throw new Exception("Invalid Physical ID: " + pPIDs[i]);

			// The XID is 4 repository ID bytes followed by the 16 PID bytes, and all 20 are then
			// scrambled in place with the cached key.
			byte[] xid = new byte[20];
			System.arraycopy(repoID, 0, xid, 0, 4);
			System.arraycopy(pid, 0, xid, 4, 16);

			scrambling.scramble(xid, 0, 20, key);

			result[i] = xid;
		}

		return result;
	}

	/**
	 * Convert a list of XID into a table of PID
	 *
	 * @param context the user's context
	 * @param pXIDs   the XIDs to convert
	 * @return an array of PIDs
	 * @exception Exception If the operation fails
	 */
	public static String[] convertXIDinPID(Context context, byte[][] pXIDs) throws Exception {
		if (pXIDs == null)
			return null;

		if (context == null)
			throw new Exception("Invalid Context");

		// Only the key is needed here; initVars sets the repository ID at the same time.
		String key = getScramblingKey(context);

		IScrambling scrambling = ScramblingFactory.getInstance(_scramblingVersion);

		String[] result = new String[pXIDs.length];
		for (int i = 0; i < result.length; ++i) {
			// Works on a copy, so unscrambling never alters the caller's arrays.
			byte[] xid = new byte[pXIDs[i].length];
			System.arraycopy(pXIDs[i], 0, xid, 0, xid.length);

			if (xid.length != 20)
				throw new Exception("Invalid XID: " + pXIDs[i]);

			scrambling.unscramble(xid, 0, 20, key);
			// Drops the 4 repository bytes and returns the 16 PID bytes as 32 upper-case hex
			// characters. The repository part is not checked.
			result[i] = byteArrayToHexString(xid, 4, 16).toUpperCase();
		}

		return result;
	}

	/**
	 * Convert a list of PID into a table of PLMID
	 *
	 * @param context the user's context
	 * @param pPIDs   the PIDs to convert
	 * @return an array of PLMIDs
	 * @exception MatrixException If the operation fails
	 * @see #PLMID2M1ID
	 * @see #M1ID2PLMID
	 */
	public static String[] convertPIDinPLMID(Context context, String[] pPIDs) throws MatrixException {
		if (pPIDs == null)
			return null;

		if (context == null)
			throw new MatrixException("Invalid Context");

		List lPIDs = Arrays.asList(pPIDs);
		int lPIDSize = lPIDs.size();
		List tmpPLMID = new ArrayList(lPIDSize);

		int startIndex = 0;
		// Processes the PIDs in chunks of NB_OBJECTS_IN_CHUNK; for 130 PIDs the chunks are 0-59,
		// 60-119 and 120-129. Results are appended in input order.
		for (startIndex = 0; startIndex < lPIDSize; startIndex += NB_OBJECTS_IN_CHUNK) {
			int endIndex = Math.min(lPIDSize, startIndex + NB_OBJECTS_IN_CHUNK);
			List lSubPID = lPIDs.subList(startIndex, endIndex);
			List lSubPLM = convertPIDinPLMIDinChunk(context, lSubPID);
			tmpPLMID.addAll(lSubPLM);
		}
		// Entries stay null for PIDs matched by neither an object nor a relationship.
		String[] result = (String[]) tmpPLMID.toArray(new String[lPIDSize]);

		return result;
	}

	/**
	 * Returns one PLMQL string per input PID, in input order, with null where nothing matched.
	 * Business objects are searched first and relationships second with the same where expression,
	 * so a relationship match for a PID overwrites an object match.
	 */
	private static List<String> convertPIDinPLMIDinChunk(Context context, List<String> lPIDs) throws MatrixException {
		int lPIDSize = lPIDs.size();
		List<String> resultPLMID = new ArrayList<String>(Collections.nCopies(lPIDSize, (String) null));

		StringBuilder select = new StringBuilder(); // build Matrix where expression

		select.append("( ");
		// Building "physicalid=='PID1' || physicalid=='PID2' || ... "
		// without the last or
		for (String pid : lPIDs) {
			select.append("physicalid");
			select.append("=='");
			select.append(pid.toUpperCase());
			select.append("' || ");
		}

		// Drops the trailing "|| ", so two PIDs give "( physicalid=='A' || physicalid=='B' ) ".
		if (lPIDSize > 0)
			select.delete(select.length() - 3, select.length()); // remove last or

		select.append(" ) ");

		Query query = new Query();
		query.setWhereExpression(select.toString());
		QueryIterator it = query.getIterator(context, selectStmts, (short) 0);
		BusinessObjectWithSelect bo;

		try {
			query.close(context);
			while (it.hasNext()) {
				bo = (BusinessObjectWithSelect) it.next();
				String pid = bo.getSelectData("physicalid");
				PLMID plmid = new PLMID(
						PLMDicoServices.M1Type2PLMType(context, bo.getSelectData("type")), pid,
						bo.getSelectData("logicalid"), bo.getSelectData("majorid"));

				// Matching ignores case because the query uppercases the PIDs. For a PID listed
				// twice, only the first position is filled.
				int index = indexOfIgnoreCase(lPIDs, pid);
				// Any result outside the requested PIDs aborts the chunk.
				if (index == -1)
					throw new MatrixException("Unexpected resulting Business Object [" + pid + "]");

				resultPLMID.set(index, plmid.toPLMQLFormat());
			}
		} finally {
			// The iterator is closed even when a result fails the check above.
			if (it != null)
				it.close();
		}

		for (Iterator iterator = Relationship.query(context, "*", "*",
				select.toString(), (short) (0), selectStmts, new StringList()).iterator(); iterator.hasNext();) {
			RelationshipWithSelect rws = (RelationshipWithSelect) iterator.next();
			String pid = rws.getSelectData("physicalid");
			PLMID plmid = new PLMIDWithoutCheck(
					PLMDicoServices.M1AdminObjs2PLMType(context,
							new MatrixObject.M1AdminObjects(null, MatrixPLMQL.getSelectData("type", rws))),
					pid, rws.getSelectData("logicalid"), rws.getSelectData("majorid"));

			int index = indexOfIgnoreCase(lPIDs, pid);
			if (index != -1) {
				resultPLMID.set(index, plmid.toPLMQLFormat());
			} else {
				throw new MatrixException("Unexpected resulting Relationship [" + pid + "]");
			}
		}

		return resultPLMID;
	}

	/**
	 * Returns the first index whose element equals value ignoring case, or -1; null elements are
	 * skipped.
	 */
	private static int indexOfIgnoreCase(List<String> list, String value) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null && list.get(i).equalsIgnoreCase(value))
				return i;
		}
		return -1;
	}

	/**
	 * Convert a list of PLMID into a table of PID
	 *
	 * @param pPLMIDs the PLMIDs to convert
	 * @return an array of PIDs
	 * @exception Exception If the operation fails
	 * @see #PLMID2M1ID
	 * @see #M1ID2PLMID
	 */
	public static String[] convertPLMIDinPID(String[] pPLMIDs) throws Exception {
		if (pPLMIDs == null)
			return null;

		String[] result = new String[pPLMIDs.length];
		for (int i = 0; i < result.length; ++i) {
			try {
				// Each string is parsed as a PLMID and only its PID is kept. The first entry that
				// fails to parse fails the whole call and is named in the message.
				result[i] = PLMID.buildFromString(pPLMIDs[i]).getPid();
			} catch (Exception e) {
				LOGGER.catching(e);
				throw new Exception("Invalid PLMID: " + pPLMIDs[i]);
			}
		}

		return result;
	}

	/**
	 * Retrieve the Repository ID of the connected Context.
	 *
	 * @param context
	 *
	 * @return the Repository ID
	 * @throws Exception if failure could happen
	 */
	private static byte[] getRepositoryID(Context context) throws Exception {
		// Fetched once; later calls reuse the cached value, whatever context they pass.
		if (_repoID == null)
			initVars(context);

		return _repoID;
	}

	/**
	 * Retrieve the scrambling key to unscramble the XID
	 *
	 * @param context
	 *
	 * @return scrambling key value as a String
	 * @throws Exception if failure could happen
	 */
	private static String getScramblingKey(Context context) throws Exception {
		if (_scramblingKey == null)
			initVars(context);

		return _scramblingKey;
	}

	/**
	 * Reads the repository's physical ID, folds its 16 bytes to 4 for _repoID and derives the
	 * scrambling key from those 4. Both cached fields are set together.
	 */
	private static void initVars(Context context) throws Exception {
		try {
			String mql = "print vault vplm select property[VPLMPhysicalRepositoryID].value dump '|'";
			try {
				String pid = exec(context, mql);
				_repoID = byte16HashCode(hexStringToByteArray(pid));
				// The stored value must decode to exactly 16 bytes.
				if (_repoID == null)
					throw new Exception("Invalid Repository ID byte array: " + pid);

				// The key is a number from 1 to 15. For example, _repoID {0x00,0x00,0x00,0x10}
				// reads as 16, and 16 % 15 + 1 gives "2".
				_scramblingKey = "" + ((new BigInteger(_repoID)).abs().intValue() % 15 + 1);

			} catch (MatrixException e1) {
				LOGGER.catching(e1);
				throw e1;
			}
		} catch (RuntimeException e) {
			LOGGER.catching(e);
			throw e;
		}
	}

	/**
	 * Any text on the error output makes the command fail; the result is returned trimmed.
	 */
	private static String exec(Context context, String mql) throws MatrixException {
		MQLCommand mqlc = new MQLCommand();
		mqlc.open(context);
		mqlc.executeCommand(context, mql);
		if (mqlc.getError().length() != 0)
			throw new MatrixException(mqlc.getError().trim());

		mqlc.close(context);
		return mqlc.getResult().trim();
	}

	// This method converts a string to byte array. "FF50FA" -> {0xff, 0x50, 0xfa}
	private static byte[] hexStringToByteArray(String s) {
		if (s == null)
			return null;

		// Needs an even length; an odd one makes charAt(i + 1) throw
		// StringIndexOutOfBoundsException.
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	// This method converts a byte array to a string. {0xff, 0x50, 0xfa} -> "ff50fa"
	private static String byteArrayToHexString(byte[] array, int start, int len) {
		if (array == null)
			return null;

		StringBuffer output = new StringBuffer(2 * len);
		String hex;

		final int end = start + len;
		for (int i = start; i < end; ++i) {
			hex = Integer.toHexString(0xFF & array[i]);
			// Pads single-digit values so every byte takes two characters, for example 0x0a
			// becomes "0a".
			if (hex.length() == 1) {
				// could use a for loop, but we're only dealing with a single byte
				output.append('0');
			}

			output.append(hex);
		}

		return output.toString();
	}

	/**
	 * Folds 16 bytes into 4 by XOR-ing each group of four; any other length gives null. For
	 * example, bytes 0..3 = {0x01,0x02,0x04,0x08} give result[0] = 0x0f.
	 */
	private static byte[] byte16HashCode(byte[] bytes) {
		if (bytes == null || bytes.length != 16)
			return null;

		byte[] result = new byte[4];

		result[0] = (byte) (bytes[0] ^ bytes[1] ^ bytes[2] ^ bytes[3]);
		result[1] = (byte) (bytes[4] ^ bytes[5] ^ bytes[6] ^ bytes[7]);
		result[2] = (byte) (bytes[8] ^ bytes[9] ^ bytes[10] ^ bytes[11]);
		result[3] = (byte) (bytes[12] ^ bytes[13] ^ bytes[14] ^ bytes[15]);

		return result;
	}

}
