/*
 * Camera record whose constructor sets position and index to -1 and speed limit and type to 0.
 */
package unnamed;

public class CameraState {
    public double latitude;
    public double longitude;
    public int cameraIndex;
    public int speedLimit;
    public int cameraType;


    public CameraState() {
        this.latitude = -1.0D;
        this.longitude = -1.0D;
        this.cameraIndex = -1;
        this.speedLimit = 0;
        this.cameraType = 0;
    }
}
