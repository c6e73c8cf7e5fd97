package com.belvavia.core.collection;

import java.util.Collection;

/**
 * 有界集合容器，在定义了容量大小
 * 
 * @package com.belvavia.core.collection
 */
public interface BoundedCollection<E> extends Collection<E> {
	
	/**
	 * 返回是否满
	 * @return 
	 */
	public boolean isFull();
	
	/**
	 * 容器最大容量
	 * @return
	 */
	public int maxSize();
}
