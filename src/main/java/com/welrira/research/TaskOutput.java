/*
 * Base for task results; BaseTask.run sets frame after execute returns.
 */
package com.welrira.research;

//====================================
// Outputs
//====================================
public abstract class TaskOutput {
    public FrameData frame;
}
