// Stand-in for the platform's EKL runtime types (not the real product): the type of no value.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IVoid {
}
