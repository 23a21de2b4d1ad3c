/*
 * Presents a native set of ME_WhiteBalanceAndroid values as a java.util.Set: elements cross JNI as
 * int codes, sent with swigValue and read back with swigToEnum, and each query or change runs on
 * the native set. Iteration walks a pair of native iterators from begin to end, and AbstractSet
 * builds equals and hashCode on iterator and size.
 */
package com.belleria.heartbeatandroid.wrapper;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.NoSuchElementException;

public class Std_Set_ME_WhiteBalanceAndroid extends AbstractSet<ME_WhiteBalanceAndroid> {
  /**
   * True when this wrapper must free the native set; delete clears it before the native free, so a
   * second delete, including the one from finalize, cannot free twice.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Std_Set_ME_WhiteBalanceAndroid(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Std_Set_ME_WhiteBalanceAndroid obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MobileEngineWrapperJNI.delete_Std_Set_ME_WhiteBalanceAndroid(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Std_Set_ME_WhiteBalanceAndroid() {
    this(MobileEngineWrapperJNI.new_Std_Set_ME_WhiteBalanceAndroid__SWIG_0(), true);
  }

  /**
   * The native side copies other's set, and the new wrapper owns that copy instead of sharing
   * other's.
   */
  public Std_Set_ME_WhiteBalanceAndroid(Std_Set_ME_WhiteBalanceAndroid other) {
    this(MobileEngineWrapperJNI.new_Std_Set_ME_WhiteBalanceAndroid__SWIG_1(Std_Set_ME_WhiteBalanceAndroid.getCPtr(other), other), true);
  }

  public Std_Set_ME_WhiteBalanceAndroid(Collection<? extends ME_WhiteBalanceAndroid> elements) {
    this();
    // Starts from an empty native set and adds element by element.
    addAll(elements);
  }

  /**
   * Java handle for a native set iterator; begin and end create these with ownership, so each
   * native iterator is freed when its handle is deleted or finalized.
   */
  protected static class Iterator {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected Iterator(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(Iterator obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          MobileEngineWrapperJNI.delete_Std_Set_ME_WhiteBalanceAndroid_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    private boolean isNot(Iterator other) {
      return MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_Iterator_isNot(swigCPtr, this, Iterator.getCPtr(other), other);
    }

    /**
     * Reads the current element without checking for end, so callers must first confirm
     * isNot(end), as next does.
     */
    private ME_WhiteBalanceAndroid derefUnchecked() {
      return ME_WhiteBalanceAndroid.swigToEnum(MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_Iterator_derefUnchecked(swigCPtr, this));
    }

    private void incrementUnchecked() {
      MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_Iterator_incrementUnchecked(swigCPtr, this);
    }

  }

  private Iterator begin() {
    return new Iterator(MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_begin(swigCPtr, this), true);
  }

  private Iterator end() {
    return new Iterator(MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_end(swigCPtr, this), true);
  }

  private boolean hasNextImpl(Iterator iterator) {
    return MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_hasNextImpl(swigCPtr, this, Iterator.getCPtr(iterator), iterator);
  }

  private boolean containsImpl(ME_WhiteBalanceAndroid value) {
    return MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_containsImpl(swigCPtr, this, value.swigValue());
  }

  /**
   * A null value throws NullPointerException at swigValue before any native call.
   */
  public boolean addImpl(ME_WhiteBalanceAndroid value) {
    return MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_addImpl(swigCPtr, this, value.swigValue());
  }

  private boolean removeImpl(ME_WhiteBalanceAndroid value) {
    return MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_removeImpl(swigCPtr, this, value.swigValue());
  }

  private int sizeImpl() {
    return MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_sizeImpl(swigCPtr, this);
  }

  @Override
  public java.util.Iterator<ME_WhiteBalanceAndroid> iterator() {
    // curr and end are fetched once by init when the iterator is created; next reads curr and then
    // advances it in place, so the loop ends when curr compares equal to end.
    return new java.util.Iterator<ME_WhiteBalanceAndroid>() {
      private Iterator curr, end;

      private java.util.Iterator<ME_WhiteBalanceAndroid> init() {
        curr = begin();
        end = end();
        return this;
      }

      @Override
      public boolean hasNext() {
        return curr.isNot(end);
      }

      @Override
      public ME_WhiteBalanceAndroid next() {
        if (!hasNext())
          throw new NoSuchElementException();
        ME_WhiteBalanceAndroid val = curr.derefUnchecked();
        curr.incrementUnchecked();
        return val;
      }
    }.init();
  }

  @Override
  public boolean contains(Object obj) {
    // instanceof is false for null and foreign types, so those return false without reaching
    // swigValue or native code.
    if (!(obj instanceof ME_WhiteBalanceAndroid))
      return false;
    return containsImpl((ME_WhiteBalanceAndroid)obj);
  }

  @Override
  public boolean containsAll(Collection<?> collection) {
    // Stops at the first missing element; an empty collection yields true.
    for (Object obj : collection)
      if (!contains(obj))
        return false;
    return true;
  }

  @Override
  public boolean add(ME_WhiteBalanceAndroid obj) {
    return addImpl(obj);
  }

  @Override
  public boolean addAll(Collection<? extends ME_WhiteBalanceAndroid> collection) {
    boolean modified = false;
    // |= does not short-circuit, so every element is added; adding A twice to an empty set gives
    // true then false, and the method returns true.
    for (ME_WhiteBalanceAndroid val : collection)
      modified|= add(val);
    return modified;
  }

  @Override
  public void clear() {
    MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_clear(swigCPtr, this);
  }

  @Override
  public boolean remove(Object obj) {
    if (!(obj instanceof ME_WhiteBalanceAndroid))
      return false;
    return removeImpl((ME_WhiteBalanceAndroid)obj);
  }

  @Override
  public boolean removeAll(Collection<?> collection) {
    // Removes item by item through remove; the inherited version may go through the iterator's
    // remove, which this iterator does not provide.
    boolean modified = false;
    for (Object obj : collection)
      modified|= remove(obj);
    return modified;
  }

  @Override
  public boolean isEmpty() {
    return MobileEngineWrapperJNI.Std_Set_ME_WhiteBalanceAndroid_isEmpty(swigCPtr, this);
  }

  @Override
  public int size() {
    return sizeImpl();
  }
}
