package com.ibm.team.jfs.app.distributed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Stores values with Java serialization. Classes are resolved through the class loader given to
 * the constructor, so a bundle can read back its own types.
 */
public class SerializeableSerializer<T> implements IDistributedMap.Serializer<T, byte[]> {

	private final ClassLoader classLoader;

	public SerializeableSerializer(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public byte[] serialize(T value) throws DistributedOperationException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (IOException e) {
			throw new DistributedOperationException("Unable to serialize the value", e); //$NON-NLS-1$
		}
		return bytes.toByteArray();
	}

	@SuppressWarnings("unchecked")
	public T deserialize(byte[] serialized) throws DistributedOperationException {
		try (ObjectInputStream in = new ClassLoaderObjectInputStream(new ByteArrayInputStream(serialized), classLoader)) {
			return (T) in.readObject();
		} catch (IOException e) {
			throw new DistributedOperationException("Unable to deserialize the value", e); //$NON-NLS-1$
		} catch (ClassNotFoundException e) {
			throw new DistributedOperationException("Unable to deserialize the value", e); //$NON-NLS-1$
		}
	}

	/**
	 * Looks classes up in the given loader first and falls back to the default resolution.
	 */
	private static class ClassLoaderObjectInputStream extends ObjectInputStream {

		private final ClassLoader loader;

		ClassLoaderObjectInputStream(InputStream in, ClassLoader loader) throws IOException {
			super(in);
			this.loader = loader;
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			if (loader != null) {
				try {
					return Class.forName(desc.getName(), false, loader);
				} catch (ClassNotFoundException e) {
					// primitive types and classes of other loaders are resolved below
				}
			}
			return super.resolveClass(desc);
		}
	}
}
