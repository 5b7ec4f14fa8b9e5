package com.ur.polyscope.move.poseeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.move.TextResource;
import com.ur.polyscope.move.impl.TextResourceImpl;

import java.util.List;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

/** The pose editor's rotation forms: each turns a rotation vector into its values and back. */
public class RotationRepresentationTest {
	/**
	 * One text resource serves all four forms.
	 */
	private static final TextResource TEXT = new TextResourceImpl();
	private final RotationRepresentation vectorRad = new RotationVectorRadRepresentation(TEXT);
	private final RotationRepresentation vectorDeg = new RotationVectorDegRepresentation(TEXT);
	private final RotationRepresentation rpyRad = new RPYRotationRadRepresentation(TEXT);
	private final RotationRepresentation rpyDeg = new RPYRotationDegRepresentation(TEXT);

	@Test
	public void valuesOfKnownRotations() {
		// Half a turn about (1, 1, 0): the tool pointing down, x and y swapped.
		Vector3d down = new Vector3d(Math.PI / Math.sqrt(2), Math.PI / Math.sqrt(2), 0);
		assertValues(down, vectorRad.computeRotation(down));
		// π/√2 rad is 180/√2, about 127.279°.
		assertValues(new Vector3d(127.27922061357856, 127.27922061357856, 0), vectorDeg.computeRotation(down));
		// The same half turn as roll π, pitch 0, yaw π/2.
		assertValues(new Vector3d(Math.PI, 0, Math.PI / 2), rpyRad.computeRotation(down));
		assertValues(new Vector3d(180, 0, 90), rpyDeg.computeRotation(down));

		// A vector whose first component is negative is shown as the opposite turn: 2π - 0.5 the other way.
		assertValues(new Vector3d(2 * Math.PI - 0.5, 0, 0), vectorRad.computeRotation(new Vector3d(-0.5, 0, 0)));
		assertValues(new Vector3d(Math.toDegrees(2 * Math.PI - 0.5), 0, 0), vectorDeg.computeRotation(new Vector3d(-0.5, 0, 0)));
		// Roll, pitch, yaw: about x, then the new y, then the new z, in that order of the values.
		assertValues(new Vector3d(0.3, -0.4, 0.5), rpyRad.computeRotation(rotationVector(0.3, -0.4, 0.5)));
		assertValues(new Vector3d(30, -40, 50),
				rpyDeg.computeRotation(rotationVector(Math.toRadians(30), Math.toRadians(-40), Math.toRadians(50))));
	}

	@Test
	public void valuesTurnBackIntoTheSameRotation() {
		// Covers negative first components, a rotation about z alone, and the zero rotation.
		for (Vector3d rotation : List.of(new Vector3d(0.3, -1.2, 2.0), new Vector3d(-0.5, 0.2, 0.1), new Vector3d(0, 0, -2.5),
				new Vector3d(0, 0, 0))) {
			for (RotationRepresentation each : List.of(vectorRad, vectorDeg, rpyRad, rpyDeg)) {
				Vector3d values = each.computeRotation(rotation);
				// Compared as matrices, because the values need not match: the vector and RPY
				// forms are not unique.
				assertSameRotation(each + " " + rotation, rotation, each.getRotationVector(values));
				// After setValues, the matrix must equal the matrix of the original vector.
				each.setValues(values);
				assertTrue(each + " " + rotation, matrix(rotation).epsilonEquals(each.getRotationMatrix(), 1e-9));
			}
		}
	}

	/** The rotation vector of turning by x about x, then y about the new y, then z about the new z... as Rz Ry Rx. */
	private static Vector3d rotationVector(double roll, double pitch, double yaw) {
		Matrix3d m = new Matrix3d();
		m.rotZ(yaw);
		Matrix3d r = new Matrix3d();
		r.rotY(pitch);
		// m = Rz(yaw) · Ry(pitch) · Rx(roll).
		m.mul(r);
		r.rotX(roll);
		m.mul(r);
		AxisAngle4d a = new AxisAngle4d();
		a.set(m);
		// The unit axis times the angle gives the rotation vector.
		return new Vector3d(a.x * a.angle, a.y * a.angle, a.z * a.angle);
	}

	private static Matrix3d matrix(Vector3d rotationVector) {
		Matrix3d m = new Matrix3d();
		m.setIdentity();
		// A zero vector stays identity; normalizing it would divide by zero.
		if (rotationVector.length() > 0) {
			Vector3d axis = new Vector3d(rotationVector);
			axis.normalize();
			m.set(new AxisAngle4d(axis, rotationVector.length()));
		}
		return m;
	}

	private static void assertSameRotation(String message, Vector3d expected, Vector3d actual) {
		// Element-wise within 1e-9.
		assertTrue(message + ": " + actual, matrix(expected).epsilonEquals(matrix(actual), 1e-9));
	}

	private static void assertValues(Vector3d expected, Vector3d actual) {
		// Each value within 1e-5, in radians or degrees alike.
		assertEquals(expected.x, actual.x, 1e-5);
		assertEquals(expected.y, actual.y, 1e-5);
		assertEquals(expected.z, actual.z, 1e-5);
	}
}
