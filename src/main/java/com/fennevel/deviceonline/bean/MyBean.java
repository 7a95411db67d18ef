/*
 * Adds no members and holds only the fields inherited from RespBaseBean.
 */
package com.fennevel.deviceonline.bean;

public class MyBean extends RespBaseBean {
}
