/*
 * Answers the Drive v2 calls from one JSON state that is rewritten to drive.json after every
 * request, while Google's service signs users in through OAuth and accepts many more calls, fields
 * and query terms.
 */
package com.lormelio.mx.standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Google's Drive v2 API, at the address com.lormelio.mx.gdrive.rootUrl: Google's
 * service can't be had, so this small server keeps each user's files in a data folder
 * (drive.json, and the bytes under drive-blobs/) and answers the calls that GDriveFileSystem
 * makes: about, files list (by its queries), get, insert, update, patch, trash, delete, resumable
 * uploads and downloads. Calls carry "Authorization: Bearer TOKEN"; a token is handed out by
 * POST token (account=EMAIL), which stands for Google's sign-in of an account the device holds.
 * Run: java ... com.lormelio.mx.standins.DriveServer PORT DATA_FOLDER (see README).
 */
public final class DriveServer implements AutoCloseable {

    private static final String FOLDER = "application/vnd.google-apps.folder";

    private final HttpServer server;
    private final File data;
    private final JSONObject state;
    /** The address the client is pointed at (com.lormelio.mx.gdrive.rootUrl). */
    public final String base;

    public DriveServer(int port, File data) throws Exception {
        this.data = data;
        new File(data, "drive-blobs").mkdirs();
        File saved = new File(data, "drive.json");
        state = saved.exists() ? new JSONObject(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8))
                : new JSONObject().put("next", 0).put("files", new JSONObject()).put("tokens", new JSONObject())
                        .put("uploads", new JSONObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        DriveServer server = new DriveServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Drive at " + server.base + " keeping " + server.data.getAbsolutePath());
    }

    /** An error answer, as Drive gives it. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        method = method != null ? method : exchange.getRequestMethod();
        byte[] body = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                ? new GZIPInputStream(exchange.getRequestBody()).readAllBytes() : exchange.getRequestBody().readAllBytes();
        byte[] answer;
        int status = 200;
        String type = "application/json; charset=UTF-8";
        synchronized (this) {
            try {
                if (path.equals("token")) {
                    String account = URLDecoder.decode(new String(body, StandardCharsets.UTF_8).replaceFirst("^account=", ""), "UTF-8");
                    answer = token(account).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                } else {
                    // Tokens handed out by the token call never expire here, unlike Google's
                    // access tokens, which do.
                    String user = state.getJSONObject("tokens").optString(
                            String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""), null);
                    if (user == null) {
                        throw new Failure(401, "Invalid Credentials");
                    }
                    if (path.startsWith("download/")) {
                        answer = Files.readAllBytes(blob(file(user, path.substring(9)).getString("id")).toPath());
                        type = "application/octet-stream";
                    } else if (path.startsWith("upload-session/")) {
                        // The whole content is taken from one request here, whatever its method or
                        // Content-Range, while Drive's resumable uploads may also take it in
                        // chunks and answer 308 until the last one.
                        answer = finishUpload(user, path.substring(15), body).toString().getBytes(StandardCharsets.UTF_8);
                    } else if (path.startsWith("upload/drive/v2/")) {
                        // Starts a resumable upload: the metadata now, the content at the Location.
                        String session = UUID.randomUUID().toString();
                        // Any call under upload/drive/v2/ starts a resumable session here,
                        // whatever its uploadType, while Drive also takes media and multipart
                        // uploads in a single request.
                        String id = path.startsWith("upload/drive/v2/files/") ? path.substring(22) : null;
                        state.getJSONObject("uploads").put(session, new JSONObject().put("id", id == null ? JSONObject.NULL : id)
                                .put("metadata", body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8)))
                                .put("type", String.valueOf(exchange.getRequestHeaders().getFirst("X-Upload-Content-Type"))));
                        exchange.getResponseHeaders().set("Location", base + "upload-session/" + session);
                        answer = new byte[0];
                    } else {
                        answer = answer(user, method, path.substring("drive/v2/".length()), exchange.getRequestURI().getRawQuery(),
                                body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8)))
                                .toString().getBytes(StandardCharsets.UTF_8);
                    }
                }
                Files.write(new File(data, "drive.json").toPath(), state.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Failure e) {
                status = e.code;
                answer = error(e.code, e.getMessage());
            } catch (Exception e) {
                status = 400;
                answer = error(400, String.valueOf(e));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] error(int code, String message) {
        // Drive's error body also holds an errors array with a reason and a domain; this stub
        // gives only the code and the message.
        return ("{\"error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}}").getBytes(StandardCharsets.UTF_8);
    }

    /** A new token for the account, whose files start with an empty root folder. */
    private String token(String account) throws Exception {
        if (account.indexOf('@') < 0) {
            throw new Failure(400, "No account");
        }
        if (files().optJSONObject("root-" + account) == null) {
            files().put("root-" + account, new JSONObject().put("id", "root-" + account).put("title", "My Drive")
                    .put("mimeType", FOLDER).put("owner", account).put("parents", new JSONArray()));
        }
        String token = UUID.randomUUID().toString();
        state.getJSONObject("tokens").put(token, account);
        return token;
    }

