// Stand-in for the host program's LockablePrivilegeLevel: the levels of a lockable restricted point.
package com.ur.polyscope.security.privilege;

public enum LockablePrivilegeLevel {
	ALLOWED, DENIED
}
