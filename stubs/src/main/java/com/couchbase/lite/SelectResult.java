// Stand-in for Couchbase Lite for Android's SelectResult (not served): all() gives the whole document
// under the database's name, expression(...) gives a value under "$1", "$2", ... in select order.
package com.couchbase.lite;

public class SelectResult {
    final Expression expression;

    private SelectResult(Expression expression) {
        this.expression = expression;
    }

    public static SelectResult all() {
        return new SelectResult(null);
    }

    public static SelectResult expression(Expression expression) {
        return new SelectResult(expression);
    }
}
