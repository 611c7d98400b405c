/* Stand-in for the vendor SDK's raw group answer (a type GroupListener names; nothing reads it). */
package com.tuya.smart.interior.device.bean;

public class GroupRespBean {
}
