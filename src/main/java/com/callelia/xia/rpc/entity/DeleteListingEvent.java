package com.callelia.xia.rpc.entity;

/**
 * 房屋管理的 删除数据
 */
public class DeleteListingEvent {
}
