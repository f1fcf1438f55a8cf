/*
 * Keeps a set of unique elements, equal by equals(), as an immutable chain in which each add or
 * remove makes a new node that points at the previous version as its base, ending in a
 * StaticCollection that holds a plain set. Reads such as contains() and elements() walk the chain
 * from newest to oldest, while mergeValues() replays the modification nodes of new values onto the
 * elements of an existing value and collapses the result into a fresh StaticCollection.
 * TransactionalCollectionSerializer writes a whole chain, including every base, as nested
 * length-prefixed byte records and rebuilds it with the same ids, so equals() and hashCode(),
 * which compare class and id only, still hold after a round trip.
 */
package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedMap;
import com.ibm.team.repository.common.UUID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * This class represents a collection of unique (as defined by equals()) objects.  It is meant to be
 * stored within another table row.  Modifications to it are stored as new objects that store the change
 * plus the previous version (that is, they form a linked list of modifications).  Eventually the list will be
 * collapsed only when recovering the latest version of the collection.
 */
public class TransactionalCollection<E> implements Serializable {
    private static final long serialVersionUID = -3502812325455878009L;
    /**
     * Previous version in the chain; null only for a StaticCollection, which ends every chain
     * built through newCollection(), add() and remove().
     */
    private final TransactionalCollection<E> base;
    /**
     * Identity used by equals() and hashCode(); the constructor generates a UUID string when none
     * is passed, and deserialization passes the stored id back in.
     */
    private final String id; // always non-null
    
    /**
     * This class wraps a non-transactional collection as a 1st step for use in a transactional map.
     */
    static class StaticCollection<E> extends TransactionalCollection<E> {
        private static final long serialVersionUID = -7462038306828917529L;

        /**
         * Private copy made at construction and never changed afterwards; elements() hands out a
         * new HashSet so callers and modification nodes can alter their result without touching
         * this set.
         */
        private final Set<E> elements;

        /**
         * Copies the given collection into a HashSet, so duplicates collapse and later changes to
         * the caller's collection are not seen; a null id gets a generated UUID.
         */
        protected StaticCollection(Collection elements, String id) {
            super(null, id);
            this.elements = new HashSet<E>(elements);
        }
        
        public StaticCollection(Collection elements) {
            this(elements, null);
        }

        @Override
        public boolean contains(E ele) {
            synchronized(this) {
                return this.elements.contains(ele);
            }
        }

        @Override
        public Set<E> elements() {
            synchronized(this) {
                return new HashSet<E>(this.elements);
            }
        }        
    }
    
    /* remove on a non-existent element and add on an existing element are not errors.
     */
    
    /**
     * Serializes a chain of collection modifications, including its bases, into bytes and back.
     */
    public static class TransactionalCollectionSerializer<T> implements IDistributedMap.CompositeSerializer<TransactionalCollection<T>, byte[]> {

        /**
         * Type tags written as the first byte of each record; NULL marks an absent collection and
         * ends the record after that byte.
         */
        private static final byte NULL = 0;
        private static final byte STATIC = 1;
        private static final byte ADDED = 2;
        private static final byte REMOVED = 3;

        /**
         * Serializer for single elements; null after the parameterless constructor until
         * setComponentSerializers() is called, and each element read or write depends on it.
         */
        private IDistributedMap.Serializer<T, byte[]> baseSerializer;

        public TransactionalCollectionSerializer() { /* need to support the public constructor parameterless and call setComponentSerializers */ }

        public TransactionalCollectionSerializer(IDistributedMap.Serializer<T, byte[]> baseSerializer) {
            super();
            this.baseSerializer = baseSerializer;
        }

        /* (non-Javadoc)
         * @see com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer#deserialize(byte[])
         */
        public TransactionalCollection<T> deserialize(byte[] bytes)
                throws DistributedOperationException {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            try {
                try {
                    DataInputStream dInput = new DataInputStream(input);
                    try {
                        // Record layout read here: tag byte, UTF id, int length plus nested base
                        // record, then either an int count with that many length-prefixed elements
                        // for STATIC or one length-prefixed element for ADDED and REMOVED.
                        byte type = dInput.readByte();
                        if (type == NULL) { return null; }

                        String id = dInput.readUTF();

                        // The base is read for every tag to move the stream past it; for STATIC
                        // the base was written as null and the result is not used.
                        TransactionalCollection<T> base = deserializeBase(dInput);

                        if (type == STATIC) {
                            int numElements = dInput.readInt();
                            Set<T> elems = new HashSet<T>(numElements);
                            elems = new HashSet<T>(numElements);
                            for (int i = 0; i < numElements; i++) {
                                elems.add(deserializeElem(dInput));
                            }
                            return new StaticCollection<T>(elems, id); 
                        }
                        if (type == ADDED) {
                            T elem = deserializeElem(dInput);
                            return new AddedElement<T>(elem, base, id);
                        }
                        else if (type == REMOVED) {
                            T elem = deserializeElem(dInput);
                            return new RemoveElement<T>(elem, base, id);
                        }
                        throw new DistributedOperationException("This should never happen: wrong type of TransactionalCollection subclass");
                    }
                    finally {
                        dInput.close();
                    }
                }
                finally {
                    input.close();
                }
            }
            catch (IOException exp) {
                throw new DistributedOperationException("This should never happen because we are working with a ByteArrayInputStream.", exp);
            }
        }

