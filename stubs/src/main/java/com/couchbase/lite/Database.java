// Stand-in for Couchbase Lite 1.x: a database kept as one JSON file per document in its folder.
package com.couchbase.lite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Database {
    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();
    // Whole numbers read back as Long, so a stored integer stays an integer.
    private static final Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final String name;
    private final File folder;
    private final Map<String, Document> documents = new HashMap<>();
    private final Map<String, View> views = new HashMap<>();
    private boolean open = true;

    Database(String name, File folder) {
        this.name = name;
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    public Document getDocument(String documentId) {
        checkOpen();
        Document document = documents.get(documentId);
        if (document == null) {
            document = new Document(this, documentId);
            documents.put(documentId, document);
        }
        return document;
    }

    public View getView(String viewName) {
        checkOpen();
        View view = views.get(viewName);
        if (view == null) {
            view = new View(this, viewName);
            views.put(viewName, view);
        }
        return view;
    }

    public boolean close() {
        open = false;
        documents.clear();
        views.clear();
        return true;
    }

    private void checkOpen() {
        if (!open) {
            throw new IllegalStateException("Database " + name + " is closed");
        }
    }

    List<String> allDocumentIds() {
        List<String> ids = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.endsWith(".json")) {
                    ids.add(decode(fileName.substring(0, fileName.length() - 5)));
                }
            }
        }
        return ids;
    }

    Map<String, Object> read(String documentId) {
        File file = fileOf(documentId);
        if (!file.isFile()) {
            return null;
        }
        try {
            return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), MAP_TYPE);
        } catch (IOException e) {
            return null;
        }
    }

    void write(String documentId, Map<String, Object> properties) throws CouchbaseLiteException {
        checkOpen();
        try {
            Files.write(fileOf(documentId).toPath(), GSON.toJson(properties, MAP_TYPE).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new CouchbaseLiteException("Cannot save " + documentId, e);
        }
    }

    /**
     * The file is deleted outright, unlike Couchbase Lite, which stores a deletion revision (a
     * tombstone) instead.
     */
    boolean remove(String documentId) {
        checkOpen();
        return fileOf(documentId).delete();
    }

    private File fileOf(String documentId) {
        try {
            return new File(folder, URLEncoder.encode(documentId, "UTF-8") + ".json");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String fileName) {
        try {
            return URLDecoder.decode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
