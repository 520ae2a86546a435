/*
 * Stand-in for the 3D-modeling cloud service that the SDKs call (the real one cannot be reached
 * from here). A small HTTP server on a free loopback port serves the /v1/3dmagic/* calls: tasks
 * with digit-only IDs, block uploads checked against their SHA-256, restriction flags and
 * deletion, for model tasks (taskType 0) and texture tasks (taskType 1). It reconstructs nothing:
 * a completed model task's model is one textured quad whose texture is the first image uploaded; a
 * texture task's result, and what materialGenerate answers, are five maps (diffuse, normal,
 * roughness, specular, height) made from one image: the image, its surface normals and its
 * brightness. A preview page is a plain index.html. Any non-empty bearer token is accepted.
 */
package com.privebex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Modeling3dCloudServer {
    /** Task states as the SDKs read them. */
    public static final int INITED = 0;
    public static final int COMPLETED = 3;
    public static final int FAILED = 4;

    private static final String API = "/v1/3dmagic/";
    private static final String[] MAPS = {"diffuse", "normal", "roughness", "specular", "height"};
    private static final String OK = "0";
    private static final String AUTHORIZE_FAILED = "1001";
    private static final String ILLEGAL_PARAMETER = "1002";
    private static final String TASK_NOT_FOUND = "1007";
    private static final String INVALID_TASK_STATUS = "1008";
    private static final String TASK_RESTRICTED = "1013";
    private static final String PICTURE_ILLEGAL = "1016";
    private static final String PBR_MODEL_NOT_EXIST = "1039";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final long blockSize;
    private final AtomicLong nextTaskId = new AtomicLong(System.currentTimeMillis() * 1000);
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    /** What the server keeps of one task. */
    public static class Task {
        public final String taskId;
        public final int taskType;
        public final int textureMode;
        public volatile int status = INITED;
        public volatile boolean restricted;
        public final List<String> formats = new ArrayList<>();
        public final List<byte[]> images = new ArrayList<>();
        final Map<Integer, JsonObject> expectedBlocks = new TreeMap<>();
        final Map<Integer, byte[]> blocks = new TreeMap<>();

        Task(String taskId, int taskType, int textureMode) {
            this.taskId = taskId;
            this.taskType = taskType;
            this.textureMode = textureMode;
        }
    }

    private Modeling3dCloudServer(long blockSize) throws IOException {
        this.blockSize = blockSize;
        // Serves plain HTTP on the loopback address, while the SDKs reach the real service over
        // HTTPS.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "{\"retCode\":\"1000\",\"retMsg\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * Starts a server on a free loopback port.
     *
     * @param blockSize the block size, a multiple of 8192 bytes, that uploads are split into
     */
    public static Modeling3dCloudServer start(long blockSize) throws IOException {
        if (blockSize <= 0 || blockSize % 8192 != 0) {
            throw new IllegalArgumentException("block size must be a multiple of 8192");
        }
        return new Modeling3dCloudServer(blockSize);
    }

    /** The server's base address, such as http://127.0.0.1:34567/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Task task(String taskId) {
        return tasks.get(taskId);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (path.startsWith(API) && (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7)) {
            send(exchange, 401, "{\"retCode\":\"" + AUTHORIZE_FAILED + "\",\"retMsg\":\"Authorize Failed\"}");
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String[] parts = path.substring(1).split("/");
        if (path.startsWith(API)) {
            JsonObject request = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            JsonObject answer = api(path.substring(API.length()), request == null ? new JsonObject() : request);
            send(exchange, 200, gson.toJson(answer));
        } else if (parts.length == 3 && parts[0].equals("upload")) {
            send(exchange, putBlock(parts[1], Integer.parseInt(parts[2]), body) ? 200 : 400, "");
        } else if (parts.length == 3 && parts[0].equals("result") && tasks.containsKey(parts[1])) {
            send(exchange, 200, model(tasks.get(parts[1]), parts[2].replace(".zip", "")));
        } else if (parts.length == 3 && parts[0].equals("preview") && tasks.containsKey(parts[1])) {
            send(exchange, 200, zip(Map.of("index.html",
                    ("<!DOCTYPE html><html><body><h1>Task " + parts[1] + "</h1></body></html>")
                            .getBytes(StandardCharsets.UTF_8))));
        } else {
            send(exchange, 404, "");
        }
    }

    private JsonObject api(String call, JsonObject request) throws IOException {
        if (call.equals("materialGenerate")) {
            JsonArray images = request.has("images") ? request.getAsJsonArray("images") : new JsonArray();
            byte[][] maps = images.size() == 1 ? maps(Base64.getDecoder().decode(images.get(0).getAsString())) : null;
            if (maps == null) {
                return answer(ILLEGAL_PARAMETER, null);
            }
            JsonArray encoded = new JsonArray();
            for (byte[] map : maps) {
                encoded.add(Base64.getEncoder().encodeToString(map));
            }
            JsonObject data = new JsonObject();
            data.add("images", encoded);
            return answer(OK, data);
        }
        if (call.equals("createTask")) {
            JsonObject config = request.has("config") ? request.getAsJsonObject("config") : new JsonObject();
            int textureMode = config.has("textureMode") ? config.get("textureMode").getAsInt() : 0;
            Task task = new Task(String.valueOf(nextTaskId.incrementAndGet()), intOf(request, "taskType"), textureMode);
            tasks.put(task.taskId, task);
            JsonObject data = new JsonObject();
            data.addProperty("taskId", task.taskId);
            data.addProperty("blockSize", blockSize);
            return answer(OK, data);
        }
        Task task = tasks.get(request.has("taskId") ? request.get("taskId").getAsString() : "");
        if (task == null) {
            return answer(TASK_NOT_FOUND, null);
        }
        synchronized (task) {
            switch (call) {
                case "getUploadUrl":
                    return uploadUrl(task, request);
                case "completeUploadFile":
                    return complete(task);
                case "queryTaskInfo":
                    return query(task);
                case "queryTask":
                    return queryTexture(task);
                case "transformFormat":
                    return transform(task, request);
                case "downloadResultFile":
                    return resultUrl(task, request);
                case "preview":
                    return preview(task);
                case "queryRestriction":
                    JsonObject data = new JsonObject();
                    data.addProperty("restrictFlag", task.restricted ? 1 : 0);
                    return answer(OK, data);
                case "addRestriction":
                case "cancelRestriction":
                    task.restricted = call.equals("addRestriction");
                    return answer(OK, null);
                case "deleteTask":
                case "deleteUploadFile":
                    if (task.restricted) {
                        return answer(TASK_RESTRICTED, null);
                    }
                    task.expectedBlocks.clear();
                    task.blocks.clear();
                    if (call.equals("deleteTask")) {
                        tasks.remove(task.taskId);
                    }
                    return answer(OK, null);
                default:
                    return answer(ILLEGAL_PARAMETER, null);
            }
        }
    }

    private JsonObject uploadUrl(Task task, JsonObject request) {
        if (task.status != INITED) {
            return answer(INVALID_TASK_STATUS, null);
        }
        int blockNo = intOf(request, "blockNo");
        task.expectedBlocks.put(blockNo, request);
        JsonObject meta = new JsonObject();
        meta.addProperty("method", "PUT");
        meta.addProperty("url", url() + "upload/" + task.taskId + "/" + blockNo);
        JsonObject headers = new JsonObject();
        headers.addProperty("Content-Type", "application/octet-stream");
        meta.add("headers", headers);
        JsonObject data = new JsonObject();
        data.addProperty("meta", gson.toJson(meta));
        return answer(OK, data);
    }

    private boolean putBlock(String taskId, int blockNo, byte[] bytes) {
        Task task = tasks.get(taskId);
        if (task == null) {
            return false;
        }
        synchronized (task) {
            JsonObject expected = task.expectedBlocks.get(blockNo);
            if (expected == null || expected.get("blockLength").getAsLong() != bytes.length
                    || !expected.get("blockSignature").getAsString().equals(sha256(bytes))) {
                return false;
            }
            task.blocks.put(blockNo, bytes);
            return true;
        }
    }

    /** Joins the blocks, checks the whole against what getUploadUrl announced and takes the images out. */
    private JsonObject complete(Task task) {
        if (task.status != INITED || task.blocks.isEmpty()) {
            return answer(INVALID_TASK_STATUS, null);
        }
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        int blockNo = 1;
        for (Map.Entry<Integer, byte[]> block : task.blocks.entrySet()) {
            if (block.getKey() != blockNo++) {
                return answer(ILLEGAL_PARAMETER, null);
            }
            joined.writeBytes(block.getValue());
        }
        JsonObject announced = task.expectedBlocks.get(1);
        byte[] whole = joined.toByteArray();
        if (announced.get("contentLength").getAsLong() != whole.length
                || !announced.get("signature").getAsString().equals(sha256(whole))) {
            return answer(ILLEGAL_PARAMETER, null);
        }
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(whole))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                String name = entry.getName().toLowerCase(Locale.ENGLISH);
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp")) {
                    task.images.add(in.readAllBytes());
                }
            }
        } catch (IOException e) {
            task.images.clear();
        }
        task.blocks.clear();
        // Upload completion moves the task straight to COMPLETED or FAILED, so a poll never sees
        // the upload-completed or processing states that the service passes through while it
        // reconstructs.
        task.status = task.images.isEmpty() ? FAILED : COMPLETED;
        if (task.status == COMPLETED) {
            task.formats.add("OBJ");
        }
        return answer(OK, null);
    }

    private JsonObject query(Task task) {
        JsonObject data = new JsonObject();
        data.addProperty("taskId", task.taskId);
        data.addProperty("taskStatus", task.status);
        if (task.status == FAILED) {
            data.addProperty("errorCode", PICTURE_ILLEGAL);
        }
        JsonArray formats = new JsonArray();
        task.formats.forEach(formats::add);
        data.add("fileFormat", formats);
        return answer(OK, data);
    }

    /** A texture task's state as the material SDK reads it. */
    private JsonObject queryTexture(Task task) {
        JsonObject data = new JsonObject();
        data.addProperty("taskId", task.taskId);
        data.addProperty("taskStatus", task.status);
        data.addProperty("restrictFlag", task.restricted ? 1 : 0);
        if (task.status == COMPLETED) {
            data.addProperty("resultUrl", link(url() + "result/" + task.taskId + "/TEXTURE.zip"));
        }
        return answer(OK, data);
    }

    private JsonObject transform(Task task, JsonObject request) {
        String format = request.has("fileFormat") ? request.get("fileFormat").getAsString() : "";
        if (task.status != COMPLETED) {
            return answer(INVALID_TASK_STATUS, null);
        }
        if (!format.equals("OBJ") && !format.equals("GLTF")) {
            return answer(ILLEGAL_PARAMETER, null);
        }
        if (!task.formats.contains(format)) {
            task.formats.add(format);
        }
        return answer(OK, null);
    }

    private JsonObject resultUrl(Task task, JsonObject request) {
        String format = request.has("fileFormat") ? request.get("fileFormat").getAsString() : "OBJ";
        if (task.status != COMPLETED) {
            return answer(INVALID_TASK_STATUS, null);
        }
        if (!task.formats.contains(format)) {
            return answer(ILLEGAL_PARAMETER, null);
        }
        if (intOf(request, "textureMode") == 1 && task.textureMode != 1) {
            return answer(PBR_MODEL_NOT_EXIST, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("resultUrl", link(url() + "result/" + task.taskId + "/" + format + ".zip"));
        return answer(OK, data);
    }

    private JsonObject preview(Task task) {
        if (task.status != COMPLETED) {
            return answer(INVALID_TASK_STATUS, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("taskId", task.taskId);
        data.addProperty("resultUrl", link(url() + "result/" + task.taskId + "/OBJ.zip"));
        data.addProperty("htmlUrl", link(url() + "preview/" + task.taskId + "/html.zip"));
        return answer(OK, data);
    }

    /**
     * The result of a completed task: for a texture task its five maps, for a model task a quad in
     * the XY plane textured with its first image.
     */
    private byte[] model(Task task, String format) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] texture = task.images.isEmpty() ? new byte[0] : task.images.get(0);
        byte[][] maps = task.taskType == 1 ? maps(texture) : null;
        if (maps != null) {
            for (int i = 0; i < maps.length; i++) {
                files.put(MAPS[i] + ".jpg", maps[i]);
            }
            return zip(files);
        }
        files.put("mesh_texture.jpg", texture);
        if (format.equals("GLTF")) {
            files.put("mesh_texture.gltf", gltf().getBytes(StandardCharsets.UTF_8));
        } else {
            files.put("mesh_texture.obj", ("mtllib mesh_texture.mtl\n"
                    + "v -0.5 -0.5 0\nv 0.5 -0.5 0\nv 0.5 0.5 0\nv -0.5 0.5 0\n"
                    + "vt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\nvn 0 0 1\n"
                    + "usemtl texture\nf 1/1/1 2/2/1 3/3/1\nf 1/1/1 3/3/1 4/4/1\n").getBytes(StandardCharsets.UTF_8));
            files.put("mesh_texture.mtl", "newmtl texture\nKd 1 1 1\nmap_Kd mesh_texture.jpg\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        return zip(files);
    }

    /** The same quad as glTF 2.0, its geometry in an embedded buffer. */
    private static String gltf() {
        ByteBuffer buffer = ByteBuffer.allocate(4 * 12 + 4 * 8 + 6 * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : new float[] {-0.5f, -0.5f, 0, 0.5f, -0.5f, 0, 0.5f, 0.5f, 0, -0.5f, 0.5f, 0, 0, 1, 1, 1, 1, 0, 0, 0}) {
            buffer.putFloat(f);
        }
        for (short s : new short[] {0, 1, 2, 0, 2, 3}) {
            buffer.putShort(s);
        }
        return "{\"asset\":{\"version\":\"2.0\"},\"scene\":0,\"scenes\":[{\"nodes\":[0]}],\"nodes\":[{\"mesh\":0}],"
                + "\"meshes\":[{\"primitives\":[{\"attributes\":{\"POSITION\":0,\"TEXCOORD_0\":1},\"indices\":2,\"material\":0}]}],"
                + "\"materials\":[{\"pbrMetallicRoughness\":{\"baseColorTexture\":{\"index\":0}}}],"
                + "\"textures\":[{\"source\":0}],\"images\":[{\"uri\":\"mesh_texture.jpg\"}],"
                + "\"buffers\":[{\"byteLength\":92,\"uri\":\"data:application/octet-stream;base64,"
                + Base64.getEncoder().encodeToString(buffer.array()) + "\"}],"
                + "\"bufferViews\":[{\"buffer\":0,\"byteOffset\":0,\"byteLength\":48},{\"buffer\":0,\"byteOffset\":48,\"byteLength\":32},"
                + "{\"buffer\":0,\"byteOffset\":80,\"byteLength\":12}],"
                + "\"accessors\":[{\"bufferView\":0,\"componentType\":5126,\"count\":4,\"type\":\"VEC3\",\"min\":[-0.5,-0.5,0],\"max\":[0.5,0.5,0]},"
                + "{\"bufferView\":1,\"componentType\":5126,\"count\":4,\"type\":\"VEC2\"},"
                + "{\"bufferView\":2,\"componentType\":5123,\"count\":6,\"type\":\"SCALAR\"}]}";
    }

    /**
     * The five maps of an image, or null when it is not one: the image itself as diffuse, the
     * normals of its brightness as a height field, its darkness as roughness, and its brightness as
     * specular and height.
     */
    static byte[][] maps(byte[] image) throws IOException {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(image));
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[][] brightness = new int[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int rgb = source.getRGB(x, y);
                brightness[x][y] = (299 * (rgb >> 16 & 0xff) + 587 * (rgb >> 8 & 0xff) + 114 * (rgb & 0xff)) / 1000;
            }
        }
        BufferedImage[] maps = new BufferedImage[MAPS.length];
        for (int i = 0; i < maps.length; i++) {
            maps[i] = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int value = brightness[x][y];
                float dx = (brightness[Math.min(x + 1, width - 1)][y] - brightness[Math.max(x - 1, 0)][y]) / 255f;
                float dy = (brightness[x][Math.min(y + 1, height - 1)] - brightness[x][Math.max(y - 1, 0)]) / 255f;
                float length = (float) Math.sqrt(dx * dx + dy * dy + 1);
                maps[0].setRGB(x, y, source.getRGB(x, y));
                maps[1].setRGB(x, y, new Color((-dx / length + 1) / 2, (-dy / length + 1) / 2, (1 / length + 1) / 2).getRGB());
                maps[2].setRGB(x, y, new Color(255 - value, 255 - value, 255 - value).getRGB());
                maps[3].setRGB(x, y, new Color(value, value, value).getRGB());
                maps[4].setRGB(x, y, new Color(value, value, value).getRGB());
            }
        }
        byte[][] encoded = new byte[maps.length][];
        for (int i = 0; i < maps.length; i++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(maps[i], "jpg", out);
            encoded[i] = out.toByteArray();
        }
        return encoded;
    }

    static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                out.putNextEntry(new ZipEntry(file.getKey()));
                out.write(file.getValue());
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private String link(String address) {
        JsonObject link = new JsonObject();
        link.addProperty("method", "GET");
        link.addProperty("url", address);
        return gson.toJson(link);
    }

    private static JsonObject answer(String retCode, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", retCode);
        answer.addProperty("retMsg", retCode.equals(OK) ? "success" : "error " + retCode);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static int intOf(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsInt() : 0;
    }

    static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '{'
                ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
