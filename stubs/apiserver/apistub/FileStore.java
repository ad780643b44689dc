// Part of the API stand-in (ApiServer): the file store the upload credentials name (ossEndpoint "@store"),
// answering as the Aliyun OSS PutObject does: a PUT keeps the file under its path and answers 200 with
// its ETag and the store's request id, "x-oss-request-id". The store writes that header name in lower
// case and the OSS client looks it up by that exact name; the JDK's HTTP server capitalises header
// names, so the store is this small server of its own, on 127.0.0.1.
package apistub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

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
                String status;
                String headers = "";
                if (parts.length > 1 && "PUT".equals(parts[0])) {
                    server.keep(parts[1].replaceFirst("\\?.*", ""), file);
                    status = "200 OK";
                    headers = "etag: \"" + Integer.toHexString(Arrays.hashCode(file)).toUpperCase(Locale.ROOT) + "\"\r\n";
                } else {
                    status = "405 Method Not Allowed";
                }
                out.write(("HTTP/1.1 " + status + "\r\n" + headers
                        + "x-oss-request-id: " + Long.toHexString(requestIds.incrementAndGet()).toUpperCase(Locale.ROOT) + "\r\n"
                        + "content-length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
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
