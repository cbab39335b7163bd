// Stand-in for the platform's PLM parameter API (not the real product): a parameter object.
package com.lanvebex.parameter_interfaces;

public interface IPlmParameter {
}
