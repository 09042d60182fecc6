/*
 * Stands in for the server-side settings the app reads with the Setting action.
 */
package com.gartenix.stubserver;

public final class Settings {
    /** Crystals for a share (Heartbeat a=2). */
    public int shareAwards = 5;
    /** Price of one clock tool (OrderSubmit a=2). */
    public int clockPrice = 10;
    public int maxHp = 5;
    /** Crystals and experience a referee gets when someone registers with their mobile. */
    public int refereeCrystalAwards = 20;
    public int refereeExpAwards = 10;
}
