package com.tellenex.nutshellwhatsapp;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Starts stubs/graph/GraphServer.java once per JVM, as its own process on 127.0.0.1, and points
 * RetrofitInstance at it through the graph.base.url property. Its access log is kept in a file.
 */
public final class GraphStandIn {
    private static final String LOG = "graph.log.file";

    private GraphStandIn() {
    }

    public static synchronized void start() throws IOException, InterruptedException {
        if (System.getProperty(LOG) != null) {
            return;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File log = File.createTempFile("graph", ".log");
        log.deleteOnExit();
        String java = System.getProperty("java.home") + "/bin/java";
        Process server = new ProcessBuilder(java, "stubs/graph/GraphServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(log).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 60_000;
        while (!Files.readString(log.toPath()).contains("listening")) {
            if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IOException("Graph stand-in did not start: " + Files.readString(log.toPath()));
            }
            Thread.sleep(100);
        }
        System.setProperty("graph.base.url", "http://127.0.0.1:" + port + "/");
        System.setProperty(LOG, log.getPath());
    }

    /** The requests the stand-in has answered so far, one "METHOD path Authorization" line each. */
    public static List<String> requests() throws IOException {
        List<String> lines = Files.readAllLines(new File(System.getProperty(LOG)).toPath(), StandardCharsets.UTF_8);
        return lines.subList(1, lines.size());
    }

    /** Asks the stand-in as any holder of a token would, and returns its answer's body. */
    private static String call(Request.Builder request) throws IOException {
        try (Response response = new OkHttpClient().newCall(request.header("Authorization", "Bearer EAAG-token").build()).execute()) {
            return response.body().string();
        }
    }

    /** Uploads a file the way the app does and returns the media id the stand-in gives it. */
    public static String upload(String type, byte[] bytes) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("messaging_product", "whatsapp")
                .addFormDataPart("file", type, RequestBody.create(bytes, MediaType.get(type))).build();
        return call(new Request.Builder().url(System.getProperty("graph.base.url") + "1234567/media").post(body))
                .replaceAll("\\D", "");
    }

    /** The stand-in's description of an uploaded media id, with its mime_type. */
    public static String lookUp(String mediaId) throws IOException {
        return call(new Request.Builder().url(System.getProperty("graph.base.url") + mediaId));
    }
}
