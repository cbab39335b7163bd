// Stand-in for the platform's i3dx clone / revise model (not the real product): the kind of the duplication
// options an application hands over (what they hold is the implementer's).
package com.lanvebex.i3dx.core.model;

public interface I3DXDuplicationOptionsInput {
}
