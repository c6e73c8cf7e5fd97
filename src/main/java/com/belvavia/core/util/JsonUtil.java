package com.belvavia.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * <pre>
 * 描述：json工具
 * </pre>
 */
public class JsonUtil {
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * json字符串转成指定类型的对象
     *
     * @param json  json字符串，如 "4"、"\"a\""、"{\"k\":1}"
     * @param clazz 指定类型
     * @return 对象
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        try {
            return mapper.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
