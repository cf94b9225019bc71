/*
 * Holds shared constants: sign-in type codes, a page size, an image folder and file name, type and
 * refresh key strings, two switches, and the server base URL picked from those switches. Each
 * value is fixed when the class loads, and none of them changes at run time.
 */
package com.elvivan.venda.http;

import android.os.Environment;

import java.io.File;

public class Constant {
	public static final String HANDSIGN = "2";//手势签到
	public static final String ONEKEY = "1";//一键签到
	/**
	 * Kept as a String because the paging methods in WebService take page and limit as String form
	 * fields.
	 */
	public static final String LIMIT = "10";//列表限制
	// image dir
	public static final String ACCOUNT_DIR = Environment.getExternalStorageDirectory() + File.separator + "images/";
	// image name
	public static final String IMAGE_NAME_ICON = "icon.png";
	public final static String TYPE = "type";
	/**
	 * Numeric values to go with the TYPE key, with refresh and load-more kept distinct as 1 and 2.
	 */
	public static final int TYPE_REFRESH = 1;
	public static final int TYPE_LOAD_MORE = 2;
	public static final String HOMEWORK = "homework";
	public static final String NOTICE = "notice";
	public static final String ROLE_STUDENT = "student";
	public static final String ROLE_TEACHER = "teacher";
	public static final String TEST = "test";
	public static final String HAND = "hand";
	public static final String ASK = "ask";
	public static final String CENTER_REFRESH = "center_refresh";
	public static final String NOTICE_LIST_REFRESH = "notice_list_refresh";
	public static final String ASK_LIST_REFRESH = "ask_list_refresh";
	public static final String HOMEWORK_LIST_REFRESH = "homework_list_refresh";
	public static final String TEST_LIST_REFRESH = "test_list_refresh";
	public static final String SIGN_LIST_REFRESH = "sign_list_refresh";
	public static final String NOTICE_DELETEITEM = "notice_delete_item";
	public static final String GET_SOPT_STATE = "get_spot_state";
	public static final String REFRESH_HOME = "refresh_home";
	public static final String REFRESH_COURSE = "refresh_course";
	/**
	 * Compile-time constants, so any code branching on them is settled at compile time.
	 */
	public static final boolean isDummyData = false;
	public static final boolean RELEASE = true;

	//测试环境
	private static final String TEST_URL = "https://test.server.example";

	//生产环境
	private static final String RELEASE_URL = "https://release.server.example";

	/**
	 * Both operands and RELEASE are compile-time constants, so BASE_URL is folded to the release
	 * URL and copied into classes that read it. Changing RELEASE therefore needs those classes
	 * recompiled too.
	 */
	public static final String BASE_URL = RELEASE ? RELEASE_URL : TEST_URL;
}
