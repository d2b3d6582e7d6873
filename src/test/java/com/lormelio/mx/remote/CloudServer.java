package com.lormelio.mx.remote;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A small repository REST service for the tests: it keeps folders and files in memory and answers
 * the JSON POST calls from what was sent (listing what was created or uploaded).
 */
final class CloudServer implements AutoCloseable {

    final HttpServer server;
    final String base;
    /** The paths of the calls received, in order. */
    final List<String> calls = new ArrayList<>();
    /** The bodies of the calls received, in the same order. */
    final List<String> bodies = new ArrayList<>();
    /** The services offered, as services/list answers them. */
    final JSONArray services = new JSONArray();
    /** Every item by id: its JSON description and, for files, its bytes. */
    final Map<String, JSONObject> items = new HashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    private final Map<String, String> parents = new HashMap<>();
    private int next;

    CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("com.lormelio.mx.repository.url", base);
    }

    /** Adds an item under the parent (null for a root) and gives its id. */
    synchronized String add(String parent, String name, String type, byte[] bytes) throws Exception {
        String id = "i" + (++next);
        JSONObject item = new JSONObject().put("id", id).put("name", name).put("type", type)
                .put("modified", "2026-01-02T03:04:05Z").put("size", String.valueOf(bytes == null ? 0 : bytes.length));
        items.put(id, item);
        parents.put(id, parent);
        if (bytes != null) {
            blobs.put(id, bytes);
        }
        return id;
    }

    synchronized List<String> childNames(String parent) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> e : parents.entrySet()) {
            if (parent.equals(e.getValue())) {
                names.add(items.get(e.getKey()).optString("name"));
            }
        }
        return names;
    }

    synchronized String childId(String parent, String name) {
        for (Map.Entry<String, String> e : parents.entrySet()) {
            if (parent.equals(e.getValue()) && name.equals(items.get(e.getKey()).optString("name"))) {
                return e.getKey();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        int status = 200;
        synchronized (this) {
            calls.add(path);
            bodies.add(path.startsWith("blob/") ? body.length + " bytes" : new String(body, StandardCharsets.UTF_8));
            try {
                if (path.startsWith("blob/")) {
                    String id = path.substring(5);
                    if ("PUT".equals(exchange.getRequestMethod())) {
                        blobs.put(id, body);
                        answer = new byte[0];
                    } else if (blobs.containsKey(id)) {
                        answer = blobs.get(id);
                    } else {
                        status = 404;
                        answer = new byte[0];
                    }
                } else {
                    JSONObject in = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    JSONObject out = answer(path, in);
                    if (out == null) {
                        status = 404;
                        out = new JSONObject().put("message", "unknown " + path);
                    }
                    answer = out.toString().getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                }
            } catch (Exception e) {
                status = 500;
                answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answer(String path, JSONObject in) throws Exception {
        String id = in.optString("id", null);
        switch (path) {
            case "services/list":
                return new JSONObject().put("services", services);
            case "services/login":
                return new JSONObject().put("url", base + "login/" + in.getString("service"));
            case "repository/properties":
                if (in.has("account_id")) {
                    String root = "root-" + in.getString("service") + "-" + in.getString("account_id");
                    if (!items.containsKey(root)) {
                        items.put(root, new JSONObject().put("id", root).put("name", "/").put("type", "application/directory"));
                    }
                    return new JSONObject().put("id", root);
                }
                return items.get(id);
            case "repository/list": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : parents.entrySet()) {
                    if (id.equals(e.getValue())) {
                        list.put(items.get(e.getKey()));
                    }
                }
                return new JSONObject().put("items", list);
            }
            case "repository/folder/create":
                return new JSONObject().put("id", add(id, in.getString("name"), "application/directory", null));
            case "repository/rename":
                items.get(id).put("name", in.getString("name"));
                return items.get(id);
            case "repository/delete":
                items.remove(id);
                parents.remove(id);
                blobs.remove(id);
                return new JSONObject();
            case "repository/upload": {
                String up = add("uploads", in.getString("filename"), in.getString("mimetype"), null);
                return new JSONObject().put("upload_url", base + "blob/" + up).put("account_access", "up-access").put("id", up);
            }
            case "repository/file/create": {
                // operation 1 makes a new file in the target folder from the uploaded one, 2 puts
                // the uploaded content into the target file.
                JSONObject source = items.get(id);
                String target = in.getString("target_id");
                if (in.optInt("operation") == 2) {
                    blobs.put(target, blobs.get(id));
                    items.get(target).put("size", String.valueOf(blobs.get(id).length));
                    return new JSONObject().put("id", target);
                }
                return new JSONObject().put("id", add(target, source.getString("name"), source.getString("type"), blobs.get(id)));
            }
            case "repository/download": {
                String copy = add("downloads", items.get(id).getString("name"), items.get(id).getString("type"), blobs.get(id));
                return new JSONObject().put("download_url", base + "blob/" + copy).put("account_access", "dl-access").put("id", copy);
            }
            default:
                return null;
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
