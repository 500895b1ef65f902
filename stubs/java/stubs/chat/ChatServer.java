package stubs.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import stubs.backend.Backend;
import stubs.backend.Store;

/**
 * Stand-in for the customer-service chat server (which is not part of this tree): own code, written
 * from the app's client (ui/im/mina, bean/imjson). It listens on 127.0.0.1 with Apache MINA; both
 * directions are UTF-8 text lines of one JSON object each (max 10240 chars), all values strings.
 * <ul>
 * <li>101 login {token}: a customer's token is the one the backend stand-in's login answer carries
 * ({@link #tokenOf}) for a session it knows; the answer is 201 {unread_num}. With person_type "2"
 * and the agent token ({@link #AGENT_TOKEN}, -Dchat.agentToken) the connection is an agent.
 * A bad token answers 102 {status "0"} and closes the connection.</li>
 * <li>150 heartbeat: no answer.</li>
 * <li>1 text {message}, 2 image {image_url}, 3 order card {order_*} from a customer: stored in the
 * customer's history, acknowledged with 200 {req_id, status "1"} and relayed to every agent
 * connection. From an agent the same, with {to_id} naming the customer: stored, delivered to the
 * customer's connections (person_type "2", the agent as person), counted as unread until the
 * customer reads history, and acknowledged to the agent.</li>
 * <li>105 history page {page (1-based), pagesize}: 205 {list} of the customer's messages, newest
 * first; reading history clears the unread count.</li>
 * </ul>
 * Not logged in, chat and history requests answer 200 {status "0"}. State lives in memory:
 * {@link #reset()} clears it. {@code ChatServer.start(0)} starts one on a free port.
 */
public class ChatServer {

    public static final String AGENT_TOKEN = System.getProperty("chat.agentToken", "agent-token");
    public static final String AGENT_ID = "kefu1";
    public static final String AGENT_NAME = "在线客服";

    private static volatile ChatServer current;

    private final NioSocketAcceptor acceptor;
    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    public volatile boolean log = Boolean.getBoolean("backend.log");

    /** Messages per customer id, oldest first. */
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, Set<IoSession>> customers = new HashMap<>();
    private final Set<IoSession> agents = new HashSet<>();

    private ChatServer(int port) throws IOException {
        acceptor = new NioSocketAcceptor();
        TextLineCodecFactory factory = new TextLineCodecFactory(StandardCharsets.UTF_8,
                LineDelimiter.UNIX.getValue(), LineDelimiter.UNIX.getValue());
        factory.setDecoderMaxLineLength(10240);
        factory.setEncoderMaxLineLength(10240);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(factory));
        acceptor.setHandler(new Handler());
        acceptor.setReuseAddress(true);
        acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** Starts a chat server on 127.0.0.1:port (0 = a free port) and makes it the current one. */
    public static synchronized ChatServer start(int port) {
        try {
            ChatServer s = new ChatServer(port);
            current = s;
            return s;
        } catch (IOException e) {
            throw new RuntimeException("chat server stand-in: cannot listen on port " + port, e);
        }
    }

    public static ChatServer current() {
        return current;
    }

    public int port() {
        return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose(false);
    }

    /** Forgets all messages and unread counts and closes every connection. */
    public void reset() {
        List<IoSession> open;
        synchronized (this) {
            history.clear();
            unread.clear();
            open = new ArrayList<>(agents);
            for (Set<IoSession> s : customers.values()) {
                open.addAll(s);
            }
            agents.clear();
            customers.clear();
        }
        for (IoSession s : open) {
            s.closeNow();
        }
    }

    /** The IM token the backend's login answer carries for a session (its sesspwd). */
    public static String tokenOf(String sesspwd) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(("im-token:" + sesspwd).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A customer's stored messages (copies), oldest first. */
    public synchronized List<JsonObject> history(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : history.getOrDefault(customerId, new ArrayList<>())) {
            out.add(o.deepCopy());
        }
        return out;
    }

    public synchronized int unread(String customerId) {
        return unread.getOrDefault(customerId, 0);
    }

    /** Whether the customer has an open, logged-in connection. */
    public synchronized boolean isOnline(String customerId) {
        Set<IoSession> s = customers.get(customerId);
        return s != null && !s.isEmpty();
    }

    // ------------------------------------------------------------------ protocol

