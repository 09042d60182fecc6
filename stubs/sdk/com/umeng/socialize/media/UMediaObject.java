/*
 * Stand-in for the share SDK (com.umeng.socialize, 4.x API as this code calls it), which no
 * registry serves. Media shared along with the text; UMImage is the one kind the code uses.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
