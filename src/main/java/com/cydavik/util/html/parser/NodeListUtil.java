/*
 * Wraps an htmlparser NodeList in a CustomIterator that returns only the elements of a chosen
 * class and skips the others. It can also remove the element that next returned last. main walks a
 * four-item list of text nodes and prints each one.
 */
package com.cydavik.util.html.parser;

import com.cydavik.util.dataStructure.CustomIterator;

import java.util.Iterator;

import org.htmlparser.nodes.TextNode;
import org.htmlparser.util.NodeList;

public class NodeListUtil {
	
	public static <T> CustomIterator<T> createIteratorFrom(final NodeList nodeList, final Class<T> c) {
		return new CustomIterator<T>() {

			// Index of the element that next returned last.
			private int last;
			
			@Override
			public void remove() {
				// Removing shifts the later elements left, and stepping index back keeps it on the
				// element that followed the removed one, which holds when the step is 1.
				nodeList.remove(this.last);
				this.index--;
			}
			
			@Override
			public boolean hasNext() {
				// Only checks the position, so it can report true when no matching element
				// remains, and next then returns null.
				return this.index < nodeList.size();
			}

			@Override
			public T next(int jumpFactor) {
				return this.next(c, jumpFactor);
			}

			@Override
			public T next() {
				return this.next(c);
			}

			@Override
			public <E> E next(Class<E> cl, int jumpFactor) {
				// Each pass reads the element at index, records it as last and advances by
				// jumpFactor; a null element ends the search with null. Example: for [Text, Tag,
				// Text] with class Text and step 1, the first call returns element 0; the second
				// reads 1, skips the Tag, returns element 2 and leaves index at 3.
				Object obj = null;
				do {
					obj = nodeList.elementAt(this.index);
					this.last = this.index;
					
					this.index += jumpFactor;

					if (obj == null) {
						return null;
					}
				} while (!cl.isInstance(obj));

				return (E) obj;
			}
		};
	}

	public static void main(String[] args) {
		NodeList list = new NodeList();
		list.add(new TextNode("a"));
		list.add(new TextNode("b"));
		list.add(new TextNode("c"));
		list.add(new TextNode("d"));
		
		Iterator<TextNode> listIterator = createIteratorFrom(list, TextNode.class);
		
		while (listIterator.hasNext()) {
			System.out.println(listIterator.next());
		} 
	}
}
