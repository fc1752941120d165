// Stand-in for the voucher licence server (VoucherActivationTask posts to it), which can't be had
// here. It reads the raw-deflate request, the device code, and always refuses: its answer carries
// no activation date. Point the app at it with -Dbukukost.activation.url=http://127.0.0.1:<port>/
package licence;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class LicenceServerStub {

    /** Starts the refusing server on 127.0.0.1 (port 0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String deviceCode = new String(new InflaterInputStream(exchange.getRequestBody(), new Inflater(true)).readAllBytes());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(body, new Deflater(9, true))) {
                out.write(("Kode perangkat " + deviceCode + " belum terdaftar.").getBytes());
            }
            exchange.sendResponseHeaders(200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
    }
}
