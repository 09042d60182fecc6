/*
 * Declares two constants, PROTOCOL_32 and PROTOCOL_36, with no fields or methods.
 */
package unnamed;

public enum ProtocolVersion
{
    PROTOCOL_32,
    PROTOCOL_36
}
