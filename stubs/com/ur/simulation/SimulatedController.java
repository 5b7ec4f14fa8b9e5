// Stand-in for the robot controller: takes the script lines the bundle sends, moves a real and a simulated arm
// a step each tick (10 Hz), answers kinematics questions and publishes the robot state.
package com.ur.simulation;

import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.Arm;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.controllerinterface.ControllerSocketListener;
import com.ur.util.event.EventNotificationService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

public class SimulatedController {
	/** Seconds of arm motion per tick. */
	static final double DT = 0.1;
	private static final double[] START = {0, -Math.PI / 2, Math.PI / 2, -Math.PI / 2, -Math.PI / 2, 0};
	private static final Pattern CALL = Pattern.compile("(\\w+)\\((.*)\\)");
	private static final Pattern HEADER = Pattern.compile("(def|sec)\\s+(\\w+)\\(\\)\\s*:");

	private static final Recipe<Arm> ARM = new Recipe<>();
	private static final Recipe<RobotMode> ROBOT_MODE = new Recipe<>();
	private static final List<String> RECEIVED = new ArrayList<>();

	private static Thread ticker;
	private static boolean connected;
	private static com.ur.view.constants.dev.RobotMode mode;
	private static boolean real;
	private static boolean realArmPresent;
	private static double[] realArm;
	private static double[] simArm;
	private static Pose6d tcpOffset;
	private static boolean freedrive;
	private static boolean teachButtonEnabled;
	private static boolean reducedMode;
	/** The RobotMode last published; null until one is, and after reset(). */
	private static RobotMode publishedRobotMode;

	// The running program: its statements, the loop body [loopStart, loopEnd), the next statement and the motion under way.
	private static String programName;
	private static List<String> program;
	private static int loopStart;
	private static int loopEnd;
	private static int next;
	private static Motion motion;

	static {
		reset();
	}

	private SimulatedController() {
	}

	/** Connects (idempotent): starts the daemon ticking thread and announces the connection. */
	public static void start() {
		synchronized (SimulatedController.class) {
			if (ticker != null) {
				return;
			}
			connected = true;
			ticker = new Thread(SimulatedController::run, "simulated controller");
			ticker.setDaemon(true);
			ticker.start();
			publish();
		}
		SwingUtilities.invokeLater(() -> EventNotificationService.notify(ControllerSocketListener.class, l -> l.socketEvent(true)));
	}

	/** Powers the arm on: mode RUNNING. */
	public static synchronized void powerOn() {
		mode = com.ur.view.constants.dev.RobotMode.RUNNING;
		if (connected) {
			publish();
		}
	}

	/** Sets whether the safety system runs in reduced mode, as the robot state then reports. */
	public static synchronized void setReducedMode(boolean reduced) {
		reducedMode = reduced;
		if (connected) {
			publish();
		}
	}

	/** For tests: powered off, not in reduced mode, real arm at the start position, no program, no TCP offset, received lines cleared. */
	public static synchronized void reset() {
		mode = com.ur.view.constants.dev.RobotMode.POWER_OFF;
		real = true;
		realArmPresent = true;
		realArm = START.clone();
		simArm = START.clone();
		tcpOffset = new Pose6d();
		freedrive = false;
		teachButtonEnabled = true;
		reducedMode = false;
		stopProgram();
		RECEIVED.clear();
		publishedRobotMode = null;
		if (connected) {
			publish();
		}
	}

	/**
	 * Whether a real arm is behind the controller. Without one (a simulation-only controller) the simulated arm is
	 * reported and "set real" is refused.
	 */
	public static synchronized void setRealArmPresent(boolean present) {
		realArmPresent = present;
		if (!present && real) {
			command("set sim");
		}
	}

	public static Recipe<Arm> armRecipe() {
		return ARM;
	}

	public static Recipe<RobotMode> robotModeRecipe() {
		return ROBOT_MODE;
	}

	/** The lines taken so far, without their newline. */
	public static synchronized List<String> received() {
		return new ArrayList<>(RECEIVED);
	}

	public static synchronized boolean isConnected() {
		return connected;
	}

