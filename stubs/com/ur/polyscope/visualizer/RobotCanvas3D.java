// Stand-in for the host program's RobotCanvas3D: a real 3D canvas in a minimal universe that draws no robot;
// it runs queued work each frame, draws its 2D elements and keeps the shadow joints and the feature it views.
package com.ur.polyscope.visualizer;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.media.j3d.Background;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.media.j3d.WakeupOnElapsedFrames;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

public class RobotCanvas3D extends Canvas3D {
	private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
	private volatile Runnable alwaysRun;
	/** The 2D elements drawn over the scene; it draws and hit-tests them. */
	private final J3DPanel components = new J3DPanel();

	private volatile JointPositionVector shadowJointAngles;
	private volatile ViewableGeomFeature viewableGeomFeature;

	public RobotCanvas3D() {
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getBestConfiguration(new GraphicsConfigTemplate3D()));
		setPreferredSize(new Dimension(400, 300));

		// Minimal universe: a view platform, a grey background and a behavior that asks for every frame.
		BoundingSphere everywhere = new BoundingSphere(new Point3d(), 1000);
		BranchGroup scene = new BranchGroup();
		ViewPlatform platform = new ViewPlatform();
		scene.addChild(platform);
		Background background = new Background(new Color3f(0.85f, 0.85f, 0.85f));
		background.setApplicationBounds(everywhere);
		scene.addChild(background);
		Behavior everyFrame = new Behavior() {
			private final WakeupOnElapsedFrames next = new WakeupOnElapsedFrames(0);

			@Override
			public void initialize() {
				wakeupOn(next);
			}

			@Override
			public void processStimulus(Enumeration criteria) {
				wakeupOn(next);
			}
		};
		everyFrame.setSchedulingBounds(everywhere);
		scene.addChild(everyFrame);

		View view = new View();
		view.setPhysicalBody(new PhysicalBody());
		view.setPhysicalEnvironment(new PhysicalEnvironment());
		view.setMinimumFrameCycleTime(40);
		view.addCanvas3D(this);
		view.attachViewPlatform(platform);
		new Locale(new VirtualUniverse()).addBranchGraph(scene);

		// Mouse events reach the 2D element under the pointer; a release goes to the one pressed.
		addMouseListener(new MouseAdapter() {
			private J3DComponent pressed;

			@Override
			public void mousePressed(MouseEvent e) {
				pressed = getJ3DComponentAt(e.getX(), e.getY());
				if (pressed != null) {
					pressed.fireMouseEvent(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (pressed != null) {
					pressed.fireMouseEvent(e);
					pressed = null;
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				J3DComponent hit = getJ3DComponentAt(e.getX(), e.getY());
				if (hit != null) {
					hit.fireMouseEvent(e);
				}
			}
		});
	}

	/** Each frame: the queued runnables once, the always-run one, then the 2D elements. */
	@Override
	public void postRender() {
		Runnable r;
		while ((r = queue.poll()) != null) {
			runSafely(r);
		}
		Runnable always = alwaysRun;
		if (always != null) {
			runSafely(always);
		}
		if (components.hasChildren()) {
			J3DGraphics2D g2d = getGraphics2D();
			components.render(g2d);
			g2d.flush(false);
		}
	}

	private static void runSafely(Runnable r) {
		try {
			r.run();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/** Runs r once, in the next frame. */
	public void addQueue(Runnable r) {
		queue.add(r);
	}

	/** Runs r in every frame, in place of the earlier one. */
	public void alwaysRun(Runnable r) {
		alwaysRun = r;
	}

	public void clearAlwaysRun() {
		alwaysRun = null;
	}

	public void add(J3DComponent component) {
		components.add(component);
	}

	/** The visible, enabled 2D element at this point (the last added on top), or null. */
	public J3DComponent getJ3DComponentAt(int x, int y) {
		return components.componentAt(x, y);
	}

	// The scene and robot values below are taken and dropped: nothing here draws them.
	public void addNodeToScene(Node node) {
	}

	public void setJointAngleVector(JointPositionVector jpv) {
	}

	public void setShadowRobotJointAngleVector(JointPositionVector jpv) {
		shadowJointAngles = jpv == null ? null : new JointPositionVector(jpv);
	}

	public JointPositionVector getShadowRobotJointAngleVector() {
		return shadowJointAngles;
	}

	public void updateTCP(Pose6d pose) {
	}

	public void updateShadowTCP(Pose6d pose) {
	}

	public void setRobotAttached(boolean attached) {
	}

	public void setShadowRobotAttached(boolean attached) {
	}

	public void setShowTcp(boolean show) {
	}

	public void setShowShadowTcp(boolean show) {
	}

	public void setTransitionEnabled(boolean enabled) {
	}

	/** The feature whose frame the view shows; drags and the fit button act on its camera. */
	public void setViewableGeomFeature(ViewableGeomFeature feature) {
		viewableGeomFeature = feature;
	}

	public void unsetViewableGeomFeature(ViewableGeomFeature feature) {
		if (viewableGeomFeature == feature) {
			viewableGeomFeature = null;
		}
	}

	public ViewableGeomFeature getViewableGeomFeature() {
		return viewableGeomFeature;
	}

	/** A feature shown while none is viewed is viewed; a hidden one is viewed no more. */
	public void setVisible(ViewableGeomFeature feature, boolean visible) {
		if (!visible) {
			unsetViewableGeomFeature(feature);
		} else if (viewableGeomFeature == null) {
			viewableGeomFeature = feature;
		}
	}
}
