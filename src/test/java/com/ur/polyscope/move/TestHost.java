package com.ur.polyscope.move;

import com.google.inject.Injector;
import com.ur.host.Host;
import com.ur.monitor.RobotState;
import com.ur.polyscope.move.internal.ControllerTeachButton;
import com.ur.polyscope.security.Privileges;
import com.ur.simulation.SimulatedController;
import com.ur.swing.FlipManager;
import com.ur.util.Waiting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Starts the bundle as the host does (Host.createInjector and Host.createCardStack) in a window,
 * with the simulated controller connected. Each test class runs in a JVM of its own, so the layout
 * is chosen once, before any of the bundle's classes load.
 */
class TestHost {
	final Injector injector;
	final FlipManager flipManager;
	final JFrame frame;

	TestHost(String generation) throws Exception {
		System.setProperty("polyscope.generation", generation);
		injector = Host.createInjector();
		flipManager = onEdt(() -> {
			SimulatedController.start();
			ControllerTeachButton.initTeachButton(injector.getInstance(Privileges.class));
			JFrame f = new JFrame();
			JPanel cards = new JPanel(new BorderLayout());
			f.add(cards);
			FlipManager fm = Host.createCardStack(injector, cards);
			f.setSize(1280, 900);
			f.setVisible(true);
			return fm;
		});
		frame = (JFrame) SwingUtilities.getWindowAncestor(flipManager);
	}

	/** Powers the arm on and waits until the robot state says it runs. */
	void powerOn() {
		SimulatedController.powerOn();
		waitFor(() -> RobotState.getLatestRobotState().robotMode == com.ur.view.constants.dev.RobotMode.RUNNING);
	}

	static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	static void onEdt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	/** Waits up to 10 s for the condition; fails the test when it does not come. */
	static void waitFor(Waiting.ItHappens condition) {
		if (!Waiting.until(condition, 10, TimeUnit.SECONDS)) {
			throw new AssertionError("condition not met within 10 s");
		}
	}

	/** The first showing component of the type with the name (any name when null), in any window. */
	static <T extends Component> T find(Class<T> type, String name) {
		for (Window window : Window.getWindows()) {
			T found = find(window, type, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static <T extends Component> T find(Container container, Class<T> type, String name) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (name == null || name.equals(c.getName())) && c.isShowing()) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
