/*
 * Serves every path through one synchronized handler: blob/ paths read or fill the bytes of upload
 * and download items, login/ and done run the sign-in form and its redirect, and any other path is
 * parsed as a JSON call and dispatched by name. All state is one JSON object (id counter, items,
 * tokens mapping to owners, accounts), saved to state.json after each call that neither fails nor
 * redirects; bytes live in blobs/ under the item id. Access holds when an item's owner equals its
 * token's owner. An upload is asked for, PUT to its blob, then placed by file/create.
 */
package com.lormelio.mx.standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the repository REST service that the file manager's cloud accounts talk to
 * (unnamed.ApiClient and its requests): the maker's service can't be had, so this small server
 * keeps the services, accounts, folders and files in a data folder (state.json and the bytes
 * under blobs/, sent shares under outbox/) and answers the calls the client makes. Its web
 * sign-in page hands out an access token, which every repository call must then carry.
 * Run: java ... com.lormelio.mx.standins.RepositoryServer PORT DATA_FOLDER (see README).
 */
public final class RepositoryServer implements AutoCloseable {

    /** Error codes the client reads: no such item, and a name already taken in the folder. */
    public static final int NOT_FOUND = 1007;
    public static final int NAME_TAKEN = 1076;

    private static final String FOLDER = "application/directory";

    private final HttpServer server;
    private final File data;
    private final JSONObject state;
    /** The address the client is pointed at (com.lormelio.mx.repository.url). */
    public final String base;

