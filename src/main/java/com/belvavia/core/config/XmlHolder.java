/*
 * Wraps one dom4j Document that is parsed from a stream, string, path or DataMap, or built with
 * create, and then queried by XPath, edited node by node and written to a file. All parsing goes
 * through loadFrom(InputStream), which turns off external entity and external DTD loading before
 * reading. toDataMap and the private xmlToMap, addAttributes and addChildNodes turn the tree into
 * nested DataMaps, while mapToXml builds XML text from a DataMap in the other direction. The
 * output format starts as compact UTF-8 and is used by write, and a holder loaded from a path
 * keeps that path so write() can save back to it.
 */
package com.belvavia.core.config;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.XmlUtil;

import com.belvavia.core.kits.ConvertKit;
import com.belvavia.core.kits.StrKit;
import com.belvavia.core.lang.DataMap;
import com.belvavia.core.util.DataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * 对当前的XML文档对象进行导航操作，如查找和更新节点数据
 * 或直接返回dom对象，操纵当前对象
 * Dom4j提供一个DocumentHelper 类，方便创建文档（Document）、节点（Element）、属性、命名空间、处理指令和 XPath 表达式，
 * 基于它的方法, 可以很便捷的完成很多实用的功能
 * XMLWriter 类负责输入 Dom4J 文档. 该类提供了很方便的 write() 方法把一个 Document 对象写入到一个 OutputStream 中，
 * 当然也可以写到一个 Writer 或一个 java.io.PrintWriter 中。
 */
public class XmlHolder implements Serializable{
    private Document document;
    private String filePath;
    /**
     * The setPrettyPrint and setCompactFormat methods replace this with a new format object, which
     * drops any encoding set earlier.
     */
    private OutputFormat outputFormat;

    public void setPrettyPrint(){
        outputFormat = OutputFormat.createPrettyPrint(); // 漂亮格式：有空格、换行
    }

    public void setCompactFormat(){
        outputFormat = OutputFormat.createCompactFormat(); // 紧凑格式：无空格、换行
    }

    public void setFormatEncoding(String encoding){
        outputFormat.setEncoding(encoding);
    }

    /**
     * The format must exist before its encoding can be set, which is why these calls are made in
     * this order.
     */
    public XmlHolder() {
        // 设置生成xml格式
        setCompactFormat();
        // 设置编码
        setFormatEncoding("utf-8");
    }

    /**
     * 加载xml文件对象
     * @param in
     * @return
     */
    public static XmlHolder loadFrom(InputStream in) {
        XmlHolder holder = new XmlHolder();

        // 读取输入流
        SAXReader reader = new SAXReader();

        // 禁止加载外部实体
        try {
            // These calls share one try block, so if the parser rejects one feature, the later
            // ones are skipped and reading continues with whatever was already set.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
        }

        try {
            holder.document = reader.read(in);
        } catch (DocumentException e) {
            // Content that is not well-formed XML throws, so no holder without a document is returned.
            throw new IllegalArgumentException(e);
        }

        return holder;
    }

    /**
     * <pre>
     * 功能说明：根据xml文件内容加载
     *</pre>
     * @param xmlContent 是通信xml文件字符串或来源xml文件字符串
     * @param charset
     * @return
     */
    public static XmlHolder loadFrom(String xmlContent, String charset) {
        XmlHolder holder = null;

        // Only text that begins with < and ends with > is parsed; any other text returns null
        // instead of a holder.
        if (StrKit.isNotBlank(xmlContent) && xmlContent.startsWith("<") && xmlContent.endsWith(">")) {
            holder = XmlHolder.loadFrom(IoUtil.toStream(xmlContent, charset));
        }

        return holder;
    }

    /**
     * <pre>
     * 功能说明：根据DataMap对加载
     *</pre>
     * @param rootName
     * @return
     */
    public static XmlHolder loadFrom(DataMap map, String rootName) {
        StringBuilder sb = new StringBuilder();
        // Several top-level entries need a shared root, so a blank rootName becomes xml; for
        // example, {a=1, b=2} gives <xml><a>1</a><b>2</b></xml>.
        if(StrKit.isBlank(rootName) && map.size() > 1) {
            rootName = "xml";
        }

        String xml = "<" + rootName + ">" + mapToXml(map, sb) + "</" + rootName+ ">";

        return XmlHolder.loadFrom(xml, "utf-8");
    }
    
