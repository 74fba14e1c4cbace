// Stand-in for LeanCloud's server, run inside the app's process (no LeanCloud SDK class of this
// name): one store of objects per class name (objectId, createdAt/updatedAt, fields, pointers),
// query matching, users' passwords and third-party ids, SMS codes and stored files.
// AVOSCloud.initialize starts it empty. InBackground calls do the work and post the callback to
// the main looper.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.ImServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state sits in static maps, and most methods synchronize on the class, so data lasts only as
 * long as the process, unlike the hosted LeanCloud service, which keeps it across restarts. On
 * save, any nested objects and files that have no id are saved first, and then ref turns them into
 * Ptrs. On load, Ptrs become objects again, and a pointed-to row is filled in only for paths named
 * in include. A query filters a table with matches, sorts the result in select, and then find cuts
 * it by skip and limit.
 */
public final class LocalServer {

    /** A stored pointer to another object; files are pointers of class "_File". */
    static final class Ptr {
        final String className, id;

        Ptr(String className, String id) {
            this.className = className;
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Ptr && ((Ptr) o).className.equals(className) && Objects.equals(((Ptr) o).id, id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(className, id);
        }
    }

    static final class Row {
        final String className, id;
        final Date createdAt;
        Date updatedAt;
        final Map<String, Object> fields = new HashMap<>();

        Row(String className, String id, Date createdAt) {
            this.className = className;
            this.id = id;
            this.createdAt = updatedAt = createdAt;
        }
    }

    public interface Work<T> {
        T run() throws AVException;
    }

    public interface Done<T> {
        void done(T result, AVException e);
    }

    private interface Fn {
        Object apply(Object v);
    }

    private static final Map<String, Map<String, Row>> classes = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    // phone -> code for sign-up codes, "reset:" + phone -> code for password resets
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> authIds = new HashMap<>();
    private static final Random random = new Random();
    private static long clock;

    static synchronized void reset() {
        classes.clear();
        passwords.clear();
        codes.clear();
        authIds.clear();
        AVOutbox.sent.clear();
        ImServer.reset();
    }

    /** Milliseconds, strictly increasing, so creation order is also time order. */
    public static synchronized long now() {
        return clock = Math.max(clock + 1, System.currentTimeMillis());
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Does the work now and, when there is a callback, hands its outcome to the main looper. */
    public static <T> void inBackground(Object callback, Work<T> work, final Done<T> done) {
        // The work runs on the caller's thread before this method returns, and only the callback
        // is deferred to the main looper, whereas the LeanCloud SDK runs such work on a background
        // thread.
        T result = null;
        AVException error = null;
        try {
            result = work.run();
        } catch (AVException e) {
            error = e;
        }
        if (callback != null) {
            final T r = result;
            final AVException e = error;
            post(() -> done.done(r, e));
        }
    }

    // ---- rows ----

    private static Map<String, Row> table(String className) {
        Map<String, Row> t = classes.get(className);
        if (t == null) {
            classes.put(className, t = new LinkedHashMap<>());
        }
        return t;
    }

    static synchronized Row row(String className, String id) {
        return id == null ? null : table(className).get(id);
    }

    static synchronized Row insert(String className, Map<String, Object> fields) {
        Row r = new Row(className, newId(), new Date(now()));
        r.fields.putAll(fields);
        table(className).put(r.id, r);
        return r;
    }

    private static synchronized Row first(String className, String key, Object value) {
        for (Row r : table(className).values()) {
            if (same(field(r, key), value)) {
                return r;
            }
        }
        return null;
    }

    private static Object field(Row r, String key) {
        switch (key) {
            case "objectId":
                return r.id;
            case "createdAt":
                return r.createdAt;
            case "updatedAt":
                return r.updatedAt;
            default:
                return r.fields.get(key);
        }
    }

    private static Map<String, Object> fields(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** The stored form of a value: objects and files become pointers, containers are copied. */
    static Object ref(Object v) {
        if (v instanceof AVFile) {
            return new Ptr("_File", ((AVFile) v).objectId);
        }
        if (v instanceof AVObject) {
            return new Ptr(((AVObject) v).className, ((AVObject) v).objectId);
        }
        return copy(v, LocalServer::ref);
    }

    /** A copy of a value with fn applied to the items of lists and maps; dates are copied. */
    private static Object copy(Object v, Fn fn) {
        if (v instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object x : (Collection<?>) v) {
                l.add(fn.apply(x));
            }
            return l;
        }
        if (v instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                m.put(String.valueOf(e.getKey()), fn.apply(e.getValue()));
            }
            return m;
        }
        return v instanceof Date ? new Date(((Date) v).getTime()) : v;
    }

