// Stand-in for the host program's JointPositionIndicator: a bar that shows a joint angle on its range, with
// the movement limits and an optional target marker.
package com.ur.polyscope.visualizer.joint;

import com.ur.monitor.model.JointType;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class JointPositionIndicator extends JComponent {
	private static final double TURN = 2 * Math.PI;

	private JointConfigurationSettings settings;
	private double value;
	private double target;
	private boolean showTarget;
	private boolean fixedRange = true;
	private double minimum;
	private double maximum;
	private boolean showLimit;

	public JointPositionIndicator(JointType jointType) {
		setName("jointPositionIndicator." + jointType);
		setPreferredSize(new Dimension(150, 16));
		setMinimumSize(new Dimension(60, 16));
	}

	public void setConfigurationLookupService(JointConfigurationSettings settings) {
		this.settings = settings;
	}

	public void setValue(double value) {
		this.value = value;
		repaint();
	}

	public void setTargetPosition(double target) {
		this.target = target;
		showTarget = true;
		repaint();
	}

	public void setShowTargetPosition(boolean show) {
		showTarget = show;
		repaint();
	}

	/** A fixed range shows -360..360 degrees; otherwise the angle within one turn, -180..180. */
	public void setFixedRange(boolean fixedRange) {
		this.fixedRange = fixedRange;
		repaint();
	}

	public void setMovementRangeLimit(double minimum, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
		showLimit = true;
		repaint();
	}

	public void setShowMovementRangeLimit(boolean show) {
		showLimit = show;
		repaint();
	}

	/** The x pixel of an angle on the bar. */
	private int toX(double angle) {
		double lo = fixedRange ? -TURN : -Math.PI;
		double hi = fixedRange ? TURN : Math.PI;
		if (!fixedRange) {
			angle = angle - TURN * Math.floor((angle + Math.PI) / TURN);
		}
		double f = (Math.max(lo, Math.min(hi, angle)) - lo) / (hi - lo);
		return (int) Math.round(f * (getWidth() - 1));
	}

	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		if (showLimit) {
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(0, 0, toX(minimum), h);
			int right = toX(maximum);
			g.fillRect(right, 0, w - right, h);
		}
		g.setColor(new Color(40, 110, 200));
		g.fillRect(toX(0) < toX(value) ? toX(0) : toX(value), h / 4, Math.abs(toX(value) - toX(0)) + 1, h / 2);
		g.setColor(Color.BLACK);
		int x = toX(value);
		g.drawLine(x, 0, x, h - 1);
		if (showTarget) {
			g.setColor(Color.ORANGE);
			int t = toX(target);
			g.fillPolygon(new int[] {t - 4, t + 4, t}, new int[] {0, 0, h / 2}, 3);
		}
		g.setColor(Color.GRAY);
		g.drawRect(0, 0, w - 1, h - 1);
	}
}
