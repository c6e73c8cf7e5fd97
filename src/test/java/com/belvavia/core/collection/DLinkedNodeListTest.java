/*
 * Runs one DLinkedNodeList through a single scenario of adds, inserts, searches, removals and a
 * clear, checking the order of nodes after each step by collecting their data through forEach.
 */
package com.belvavia.core.collection;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DLinkedNodeListTest {

	private static List<String> items(DLinkedNodeList<String> list) {
		List<String> seen = new ArrayList<>();
		list.forEach(seen::add);
		return seen;
	}

	@Test
	void addInsertFindRemoveClear() {
		DLinkedNodeList<String> list = new DLinkedNodeList<>();
		list.add("x");
		assertEquals(List.of("x"), items(list));
		list.insertAfter("q", list.getLast());
		list.add("r");
		list.insertBefore("a", list.getFirst());
		// Inserting after a null node appends at the tail, so z ends up last.
		list.insertAfter("z", null);
		assertEquals(List.of("a", "x", "q", "r", "z"), items(list));
		assertEquals(5, list.getSize());

		// Both searches return the node, hence .data. The last non-z element found is r, so
		// getLastMatch scans from the tail.
		assertEquals("z", list.getFirstMatch(s -> s.equals("z")).data);
		assertEquals("r", list.getLastMatch(s -> !s.equals("z")).data);
		assertNull(list.getFirstMatch(s -> s.equals("none")));

		list.removeIf(s -> s.equals("z") || s.equals("x"));
		assertEquals(List.of("a", "q", "r"), items(list));
		assertEquals("r", list.getLast().data);
		list.remove(list.getLast());
		list.add("b");
		assertEquals(List.of("a", "q", "b"), items(list));
		assertEquals(3, list.getSize());

		// The list must accept adds again after clear, which shows that first, last and size were
		// all reset.
		list.clear();
		assertTrue(list.isEmpty());
		assertEquals(0, list.getSize());
		assertNull(list.getLast());
		list.add("n");
		assertEquals(List.of("n"), items(list));
	}
}