    /** Saves the objects and files inside a value that have no id yet, as the SDK does. */
    private static void saveNew(Object v) throws AVException {
        if (v instanceof AVFile && ((AVFile) v).objectId == null) {
            ((AVFile) v).save();
        } else if (v instanceof AVObject && ((AVObject) v).objectId == null) {
            ((AVObject) v).save();
        } else if (v instanceof Collection || v instanceof Map) {
            for (Object x : v instanceof Map ? ((Map<?, ?>) v).values() : (Collection<?>) v) {
                saveNew(x);
            }
        }
    }

    /** Rebuilds an object from its row; pointers named in include come back whole. */
    static synchronized AVObject load(Row r, Collection<String> include, Collection<String> keys) {
        AVObject o = AVObject.create(r.className);
        o.objectId = r.id;
        o.createdAt = r.createdAt;
        o.updatedAt = r.updatedAt;
        for (Map.Entry<String, Object> e : r.fields.entrySet()) {
            if (keys == null || keys.contains(e.getKey())) {
                o.data.put(e.getKey(), read(e.getValue(), e.getKey(), include));
            }
        }
        return o;
    }

    private static Object read(Object v, String key, Collection<String> include) {
        if (v instanceof Ptr) {
            Ptr p = (Ptr) v;
            Row r = row(p.className, p.id);
            if (p.className.equals("_File")) {
                return r == null ? null : new AVFile((String) r.fields.get("name"), (String) r.fields.get("url"), r.id);
            }
            if (r != null && include.contains(key)) {
                List<String> sub = new ArrayList<>();
                for (String s : include) {
                    if (s.startsWith(key + ".")) {
                        sub.add(s.substring(key.length() + 1));
                    }
                }
                return load(r, sub, null);
            }
            AVObject o = AVObject.create(p.className);
            o.objectId = p.id;
            return o;
        }
        return copy(v, x -> read(x, key, include));
    }

    // ---- objects ----

    static synchronized void save(AVObject o) throws AVException {
        Map<String, Object> changes = new HashMap<>();
        for (String k : o.dirty) {
            Object v = o.data.get(k);
            saveNew(v);
            changes.put(k, ref(v));
        }
        Row r;
        if (o.objectId == null) {
            r = insert(o.className, changes);
        } else {
            r = row(o.className, o.objectId);
            if (r == null) {
                throw new AVException(101, "Object is not found.");
            }
            if (r.className.equals("_User") && (AVUser.current == null || !r.id.equals(AVUser.current.objectId))) {
                throw new AVException(206, "The user cannot be altered by a client without the session.");
            }
            r.fields.putAll(changes);
            r.updatedAt = new Date(now());
        }
        o.objectId = r.id;
        o.createdAt = r.createdAt;
        o.updatedAt = r.updatedAt;
        o.dirty.clear();
    }

    static synchronized void fetch(AVObject o, String includeKeys) throws AVException {
        Row r = row(o.className, o.objectId);
        if (r == null) {
            throw new AVException(101, "Object is not found.");
        }
        List<String> include = new ArrayList<>();
        if (includeKeys != null) {
            for (String k : includeKeys.split(",")) {
                include.add(k.trim());
            }
        }
        AVObject f = load(r, include, null);
        o.createdAt = f.createdAt;
        o.updatedAt = f.updatedAt;
        o.data.clear();
        o.data.putAll(f.data);
        o.dirty.clear();
    }

    static synchronized void delete(AVObject o) {
        if (o.objectId != null) {
            table(o.className).remove(o.objectId);
        }
    }

    // ---- queries ----

    static synchronized List<AVObject> find(AVQuery<?> q) {
        List<Row> rows = select(q, new IdentityHashMap<AVQuery<?>, Set<String>>());
        List<AVObject> out = new ArrayList<>();
        for (Row r : rows.subList(Math.min(q.skip, rows.size()), Math.min(q.skip + q.limit, rows.size()))) {
            out.add(load(r, q.include, q.keys));
        }
        return out;
    }

    static synchronized int count(AVQuery<?> q) {
        return select(q, new IdentityHashMap<AVQuery<?>, Set<String>>()).size();
    }

