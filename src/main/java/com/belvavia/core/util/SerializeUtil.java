/*
 * Turns objects into bytes and back with three interchangeable formats: FST, Jackson JSON and
 * standard Java object streams, each served by one shared static encoder. Every deserializer
 * returns null for a null byte array. Jackson and JDK failures are rethrown as
 * IllegalArgumentException wrapping the original exception. Bytes must be read back by the same
 * format that wrote them.
 */
package com.belvavia.core.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.nustaq.serialization.FSTConfiguration;

/**
 * <pre>
 * 描述：序列化工具(fst, jackson, jdk)，反序列化时字节数组为null则返回null
 * </pre>
 */
public class SerializeUtil {
    private static final FSTConfiguration fst = FSTConfiguration.createDefaultConfiguration();

    private static final ObjectMapper mapper = new ObjectMapper();

    public static byte[] fstSerialize(Object data) {
        return fst.asByteArray(data);
    }

    public static Object fstDeserialize(byte[] data) {
        return data == null ? null : fst.asObject(data);
    }

    public static byte[] jacksonSerialize(Object data) {
        try {
            return mapper.writeValueAsBytes(data);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Object jacksonDeserialize(byte[] data) {
        try {
            // Reading into Object.class yields Jackson's generic types, so a JSON object comes
            // back as a Map rather than the class that was written. This is why the json Redis
            // test compares against Map.of("a", 1).
            return data == null ? null : mapper.readValue(data, Object.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] jdkSerialize(Object data) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(byteOut)) {
            out.writeObject(data);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        // Read only after try-with-resources has closed the ObjectOutputStream, which flushes its
        // buffered bytes into byteOut. Reading inside the block could return an incomplete array.
        return byteOut.toByteArray();
    }

    public static Object jdkDeserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
