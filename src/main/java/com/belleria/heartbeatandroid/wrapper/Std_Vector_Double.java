/*
 * Presents a native vector of doubles as a random-access List<Double>: size, get, set, add, remove
 * and removeRange each forward an index or value through JNI, and AbstractList supplies iterators,
 * indexOf, equals and subList on top of them. Values are unboxed on the way in and boxed on the
 * way out.
 */
package com.belleria.heartbeatandroid.wrapper;

import java.util.AbstractList;
import java.util.RandomAccess;

public class Std_Vector_Double extends AbstractList<Double> implements RandomAccess {
  /**
   * Set when this wrapper is the one to free the native vector; delete clears it first so repeated
   * deletes free only once.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Std_Vector_Double(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Std_Vector_Double obj) {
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
        MobileEngineWrapperJNI.delete_Std_Vector_Double(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Std_Vector_Double() {
    this(MobileEngineWrapperJNI.new_Std_Vector_Double__SWIG_0(), true);
  }

  public Std_Vector_Double(Std_Vector_Double other) {
    this(MobileEngineWrapperJNI.new_Std_Vector_Double__SWIG_1(Std_Vector_Double.getCPtr(other), other), true);
  }

  /**
   * Capacity and reserve use long counts, while size and indexes use int.
   */
  public long capacity() {
    return MobileEngineWrapperJNI.Std_Vector_Double_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MobileEngineWrapperJNI.Std_Vector_Double_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return MobileEngineWrapperJNI.Std_Vector_Double_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MobileEngineWrapperJNI.Std_Vector_Double_clear(swigCPtr, this);
  }

  public Std_Vector_Double(int n, double value_) {
    this(MobileEngineWrapperJNI.new_Std_Vector_Double__SWIG_2(n, value_), true);
  }

  private int doSize() {
    return MobileEngineWrapperJNI.Std_Vector_Double_doSize(swigCPtr, this);
  }

  private void doAdd(double value_) {
    MobileEngineWrapperJNI.Std_Vector_Double_doAdd__SWIG_0(swigCPtr, this, value_);
  }

  private void doAdd(int index, double value_) {
    MobileEngineWrapperJNI.Std_Vector_Double_doAdd__SWIG_1(swigCPtr, this, index, value_);
  }

  private double doRemove(int index) {
    return MobileEngineWrapperJNI.Std_Vector_Double_doRemove(swigCPtr, this, index);
  }

  private double doGet(int index) {
    return MobileEngineWrapperJNI.Std_Vector_Double_doGet(swigCPtr, this, index);
  }

  private double doSet(int index, double value_) {
    return MobileEngineWrapperJNI.Std_Vector_Double_doSet(swigCPtr, this, index, value_);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    MobileEngineWrapperJNI.Std_Vector_Double_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  public Std_Vector_Double(Iterable<Double> elements) {
    this();
    // Each element is unboxed by add, so a null element throws NullPointerException partway
    // through, leaving the earlier ones appended.
    for (Double e : elements)
      add(e);
  }

  public Std_Vector_Double(double []initialElements) {
    this();
    // Reserves room for the whole array before appending, so a 1000-element array requests
    // capacity 1000 once and then adds one by one.
    reserve(initialElements.length);

    for (double e : initialElements)
      add(e);
  }

  @Override
  public int size() {
    return doSize();
  }

  @Override
  public void add(int index, Double e) {
    // Structural changes bump modCount so AbstractList iterators and sublists detect changes made
    // behind them and fail fast.
    ++modCount;
    doAdd(index, e);
  }

  @Override
  public Double remove(int index) {
    ++modCount;
    return doRemove(index);
  }

  @Override
  public Double get(int index) {
    return doGet(index);
  }

  @Override
  public Double set(int index, Double e) {
    // set leaves modCount alone because replacing a value does not change the size.
    return doSet(index, e);
  }

  @Override
  public boolean add(Double e) {
    ++modCount;
    doAdd(e);
    return true;
  }

  @Override
  protected void removeRange(int fromIndex, int toIndex) {
    // AbstractList's subList(...).clear() reaches the native range removal through this method.
    ++modCount;
    doRemoveRange(fromIndex, toIndex);
  }

}
