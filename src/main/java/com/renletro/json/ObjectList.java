/*
 * A List<Object> that also extends fastjson's JSON and forwards every List operation to the
 * backing list held in items; the typed getters read an element through get and convert it with
 * TypeUtils. Two transient attributes, an arbitrary tag and a reflective value type, ride along
 * with the list without touching any list operation and are left out of Java serialization. set
 * differs from the List contract: instead of throwing for an index at or past the end, it grows
 * the list.
 */
package com.renletro.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class ObjectList extends JSON implements Serializable, Cloneable, List<Object>, RandomAccess {
    /**
     * Every List method reads or changes this one list, so its size and order are exactly what
     * callers see.
     */
    private final List<Object> items;
    protected transient Object tag;
    protected transient Type valueType;

    public ObjectList() {
        this.items = new ArrayList();
    }

    public ObjectList(int initialCapacity) {
        this.items = new ArrayList(initialCapacity);
    }

    public ObjectList(List<Object> list) {
        // The given list is stored as is, not copied, so changes made through this wrapper or
        // through the caller's reference show up in both.
        this.items = list;
    }

    public Integer getInteger(int i) {
        // get(i) runs first, so an out-of-range index throws IndexOutOfBoundsException before any
        // conversion happens.
        return TypeUtils.castToInt(get(i));
    }

    public void setValueType(Type type) {
        this.valueType = type;
    }

    @Override
    public void add(int i, Object obj) {
        this.items.add(i, obj);
    }

    @Override
    public boolean add(Object obj) {
        return this.items.add(obj);
    }

    @Override
    public boolean addAll(int i, Collection<? extends Object> collection) {
        return this.items.addAll(i, collection);
    }

    @Override
    public boolean addAll(Collection<? extends Object> collection) {
        return this.items.addAll(collection);
    }

    public Long getLong(int i) {
        return TypeUtils.castToLong(get(i));
    }

    public Object getTag() {
        return this.tag;
    }

    public Type getValueType() {
        return this.valueType;
    }

    public void setTag(Object obj) {
        this.tag = obj;
    }

    @Override
    public void clear() {
        this.items.clear();
    }

    @Override
    public Object clone() {
        // The copy is shallow: a fresh ArrayList holds the same element references, and tag and
        // valueType are not carried over to the clone.
        return new ObjectList(new ArrayList(this.items));
    }

    @Override
    public boolean contains(Object obj) {
        return this.items.contains(obj);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return this.items.containsAll(collection);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode both come from the backing list, so an ObjectList equals any List
        // with the same elements in the same order, and the two methods stay consistent.
        return this.items.equals(obj);
    }

    @Override
    public Object get(int i) {
        return this.items.get(i);
    }

    @Override
    public int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public int indexOf(Object obj) {
        return this.items.indexOf(obj);
    }

    @Override
    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public Iterator<Object> iterator() {
        return this.items.iterator();
    }

    @Override
    public int lastIndexOf(Object obj) {
        return this.items.lastIndexOf(obj);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return this.items.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int i) {
        return this.items.listIterator(i);
    }

    @Override
    public Object remove(int i) {
        return this.items.remove(i);
    }

    @Override
    public boolean remove(Object obj) {
        return this.items.remove(obj);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return this.items.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return this.items.retainAll(collection);
    }

    /**
     * Index -1 appends; an index past the end pads the list with nulls and appends.
     */
    @Override
    public Object set(int i, Object obj) {
        // Worked cases: with size 3, set(1, x) replaces index 1 and returns the old value; set(5,
        // x) adds nulls at 3 and 4, appends x at index 5 and returns null; set(-1, x) appends. Any
        // other negative index reaches items.set and throws.
        if (i != -1) {
            if (this.items.size() > i) {
                return this.items.set(i, obj);
            }
            for (int size = this.items.size(); size < i; size++) {
                this.items.add(null);
            }
        }
        this.items.add(obj);
        return null;
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        // The result is a view backed by items, not an ObjectList, so changes through it alter
        // this list.
        return this.items.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return this.items.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return this.items.toArray(array);
    }
}
