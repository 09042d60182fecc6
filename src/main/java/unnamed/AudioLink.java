/*
 * Joins AudioReadable and ReaderListener into one type without adding any members.
 */
package unnamed;

public abstract interface AudioLink extends AudioReadable, ReaderListener {
}
