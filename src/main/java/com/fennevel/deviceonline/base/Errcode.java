/*
 * Integer codes matched against a response's errCode field: zero means success, and the negative
 * constants are named only by their value.
 */
package com.fennevel.deviceonline.base;

public class Errcode {
	public     static final int zero = 0;      //成功
	public     static final int Minus_four = -4;
	public     static final int Minus_twenty_three = -23;
	public     static final int Minus_twenty_four = -24;
	public     static final int Minus_twenty_five = -25;
	public     static final int Minus_twenty_six = -26;
	public     static final int Minus_thirty_four = -34;
	//errCode	int	该字段为0时，表示请求成功；否则表示相关错误码
	//errMsg	String	服务器查询或者处理的结果信息
}
