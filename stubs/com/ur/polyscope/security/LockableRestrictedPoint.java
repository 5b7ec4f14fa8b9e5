// Stand-in for the host program's LockableRestrictedPoint: restricted points that can be allowed or denied.
package com.ur.polyscope.security;

import com.ur.polyscope.security.privilege.LockablePrivilegeLevel;

public enum LockableRestrictedPoint implements Privileges.Point<LockablePrivilegeLevel> {
	/** Moving the robot by hand (manual move); it starts allowed. */
	MOVE;

	@Override
	public LockablePrivilegeLevel defaultLevel() {
		return LockablePrivilegeLevel.ALLOWED;
	}
}
