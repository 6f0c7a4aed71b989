package com.renlalix.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the image host that DownloadImage fetches the W9 tile's pictures from, which can't
 * be had here: an HTTP server on loopback that serves the files of a folder by request path, with
 * their Content-Length, or chunked without it. The app reaches it through the JVM's proxy setting
 * (http.proxyHost 127.0.0.1, http.proxyPort its port), so the URLs in the code stay as they are.
 */
public class ImageHost {
	private final HttpServer server;

	public ImageHost(File folder, boolean chunked) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