    private static List<Row> select(AVQuery<?> q, Map<AVQuery<?>, Set<String>> inner) {
        List<Row> out = new ArrayList<>();
        for (Row r : table(q.className).values()) {
            if (matches(q, r, inner)) {
                out.add(r);
            }
        }
        if (q.order != null) {
            final String k = q.order;
            final int sign = q.descending ? -1 : 1;
            Collections.sort(out, (a, b) -> sign * compare(field(a, k), field(b, k)));
        }
        for (Object[] c : q.where) {
            // within km is $nearSphere: nearest first
            if (q.order == null && c[1].equals("within km")) {
                final String k = (String) c[0];
                final AVGeoPoint p = (AVGeoPoint) ((Object[]) c[2])[0];
                Collections.sort(out, (a, b) -> Double.compare(((AVGeoPoint) field(a, k)).kilometersTo(p), ((AVGeoPoint) field(b, k)).kilometersTo(p)));
            }
        }
        return out;
    }

    private static boolean matches(AVQuery<?> q, Row r, Map<AVQuery<?>, Set<String>> inner) {
        if (q.or != null) {
            boolean any = false;
            for (AVQuery<?> s : q.or) {
                any |= matches(s, r, inner);
            }
            if (!any) {
                return false;
            }
        }
        for (Object[] c : q.where) {
            Object have = field(r, (String) c[0]), want = c[2];
            boolean ok;
            switch ((String) c[1]) {
                case "=":
                    ok = same(have, want);
                    break;
                case "!=":
                    ok = !same(have, want);
                    break;
                case ">":
                    ok = have != null && compare(have, want) > 0;
                    break;
                case "contains":
                    ok = have instanceof String && ((String) have).contains((String) want);
                    break;
                case "not in":
                    ok = true;
                    for (Object x : (Collection<?>) want) {
                        ok &= !same(have, x);
                    }
                    break;
                case "in query":
                    AVQuery<?> sub = (AVQuery<?>) want;
                    Set<String> ids = inner.get(sub);
                    if (ids == null) {
                        ids = new HashSet<>();
                        List<Row> rows = select(sub, inner);
                        for (Row x : rows.subList(Math.min(sub.skip, rows.size()), Math.min(sub.skip + sub.limit, rows.size()))) {
                            ids.add(x.id);
                        }
                        inner.put(sub, ids);
                    }
                    ok = have instanceof Ptr && ((Ptr) have).className.equals(sub.className) && ids.contains(((Ptr) have).id);
                    break;
                default: // "within km": {point, km}
                    Object[] near = (Object[]) want;
                    ok = have instanceof AVGeoPoint && ((AVGeoPoint) have).kilometersTo((AVGeoPoint) near[0]) <= (Double) near[1];
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof List && !(b instanceof List)) {
            for (Object x : (List<?>) a) {
                if (same(x, b)) {
                    return true;
                }
            }
            return false;
        }
        return Objects.equals(a, b);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof Comparable && a.getClass() == b.getClass() ? ((Comparable<Object>) a).compareTo(b) : 0;
    }

    /** The one statement shape the app sends: delete from Class where key=? */
    static synchronized void cql(String cql, Object... values) throws AVException {
        // Any other statement fails with code 1, whereas LeanCloud accepts general CQL.
        Matcher m = Pattern.compile("(?i)\\s*delete\\s+from\\s+(\\w+)\\s+where\\s+(\\w+)\\s*=\\s*\\?\\s*").matcher(cql);
        if (!m.matches() || values.length != 1) {
            throw new AVException(1, "Unsupported CQL: " + cql);
        }
        for (Iterator<Row> it = table(m.group(1)).values().iterator(); it.hasNext(); ) {
            if (same(field(it.next(), m.group(2)), ref(values[0]))) {
                it.remove();
            }
        }
    }

    // ---- users ----

    static synchronized void signUp(AVUser u, String password) throws AVException {
        String name = u.getUsername(), email = u.getString("email"), phone = u.getString("mobilePhoneNumber");
        if (name == null || name.isEmpty()) {
            throw new AVException(200, "Username is missing or empty");
        }
        if (password == null || password.isEmpty()) {
            throw new AVException(201, "Password is missing or empty");
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new AVException(125, "The email address was invalid.");
        }
        checkPhone(phone);
        if (first("_User", "username", name) != null) {
            throw new AVException(202, "Username has already been taken.");
        }
        if (email != null && first("_User", "email", email) != null) {
            throw new AVException(203, "Email has already been taken.");
        }
        if (phone != null && first("_User", "mobilePhoneNumber", phone) != null) {
            throw new AVException(214, "Mobile phone number has already been taken.");
        }
        save(u);
        passwords.put(u.objectId, password);
    }

    private static void checkPhone(String phone) throws AVException {
        if (phone != null && !phone.matches("(\\+86)?1\\d{10}")) {
            throw new AVException(127, "The mobile phone number was invalid.");
        }
    }

    static synchronized AVUser logIn(String username, String password) throws AVException {
        Row r = first("_User", "username", username);
        if (r == null) {
            throw new AVException(211, "Could not find user.");
        }
        if (!Objects.equals(passwords.get(r.id), password)) {
            throw new AVException(210, "The username and password mismatch.");
        }
        return (AVUser) load(r, Collections.<String>emptyList(), null);
    }

    static synchronized AVUser logInWithAuth(String platform, String uid) throws AVException {
        if (uid == null || uid.isEmpty()) {
            throw new AVException(250, "Linked id missing from request");
        }
        Row r = row("_User", authIds.get(platform + ":" + uid));
        if (r == null) {
            r = insert("_User", fields("username", newId()));
            authIds.put(platform + ":" + uid, r.id);
        }
        return (AVUser) load(r, Collections.<String>emptyList(), null);
    }

    /** me follows target: a _Followee row for me and a _Follower row for target. */
    static synchronized AVObject follow(AVUser me, String targetId) throws AVException {
        if (me.objectId == null || row("_User", targetId) == null) {
            throw new AVException(211, "Could not find user.");
        }
        Ptr a = new Ptr("_User", me.objectId), b = new Ptr("_User", targetId);
        for (Row r : table("_Followee").values()) {
            if (a.equals(r.fields.get("user")) && b.equals(r.fields.get("followee"))) {
                throw new AVException(137, "A unique field was given a value that is already taken.");
            }
        }
        insert("_Follower", fields("user", b, "follower", a));
        return load(insert("_Followee", fields("user", a, "followee", b)), Collections.<String>emptyList(), null);
    }

    // ---- SMS and e-mail ----

    private static void sendCode(String key, String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(key, code);
        // No SMS is sent here: the code is only kept in codes and recorded in AVOutbox.sent,
        // unlike the LeanCloud service, which texts it to the phone.
        AVOutbox.sent.add(new AVOutbox("sms", phone, code));
    }

    static synchronized void requestSmsCode(String phone) throws AVException {
        if (phone == null) {
            throw new AVException(212, "Mobile phone number is missing.");
        }
        checkPhone(phone);
        sendCode(phone, phone);
    }

    static synchronized void verifySmsCode(String code, String phone) throws AVException {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new AVException(603, "Invalid SMS code.");
        }
        codes.remove(phone);
    }

