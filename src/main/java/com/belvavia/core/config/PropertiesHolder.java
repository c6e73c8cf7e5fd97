/*
 * Loads a properties stream into a string map, re-decoding each value in a chosen charset, and
 * provides loaders that take either a stream or a filesystem or classpath path. Lookups return a
 * default when the stored value is blank or missing.
 */
package com.belvavia.core.config;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;

import com.belvavia.core.kits.StrKit;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * <p>说明：properties 配置文件的读取及访问</p>
 */
public class PropertiesHolder {
	
	private Map<String, String> props = new HashMap<String, String>();
	
	private PropertiesHolder() {}

	/**
	 * 加载一个properties文件的内容，并返回holder
	 * @param inStream
	 * @param charset
	 */
	public static PropertiesHolder loadFrom(InputStream inStream, String charset) {
        PropertiesHolder ph = new PropertiesHolder();
        Properties props = new Properties();
        try {
            // 读入配置文件
            props.load(inStream);
            // 处理读出的数据
            for (Map.Entry<Object, Object> entry : props.entrySet()) {
            	String key = (String)entry.getKey();
            	String value = (String)entry.getValue();
            	// 读出数据后，将自动进行charset编码转换
            	try {
					// Encoding with ISO-8859-1 restores the original bytes, which are then decoded
					// in charset; for example, the three UTF-8 bytes of 中 arrive as three Latin-1
					// characters and decode back to 中. Keys are not re-decoded.
					value = new String(value.getBytes(StandardCharsets.ISO_8859_1), charset);
				} catch (UnsupportedEncodingException exp) {
					// An unknown charset keeps the Latin-1 text as it was read.
					value = (String)entry.getValue();
				}

                ph.props.put(key, value);
            }
        } catch (Exception e) {
            // Any failure, including a null stream from a missing resource, is rethrown as an
            // unchecked exception, and the stream is closed in every case.
            throw new RuntimeException("\u8f7d\u5165\u914d\u7f6e\u6587\u4ef6\u51fa\u73b0\u5f02\u5e38!", e);
        } finally {
        	IoUtil.close(inStream);
        }
        
        return ph;
    }
	
	public static PropertiesHolder loadFrom(InputStream inStream) {
		return loadFrom(inStream, "utf-8");
	}

	public static PropertiesHolder loadFromPath(String filePath, String charset) {
		InputStream inStream = null;
		// 绝对路径
        if (FileUtil.exists(Paths.get(filePath), false)) {
            try {
                inStream = new FileInputStream(filePath); // 读取指定文件
            } catch (FileNotFoundException e) {
                // A file that cannot be opened only prints the trace, and the null stream then
                // fails inside loadFrom.
                e.printStackTrace();
            }
        // 相对路径
        } else {
            // 本方法只能读取path相对路径下的配置文件
            inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(filePath);
        }
        return PropertiesHolder.loadFrom(inStream, charset);
	}
	
	/**
	 * 获取propertie文件对应的所有的键对值的Map
	 * @return Map<String, String> 返回一个properties文件中数据
	 */
	public Map<String, String> getProperties() {		
		return props;
	}
	
	public String getProperty(String key, String defValue) {
		Map<String, String> map = getProperties();
		String value = map.get(key);
		// A missing or blank value yields defValue.
		if(!StrKit.isBlank(value)){
			return value;
		}
		return defValue;
	}
	
	public String getProperty(String key) {
		return getProperty(key, "");
	}

}