	/** Takes script text (one or more lines); false when not connected. */
	public static synchronized boolean take(String script) {
		if (!connected) {
			return false;
		}
		List<String> statements = new ArrayList<>();
		String name = null;
		boolean secondary = false;
		int start = -1;
		int end = -1;
		int depth = 0;
		for (String raw : script.split("\n")) {
			note(raw);
			String line = raw.trim();
			Matcher header = HEADER.matcher(line);
			if (line.isEmpty()) {
				continue;
			} else if (header.matches()) {
				secondary = header.group(1).equals("sec");
				name = header.group(2);
				depth++;
			} else if (line.equals("while True:")) {
				start = statements.size();
				depth++;
			} else if (line.equals("end")) {
				depth--;
				if (start >= 0 && end < 0 && depth == (name == null ? 0 : 1)) {
					end = statements.size();
				}
			} else if (!command(line)) {
				statements.add(line);
			}
		}
		if (statements.isEmpty()) {
			return true;
		}
		if (secondary) {
			for (String statement : statements) {
				instant(statement);
			}
		} else if (mode == com.ur.view.constants.dev.RobotMode.RUNNING) {
			stopProgram();
			programName = name;
			program = statements;
			loopStart = start;
			loopEnd = end < 0 ? statements.size() : end;
		} else {
			System.err.println("simulated controller: robot is not running, program ignored");
		}
		return true;
	}

	/** Answers get_tcp_pose and get_inverse_kinematics(_movel): six big-endian doubles, empty when there is no solution. */
	public static synchronized byte[] ask(String request) {
		if (!connected) {
			return null;
		}
		note(request);
		Matcher call = CALL.matcher(request.trim());
		if (!call.matches()) {
			return null;
		}
		String[] args = split(call.group(2));
		double[] answer;
		switch (call.group(1)) {
			case "get_tcp_pose":
				answer = pose(Kinematics.tcpPose(vector(args[0]), tcpOffset));
				break;
			case "get_inverse_kinematics":
				answer = Kinematics.inverse(toPose(vector(args[0])), tcpOffset, vector(args[1]));
				break;
			case "get_inverse_kinematics_movel":
				answer = Kinematics.inverseAlongLine(toPose(vector(args[0])), tcpOffset, vector(args[1]));
				break;
			default:
				return null;
		}
		if (answer == null) {
			return new byte[0];
		}
		ByteBuffer bytes = ByteBuffer.allocate(48);
		for (double v : answer) {
			bytes.putDouble(v);
		}
		return bytes.array();
	}

	private static void note(String line) {
		System.out.println("controller: " + line);
		RECEIVED.add(line);
	}

	/** Carries out a one-line controller command; false when the line is a script statement. */
	private static boolean command(String line) {
		if (line.equals("set real") && !realArmPresent) {
			System.err.println("simulated controller: no real arm, set real refused");
		} else if (line.equals("set real") || line.equals("set sim")) {
			stopProgram();
			real = line.equals("set real");
			if (!real) {
				simArm = realArm.clone();
			}
		} else if (line.equals("stop program")) {
			stopProgram();
		} else if (line.startsWith("set freedrive mode ")) {
			freedrive = line.endsWith("True");
		} else if (line.startsWith("set teach button enabled ")) {
			teachButtonEnabled = line.endsWith("True");
		} else if (!line.equals("restart scb")) {
			return false;
		}
		return true;
	}

	private static void stopProgram() {
		programName = null;
		program = null;
		motion = null;
		next = 0;
	}

	private static double[] arm() {
		return real ? realArm : simArm;
	}

	private static void run() {
		while (true) {
			try {
				Thread.sleep((long) (DT * 1000));
			} catch (InterruptedException e) {
				return;
			}
			synchronized (SimulatedController.class) {
				try {
					tick();
				} catch (RuntimeException e) {
					System.err.println("simulated controller: program stopped: " + e);
					stopProgram();
				}
				publish();
			}
		}
	}

	/** Runs the program's instant statements up to the next motion, and moves that motion one step. */
	private static void tick() {
		if (mode != com.ur.view.constants.dev.RobotMode.RUNNING) {
			stopProgram();
		}
		for (int guard = 0; program != null && guard < 100; guard++) {
			if (motion != null) {
				if (motion.step()) {
					motion = null;
				}
				return;
			}
			if (next == loopEnd && loopStart >= 0) {
				next = loopStart;
			}
			if (next >= program.size()) {
				stopProgram();
				return;
			}
			motion = instant(program.get(next++));
		}
	}