    static synchronized void requestResetBySms(String phone) throws AVException {
        if (phone == null || first("_User", "mobilePhoneNumber", phone) == null) {
            throw new AVException(213, "Could not find user by this mobile phone number.");
        }
        sendCode("reset:" + phone, phone);
    }

    static synchronized void resetBySms(String code, String password) throws AVException {
        if (password == null || password.isEmpty()) {
            throw new AVException(218, "Invalid password.");
        }
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().startsWith("reset:") && e.getValue().equals(code)) {
                Row r = first("_User", "mobilePhoneNumber", e.getKey().substring(6));
                codes.remove(e.getKey());
                if (r != null) {
                    passwords.put(r.id, password);
                    return;
                }
                break;
            }
        }
        throw new AVException(603, "Invalid SMS code.");
    }

    static synchronized void requestResetByEmail(String email) throws AVException {
        if (email == null || first("_User", "email", email) == null) {
            throw new AVException(205, "Could not find user by this email.");
        }
        // No mail goes out: only an entry with a random id is recorded in AVOutbox.sent, whereas
        // the LeanCloud service e-mails the user a reset link.
        AVOutbox.sent.add(new AVOutbox("email", email, newId()));
    }

    // ---- files ----

    static synchronized void saveFile(AVFile f) throws AVException {
        // The bytes are written to the app's own files directory, and url becomes a local file:
        // URI rather than the web address that LeanCloud file storage returns.
        File dir = new File(AVOSCloud.applicationContext.getFilesDir(), "avfiles");
        String id = newId();
        int dot = f.name.lastIndexOf('.');
        File file = new File(dir, id + (dot < 0 ? "" : f.name.substring(dot)));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(f.data);
        } catch (IOException e) {
            throw new AVException(1, e.getMessage());
        }
        f.objectId = id;
        f.url = file.toURI().toString();
        Row r = new Row("_File", id, new Date(now()));
        r.fields.putAll(fields("name", f.name, "url", f.url));
        table("_File").put(id, r);
    }

    static synchronized AVFile file(String objectId) throws AVException {
        AVFile f = (AVFile) read(new Ptr("_File", objectId), null, null);
        if (f == null) {
            throw new AVException(101, "Object is not found.");
        }
        return f;
    }
}