    private JSONObject files() {
        return state.optJSONObject("files");
    }

    private File blob(String id) {
        return new File(new File(data, "drive-blobs"), id);
    }

    /** The user's file of the id ("root" is the user's root folder). */
    private JSONObject file(String user, String id) throws Failure {
        JSONObject file = files().optJSONObject("root".equals(id) ? "root-" + user : id);
        if (file == null || !user.equals(file.optString("owner"))) {
            throw new Failure(404, "File not found: " + id);
        }
        return file;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The file as Drive describes it. */
    private JSONObject describe(JSONObject file) throws Exception {
        JSONObject out = new JSONObject(file.toString());
        out.remove("owner");
        // Every file is editable here, its owner names are e-mail addresses and no exportLinks are
        // ever given, while Drive gives owners' display names and export links for its own
        // document types.
        out.put("ownerNames", new JSONArray().put(file.getString("owner"))).put("editable", true);
        JSONArray parents = new JSONArray();
        for (int i = 0; file.optJSONArray("parents") != null && i < file.getJSONArray("parents").length(); i++) {
            parents.put(new JSONObject().put("id", file.getJSONArray("parents").getString(i)));
        }
        out.put("parents", parents);
        if (!FOLDER.equals(file.optString("mimeType"))) {
            out.put("downloadUrl", base + "download/" + file.getString("id"));
        }
        return out;
    }

    /** Takes over the metadata fields that are given. */
    private void apply(String user, JSONObject file, JSONObject metadata) throws Exception {
        // Only these fields, labels and parents are taken over here; Drive also takes other
        // writable fields, such as description, which this stub drops.
        for (String key : new String[] {"title", "mimeType", "lastViewedByMeDate"}) {
            if (metadata.has(key)) {
                file.put(key, metadata.get(key));
            }
        }
        if (metadata.has("labels")) {
            JSONObject labels = file.optJSONObject("labels");
            for (Iterator<String> it = metadata.getJSONObject("labels").keys(); it.hasNext();) {
                String key = it.next();
                labels.put(key, metadata.getJSONObject("labels").get(key));
            }
        }
        if (metadata.has("parents")) {
            JSONArray parents = new JSONArray();
            for (int i = 0; i < metadata.getJSONArray("parents").length(); i++) {
                parents.put(file(user, metadata.getJSONArray("parents").getJSONObject(i).getString("id")).getString("id"));
            }
            file.put("parents", parents);
        }
        file.put("modifiedDate", now()).put("modifiedByMeDate", now());
    }

    private JSONObject insert(String user, JSONObject metadata) throws Exception {
        String id = "f" + state.getInt("next");
        state.put("next", state.getInt("next") + 1);
        JSONObject file = new JSONObject().put("id", id).put("owner", user).put("createdDate", now())
                .put("labels", new JSONObject().put("starred", false).put("trashed", false).put("viewed", false)
                        .put("hidden", false).put("restricted", false))
                .put("parents", new JSONArray().put("root-" + user)).put("mimeType", "application/octet-stream")
                .put("title", "Untitled");
        apply(user, file, metadata);
        files().put(id, file);
        return file;
    }

    private JSONObject finishUpload(String user, String session, byte[] bytes) throws Exception {
        JSONObject upload = state.getJSONObject("uploads").optJSONObject(session);
        if (upload == null) {
            throw new Failure(404, "No upload " + session);
        }
        state.getJSONObject("uploads").remove(session);
        JSONObject file = upload.isNull("id") ? insert(user, upload.getJSONObject("metadata")) : file(user, upload.getString("id"));
        if (!upload.isNull("id")) {
            apply(user, file, upload.getJSONObject("metadata"));
        }
        if (upload.getJSONObject("metadata").optString("mimeType", null) == null) {
            file.put("mimeType", upload.getString("type"));
        }
        Files.write(blob(file.getString("id")).toPath(), bytes);
        file.put("fileSize", String.valueOf(bytes.length));
        return describe(file);
    }

    private JSONObject answer(String user, String method, String path, String query, JSONObject in) throws Exception {
        if (path.equals("about")) {
            // Drive's about answer carries more, such as quota; here the display name is the
            // e-mail address and the feature list is empty.
            return new JSONObject().put("name", user).put("rootFolderId", "root-" + user).put("features", new JSONArray())
                    .put("user", new JSONObject().put("displayName", user).put("emailAddress", user));
        }
        if (path.equals("files") && "GET".equals(method)) {
            JSONArray items = new JSONArray();
            String q = parameter(query, "q");
            for (Iterator<String> it = files().keys(); it.hasNext();) {
                JSONObject file = files().getJSONObject(it.next());
                // sharedWithMe never matches here, since only the user's own files are listed, and
                // all matches come in one answer with no nextPageToken, whatever maxResults is,
                // while Drive gives its results in pages.
                if (user.equals(file.optString("owner")) && !file.getString("id").startsWith("root-") && matches(user, file, q)) {
                    items.put(describe(file));
                }
            }
            return new JSONObject().put("items", items);
        }
        if (path.equals("files") && "POST".equals(method)) {
            return describe(insert(user, in));
        }
        String[] parts = path.split("/");
        if (parts.length < 2 || !parts[0].equals("files")) {
            throw new Failure(404, "Unknown call " + path);
        }
        JSONObject file = file(user, parts[1]);
        if (parts.length == 3 && parts[2].equals("trash") && "POST".equals(method)) {
            file.getJSONObject("labels").put("trashed", true);
            return describe(file);
        }
        switch (method) {
            case "GET":
                return describe(file);
            case "PUT":
            case "PATCH":
                apply(user, file, in);
                return describe(file);
            case "DELETE":
                delete(file);
                // Drive answers a delete with 204 and an empty body; this stub answers 200 with an
                // empty JSON object.
                return new JSONObject();
            default:
                throw new Failure(405, method + " " + path);
        }
    }

    private void delete(JSONObject file) throws Exception {
        for (Iterator<String> it = files().keys(); it.hasNext();) {
            JSONObject child = files().getJSONObject(it.next());
            JSONArray parents = child.optJSONArray("parents");
            if (parents != null && parents.length() > 0 && parents.getString(0).equals(file.getString("id"))) {
                delete(child);
                it = files().keys();
            }
        }
        files().remove(file.getString("id"));
        blob(file.getString("id")).delete();
    }

    private static String parameter(String query, String name) throws Exception {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /** Whether the file meets every clause of the query, joined by "and". */
    private boolean matches(String user, JSONObject file, String q) throws Exception {
        // Clauses may only be joined by "and" here, and "or", "not" and the other Drive query
        // terms fail with 400.
        for (String clause : q == null ? new String[0] : q.split(" and ")) {
            clause = clause.trim();
            List<String> quoted = new ArrayList<>();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(clause);
            while (m.find()) {
                quoted.add(m.group(1).replace("\\'", "'").replace("\\\\", "\\"));
            }
            String bare = clause.replaceAll("\\s", "");
            boolean ok;
            if (clause.endsWith(" in parents")) {
                String parent = "root".equals(quoted.get(0)) ? "root-" + user : quoted.get(0);
                JSONArray parents = file.optJSONArray("parents");
                ok = parents != null && parents.toString().contains(JSONObject.quote(parent));
            } else if (bare.startsWith("trashed=")) {
                ok = file.getJSONObject("labels").optBoolean("trashed") == Boolean.parseBoolean(bare.substring(8));
            } else if (bare.startsWith("starred=")) {
                ok = file.getJSONObject("labels").optBoolean("starred") == Boolean.parseBoolean(bare.substring(8));
            } else if (bare.equals("sharedWithMe")) {
                ok = !user.equals(file.optString("owner"));
            } else if (bare.startsWith("mimeType!=")) {
                ok = !file.optString("mimeType").equals(quoted.get(0));
            } else if (bare.startsWith("mimeType=")) {
                ok = file.optString("mimeType").equals(quoted.get(0));
            } else if (clause.startsWith("title contains ")) {
                ok = file.optString("title").toLowerCase(Locale.ROOT).contains(quoted.get(0).toLowerCase(Locale.ROOT));
            } else if (bare.startsWith("lastViewedByMeDate>")) {
                ok = file.has("lastViewedByMeDate") && date(file.getString("lastViewedByMeDate")).after(date(quoted.get(0)));
            } else {
                throw new Failure(400, "Invalid query: " + clause);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static Date date(String text) throws ParseException {
        String plain = text.replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(plain);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
