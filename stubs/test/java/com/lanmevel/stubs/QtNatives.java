/*
 * Records each native call as a "NAME(ARGS)" line instead of passing it to the Qt side.
 */
package com.lanmevel.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Qt program's native side: the shadows of the app's `native` methods hand each
 * call here, which prints it on one line as "native NAME(ARGS)" and keeps it for the tests.
 */
public final class QtNatives {
	private static final List<String>	sCalls = Collections.synchronizedList(new ArrayList<String>());

	private QtNatives() {
	}

	static void received(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; ++i) {
			call.append(i > 0 ? ", " : "").append(args[i] instanceof int[] ? Arrays.toString((int[]) args[i]) : args[i]);
		}
		String line = call.append(')').toString();
		System.out.println("native " + line);
		sCalls.add(line);
	}

	/** The calls received so far, oldest first. */
	public static List<String> calls() {
		return new ArrayList<>(sCalls);
	}

	public static void clear() {
		sCalls.clear();
	}
}
