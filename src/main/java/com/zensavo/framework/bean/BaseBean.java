/*
 * Serializable wrapper holding a numeric code, a message and a payload of type T.
 */
package com.zensavo.framework.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {

    public int code;
    public String msg;
    public T data;
}
