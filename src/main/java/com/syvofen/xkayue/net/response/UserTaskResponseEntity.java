package com.syvofen.xkayue.net.response;

/**
 * Nothing reads this reply beyond its header.
 */
public class UserTaskResponseEntity extends ArticelCollectResponseEntity {
}