    private class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) {
            String line = message.toString();
            if (log) {
                System.out.println("chat <- " + line);
            }
            JsonObject req;
            try {
                JsonElement e = JsonParser.parseString(line);
                if (!e.isJsonObject()) {
                    return;
                }
                req = e.getAsJsonObject();
            } catch (RuntimeException e) {
                return; // not JSON: ignored, as the client ignores such lines
            }
            String type = Store.str(req, "type");
            switch (type) {
                case "101":
                    login(session, req);
                    break;
                case "150":
                    break;
                case "105":
                    historyPage(session, req);
                    break;
                case "1":
                case "2":
                case "3":
                    chat(session, req);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            synchronized (ChatServer.this) {
                agents.remove(session);
                String uid = (String) session.getAttribute("uid");
                if (uid != null && customers.containsKey(uid)) {
                    customers.get(uid).remove(session);
                }
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            if (log) {
                System.out.println("chat: " + cause);
            }
        }
    }

    private void write(IoSession session, JsonObject o) {
        String line = gson.toJson(o);
        if (log) {
            System.out.println("chat -> " + line);
        }
        session.write(line);
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private void login(IoSession session, JsonObject req) {
        String token = Store.str(req, "token");
        if ("2".equals(Store.str(req, "person_type"))) {
            if (AGENT_TOKEN.equals(token)) {
                synchronized (this) {
                    session.setAttribute("role", "agent");
                    agents.add(session);
                }
                write(session, obj("type", "201", "unread_num", "0"));
                return;
            }
        } else {
            String uid = customerOf(token);
            if (uid != null) {
                int count;
                synchronized (this) {
                    session.setAttribute("role", "customer");
                    session.setAttribute("uid", uid);
                    customers.computeIfAbsent(uid, k -> new HashSet<>()).add(session);
                    count = unread.getOrDefault(uid, 0);
                }
                write(session, obj("type", "201", "unread_num", String.valueOf(count)));
                return;
            }
        }
        write(session, obj("type", "102", "status", "0", "message", "登录失败"));
        session.closeOnFlush();
    }

    /** The customer whose backend session has this token, or null. */
    private static String customerOf(String token) {
        Backend b = Backend.current();
        if (b == null || token.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, String> e : new HashMap<>(b.store().sessions).entrySet()) {
            if (tokenOf(e.getKey()).equals(token)) {
                return e.getValue();
            }
        }
        return null;
    }

    private void historyPage(IoSession session, JsonObject req) {
        String uid = (String) session.getAttribute("uid");
        if (uid == null) {
            write(session, obj("type", "200", "req_id", Store.str(req, "req_id"), "status", "0", "message", "未登录"));
            return;
        }
        int page = Math.max(1, parseInt(Store.str(req, "page"), 1));
        int size = Math.max(1, parseInt(Store.str(req, "pagesize"), 10));
        JsonArray list = new JsonArray();
        synchronized (this) {
            List<JsonObject> all = history.getOrDefault(uid, new ArrayList<>());
            // newest first: page 1 is the last `size` messages
            for (int i = all.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
                list.add(all.get(i).deepCopy());
            }
            unread.remove(uid);
        }
        JsonObject o = obj("type", "205", "req_id", Store.str(req, "req_id"));
        o.add("list", list);
        write(session, o);
    }

    private void chat(IoSession session, JsonObject req) {
        String role = (String) session.getAttribute("role");
        String reqId = Store.str(req, "req_id");
        if (reqId.isEmpty()) {
            reqId = String.valueOf(ids.incrementAndGet());
        }
        JsonObject msg = obj("req_id", reqId, "type", Store.str(req, "type"),
                "add_time", String.valueOf(System.currentTimeMillis() / 1000));
        for (String k : new String[]{"message", "image_url", "order_id", "order_image", "order_sn",
                "order_amount", "order_status_label", "order_time"}) {
            if (req.has(k)) {
                msg.addProperty(k, Store.str(req, k));
            }
        }
        if ("customer".equals(role)) {
            String uid = (String) session.getAttribute("uid");
            JsonObject user = Backend.current() == null ? null : Backend.current().store().userById(uid);
            msg.addProperty("person_type", "1");
            msg.addProperty("person_id", uid);
            msg.addProperty("person_name", user == null ? Store.str(req, "person_name") : Store.str(user, "NickName"));
            msg.addProperty("person_image", user == null ? Store.str(req, "person_image") : Store.str(user, "UserImg"));
            List<IoSession> to;
            synchronized (this) {
                history.computeIfAbsent(uid, k -> new ArrayList<>()).add(msg);
                to = new ArrayList<>(agents);
            }
            write(session, obj("type", "200", "req_id", reqId, "status", "1"));
            for (IoSession agent : to) {
                write(agent, msg);
            }
        } else if ("agent".equals(role)) {
            String customer = Store.str(req, "to_id");
            List<IoSession> to;
            synchronized (this) {
                if (customer.isEmpty()) {
                    to = null;
                } else {
                    msg.addProperty("person_type", "2");
                    msg.addProperty("person_id", AGENT_ID);
                    msg.addProperty("person_name", AGENT_NAME);
                    msg.addProperty("person_image", Backend.current() == null ? ""
                            : Backend.current().baseUrl() + "/img/kefu_avatar.png");
                    history.computeIfAbsent(customer, k -> new ArrayList<>()).add(msg);
                    unread.merge(customer, 1, Integer::sum);
                    to = new ArrayList<>(customers.getOrDefault(customer, new HashSet<>()));
                }
            }
            if (to == null) {
                write(session, obj("type", "200", "req_id", reqId, "status", "0", "message", "缺少 to_id"));
                return;
            }
            write(session, obj("type", "200", "req_id", reqId, "status", "1"));
            for (IoSession c : to) {
                write(c, msg);
            }
        } else {
            write(session, obj("type", "200", "req_id", reqId, "status", "0", "message", "未登录"));
        }
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
