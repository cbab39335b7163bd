package com.calnera.plmql.cmd.pubsub;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.MQLCommand;

/** The host's part for the pub/sub services: a session on a copy of a test data file, MQL to read the store back. */
public final class Services6TestSupport {
	private Services6TestSupport() {
	}

	/**
	 * Copies a data file of src/test/resources/services into dir and connects a session of user creator to it; the
	 * services' start-up session (vplm.Initializer) reads the same file (system property serverURL).
	 */
	public static Context connect(Path dir, String name) throws Exception {
		Path data = dir.resolve(name);
		try (InputStream in = Services6TestSupport.class.getResourceAsStream("/services/" + name)) {
			Files.copy(in, data, StandardCopyOption.REPLACE_EXISTING);
		}
		System.setProperty("serverURL", data.toString());
		KernelStore.reset();
		Context ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
		return ctx;
	}

	/** Runs an MQL command, fails on a refused one, returns its output. */
	public static String mql(Context ctx, String command, String... args) throws Exception {
		MQLCommand cmd = new MQLCommand();
		if (!cmd.executeCommand(ctx, command, args)) {
			throw new IllegalStateException(command + ": " + cmd.getError());
		}
		return cmd.getResult().trim();
	}

	/** The subscriptions of the store, "subscriber target kind event notification" each, sorted. */
	public static List<String> subscriptions(Context ctx) throws Exception {
		List<String> out = new ArrayList<>();
		String dump = mql(ctx, "temp query bus Subscription * * select attribute[Subscriber] attribute[Subscribed Target] "
				+ "attribute[Subscription Kind] attribute[Event] attribute[Notification Type] dump |");
		for (String line : dump.split("\n")) {
			if (!line.isBlank()) {
				String[] f = line.split("\\|", -1);
				out.add(String.join(" ", f[3], f[4], f[5], f[6], f[7]));
			}
		}
		Collections.sort(out);
		return out;
	}

	/** Subscribes the session user as the platform's own screens do (the subscription program run by the kernel). */
	public static void subscribe(Context ctx, String method, String... args) throws Exception {
		StringBuilder cmd = new StringBuilder("exec program emxSubscriptionUtil -method " + method);
		for (int i = 1; i <= args.length; i++) {
			cmd.append(" $").append(i);
		}
		mql(ctx, cmd.toString(), args);
	}
}
