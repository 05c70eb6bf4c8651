package com.callelia.xia.rpc.entity;

/**
 * 空对象，一些请求返回的数据没有data字段，可以使用此类接收。
 */
public class EmptyEntity {
}
