package unnamed;

/**
 * Stand-in for the card-reader maker's stop request type (the SDK is not served): the request
 * that ends a running stoppable command on the device.
 */
public interface StopAction extends Request {
}