        private T deserializeElem(DataInputStream dInput) throws IOException,
                DistributedOperationException {
            T value;
            int elemLength = dInput.readInt();
            // A negative length stands for a null element; serializeElem() writes the serializer's
            // byte length, so the value only arises if the element serializer supplies it.
            if (elemLength < 0) {
                value = null;
            }
            else {
                byte[] valueBytes = new byte[elemLength];
                dInput.read(valueBytes);
                value = baseSerializer.deserialize(valueBytes);
            }
            return value;
        }

        /**
         * Recursive: the nested bytes are decoded by deserialize(), so a chain of n modifications
         * nests n levels deep down to its StaticCollection, whose own base is a one-byte NULL
         * record.
         */
        private TransactionalCollection<T> deserializeBase(DataInputStream dInput)
                throws IOException, DistributedOperationException {
            TransactionalCollection<T> base;
            int baseLength = dInput.readInt();
            if (baseLength < 0) {
                base = null;
            }
            else {
                byte[] valueBytes = new byte[baseLength];
                dInput.read(valueBytes);
                base = deserialize(valueBytes);
            }
            return base;
        }

        /* (non-Javadoc)
         * @see com.ibm.team.jfs.app.distributed.IDistributedMap.Serializer#serialize(java.lang.Object)
         */
        public byte[] serialize(TransactionalCollection<T> value)
                throws DistributedOperationException {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                try {
                    DataOutputStream dOutput = new DataOutputStream(output);
                    try {
                        // Example: a StaticCollection with elements {x} is written as STATIC, its
                        // id, length 1 followed by the single NULL byte for its null base, count
                        // 1, then x's length and bytes.
                        if (value == null) {
                            dOutput.writeByte(NULL);
                        }
                        else if (value instanceof StaticCollection) {
                            dOutput.writeByte(STATIC);
                            dOutput.writeUTF(value.id);
                            
                            serializeBase(value.base, dOutput);

                            Set<T> elems = ((StaticCollection) value).elements();
                            dOutput.writeInt(elems.size());
                            for (T elem : elems) {
                                serializeElem(elem, dOutput);
                            }
                        }
                        else if (value instanceof AddedElement) {
                            dOutput.writeByte(ADDED);
                            dOutput.writeUTF(value.id);

                            serializeBase(value.base, dOutput);
                            
                            serializeElem(((AddedElement<T>)value).ele, dOutput);
                        }
                        else if (value instanceof RemoveElement) {
                            dOutput.writeByte(REMOVED);
                            dOutput.writeUTF(value.id);

                            serializeBase(value.base, dOutput);
                            
                            serializeElem(((RemoveElement<T>)value).ele, dOutput);
                        }
                        else {
                            throw new DistributedOperationException("This should never happen: wrong type of TransactionalCollection subclass");
                        }
                    }
                    finally {
                        dOutput.close();
                    }
                }
                finally {
                    output.close();
                }
            }
            catch (IOException exp) {
                throw new DistributedOperationException("This should never happen because we are working with a ByteArrayOutputStream.", exp);
            }
            // The byte array is only complete after the streams are closed, so it is taken after
            // the finally blocks.
            return output.toByteArray();
        }

        private void serializeElem(T elem, DataOutputStream dOutput)
                throws DistributedOperationException, IOException {
            byte[] elemBytes = (byte[])baseSerializer.serialize(elem);
            dOutput.writeInt(elemBytes.length);
            dOutput.write(elemBytes);
        }

        private void serializeBase(TransactionalCollection<T> base, DataOutputStream dOutput)
                throws DistributedOperationException, IOException {
            // A null base still goes through serialize() and yields a one-byte NULL record with
            // length 1, so deserializeBase() never sees a negative length from this writer.
            byte[] baseBytes = serialize((base));
            dOutput.writeInt(baseBytes.length);
            dOutput.write(baseBytes);
        }

        public List<IDistributedMap.Serializer<?, byte[]>> getComponentSerializers() {
            List<IDistributedMap.Serializer<?, byte[]>> s = new ArrayList<IDistributedMap.Serializer<?, byte[]>>();
            s.add(baseSerializer);
            return s;
        }

