// Stand-in for the host program's Privileges: one changeable privilege per restricted point.
package com.ur.polyscope.security;

import com.ur.security.Privilege;
import com.ur.security.PrivilegeLevelChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class Privileges {
	/** A restricted point whose privilege has levels of type L. */
	public interface Point<L> {
		/** The level its privilege starts at. */
		L defaultLevel();
	}

	private final Map<Point<?>, Changeable<?>> privileges = new HashMap<>();

	/** The same privilege for the same point each time; it starts at the point's default level. */
	public <L> Privilege<L> getPrivilege(Point<L> point) {
		return changeable(point);
	}

	/** Sets the level of the point's privilege and tells its listeners, if the level changed. */
	public <L> void setLevel(Point<L> point, L level) {
		changeable(point).setLevel(level);
	}

	@SuppressWarnings("unchecked")
	private synchronized <L> Changeable<L> changeable(Point<L> point) {
		Changeable<L> privilege = (Changeable<L>) privileges.get(point);
		if (privilege == null) {
			privilege = new Changeable<>(point.defaultLevel());
			privileges.put(point, privilege);
		}
		return privilege;
	}

	private static final class Changeable<L> implements Privilege<L> {
		private final List<PrivilegeLevelChangeListener<L>> listeners = new ArrayList<>();
		private L level;

		Changeable(L level) {
			this.level = level;
		}

		@Override
		public synchronized L getLevel() {
			return level;
		}

		@Override
		public synchronized void addLevelChangeListener(PrivilegeLevelChangeListener<L> listener) {
			listeners.add(listener);
		}

		void setLevel(L newLevel) {
			L lastLevel;
			List<PrivilegeLevelChangeListener<L>> snapshot;
			synchronized (this) {
				if (newLevel == level) {
					return;
				}
				lastLevel = level;
				level = newLevel;
				snapshot = new ArrayList<>(listeners);
			}
			for (PrivilegeLevelChangeListener<L> each : snapshot) {
				each.levelChanged(lastLevel, newLevel);
			}
		}
	}
}
