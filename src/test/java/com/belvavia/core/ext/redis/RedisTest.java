/*
 * Integration tests for Redis and RedisFactory against a redis-server process on a free loopback
 * port. The server is started once before all tests with persistence off, and destroyed after
 * them. Two named connections point at it: main with no serializer argument, and api with extra
 * arguments 3, app and json. Keys written through api are not visible through main. The tests
 * cover plain values, lists, hashes, counters, expiry, key commands, choosing a serializer per
 * handle, and errors for unknown or duplicate names.
 */
package com.belvavia.core.ext.redis;

import static org.junit.jupiter.api.Assertions.*;

import com.belvavia.core.lang.DataMap;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/**
 * Runs against a real redis-server started on a free loopback port.
 */
class RedisTest {
    private static Process server;

    @BeforeAll
    static void startServer() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port. The socket is closed again so that
        // redis-server can bind the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // --save "" and --appendonly no stop the server from writing data files, and its output is
        // discarded.
        server = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
                "--save", "", "--appendonly", "no").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Sends PING every 50 ms until the server answers. After 101 failed waits, roughly five
        // seconds, the last connection error is rethrown and setup fails.
        for (int i = 0; ; i++) {
            try (Jedis jedis = new Jedis("127.0.0.1", port)) {
                jedis.ping();
                break;
            } catch (Exception e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        RedisFactory.addRedis("main", "127.0.0.1", port, 2000, null, 0);
        RedisFactory.addRedis("api", "127.0.0.1", port, 2000, "", 3, "app", "json");
    }

    @AfterAll
    static void stopServer() {
        // Both names are removed because re-adding a registered name throws, as the second test
        // checks.
        RedisFactory.removeRedis("main");
        RedisFactory.removeRedis("api");
        server.destroy();
    }

    @Test
    void valuesListsHashesCountersKeys() {
        Redis redis = Redis.use();
        assertEquals("main", redis.getRedisName());
        // With no serializer argument, main reports fst.
        assertEquals("fst", redis.getSerializer());
        assertEquals("OK", redis.set("user", new DataMap().set("name", "li")));
        assertEquals("li", redis.<DataMap>get("user").getAsString("name"));
        // A missing key reads as null rather than throwing.
        assertNull(redis.get("missing"));

        redis.setList("list", List.of("a", 1));
        redis.addList("list", List.of("b"));
        assertEquals(List.of("a", 1, "b"), redis.getList("list"));
        // setList replaces the whole list, while addList appends to it.
        redis.setList("list", List.of("c"));
        assertEquals(List.of("c"), redis.getList("list"));

        redis.setMap("hash", Map.of("k1", 1, "k2", "v2"));
        redis.setMapValue("hash", "k3", 3L);
        // Values keep their Java types through fst, so 3L stays a Long and 1 stays an Integer.
        assertEquals(Map.of("k1", 1, "k2", "v2", "k3", 3L), redis.getMap("hash"));
        assertEquals("v2", redis.getMapValue("hash", "k2"));
        assertEquals(List.of(1, "v2"), redis.getMapValues("hash", "k1", "k2"));
        redis.deleteMapKey("hash", "k1");
        assertFalse(redis.existsMapKey("hash", "k1"));
        assertTrue(redis.existsMapKey("hash", "k2"));

        assertEquals(1L, redis.incr("count"));
        assertEquals(11L, redis.incrBy("count", 10));
        assertEquals(10L, redis.decr("count"));
        assertEquals(7L, redis.decrBy("count", 3));

        assertTrue(redis.exists("count"));
        // -1 means the key exists with no expiry. setExpireTime returns 1 for an existing key and
        // null for a missing one.
        assertEquals(-1L, redis.getExpire("count"));
        assertEquals(1L, redis.setExpireTime("count", 100));
        assertTrue(redis.getExpire("count") > 90);
        assertNull(redis.setExpireTime("missing", 100));
        assertEquals("OK", redis.rename("count", "count2"));
        assertFalse(redis.exists("count"));
        assertEquals("string", redis.getType("count2"));
        assertTrue(redis.keys("count*").contains("count2"));
        assertEquals(1L, redis.deleteKey("count2"));

        // Setting a DataMap stores each entry under its own key and returns one OK per entry.
        assertEquals(List.of("OK", "OK"), redis.set(new DataMap().set("a", 1).set("b", "x")));
        assertEquals(1, (Integer) redis.get("a"));
    }

    @Test
    void registeredAndChosenSerializers() {
        Redis api = Redis.use("api");
        assertEquals("json", api.getSerializer());
        api.set("doc", Map.of("a", 1));
        // call hands the lambda a raw Jedis connection, which shows json stored the value as the
        // plain text {"a":1}.
        assertEquals("{\"a\":1}", api.call(jedis -> jedis.get("doc")));
        assertEquals(Map.of("a", 1), api.get("doc"));
        assertFalse(Redis.use().exists("doc"));

        // Passing a serializer here affects only this handle, and main still reports fst
        // afterwards.
        Redis jdk = Redis.use("main", "jdk");
        jdk.set("jdk", new DataMap().set("n", 2));
        assertEquals(new DataMap().set("n", 2), jdk.get("jdk"));
        assertEquals("fst", Redis.use("main").getSerializer());

        // An unknown name and a duplicate registration both fail with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Redis.use("nope").get("a"));
        assertThrows(IllegalArgumentException.class, () -> RedisFactory.addRedis("api", "127.0.0.1", 1, 1, null, 0));
    }
}
