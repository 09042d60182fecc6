/*
 * Receives navigation events: outgoing network requests, guidance text and info, car location,
 * route and traffic changes, camera and lane data, and lifecycle events. getRouteIndex and
 * getNaviStatus return ints to the caller. NaviEventDispatcher implements it and relays most
 * events to AMapNaviListeners.
 */
package unnamed;

public interface NaviCallback {
	/**
	 * NaviEventDispatcher turns this call into a NetDataTask and submits it for background
	 * execution.
	 */
	public void dispatchNetRequest(int taskId, int retryCount, int mode, String url, String params, byte[] postData, int timeout);

	public void onLaneInfoUpdate(int index, byte[] data, byte[] data2, int code, int extra);
	
	public void updateGuideText(int type, String text);
	public void updateNaviInfo(NaviGuideData naviInfo);
	public void updateLocation(CarLocation carInfo);
	public void notifyEmulatorEnd();
	public void notifyArrivedWayPoint(int index);
    public void onEngineReady();
    public void onRouteInfo(int index, int type, int alert, String text);
    public void onVoiceFile(String fileName, int voiceType, int voiceIndex);
    public void onTrafficChanged(int index, int state, int update);
    public void onCameraState(CameraState state);
    public void onCameraImage(byte[] img);
    public void onRouteChanged(int index, int routeId, int currentId);
    public void onTrafficEvents(TrafficEvent[] events);
    public int getRouteIndex(int index);
    public int getNaviStatus();
	public void onYawRecalc(int naviStatus);
    public void onRouteCalcStatus(int routeStatus);
    public void onNaviReset();

	public void setLaneData(byte[] laneData, byte[] laneInfo);
	public void hideLaneInfo2();

	public void stopEngine();
}
