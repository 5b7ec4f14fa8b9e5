// Stand-in for the host program's Privilege: the current level of one restricted point.
package com.ur.security;

public interface Privilege<L> {
	L getLevel();

	/** listener is told each later change of the level. */
	void addLevelChangeListener(PrivilegeLevelChangeListener<L> listener);

	/** A privilege fixed at one level; it never changes, so listeners are never told anything. */
	class Null<L> implements Privilege<L> {
		private final L level;

		public Null(L level) {
			this.level = level;
		}

		@Override
		public L getLevel() {
			return level;
		}

		@Override
		public void addLevelChangeListener(PrivilegeLevelChangeListener<L> listener) {
		}
	}
}
