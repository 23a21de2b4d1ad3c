// Stand-in for Couchbase Lite for Android's Expression (not served): evaluated against a document's
// properties.
package com.couchbase.lite;

import java.util.Map;

public abstract class Expression {

    abstract Object evaluate(Map<String, Object> document);

    public static Expression property(String path) {
        return new Expression() {
            @Override
            Object evaluate(Map<String, Object> document) {
                Object value = document;
                for (String part : path.split("\\.")) {
                    if (!(value instanceof Map)) return null;
                    value = ((Map<?, ?>) value).get(part);
                }
                return value;
            }
        };
    }

    public static Expression string(String value) {
        return constant(value);
    }

    public static Expression intValue(int value) {
        return constant(value);
    }

    private static Expression constant(Object value) {
        return new Expression() {
            @Override
            Object evaluate(Map<String, Object> document) {
                return value;
            }
        };
    }

    public Expression equalTo(Expression other) {
        Expression self = this;
        return new Expression() {
            @Override
            Object evaluate(Map<String, Object> document) {
                Object left = self.evaluate(document);
                Object right = other.evaluate(document);
                if (left == null || right == null) return false;
                if (left instanceof Number && right instanceof Number) {
                    return ((Number) left).doubleValue() == ((Number) right).doubleValue();
                }
                return left.equals(right);
            }
        };
    }

    public Expression and(Expression other) {
        Expression self = this;
        return new Expression() {
            @Override
            Object evaluate(Map<String, Object> document) {
                return Boolean.TRUE.equals(self.evaluate(document)) && Boolean.TRUE.equals(other.evaluate(document));
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object left, Object right) {
        if (left == null || right == null) return left == null ? (right == null ? 0 : -1) : 1;
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof Comparable && left.getClass() == right.getClass()) {
            return ((Comparable) left).compareTo(right);
        }
        // Values of different types are ordered by their text here, so 5 sorts after "10".
        // Couchbase Lite orders by type first: null, booleans, numbers, strings, arrays, then
        // objects.
        return left.toString().compareTo(right.toString());
    }
}
