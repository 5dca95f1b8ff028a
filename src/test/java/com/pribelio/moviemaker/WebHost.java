package com.pribelio.moviemaker;

import android.net.Uri;
import android.os.Environment;
import com.pribelio.moviemaker.util.PrefUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host's part for the servers this machine lacks: stand-ins for Facebook's Graph API and
 * Instagram's API on the loopback interface at a free port. They list the videos the launcher
 * provides as the user's videos (Graph GET /me/videos, Instagram GET /v1/users/self/media/recent,
 * both asking for an access_token), serve their bytes (/media/NAME) and a first-frame picture
 * (/thumb/NAME), and Instagram's sign-in page (/oauth/authorize/) sends the browser straight to
 * the redirect URI with a new token (sign-in is not rebuilt). pointApp() points the app's
 * settings (FACEBOOK_GRAPH_HOST_KEY, INSTAGRAM_API_HOST_KEY) at this machine.
 */
public final class WebHost implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, File> videos = new LinkedHashMap<>();

    private WebHost(List<File> media) throws IOException {
        for (File f : media) {
            if (Environment.DIRECTORY_MOVIES.equals(DeviceHost.folderFor(f.getName()))) videos.put(f.getName(), f);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the servers over the videos among the given files. */
    public static WebHost start(List<File> media) throws IOException {
        return new WebHost(media);
    }

    public String base() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Sets the app's Graph and Instagram API hosts to these servers. */
    public void pointApp() {
        PrefUtils.saveString("FACEBOOK_GRAPH_HOST_KEY", base());
        PrefUtils.saveString("INSTAGRAM_API_HOST_KEY", base());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Uri uri = Uri.parse(ex.getRequestURI().toString());
            String path = uri.getPath();
            String token = uri.getQueryParameter("access_token");
            if (path.startsWith("/media/") && videos.containsKey(path.substring(7))) {
                send(ex, 200, "video/mp4", Files.readAllBytes(videos.get(path.substring(7)).toPath()));
            } else if (path.startsWith("/thumb/") && videos.containsKey(path.substring(7))) {
                File png = File.createTempFile("thumb", ".png");
                DeviceHost.run("ffmpeg", "-v", "error", "-y", "-i", videos.get(path.substring(7)).getPath(),
                        "-frames:v", "1", "-vf", "scale=160:-2", png.getPath());
                send(ex, 200, "image/png", Files.readAllBytes(png.toPath()));
                png.delete();
            } else if (path.equals("/oauth/authorize/") && uri.getQueryParameter("redirect_uri") != null) {
                ex.getResponseHeaders().add("Location",
                        uri.getQueryParameter("redirect_uri") + "#access_token=" + UUID.randomUUID());
                send(ex, 302, "text/plain", new byte[0]);
            } else if (token == null || token.isEmpty()) {
                json(ex, 400, new JSONObject().put("error", "access_token missing"));
            } else if (path.equals("/me/videos")) {
                JSONArray data = new JSONArray();
                for (String name : videos.keySet()) {
                    data.put(new JSONObject().put("id", String.valueOf(data.length() + 1))
                            .put("source", base() + "/media/" + name).put("description", name)
                            .put("picture", base() + "/thumb/" + name));
                }
                json(ex, 200, new JSONObject().put("data", data));
            } else if (path.equals("/v1/users/self/media/recent")) {
                JSONArray data = new JSONArray();
                for (String name : videos.keySet()) {
                    data.put(new JSONObject().put("type", "video")
                            .put("videos", resolution(base() + "/media/" + name))
                            .put("images", resolution(base() + "/thumb/" + name))
                            .put("caption", new JSONObject().put("text", name)));
                }
                json(ex, 200, new JSONObject().put("data", data));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | InterruptedException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject resolution(String url) throws JSONException {
        return new JSONObject().put("standard_resolution", new JSONObject().put("url", url));
    }

    private static void json(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
