package com.renvenix.golo.utils;

/**
 * Status codes reported by the Bluetooth WIFI setup and the background TCP socket; callers compare
 * these ints by value, so the numbers must stay fixed.
 */
public class StateCode {

    /**
	 * 蓝牙WIFI设置/修改成功
	 */
	public final static int GOLOWIFI_SETTING_SUCC = 0x14;
	/**
	 * 蓝牙WIFI设置/修改失败
	 */
	public final static int GOLOWIFI_SETTING_FAIL = 0x15;
	/***
	 * 读取蓝牙WIFI信息成功
	 */
	public final static int GOLOWIFI_QUERY_SUCC = 0x16;
	/**
	 * 蓝牙WIFI信息读取失败
	 */
	public final static int GOLOWIFI_QUERY_FAIL = 0x17;
	/**
	 * 设置/查询的序列号是错误的
	 */
	public final static int GOLOWIFI_SERIALNUM_IS_WRONG = 0x19;

	/**
	 * Sits between GOLOWIFI_QUERY_FAIL (0x17) and GOLOWIFI_SERIALNUM_IS_WRONG (0x19) as 0x18, so
	 * the WIFI codes run 0x14 to 0x19 without gaps.
	 */
	public final static int GOLOWIFI_SERIAL_NO_ERROR = 0x18;

    /**
	 * 后台TCP Socket连接成功,获取OutputStream和InputStream都是合法的
	 */
	public final static int SOKCET_CONNECT_SUCCESS = 0x00000000;
	/**
	 * 连接服务器后，读取服务器的返回数据失败
	 */
	public final static int SOCKET_READ_DATA_FIAL = 0x3E8;
	/**
	 * 连接服务器后，读取服务器的返回数据成功
	 */
	public final static int SOCKET_READ_DATA_SUCCESS = 0x3E9;
	/**
	 * 连接服务器失败
	 */
	public final static int SOCKET_CONNECT_FIAL = -0x1;

	/**
	 * this function is no duplicate of SOKCET_CONNECT_SUCCESS
	 */
	public final static int SOCKET_CONNECT_ERROR_NONE = 0x3EB;

	/**
	 * socket connect server parameter invalid
	 */
	public final static int SOCKET_CONNECT_ERROR_PARAMENTER_INVALID = 0x3EC;

	/**
	 * the host not in Domain Name Server list
	 */
	public final static int SOCKET_CONNECT_ERROR_HOST_INVALID = 0x3ED;

	/**
	 * this three values don't need translate and view directly
	 */
	public final static int SOCKET_CONNECT_ERROR_TIMEOUT = 0x3EE;
	/**
	 * This and SOCKET_CONNECT_ERROR_OUT_STREAM_NULL share 0x3EF, so a receiver cannot tell the two
	 * apart by value.
	 */
	public final static int SOCKET_CONNECT_ERROR_GET_STREAM_INVALID = 0x3EF;
	public final static int SOCKET_CONNECT_ERROR_OUT_STREAM_NULL = 0x3EF;
	/**
	 * this function is no duplicate of SOCKET_READ_DATA_FIAL
	 */
	public final static int SOCKET_CONNECT_ERROR_OUT_IOEXCEPTION = 0x3F0;
	/**
	 * Decimal 1009 equals 0x3F1, the next value after SOCKET_CONNECT_ERROR_OUT_IOEXCEPTION.
	 */
	public static final int SOCKET_ERROR_WAITED_TIMEOUT = 1009;

}
