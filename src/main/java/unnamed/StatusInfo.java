package unnamed;

/**
 * Status of an application list reply. ApplyrecordActivity creates one per reply and reads nothing
 * from it.
 */
public class StatusInfo {
}
