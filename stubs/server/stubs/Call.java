// Part of the replacement server (stands in for nothing itself): one HTTP exchange, its parameters (query and form body) and its answer.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Call {
	final HttpExchange exchange;
	final String path;
	final String body;
	final Map<String, String> params = new LinkedHashMap<>();

	Call(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		this.path = exchange.getRequestURI().getPath();
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			this.body = out.toString(StandardCharsets.UTF_8);
		}
		addParams(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			addParams(body);
	}

	private void addParams(String raw) {
		if (raw == null || raw.isEmpty())
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	String param(String name) {
		return params.get(name);
	}

	String param(String name, String fallback) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? fallback : value;
	}

	int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	void reply(int status, String contentType, String text) throws IOException {
		reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	void reply(int status, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
