package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.jfs.app.distributed.DistributedOperationException;
import com.ibm.team.jfs.app.distributed.IDistributedMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cache whose entries are kept in a distributed map.
 *
 * @param <K> the key type
 * @param <IK> the key type inside the distributed map
 * @param <V> the value type
 * @param <C> the context used to compute values
 * @param <X> the extra information kept with each value
 */
public class TransactionalCache<K, IK, V, C, X> {

    /**
     * The entry stored in the distributed map: a cached value and the extra information computed
     * for it. Either may be null.
     */
    public static class DistributedValue<V, X> {
        private final V value;
        private final X extraInfo;

        public DistributedValue(V value, X extraInfo) {
            this.value = value;
            this.extraInfo = extraInfo;
        }

        public V getValue() {
            return value;
        }

        public X getExtraInfo() {
            return extraInfo;
        }
    }

    /**
     * Serializes a {@link DistributedValue} with two component serializers, the first for the
     * value and the second for the extra information. Layout: for the value and then the extra
     * information, an int length (-1 for null) followed by that many bytes.
     */
    public static class DistributedValueSerializer<V, X> implements IDistributedMap.CompositeSerializer<DistributedValue<V, X>, byte[]> {

        private IDistributedMap.Serializer<V, byte[]> valueSerializer;
        private IDistributedMap.Serializer<X, byte[]> extraInfoSerializer;

        /**
         * setComponentSerializers must be called before use.
         */
        public DistributedValueSerializer() {
        }

        public DistributedValueSerializer(IDistributedMap.Serializer<V, byte[]> valueSerializer, IDistributedMap.Serializer<X, byte[]> extraInfoSerializer) {
            this.valueSerializer = valueSerializer;
            this.extraInfoSerializer = extraInfoSerializer;
        }

        public byte[] serialize(DistributedValue<V, X> value) throws DistributedOperationException {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (DataOutputStream dOutput = new DataOutputStream(output)) {
                writePart(value.getValue() == null ? null : valueSerializer.serialize(value.getValue()), dOutput);
                writePart(value.getExtraInfo() == null ? null : extraInfoSerializer.serialize(value.getExtraInfo()), dOutput);
            } catch (IOException exp) {
                throw new DistributedOperationException("This should never happen because we are working with a ByteArrayOutputStream.", exp); //$NON-NLS-1$
            }
            return output.toByteArray();
        }

        public DistributedValue<V, X> deserialize(byte[] bytes) throws DistributedOperationException {
            try (DataInputStream dInput = new DataInputStream(new ByteArrayInputStream(bytes))) {
                byte[] valueBytes = readPart(dInput);
                byte[] extraInfoBytes = readPart(dInput);
                V value = valueBytes == null ? null : valueSerializer.deserialize(valueBytes);
                X extraInfo = extraInfoBytes == null ? null : extraInfoSerializer.deserialize(extraInfoBytes);
                return new DistributedValue<V, X>(value, extraInfo);
            } catch (IOException exp) {
                throw new DistributedOperationException("Truncated distributed cache value", exp); //$NON-NLS-1$
            }
        }

        private static void writePart(byte[] part, DataOutputStream dOutput) throws IOException {
            if (part == null) {
                dOutput.writeInt(-1);
            } else {
                dOutput.writeInt(part.length);
                dOutput.write(part);
            }
        }

        private static byte[] readPart(DataInputStream dInput) throws IOException {
            int length = dInput.readInt();
            if (length < 0) {
                return null;
            }
            byte[] part = new byte[length];
            dInput.readFully(part);
            return part;
        }

        public List<IDistributedMap.Serializer<?, byte[]>> getComponentSerializers() {
            List<IDistributedMap.Serializer<?, byte[]>> s = new ArrayList<IDistributedMap.Serializer<?, byte[]>>();
            s.add(valueSerializer);
            s.add(extraInfoSerializer);
            return s;
        }

        @SuppressWarnings("unchecked")
        public void setComponentSerializers(List<IDistributedMap.Serializer<?, byte[]>> componentSerializers) {
            if (componentSerializers.size() != 2) {
                throw new IllegalArgumentException("Wrong number of component serializers:" + componentSerializers.size()); //$NON-NLS-1$
            }
            valueSerializer = (IDistributedMap.Serializer<V, byte[]>) componentSerializers.get(0);
            extraInfoSerializer = (IDistributedMap.Serializer<X, byte[]>) componentSerializers.get(1);
        }
    }
}
