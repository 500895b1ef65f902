package stubs.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * A customer-service agent's connection to the chat server stand-in (a plain TCP client speaking
 * its JSON lines): logs in as agent, sends messages to a customer, reads what arrives. Used by
 * tests and by hand (java -cp ... stubs.chat.ChatAgent &lt;port&gt; &lt;customerId&gt; &lt;text&gt;).
 */
public class ChatAgent implements AutoCloseable {

    private final Socket socket;
    private final BufferedReader in;
    private final Writer out;

    public ChatAgent(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        send("{\"type\":\"101\",\"person_type\":\"2\",\"token\":\"" + ChatServer.AGENT_TOKEN + "\"}");
        JsonObject answer = next(5000);
        if (answer == null || !"201".equals(answer.get("type").getAsString())) {
            throw new IOException("agent login refused: " + answer);
        }
    }

    public synchronized void send(String jsonLine) throws IOException {
        out.write(jsonLine + "\n");
        out.flush();
    }

    /** Sends a text message to the customer. */
    public void sendText(String customerId, String text) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("type", "1");
        o.addProperty("to_id", customerId);
        o.addProperty("message", text);
        send(o.toString());
    }

    /** The next line as JSON, or null when none arrives within timeoutMillis. */
    public JsonObject next(int timeoutMillis) throws IOException {
        socket.setSoTimeout(timeoutMillis);
        try {
            String line = in.readLine();
            return line == null ? null : JsonParser.parseString(line).getAsJsonObject();
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    /** The next line of the given type (others are skipped), or null on timeout. */
    public JsonObject nextOfType(String type, int timeoutMillis) throws IOException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            JsonObject o = next((int) Math.max(1, end - System.currentTimeMillis()));
            if (o == null) {
                return null;
            }
            if (type.equals(o.has("type") ? o.get("type").getAsString() : "")) {
                return o;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        try (ChatAgent agent = new ChatAgent(Integer.parseInt(args[0]))) {
            agent.sendText(args[1], args[2]);
            System.out.println(agent.nextOfType("200", 5000));
        }
    }
}
