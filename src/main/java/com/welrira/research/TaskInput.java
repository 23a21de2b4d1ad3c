/*
 * Base type bounding BaseTask's input parameter; it declares no members.
 */
package com.welrira.research;

public abstract class TaskInput {

}
