/*
 * Declares no methods; FrameRouter implements it alongside VideoFrameHandler.
 */
package com.welrira.research;

public interface VideoProcessor {

}
