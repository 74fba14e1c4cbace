// Stand-in for LeanCloud's com.avos.avoscloud.AVQuery: conditions, order, skip, limit, include and
// selected keys, answered by LocalServer's store; also the one CQL statement the app sends.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Offers only the conditions below; LeanCloud's AVQuery also has others, such as whereLessThan,
 * whereExists and whereStartsWith.
 */
public class AVQuery<T extends AVObject> {
    final String className;
    final List<Object[]> where = new ArrayList<>();
    List<AVQuery<?>> or;
    final List<String> include = new ArrayList<>();
    Collection<String> keys;
    String order;
    boolean descending;
    int limit = 100, skip;

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        AVQuery<T> q = new AVQuery<>(queries.get(0).className);
        q.or = new ArrayList<AVQuery<?>>(queries);
        return q;
    }

    private AVQuery<T> where(String key, String op, Object value) {
        where.add(new Object[]{key, op, value});
        return this;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        return where(key, "=", LocalServer.ref(value));
    }

    public AVQuery<T> whereNotEqualTo(String key, Object value) {
        return where(key, "!=", LocalServer.ref(value));
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        return where(key, ">", LocalServer.ref(value));
    }

    public AVQuery<T> whereContains(String key, String substring) {
        return where(key, "contains", substring);
    }

    public AVQuery<T> whereNotContainedIn(String key, Collection<?> values) {
        return where(key, "not in", LocalServer.ref(values));
    }

    public AVQuery<T> whereMatchesQuery(String key, AVQuery<?> query) {
        return where(key, "in query", query);
    }

    public AVQuery<T> whereWithinKilometers(String key, AVGeoPoint point, double maxDistance) {
        return where(key, "within km", new Object[]{point, maxDistance});
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> limit(int limit) {
        return setLimit(limit);
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    public AVQuery<T> include(String key) {
        include.add(key);
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        order = key;
        descending = false;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        order = key;
        descending = true;
        return this;
    }

    public AVQuery<T> selectKeys(Collection<String> keys) {
        this.keys = keys;
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<T> find() throws AVException {
        return (List<T>) LocalServer.find(this);
    }

    public void findInBackground(final FindCallback<T> callback) {
        LocalServer.inBackground(callback, this::find, (r, e) -> callback.done(r, e));
    }

    public void getFirstInBackground(final GetCallback<T> callback) {
        LocalServer.inBackground(callback, () -> {
            List<T> list = find();
            if (list.isEmpty()) {
                throw new AVException(101, "Object is not found.");
            }
            return list.get(0);
        }, (r, e) -> callback.done(r, e));
    }

    public void countInBackground(final CountCallback callback) {
        LocalServer.inBackground(callback, () -> LocalServer.count(this), (r, e) -> callback.done(r == null ? 0 : r, e));
    }

    public static void doCloudQueryInBackground(final String cql, final CloudQueryCallback<AVCloudQueryResult> callback, final Object... values) {
        LocalServer.inBackground(callback, () -> {
            LocalServer.cql(cql, values);
            // Returns an empty result, without the rows or count that LeanCloud's
            // AVCloudQueryResult carries.
            return new AVCloudQueryResult();
        }, (r, e) -> callback.done(r, e));
    }
}
