/*
 * Keeps items in a doubly linked chain behind a fixed sentinel head node whose data is null, and
 * tracks the tail node and a count. The first real node is head.next, and its pre points back to
 * the sentinel, so remove can always relink pre.next without a null check. Callers get DLinkedNode
 * references from the lookup methods and pass them back to insertBefore, insertAfter and remove.
 */
package com.belvavia.core.collection;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * <p>说明：实现一个双向链接列表，用以内部使用的一个内部数据结构<br/>
 * 
 * @param <T>
 * @package com.belvavia.core.collection
 */
public class DLinkedNodeList<T> {

	/**
	 * The sentinel is never removed; head.next is null exactly when the list is empty.
	 */
	private final DLinkedNode<T> head;
	/**
	 * The tail node, or null when the list is empty; add links new nodes after it.
	 */
	private DLinkedNode<T> last;
	private int size;
	
	{
		head = new DLinkedNode<T>(null, null, null);
		size = 0;
	}
	
	public void clear(){
		head.next = null;
		last = null;
		size = 0;
	}
	
	public DLinkedNode<T> getFirst(){
		return this.head.next;
	}
	
	public boolean isEmpty(){
		return getFirst() == null;
	}
	
	public DLinkedNode<T> getFirstMatch(Function<T, Boolean> function){
		DLinkedNode<T> result = null;
		if(isEmpty()){
			return result;
		}
		
		for (DLinkedNode<T> node = getFirst(); node != null; node = node.next) {
            if(function.apply(node.data)){
            	result = node;
            	break;
            }
        }
		
		return result;
	}
	
	/**
	 * The loop does not stop at a match, so the last matching node in chain order is the one
	 * returned.
	 */
	public DLinkedNode<T> getLastMatch(Function<T, Boolean> function){
		DLinkedNode<T> result = null;
		if(isEmpty()){
			return result;
		}
		
		for (DLinkedNode<T> node = getFirst(); node != null; node = node.next) {
            if(function.apply(node.data)){
            	result = node;
            }
        }
		
		return result;
	}
	
	public void add(T data){
		if(isEmpty()){
			this.last = new DLinkedNode<T>(data, head, null);
			this.head.next = this.last;
		}else{
			DLinkedNode<T> oldLast = this.last;
			DLinkedNode<T> newNode = new DLinkedNode<T>(data, oldLast, null);
			oldLast.next = newNode;
			this.last = newNode;
		}
		size++;
	}
	
	/**
	 * A null anchor means append at the end, the same as add.
	 */
	public void insertBefore(T data, DLinkedNode<T> node){
		if(node == null){
			add(data);
		}else{
			DLinkedNode<T> pre = node.pre;
			DLinkedNode<T> newNode = new DLinkedNode<T>(data, pre, node);
			node.pre = newNode;
			if(pre != null){
				pre.next = newNode;
			}
			size++;
		}
	}
	
	public void insertAfter(T data, DLinkedNode<T> node){
		if(node == null){
			add(data);
		}else{
			DLinkedNode<T> next = node.next;
			DLinkedNode<T> newNode = new DLinkedNode<T>(data, node, next);
			if(next != null){
				next.pre = newNode;
			}else{
				// Inserting after the tail makes the new node the new tail.
				this.last = newNode;
			}
			node.next = newNode;
			size++;
		}
	}
	
	public void remove(DLinkedNode<T> node){
		if(node == null){
			return;
		}
		
		DLinkedNode<T> pre = node.pre;
		DLinkedNode<T> nextNode = node.next;
		// This also works for the first node, because its pre is the sentinel head.
		pre.next = nextNode;
		if(nextNode != null){
			nextNode.pre = pre;
		}else{
			// 删除的是最后一个节点
			this.last = pre == head ? null : pre;
		}
		size--;
	}
	
	public void removeIf(Function<T, Boolean> function){
		if(isEmpty()){
			return;
		}
		// remove leaves the unlinked node's next pointer intact, so the loop can still step
		// forward from a node it has just removed.
		for (DLinkedNode<T> node = getFirst(); node != null; node = node.next) {
            if(function.apply(node.data)){
            	remove(node);
            }
        }
	}
	
	public void forEach(Consumer<T> consumer){
		if(isEmpty()){
			return;
		}
		for (DLinkedNode<T> node = getFirst(); node != null; node = node.next) {
            consumer.accept(node.data);
        }
	}
	
	public DLinkedNode<T> getLast() {
		return last;
	}

	public int getSize() {
		return size;
	}

}
