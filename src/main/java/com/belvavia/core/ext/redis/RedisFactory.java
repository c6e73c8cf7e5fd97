package com.belvavia.core.ext.redis;

import com.belvavia.core.kits.StrKit;
import com.belvavia.core.util.SerializeUtil;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * redis 连接工厂类
 */
public class RedisFactory {
   //主redis连接实例名
    public static String MAIN_REDIS_NAME = null;
   //记录连接池信息
   private static final ConcurrentHashMap<String, JedisPool> redisPoolMap = new ConcurrentHashMap<String, JedisPool>(32, 0.5f);

   //记录序列化信息
   static HashMap<String, String> serializerMap = new HashMap<String,String>();


   /**
    * 检测缓存是否已经初始化
    *
    * @param name 缓存名称
    * @return true 已初始化，false为未初始化
    */
   public static boolean redisIsInit(String name) {
       return redisPoolMap.containsKey(name);
   }


   /**
    * 通过缓存名称获取已初始化的redis缓存连接
    *
    * @param name 缓存名称
    * @return JedisPool Jedis实例连接池
    */
     public static JedisPool getRedisPool(String name) {
       if (redisPoolMap.get(name) == null) {
           throw new IllegalArgumentException("the " + name + " redis cache is not initialized");
       }
       return redisPoolMap.get(name);
   }

   /**
    * 添加一个新的JedisPool缓存连接
    *
    * @param name  缓存名称
    * @param jpool 待添加的JedisPool连接池
    */
   public static void addRedis(String name, JedisPool jpool) {
       if (redisPoolMap.containsKey(name)) {
           throw new IllegalArgumentException("The cache name already exists");
       }
       redisPoolMap.put(name, jpool);
       if (MAIN_REDIS_NAME == null) {
           MAIN_REDIS_NAME = name;
       }
   }

    /**
     * 通过redis指定的配置添加一个新的Jedis连接池实例
     * @param name  指定添加的Jedis连接池name
     * @param host  Jedis连接池配置的服务器地址
     * @param port  Jedis连接池配置的端口号
     * @param timeout 客户端超时时间，单位毫秒
     * @param password  redis服务器密码
     * @param database 使用的数据库
     */
   public static void addRedis(String name, String host, Integer port, Integer timeout, String password, Integer database){
        addRedis(name, host, port, timeout, password, database, null, null);
   }

    /**
     * 通过Redis指定的配置添加一个新的Jedis连接池实例，外加的客户端配置和序列化器
     * @param name  指定添加的Jedis连接池name
     * @param host  Jedis连接池配置的服务器地址
     * @param port  Jedis连接池配置的端口号
     * @param timeout 客户端超时时间，单位毫秒
     * @param password  redis服务器密码
     * @param database 使用的数据库
     * @param clientName  客户端名称
     * @param serializer  解析器名称
     */
   public static void addRedis(String name, String host, Integer port, Integer timeout, String password, Integer database, String clientName, String serializer){
        JedisPoolConfig config = new JedisPoolConfig();
        addRedis(name, config, host, port, timeout, password, database, clientName, serializer);
    }


    /**
     * 通过redis指定的配置添加一个新的Jedis连接池实例
     * @param name   指定添加的Jedis连接池的name
     * @param config 指定的Jedis连接池配置
     * @param host 指定的Jedis配置的服务器地址
     * @param port 指定的Jedis配置的端口号
     * @param timeout 指定的客户端超时时间，单位毫秒
     * @param password 指定的redis服务器密码
     * @param database 使用的数据库
     * @param clientName  客户端名称
     * @param serializer  解析器名称(json, jdk, fst，默认fst)
     */
   public static void addRedis(String name, JedisPoolConfig config, String host, Integer port, Integer timeout, String password, Integer database, String clientName, String serializer) {
       if (StrKit.isBlank(name)) {
           throw new IllegalArgumentException("The cache name not be blank");
       }

       if (redisPoolMap.containsKey(name)) {
           throw new IllegalArgumentException("The cache name already exists");
       }
       if (StrKit.isBlank(host)) {
           throw new IllegalArgumentException("The cache host can not be blank");
       }

       if (StrKit.isBlank(password)) {
           password = null;
       }

       JedisPool jedisPool = null;

      if(port != null && timeout != null && database != null && StrKit.isNotBlank(clientName)){
          jedisPool = new JedisPool(config, host, port, timeout, password, database, clientName);
      }else if (port != null && timeout != null && database != null) {
           jedisPool = new JedisPool(config, host, port, timeout, password, database);
       }else if (port != null && timeout != null) {
           jedisPool = new JedisPool(config, host, port, timeout, password);
       } else if (port != null) {
           jedisPool = new JedisPool(config, host, port);
       } else {
           jedisPool = new JedisPool(config, host);
       }

       if(StrKit.isNotBlank(serializer)){
           serializerMap.put(name, serializer);
       }

       addRedis(name, jedisPool);
    }

    /**
     * 从redis缓存中删除指定名称的连接对象
     *
     * @param name 指定的待删除的名称
     */
    public static void removeRedis(String name) {
        if (name.equals(MAIN_REDIS_NAME)) {
            MAIN_REDIS_NAME = null;
        }
        redisPoolMap.get(name).destroy();
        redisPoolMap.remove(name);
        serializerMap.remove(name);
    }


    /**
     * 序列化方法
     *
     * @param serializerType 序列化器类型，fst,json,jdk，其他类型返回null
     * @param data           待序列化的对象
     * @return 序列化后的字节数组
     */
    public static byte[] serialize(String serializerType, Object data) {
        byte[] res = null;
        if ("fst".equals(serializerType)) {
            res = SerializeUtil.fstSerialize(data);
        } else if ("json".equals(serializerType)) {
            res = SerializeUtil.jacksonSerialize(data);
        } else if ("jdk".equals(serializerType)) {
            res = SerializeUtil.jdkSerialize(data);
        }
        return res;
    }

    /**
     * 反序列化方法
     *
     * @param serializerType 序列化器类型，fst,json,jdk，其他类型返回null
     * @param data           待反序列化的字节数组
     * @return 反序列化的对象
     */
    public static Object deSerialize(String serializerType, byte[] data) {
        Object res = null;
        if ("fst".equals(serializerType)) {
            res = SerializeUtil.fstDeserialize(data);
        } else if ("json".equals(serializerType)) {
            res = SerializeUtil.jacksonDeserialize(data);
        } else if ("jdk".equals(serializerType)) {
            res = SerializeUtil.jdkDeserialize(data);
        }
        return res;
    }
}
