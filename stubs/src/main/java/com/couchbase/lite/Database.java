// Stand-in for Couchbase Lite for Android's Database (not served): documents kept in memory by id and
// written to a JSON file in the app's files directory, so they last across a restart.
package com.couchbase.lite;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Database {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String name;
    private final File file;
    private final LinkedHashMap<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private int batchDepth;

    public Database(String name) throws CouchbaseLiteException {
        this.name = name;
        this.file = new File(CouchbaseLite.getDirectory(), name + ".cblite.json");
        if (file.exists()) {
            try {
                documents.putAll(MAPPER.readValue(file, new TypeReference<LinkedHashMap<String, Map<String, Object>>>() {}));
            } catch (IOException e) {
                throw new CouchbaseLiteException("Cannot open database " + name, e);
            }
        }
    }

    public String getName() {
        return name;
    }

    public synchronized void save(MutableDocument document) throws CouchbaseLiteException {
        // Stored as plain JSON values, as they are read back after a reopen.
        documents.put(document.getId(), MAPPER.convertValue(document.toMap(), new TypeReference<LinkedHashMap<String, Object>>() {}));
        persist();
    }

    public synchronized void purge(String id) throws CouchbaseLiteException {
        if (documents.remove(id) == null) throw new CouchbaseLiteException("Document not found: " + id);
        persist();
    }

    public synchronized void delete() throws CouchbaseLiteException {
        documents.clear();
        if (file.exists() && !file.delete()) throw new CouchbaseLiteException("Cannot delete database " + name);
    }

    public synchronized void inBatch(UnitOfWork work) throws CouchbaseLiteException {
        batchDepth++;
        try {
            work.run();
        } finally {
            batchDepth--;
        }
        persist();
    }

    synchronized List<Map<String, Object>> documents() {
        return new ArrayList<>(documents.values());
    }

    /**
     * Changes are only written to the file here. If the work given to inBatch throws, its changes
     * stay in memory and go to the file at the next save or purge, whereas Couchbase Lite rolls a
     * failed batch back.
     */
    private void persist() throws CouchbaseLiteException {
        if (batchDepth > 0) return;
        try {
            MAPPER.writeValue(file, documents);
        } catch (IOException e) {
            throw new CouchbaseLiteException("Cannot write database " + name, e);
        }
    }
}
