package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.IFutureValue;
import com.ibm.team.repository.service.internal.ITransactionStatus;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Interface for transaction support for the cached values
 * 
 *
 * @param <K> The key type
 * @param <V> The value type
 */
public interface ITransactionalCache<K, V, C> {
  
  /**
   * Return a future for the managed cached values for the given key
   * in the specified transaction
   * @param key
   * @param txStatus  the transaction status in which the value will be retrieved. This
   *                  cannot be null
   * @return
   */
  public Future<V> get(K key, C context, ITransactionStatus txStatus)
          throws TeamRepositoryException;

  /**
   * Return an actual managed cached values for the given key
   * in the specified transaction
   * @param key
   * @param txStatus  the transaction status in which the value will be retrieved. This
   *                  cannot be null
   * @return
   */
  public V getComplete(K key, C context, ITransactionStatus txStatus)
          throws TeamRepositoryException;

  /**
   * Return a future for a set of managed cached values for the given set of
   * keys in the specified transaction
   * @param keys
   * @param txStatus  the transaction status in which the value will be retrieved. This
   *                  cannot be null
   * @return
   */
  public List<Future<V>> get(Collection<? extends K> keys, C context, ITransactionStatus txStatus)
          throws TeamRepositoryException;
  
  /**
   * Get a future for the specified key: this may return null, if no value is present 
   * and async loading is not supported, or no asynchronous loading is requested.
   * 
   * @param key
   * @param txStatus  the transaction status in which the value will be retrieved. This
   *                  cannot be null
   * @return
   */
  public IFutureValue<V> getIfPresent(K key, ITransactionStatus txStatus) 
          throws TeamRepositoryException;
  
  /**
   * Flag that a value with the given key has been deleted from persistent storage
   * in the specified transaction. 
   * @param key
   * @param txStatus
   */
  public void invalidateInTxn(K key, ITransactionStatus txStatus) 
          throws TeamRepositoryException;
  
  /**
   * Replace the cached value for the given key with the specified value
   * in the specified transaction. 
   * @param key
   * @param value
   * @param txStatus
   */
  public void replaceInTxn(K key, V value, ITransactionStatus txStatus) 
          throws TeamRepositoryException;
  
  /**
   * Flag that values with keys matching the given matcher have been cleared from
   * persistent storage during the given transaction.
   * @param matcher
   * @param txStatus
   */
  public void invalidateInTxnIfMatching(KeyMatcher<K> matcher, ITransactionStatus txStatus) 
          throws TeamRepositoryException;

  /**
   * Like the two-argument form, but also receives an element key alongside the matcher. The
   * transaction status has the same role as in the other overload.
   */
  public void invalidateInTxnIfMatching(KeyMatcher<K> matcher, K elementKey, ITransactionStatus txStatus) 
          throws TeamRepositoryException;
  
  /**
   * Flag that all values have been cleared from the persistent storage
   * @param txStatus
   */
  public void invalidateAllInTxn(ITransactionStatus txStatus) 
          throws TeamRepositoryException;

  /**
   * Provide a value in "putIfAbsent" mode for the given key outside of an
   * active transaction
   * @param key
   * @param value
   */
  public void putIfAbsent(K key, V value) 
          throws TeamRepositoryException;
  
  
  /**
   * Interface implemented by clients of invalidate caches
   * 
   *
   * @param <K> The key type of the cache (elements are tested to see if their values should be invalidated)
   */
  public interface KeyMatcher<K> {
    /**
     * Return true when the value cached under this key must be invalidated. False leaves it
     * cached.
     */
    public boolean matches(K element);
  }
  
}
