/*
 * Works out which vaults a migration covers. getDefaultVaultPattern uses the
 * DATAMIGRATION_DEFAULT_VAULTPATTERN environment variable when it is set and not empty. Otherwise
 * it lists all vaults through one MQL command, keeps those reported without an interface, and
 * joins their names. It fails unless vplm is among them.
 */
package com.calnera.plmql;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public final class DataMigrationUtils {

	/**
	 * Returns the list of non adaplets vaults.
	 * 
	 * @param context
	 * @return the list of non adaplets vaults
	 * @throws MatrixException
	 */
	static List<String> getNonAdapletVaultList(final Context context) throws MatrixException {
		final List<String> result = new ArrayList<String>();
		final MQLCommand mqlCommand = new MQLCommand();
		mqlCommand.open(context);
		// The dump puts "<===>" between the selected fields, so each output line is a vault name
		// followed by its interface when one is set.
		if(mqlCommand.executeCommand(context, "list vault $1 select $2 $3 dump $4",
				new String[] { "*", "name", "interface", "<===>" }) && mqlCommand.getError().length() == 0) {
			final BufferedReader reader = new BufferedReader(new StringReader(mqlCommand.getResult().trim()));
			try {
				String sLine = "";
				while ((sLine = reader.readLine()) != null) {
					final StringTokenizer strTokens = new StringTokenizer(sLine, "<===>");
					// Two tokens mean the vault has an interface, so it is only printed; a single
					// token is a vault without one, and it is kept.
					if (strTokens.countTokens() > 1) {
						final String vaultName = strTokens.nextToken().trim();
						final String vaultInterface = strTokens.nextToken().trim();
						System.out.println("AdaptletVault : " + vaultName + " (" + vaultInterface + ")");
					} else if (strTokens.countTokens() == 1) {
						result.add(strTokens.nextToken().trim());
					}
				}
			} catch (final IOException e) {
				throw new MatrixException(e.getMessage());
			} finally {
				mqlCommand.close(context);
			}
		} else {
			// The command is closed on this failure path too, before its error text is thrown.
			mqlCommand.close(context);
			throw new MatrixException(mqlCommand.getError().trim());
		}
		return result;
	}

	public static String getDefaultVaultPattern(Context context) throws MatrixException {
		String vaultPattern = System.getenv("DATAMIGRATION_DEFAULT_VAULTPATTERN");
		if(vaultPattern==null || vaultPattern.length()==0) {
			// "vplm" shall always be found
			List<String> nonAdapletVaultList = getNonAdapletVaultList(context);
			if(!nonAdapletVaultList.contains("vplm")) {
				throw new MatrixException("invalid nonAdapletVaultList");
			}
			// For example, vaults vplm and vault2 give "vplm,vault2".
			vaultPattern = String.join(",", nonAdapletVaultList);
		} else {
			System.out.println("DATAMIGRATION_DEFAULT_VAULTPATTERN="+vaultPattern);
		}
		return vaultPattern;
	}
}