    /**
     * 从文件上创建xml对象
     * @param filePath 包括文件的绝对路径及相对路径
     * @return
     */
    public static XmlHolder loadFromPath(String filePath) {
    	XmlHolder holder = null;
    	InputStream inStream = null;

		// An existing file is opened directly, and any other path is looked up as a classpath
		// resource.
		if (FileUtil.exists(Paths.get(filePath), false)) {
			// 绝对路径
			try {
				inStream = new FileInputStream(new File(filePath)); // 读取指定文件
			} catch (FileNotFoundException e) {
			}
		} else {
			// 相对路径
			inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(filePath);
		}

    	// When no stream could be opened, the result is null; otherwise the path is kept so that
    	// write() can save back to it.
    	if (inStream != null) {
    		holder = XmlHolder.loadFrom(inStream);
    		holder.filePath = filePath;
    	}
    	
    	return holder;
    }

    /**
    *生成xml文件；如果已存在则覆盖
    */
    public void write(String filePath) {
        XMLWriter writer = null;
        if(StrKit.isNotBlank(filePath)) {
            try {
                // 文件不存在时创建
                File file = FileUtil.touch(filePath);
                if (file != null) {
                    OutputStream out = Files.newOutputStream(file.toPath());
                    writer = new XMLWriter(out, outputFormat);
                    writer.write(document);
                    writer.flush();
                }
            } catch (IOException e) {
                // I/O errors are rethrown unchecked, and an error while closing is ignored.
                throw new UncheckedIOException(e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
    
    /**
     * 生成xml文件，写入加载时的文件地址
     */
    public void write() {
    	write(this.filePath);
    }

    /**
     * 创建根节点，并创建文档，一般由客户端程序请求，或置前认定
     *
     * @param rootName
     * @return Element 返回根节点
     */
    public Element create(String rootName) {
        // This replaces any document the holder already had.
        Element element = DocumentHelper.createElement(rootName);
        this.document = DocumentHelper.createDocument(element);
        return element;
    }

    public Document create() {
        this.document = DocumentHelper.createDocument();
        return this.document;
    }

    /**
     * 根据指定条件查询节点
     *
     * @param queryStr 指定一个XPath表达式
     * @return
     */
    public List<Node> selectNodes(String queryStr) {
        return this.document.selectNodes(queryStr);
    }
    
    /**
     * 根据指定条件返回一个node
     *
     * @param queryStr 指定一个XPath表达式
     * @return
     */
    public Node selectNode(String queryStr) {
        return this.document.selectSingleNode(queryStr);
    }

    /**
     * 根据目标删除指定节点
     * 
     * @param node
     *            目标节点
     * @return true 删除成功，否则，返回false
     */
    public boolean deleteNode(Node node) {
        // The node must have a parent that can remove it.
        return node.getParent().remove(node);
    }

    /**
     * 根据节点列表删除节点内容
     *
     * @param list 节点列表
     * @return true 删除成功，否则，返回false
     */
    public boolean deleteNodeList(List<Node> list) {
        boolean isSuccess = true;
        for (Node node : list) {
            // Once one removal returns false, the && short-circuits and the remaining nodes in the
            // list are left in place.
            isSuccess = isSuccess && node.getParent().remove(node);
        }
        return isSuccess;
    }

    /**
     * 添加一个节点，并返回创建节点
     * @param parent
     * @param name
     * @return
     */
    public Element addElement(Node parent, String name) {
        // The parent must be a Document or an Element, because it is cast to Branch to add the
        // child.
        Element temp = DocumentHelper.createElement(name);
        ((Branch)parent).add(temp);
        return temp;
    }
    
    /**
     * 添加一个节点，并返回创建节点
     * @param parent
     * @param name
     * @param value
     * @return
     */
    public Element addElement(Node parent, String name, String value) {
        Element temp = this.addElement(parent, name);
        temp.setText(value);
        return temp;
    }

    /**
     * 获取根节点
     * @return
     */
    public Element getRootElement() {
        if (this.document != null) {
            return this.document.getRootElement();
        }
        return null;
    }
    
    /**
     * 遍历所有子节点，因为当前代码的元素与对应属性关系是一一对应，所以使用map返回
     *
     * @param node
     * @return
     */
    public Map<String, Map<String, String>> listNodes(Element node, Map<String, Map<String, String>> elementProperty) { 
    	// For example, <db host="h">x</db> gives db mapped to {host=h, dbText=x}; elements that
    	// share a name overwrite each other's entry, and the one visited later wins.
    	List<Attribute> list = node.attributes();
    	Map<String, String> elementMap = new HashMap<String, String>();
    	for (Attribute attribute : list) {
    		elementMap.put(attribute.getName(), attribute.getValue());
    	}
    	// 节点文本非空时，以"<节点名>Text"为key保存
    	if(!node.getTextTrim().equals("")){
    		elementMap.put(node.getName() + "Text", node.getText());
    	}
    	elementProperty.put(node.getName(), elementMap);
    	
    	Iterator<Element> iterator = node.elementIterator();  
    	while (iterator.hasNext()) {  
    		Element e = iterator.next();  
    		listNodes(e, elementProperty); 
    	}  
    	return elementProperty;
    }

    /**
     * XmlObject 对象转Map
     * <pre>
     * 功能说明：以根节点名为key，递归转换各子节点；同名节点的值按列表保存
     *</pre>
     * @return
     */
    public DataMap toDataMap() {
    	DataMap result = new DataMap();

        Element root = this.getRootElement();
        // normalize merges adjacent text nodes so that each element's text is read as one piece;
        // this needs a loaded document, since getRootElement returns null without one.
        root.normalize();
        result.set(root.getName(), xmlToMap(root));
        
        return result;
    }

    /**
     * 转换
     * @param node
     * @return
     */
    private static DataMap xmlToMap(Node node) {
        DataMap result = new DataMap();
        // Attributes are added first, so a child element with the same name as an attribute is
        // merged with it into a list by addChildNodes.
        addAttributes(node, result);
        addChildNodes(node, result);
        return result;
    }

    private static void addAttributes(Node node, DataMap result){
        Element pele = (Element) node;
        List<Attribute> attrs = pele.attributes();
        if (attrs != null && attrs.size() > 0) {
            for (Attribute attr : attrs) {
                result.put(attr.getName(), attr.getValue());
            }
        }
    }

    // 递归子节点
    private static void addChildNodes(Node node, DataMap result){
        List<Node> nodeList = ((Element) node).content();
        for(Node currNode : nodeList){
            // Text nodes, other leaf nodes and empty elements report no content and are skipped,
            // so only elements with children or text reach the cast below.
            if (!currNode.hasContent())
                continue;

            Element currEle = (Element) currNode;
            Object newValue;
            if(currEle.nodeCount() > 0){
                Map<String, Object> map = xmlToMap(currEle);
                // An element with attributes or element children becomes a map and its own text is
                // dropped, while an element with only text becomes that text; for example, <b
                // x="y">1</b> gives {x=y}, and <b>1</b> gives 1.
                if(DataUtil.isNotEmpty(map)) {
                    newValue = map;
                }else{
                    newValue = currEle.getText();
                }
            }else{
                newValue = currEle.getText();
            }

            // 值为空时不作处理
            if(newValue != null){
                // 保持相同名称节点数据，按列表保存
                Object value = result.get(currEle.getName());
                // For example, <a><b>1</b><b>2</b></a> gives b mapped to [1, 2]; the first repeat
                // turns the single value into a list, and later repeats append to it.
                if (value != null) {
                    if (value instanceof List<?>) {
                        ((List<Object>) value).add(newValue);
                    }else{
                        List<Object> v = new ArrayList<>();
                        v.add(value);
                        v.add(newValue);
                        result.put(currEle.getName(), v);
                    }
                } else {
                    result.put(currEle.getName(), newValue);
                }
            }
        }
    }

    private static String mapToXml(DataMap map, StringBuilder sb) {
        for (Map.Entry<String, Object> mapEntry : map.entrySet()) {
            String key = mapEntry.getKey();
            Object value = mapEntry.getValue();
            if (value != null && !StrKit.isBlank(value.toString())) {
                // Each list item gets its own element with the same key, so {item=[1, 2]} is
                // written as <item>1</item><item>2</item>.
                if (value instanceof List<?>) {
                    List<?> list = ((List<?>) value);
                    for (int i = 0; i < list.size(); i++) {
                        sb.append("<").append(key).append(">");
                        // A DataMap item becomes child elements; any other item is written as text.
                        if (list.get(i) instanceof DataMap) {
                            DataMap hm = (DataMap) list.get(i);
                            mapToXml(hm, sb);
                        } else {
                            sb.append(XmlUtil.escape(ConvertKit.toStr(list.get(i), "")));
                        }
                        sb.append("</").append(key).append(">");
                    }
                } else if (value instanceof Map<?, ?>) {
                    sb.append("<").append(key).append(">");
                    // Any Map value is cast to DataMap, so nested maps have to be DataMap
                    // instances.
                    mapToXml(((DataMap) value), sb);
                    sb.append("</").append(key).append(">");
                } else {
                    sb.append("<").append(key).append(">").append(XmlUtil.escape(ConvertKit.toStr(value, ""))).append("</").append(key).append(">");
                }
            } else {
                // Null or blank values are written as an empty element.
                sb.append("<").append(key).append(">").append("</").append(key).append(">");
            }
        }

        // Nested calls append to the same builder, so the returned string is all of the text built
        // so far.
        return sb.toString();
    }
    
    public Document getDocument() {
		return document;
	}
    
    public String getFilePath() {
		return filePath;
	}
    
	public OutputFormat getOutputFormat() {
		return outputFormat;
	}
    
}
