/*
 * Builds comma-separated text from a header list and rows of strings, reads it back from a stream,
 * a file path or a classpath resource, and writes it to disk. loadFrom treats the first parsed
 * record as the header and the rest as rows. toBytes joins the header and rows with quoting and
 * CRLF line ends in GBK. write puts those bytes into a folder under a given or generated file
 * name.
 */
package com.belvavia.core.config;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.text.csv.CsvRow;
import cn.hutool.core.text.csv.CsvUtil;
import cn.hutool.core.util.CharsetUtil;

import com.belvavia.core.kits.StrKit;
import com.belvavia.core.test.UUIDGenerator;
import com.belvavia.core.util.DataUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>说明：用来简单的创建csv文件<br/>
 * 
 * @package com.belvavia.core.config
 */
public class CSVHolder {

    // 头数据列表
    private List<String> header = new ArrayList<>();
    // 内容数据列表
    private List<List<String>> rows = new ArrayList<>();

    private CSVHolder() {

    }

    public static CSVHolder create(List<String> header) {
        CSVHolder csv = new CSVHolder();
        // The caller's list is kept, not copied, so later setHeader calls clear and refill that
        // same list.
        csv.header = header;
        return csv;
    }

    /**
     * 数据加载，返回csv
     * @param in
     * @return
     */
    public static CSVHolder loadFrom(InputStream in) {
        List<String> header = new ArrayList<>();
        CSVHolder csv = create(header);
        if (in == null) {
            return csv;
        }
        // 首行为header，其余非空行为数据行，按write的默认编码GBK读取；引号中的逗号、换行属于值
        List<CsvRow> lines = CsvUtil.getReader().read(IoUtil.getReader(in, CharsetUtil.CHARSET_GBK)).getRows();
        for (int i = 0; i < lines.size(); i++) {
            String[] values = lines.get(i).getRawList().toArray(new String[0]);
            if (i == 0) {
                csv.setHeader(values);
            } else {
                csv.addRow(values);
            }
        }
        return csv;
    }
    
    /**
     * 从文件的绝对或相对路径获取csv
     * @param path
     * @return
     */
    public static CSVHolder loadFromPath(String path) {
        InputStream inStream = null;
        // An existing filesystem path is opened directly; anything else is looked up on the
        // context class loader, and a missing resource gives a null stream and so an empty holder.
        if (FileUtil.exists(Paths.get(path), false)) {
            // 绝对路径
            inStream = FileUtil.getInputStream(path);
        } else {
            // 相对路径
            inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        }
        CSVHolder csv = loadFrom(inStream);
        // loadFrom does not close the stream, so it is closed here once parsing is done.
        IoUtil.close(inStream);
        return csv;
    }

    /**
     * 设置header列表
     * @param names
     * @return
     */
    public CSVHolder setHeader(String...names) {
        // A null array leaves the current header unchanged.
        if(names != null) {
            header.clear();
            header.addAll(Arrays.asList(names));
        }
        return this;
    }

    /**
     * 添加行数据
     * @param values
     * @return
     */
    public CSVHolder addRow(String...values) {
        // Each array is copied into its own list, so later changes to the caller's array do not
        // reach the stored row.
        if(DataUtil.isNotEmpty(values)) {
            List<String> row = new ArrayList<>(Arrays.asList(values));
            rows.add(row);
        }
        return this;
    }
    
    /**
     * 添加行数据
     * @param values
     * @return
     */
    public CSVHolder addRow(List<String> values) {
        if(DataUtil.isNotEmpty(values)) {
            // The list itself is stored, not copied, so changes the caller makes afterwards show
            // up in the output.
            rows.add(values);
        }
        return this;
    }

    /**
     * 含逗号、引号或换行的值加上引号，值中的引号双写
     * @param value
     * @return
     */
    private static String quote(String value) {
        // For example, say "hi" becomes "say ""hi""" with the whole value wrapped in quotes and
        // each inner quote doubled, while a plain value such as abc is returned unchanged.
        if (StrKit.containsAny(value, ',', '"', '\r', '\n')) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * csv 内容转成字节数组
     * @param charset
     * @return
     */
    private byte[] toBytes(String charset) {
        byte[] res = null;
        // A blank charset falls back to GBK, the same encoding loadFrom reads with, so a written
        // file reads back with a matching encoding.
        if(StrKit.isBlank(charset)){
            charset = "GBK";
        }

        StringBuilder headerStr = new StringBuilder();
        if(DataUtil.isNotEmpty(header)){
            for (String name : header) {
                headerStr.append(quote(name)).append(",");
            }
            // 去掉最后一个，
            headerStr.deleteCharAt(headerStr.length()-1);
        }

        StringBuilder dataStr = new StringBuilder();
        if(DataUtil.isNotEmpty(rows)){
            for(List<String> row : rows){
                for(String value : row){
                    dataStr.append(quote(value));
                    dataStr.append(",");
                }

                // 去掉最后一个，后再加换行
                dataStr.deleteCharAt(dataStr.length()-1);
                // Every data row ends with CRLF, including the last one.
                dataStr.append("\r\n");
            }
        }

        try {
            StringBuilder sb = new StringBuilder();
            // When the header is empty, no header line is written and the first data row starts
            // the output.
            if(headerStr.length() > 0) {
                sb.append(headerStr);
                sb.append("\r\n");
            }
            sb.append(dataStr);
            // An unsupported charset prints the stack trace and the method returns null.
            res = sb.toString().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 写入文件
     * @param folder
     * @param fileName
     * @throws IOException
     */
    public void write(String folder, String fileName) throws IOException {
        if(StrKit.isBlank(fileName)){
            // A blank name is replaced by a generated UUID followed by .csv.
            fileName = UUIDGenerator.gen32bitUUID() + ".csv";
        }
        // When the folder is blank, nothing is written at all.
        if(StrKit.isNotBlank(folder)){
            String fileurl = folder + File.separator + fileName;
            // Passing null to toBytes means the output is always encoded in GBK.
            FileUtil.writeBytes(toBytes(null), fileurl);
        }
    }

    /**
     * 写入磁盘文件
     * @param folder
     * @throws IOException
     */
    public void write(String folder) throws IOException {
        write(folder, null);
    }

}
