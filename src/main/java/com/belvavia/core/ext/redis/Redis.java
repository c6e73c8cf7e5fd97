package com.belvavia.core.ext.redis;

import com.belvavia.core.kits.StrKit;
import com.belvavia.core.lang.DataMap;
import com.belvavia.core.util.DataUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.util.SafeEncoder;

/**
 * redis缓存功能实现类
 */
public class Redis {
    private String redisName;

    private Redis(){}

    private String serializer = "fst";


    /**
     * 使用主redis连接实例
     * @return 返回redis缓存实例
     */
    public static Redis use(){
        Redis redis = new Redis();
        redis.redisName = RedisFactory.MAIN_REDIS_NAME;
        redis.serializer = RedisFactory.serializerMap.getOrDefault(redis.redisName, redis.serializer);
        return redis;
    }

    /**
     * 使用指定名称的redis连接实例
     * @param name  指定的连接实例名称
     * @return 返回redis缓存实例
     */
    public static Redis use(String name) {
        Redis redis = new Redis();
        redis.redisName = name;
        redis.serializer = RedisFactory.serializerMap.getOrDefault(name, redis.serializer);
        return redis;
    }

    /**
     * 使用指定名称的redis连接实例与指定的序列化器
     * @param name 指定的连接实例名称
     * @param serializer  指定的序列化器名称
     * @return 返回redis缓存实例
     */
    public static Redis use(String name, String serializer) {
        Redis redis = new Redis();
        redis.redisName = name;
        redis.serializer = serializer;
        return redis;
    }

    public String getSerializer() {
        return serializer;
    }

    public String getRedisName() {
        return redisName;
    }

    /**
     * 获取Jedis实例
     * @return Jedis 实例
     */
    public Jedis getJedis(){
        return RedisFactory.getRedisPool(redisName).getResource();
    }

    /**
     * 关闭redis连接
     * @param jedis 要关闭连接的Jedis实例
     */
    public void close(Jedis jedis) {
        if(jedis != null){
            jedis.close();
        }
    }

    /**
     * 执行指定的函数，并关闭redis连接
     *
     * @param fun Function
     * @param <R> 函数返回值类型
     * @return R
     */
    public <R> R call(Function<Jedis, R> fun) {
        Jedis jedis = getJedis();
        try {
            return fun.apply(jedis);
        } finally {
            close(jedis);
        }
    }

    /**
     *从redis获取指定key对应的值，有序列化
     * @param key 指定的key值
     * @param <T> 要反序列化成值的类型
     * @return 返回值得实例
     */
    public <T> T get(String key){

        return (T)call(x -> valueFromBytes(x.get(keyToBytes(key))));
    }


    /**
     * 将指定的键值对存入redis，有序列化
     * @param key  指定的key值
     * @param value 指定的Object
     * @return 返回redis的执行状态
     */
    public String set(String key, Object value){
        return call(x -> {
                return x.set(keyToBytes(key), valueToBytes(value));
             });
    }

    /**
     * 获取指定key值对应的数据列表，有序列化
     * @param key  指定的key值
     * @param <T> 要反序列化成值的类型
     * @return 返回反序列化后的实例列表
     */
    public  <T> List<T> getList(String key){
        return call(x ->  {
                byte[] keyData = keyToBytes(key);
                long size = x.llen(keyData);
                List<byte[]> data = x.lrange(keyData, 0, size);
                if(data != null) {
                    return valueListFromBytesList(data);
                }else{
                    return new ArrayList<T>();
                }
             });
    }

    /**
    * 将指定key的List数据删除并将value存入列表，有序列化
    * @param key 指定的key值
    * @param value 指定的Object列表
    * @return 返回resis执行状态
    */
    public Long setList(String key, List<?> value) {
        return call(x ->  {
                byte[] keyData = keyToBytes(key);
                if(x.exists(keyData)){
                    x.del(keyData);
                }
                if (StrKit.isNotBlank(key)   && DataUtil.isNotEmpty(value)) {
                    return x.rpush(keyData, valuesToBytesArray(value.toArray()));
                }
                return null;
             });
    }


    /**
    * 向指定key的list列表加入数据，有序列化
    * @param key 指定的key值
    * @param value 指定的Object列表
    * @return 返回resis执行状态
    */

    public Long addList(String key, List<?> value){
        return call(x -> x.rpush(keyToBytes(key), valuesToBytesArray(value.toArray())));
    }

