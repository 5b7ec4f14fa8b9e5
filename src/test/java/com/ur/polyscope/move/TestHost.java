package com.ur.polyscope.move;

import com.google.inject.Injector;
import com.ur.host.Host;
import com.ur.monitor.RobotState;
import com.ur.polyscope.visualizer.J3DButton;
import com.ur.polyscope.visualizer.J3DComponent;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.simulation.SimulatedController;
import com.ur.swing.FlipManager;
import com.ur.util.Waiting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.media.j3d.View;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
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
		// Must be set before Host.createInjector, since the layout is read once per JVM.
		System.setProperty("polyscope.generation", generation);
		injector = Host.createInjector();
		// The controller start, the frame and the card stack are all built on the Swing thread.
		flipManager = onEdt(() -> {
			Host.startController(injector);
			JFrame f = new JFrame();
			JPanel cards = new JPanel(new BorderLayout());
			f.add(cards);
			FlipManager fm = Host.createCardStack(injector, cards);
			f.setSize(1280, 900);
			f.setVisible(true);
			return fm;
		});
		// The frame is the window that contains the card stack.
		frame = (JFrame) SwingUtilities.getWindowAncestor(flipManager);
	}

	/** Powers the arm on and waits until the robot state says it runs. */
	void powerOn() {
		SimulatedController.powerOn();
		waitFor(() -> RobotState.getLatestRobotState().robotMode == com.ur.view.constants.dev.RobotMode.RUNNING);
	}

	/** Lets the Swing thread finish its work, then resets the simulated controller (powered off, no lines received). */
	static void reset() throws Exception {
		onEdt(() -> { });
		SimulatedController.reset();
	}

	/** Waits for a robot state newer than the latest one (the controller publishes one a tick) and gives it. */
	static RobotState nextState() {
		RobotState old = RobotState.getLatestRobotState();
		// Compares references: any new state object counts, even one with the same values.
		waitFor(() -> RobotState.getLatestRobotState() != old);
		return RobotState.getLatestRobotState();
	}

	/**
	 * Waits until the canvas has drawn n whole frames from now on. (Runnables queued on the canvas one
	 * after another can all run at the start of the same frame, so they do not count frames.)
	 */
	static void frames(RobotCanvas3D canvas, int n) {
		View view = canvas.getView();
		long now = view.getFrameNumber();
		// The frame number must pass now + n. With now 100 and n 2 it waits for 103, so at least n
		// frames begin and end after the call.
		waitFor(() -> view.getFrameNumber() > now + n);
	}

	/**
	 * Runs the call on the Swing thread and waits; exceptions are rethrown here. invokeAndWait
	 * throws an Error when called from the Swing thread itself.
	 */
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

	/**
	 * An empty runnable returns only after every event queued before it has run.
	 */
	static void onEdt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	/** Waits up to 10 s for the condition; fails the test when it does not come. */
	static void waitFor(Waiting.ItHappens condition) {
		// Waiting.until gives false when the 10 s pass without the condition.
		if (!Waiting.until(condition, 10, TimeUnit.SECONDS)) {
			throw new AssertionError("condition not met within 10 s");
		}
	}

	/** Waits up to 10 s for the condition, checked on the Swing thread. */
	static void waitForOnEdt(Callable<Boolean> condition) {
		waitFor(() -> {
			try {
				return onEdt(condition);
			} catch (Exception e) {
				// Wraps the checked exception so it fits the condition; it ends the wait with a
				// failure.
				throw new IllegalStateException(e);
			}
		});
	}

	/** Sends a button 1 press, release or click at x, y to the component on the Swing thread. */
	static void mouse(Component c, int id, int x, int y) throws Exception {
		// Dispatched straight to the component. The button-down mask is set on the press only,
		// with a click count of 1.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Waits for the button with the name and clicks it on the Swing thread. */
	static void click(String name) throws Exception {
		waitFor(() -> find(JButton.class, name) != null);
		// Looked up again on the Swing thread, because the button found by the wait may have
		// changed since.
		onEdt(() -> find(JButton.class, name).doClick());
	}

	/** Waits for the message dialog and gives its text; the dialog stays open (click("dialog-ok") closes it). */
	static String dialogMessage() throws Exception {
		// Both the OK button and the message area must be showing.
		waitFor(() -> find(JButton.class, "dialog-ok") != null && find(JTextArea.class, "dialog-message") != null);
		return onEdt(() -> find(JTextArea.class, "dialog-message").getText());
	}

	/** Where on the canvas each drawn button is, by name; call on the Swing thread. */
	static Map<String, Point> drawnButtons(RobotCanvas3D canvas) {
		Map<String, Point> found = new HashMap<>();
		// Probes an 8-pixel grid, so a button narrower or shorter than 8 px can be missed. Each
		// name keeps its first hit, taking lowest x, then lowest y.
		for (int x = 0; x < canvas.getWidth(); x += 8) {
			for (int y = 0; y < canvas.getHeight(); y += 8) {
				J3DComponent hit = canvas.getJ3DComponentAt(x, y);
				if (hit instanceof J3DButton) {
					found.putIfAbsent(((J3DButton) hit).getName(), new Point(x, y));
				}
			}
		}
		return found;
	}

	/** Sends the mouse events (press, release, click) to the button with the name drawn on the Move tab's 3D canvas, once drawn. */
	static void pressDrawn(String name, int... ids) throws Exception {
		RobotCanvas3D canvas = onEdt(() -> find(RobotCanvas3D.class, MoveTab.ROBOT_CANVAS));
		// The canvas places its buttons when it draws.
		frames(canvas, 2);
		AtomicReference<Point> at = new AtomicReference<>();
		// Retries until the named button is found; the AtomicReference carries the point out of
		// the lambda.
		waitForOnEdt(() -> {
			at.set(drawnButtons(canvas).get(name));
			return at.get() != null;
		});
		for (int id : ids) {
			// Every event goes to the same point, so press and release land on the same button.
			mouse(canvas, id, at.get().x, at.get().y);
		}
	}

	/** The received controller lines, trimmed, that start with one of the prefixes. */
	static List<String> received(String... prefixes) {
		// Prefixes are matched after trimming; with no prefixes, no line matches.
		return SimulatedController.received().stream().map(String::trim)
				.filter(line -> Arrays.stream(prefixes).anyMatch(line::startsWith)).collect(Collectors.toList());
	}

	/** The received controller lines, as sent (indentation counts), that start with one of the prefixes. */
	static List<String> receivedUntrimmed(String... prefixes) {
		return SimulatedController.received().stream()
				.filter(line -> Arrays.stream(prefixes).anyMatch(line::startsWith)).collect(Collectors.toList());
	}

	/** The numbers of the first [..] list in the line. */
	static double[] numbers(String line) {
		// The line must contain '[' before ']', with comma-separated numbers between them.
		return Arrays.stream(line.substring(line.indexOf('[') + 1, line.indexOf(']')).split(","))
				.mapToDouble(Double::parseDouble).toArray();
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
			// Only showing components match; a null name matches any name.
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

	/** The showing components of the type under the container, depth first (not those inside one found). */
	static <T extends Component> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : container.getComponents()) {
			// The children of a match are not searched.
			if (type.isInstance(c) && c.isShowing()) {
				found.add(type.cast(c));
			} else if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}
}
