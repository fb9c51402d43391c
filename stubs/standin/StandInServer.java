package standin;

import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xd.idao.ITopicDao;
import com.xd.po.Topic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/*
 * Stand-in for the app's server, so that the app and its tests run on this machine.
 * It answers the paths that the app calls, from the questions in stubs/standin/questions.txt:
 * - POST /BWKServer/getTopicByCondition.do: the Hessian service ITopicDao;
 * - POST /AndroidServer/mess keeps the form field message; GET /AndroidServer/MessBoard lists them;
 * - GET /AndroidServer/bwk/<bank>.bwk: the bank as a serialized ArrayList of com.cytetor.entity.Topic;
 * - GET /AndroidServer/images/<name>: the picture of a question, a placeholder PNG.
 * Run it from the project folder: mvn compile exec:java
 */
public class StandInServer implements ITopicDao {
	public static final int PORT = 8569;
	private static final String DIR = "stubs/standin/";

	/* bank, chapter, text, options, answer, picture */
	private final List<String[]> questions = new ArrayList<String[]>();
	private final List<String> messages = new ArrayList<String>();
	private final Random random = new Random();
	private final String imageUrl;
	private final byte[] picture;

	public static void main(String[] args) throws IOException {
		start(PORT);
		System.out.println("stand-in server on http://127.0.0.1:" + PORT);
	}

	public static HttpServer start(int port) throws IOException {
		final StandInServer server = new StandInServer("http://127.0.0.1:" + port + "/AndroidServer/images/");
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/BWKServer/getTopicByCondition.do", server::hessian);
		http.createContext("/AndroidServer/mess", server::mess);
		http.createContext("/AndroidServer/MessBoard", server::board);
		http.createContext("/AndroidServer/bwk/", server::bank);
		http.createContext("/AndroidServer/images/", server::picture);
		http.start();
		return http;
	}

	StandInServer(String imageUrl) throws IOException {
		this.imageUrl = imageUrl;
		this.picture = Files.readAllBytes(Paths.get(DIR + "picture.png"));
		for (String line : Files.readAllLines(Paths.get(DIR + "questions.txt"), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				questions.add(line.split("\\|", -1));
			}
		}
	}

	public Topic getTopicByCondition(String time, String area, int chapter, int index) {
		return topic(select(area, String.valueOf(chapter)), index);
	}

	public Topic getRandomTopicById(String time, String area) {
		List<String[]> bank = select(area, null);
		if (bank.isEmpty()) {
			return new Topic();
		}
		String[] q = bank.get(random.nextInt(bank.size()));
		List<String[]> chapter = select(area, q[1]);
		return topic(chapter, chapter.indexOf(q) + 1);
	}

	/* the questions of a bank, of one chapter or (chapter null) all */
	private List<String[]> select(String area, String chapter) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] q : questions) {
			if (q[0].equals(area) && (chapter == null || q[1].equals(chapter))) {
				list.add(q);
			}
		}
		return list;
	}

	/* question index (1-based) of a chapter; only topicSize when the index is out of range */
	private Topic topic(List<String[]> chapter, int index) {
		Topic topic = new Topic();
		topic.setTopicSize(chapter.size());
		if (index < 1 || index > chapter.size()) {
			return topic;
		}
		String[] q = chapter.get(index - 1);
		topic.setQId(index);
		topic.setContent(q[2]);
		List<HashMap<String, String>> options = new ArrayList<HashMap<String, String>>();
		for (String text : q[3].split(";")) {
			HashMap<String, String> option = new HashMap<String, String>();
			option.put("optioncontent", text);
			options.add(option);
		}
		topic.setOptionList(options);
		topic.setCorrectOption(q[4]);
		topic.setContentImageUrl(q[5].isEmpty() ? null : imageUrl + q[5]);
		return topic;
	}

	private void hessian(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Hessian2Output reply = new Hessian2Output(out);
		try {
			new HessianSkeleton(this, ITopicDao.class).invoke(new HessianInput(exchange.getRequestBody()), reply);
		} catch (Exception e) {
			throw new IOException(e);
		}
		reply.close();
		send(exchange, 200, "application/x-hessian", out.toByteArray());
	}

	private void mess(HttpExchange exchange) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : form.split("&")) {
			if (field.startsWith("message=")) {
				messages.add(URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8));
			}
		}
		send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
	}

	private void board(HttpExchange exchange) throws IOException {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>留言板</title></head><body><h1>留言板</h1><ul>");
		for (String message : messages) {
			html.append("<li>").append(message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</li>");
		}
		html.append("</ul></body></html>");
		send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void bank(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/AndroidServer/bwk/".length());
		List<String[]> bank = select(name.replaceFirst("\\.bwk$", ""), null);
		if (!name.endsWith(".bwk") || bank.isEmpty()) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		ArrayList<com.cytetor.entity.Topic> topics = new ArrayList<com.cytetor.entity.Topic>();
		for (int i = 0; i < bank.size(); i++) {
			topics.add(new com.cytetor.entity.Topic());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream objects = new ObjectOutputStream(out);
		objects.writeObject(topics);
		objects.close();
		send(exchange, 200, "application/octet-stream", out.toByteArray());
	}

	private void picture(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/AndroidServer/images/".length());
		for (String[] q : questions) {
			if (!name.isEmpty() && q[5].equals(name)) {
				send(exchange, 200, "image/png", picture);
				return;
			}
		}
		send(exchange, 404, "text/plain", new byte[0]);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
