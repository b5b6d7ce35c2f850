package com.dalvator.dalvator;

/**
 * 空类
 */
public class DataBindingTriggerClass {
}
