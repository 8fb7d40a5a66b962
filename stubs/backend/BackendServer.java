/*
 * Stand-in for the app's backend hosts (service.example, server.example) and the store page
 * (play.google.com), which no machine here can reach. An HTTPS server on 127.0.0.1:443, its names
 * pointed here by a hosts file, that works from what it is sent:
 * - GET serves <folder>/<host>/<path> (a store page, an APK that a test or a person places there);
 * - a multipart POST stores each file as <folder>/<host>/<path>/<file name>, a form POST nothing more;
 * both append what they stored to <folder>/<host>/<path>/received.log and answer with it, form-encoded
 * (field=value, and for a file field=<file name> and field.size=<bytes>).
 * Run by hand: java -cp target/classes backend.BackendServer <folder> <PKCS12 keystore> <password>
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer
{
    final File folder;
    final HttpsServer server;

    public BackendServer(File folder, String keystore, String password) throws Exception
    {
        this.folder = folder;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException
    {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        File target = new File(new File(folder, host), exchange.getRequestURI().getPath());
        byte[] reply;
        int status = 200;
        if (exchange.getRequestMethod().equals("GET")) {
            if (target.isFile()) {
                reply = Files.readAllBytes(target.toPath());
            } else {
                reply = new byte[0];
                status = 404;
            }
        } else {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            target.mkdirs();
            String stored = type != null && type.startsWith("multipart/form-data")
                    ? store_multipart(target, body, type.replaceFirst(".*boundary=", ""))
                    : store_form(new String(body, StandardCharsets.UTF_8));
            try (OutputStream log = new FileOutputStream(new File(target, "received.log"), true)) {
                log.write((stored + "\n").getBytes(StandardCharsets.UTF_8));
            }
            reply = stored.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    static String store_form(String body) throws IOException
    {
        String stored = "";
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            stored = add(stored, URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return stored;
    }

    static String store_multipart(File target, byte[] body, String boundary) throws IOException
    {
        // ISO-8859-1 keeps one char a byte, so file contents survive the split
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String stored = "";
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int head_end = part.indexOf("\r\n\r\n");
            if (head_end < 0) {
                continue;
            }
            String head = part.substring(0, head_end);
            String content = part.substring(head_end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String file_name = new File(new String(head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getName();
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                Files.write(new File(target, file_name).toPath(), bytes);
                stored = add(add(stored, name, file_name), name + ".size", "" + bytes.length);
            } else {
                String value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                stored = add(stored, new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), value);
            }
        }
        return stored;
    }

    static String add(String stored, String name, String value) throws IOException
    {
        return stored + (stored.isEmpty() ? "" : "&") + URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
    }

    public static void main(String[] args) throws Exception
    {
        new BackendServer(new File(args[0]), args[1], args[2]);
        System.out.println("backend stand-in on https://127.0.0.1:443, serving " + args[0]);
    }
}
