package unnamed;

/**
 * Stand-in for the card-reader maker's command base (the SDK is not served). A command class
 * carries its code and response type in its annotation and its payload in annotated fields.
 */
public abstract class BaseCmd implements Request {
}
