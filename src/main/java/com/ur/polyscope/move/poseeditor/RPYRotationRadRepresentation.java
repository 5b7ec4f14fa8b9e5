/*
 * Converts between roll-pitch-yaw angles in radians and rotation matrices using ZYX order, i.e.
 * Rz·Ry·Rx. getRotationMatrix encodes an (x, y, z) triple and computeRotation decodes a matrix
 * back to (x, y, z). The static useFirstSolution flag is shared by all instances and subclasses.
 * getRotationMatrix and resetState write it, and computeRotation reads it to pick one of two valid
 * angle triples, so a decode depends on the most recent encode.
 */
package com.ur.polyscope.move.poseeditor;

import com.ur.polyscope.move.TextResource;

import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public class RPYRotationRadRepresentation extends RotationRepresentation {

    /**
     * Tolerance for treating |beta| as equal to PI_2 in computeRotation.
     */
    private static double epsilon = 1e-05;
    private static boolean useFirstSolution = true;

    RPYRotationRadRepresentation(TextResource textResource){
        super(RotationType.ANGLES_RADIANS, "RPY_Rad", "UNIT_rad", textResource);
    }

    RPYRotationRadRepresentation(RotationType type, String name, String unit, TextResource textResource) {
        super(type, name, unit, textResource);
    }

    @Override
    public Vector3d computeRotation(Vector3d rotationVector) {
        Matrix3d rotMat = RotationVectorRadRepresentation.getRotationMatrixForRotationVector(rotationVector, textResource);
        return computeRotation(rotMat);
    }

    @Override
    public void resetState() {
        useFirstSolution = true;
    }
/*
     * ZYX Euler angles (Alpha, Beta, Gamma represent rotation around Z, new Y and
     * new X)
     *
     * Parameters:
     * rotation.x == rotation X in radians
     * rotation.y == rotation Y in radians
     * rotation.z == rotation Z in radians
     *
     */
     @Override
     public Matrix3d getRotationMatrix(Vector3d rotation) {
        Matrix3d rotMat = new Matrix3d();
        // Records whether y lies within plus or minus PI_2, so a later decode takes the matching
        // atan2 branch and returns a y on the same side.
        if(rotation.y <= PI_2 && rotation.y >=  -PI_2) {
            useFirstSolution = true;
        }else{
            useFirstSolution = false;
        }
        double cosx = Math.cos(rotation.x);
        double sinx = Math.sin(rotation.x);
        double cosy = Math.cos(rotation.y);
        double siny = Math.sin(rotation.y);
        double cosz = Math.cos(rotation.z);
        double sinz = Math.sin(rotation.z);

        // Entries of Rz(z)·Ry(y)·Rx(x); the third row, -sin y, cos y·sin x, cos y·cos x, is what
        // computeRotation reads for beta and gamma.
        rotMat.m00 = (cosz * cosy);
        rotMat.m01 = (cosz * siny * sinx - sinz * cosx);
        rotMat.m02 = (cosz * siny * cosx + sinz * sinx);

        rotMat.m10 = (sinz * cosy);
        rotMat.m11 = (sinz * siny * sinx + cosz * cosx);
        rotMat.m12 = (sinz * siny * cosx - cosz * sinx);

        rotMat.m20 = (-siny);
        rotMat.m21 = (cosy * sinx);
        rotMat.m22 = (cosy * cosx);

        return rotMat;
    }

    @Override
    public Vector3d computeRotation(Matrix3d rotationMatrix) {
        double alpha; //z rotation
        double beta;  //y rotation
        double gamma; //x rotation

        // A non-negative second argument keeps atan2 within a quarter turn either side of zero.
        // Negating it in the else branch gives the other beta with the same sine and a negative
        // cosine.
        if (useFirstSolution) {
            beta = Math.atan2(-rotationMatrix.m20, Math.sqrt(rotationMatrix.m00 * rotationMatrix.m00 + rotationMatrix.m10 * rotationMatrix.m10));
        } else {
            beta = Math.atan2(-rotationMatrix.m20, -Math.sqrt(rotationMatrix.m00 * rotationMatrix.m00 + rotationMatrix.m10 * rotationMatrix.m10));
        }

        // Near this pole the matrix only fixes a combination of x and z, so alpha is set to 0 and
        // the combined angle goes into gamma, with the sign of beta applied. The division by
        // cosBeta below is also avoided here.
        if (epsilonEquals(Math.abs(beta), PI_2, epsilon)) {
            alpha = 0;
            gamma = beta / Math.abs(beta) * Math.atan2(rotationMatrix.m01, rotationMatrix.m11);
        } else {
            final double cosBeta = Math.cos(beta);
            // Dividing by cosBeta keeps the atan2 quadrants consistent when the second solution
            // makes cosBeta negative. Example: a quarter turn about z alone gives m00=0, m10=1,
            // m20=0, m21=0, m22=1, so beta=0, alpha=atan2(1,0), a quarter turn, and gamma=0.
            alpha = Math.atan2(rotationMatrix.m10/cosBeta, rotationMatrix.m00/cosBeta);
            gamma = Math.atan2(rotationMatrix.m21/cosBeta, rotationMatrix.m22/cosBeta);
        }
        // Returned in (x, y, z) order, matching the input order of getRotationMatrix.
        return new Vector3d(gamma, beta, alpha);
    }
}
