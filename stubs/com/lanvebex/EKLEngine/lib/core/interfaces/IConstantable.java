// Stand-in for the platform's EKL runtime types (not the real product): a value that may be written as a constant.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IConstantable {
}
