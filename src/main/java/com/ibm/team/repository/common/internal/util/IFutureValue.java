package com.ibm.team.repository.common.internal.util;

import java.util.concurrent.Future;

/**
 * A value that is set once and may be waited for.
 *
 * @param <T> the type of the value
 * @see FutureValue
 */
public interface IFutureValue<T> extends Future<T> {
}
