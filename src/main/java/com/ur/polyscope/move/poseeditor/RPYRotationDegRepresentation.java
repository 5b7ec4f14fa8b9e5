package com.ur.polyscope.move.poseeditor;

import com.ur.polyscope.move.TextResource;

import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * Same RPY math as the radian version, with degrees converted on the way in and out.
 */
public class RPYRotationDegRepresentation extends RPYRotationRadRepresentation {

   RPYRotationDegRepresentation(TextResource textResource){
       super(RotationType.ANGLES_DEGREES, "RPY_Deg", "UNIT_degrees", textResource);
   }

    @Override
    public Matrix3d getRotationMatrix(){
        // Converts the stored angles to radians, e.g. 90 deg gives PI/2.
        return super.getRotationMatrix(new Vector3d((Math.PI / 180) * rotation.x, (Math.PI / 180) * rotation.y, (Math.PI / 180) * rotation.z));
    }

    @Override
    public Vector3d computeRotation(Vector3d rotationVector){
        // Calls the matrix overload, so the result comes back in degrees.
        Matrix3d rotMat = RotationVectorRadRepresentation.getRotationMatrixForRotationVector(rotationVector, textResource);
        return computeRotation(rotMat);
    }

    @Override
    public Matrix3d getRotationMatrix(Vector3d rotation){
        Vector3d rotationRad = new Vector3d();
        rotationRad.x = (Math.PI / 180) * rotation.x;
        rotationRad.y = (Math.PI / 180) * rotation.y;
        rotationRad.z = (Math.PI / 180) * rotation.z;
        return super.getRotationMatrix(rotationRad);
    }

    @Override
    public Vector3d computeRotation(Matrix3d rotationMatrix){
        Vector3d rotation = super.computeRotation(rotationMatrix);
        // The parent returns radians, converted here, e.g. PI/2 gives 90.
        rotation.x = (180.0 / Math.PI) * rotation.x;
        rotation.y = (180.0 / Math.PI) * rotation.y;
        rotation.z = (180.0 / Math.PI) * rotation.z;
        return rotation;
    }
}