    public RepositoryServer(int port, File data) throws Exception {
        this.data = data;
        new File(data, "blobs").mkdirs();
        new File(data, "outbox").mkdirs();
        File saved = new File(data, "state.json");
        state = saved.exists() ? new JSONObject(read(saved))
                : new JSONObject().put("next", 0).put("items", new JSONObject()).put("tokens", new JSONObject())
                        .put("accounts", new JSONObject());
        if (!new File(data, "services.json").exists()) {
            // The services offered: one for storing files and one for sending them by mail.
            Files.write(new File(data, "services.json").toPath(), new JSONArray()
                    .put(new JSONObject().put("tag", "files").put("name", "Files").put("index", 1)
                            .put("search", new JSONArray().put("name"))
                            .put("account_setup_message", "Sign in to Files"))
                    .put(new JSONObject().put("tag", "mail").put("name", "Mail").put("index", 2)
                            .put("message", new JSONObject().put("email_recipients", "required").put("body", "optional"))
                            .put("account_setup_message", "Sign in to Mail"))
                    .toString(2).getBytes(StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        RepositoryServer server = new RepositoryServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Repository service at " + server.base + " keeping " + server.data.getAbsolutePath());
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private File blob(String id) {
        return new File(new File(data, "blobs"), id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        int status = 200;
        String type = "application/json";
        synchronized (this) {
            try {
                if (path.startsWith("blob/")) {
                    answer = blob(path.substring(5), exchange.getRequestMethod(), body);
                    type = "application/octet-stream";
                } else if (path.startsWith("login/") || path.equals("done")) {
                    String location = login(path, exchange.getRequestURI().getRawQuery());
                    if (location != null) {
                        exchange.getResponseHeaders().set("Location", location);
                        exchange.sendResponseHeaders(302, -1);
                        exchange.close();
                        return;
                    }
                    answer = page(path).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=UTF-8";
                } else {
                    answer = answer(path, new JSONObject(new String(body, StandardCharsets.UTF_8)))
                            .toString().getBytes(StandardCharsets.UTF_8);
                }
                Files.write(new File(data, "state.json").toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Failure e) {
                status = e.code;
                answer = ("{\"message\":" + JSONObject.quote(e.getMessage()) + "}").getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 400;
                answer = ("{\"message\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** An error answer: its code and the message shown to the user. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private JSONObject items() {
        return state.optJSONObject("items");
    }

    /** The item of the id, which the token must give access to. */
    private JSONObject item(String id, String token) throws Exception {
        JSONObject item = items().optJSONObject(String.valueOf(id));
        if (item == null) {
            throw new Failure(NOT_FOUND, "No item " + id);
        }
        if (token == null || !item.getString("owner").equals(state.getJSONObject("tokens").optString(token, null))) {
            throw new Failure(401, "Access denied to " + id);
        }
        return item;
    }

    private String newToken(String owner) throws Exception {
        String token = UUID.randomUUID().toString();
        state.getJSONObject("tokens").put(token, owner);
        return token;
    }

    /** Adds an item of the owner under the parent (null for none) and gives it. */
    private JSONObject add(String owner, String parent, String name, String type, byte[] bytes) throws Exception {
        String id = "i" + state.getInt("next");
        state.put("next", state.getInt("next") + 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject item = new JSONObject().put("id", id).put("name", name).put("type", type).put("owner", owner)
                .put("modified", format.format(new Date())).put("size", "0");
        if (parent != null) {
            item.put("parents", new JSONArray().put(parent));
        }
        items().put(id, item);
        if (bytes != null) {
            write(item, bytes);
        }
        return item;
    }

    private void write(JSONObject item, byte[] bytes) throws Exception {
        Files.write(blob(item.getString("id")).toPath(), bytes);
        item.put("size", String.valueOf(bytes.length));
    }

    private List<JSONObject> children(String parent) {
        List<JSONObject> list = new ArrayList<>();
        for (Iterator<String> it = items().keys(); it.hasNext();) {
            JSONObject item = items().optJSONObject(it.next());
            JSONArray parents = item.optJSONArray("parents");
            if (parents != null && parent.equals(parents.optString(0))) {
                list.add(item);
            }
        }
        return list;
    }

    private void checkFreeName(String parent, String name, String except) throws Failure {
        if (name.trim().length() == 0) {
            throw new Failure(400, "A name is required");
        }
        for (JSONObject child : children(parent)) {
            if (child.optString("name").equalsIgnoreCase(name) && !child.optString("id").equals(except)) {
                throw new Failure(NAME_TAKEN, "An item named " + name + " exists already");
            }
        }
    }

    private void delete(JSONObject item) {
        for (JSONObject child : children(item.optString("id"))) {
            delete(child);
        }
        items().remove(item.optString("id"));
        blob(item.optString("id")).delete();
        // An upload or a download is its own owner: its token goes with it.
        for (Iterator<String> it = state.optJSONObject("tokens").keys(); it.hasNext();) {
            String owner = state.optJSONObject("tokens").optString(it.next());
            if (!owner.contains("/") && owner.equals(item.optString("owner"))) {
                it.remove();
            }
        }
    }

    /** The item as the client reads it. */
    private static JSONObject describe(JSONObject item) throws Exception {
        JSONObject copy = new JSONObject(item.toString());
        copy.remove("owner");
        return copy;
    }

    private JSONObject answer(String path, JSONObject in) throws Exception {
        String id = in.optString("id", null);
        String token = in.optString("account_access", null);
        switch (path) {
            case "services/list": {
                JSONArray services = new JSONArray(read(new File(data, "services.json")));
                return new JSONObject().put("services", services);
            }
            case "services/login":
                return new JSONObject().put("url", base + "login/" + in.getString("service"));
            case "repository/properties":
                if (in.has("account_id")) {
                    String owner = state.getJSONObject("tokens").optString(token, null);
                    JSONObject account = state.getJSONObject("accounts").optJSONObject(in.getString("service") + "/" + in.getString("account_id"));
                    if (account == null || !(in.getString("service") + "/" + in.getString("account_id")).equals(owner)) {
                        throw new Failure(401, "Not signed in");
                    }
                    return describe(items().getJSONObject(account.getString("root")));
                }
                return describe(item(id, token));
            case "repository/list":
            case "repository/search": {
                item(id, token);
                JSONArray list = new JSONArray();
                collect(id, in.optString("query", null), list);
                return new JSONObject().put("items", list);
            }
            case "repository/folder/create": {
                JSONObject parent = item(id, token);
                checkFreeName(id, in.getString("name"), null);
                return describe(add(parent.getString("owner"), id, in.getString("name"), FOLDER, null));
            }
            case "repository/rename": {
                JSONObject item = item(id, token);
                JSONArray parents = item.optJSONArray("parents");
                if (parents != null) {
                    checkFreeName(parents.getString(0), in.getString("name"), id);
                }
                return describe(item.put("name", in.getString("name")));
            }
            case "repository/delete":
                delete(item(id, token));
                return new JSONObject();
            case "repository/upload": {
                // A file of its own, with its own token, which the PUT to upload_url fills and
                // repository/file/create then puts in its place.
                String owner = "upload-" + UUID.randomUUID();
                JSONObject up = add(owner, null, in.getString("filename"), in.getString("mimetype"), null);
                return new JSONObject().put("upload_url", base + "blob/" + up.getString("id"))
                        .put("account_access", newToken(owner)).put("id", up.getString("id"));
            }
            case "repository/download": {
                JSONObject item = item(id, token);
                String owner = "download-" + UUID.randomUUID();
                JSONObject copy = add(owner, null, item.getString("name"), item.getString("type"),
                        Files.readAllBytes(blob(id).toPath()));
                return new JSONObject().put("download_url", base + "blob/" + copy.getString("id"))
                        .put("account_access", newToken(owner)).put("id", copy.getString("id"));
            }
            case "repository/file/create": {
                // Operation 0 copies the file into the target folder, 1 moves it there, 2 puts its
                // content into the target file.
                JSONObject source = item(id, token);
                String targetId = in.getString("target_id");
                JSONObject target = item(targetId, in.optString("target_account_access", null));
                byte[] bytes = Files.readAllBytes(blob(id).toPath());
                switch (in.optInt("operation")) {
                    case 2:
                        write(target, bytes);
                        return describe(target);
                    case 1:
                        JSONObject moved = add(target.getString("owner"), targetId, source.getString("name"), source.getString("type"), bytes);
                        delete(source);
                        return describe(moved);
                    default:
                        return describe(add(target.getString("owner"), targetId, source.getString("name"), source.getString("type"), bytes));
                }
            }
            case "repository/share": {
                // Kept in the outbox: the service, the recipients, the message and the files' names.
                JSONArray names = new JSONArray();
                JSONArray files = in.getJSONArray("items");
                for (int i = 0; i < files.length(); i++) {
                    names.put(item(files.getJSONObject(i).optString("id"), files.getJSONObject(i).optString("account_access")).getString("name"));
                }
                String owner = state.getJSONObject("tokens").optString(token, null);
                if (owner == null || !owner.startsWith(in.getString("service") + "/")) {
                    throw new Failure(401, "Not signed in to " + in.getString("service"));
                }
                JSONObject sent = new JSONObject().put("service", in.getString("service"))
                        .put("recipients", in.optString("recipients")).put("message", in.optString("message")).put("files", names);
                int n = new File(data, "outbox").list().length + 1;
                Files.write(new File(new File(data, "outbox"), n + ".json").toPath(), sent.toString(2).getBytes(StandardCharsets.UTF_8));
                return new JSONObject().put("message", "Sent " + names.length() + " file(s) to " + in.optString("recipients"));
            }
            default:
                throw new Failure(404, "Unknown call " + path);
        }
    }

    /** Lists the folder, or with a query every item below it whose name holds the query. */
    private void collect(String folder, String query, JSONArray list) throws Exception {
        for (JSONObject child : children(folder)) {
            if (query == null || child.optString("name").toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                list.put(describe(child));
            }
            if (query != null && FOLDER.equals(child.optString("type"))) {
                collect(child.optString("id"), query, list);
            }
        }
    }

    /** The bytes behind upload_url and download_url. */
    private byte[] blob(String id, String method, byte[] body) throws Exception {
        JSONObject item = items().optJSONObject(id);
        if (item == null || !item.getString("owner").startsWith("PUT".equals(method) ? "upload-" : "download-")) {
            throw new Failure(404, "No such upload or download");
        }
        if ("PUT".equals(method)) {
            write(item, body);
            return new byte[0];
        }
        return Files.readAllBytes(blob(id).toPath());
    }

    /**
     * The web sign-in: login/SERVICE shows a form for the account's name; login/SERVICE/signin
     * signs that account in (making it at its first sign-in) and redirects to done with the account
     * details and a new access token, which ServiceLoginWebActivity reads from the address.
     */
    private String login(String path, String query) throws Exception {
        if (!path.endsWith("/signin")) {
            return null;
        }
        String service = path.substring(6, path.length() - 7);
        String name = query == null ? "" : URLDecoder.decode(query.replaceFirst("^name=", ""), "UTF-8").trim();
        if (name.length() == 0) {
            return base + "login/" + service;
        }
        JSONObject accounts = state.getJSONObject("accounts");
        String accountId = null;
        for (Iterator<String> it = accounts.keys(); it.hasNext();) {
            String key = it.next();
            if (key.startsWith(service + "/") && accounts.getJSONObject(key).getString("name").equals(name)) {
                accountId = accounts.getJSONObject(key).getString("id");
            }
        }
        if (accountId == null) {
            accountId = "u" + (accounts.length() + 1);
            String owner = service + "/" + accountId;
            accounts.put(owner, new JSONObject().put("id", accountId).put("name", name)
                    .put("root", add(owner, null, "/", FOLDER, null).getString("id")));
        }
        return base + "done?account_id=" + accountId + "&account_name=" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")
                + "&account_access=" + newToken(service + "/" + accountId);
    }

    private static String page(String path) {
        if (path.equals("done")) {
            return "<html><body><p>Signed in. Tap Continue.</p></body></html>";
        }
        return "<html><body><form action=\"" + path.substring(6) + "/signin\" method=\"get\">"
                + "<p>Account name <input name=\"name\"></p><p><input type=\"submit\" value=\"Sign in\"></p>"
                + "</form></body></html>";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
