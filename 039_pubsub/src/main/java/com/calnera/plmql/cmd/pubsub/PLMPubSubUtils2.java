/*
 * Switches a Context to the "User Agent" user while keeping the caller's role. The constructor
 * fetches the agent password through a JPO call, pushes the agent context and reapplies the saved
 * role, and reset pops the context and reapplies that role again, so each reset pairs with one
 * construction.
 */
package com.calnera.plmql.cmd.pubsub;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

class PLMPubSubUtils2
{
	private Context hContext = null;
    private final	String gsUserAgentId 			 			= "User Agent";
    private final	String gsUserAgentVault 			 		= "";
    private final	String gsUserAgentJPO 			 			= "emxcommonPushPopShadowAgent";
    private final	String gsUserAgentJPOMethod 			 	= "getShadowAgentPassword";

    private			String gsUserAgentPwd 			 			= null;	
    private	        String			sCurrentlyPushedRole		= null;	

		public PLMPubSubUtils2 (Context c) throws MatrixException
		{
			if (hContext==null)
			{
				hContext=c;
			}

			if ( gsUserAgentPwd == null )
			{
				String []sMethodArgs = null;
				try
				{
					// The JPO is invoked with null argument arrays and its String result becomes
					// the password; a MatrixException is printed and rethrown.
					Object obj  = JPO.invoke( hContext, gsUserAgentJPO,  (String[])sMethodArgs, gsUserAgentJPOMethod, (String[])sMethodArgs, String.class );
					gsUserAgentPwd = (String)obj;
				}
				catch ( MatrixException mex )
				{
					mex.printStackTrace();
					throw mex;
				}
			}

			try
			{
				// The role is saved before the push so it can be reapplied right after it and
				// again in reset; a failure to reapply here is only printed.
				sCurrentlyPushedRole = hContext.getRole();
				try
				{
					// push the user agent context, keeping the current role
					ContextUtil.pushContext( hContext, gsUserAgentId, gsUserAgentPwd, gsUserAgentVault );
					try
					{
						hContext.resetRole(sCurrentlyPushedRole);
					}
					catch ( MatrixException mex )
					{
						mex.printStackTrace();
					}
				}
				catch ( FrameworkException ex )
				{
					ex.printStackTrace();
					sCurrentlyPushedRole = null;
					// Wrapping the FrameworkException means the constructor throws only
					// MatrixException, and every failure path clears the saved role.
					throw new MatrixException (ex); // rethrow as a MatrixException
				}
			}
			catch ( MatrixException mex )
			{
				mex.printStackTrace();
				sCurrentlyPushedRole = null;
				throw mex;
			}
		}

		/**
		 * A FrameworkException from the pop is printed and clears the saved role, while a
		 * MatrixException from resetRole propagates to the caller.
		 */
		public void reset() throws MatrixException
		{
			try
			{
				ContextUtil.popContext (hContext );
				hContext.resetRole(sCurrentlyPushedRole);
			}
			catch ( FrameworkException ex )
			{
				sCurrentlyPushedRole = null;
				ex.printStackTrace();
			}
		}
}
