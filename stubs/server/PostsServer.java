// Small working replacement for the posts server (not to be had): loopback, from the bundled assets/*.json.
package server;

import com.google.gson.Gson;
import com.soldelor.bean.Post;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostsServer {
    private final Gson gson = new Gson();
    private final List<Post> posts = new ArrayList<>();
    private final List<Post> fanPosts = new ArrayList<>();
    private final HttpServer server;

    public PostsServer(File assets) throws IOException {
        for (String category : new String[] {"main", "beverages", "deserts", "appetizers"}) {
            try (FileReader json = new FileReader(new File(assets, category + ".json"))) {
                posts.addAll(Arrays.asList(gson.fromJson(json, Post[].class)));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/search", this::search);
        server.createContext("/fanposts", this::fanPosts);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Posts of the category (any when empty) whose title or description holds the text. */
    private void search(HttpExchange exchange) throws IOException {
        String text = parameter(exchange, "text").toLowerCase(), category = parameter(exchange, "category");
        List<Post> found = new ArrayList<>();
        for (Post post : posts) {
            if ((category.isEmpty() || category.equals(post.getCategory()))
                    && (post.getTitle() + "\n" + post.getDescription()).toLowerCase().contains(text)) {
                found.add(post);
            }
        }
        answer(exchange, found);
    }

    private static String parameter(HttpExchange exchange, String name) {
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private synchronized void fanPosts(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            fanPosts.add(gson.fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), Post.class));
            exchange.sendResponseHeaders(201, -1);
        } else {
            answer(exchange, fanPosts);
        }
        exchange.close();
    }

    /** 200 with the posts as JSON, or 404 when there are none. */
    private void answer(HttpExchange exchange, List<Post> found) throws IOException {
        byte[] body = gson.toJson(found).getBytes("UTF-8");
        exchange.sendResponseHeaders(found.isEmpty() ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
