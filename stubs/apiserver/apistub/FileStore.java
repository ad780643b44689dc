// Part of the API stand-in (ApiServer): the file store the upload credentials name (ossEndpoint "@store"),
// answering as the Aliyun OSS PutObject does: a PUT keeps the file under its path and answers 200 with
// its ETag and the store's request id, "x-oss-request-id". The store writes that header name in lower
// case and the OSS client looks it up by that exact name; the JDK's HTTP server capitalises header
// names, so the store is this small server of its own, on 127.0.0.1. It is the picture host too: a GET
// (HEAD: the head only) of a path it keeps answers the kept file, with its type and length; of a path it
// doesn't hold (the pictures the seeds name, "@store/..."), a placeholder PNG the store makes, one filled
// circle whose hue comes from the path (an avatar frame's, under frame/, a ring; a room background's dark). Other
// methods answer 405.
package apistub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

class FileStore {

    private final ApiServer server;
    private final AtomicLong requestIds = new AtomicLong(0x5f3a0000L);
    private ServerSocket socket;

    FileStore(ApiServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at a free port and returns the store's address, by name. */
    String start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    Thread serve = new Thread(() -> serve(connection), "file-store");
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "file-store-accept");
        accept.setDaemon(true);
        accept.start();
        return "http://localhost:" + socket.getLocalPort();
    }

    void stop() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /** Answers the requests of one connection, one after the other, until the client closes it. */
    private void serve(Socket connection) {
        try (Socket s = connection; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            for (String requestLine; (requestLine = line(in)) != null && !requestLine.isEmpty(); ) {
                long length = 0;
                for (String header; !(header = line(in)).isEmpty(); ) {
                    int colon = header.indexOf(':');
                    if (colon > 0 && header.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("content-length")) {
                        length = Long.parseLong(header.substring(colon + 1).trim());
                    }
                }
                byte[] file = new byte[(int) length];
                for (int read = 0, n; read < file.length; read += n) {
                    if ((n = in.read(file, read, file.length - read)) < 0) {
                        return;
                    }
                }
                String[] parts = requestLine.split(" ");
                String method = parts.length > 1 ? parts[0] : "";
                String path = parts.length > 1 ? parts[1].replaceFirst("\\?.*", "") : "";
                String status;
                String headers = "";
                byte[] body = new byte[0];
                if ("PUT".equals(method)) {
                    server.keep(path, file);
                    status = "200 OK";
                    // OSS gives a simple upload's ETag as the upper-case hex MD5 of the body, but
                    // this stub gives the upper-case hex of Arrays.hashCode of the bytes, so the
                    // ETag here never matches the file's MD5.
                    headers = "etag: \"" + Integer.toHexString(Arrays.hashCode(file)).toUpperCase(Locale.ROOT) + "\"\r\n";
                } else if ("GET".equals(method) || "HEAD".equals(method)) {
                    byte[] kept = server.file(path);
                    // A path the store doesn't hold answers 200 with a made-up PNG in this stub,
                    // where OSS answers 404 with a NoSuchKey error for an object that doesn't
                    // exist.
                    body = kept != null ? kept : placeholder(path);
                    status = "200 OK";
                    headers = "content-type: " + type(kept != null ? path : "placeholder.png", body) + "\r\n";
                } else {
                    // DELETE, POST and every method but PUT, GET and HEAD answer 405 here and
                    // change nothing, where OSS carries out its object operations for them.
                    status = "405 Method Not Allowed";
                }
                out.write(("HTTP/1.1 " + status + "\r\n" + headers
                        + "x-oss-request-id: " + Long.toHexString(requestIds.incrementAndGet()).toUpperCase(Locale.ROOT) + "\r\n"
                        + "content-length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(method)) {
                    out.write(body);
                }
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    /** A file's type, by its path's extension, else by its first bytes. */
    private static String type(String path, byte[] file) throws IOException {
        String type = URLConnection.guessContentTypeFromName(path);
        if (type == null) {
            type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
        }
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * The store's own picture for a path it doesn't hold: a PNG of one filled circle on a transparent ground, its
     * colour taken from the path, so that two pictures named apart look apart. A frame's (under /frame/) is a ring, its
     * middle clear, so that the avatar it is laid over shows through; a room background's is dark.
     */
    private static byte[] placeholder(String path) throws IOException {
        int size = 48;
        // the hue from the path; one saturation and brightness, so that it shows on light and dark screens alike; a room
        // background's (under bg/, or the app's default one) dark, so that the room's white words read on it
        boolean background = path.startsWith("/bg/") || path.endsWith("/room/default-bg.png");
        int colour = Color.HSBtoRGB(((path.hashCode() * 0x9E3779B9) >>> 8) / (float) (1 << 24), 0.65f, background ? 0.35f : 0.85f);
        int hole = path.startsWith("/frame/") ? size * 3 / 4 : 0;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int dx = 2 * x + 1 - size;
                int dy = 2 * y + 1 - size;
                image.setRGB(x, y, dx * dx + dy * dy <= size * size && dx * dx + dy * dy >= hole * hole ? colour : 0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A line of the request head without its CRLF; null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString("ISO-8859-1");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }
}