        /**
         * Exactly one component serializer is accepted, matching the single element serializer
         * that getComponentSerializers() reports.
         */
        @SuppressWarnings("unchecked")
        public void setComponentSerializers(List<IDistributedMap.Serializer<?, byte[]>> wrappedSerializers) {
            if (wrappedSerializers.size() != 1) {
                throw new IllegalArgumentException("Wrong number of component serializers:" + wrappedSerializers.size());
            }
            baseSerializer = (IDistributedMap.Serializer<T, byte[]>) wrappedSerializers.get(0);
        }
    }

    /**
     * Wraps a copy of the collection in a StaticCollection with a newly generated id.
     */
    public static <E> TransactionalCollection<E> newCollection(Collection<E> collection) {
        return new StaticCollection<E>(collection);
    }
    
    /**
     * Without an existing value the result is a fresh StaticCollection only when exactly one new
     * value is given; zero or several give null. Otherwise the existing elements are the starting
     * point and the new values' own static bases are ignored. Example: existing {a}, new value
     * Remove(a) on Add(b) on Static{a}; the stack gets Remove(a) then Add(b), pops Add(b) for
     * {a,b}, then Remove(a) for {b}.
     */
    static <V> TransactionalCollection<V> mergeValues(TransactionalCollection<V> existingValue, List<TransactionalCollection<V>> newValues) {
        if (existingValue == null) {
            if (newValues.size() == 1) {
                return newCollection(newValues.get(0).elements());
            }
            return null;
        }
        Stack<TransactionalCollection<V>> modifications = new Stack<TransactionalCollection<V>>();
        // Each value's chain is walked newest-first and pushed, so popping replays it
        // oldest-first; with several values, the chain of the last value in the list is replayed
        // before those of earlier ones.
        for (TransactionalCollection<V> value: newValues) {
            TransactionalCollection<V> tempBase = value;
            while (tempBase != null && tempBase.isModification()) {
                modifications.add(tempBase);
                tempBase = tempBase.base;
            }
        }
        // elements() returns a freshly built collection, so applying the modifications here leaves
        // existingValue unchanged.
        Collection<V> elements = existingValue.elements();
        while (!modifications.isEmpty()) {
            TransactionalCollection<V> mod = modifications.pop();
            mod.applyModification(elements);
        }
        // The merged result has a new generated id, so it is not equal to existingValue or to any
        // of the new values.
        return new StaticCollection<V>(elements);
        
    }
    
    protected TransactionalCollection(TransactionalCollection<E> base, String id) {
        this.base = base;
        if (id == null) {
            id = UUID.generate().toString();
        }
        this.id = id;
    }
    
    /**
     * Returns a new node with this collection as base; this instance is not changed, and a null
     * element throws IllegalArgumentException.
     */
    public TransactionalCollection add(E ele) {
        return new AddedElement<E>(ele, this);
    }
    
    public TransactionalCollection remove(E ele) {
        return new RemoveElement<E>(ele, this);
    }
    
    /**
     * Default for modification nodes: delegates down the chain until a StaticCollection answers; a
     * node with a null base that does not override this fails.
     */
    public boolean contains(E ele) {
        if (this.base == null) { throw new IllegalStateException ("Must implement contains() or have a non-null base"); }
        return this.base.contains(ele);
    }

    /**
     * Builds the result recursively: the StaticCollection at the bottom supplies a new HashSet and
     * each node above applies its own change, oldest first.
     */
    public Collection<E> elements() {
        if (this.base == null) { throw new IllegalStateException ("Must implement elements() or have a non-null base"); }
        Collection<E> elements = this.base.elements();
        applyModification(elements);
        return elements;
    }

    protected void applyModification(Collection<E> elements) {
        throw new UnsupportedOperationException("Only list modifications can make modifications");
    }

    /**
     * Marks nodes that carry a change; mergeValues() stops walking a chain at the first node for
     * which this is false.
     */
    protected boolean isModification() { return false; }

    static class AddedElement<E> extends TransactionalCollection<E> {
        private static final long serialVersionUID = 168818363758658833L;

        private final E ele;

        protected AddedElement(E ele, TransactionalCollection<E> base, String id) {
            super(base, id);
            if (ele == null) { throw new IllegalArgumentException("ele cannot be null"); }            
            this.ele = ele;
        }

        public AddedElement(E ele, TransactionalCollection<E> base) {
            this(ele, base, null);
        }

        @Override
        public boolean contains(E element) {
            // The newest node whose element matches decides the answer, so an add on top of a
            // remove of the same element reports true.
            if (this.ele.equals(element)) {
                return true;
            }
            return super.contains(element);
        }

        @Override
        public void applyModification(Collection<E> elements) {
            elements.add(this.ele);
        }

        @Override
        protected boolean isModification() { return true; }
        
        
    }

    static class RemoveElement<E> extends TransactionalCollection<E> {
        private static final long serialVersionUID = -6080820544466816052L;

        private final E ele;

        protected RemoveElement(E ele, TransactionalCollection<E> base, String id) {
            super(base, id);
            if (ele == null) { throw new IllegalArgumentException("ele cannot be null"); }            
            this.ele = ele;
        }

        public RemoveElement(E ele, TransactionalCollection<E> base) {
            this(ele, base, null);
        }

        @Override
        public boolean contains(E element) {
            // Returns false for its own element without consulting older nodes, so an earlier add
            // of the same element is hidden.
            if (this.ele.equals(element)) {
                return false;
            }
            return super.contains(element);
        }

        @Override
        protected boolean isModification() { return true; }

        @Override
        protected void applyModification(Collection<E> elements) {
            elements.remove(this.ele);
        }
    }

    /**
     * Hash depends only on id, in line with equals(), so two chains with the same contents but
     * different ids are different keys.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TransactionalCollection other = (TransactionalCollection) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        }
        else if (!id.equals(other.id))
            return false;
        return true;
    }
}