	/** Carries out a statement; a motion statement returns its Motion, which the ticks then carry out. */
	private static Motion instant(String statement) {
		Matcher call = CALL.matcher(statement);
		if (!call.matches()) {
			System.err.println("simulated controller: not understood: " + statement);
			return null;
		}
		String[] args = split(call.group(2));
		switch (call.group(1)) {
			case "movej":
				// The stub ignores a, t and r. The joints move at constant speed v from the first
				// tick. URScript's movej instead ramps up and down with acceleration a, and a
				// nonzero t sets the move's time in place of v.
				return Motion.joint(arm(), targetJoints(args[0]), number(args, 2, "v", 1.05));
			case "movel":
				Pose6d target = targetPose(args[0]);
				if (Kinematics.inverseAlongLine(target, tcpOffset, arm()) == null) {
					// Out of reach: the controller refuses the move and stops the program; the arm stays.
					System.err.println("simulated controller: no inverse kinematics solution for " + args[0] + ", program stopped");
					stopProgram();
					return null;
				}
				// Acceleration a is ignored here too, so the TCP keeps speed v along the whole
				// line. URScript's movel speeds up and slows down along it.
				return Motion.line(arm(), target, number(args, 2, "v", 0.25));
			case "speedj":
				// The acceleration argument is ignored, so the new speeds apply at the very next
				// tick. URScript's speedj and speedl reach them with acceleration a.
				return Motion.speed(vector(args[0]), false, number(args, 2, "t", Double.MAX_VALUE));
			case "speedl":
				return Motion.speed(vector(args[0]), true, number(args, 2, "t", Double.MAX_VALUE));
			case "set_pos":
				System.arraycopy(vector(args[0]), 0, arm(), 0, 6);
				return null;
			case "set_tcp":
				tcpOffset = toPose(vector(args[0]));
				return null;
			// These do nothing in the stub. In URScript, stopj and stopl bring a moving arm to
			// rest with the given deceleration.
			case "stopj":
			case "stopl":
			case "reset_revolution_counter":
				return null;
			default:
				System.err.println("simulated controller: not understood: " + statement);
				return null;
		}
	}

	private static double[] targetJoints(String arg) {
		if (arg.startsWith("p")) {
			double[] q = Kinematics.inverse(toPose(vector(arg)), tcpOffset, arm());
			return q != null ? q : arm().clone();
		}
		return vector(arg);
	}

	private static Pose6d targetPose(String arg) {
		return arg.startsWith("p") ? toPose(vector(arg)) : Kinematics.tcpPose(vector(arg), tcpOffset);
	}

	/** Splits an argument list at the commas outside brackets. */
	private static String[] split(String args) {
		List<String> parts = new ArrayList<>();
		int depth = 0;
		int from = 0;
		for (int i = 0; i < args.length(); i++) {
			char c = args.charAt(i);
			if (c == '[' || c == '(') {
				depth++;
			} else if (c == ']' || c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				parts.add(args.substring(from, i).trim());
				from = i + 1;
			}
		}
		parts.add(args.substring(from).trim());
		return parts.toArray(new String[0]);
	}

	/** The argument called name (name=value), else the positional one at index, else the default. */
	private static double number(String[] args, int index, String name, double otherwise) {
		for (String arg : args) {
			if (arg.matches(name + "\\s*=.*")) {
				return Double.parseDouble(arg.substring(arg.indexOf('=') + 1).trim());
			}
		}
		if (index < args.length && !args[index].contains("=")) {
			return Double.parseDouble(args[index]);
		}
		return otherwise;
	}

	/** The six numbers of "[a, b, ...]" or "p[a, b, ...]" (optionally after "name="). */
	private static double[] vector(String arg) {
		String[] parts = arg.substring(arg.indexOf('[') + 1, arg.indexOf(']')).split(",");
		double[] v = new double[6];
		for (int i = 0; i < 6; i++) {
			v[i] = Double.parseDouble(parts[i].trim());
		}
		return v;
	}

	private static Pose6d toPose(double[] v) {
		return new Pose6d(v[0], v[1], v[2], v[3], v[4], v[5]);
	}

