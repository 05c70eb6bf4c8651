/*
 * Declares an empty type with no fields, methods or behaviour.
 */
package com.callelia.xia.rpc.entity;

public class JumpHomeEntity {
}