    /**
     * 将指定的键值对存入redis的集合，有序列化
     * @param key 指定集合的key值
     * @param param 指定写入redis的键值对
     * @return 返回redis的执行状态
     */
    public String setMap(String key, Map<?, ?> param) {
        return call(x ->  {
             Map<byte[], byte[]> para = new HashMap<byte[], byte[]>();
               for (Map.Entry<?, ?> e : param.entrySet()) {
                   para.put(fieldToBytes(e.getKey()), valueToBytes(e.getValue()));
               }
               return x.hmset(keyToBytes(key), para);
             });
    }

    /**
     * 向redis指定集合键值对
     * @param key  指定集合的key
     * @param valueKey  指定键值对的key
     * @param value  指定键值对的值
     * @return 返回redis的执行状态
     */
    public Long setMapValue(String key, String valueKey, Object value) {
        return call(x -> x.hset(keyToBytes(key), fieldToBytes(valueKey), valueToBytes(value)));
    }

    /**
     * 获取指定集合的值，有序列化
     * @param key 指定要获取的集合的key
     * @return 返回DataMap实例
     */
    public DataMap getMap(String key) {
        return call(x ->  {
                 DataMap resData = new DataMap();
                 Map<byte[], byte[]> data =  x.hgetAll(keyToBytes(key));
                 if(data != null) {
                     for(Map.Entry<byte[], byte[]> e :data.entrySet()) {
                         resData.put(fieldFromBytes(e.getKey()).toString(), valueFromBytes(e.getValue()));
                     }
                 }
                 return resData;
             });
    }

    /**
     * 根据指定的key获取到关联集合的值，有序列化
     * @param key  指定集合的key
     * @param valueKey  指定的值的key
     * @param <T> 要反序列化成值的类型
     * @return 返回指定类型的实例
     */
    public <T> T getMapValue(String key, String valueKey) {
        return (T) call(x -> valueFromBytes(x.hget(keyToBytes(key), fieldToBytes(valueKey))));
    }


    /**
     * 根据指定的key获取到对应的集合实例的多个值,有序列化
     * @param key  指定集合的key
     * @param valueKey  指定的值的key列表
     * @param <T> 要反序列化成值的类型
     * @return 返回指定类型的值列表
     */
    public <T> List<T> getMapValues(String key, String... valueKey) {
        return call(x ->  {return valueListFromBytesList(x.hmget(keyToBytes(key), fieldsToBytesArray(valueKey)));});
    }

    /**
     * 将指定的多个键值对逐个存入redis，有序列化
     * @param param  指定的键值对
     * @return 返回每次写入的redis执行状态列表
     */
    public List<String> set(DataMap param) {
        return call(x -> {
                List<String> resList = new ArrayList<String>();
                for(String key : param.keySet()) {
                    resList.add(x.set(keyToBytes(key), valueToBytes(param.get(key))));
                }
                return resList;
               });
    }

    /**
     * 根据key删除redis实例
     * @param key 指定的key值
     * @return 返回redis的执行状态
     */
    public Long deleteKey(String key) {
        return call(x -> x.del(keyToBytes(key)));
    }

    /**
     * 根据指定key删除对应值的实例
     * @param key 指定集合的key
     * @param mapKey 指定值的key
     * @return 返回redis的执行状态
     */
    public Long deleteMapKey(String key, String mapKey) {
        return call(x -> x.hdel(keyToBytes(key), fieldsToBytesArray(mapKey)));
    }

    /**
     * 判断redis的集合实例内是否存在指定的key状态值
     * @param key 指定集合的key
     * @param mapKey 指定值的key
     * @return 返回判断的状态值
     */
    public boolean existsMapKey(String key, String mapKey) {
        return call(x -> x.hexists(keyToBytes(key), fieldToBytes(mapKey)));
    }

    /**
     * 判断redis是否存在指定key的值
     * @param key 指定的key值
     * @return 判断的状态值
     */
    public boolean exists(String key){
        return call(x -> x.exists(keyToBytes(key)));
     }

    /**
     * 为redis中的值设置销毁时间
     * @param key 指定的key值
     * @param expireTime 指定要设置的销毁时间，单位（秒）
     * @return 返回redis的执行状态
     */
    public Long setExpireTime(String key, long expireTime) {
        return call(x ->  {
                byte[] keyData = keyToBytes(key);
                if(x.exists(keyData)){
                    return x.expire(keyData, expireTime);
                }
                return null;
             });
    }