	private static double[] pose(Pose6d p) {
		return new double[] {p.getX(), p.getY(), p.getZ(), p.getRX(), p.getRY(), p.getRZ()};
	}

	/**
	 * Sets the latest state, then on the Swing thread tells the listeners and the Recipes; the RobotMode Recipe only
	 * when mode, programRunning or securityStopped differ from the last published (or none is since reset()).
	 */
	private static void publish() {
		double[] q = arm();
		JointPositionVector joints = new JointPositionVector(q[0], q[1], q[2], q[3], q[4], q[5]);
		RobotState rs = new RobotState();
		rs.jointPosition = joints;
		rs.targetJointPosition = new JointPositionVector(joints);
		rs.tcpOffset = new Pose6d(tcpOffset);
		rs.tool = Kinematics.tcpPose(q, tcpOffset);
		rs.real = real;
		rs.robotMode = mode;
		rs.hasReceivedPositionData = true;
		rs.programRunning = program != null;
		rs.setCurrentProgramName(programName);
		rs.reducedModeActive = reducedMode;
		RobotState.setLatestRobotState(rs);
		Arm arm = new Arm(joints, rs.tool, real);
		RobotMode robotMode = new RobotMode(mode, rs.programRunning, rs.securityStopped);
		boolean robotModeChanged = publishedRobotMode == null
				|| publishedRobotMode.getRobotMode() != robotMode.getRobotMode()
				|| publishedRobotMode.isProgramRunning() != robotMode.isProgramRunning()
				|| publishedRobotMode.isSecurityStopped() != robotMode.isSecurityStopped();
		if (robotModeChanged) {
			publishedRobotMode = robotMode;
		}
		SwingUtilities.invokeLater(() -> {
			EventNotificationService.notify(RobotStateListener.class, l -> l.updateRobotState(rs));
			ARM.publish(arm);
			if (robotModeChanged) {
				ROBOT_MODE.publish(robotMode);
			}
		});
	}

	/** One motion statement under way; step() moves the arm one tick and says whether it is done. */
	private static final class Motion {
		private double[] from;
		private double[] to;
		private Pose6d fromPose;
		private Pose6d toPose;
		private double[] speed;
		private boolean cartesian;
		private double duration;
		private double elapsed;

		static Motion joint(double[] from, double[] to, double v) {
			Motion m = new Motion();
			m.from = from.clone();
			m.to = to;
			double far = 0;
			for (int i = 0; i < 6; i++) {
				far = Math.max(far, Math.abs(to[i] - from[i]));
			}
			m.duration = far / v;
			return m;
		}

		static Motion line(double[] from, Pose6d to, double v) {
			Motion m = new Motion();
			m.fromPose = Kinematics.tcpPose(from, tcpOffset);
			m.toPose = to;
			m.duration = Math.max(Kinematics.distance(m.fromPose, to) / v, Kinematics.angle(m.fromPose, to) / 1.05);
			return m;
		}

		static Motion speed(double[] speed, boolean cartesian, double t) {
			Motion m = new Motion();
			m.speed = speed;
			m.cartesian = cartesian;
			m.duration = t;
			return m;
		}

		boolean step() {
			elapsed += DT;
			double s = elapsed >= duration - 1e-9 ? 1 : elapsed / duration;
			double[] q = arm();
			if (to != null) {
				for (int i = 0; i < 6; i++) {
					q[i] = from[i] + s * (to[i] - from[i]);
				}
			} else if (toPose != null) {
				return !moveTo(q, Kinematics.interpolate(fromPose, toPose, s)) || s >= 1;
			} else if (cartesian) {
				return !moveTo(q, Kinematics.move(Kinematics.tcpPose(q, tcpOffset), speed, DT)) || s >= 1;
			} else {
				for (int i = 0; i < 6; i++) {
					q[i] += speed[i] * DT;
				}
			}
			return s >= 1;
		}

		/** Puts the arm at the pose; false (the motion ends there) when there is no solution. */
		private static boolean moveTo(double[] q, Pose6d pose) {
			double[] solution = Kinematics.inverse(pose, tcpOffset, q);
			if (solution == null) {
				System.err.println("simulated controller: no inverse kinematics solution, motion stopped");
				return false;
			}
			System.arraycopy(solution, 0, q, 0, 6);
			return true;
		}
	}
}
