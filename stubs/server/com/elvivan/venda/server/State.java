// Stands in for the school's server (which can't be had) for tests and local runs: the in-memory
// state of the server stand-in, seeded from stubs/server/school.json.
package com.elvivan.venda.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The seed file's JSON object, kept as Gson objects: each top-level key holds an array of rows
 * (plain JSON objects). Rows are found and compared by the string form of their values, so an id
 * 301 in the file matches a parameter "301". Files served by URL path live in a separate map.
 *
 * <p>The seed file's "served_files" rows become served files at load and leave the state: each is
 * {"path": "uploads/head/1.png"} plus one of "image": "#rrggbb" (a small PNG of that colour),
 * "text": "..." (UTF-8 bytes) or "base64": "...".
 */
public final class State {

    public final JsonObject root;
    private final Map<String, byte[]> files = new HashMap<>();

    private State(JsonObject root) {
        this.root = root;
    }

    public static State load(Path seedFile) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8))
                .getAsJsonObject();
        State state = new State(root);
        for (JsonObject f : state.list("served_files")) {
            byte[] bytes;
            if (f.has("image")) bytes = png(Integer.parseInt(str(f, "image").replace("#", ""), 16));
            else if (f.has("base64")) bytes = Base64.getDecoder().decode(str(f, "base64"));
            else bytes = str(f, "text").getBytes(StandardCharsets.UTF_8);
            state.putFile(str(f, "path"), bytes);
        }
        root.remove("served_files");
        return state;
    }

    // ---- rows ----

    /** The array under a top-level key; a missing key is added as an empty array. */
    public JsonArray rows(String key) {
        if (!root.has(key) || !root.get(key).isJsonArray()) root.add(key, new JsonArray());
        return root.getAsJsonArray(key);
    }

    /** The rows of a key as objects (the live rows, not copies). */
    public List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The rows of a key whose field equals value. */
    public List<JsonObject> where(String key, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : list(key)) {
            if (same(row.get(field), value)) out.add(row);
        }
        return out;
    }

    /** The first row of a key whose field equals value, or null. */
    public JsonObject find(String key, String field, Object value) {
        for (JsonObject row : list(key)) {
            if (same(row.get(field), value)) return row;
        }
        return null;
    }

    /** As find, but a missing row fails the request with msg. */
    public JsonObject need(String key, String field, Object value, String msg) {
        JsonObject row = find(key, field, value);
        if (row == null) throw new SchoolServer.Fail(msg);
        return row;
    }

    /** One more than the largest numeric idField among the rows of key (1 for none). */
    public int newId(String key, String idField) {
        int max = 0;
        for (JsonObject row : list(key)) max = Math.max(max, num(row, idField));
        return max + 1;
    }

    /** Appends a row to a key and returns it. */
    public JsonObject insert(String key, JsonObject row) {
        rows(key).add(row);
        return row;
    }

    /** Removes the rows of a key whose field equals value; true if any went. */
    public boolean remove(String key, String field, Object value) {
        JsonArray arr = rows(key);
        boolean removed = false;
        for (int i = arr.size() - 1; i >= 0; i--) {
            if (same(arr.get(i).getAsJsonObject().get(field), value)) {
                arr.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    // ---- values ----

    /** Whether a JSON value and a Java value (String, number, JsonElement) have the same string form. */
    public static boolean same(JsonElement e, Object value) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive() || value == null) return false;
        String v = value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
        return e.getAsString().equals(v);
    }

    /** A field as a string, "" when missing or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A field as a number, 0 when missing, null or not a number. */
    public static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(str(row, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the array field of a row (e.g. "seen") holds value; a missing field holds nothing. */
    public static boolean holds(JsonObject row, String arrayField, Object value) {
        JsonElement arr = row.get(arrayField);
        if (arr == null || !arr.isJsonArray()) return false;
        for (JsonElement e : arr.getAsJsonArray()) {
            if (same(e, value)) return true;
        }
        return false;
    }

    /** Adds value (as a number when it is one) to the array field of a row, once. */
    public static void addTo(JsonObject row, String arrayField, Object value) {
        if (holds(row, arrayField, value)) return;
        if (!row.has(arrayField) || !row.get(arrayField).isJsonArray()) row.add(arrayField, new JsonArray());
        String v = String.valueOf(value);
        if (v.matches("-?\\d+")) row.getAsJsonArray(arrayField).add(Long.parseLong(v));
        else row.getAsJsonArray(arrayField).add(v);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the time format the app reads. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A page of rows by the request's "page" (from 1) and "limit" (default 10). */
    public static JsonArray page(List<? extends JsonElement> rows, Request req) {
        int limit = req.getInt("limit", 10);
        int page = req.getInt("page", 1);
        if (limit <= 0) limit = 10;
        if (page <= 0) page = 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) out.add(rows.get(i));
        return out;
    }

    // ---- served files ----

    /** Stores bytes to be answered on a GET of path (with or without a leading "/"). */
    public void putFile(String path, byte[] bytes) {
        files.put(SchoolServer.normalize(path), bytes);
    }

    /** The bytes stored under path, or null. */
    public byte[] file(String path) {
        return files.get(SchoolServer.normalize(path));
    }

    /** A 32×32 PNG of one colour (0xRRGGBB). */
    private static byte[] png(int rgb) throws IOException {
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) zipped.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
