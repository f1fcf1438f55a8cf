/*
 * Wraps a copy of a link array as a collection whose add and iterator remove both pass through
 * checkWritable. The removal methods of AbstractCollection (remove, removeAll, retainAll, clear)
 * work through iterator().remove. A read-only collection therefore refuses them too.
 */
package com.ibm.team.links.common.internal;

import com.ibm.team.links.common.ILink;
import com.ibm.team.links.common.ILinkCollection;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of links; a read-only one refuses additions and removals.
 */
public class LinkCollection extends AbstractCollection<ILink> implements ILinkCollection {

	private final List<ILink> links;

	private final boolean readOnly;

	public LinkCollection(ILink[] links, boolean readOnly) {
		// The array is copied into a new list, so later changes to the array do not show here.
		this.links = new ArrayList<ILink>(Arrays.asList(links));
		this.readOnly = readOnly;
	}

	@Override
	public Iterator<ILink> iterator() {
		final Iterator<ILink> iterator = links.iterator();
		return new Iterator<ILink>() {
			public boolean hasNext() {
				return iterator.hasNext();
			}

			public ILink next() {
				return iterator.next();
			}

			// The check comes before delegating, so a read-only collection throws and its list
			// stays unchanged.
			public void remove() {
				checkWritable();
				iterator.remove();
			}
		};
	}

	@Override
	public int size() {
		return links.size();
	}

	@Override
	public boolean add(ILink link) {
		checkWritable();
		return links.add(link);
	}

	private void checkWritable() {
		if (readOnly) {
			throw new UnsupportedOperationException("The link collection is read-only"); //$NON-NLS-1$
		}
	}
}
