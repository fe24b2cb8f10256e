/*
 * Stand-in for the maker's frames server (host part, test class path only), on this machine. It
 * serves a folder holding one folder per frame (thumb.png, frame.png, dimen.txt) under
 * /psm/frames/<name>/, and answers the SOAP 1.1 call get_frame_name_list at
 * /psm/ws_psmframelist.asmx with the names of those folders (any other call gets a SOAP fault).
 * The JVM's http.proxyHost and http.proxyPort point at it, so the app's URLs stay as they are.
 */
package com.ixnovel.anniversaryvideomaker.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class FramesServer {
	private static final String ACTION = "ns_psmframelist/get_frame_name_list";
	private final HttpServer server;
	private final File folder;

	public FramesServer(final File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/psm/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				if (path.equals("/psm/ws_psmframelist.asmx")) {
					answerSoap(exchange);
				} else if (path.startsWith("/psm/frames/") && !path.contains("..")
						&& new File(folder, path.substring("/psm/frames/".length())).isFile()) {
					send(exchange, 200, "application/octet-stream", Files.readAllBytes(new File(folder, path.substring("/psm/frames/".length())).toPath()));
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				}
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private void answerSoap(HttpExchange exchange) throws IOException {
		String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		StringBuilder body = new StringBuilder();
		int status = 200;
		if (action.equals(ACTION)) {
			String[] names = folder.list();
			Arrays.sort(names);
			body.append("<get_frame_name_listResponse xmlns=\"ns_psmframelist\"><get_frame_name_listResult>");
			for (String name : names) {
				if (new File(folder, name).isDirectory()) {
					body.append("<string>").append(name).append("</string>");
				}
			}
			body.append("</get_frame_name_listResult></get_frame_name_listResponse>");
		} else {
			status = 500;
			body.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown SOAPAction ").append(action)
					.append("</faultstring></soap:Fault>");
		}
		send(exchange, status, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}
}
