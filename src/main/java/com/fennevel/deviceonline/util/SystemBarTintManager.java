package com.fennevel.deviceonline.util;

/**
 * 状态栏着色管理。BaseActivity 只声明了这个类型的字段，从未赋值或调用，所以这里没有任何成员。
 *
 */
public class SystemBarTintManager {
}