    /**
     * 获取redis指定key的值的剩余时间
     * @param key  指定要获取的key值
     * @return 返回剩余时间
     */
    public long getExpire(String key) {
        return call(x -> x.ttl(keyToBytes(key)));
    }

    /**
     * 获取redis内指定key对应值的类型
     * @param key 指定要获取的key值
     * @return 返回值的类型
     */
    public String getType(Object key) {
        return call(x -> x.type(keyToBytes(key)));
    }

    /**
     * 获取redis的key列表
     * @param pattern 指定匹配的模板
     * @return 返回对应的key
     */
    public Set<String> keys(String pattern) {
        return call(x -> x.keys(pattern));
    }

    /**
     * 给指定的存储键值对自减1
     * @param key 指定键值对的key
     * @return 返回自减后的结果
     */
    public Long decr(Object key){
        return call(x -> x.decr(keyToBytes(key)));
    }

    /**
     * 给指定的存储键值对减指定数量
     * @param key 指定键值对的key
     * @param longValue 指定要减少的数量
     * @return 返回自减后的结果
     */
    public Long decrBy(Object key, long longValue){
        return call(x -> x.decrBy(keyToBytes(key), longValue));
    }

    /**
     * 给指定的存储键值对自增1
     * @param key 指定键值对的key
     * @return 返回自增后的结果
     */
    public Long incr(Object key){
        return call(x -> x.incr(keyToBytes(key)));
    }

    /**
     * 给指定的存储键值对加指定数量
     * @param key 指定键值对的key
     * @param longValue 指定要加的数量
     * @return 返回自增后的结果
     */
    public Long incrBy(Object key, long longValue) {
        return call(x -> x.incrBy(keyToBytes(key), longValue));
    }

    /**
     * 指定key重命名
     * @param oldkey 指定要修改的key
     * @param newkey 指定要更新的key
     * @return 返回redis执行状态
     */
    public String rename(Object oldkey, Object newkey) {
        return call(x -> x.rename(keyToBytes(oldkey), keyToBytes(newkey)));
    }

    //序列化相关方法
    protected byte[] keyToBytes(Object key) {
        return SafeEncoder.encode(key.toString());
    }

    protected Object keyFromBytes(byte[] bytes) {
        return SafeEncoder.encode(bytes);
    }

    protected byte[][] keysToBytesArray(Object... keys) {
        byte[][] result = new byte[keys.length][];
        for (int i = 0; i < result.length; i++) {
            result[i] = keyToBytes(keys[i]);
        }
        return result;
    }

    protected byte[] fieldToBytes(Object field) {
        return RedisFactory.serialize(serializer, field);
    }

    protected Object fieldFromBytes(byte[] bytes) {
        return RedisFactory.deSerialize(serializer, bytes);
    }

    protected byte[][] fieldsToBytesArray(Object... fieldsArray) {
        byte[][] data = new byte[fieldsArray.length][];
        for(int i =0; i < data.length; i++) {
            data[i] = fieldToBytes(fieldsArray[i]);
        }
        return data;
    }

    protected void fieldSetFromBytesSet(Set<byte[]> data, Set<Object> result) {
        for (byte[] fieldBytes : data) {
            result.add(fieldFromBytes(fieldBytes));
        }
    }

    protected byte[] valueToBytes(Object value) {
        return RedisFactory.serialize(serializer, value);
    }

    protected Object valueFromBytes(byte[] bytes) {
        return RedisFactory.deSerialize(serializer, bytes);
    }

    protected byte[][] valuesToBytesArray(Object... valuesArray) {
        byte[][] data = new byte[valuesArray.length][];
        for(int i =0; i < data.length; i++) {
            data[i] = valueToBytes(valuesArray[i]);
        }
        return data;
    }

    protected void valueSetFromBytesSet(Set<byte[]> data, Set<Object> result) {
        for (byte[] valueBytes : data) {
            result.add(valueFromBytes(valueBytes));
        }
    }

    protected List valueListFromBytesList(Collection<byte[]> data) {
        List<Object> result = new ArrayList<Object>();
        for (byte[] d : data) {
            result.add(valueFromBytes(d));
        }
        return result;
    }

    protected List keyValueListFromBytesList(List<byte[]> data) {
        List<Object> result = new ArrayList<Object>();
        result.add(keyFromBytes(data.get(0)));
        result.add(valueFromBytes(data.get(1)));
        return result;
    }
}
