// Stand-in for Couchbase Lite for Android's query chain (not served): select, from, where, orderBy,
// limit and execute over the documents of one Database.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    private final List<SelectResult> selects;
    private DataSource source;
    private Expression where;
    private List<Ordering> orderings = Collections.emptyList();
    private Expression limit;
    private Expression offset;

    Query(SelectResult[] selects) {
        this.selects = Arrays.asList(selects);
    }

    public Query from(DataSource source) {
        this.source = source;
        return this;
    }

    public Query where(Expression where) {
        this.where = where;
        return this;
    }

    public Query orderBy(Ordering... orderings) {
        this.orderings = Arrays.asList(orderings);
        return this;
    }

    public Query limit(Expression limit) {
        return limit(limit, null);
    }

    public Query limit(Expression limit, Expression offset) {
        this.limit = limit;
        this.offset = offset;
        return this;
    }

    /**
     * Does nothing here. In Couchbase Lite, this removes the change listener that the token names.
     */
    public void removeChangeListener(ListenerToken token) {
    }

    public ResultSet execute() throws CouchbaseLiteException {
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> document : source.database.documents()) {
            if (where == null || Boolean.TRUE.equals(where.evaluate(document))) matching.add(document);
        }
        matching.sort((a, b) -> {
            for (Ordering ordering : orderings) {
                int order = Expression.compare(ordering.expression.evaluate(a), ordering.expression.evaluate(b));
                if (order != 0) return ordering.descending ? -order : order;
            }
            return 0;
        });

        List<Result> rows = new ArrayList<>();
        boolean aggregate = false;
        for (SelectResult select : selects) aggregate |= select.expression instanceof Function.Aggregate;
        if (aggregate) {
            rows.add(new Result(row(null, matching)));
        } else {
            int from = offset == null ? 0 : ((Number) offset.evaluate(null)).intValue();
            int to = limit == null ? matching.size() : from + ((Number) limit.evaluate(null)).intValue();
            for (Map<String, Object> document : matching.subList(Math.min(from, matching.size()), Math.min(to, matching.size()))) {
                rows.add(new Result(row(document, null)));
            }
        }
        return new ResultSet(rows);
    }

    private Map<String, Object> row(Map<String, Object> document, List<Map<String, Object>> group) {
        Map<String, Object> row = new LinkedHashMap<>();
        int unnamed = 0;
        for (SelectResult select : selects) {
            if (select.expression == null) {
                row.put(source.database.getName(), document);
            } else if (select.expression instanceof Function.Aggregate) {
                long count = 0;
                for (Map<String, Object> member : group) count += (Long) select.expression.evaluate(member);
                row.put("$" + (++unnamed), count);
            } else {
                // Every non-aggregate expression is keyed "$1", "$2" and so on here, whereas
                // Couchbase Lite keys a selected property by its name.
                row.put("$" + (++unnamed), select.expression.evaluate(document));
            }
        }
        return row;
    }
}
