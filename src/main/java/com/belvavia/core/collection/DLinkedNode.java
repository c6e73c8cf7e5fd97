package com.belvavia.core.collection;

/**
 * <p>说明：双向链接列表的节点，pre 指向前一个节点，next 指向后一个节点<br/>
 * 
 * @param <T>
 * @package com.belvavia.core.collection
 */
public class DLinkedNode<T> {

	public T data;
	DLinkedNode<T> pre;
	DLinkedNode<T> next;
	
	DLinkedNode(T data, DLinkedNode<T> pre, DLinkedNode<T> next){
		this.data = data;
		this.pre = pre;
		this.next = next;
	}

}
