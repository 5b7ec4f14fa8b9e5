// Stand-in for the host program: loads the bundle as the host does and shows its cards in one window.
package com.ur.host;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.ControllerSocketSender;
import com.ur.polyscope.move.MoveTab;
import com.ur.polyscope.move.automove.AutoMoveAndPlay;
import com.ur.polyscope.move.automove.AutoMoveAndStep;
import com.ur.polyscope.move.automove.AutoMoveContinuePanel;
import com.ur.polyscope.move.internal.Activator;
import com.ur.polyscope.move.internal.ControllerTeachButton;
import com.ur.polyscope.move.poseeditor.PoseEditorPanel;
import com.ur.polyscope.move.viewfacade.MoveRobotInstallationLookupService;
import com.ur.polyscope.security.Privileges;
import com.ur.simulation.SimulatedController;
import com.ur.swing.FlipManager;
import com.ur.swing.ToolbarSite;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

public class Host {
	/** The layout chosen with -Dpolyscope.generation (g3 when not set). */
	public static String generation() {
		return System.getProperty("polyscope.generation", "g3");
	}

	/** Whether the layout is G5; any other generation gets the G3 layout. */
	static boolean isG5() {
		return generation().equalsIgnoreCase("g5");
	}

	/**
	 * Starts an embedded Felix framework, runs the bundle's Activator in it, and builds the injector
	 * from the host's bindings and every ServicesBinder the bundle registered.
	 */
	public static Injector createInjector() throws Exception {
		Map<String, Object> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Felix felix = new Felix(config);
		felix.start();
		BundleContext context = felix.getBundleContext();
		new Activator().start(context);

		List<ServicesBinder> servicesBinders = new ArrayList<>();
		for (ServiceReference<ServicesBinder> reference : context.getServiceReferences(ServicesBinder.class, null)) {
			servicesBinders.add(context.getService(reference));
		}
		Injector injector = Guice.createInjector(new HostModule(isG5()), new com.google.inject.AbstractModule() {
			@Override
			protected void configure() {
				for (ServicesBinder servicesBinder : servicesBinders) {
					servicesBinder.bind(new Binder(binder()));
				}
			}
		});
		for (ServicesBinder servicesBinder : servicesBinders) {
			servicesBinder.load(new Builder(injector));
		}
		return injector;
	}

	/** The host's card stack, G3's toolbar strip under it, opened on the Move tab. Call on the Swing thread. */
	public static FlipManager createCardStack(Injector injector, JPanel window) {
		FlipManager flipManager = new FlipManager(injector::getInstance);
		window.add(flipManager, BorderLayout.CENTER);
		if (!isG5()) {
			window.add(injector.getInstance(ToolbarSite.class), BorderLayout.SOUTH);
		}
		flipManager.stackCurrentCardAndSwitchTo(MoveTab.class, null);
		return flipManager;
	}

	/**
	 * Connects the simulated controller as the host does at start, with its installation loaded: the
	 * teach button follows the privileges and the installation's active TCP is the controller's TCP.
	 * Call on the Swing thread.
	 */
	public static void startController(Injector injector) {
		SimulatedController.start();
		ControllerTeachButton.initTeachButton(injector.getInstance(Privileges.class));
		ControllerSocketSender.sendSetTCPTransform(injector.getInstance(MoveRobotInstallationLookupService.class)
				.getTCPSettings().getActiveTCP().getOffset());
	}

	private static JointPositionVector lastWaypoint;

	public static void main(String[] args) throws Exception {
		Injector injector = createInjector();
		SwingUtilities.invokeAndWait(() -> {
			startController(injector);

			JPanel cards = new JPanel(new BorderLayout());
			FlipManager flipManager = createCardStack(injector, cards);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			addButton(buttons, "Move", () -> flipManager.stackCurrentCardAndSwitchTo(MoveTab.class, null));
			addButton(buttons, "Set waypoint", () -> flipManager.stackCurrentCardAndSwitchTo(MoveTab.class, new MoveTab.Callback() {
				public void onOk(Pose6d robotTool, JointPositionVector jpv, Pose6d targetTool) {
					lastWaypoint = jpv;
					System.out.println("host: waypoint OK: tool " + robotTool + ", joints " + jpv + ", target tool " + targetTool);
				}

				public void onCancel() {
					System.out.println("host: waypoint cancelled");
				}
			}));
			addButton(buttons, "Move here", () -> moveTo(injector.getInstance(AutoMoveContinuePanel.class), flipManager));
			addButton(buttons, "Play", () -> moveTo(injector.getInstance(AutoMoveAndPlay.class), flipManager));
			addButton(buttons, "Step", () -> moveTo(injector.getInstance(AutoMoveAndStep.class), flipManager));
			addButton(buttons, "Edit pose", () -> injector.getInstance(PoseEditorPanel.class).show(
					request -> System.out.println("host: new pose: tool " + request.getTargetToolPose() + ", joints " + request.getTargetJointPosition()),
					flipManager.getCurrentCard()));

			JFrame frame = new JFrame("Move (" + generation() + ")");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(cards, BorderLayout.CENTER);
			frame.add(buttons, BorderLayout.NORTH);
			frame.setSize(1280, 900);
			frame.setVisible(true);
		});
	}

	private static void moveTo(AutoMoveContinuePanel extension, FlipManager flipManager) {
		if (lastWaypoint == null) {
			System.out.println("host: no waypoint set");
			return;
		}
		System.out.println("host: move to " + lastWaypoint);
		extension.moveTo(lastWaypoint).requestToMoveTo(flipManager);
	}

	private static void addButton(JPanel buttons, String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		buttons.add(button);
	}
}
