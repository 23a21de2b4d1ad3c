/*
 * Checked exception that carries only a message and adds no fields.
 */
package com.welrira.research.bvilibrary.exceptions;

public class BviError extends Exception {
    public BviError(String message){
        super(message);
    }
}
